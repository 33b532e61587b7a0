/*
 * The socket is kept open in GameController.spamSocket for CloseSpamServerCallBack to close, and
 * spamConnected tells whether this worked. Any failure, in connecting or in writing, sets it
 * false.
 */
package big.game.group;

import java.io.DataOutputStream;
import java.net.Socket;

/**
 * Opens the extra socket of GameController.ConnectToServer and announces the account on it.
 */
public class AutoServerCallBack implements Runnable {
	private final GameController controller;
	private final String serverIp;
	private final int port;
	private final String account;

	public AutoServerCallBack(GameController controller, String serverIp, int port, String account) {
		this.controller = controller;
		this.serverIp = serverIp;
		this.port = port;
		this.account = account;
	}

	public void run() {
		try {
			Socket socket = new Socket(serverIp, port);
			// writeUTF sends a two-byte length, then the text.
			new DataOutputStream(socket.getOutputStream()).writeUTF(account);
			GameController.spamSocket = socket;
			GameController.spamConnected = true;
		} catch (Exception e) {
			GameController.spamConnected = false;
		}
	}
}
