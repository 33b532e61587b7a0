/*
 * Builds a tabbed popup for buying gifts, with three pages: a selectable agent list, a form that
 * picks a gift-code type, denomination and quantity, and a paged transaction history. One shared
 * instance is created lazily by getInstance. The constructor lays out every page up front, but
 * adds only the tabs that the GameController flags and the user's permission bits allow. Server
 * data arrives through setShopData, setListHis, setListType and setListDenom, which refill the
 * lists and context menus. The buttons and menus use this panel as their click target, and the
 * handlers store each choice in GameController fields and recompute the fee shown.
 * onBntAcceptClick sends request 184 built from those stored fields, and closePanel hides the
 * parent popup and clears giftPanelOpen.
 */
package big.game.group;

import java.util.Iterator;
import java.util.Vector;

import big.net.handler.shop.model.ItemInfo;
import codec.StringDecoder;
import avatar.AvatarCategory;
import ui.ContextMenu;
import ui.ListItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.ShopItemData;
import ui.TabView;
import utils.Logger;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Is a CCNode whose content size is copied from the tab view once construction ends, so a parent
 * container can size itself around the whole panel.
 */
public class BuyGiftPanel extends CCNode{
	public static boolean opened = false;
	
	private static BuyGiftPanel	instance = null;	
	/**
	 * Drops the cached panel, so the next getInstance runs the constructor again and re-reads the
	 * tab flags and permissions.
	 */
	public static void clearInstance(){ instance = null;}
	/**
	 * Returns the cached panel, and runs the constructor only while the reference is null.
	 */
	public static BuyGiftPanel getInstance(){
		if(instance == null)
			instance = new BuyGiftPanel();
		
		return instance;
	}	
	
	/**
	 * Every branch of the constructor's flag check overwrites this initial value before the tab
	 * view is built.
	 */
	String title = StringDecoder.getInstance().decode("BQYyEQsVBQpdMx0PBwAUDwk=");
	ui.TabView		   tabMenu;
	CCNode          firstTabPage;
	/**
	 * Agent list on the first page; onlvDaiLyItemSelected reads its selectedItem.
	 */
	ui.GiftListView    shopList;	
	CCNode		   secondTabPage;
	CCLabel 	       totalFeeLabel;
	CCSprite          currencyIcon;
	CCLabel          descriptLabel;	
	/**
	 * Holds a background sprite and, after addDescriptCard, one scroll view tagged 3189797 that
	 * carries the card description.
	 */
	CCNode		   itemPanel;
	/**
	 * Each of the three context menus is built over its button's position and size and added to
	 * the second page at z-order 95, so it draws above the form controls.
	 */
	ui.ContextMenu 	   typeMenu;
	ui.Button			denomButton;
	ui.ContextMenu       denomMenu;
	ui.Button		   quantityButton;
	ui.ContextMenu 	   quantityMenu;
	ui.GiftListView            historyList;
	CCNode		   thirdTabPage;
	
	/**
	 * Picks the title from three cases: both flags 0, both flags 1, or any other mix, which
	 * includes values other than 0 and 1.
	 */
	public BuyGiftPanel(){
		if(GameController.agentTabFlag == 0 && GameController.giftCodeTabFlag == 0)
			title = StringDecoder.getInstance().decode("BQYyEQsVBQpfMx0PBwAUDwk=");
		else if(GameController.agentTabFlag == 1 && GameController.giftCodeTabFlag == 1)
			title = StringDecoder.getInstance().decode("BQYyEQsVBQpdMx0PBwAUDwk=");
		else title = StringDecoder.getInstance().decode("BQYyEQsVBQoxGAgMS14KBg==");
		
		tabMenu = new ui.TabView(StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"), StringDecoder.getInstance().decode("EwAPVEwRBwg="), 90, 35, title);
		tabMenu.setAnchorPoint(CGPoint.ccp(0,0));
		tabMenu.setPosition(CGPoint.ccp(1.5f, 33));		
		
		{
			//Noi dung
			firstTabPage = CCNode.node();
			firstTabPage.setAnchorPoint(CGPoint.ccp(0,0));
			firstTabPage.setPosition(CGPoint.ccp(0,0));			
			CCNode frontPanel = tabMenu.getFrontPanel();
			// The first page is 5 narrower and 80 taller than the tab view's front panel.
			firstTabPage.setContentSize(frontPanel.getContentSize().width - 5, frontPanel.getContentSize().height + 80);
			
			//Shop list	
			shopList = new ui.GiftListView(firstTabPage, 6, -20, 20, 8);

			//Add shop list
			shopList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8BEyYAACMXJR0LCH0BDQsLFgQN"));
			firstTabPage.addChild(shopList);
		}
		
		{
			//Noi dung
			secondTabPage = CCNode.node();			
			secondTabPage.setContentSize(tabMenu.getFrontPanel().getContentSize());
			secondTabPage.setAnchorPoint(CGPoint.ccp(0,0));
			secondTabPage.setPosition(CGPoint.ccp(0,0));			
				
			// Positions on the second page are multiplied by this scale. Values read back from
			// getPosition are already scaled, so later rows subtract only the scaled offset.
			final float viewScale = GameController.sceneScale;
			final float startX = 40;
			float startY = tabMenu.getFrontPanel().getContentSize().height;
			float disY = 20;
			CCLabel nodeTmp;
			
			//Menu loai qua
			//Label
			nodeTmp = CCLabel.makeLabel(StringDecoder.getInstance().decode("Kw7hu4wMQgzCilU="), 170, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
			nodeTmp.setAnchorPoint(CGPoint.ccp(0,0));
			// The first row sits below the top of the front panel. For example, a panel height of
			// 300, a label height of 20 and disY 20 give y = 260 * viewScale.
			nodeTmp.setPosition(CGPoint.ccp(viewScale * startX, (startY - nodeTmp.getContentSize().height - disY)*viewScale));
			nodeTmp.setColor(ccColor3B.ccc3(255, 255, 255));
			secondTabPage.addChild(nodeTmp);		
			CCLabel typeLabel = nodeTmp;
			
			//Menu menhgia
			startY = nodeTmp.getPosition().y;
			
			//Label
			nodeTmp = CCLabel.makeLabel(StringDecoder.getInstance().decode("KuG6pgMNQgYAwo5U"), 170, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
			nodeTmp.setAnchorPoint(CGPoint.ccp(0,0));
			// Each row drops by (label height + 35) * viewScale. With scale 1 and a label height
			// of 20, each row is 55 below the one above it.
			nodeTmp.setPosition(CGPoint.ccp(viewScale * startX, startY - (nodeTmp.getContentSize().height + 35)*viewScale));
			nodeTmp.setColor(ccColor3B.ccc3(255, 255, 255));
			secondTabPage.addChild(nodeTmp);
			CCLabel denomLabel = nodeTmp;
			
			//So luong
			startY = nodeTmp.getPosition().y;			
			
			//Label
			nodeTmp = CCLabel.makeLabel(StringDecoder.getInstance().decode("NOG6sE0Jx5LhuoIHCFQ="), 170, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
			nodeTmp.setAnchorPoint(CGPoint.ccp(0,0));
			nodeTmp.setPosition(CGPoint.ccp(viewScale * startX, startY - (nodeTmp.getContentSize().height + 35)*viewScale));
			nodeTmp.setColor(ccColor3B.ccc3(255, 255, 255));
			secondTabPage.addChild(nodeTmp);
			CCLabel quantityLabel = nodeTmp;
			
			//Thanh tien
			startY = nodeTmp.getPosition().y;			
			
			//Label
			nodeTmp = CCLabel.makeLabel(StringDecoder.getInstance().decode("M+G6tAMCQhEBwoJU"), 170, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
			nodeTmp.setAnchorPoint(CGPoint.ccp(0,0));
			nodeTmp.setPosition(CGPoint.ccp(viewScale * startX, startY - (nodeTmp.getContentSize().height + 35)*viewScale));
			nodeTmp.setColor(ccColor3B.ccc3(255, 255, 255));
			secondTabPage.addChild(nodeTmp);	
			
			//Label tong tien
			totalFeeLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("SU9D"), 170, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
			totalFeeLabel.setAnchorPoint(CGPoint.ccp(0,0));
			// The fee label shares the y of the fee-row label just above, because startY was not
			// advanced, and it sits 60 units plus that label's width to the right.
			totalFeeLabel.setPosition(CGPoint.ccp(viewScale * (60 + nodeTmp.getContentSize().width) ,startY - (nodeTmp.getContentSize().height + 35)*viewScale));
			totalFeeLabel.setColor(ccColor3B.ccc3(255, 217, 73));
			secondTabPage.addChild(totalFeeLabel);	
			
			//Icon
			currencyIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
			currencyIcon.setTextureRect(CGRect.make(0, 0, currencyIcon.getContentSize().width, currencyIcon.getContentSize().height));
			currencyIcon.setAnchorPoint(CGPoint.ccp(0,0));
			// Puts the currency icon 5 units right of the fee text and 2 units higher; setTongPhi
			// repeats this because the text width changes.
			currencyIcon.setPosition(CGPoint.ccp(totalFeeLabel.getPosition().x + (totalFeeLabel.getContentSize().width + 5)*viewScale ,totalFeeLabel.getPosition().y + 2));
			secondTabPage.addChild(currencyIcon);
			
			//Label mo ta
			startY = nodeTmp.getPosition().y;
			descriptLabel = CCLabel.makeLabel(StringDecoder.getInstance().decode("K8eRGEXCn1s="), 200, 20, TextAlignment.LEFT, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
			descriptLabel.setAnchorPoint(CGPoint.ccp(0,0));
			descriptLabel.setPosition(CGPoint.ccp(viewScale * 45, startY - (descriptLabel.getContentSize().height + 35)*viewScale));
			descriptLabel.setColor(ccColor3B.ccc3(123, 321, 255));
			secondTabPage.addChild(descriptLabel);
			
			ui.Button bntEmbroider = new ui.Button(StringDecoder.getInstance().decode("BRUDOhoACgEGDQdAFUAD"), 1);		
			// Multiplies width by widthScale/baseScale. For example, baseScale 1.5 and widthScale 1.0 give
			// 0.667.
			bntEmbroider.setScaleX(GameController.widthScale/GameController.baseScale);
			bntEmbroider.setClickTarget(this, StringDecoder.getInstance().decode("CA8vCxYgCgwLHB0tCUcHCg=="));
			bntEmbroider.setAnchorPoint(CGPoint.ccp(0, 0));
			bntEmbroider.setPosition(CGPoint.ccp(viewScale * 35, descriptLabel.getPosition().y - (bntEmbroider.getContentSize().height + 20)*viewScale));
			secondTabPage.addChild(bntEmbroider);
			
			//Node hinh va chu
			itemPanel = CCNode.node();
			CCSprite spr = CCSprite.sprite(StringDecoder.getInstance().decode("BQoKOgoUBgEJCAgAS14KBg=="));
			spr.setAnchorPoint(CGPoint.ccp(0,0));
			spr.setPosition(CGPoint.ccp(0, 0));
			spr.setScaleX(GameController.widthScale/GameController.baseScale);
			
			itemPanel.setContentSize(spr.getContentSize());
			itemPanel.addChild(spr);
			// Aligns the item panel's right edge with the front panel's right edge and moves it 53
			// scaled units below the page origin. The width used is the sprite's unscaled content
			// width.
			itemPanel.setPosition(CGPoint.ccp(viewScale * (tabMenu.getFrontPanel().getContentSize().width - spr.getContentSize().width) , viewScale * -53));
			secondTabPage.addChild(itemPanel);
			
			//Menu loai qua
			ui.Button btnTypeMenu = new ui.Button(StringDecoder.getInstance().decode("AxMCFQ4IGhsxAggeEUYBTx4GBQ=="), 0, 1);
			btnTypeMenu.setTitle(StringDecoder.getInstance().decode("MSgoMTYkJQ=="), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13, ccColor3B.ccc3(255, 255, 255), -3, -3);
			btnTypeMenu.setScaleX(GameController.widthScale/GameController.baseScale);
			btnTypeMenu.setAnchorPoint(CGPoint.ccp(0,0));
			// All three dropdown buttons take their x from the denomination label, so they share
			// one column, and each sits 3 units below its own label.
			btnTypeMenu.setPosition(CGPoint.ccp(denomLabel.getPosition().x + (denomLabel.getContentSize().width + 15)*viewScale ,typeLabel.getPosition().y - 3));
			btnTypeMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8pFwMWJQYdGD0XFUsnDQcLCQQN"));
			secondTabPage.addChild(btnTypeMenu);
			
			typeMenu = new ui.ContextMenu(btnTypeMenu.getPosition(), btnTypeMenu.getContentSize(), btnTypeMenu);
			// This single entry with id 0 is the only type until setListType receives a non-empty
			// list and clears it.
			typeMenu.addItem(0, StringDecoder.getInstance().decode("MSgoMTYkJQ=="));
			typeMenu.onActivate();
			secondTabPage.addChild(typeMenu, 95);
			
			//So menhgia
			denomButton = new ui.Button(StringDecoder.getInstance().decode("AxMCFQ4IGhsxAggeEUYBTx4GBQ=="), 0, 1);
			denomButton.setTitle(StringDecoder.getInstance().decode("UlFdVVI="), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13, ccColor3B.ccc3(255, 255, 255), -3, -3);
			denomButton.setScaleX(GameController.widthScale/GameController.baseScale);
			denomButton.setAnchorPoint(CGPoint.ccp(0,0));
			denomButton.setPosition(CGPoint.ccp(denomLabel.getPosition().x + (denomLabel.getContentSize().width + 15)*viewScale ,denomLabel.getPosition().y - 3));
			denomButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8pFwMWJQYdGC0LC0EJIgIBAQoMSg=="));
			secondTabPage.addChild(denomButton);
						
			// Left empty here; setListDenom fills it from server data.
			denomMenu = new ui.ContextMenu(denomButton.getPosition(), denomButton.getContentSize(), denomButton);
			secondTabPage.addChild(denomMenu, 95);	
			
			//So luong
			quantityButton = new ui.Button(StringDecoder.getInstance().decode("AxMCFQ4IGhsxAggeEUYBTx4GBQ=="), 0, 1);
			quantityButton.setTitle("1", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13, ccColor3B.ccc3(255, 255, 255), -3, -3);
			quantityButton.setScaleX(GameController.widthScale/GameController.baseScale);
			quantityButton.setAnchorPoint(CGPoint.ccp(0,0));
			quantityButton.setPosition(CGPoint.ccp(denomLabel.getPosition().x + (denomLabel.getContentSize().width + 15)*viewScale ,quantityLabel.getPosition().y - 3));
			quantityButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8pFwMWJQYdGDgbBEAQCBoRIQ0ATR8MAQ=="));
			secondTabPage.addChild(quantityButton);			
			
			quantityMenu = new ui.ContextMenu(quantityButton.getPosition(), quantityButton.getContentSize(), quantityButton);
			// The ids 0 to 3 are only positions; onContextDragQuantityClick parses the entry's
			// name, so choosing 10 stores 10, not 3.
			quantityMenu.addItem(0, "1");
			quantityMenu.addItem(1, "2");
			quantityMenu.addItem(2, "5");		
			quantityMenu.addItem(3, "10");
			quantityMenu.onActivate();
			quantityMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaKBsPAn8RAAAcCxUQbRgABgU="));
			secondTabPage.addChild(quantityMenu, 95);
			//Tong tien
			String tongtien = "" + GameController.giftCodeDenom * GameController.giftCodeQuantity * GameController.giftCodeRate / 100;
			setTongPhi(tongtien);
		}		
		
		{
			//Lich su giao dich
			historyList = new ui.GiftListView(tabMenu.getFrontPanel(), 10, -28, 23, 0);
			
			//Noi dung
			thirdTabPage = CCNode.node();			
			thirdTabPage.setAnchorPoint(CGPoint.ccp(0,0));
			thirdTabPage.setPosition(CGPoint.ccp(0,0));
			thirdTabPage.setContentSize(tabMenu.getFrontPanel().getContentSize().width - 5, tabMenu.getFrontPanel().getContentSize().height);
			CCSprite bannerTranHis = CCSprite.sprite(StringDecoder.getInstance().decode("EwgZCQc+DgYIGDYGDF1KEQAP"));
			bannerTranHis.setAnchorPoint(CGPoint.ccp(0,0));
			// Places the banner near the top-left of the history page, scaled by sceneScale.
			bannerTranHis.setPosition(CGPoint.ccp(20 * GameController.sceneScale, (tabMenu.getFrontPanel().getContentSize().height - bannerTranHis.getContentSize().height + 20) * GameController.sceneScale));
			thirdTabPage.addChild(bannerTranHis);
			thirdTabPage.addChild(historyList);
		}
		
		int role = GameController.userData.permissions;		
		
		//Kiem tra quyen
		if((role & 0x80) == 0)
		{
			//Mua tho
			if(GameController.agentTabFlag == 1)
				tabMenu.addTab(Strings.shopTabTitle, firstTabPage, 5, true, 7, 13);			
			//Mua code
			if(GameController.giftCodeTabFlag == 1)
				tabMenu.addTab(Strings.codeTabTitle, secondTabPage, 6, true, 7, 13);						
			//Lich su giao dich
			tabMenu.addTab(Strings.historyTabTitle, thirdTabPage, 7, true, 7, 13);
		}
		
		tabMenu.onActivate();
		// Runs after every tab has been added, so the panel takes the tab view's final size.
		setContentSize(tabMenu.getContentSize());
		addChild(tabMenu);
		
		CCSprite closeGDSprite = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0QHA4xCwAIEU0LBQtGEg8O"));
		closeGDSprite.setAnchorPoint(CGPoint.ccp(0.5f, 0));		
		// Centres the close sprite horizontally at 5 units plus half its width from the left, and
		// 60 units below the top of the tab view.
		closeGDSprite.setPosition(CGPoint.ccp((5 + closeGDSprite.getContentSize().width/2)*GameController.sceneScale, (tabMenu.getContentSize().height - closeGDSprite.getContentSize().height - 60)*GameController.sceneScale));
		closeGDSprite.setScaleX(GameController.widthScale/GameController.baseScale);
		addChild(closeGDSprite);
	}
	@Override
	public void onEnter(){
		super.onEnter();
		
		tabMenu.onActivate();
		shopList.onActivate();
		historyList.onActivate();
		
		GameController.historyPage = 1;

		GameController.giftPanelOpen = true;
		
		Logger.Log(StringDecoder.getInstance().decode("CA8oCxYEGygnKj0="));
	}

	public void setActiveTab(int index){
		tabMenu.setActiveTab(index); 		
		
		// Logs the requested index after switching.
		Logger.Log(StringDecoder.getInstance().decode("FAQZJAEVABkLOAgM") + index);
	}
			
	/**
	 * data must not be null, because its length is read for logging before the copy; model is not
	 * read here.
	 */
	public void setShopData(ShopItemData[] data, ItemInfo model, String nameFree, String nameShop){
		// These branches follow the constructor's tab order, so the setTextTab indices land on the
		// tabs that really exist. For example, with only giftCodeTabFlag set, index 0 is the code tab
		// and index 1 is history.
		if(GameController.agentTabFlag == 1 && GameController.giftCodeTabFlag == 1)
		{
			//Mua tho
			firstTabPage.setVisible(true);
			
			//Mua code
			secondTabPage.setVisible(true);
			tabMenu.setTextTab(0, nameFree);
			tabMenu.setTextTab(1, nameShop);
			
		}
		else if(GameController.agentTabFlag == 0 && GameController.giftCodeTabFlag == 0)
		{
			firstTabPage.setVisible(false);
			secondTabPage.setVisible(false);
			// With neither flag set, only the history tab exists, so it is index 0.
			tabMenu.setTextTab(0, Strings.historyTabTitle);
		}
		else if(GameController.agentTabFlag == 1)
		{
			firstTabPage.setVisible(true);
			secondTabPage.setVisible(false);
			tabMenu.setTextTab(0, nameFree);
			tabMenu.setTextTab(1, Strings.historyTabTitle);
		}
		else if(GameController.giftCodeTabFlag == 1)
		{
			firstTabPage.setVisible(false);
			secondTabPage.setVisible(true);
			tabMenu.setTextTab(0, nameShop);
			tabMenu.setTextTab(1, Strings.historyTabTitle);
		}	
		
		Logger.Log(StringDecoder.getInstance().decode("KyQjIio1SQgHCh0nEUsJEg==") + data.length);
		
		// Copies the array into a Vector because the list view's setList takes one; the first page
		// is passed as the list's container.
		Vector list = new Vector();
		for(int i = 0; i < data.length; ++i)
			list.add(data[i]);
		
		Logger.Log(StringDecoder.getInstance().decode("KyQjIio1SSY6KSQ=") + list.size());
		
		shopList.setList(list, firstTabPage);
	}	
	public void setShopGiftData(Vector data){
		
	}
	public void setShopGameItemData(ShopItemData data){}	
	public void setShopAvatarData(Vector data) {}
	
	/**
	 * Takes the selected agent from shopList, not from obj, and does nothing when no row is
	 * selected. Otherwise it builds a player option menu through FreeAccountDialog, tags the menu
	 * with the item, and opens it on the main layer.
	 */
	public void onlvDaiLyItemSelected(Object obj){
		final GiftcodeItem item = (GiftcodeItem) shopList.selectedItem;
		if(item == null) return;
		Logger.Log(StringDecoder.getInstance().decode("NSxNCgwNHysPBSUXLFoBDD0NDgQKWhEN") + item.name);
		// The selected item is stored globally before the option menu is built from it; the players
		// chosen in the other lists are forgotten, so a transfer goes to this one only.
		GameController.transferCaoThu = GameController.transferPhuHo = GameController.transferFriend = null;
		GameController.transferAgent = item;
		FreeAccountDialog menuDaily = FreeAccountDialog.getInstance();
		OptionMenu option = menuDaily.createPlayerOptionMenu();
		option.setUserData(item);
		menuDaily.c_updatePlayerOptionMenu(GameController.currentScreen, option, item);
		
		option.openOptionMenu(GameController.mainLayer);
	}
	public void onContextDragDemonClick(Object obj){
		// obj must be the denomination ContextMenu. Its selectedName is parsed as an integer, so a
		// non-numeric entry throws NumberFormatException before any state changes.
		String noteStr = ((ContextMenu) obj).selectedName;
		GameController.giftCodeDenom = Integer.parseInt(noteStr);
		// Uses the same formula as the constructor, now with the newly chosen denomination.
		String tongtien = "" + GameController.giftCodeDenom * GameController.giftCodeQuantity * GameController.giftCodeRate / 100;
		setTongPhi(tongtien);
	}
	
	public void tabControlClick(Object node){
		// Only logs; a node that is not a TabView throws ClassCastException at this cast.
		TabView tv = (TabView)node;
		
		Logger.Log(StringDecoder.getInstance().decode("EwAPJg0PHR0BACoCDE0P"));
	}
	
	public void setListHis(AgentInfo[] arr){
		// arr must not be null, since the for-each reads it directly.
		Vector list = new Vector();
		for(AgentInfo si : arr)
			list.add(si);
		
		Logger.Log(StringDecoder.getInstance().decode("CxclDBEVBh0XPAgAAEJKBgscLggaWj0dAANETEAFBx0ERUxCLzwjIg=="));
		
		// onEnter sets historyPage to 1, and in that mode the history is replaced. In any other mode
		// each entry is appended, and each AgentInfo must be a ListItem or the cast throws
		// ClassCastException.
		if(GameController.historyPage == 1){
			historyList.setList(list, tabMenu.getFrontPanel());
		}
		else{	
			for(int i = 0; i < list.size(); ++i)
				historyList.addItemUpdateSize((ListItem) list.get(i));
			
			return;
		}
	}
	/**
	 * A null or empty string leaves the menu as it was, including the default entry.
	 */
	public void setListType(String string){
		if(string != null && string.length() > 0)
		{
			typeMenu.clearAllNote();
			// Each comma-separated value must parse as an integer. That number becomes the menu
			// id, and getTypeGift supplies its text; for example, "1,3" yields entries with ids 1
			// and 3.
			String[] list = AccountUtils.split(string, ",");
			for(int i = 0; i < list.length; ++i)
			{
				int typeId = Integer.parseInt(list[i]);
				typeMenu.addItem(typeId, getTypeGift(typeId));
				typeMenu.onActivate();
			}
			// The handler is attached only after the list is rebuilt, and it stores the chosen id
			// as the type.
			typeMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaKBsPAnodEQsrDggKRQ=="));
		}
	}
	/**
	 * Maps ids 1 to 4 to fixed texts; any other id, including 0, gets the same text as id 1.
	 */
	public String getTypeGift(int type){
		String str = "";
		switch (type) {
		case 1:
			str = StringDecoder.getInstance().decode("ICgrMSEuLSo=");
			break;
		case 2:
			str = StringDecoder.getInstance().decode("MSgoMTYkJQ==");
			break;
		case 3:
			str = StringDecoder.getInstance().decode("Ki4vLA==");
			break;
		case 4:
			str = StringDecoder.getInstance().decode("MSgjJA==");
			break;

		default:
			str = StringDecoder.getInstance().decode("ICgrMSEuLSo=");
			break;
		}
		return str;
	}	
	/**
	 * A null or empty string leaves the menu and the stored denomination unchanged.
	 */
	public void setListDenom(String string){
		if(string != null && string.length() > 0)
		{
			denomMenu.clearAllNote();
			String[] list = AccountUtils.split(string, ",");
			// The first denomination becomes both the button title and the stored giftCodeDenom,
			// so a purchase without a selection uses it.
			denomButton.setTitle(list[0], StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13, ccColor3B.ccc3(255, 255, 255), -3, -3);
			GameController.giftCodeDenom = Integer.parseInt(list[0]);
			for(int i = 0; i < list.length; ++i)
			{
				// Menu ids are list positions and names are the raw strings. For example,
				// "10000,20000" gives id 0 named "10000" and id 1 named "20000", and the click
				// handler parses the name.
				denomMenu.addItem(i, list[i]);
				denomMenu.onActivate();
			}
			denomMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaKBsPAmoBDAEGIQ0ATR8="));
		}
	}	
	/**
	 * Same as setActiveTab, but without the log line.
	 */
	public void setTabDaiLy(int id){
		tabMenu.setActiveTab(id);
	}	
	
	public void onContextDragTypeClick(Object obj){
		// The selected type id is kept as giftCodeType and sent as the first field of request 184.
		GameController.giftCodeType = ((ContextMenu) obj).selectedId;
	}	
	public void onGiftSeeMoreBtnClick(Object obj){
		// Sends request 91 with the argument 1; onAvatarSeeMoreBtnClick sends the same request
		// with 2.
		GameController.c_request(null, 91, true, new Object[]{1});
	}		
	public void onAvatarSeeMoreBtnClick(Object obj){
		GameController.c_request(null, 91, true, new Object[]{2});
	}	
	public void updateGameItemAvailable(){
		
	}
	public void onBntAcceptClick(Object obj){
		// giftCodeType and giftCodeQuantity are narrowed to byte, so values above 127 wrap. The
		// quantities offered here (at most 10) fit.
		GameController.c_request(null, 184, true, new Object[]{(byte) GameController.giftCodeType, GameController.giftCodeDenom, (byte) GameController.giftCodeQuantity});
	}	
	
	public void onDrawListDenomClicked(Object obj){
		// Passes the click sender on to the menu, which opens or closes it.
		denomMenu.onToggleMenu(obj);
	}
	public void onDrawListTypeClicked(Object obj){
		typeMenu.onToggleMenu(obj);
	}
	
	public void showAvatarCategory(AvatarCategory[] data){
		
	}	
	/**
	 * The icon is repositioned because its x depends on the new text width. For example, a label
	 * at x 100 with width 40 and scale 1 puts the icon at 145.
	 */
	public void setTongPhi(String tongphi){
		totalFeeLabel.setString(tongphi);
		currencyIcon.setPosition(CGPoint.ccp(totalFeeLabel.getPosition().x + (totalFeeLabel.getContentSize().width + 5)*GameController.sceneScale , totalFeeLabel.getPosition().y + 2));
	}
	/**
	 * Searches only the direct children of node, not deeper descendants. It returns the first
	 * child whose class is cl or a subclass and whose user data is a String equal to name, and
	 * returns null when none matches.
	 */
	public CCNode getControlByName(CCNode node, Class cl, String name){
		Iterator iterator = node.getChildren().iterator();
		while(iterator.hasNext())
		{
			CCNode n = (CCNode)iterator.next();
			if(n.getUserData() == null)
				continue;
			if(!cl.isAssignableFrom(n.getClass()))
				continue;
			Object obj = n.getUserData();
			if(!(obj instanceof String))
				continue;
			String ud = (String)obj;
			if(name.compareTo(ud) == 0)
				return n;
		}
		return null;
	}	
	public void onOptionMenuCategory(Object sender){
				
	}
	public void onDrawListQuantityClicked(Object obj){
		quantityMenu.onToggleMenu(obj);
	}
	public void onContextDragQuantityClick(Object obj){
		String noteStr = ((ContextMenu) obj).selectedName;
		GameController.giftCodeQuantity = Integer.parseInt(noteStr);
		String tongtien = "" + GameController.giftCodeDenom * GameController.giftCodeQuantity * GameController.giftCodeRate / 100;
		setTongPhi(tongtien);
	}
	/**
	 * Removes the previous scroll view by its tag first, so repeated calls replace the description
	 * rather than stack it. model must not be null, since its name and description are read.
	 */
	public void addDescriptCard(ItemInfo model){
		itemPanel.removeChildByTag(3189797, true);
		descriptLabel.setString(StringDecoder.getInstance().decode("K8eRGEXCn1s=") + model.name);
		// The text wraps to the panel width minus 50 * uiScale, and the background below uses the
		// same width.
		float textWidth = itemPanel.getContentSize().width - 10 * 5 * GameController.uiScale;
		RichTextLabel cardDesc = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), ccColor3B.ccc3(255, 255, 255), 13, textWidth, 50, 3);
		cardDesc.setMargin(0, 0);
		cardDesc.setEmoParse(true);
		cardDesc.setText(model.description);		
		CCLayer bg = CCLayer.node();
		CGSize contentSize = CGSize.make(itemPanel.getContentSize().width - 10 * 5 * GameController.uiScale, cardDesc.getContentSize().height);
		bg.setContentSize(contentSize);
		cardDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		final int offSet = 5;
		// The visible window is the panel width minus 25 * uiScale by its height minus 7 *
		// uiScale. It is wider than the text area, which leaves a margin.
		CGSize viewSize = CGSize.make(itemPanel.getContentSize().width - 5 * offSet * GameController.uiScale, itemPanel.getContentSize().height - GameController.uiScale * 7);
		// The x centres the text in the background width and shifts it by offSet. The y is 0,
		// because the background's height was set to the text's height.
		cardDesc.setPosition(CGPoint.ccp((contentSize.width * GameController.sceneScale - cardDesc.getContentSize().width * GameController.sceneScale + 2 *offSet ) / 2, contentSize.height * GameController.sceneScale - cardDesc.getContentSize().height * GameController.sceneScale));
		bg.addChild(cardDesc);
		CCScrollView scroll = CCScrollView.view(viewSize);
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		scroll.setAnchorPoint(CGPoint.ccp(0, 0));
		scroll.setPosition(CGPoint.ccp(offSet, offSet));
		scroll.scrollDirection = 2;
		// Offsets the content by (view height - content height) * sceneScale, so the top of the
		// text lines up with the top of the window.
		scroll.setContentOffset(CGPoint.ccp(0 , (viewSize.height - bg.getContentSize().height) * GameController.sceneScale));
		scroll.setViewSize(viewSize);
		scroll.setContentSize(bg.getContentSize());
		scroll.addChild(bg);
		// This tag is what the removeChildByTag at the start of the method finds on the next call.
		scroll.setTag(3189797);
		itemPanel.addChild(scroll);
	}
	/**
	 * The parent must be a PopupContainer, or the cast throws and giftPanelOpen stays set.
	 */
	public void closePanel(){
		((PopupContainer)getParent()).hidePopup();
		GameController.giftPanelOpen = false;
	}	
	/**
	 * Returns true for ids 76 and 78 and for 80 through 88; 77, 79 and every other id give false.
	 */
	private boolean isValidGameItem(int id) {
		boolean isvalid = false;
		switch(id){
		case 76:
		case 78:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:{
			isvalid = true;
			break;
		}
		}
		return isvalid;
	}	
}
