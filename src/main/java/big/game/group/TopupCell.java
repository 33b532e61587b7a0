/*
 * Lays out one topup cell: a background icon fixes the cell size, a banner is pinned to the top
 * edge and labels sit along the bottom, with the sprites stretched on x by widthScale/baseScale.
 * Three constructors pick the banner differently: a fixed one, one chosen by price, or one chosen
 * by keywords found in a text. topupType and id, plus CardData user data for type 1, decide what
 * onBtnTopHelpClick sends in request 106. Selection callbacks tint the icon and clear the tint.
 */
package big.game.group;

import static org.cocos2d.types.CGPoint.ccp;

import big.net.handler.model.card.CardData;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import ui.ShopItemData;
import codec.StringDecoder;

public class TopupCell extends ShopItemData {

	/**
	 * id is sent in the request for every type except 1.
	 */
	public int id;
	/**
	 * Set to 3 by the count constructor and to typ by the text constructor. The price constructor
	 * leaves it at 0 unless setTopupType changes it.
	 */
	public int topupType;
	/**
	 * Only the price constructor sets this; the other two leave it null.
	 */
	private String msisdn;
	private CCSprite icon;
	public TopupCell(int id, int count) {
		super();
		this.id = id;
		topupType = 3;
		String fileName = StringDecoder.getInstance().decode("Dw4fOhIABwoCMxoGCl5KEQAP");
		icon = CCSprite.sprite(fileName);
		// Scaling x by widthScale/baseScale keeps the sprite's proportions when the screen scales the two
		// axes unequally.
		icon.setScaleX(GameController.widthScale/GameController.baseScale);
		
		icon.setAnchorPoint(ccp(0f, 0f));
		icon.setPosition(ccp(0f, 0f));
		
		addChild(icon);
		
		setContentSize(CGSize.make(icon.getContentSize().width, icon.getContentSize().height));
		
		
				
		// chon icon
		fileName = StringDecoder.getInstance().decode("AQMyDAwXABsLQhkAAg==");
		CCSprite banner = CCSprite.sprite(fileName);
		banner.setAnchorPoint(ccp(0f, 1f));
		banner.setScaleX(GameController.widthScale/GameController.baseScale);
		banner.setPosition(ccp(0, getContentSize().height*GameController.sceneScale));
		addChild(banner);
		
		fileName = StringDecoder.getInstance().decode("HxQyAg0NDUEeAg4=");
		CCSprite clone = CCSprite.sprite(fileName);
		// Only the right half of this texture is shown, so its content size, read below, is that
		// half width.
		clone.setTextureRect(CGRect.make(clone.getContentSize().width/2, 0, clone.getContentSize().width/2, clone.getContentSize().height));
		clone.setAnchorPoint(ccp(1, 0));
		clone.setPosition(ccp(getContentSize().width*GameController.sceneScale - 16, 5));
		clone.setScaleX(GameController.widthScale/GameController.baseScale);
		addChild(clone);
		CCLabel labelCount = CCLabel.makeLabel(count + "", StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12);
		labelCount.setAnchorPoint(ccp(1, 0));
		// The count's right edge sits 15 units left of the clone sprite, whose unscaled half width
		// is multiplied by sceneScale like the cell width.
		labelCount.setPosition(ccp(getContentSize().width*GameController.sceneScale - clone.getContentSize().width*GameController.sceneScale - 15, 5));
		labelCount.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(labelCount);
	}
	
	/**
	 * Unlike the other constructors, this one does not assign topupType, so it stays 0.
	 */
	public TopupCell(int id, int price, int count, String msisdn) {
		super();
		this.id = id;
		this.msisdn = msisdn;
		String fileName = StringDecoder.getInstance().decode("Dw4fOhIABwoCMxoGCl5KEQAP");
		icon = CCSprite.sprite(fileName);
		
		
		icon.setAnchorPoint(ccp(0f, 0f));
		icon.setPosition(ccp(0f, 0f));
		icon.setScaleX(GameController.widthScale/GameController.baseScale);
		
		addChild(icon);
		
		setContentSize(CGSize.make(icon.getContentSize().width, icon.getContentSize().height));
		
		// Price 15 picks grid cell 1 and price 10 picks cell 2; any other price gives 0, which
		// means the standalone banner.
		int iconIndex = price==15?1:(price == 10?2:0);
		
				
		// chon icon
		CCSprite banner;
		if(iconIndex == 0)
			banner = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+DQoIDRwCEQAUDwk="));
		else
		{
			// the icon sheet is a grid of 4 columns and 2 rows
			banner = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+GR0BGgAKAFwXTx4GBQ=="));
			float w =  banner.getContentSize().width/4f;
			float h =  banner.getContentSize().height/2f;
			// Cells are numbered from 1 in row-major order. For example, iconIndex 2 gives row 0,
			// column 1, so the rect starts at (w, 0).
			int rowIndex = (iconIndex-1)/4;
			int colIndex = (iconIndex-1)%4;
			banner.setTextureRect(CGRect.make(w*colIndex, h*rowIndex, w, h));
		}
		banner.setAnchorPoint(ccp(0f, 1f));
		banner.setPosition(ccp(0, getContentSize().height*GameController.sceneScale));
		banner.setScaleX(GameController.widthScale/GameController.baseScale);
		addChild(banner);
		
		fileName = StringDecoder.getInstance().decode("HxQyAg0NDUEeAg4=");
		CCSprite clone = CCSprite.sprite(fileName);
		clone.setTextureRect(CGRect.make(clone.getContentSize().width/2, 0, clone.getContentSize().width/2, clone.getContentSize().height));
		clone.setAnchorPoint(ccp(1, 0));
		clone.setPosition(ccp(getContentSize().width*GameController.sceneScale - 16, 5));
		clone.setScaleX(GameController.widthScale/GameController.baseScale);
		addChild(clone);
		CCLabel labelCount = CCLabel.makeLabel(count + "", StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12);
		labelCount.setAnchorPoint(ccp(1, 0));
		labelCount.setPosition(ccp(getContentSize().width*GameController.sceneScale - clone.getContentSize().width*GameController.sceneScale - 15, 5));
		labelCount.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(labelCount);
	}
	

	/**
	 * Builds a named cell from a text whose upper-cased form is checked against keywords in order;
	 * the first match fixes both the grid cell and the display name.
	 */
	public TopupCell(int id, int typ, String text)
	{
		super();
		this.id = id;
		topupType = typ;
		String fileName = StringDecoder.getInstance().decode("Dw4fOhIABwoCMxoGCl5KEQAP");
		icon = CCSprite.sprite(fileName);
	
		
		icon.setAnchorPoint(ccp(0f, 0f));
		icon.setPosition(ccp(0f, 0f));
		icon.setScaleX(GameController.widthScale/GameController.baseScale);
		addChild(icon);
		
		setContentSize(icon.getContentSize());
		
		String originalText = text;
		// Keywords are matched against an upper-cased copy, so case in text does not matter.
		// originalText keeps the original for the bracket scan.
		text = text.toUpperCase();
		String name = "";
		int iconIndex = 0;
		if(text.contains(StringDecoder.getInstance().decode("Ki4vLCQuJyo=")))
		{
			iconIndex = 3;
			name = StringDecoder.getInstance().decode("Kg4PDAQOBwo=");
		}else if(text.contains(StringDecoder.getInstance().decode("MSgoMTYkJQ==")))
		{
			iconIndex = 4;
			name = StringDecoder.getInstance().decode("MQgIERYEBQ==");
		}else if(text.contains(StringDecoder.getInstance().decode("MSgjJDIpJiEr")))
		{
			iconIndex = 5;
			name = StringDecoder.getInstance().decode("MQgDBBIJBgEL");
		}else if(text.contains(StringDecoder.getInstance().decode("MSIiLCw=")))
		{
			iconIndex = 6;
			name = StringDecoder.getInstance().decode("MQICDAw=");
		}else if(text.contains(StringDecoder.getInstance().decode("ITE5RSUgPSo=")))
		{
			iconIndex = 7;
			name = StringDecoder.getInstance().decode("IREZRSUAHQo=");
		}else if(text.contains(StringDecoder.getInstance().decode("KiQqJA==")))
		{
			iconIndex = 8;
			name = StringDecoder.getInstance().decode("KgQKBA==");
		}else if(text.contains(StringDecoder.getInstance().decode("ICgrMSEuLSo=")))
		{
			// Two keywords share cell 8, the last cell of the grid (row 1, column 3), and differ
			// only in name.
			iconIndex = 8;
			name = StringDecoder.getInstance().decode("IAgLEQEODQo=");
		}else{
			// With no keyword match, the standalone banner is used and the name label is empty.
			iconIndex = 0;
			name = "";
		}
				
				
		// chon icon
		CCSprite banner;
		if(iconIndex == 0)
			banner = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+DQoIDRwCEQAUDwk="));
		else
		{
			// the icon sheet is a grid of 4 columns and 2 rows
			banner = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dEBI+GR0BGgAKAFwXTx4GBQ=="));
			float w =  banner.getContentSize().width/4f;
			float h =  banner.getContentSize().height/2f;
			// This uses the same mapping as the price constructor: iconIndex 5 gives row 1, column
			// 0, and 8 gives row 1, column 3.
			int rowIndex = (iconIndex-1)/4;
			int colIndex = (iconIndex-1)%4;
			banner.setTextureRect(CGRect.make(w*colIndex, h*rowIndex, w, h));
		}
		banner.setAnchorPoint(ccp(0f, 1f));
		banner.setPosition(ccp(0, getContentSize().height*GameController.sceneScale));
		banner.setScaleX(GameController.widthScale/GameController.baseScale);
		addChild(banner);
				
				
		int openIndex = 0; int closeIndex = 0;
		
		if(originalText.contains("(") && originalText.contains(")"))
		{
			char[] chrs = originalText.toCharArray();
			
			for (int i = 0; i < chrs.length; i++) {
				if(chrs[i] == '(')
				{
					openIndex = i;
				}
				if(chrs[i] == ')')
				{
					closeIndex = i;
				}
			}
		}
		String digits = "";
		if(openIndex<closeIndex)
			digits = originalText.substring(openIndex+1, closeIndex);
		
		CCLabel nameLabel = CCLabel.makeLabel(name, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12);
		nameLabel.setAnchorPoint(ccp(0.5f, 0));
		// Centred on half of the scaled width minus 15, and 5 units above the bottom edge.
		nameLabel.setPosition(ccp((getContentSize().width*GameController.sceneScale-15)/2, 5));
		nameLabel.setColor(ccColor3B.ccc3(0, 0, 0));
		addChild(nameLabel);
		

		
	}
	public int getId() {
		return id;
	}


	public String getMsisdn() {
		return msisdn;
	}


	public int getTopupType() {
		return topupType;
	}
	
	
	
	@Override
	public void onBeginSelect()
	{
		super.onBeginSelect();
		icon.setColor(ccColor3B.ccc3(190, 255, 190));
		
	}
		
	public void onBtnTopHelpClick(Object userData)
	{
		// card topups are requested by the id of the card data attached to this cell
		short topupId = 0;
		// Type 1 takes the id from user data, which must then be a CardData; anything else throws
		// a ClassCastException, and null throws a NullPointerException. Every other type casts id
		// to short, keeping only its low 16 bits, so ids above 32767 arrive changed.
		if(topupType == 0)
			topupId = (short)id;
		else if(topupType == 1)
			topupId = ((CardData)getUserData()).id;
		else
			topupId = (short)id;
		
		// The type goes as a byte and the id as a short, together with request code 106.
		GameController.c_request(null, 106, true, Byte.valueOf((byte)topupType), Short.valueOf(topupId));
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
		// Clears only the tint, without calling the parent as onEndSelect does.
		icon.setColor(ccColor3B.ccc3(255, 255, 255));
	}


	/**
	 * Changing the type after construction changes which id source onBtnTopHelpClick uses.
	 */
	public void setTopupType(int topupType) {
		this.topupType = topupType;
	}

}
