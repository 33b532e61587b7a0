/*
 * A list entry showing one game's icon sprite, sized to that icon; it is tinted light green while
 * pressed and turns back to white when the press ends or the state resets.
 */
package big.game.group;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import codec.StringDecoder;
import ui.ListItem;

/**
 * A game of the hub's catalogue: the game's icon, tinted while pressed.
 */
public class SeatItem extends ListItem {
	int id;
	CCSprite icon;

	public SeatItem(int id) {
		this.id = id;
		// The sprite name is "ig", then the id, then the decoded suffix; id 3 gives "ig3" plus
		// that suffix.
		icon = CCSprite.sprite("ig" + id + StringDecoder.getInstance().decode("SREDAg=="));
		icon.setAnchorPoint(CGPoint.ccp(0, 0));
		icon.setPosition(0, 0);
		addChild(icon);
		// Taking the icon's size lets the list lay the entry out at exactly the icon's bounds.
		setContentSize(icon.getContentSize());
	}

	public int getId() {
		return id;
	}

	@Override
	public void onBeginSelect() {
		icon.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect() {
		resetState();
	}

	@Override
	public void resetState() {
		icon.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
