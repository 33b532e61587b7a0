package transition;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCScaleTo;

import big.game.group.BaseLayer;

/**
 * A screen change where the new screen grows from half size.
 */
public class ZoomScreen extends FadeScreen {
	public ZoomScreen(float duration, BaseLayer newScreen, boolean force) {
		super(duration, newScreen, force);
	}

	@Override
	protected CCFiniteTimeAction move() {
		newScreen.setScale(0.5f);
		return CCScaleTo.action(duration, 1.0f);
	}
}
