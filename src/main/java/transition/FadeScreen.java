package transition;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.base.CCFiniteTimeAction;

import big.game.group.BaseLayer;
import big.game.group.GameController;

/**
 * Swaps the current screen for a new one over the given time. At the end the old screen leaves
 * the main layer and the new one is activated (without force) or just made current.
 */
public class FadeScreen {
	protected final float duration;
	protected final BaseLayer newScreen;
	protected final boolean force;
	private BaseLayer oldScreen;

	public FadeScreen(float duration, BaseLayer newScreen, boolean force) {
		this.duration = duration;
		this.newScreen = newScreen;
		this.force = force;
	}

	public void execute() {
		oldScreen = GameController.currentScreen;
		GameController.previousScreen = oldScreen;
		if (newScreen.getParent() == null) {
			GameController.mainLayer.addChild(newScreen);
		}
		newScreen.setVisible(true);
		newScreen.runAction(CCSequence.actions(move(), CCCallFunc.action(this, "finish")));
	}

	protected CCFiniteTimeAction move() {
		return CCDelayTime.action(duration);
	}

	public void finish() {
		if (oldScreen != null && oldScreen != newScreen) {
			oldScreen.closing = false;
			oldScreen.removeFromParentAndCleanup(true);
		}
		if (force) {
			GameController.currentScreen = newScreen;
			newScreen.closing = false;
		} else {
			newScreen.onActivate();
		}
	}
}
