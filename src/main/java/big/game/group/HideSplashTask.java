package big.game.group;

import android.view.View;

class HideSplashTask implements Runnable {
	final AppDelegate delegate;

	HideSplashTask(AppDelegate appDelegate) {
		this.delegate = appDelegate;
	}

	@Override
	public void run() {
		// splashShowing is cleared only after the splash is hidden.
		AppDelegate.splashView.setVisibility(View.INVISIBLE);
        AppDelegate.splashView.bringToFront();
        GameController.splashShowing = false;
	}
}
