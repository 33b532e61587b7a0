/*
 * A single, lazily made layer that dims the whole screen and shows a title and a close button.
 * onActivate rebuilds a white title near the top and an "X" button near the bottom. openNotifyBox
 * puts the layer on GameController.mainLayer at z-order 90, and the button's onClose takes it off
 * again. clearInstance drops the shared layer, so the next getInstance builds a new one.
 */
package big.game.group;

import codec.StringDecoder;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.Button;

/**
 * The mini game's box of players, opened over the screen by the mini-game button; the server's
 * answer to request 195 names them.
 */
public class PlayerListScreen extends CCColorLayer {
	private static PlayerListScreen instance;

	public static PlayerListScreen getInstance() {
		if (instance == null) {
			instance = new PlayerListScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	private PlayerListScreen() {
		// Black at alpha 160 of 255 covers the full screen size, so the screen behind stays
		// visible but dimmed.
		super(ccColor4B.ccc4(0, 0, 0, 160), GameController.getWidth(), GameController.getHeight());
	}

	public void onActivate() {
		// Old children go first, so calling onActivate again does not stack a second title and
		// button.
		removeAllChildren(true);
		CCLabel title = CCLabel.makeLabel(Strings.topMenuTitle,
				StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 16);
		title.setColor(ccColor3B.ccc3(255, 255, 255));
		title.setPosition(CGPoint.ccp(GameController.getWidth() / 2, GameController.getHeight() - 60));
		addChild(title);
		Button close = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		close.setTitle("X");
		close.setPosition(CGPoint.ccp(GameController.getWidth() / 2, 60));
		// The string names onClose below, so the two must stay in step.
		close.setClickTarget(this, "onClose");
		addChild(close);
	}

	public void openNotifyBox() {
		// Detaching from any current parent first lets openNotifyBox run while the box is already
		// shown without adding it twice.
		removeFromParentAndCleanup(true);
		GameController.mainLayer.addChild(this, 90);
	}

	public void onClose(Object sender) {
		removeFromParentAndCleanup(true);
	}
}
