package ui;

import android.view.MotionEvent;

/**
 * A widget that a tap activates: a touch pressed and released inside it, not dragged out.
 */
abstract class TapLayer extends TouchableLayer {
	public abstract void activate();

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		super.ccTouchesBegan(event);
		return checkVisibleAndEnable() && isInside(touchPoint(event), 0, 0);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isInside(touchPoint(event), 0, 0))
			checkCancel();
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!touchCancelled && isInside(touchPoint(event), 0, 0))
			activate();
		return true;
	}
}
