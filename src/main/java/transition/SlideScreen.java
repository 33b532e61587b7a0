package transition;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.types.CGPoint;

import big.game.group.BaseLayer;
import big.game.group.GameController;

/**
 * A screen change where the new screen slides in from the right.
 */
public class SlideScreen extends FadeScreen {
	public SlideScreen(float duration, BaseLayer newScreen, boolean force) {
		super(duration, newScreen, force);
	}

	@Override
	protected CCFiniteTimeAction move() {
		newScreen.setPosition(CGPoint.ccp(GameController.getWidth(), 0));
		return CCMoveTo.action(duration, CGPoint.ccp(0, 0));
	}
}
