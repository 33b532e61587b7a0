package app;

import big.game.group.GameController;
import big.game.group.ServerFetcher;

/**
 * The last loading step before networking: points the client at the game server that the server
 * list and the show id chose.
 */
public class Bootstrap {
	private static Bootstrap instance;

	public static Bootstrap getInst() {
		if (instance == null) {
			instance = new Bootstrap();
		}
		return instance;
	}

	public void init() {
		String[] servers = ServerFetcher.servers;
		int index = GameController.serverIndex;
		if (servers != null && index >= 0 && index < servers.length) {
			GameController.serverAddress = servers[index];
		}
	}
}
