package network.client.connection.core;

import big.game.group.GameController;
import big.game.group.ServerFetcher;

/**
 * Counts the requests sent and, when networking starts, points the client at the server that the
 * web lookup announced, if it announced one.
 */
public class NetworkManager {
	public static int requestId;
	private static NetworkManager instance;

	public static NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	public void init() {
		if (ServerFetcher.serverHost != null && ServerFetcher.serverHost.length() > 0) {
			try {
				GameController.serverPort = (short) Integer.parseInt(ServerFetcher.serverPort.trim());
				GameController.serverAddress = ServerFetcher.serverHost;
			} catch (NumberFormatException e) {
			}
		}
	}
}
