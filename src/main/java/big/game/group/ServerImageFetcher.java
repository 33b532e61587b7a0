/*
 * A Runnable that, when run, reads an image string through ServerFetcher and stores it in the
 * static ServerFetcher.image field.
 */
package big.game.group;

class ServerImageFetcher implements Runnable {
	final AppDelegate appDelegate;

	ServerImageFetcher(AppDelegate delegate) {
		this.appDelegate = delegate;
	}

	@Override
	public void run() {
		String image = ServerFetcher.readSeverImageFromUrl();
		try {
			ServerFetcher.image = image;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
