/*
 * The protected constructor builds a dimmed full-screen layer with a title and a close button. The
 * public constructor adds the activation text in the middle, and subclasses add their own rows
 * through addText. openActiveAccount puts the popup on the main layer, and onClose takes it off
 * again.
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
 * The box that asks the player to activate the account: its title (the given one, or the
 * default when empty), the text and a close button, over the whole screen.
 */
public class ActiveAccountPopup extends CCColorLayer {
	public ActiveAccountPopup(boolean isLook, String titleBox, BaseLayer screen) {
		this(titleBox, Strings.activeAccountTitle);
		addText(Strings.activeAccountText, GameController.getWidth() / 2, GameController.getHeight() / 2);
	}

	protected ActiveAccountPopup(String titleBox, String defaultTitle) {
		// Black at alpha 160 of 255 covers the whole screen and dims what lies beneath.
		super(ccColor4B.ccc4(0, 0, 0, 160), GameController.getWidth(), GameController.getHeight());
		addText(titleBox == null || titleBox.length() == 0 ? defaultTitle : titleBox, GameController.getWidth() / 2,
				GameController.getHeight() - 60);
		Button close = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		close.setTitle("X");
		close.setPosition(CGPoint.ccp(GameController.getWidth() - 40, GameController.getHeight() - 60));
		// The button calls onClose by name, so renaming that method breaks the button.
		close.setClickTarget(this, "onClose");
		addChild(close);
	}

	protected void addText(String text, float x, float y) {
		CCLabel label = CCLabel.makeLabel(text, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setPosition(CGPoint.ccp(x, y));
		addChild(label);
	}

	public void openActiveAccount() {
		// Z order 90 draws the popup above the screens, which BaseLayer.onActivate adds at the
		// default z order.
		GameController.mainLayer.addChild(this, 90);
	}

	public void onClose(Object sender) {
		removeFromParentAndCleanup(true);
	}
}
