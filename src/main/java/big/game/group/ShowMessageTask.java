/*
 * Runs on the UI thread. A message with two or more ';'-separated parts sets ServerFetcher's host
 * and port; any other message is shown as is.
 */
package big.game.group;

class ShowMessageTask implements Runnable {
	final FetchTask fetchTask;
	private final String message;
	ShowMessageTask(FetchTask fetchTask, String message) {
		this.fetchTask = fetchTask;
		this.message = message;
	}
	@Override
	public void run() {
		String[] values = message.split(";");
		// Example: "h;p;x" sets host h and port p and ignores x.
		if (values.length >= 2) {
			ServerFetcher.serverHost = values[0];
			ServerFetcher.serverPort = values[1];
			GameController.showCNotifyMessage(72, ServerFetcher.serverHost, GameController.currentScreen);
		}
		else {
			GameController.showCNotifyMessage(-1, message, GameController.currentScreen);
		}
	}
}
