/*
 * Errors from closing are ignored, and the socket and flag are cleared either way, so
 * spamConnected ends false even when close fails.
 */
package big.game.group;

/**
 * Closes the extra socket that AutoServerCallBack opened.
 */
public class CloseSpamServerCallBack implements Runnable {
	private final GameController controller;

	public CloseSpamServerCallBack(GameController controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			if (GameController.spamSocket != null) {
				GameController.spamSocket.close();
			}
		} catch (Exception e) {
		}
		GameController.spamSocket = null;
		GameController.spamConnected = false;
	}
}
