/*
 * Shows a player's card as a translucent full-screen layer. The constructor keeps four values,
 * onActivate builds the labels and the close button from them, and openNotifyBox adds the layer to
 * the main layer at z-order 90.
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
 * A player's card over the whole screen: the name, the title, the level and the VIP rank, with a
 * close button.
 */
public class PlayerInfoPopup extends CCColorLayer {
	private final String name;
	private final String title;
	private final int vip;
	private final int level;

	/**
	 * Only name, title, vip and level are kept; the other arguments are accepted but not read.
	 */
	public PlayerInfoPopup(String name, int id, int seat, String title, int vip, int locale, int level,
			String imageUrl, int sex, long distance, BaseLayer scr) {
		super(ccColor4B.ccc4(0, 0, 0, 160), GameController.getWidth(), GameController.getHeight());
		this.name = name;
		this.title = title;
		this.vip = vip;
		this.level = level;
	}

	public void onActivate() {
		// Clearing the children first lets onActivate run again without doubling the labels.
		removeAllChildren(true);
		float y = GameController.getHeight() / 2 + 40;
		// The three lines stack 30 points apart, starting 40 above the centre: a height of 480
		// gives y 280, 250 and 220. A null name or title shows as empty text.
		for (String line : new String[] { name, title, "Lv " + level + "  VIP " + vip }) {
			CCLabel label = CCLabel.makeLabel(line == null ? "" : line,
					StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
			label.setColor(ccColor3B.ccc3(255, 255, 255));
			label.setPosition(CGPoint.ccp(GameController.getWidth() / 2, y));
			addChild(label);
			y -= 30;
		}
		Button close = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		close.setTitle("X");
		close.setPosition(CGPoint.ccp(GameController.getWidth() / 2, 60));
		close.setClickTarget(this, "onClose");
		addChild(close);
	}

	public void openNotifyBox() {
		GameController.mainLayer.addChild(this, 90);
	}

	/**
	 * The card is simply detached with cleanup; nothing else is notified.
	 */
	public void onClose(Object sender) {
		removeFromParentAndCleanup(true);
	}
}
