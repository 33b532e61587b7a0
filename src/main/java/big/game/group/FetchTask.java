/*
 * Fetches a server message on a worker thread; messages of 10 or more characters go to
 * ShowMessageTask on the UI thread.
 */
package big.game.group;

class FetchTask implements Runnable {
	final LoadingScene scene;
	FetchTask(LoadingScene scene) {
		this.scene = scene;
	}
	@Override
	public void run() {
		String message = ServerFetcher.readMessageFromUrl();
		if (message.length() >= 10) {
			AppDelegate.getInstance().runOnUiThread(new ShowMessageTask(this, message));
		}
	}
}
