/*
 * Builds one shop entry as a node tree: the icon sprite decides the cell's size, and a highlight
 * sprite, a banner picked from iconIndex and a price label are laid out against it. Selection
 * callbacks tint the icon green and set it back to white. The help handler shows helpMessage as a
 * notification on the current screen.
 */
package big.game.group;

import static org.cocos2d.types.CGPoint.ccp;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGSize;
import ui.ShopItemData;
import codec.StringDecoder;

public class ItemButton extends ShopItemData {

	public String 	title;
	private CCSprite 	icon;
	private String 	msisdn;
	private String	helpMessage;
	private String	priceText;
	private String	countText;
	public ItemButton(int iconIndex, String title, String msisdn, String helpMessage, int price, int count) {
		super();
		this.title = title;
		this.msisdn = msisdn;
		this.helpMessage = helpMessage;
		// Price arrives in hundredths, so 250 becomes "2.5$" and 100 becomes "1.0$", because float
		// concatenation always keeps a decimal digit.
		priceText =   price/100f + "$";
		countText = count + "";
		String fileName = StringDecoder.getInstance().decode("ChQMBg0IBzAHGAwDOkwDTx4GBQ==");
		icon = CCSprite.sprite(fileName);
		
		
		icon.setAnchorPoint(ccp(0f, 0f));
		icon.setPosition(ccp(3f, 0));
		
		addChild(icon);
		
		// The content size is the unscaled icon size, and every later position multiplies it by
		// sceneScale.
		setContentSize(CGSize.make(icon.getContentSize().width, icon.getContentSize().height));
		
		// vien mo vang de hiet chon
		CCSprite selected = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+DQoIDRwCEQAUDwk="));
		selected.setAnchorPoint(ccp(.5f, .5f));
		// The centre x adds the same 3 that the icon is shifted by, so the highlight lines up with
		// the icon rather than with the cell origin.
		selected.setPosition(ccp(getContentSize().width*GameController.sceneScale/2 + 3, (getContentSize().height/2 - 1)*GameController.sceneScale));
		addChild(selected);
				
		// chon icon
		fileName = StringDecoder.getInstance().decode("FRQPHD0IBw4eHDYeBE0P") + (iconIndex%5) + StringDecoder.getInstance().decode("SREDAg==");
		CCSprite banner = CCSprite.sprite(fileName);
		banner.setScaleX(GameController.widthScale/GameController.baseScale);
		banner.setAnchorPoint(ccp(.5f, .5f));
		banner.setPosition(ccp(getContentSize().width*GameController.sceneScale/2, getContentSize().height*GameController.sceneScale - 18));
		addChild(banner);
				
		// gia
		
		CCLabel labelPrice = CCLabel.makeLabel(StringDecoder.getInstance().decode("ICjCrF8=") + priceText, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12f);
		labelPrice.setAnchorPoint(ccp(0.5f, 1));
		labelPrice.setPosition(ccp(getContentSize().width*GameController.sceneScale/2, 21));
		labelPrice.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(labelPrice);

	}
	
	
	
	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		// The tint is applied after the parent's handling; onEndSelect and resetState set it back
		// to white.
		icon.setColor(ccColor3B.ccc3(190, 255, 190));
		
	}
		
	public void onBtnTopHelpClick(Object userData)
	{
		GameController.showCNotifyMessage(-1, helpMessage, GameController.currentScreen);
	}
	

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		icon.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState()
	{
		// Unlike onEndSelect, this does not call the parent, so only the tint is cleared.
		icon.setColor(ccColor3B.ccc3(255, 255, 255));
	}

}
