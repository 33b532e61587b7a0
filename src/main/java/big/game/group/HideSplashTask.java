package big.game.group;

class HideSplashTask implements Runnable {
	final AppDelegate delegate;

	HideSplashTask(AppDelegate appDelegate) {
		this.delegate = appDelegate;
	}

	@Override
	public void run() {
		// 4 is View.INVISIBLE. pendingClose is cleared only after the splash is hidden.
		AppDelegate.splashView.setVisibility(4);
        AppDelegate.splashView.bringToFront();
        GameController.pendingClose = false;
	}
}
