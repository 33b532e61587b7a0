/*
 * Stacks an icon at the cell's bottom-left, a hidden highlight at its centre and the black name
 * label centred 5 above the bottom; id and name stay public for the shop to read.
 */
package big.game.group;

import static org.cocos2d.types.CGPoint.ccp;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

import codec.StringDecoder;
import ui.ShopItemData;

/**
 * An item bought with coins: its name on the cell, and a highlight that setSelectImage shows and
 * UnSelected hides.
 */
public class CoinItem extends ShopItemData {
	public int id;
	public String name;
	private CCSprite highlight;

	public CoinItem(int id, String name) {
		this.id = id;
		this.name = name;
		CCSprite icon = CCSprite.sprite(StringDecoder.getInstance().decode("Dw4fOhIABwoCMxoGCl5KEQAP"));
		icon.setAnchorPoint(ccp(0f, 0f));
		// Only the icon's drawing is stretched, by widthScale over baseScale; the cell size below
		// comes from the sprite's own size.
		icon.setScaleX(GameController.widthScale / GameController.baseScale);
		addChild(icon);
		setContentSize(icon.getContentSize());
		highlight = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+DQoIDRwCEQAUDwk="));
		highlight.setAnchorPoint(ccp(.5f, .5f));
		// Centre positions multiply the size by sceneScale, as the other cells' positions do.
		highlight.setPosition(ccp(getContentSize().width * GameController.sceneScale / 2, getContentSize().height * GameController.sceneScale / 2));
		highlight.setVisible(false);
		addChild(highlight);
		CCLabel label = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12);
		label.setAnchorPoint(ccp(0.5f, 0));
		label.setPosition(ccp(getContentSize().width * GameController.sceneScale / 2, 5));
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(label);
	}

	public void setSelectImage() {
		highlight.setVisible(true);
	}

	@Override
	public void resetState() {
		highlight.setVisible(false);
	}
}
