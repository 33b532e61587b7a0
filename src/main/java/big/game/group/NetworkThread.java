package big.game.group;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends the queued requests of GameController.messageQueue, connecting to the game server when
 * no connection is up. A failed connection drops the queue and shows errorAlert (on the loading
 * screen, it leads to the login screen first).
 */
public class NetworkThread extends Thread {
	private final Object lock;
	private volatile boolean running;

	public NetworkThread(Object lock) {
		this.lock = lock;
	}

	public static NetworkThread getInstance() {
		return GameController.networkThread;
	}

	public boolean isRuning() {
		return running && isAlive();
	}

	public void setRunning(boolean running) {
		this.running = running;
		onResume();
	}

	/**
	 * Wakes the thread so that it looks at the queue again.
	 */
	public void onResume() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		while (running) {
			PendingRequest request = null;
			synchronized (lock) {
				if (GameController.messageQueue == null || GameController.messageQueue.isEmpty()) {
					try {
						lock.wait(1000);
					} catch (InterruptedException e) {
					}
					continue;
				}
				request = (PendingRequest) GameController.messageQueue.remove(0);
			}
			send(request);
		}
	}

	private void send(PendingRequest request) {
		ConnectionPool connection = GameController.socketConnection;
		try {
			if (connection == null || !connection.connected) {
				connection = new ConnectionPool(GameController.serverAddress, GameController.serverPort);
				GameController.socketConnection = connection;
			}
			connection.send(request);
		} catch (Exception e) {
			utils.Logger.Log("connection failed: " + e);
			if (connection != null) {
				connection.closeConnection(-1);
			}
			GameController.socketConnection = null;
			synchronized (lock) {
				GameController.messageQueue.removeAllElements();
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					String text = e.getMessage() == null ? e.toString() : e.getMessage();
					if (!ConnectionPool.backToLogin(text)) {
						GameController.errorAlert(text);
					}
				}
			});
		}
	}
}
