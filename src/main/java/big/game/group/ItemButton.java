package big.game.group;

import static engine.scene.types.CCPoint.ccp;

import engine.scene.nodes.Label;
import engine.scene.nodes.Sprite;
import engine.scene.types.CCColor;
import engine.scene.types.Size;
import ui.ShopItemData;
import util.StringDecoder;

public class ItemButton extends ShopItemData {

	public String 	title;
	private Sprite 	icon;
	private String 	msisdn;
	private String	helpMessage;
	private String	priceText;
	private String	countText;
	public ItemButton(int iconIndex, String title, String mSMs, String helpMessage, int price, int count) {
		super();
		this.title = title;
		msisdn = mSMs;
		this.helpMessage = helpMessage;
		// Price arrives in hundredths. 250 gives "2.5$" and 100 gives "1.0$", because a float
		// always prints at least one decimal.
		priceText =   price/100f + "$";
		countText = count + "";
		String fileName = StringDecoder.getInstance().decode("ChQMBg0IBzAHGAwDOkwDTx4GBQ==");
		icon = Sprite.sprite(fileName);
		
		
		icon.setAnchorPoint(ccp(0f, 0f));
		icon.setPosition(ccp(3f, 0));
		
		addChild(icon);
		
		// The content size is the unscaled icon size, and every later position multiplies it by
		// viewScale.
		setContentSize(Size.make(icon.getContentSize().width, icon.getContentSize().height));
		
		// vien mo vang de hiet chon
		Sprite selected = Sprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+DQoIDRwCEQAUDwk="));
		selected.setAnchorPoint(ccp(.5f, .5f));
		// The extra 3 points match the icon's x offset, so the highlight stays centred over the
		// icon.
		selected.setPosition(ccp(getContentSize().width*GameController.viewScale/2 + 3, (getContentSize().height/2 - 1)*GameController.viewScale));
		addChild(selected);
				
		// chon icon
		fileName = StringDecoder.getInstance().decode("FRQPHD0IBw4eHDYeBE0P") + (iconIndex%5) + StringDecoder.getInstance().decode("SREDAg==");
		// Five banner images are addressed by iconIndex modulo 5, so index 7 picks 2. A negative
		// index keeps its sign under Java's %.
		Sprite banner = Sprite.sprite(fileName);
		banner.setScaleX(GameController.scaleY/GameController.scaleX);
		banner.setAnchorPoint(ccp(.5f, .5f));
		banner.setPosition(ccp(getContentSize().width*GameController.viewScale/2, getContentSize().height*GameController.viewScale - 18));
		addChild(banner);
				
		// gia
		
		Label labelPrice = Label.makeLabel(StringDecoder.getInstance().decode("ICjCrF8=") + priceText, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12f);
		labelPrice.setAnchorPoint(ccp(0.5f, 1));
		labelPrice.setPosition(ccp(getContentSize().width*GameController.viewScale/2, 21));
		labelPrice.setColor(CCColor.ccc3(255, 255, 255));
		addChild(labelPrice);

	}
	
	
	
	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		// Selecting tints the icon green. onEndSelect and resetState set it back to white, which
		// shows the texture untinted.
		icon.setColor(CCColor.ccc3(190, 255, 190));
		
	}
		
	public void onBtnTopHelpClick(Object userData)
	{
		GameController.showCNotifyMessage(-1, helpMessage, GameController.currentScreen);
	}
	

	@Override
	public void onEndSelect()
	{
		super.onEndSelect();
		icon.setColor(CCColor.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState()
	{
		// Clears the tint without calling super, unlike onEndSelect.
		icon.setColor(CCColor.ccc3(255, 255, 255));
	}

}
