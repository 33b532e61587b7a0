package big.game.group;

import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import ui.ShopItemData;

/**
 * An agent of the gift-code panel: the account a player can chat with or transfer money to. The
 * row shows its name on the member-row background.
 */
public class GiftcodeItem extends ShopItemData {
	public int id;
	public String name;
	CCSprite background;

	public GiftcodeItem(int id, String name) {
		this.id = id;
		this.name = name;
		background = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyEQ0RNg0PAAgABktKEQAP"));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(background, -2);
		setContentSize(background.getContentSize());
		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13);
		nameLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		nameLabel.setPosition(CGPoint.ccp(20 * GameController.sceneScale, background.getContentSize().height / 2 * GameController.sceneScale));
		addChild(nameLabel);
	}

	@Override
	public void onBeginSelect() {
		background.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	@Override
	public void resetState() {
		background.setColor(ccColor3B.ccc3(255, 255, 255));
	}
}
