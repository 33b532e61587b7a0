/*
 * Builds a ranking popup around one tab view with two pages: the first has two mode buttons over
 * one ranking list, and the second has a game dropdown, three mode buttons, a period title and a
 * second ranking list. Mode and game clicks write the choice into static GameController fields and
 * then send request code 189 or 211 through GameController.c_request. setPhuHoList and
 * setCaoThuList refill the lists and reactivate them. Picking a row makes that member the only
 * transfer target in GameController and opens a player option menu on GameController.mainLayer.
 * One shared node is kept through getInstance, and clearInstance drops it.
 */
package big.game.group;

import big.net.handler.shop.model.ItemInfo;
import codec.StringDecoder;
import games.GameCatalog;
import java.util.Vector;
import avatar.AvatarCategory;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import ui.Button;
import ui.ContextMenu;
import ui.GiftListView;
import ui.ListItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.ShopItemData;
import ui.TabButton;
import ui.TabView;
import utils.Logger;

/**
 * Lớp quản lý phần bảng xếp hạng
 */
public class PlayerSeat extends CCNode {
	
	public static boolean isActive = false;
	/**
	 * Built as a field initializer, so it exists before the constructor body reads its front panel
	 * and lays out both pages against it.
	 */
	TabView tabControl = new TabView(StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"),
			StringDecoder.getInstance().decode("EwAPVEwRBwg="), 90.0f, 35.0f,
			StringDecoder.getInstance().decode("BQYyEQsVBQoxGAgMS14KBg=="));
	/**
	 * Sizing reference for both pages and both lists; the constructor makes it 20 units taller
	 * before either page copies its size.
	 */
	CCNode frontPanel;
	CCNode agentPage;
	GiftListView phuHoList;
	CCNode playerPage;
	Button gameSelector;
	ContextMenu gameMenu;
	/**
	 * User data 1 and 2 on these buttons is parsed back by onClickModePhuHo to pick the mode.
	 */
	TabButton phuHoModeOne, phuHoModeTwo;
	/**
	 * User data 1, 2 and 0 on these buttons is parsed back by onClickModeCaoThu.
	 */
	TabButton caoThuModeOne, caoThuModeTwo, caoThuModeZero;
	CCLabel caoThuTitle;
	GiftListView caoThuList;

	private static PlayerSeat instance;

	/**
	 * After this, the next getInstance call runs the constructor again, which rereads
	 * GameController.gameIds and the user flags.
	 */
	public static void clearInstance() {
		instance = null; 
	}

	/**
	 * Creates the node on the first call and returns that same node until clearInstance runs.
	 */
	public static PlayerSeat getInstance(){
		if(instance == null){
			instance = new PlayerSeat();
		}
		return instance ; 

	}

	public PlayerSeat() {
		tabControl.setAnchorPoint(CGPoint.ccp(0, 0));
		tabControl.setPosition(CGPoint.ccp(1.5f, 33));
		frontPanel = tabControl.getFrontPanel();
		frontPanel.setContentSize(CGSize.make(frontPanel.getContentSize().width,
				frontPanel.getContentSize().height + 20));
		{
			// Takes frontPanel's size after the 20-unit increase, so the page covers the enlarged
			// area.
			agentPage=CCNode.node();
			agentPage.setContentSize(frontPanel.getContentSize());
			agentPage.setAnchorPoint(CGPoint.ccp(0,0));
			agentPage.setPosition(CGPoint.ccp(0,0));

			CCSprite sAgent = CCSprite.sprite(StringDecoder.getInstance().decode("EwAPOlA+HQAeQhkAAg=="));
			sAgent.setAnchorPoint(CGPoint.ccp(0.5f, 0));
			// Centred horizontally: with a panel 400 wide and sceneScale 1, x = 400/2*1 = 200, and
			// the anchor (0.5, 0) centres the sprite on that point.
			sAgent.setPosition(CGPoint.ccp(frontPanel.getContentSize().width/2*GameController.sceneScale, frontPanel.getContentSize().height/2 - 45*GameController.sceneScale));
			sAgent.setScaleX(GameController.widthScale/GameController.baseScale);
			agentPage.addChild(sAgent);
			{
				// Starts unselected while phuHoModeTwo starts selected, so mode 2 is what the page
				// first shows as active.
				phuHoModeOne= new TabButton(StringDecoder.getInstance().decode("EwAPOhYOGTAcGQsXS14KBg=="), "", ccColor3B.ccc3(255,
						255, 255), ccColor3B.ccc3(255, 255, 255));
				phuHoModeOne.setUserData(1);
				phuHoModeOne.setContentSize(CGSize.make(phuHoModeOne.getContentSize().width, phuHoModeOne.getContentSize().height));
				phuHoModeOne.setScaleX(GameController.widthScale/GameController.baseScale);
				phuHoModeOne.setAnimatedWhenClick(false);
				phuHoModeOne.unSelectTab();
				phuHoModeOne.setPosition(CGPoint.ccp((frontPanel.getContentSize().width/2 + 20)*GameController.sceneScale,frontPanel.getContentSize().height/2 - 30*GameController.sceneScale));
				// Both mode buttons share this handler, which tells them apart only by their user
				// data.
				phuHoModeOne.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAw+DVssDg=="));
				this.agentPage.addChild(phuHoModeOne);

				phuHoModeTwo= new TabButton(StringDecoder.getInstance().decode("EwAPOhYOGTANAwAAS14KBg=="),"",ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255));
				phuHoModeTwo.setUserData(2);
				phuHoModeTwo.setContentSize(CGSize.make(phuHoModeTwo.getContentSize().width, phuHoModeTwo.getContentSize().height));
				phuHoModeTwo.setScaleX(GameController.widthScale/GameController.baseScale);
				phuHoModeTwo.setAnimatedWhenClick(false);
				// This position is computed from phuHoModeOne's position, so that button must be
				// placed first; this one sits to its left with a 30-unit gap scaled by
				// GameController.sceneScale.
				phuHoModeTwo.setPosition(CGPoint.ccp(phuHoModeOne.getPosition().x - (phuHoModeOne.getContentSize().width + 30)*GameController.sceneScale,frontPanel.getContentSize().height/2 - 30*GameController.sceneScale));
				phuHoModeTwo.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAw+DVssDg=="));
				phuHoModeTwo.setImageSelectTab();
				this.agentPage.addChild(phuHoModeTwo);
			}
			// The list takes frontPanel as its area and is then moved 60 scaled units down, below
			// the mode buttons.
			this.phuHoList = new GiftListView(frontPanel, 0, 0, 0, 0);
			this.phuHoList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8BEzIJHCcBJR0LCH0BDQsLFgQN"));
			this.phuHoList.setAnchorPoint(CGPoint.ccp(0, 0));
			this.phuHoList.setPosition(CGPoint.ccp(0, -60*GameController.sceneScale));
			this.agentPage.addChild(this.phuHoList);
		}
		{
			playerPage = CCNode.node();
			playerPage.setAnchorPoint(CGPoint.ccp(0,0));
			playerPage.setPosition(CGPoint.ccp(0,0));
			// The player page is 5 units narrower than the panel but keeps its full height.
			playerPage.setContentSize(frontPanel.getContentSize().width - 5, frontPanel.getContentSize().height);

			gameSelector = new Button(StringDecoder.getInstance().decode("AxMCFT0FBhgAMw4PCEtKEQAP"), 0, 1);
			gameSelector.setAnchorPoint(CGPoint.ccp(0,0.5f));
			gameSelector.setPosition(CGPoint.ccp(10*GameController.sceneScale, frontPanel.getContentSize().height/2 + 20*GameController.sceneScale));
			// A click toggles gameMenu open or shut through onDrawListGameClicked.
			gameSelector.setClickTarget(this, StringDecoder.getInstance().decode("CA8pFwMWJQYdGC4PCEsnDQcLCQQN"));
			this.playerPage.addChild(gameSelector);

			CCNode menuArea = CCNode.node();
			// menuArea only supplies a size for the dropdown, 1.5 times the selector's width: a
			// selector 100 wide gives a menu 150 wide.
			menuArea.setContentSize(CGSize.make(gameSelector.getContentSize().width*1.5f, gameSelector.getContentSize().height));
			this.gameMenu = new ContextMenu(gameSelector.getPosition(), menuArea.getContentSize(), gameSelector, StringDecoder.getInstance().decode("CgQDEAAGW0EeAg4="));
			// Fills the menu and resets GameController.rankGameId, so this must run after gameMenu
			// exists.
			setListGame();
			// setListGame already activates the menu after each item; this call also covers an
			// empty game list.
			gameMenu.onActivate();
			// Z-order 95 draws the dropdown above the sprites, buttons and list added after it at
			// the default z-order, so an open menu is not covered.
			this.playerPage.addChild(gameMenu, 95);

			CCSprite sPlayer = CCSprite.sprite(StringDecoder.getInstance().decode("EwAPOlE+HQAeQhkAAg=="));
			sPlayer.setAnchorPoint(CGPoint.ccp(0.5f, 0));
			sPlayer.setPosition(CGPoint.ccp(frontPanel.getContentSize().width/2*GameController.sceneScale, frontPanel.getContentSize().height/2 - 45*GameController.sceneScale));
			sPlayer.setScaleX(GameController.widthScale/GameController.baseScale);
			this.playerPage.addChild(sPlayer);

			// This button is placed first at the centre, and the other two are offset from it.
			// With a panel 400 wide, buttons 80 wide and sceneScale 1, Two is at x = 200 - 40 =
			// 160, One at 160 - 110 = 50 and Zero at 160 + 130 = 290.
			caoThuModeTwo = new TabButton(StringDecoder.getInstance().decode("EwAPOhYOGTAaBAgAAgAUDwk="),"",ccColor3B.ccc3(255, 255, 255),ccColor3B.ccc3(255, 255, 255));
			caoThuModeTwo.setUserData(2);
			caoThuModeTwo.setScaleX(GameController.widthScale/GameController.baseScale);
			caoThuModeTwo.setAnimatedWhenClick(false);
			caoThuModeTwo.setAnchorPoint(CGPoint.ccp(0, 0));
			caoThuModeTwo.setPosition(CGPoint.ccp((frontPanel.getContentSize().width/2 - caoThuModeTwo.getContentSize().width/2)*GameController.sceneScale, frontPanel.getContentSize().height/2 - 30*GameController.sceneScale));
			caoThuModeTwo.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAwtBEEwCRs="));
			caoThuModeTwo.unSelectTab();
			this.playerPage.addChild(caoThuModeTwo);

			caoThuModeOne = new TabButton(StringDecoder.getInstance().decode("EwAPOhYOGTAaGQgAS14KBg=="),"",ccColor3B.ccc3(255, 255, 255),ccColor3B.ccc3(255, 255, 255));
			caoThuModeOne.setUserData(1);
			caoThuModeOne.setScaleX(GameController.widthScale/GameController.baseScale);
			caoThuModeOne.setAnimatedWhenClick(false);
			// Mode 1 starts selected, and Two and Zero start unselected.
			caoThuModeOne.setImageSelectTab();
			caoThuModeOne.setPosition(CGPoint.ccp(caoThuModeTwo.getPosition().x - (caoThuModeTwo.getContentSize().width +30)*GameController.sceneScale, frontPanel.getContentSize().height/2 - 30*GameController.sceneScale));
			caoThuModeOne.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAwtBEEwCRs="));
			this.playerPage.addChild(caoThuModeOne);

			caoThuModeZero = new TabButton(StringDecoder.getInstance().decode("EwAPOhYOGTAaDR0NBAAUDwk="),"",ccColor3B.ccc3(255, 255, 255),ccColor3B.ccc3(255, 255, 255));
			caoThuModeZero.setUserData(0);
			caoThuModeZero.setScaleX(GameController.widthScale/GameController.baseScale);
			caoThuModeZero.setAnimatedWhenClick(false);
			caoThuModeZero.setPosition(CGPoint.ccp(caoThuModeTwo.getPosition().x + (caoThuModeTwo.getContentSize().width +50)*GameController.sceneScale, frontPanel.getContentSize().height/2 - 30*GameController.sceneScale));
			caoThuModeZero.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAwtBEEwCRs="));
			caoThuModeZero.unSelectTab();
			this.playerPage.addChild(caoThuModeZero);

			CCSprite banner = CCSprite.sprite(StringDecoder.getInstance().decode("EwgZCQc+HQAeQhkAAg=="));
			banner.setAnchorPoint(CGPoint.ccp(0.5f, 0));
			// Placed near the top edge: y = (panel height - banner height - 50) * sceneScale.
			banner.setPosition(CGPoint.ccp((frontPanel.getContentSize().width/2)*GameController.sceneScale, (frontPanel.getContentSize().height-banner.getContentSize().height-50)*GameController.sceneScale));
			this.playerPage.addChild(banner);

			caoThuTitle = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12.0f);
			caoThuTitle.setColor(ccColor3B.ccc3(255, 255, 255));
			caoThuTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// Shares the banner's y, so the period text from setCaoThuList lines up with it.
			caoThuTitle.setPosition(CGPoint.ccp(10*GameController.sceneScale, banner.getPosition().y));
			this.playerPage.addChild(caoThuTitle);

			this.caoThuList = new GiftListView(frontPanel, 0, 0, 10, 0);
			this.caoThuList.setAnchorPoint(CGPoint.ccp(0, 0));
			this.caoThuList.setPosition(CGPoint.ccp(0, -65*GameController.sceneScale));
			this.caoThuList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8BEyEABjsGGSAaAEM3BAINARUMSg=="));
			this.playerPage.addChild(caoThuList);
		}
		// Both tabs are added only when bit 0x80 of the user flags is clear; otherwise tabControl
		// holds no pages.
		if((GameController.userData.flags & 0x80) == 0){
			tabControl.addTab(Strings.agentTabTitle, agentPage, 6, true, 3, 0);
			// The String user data lets getControlByName find this view by name among its parent's
			// children; tag 1002 offers lookup by tag.
			tabControl.setUserData(StringDecoder.getInstance().decode("DwgM"));
			tabControl.setTag(1002);
			tabControl.addTab(Strings.playerTabTitle, playerPage, 7, true, 3, 0);
		}

		tabControl.onActivate();
		// The node takes tabControl's size after the tabs are added, so the popup fits the
		// finished view.
		this.setContentSize(tabControl.getContentSize());
		this.addChild(tabControl);

	}

	/**
	 * Returns true for 76 and for 78 through 88; 77, 79 and every other id return false.
	 */
	private boolean isValidGameItem(int itemId) {
		switch (itemId) {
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
		case 88:
			return true;
		}
		return false;
	}

	public void setShopData(ShopItemData[] itemList, ItemInfo itemInfo,
			String tabTitle1, String tabTitle2) {
		// Only flag values 0 and 1 are handled. Both 1 shows the page and both titles, both 0
		// hides it with the default title, and one set flag picks its title for tab 0 with the
		// default on tab 1. Other values, such as agent 2 with gift code 0, match no branch and
		// change nothing.
		if (GameController.agentTabFlag == 1 && GameController.giftCodeTabFlag == 1) {
			agentPage.setVisible(true);
			tabControl.setTextTab(0, tabTitle1);
			tabControl.setTextTab(1, tabTitle2);
		} else if (GameController.agentTabFlag == 0 && GameController.giftCodeTabFlag == 0) {
			agentPage.setVisible(false);
			tabControl.setTextTab(0, Strings.defaultTabTitle);
		} else if (GameController.agentTabFlag == 1) {
			agentPage.setVisible(false);
			tabControl.setTextTab(0, tabTitle1);
			tabControl.setTextTab(1, Strings.defaultTabTitle);
		} else if (GameController.giftCodeTabFlag == 1) {
			agentPage.setVisible(true);
			tabControl.setTextTab(0, tabTitle2);
			tabControl.setTextTab(1, Strings.defaultTabTitle);
		}


		// itemList must not be null, since .length is read here.
		Logger.Log(StringDecoder.getInstance().decode("KyQjIio1SQgHCh0nEUsJEg==") + itemList.length);
		Vector vGameItem = new Vector();
		for (int i = 0; i < itemList.length; i++) {
			vGameItem.add(itemList[i]);
		}
		Logger.Log(StringDecoder.getInstance().decode("KyQjIio1SSY6KSQ=") + vGameItem.size());
	}

	public void closePanel() {
		((PopupContainer) getParent()).hidePopup();
		GameController.giftPanelOpen = false;
	}

	/**
	 * Searches direct children only. It skips children without String user data or not of clazz
	 * (or a subclass), returns the first child whose user data equals objectName exactly, and
	 * returns null if none match.
	 */
	public CCNode getControlByName(CCNode container, Class clazz,
			String objectName) {
		for (CCNode control : container.getChildren()) {
			if (control.getUserData() == null
					|| !clazz.isAssignableFrom(control.getClass()))
				continue;
			Object userData = control.getUserData();
			if (!(userData instanceof String))
				continue;
			if (objectName.compareTo((String) userData) == 0)
				return control;
		}
		return null;
	}

	/**
	 * Maps gift types 1 to 4 to display names; any other value gets the same name as type 1.
	 */
	public String getTypeGift(int type) {
		String typeName;
		switch (type) {
		case 1:
			typeName = StringDecoder.getInstance().decode("ICgrMSEuLSo=");
			break;
		case 2:
			typeName = StringDecoder.getInstance().decode("MSgoMTYkJQ==");
			break;
		case 3:
			typeName = StringDecoder.getInstance().decode("Ki4vLA==");
			break;
		case 4:
			typeName = StringDecoder.getInstance().decode("MSgjJA==");
			break;
		default:
			typeName = StringDecoder.getInstance().decode("ICgrMSEuLSo=");
			break;
		}
		return typeName;
	}

	public void messageBoxInputExecute(String input) {
		Logger.Log(StringDecoder.getInstance().decode("CgQeFgMGDC0BFCAAFVsQJBYNARQdSw=="));
		// The phuHoList selection takes priority, and caoThuList is checked only when nothing is
		// selected there. With neither selected, no transfer is sent and the input is dropped.
		GroupMemberCell recipient = (GroupMemberCell) this.phuHoList.selectedItem;
		if (recipient != null) {
			FreeAccountDialog.c_transferMoney(null, recipient, input, GameController.stakeMultiplier);
		} else {
			GroupMemberCell caoThuRecipient = (GroupMemberCell) this.caoThuList.selectedItem;
			if (caoThuRecipient != null) {
				FreeAccountDialog.c_transferMoney(null, caoThuRecipient, input, GameController.stakeMultiplier);
			}
		}
	}

	public void onAvatarSeeMoreBtnClick(Object sender) {
		// Request 91 with argument 2; onGiftSeeMoreBtnClick sends the same code with 1.
		GameController.c_request(null, 91, true,
			new Object[] { Integer.valueOf(2) });
	}

	public void onBntAcceptClick(Object sender) {

		// Type and quantity are cast to byte, which keeps only the low 8 bits: a quantity of 200
		// is sent as -56. The values come from onContextDragTypeClick and
		// onContextDragQuantityClick.
		GameController.c_request(null, 184, true, new Object[] { (byte)GameController.giftCodeType , GameController.giftCodeDenom , (byte)GameController.giftCodeQuantity  });
	}

	/**
	 * The cast sits outside the try, so a sender that is not a TabButton throws; bad or missing
	 * user data is swallowed by the catch.
	 */
	public void onClickModeCaoThu(Object sender){
		TabButton tb = (TabButton) sender;
		try {
			int mode = Integer.parseInt(tb.getUserData().toString());
			// Clicking the mode already active does nothing, and modes other than 0, 1 and 2 are
			// ignored. Otherwise rankMode is written before the request so the request carries the
			// new mode, then only the clicked button is shown selected.
			if (GameController.rankMode != mode) {
				if (mode == 1) {
					GameController.rankMode = mode;
					GameController.c_request(null, 211, true, new Object[] { GameController.rankGameId, GameController.rankMode, GameController.rankOption});
					caoThuModeOne.unSelectTab();
					caoThuModeTwo.unSelectTab();
					caoThuModeZero.unSelectTab();
					tb.setImageSelectTab();
				}else if (mode == 2){
					GameController.rankMode = mode;
					GameController.c_request(null, 211, true, new Object[] { GameController.rankGameId, GameController.rankMode, GameController.rankOption});
					caoThuModeOne.unSelectTab();
					caoThuModeTwo.unSelectTab();
					caoThuModeZero.unSelectTab();
					tb.setImageSelectTab();
				}else if (mode == 0){
					GameController.rankMode = mode;
					GameController.c_request(null, 211, true, new Object[] { GameController.rankGameId, GameController.rankMode, GameController.rankOption});
					caoThuModeOne.unSelectTab();
					caoThuModeTwo.unSelectTab();
					caoThuModeZero.unSelectTab();
					tb.setImageSelectTab();
				}

			}
		} catch (Exception e) {
		}
	}

	public void onClickModePhuHo(Object sender){
		TabButton tb = (TabButton) sender;
		try {
			int mode = Integer.parseInt(tb.getUserData().toString());
			// Same pattern as onClickModeCaoThu for modes 1 and 2: request 189 carries the new
			// phuHoMode with GameController.tabIndexB, then only the clicked button stays
			// selected.
			if (GameController.phuHoMode != mode) {
				if (mode == 1) {
					GameController.phuHoMode = mode;
					GameController.c_request(null, 189, true, new Object[] { GameController.phuHoMode, GameController.tabIndexB});
					phuHoModeTwo.unSelectTab();
					phuHoModeOne.unSelectTab();
					tb.setImageSelectTab();
				}else if (mode == 2){
					GameController.phuHoMode = mode;
					GameController.c_request(null, 189, true, new Object[] { GameController.phuHoMode, GameController.tabIndexB});
					phuHoModeTwo.unSelectTab();
					phuHoModeOne.unSelectTab();
					tb.setImageSelectTab();
				}

			}
		} catch (Exception e) {
		}
	}

	public void onContextDragGameClick(Object sender) {
		ContextMenu menu = (ContextMenu) sender;
		// The chosen id is stored before request 211 is built, so the request uses it along with
		// the current rankMode and rankOption.
		GameController.rankGameId = menu.selectedId;
		Logger.Log(StringDecoder.getInstance().decode("JA4DEQcZHS1fQgobF1wBDxovAwwMehsZNw8CDgcYCQ==")+GameController.rankGameId);
		{
			GameController.c_request(null, 211, true, new Object[] { GameController.rankGameId, GameController.rankMode, GameController.rankOption});

		}
		gameSelector.setTitleColor(ccColor3B.ccc3(68, 19, 0));
	}

	public void onContextDragQuantityClick(Object sender) {
		// The selected name must be a decimal integer; otherwise NumberFormatException leaves this
		// method.
		GameController.giftCodeQuantity = Integer.parseInt(((ContextMenu) sender).selectedName);
	}

	public void onContextDragTypeClick(Object sender) {
		GameController.giftCodeType = ((ContextMenu) sender).selectedId;
	}

	public void onDrawListGameClicked(Object sender) {
		gameMenu.onToggleMenu(sender);
	}

	/**
	 * Each time the node enters the scene, the tab view and phuHoList are reactivated; caoThuList
	 * is reactivated only in setCaoThuList.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		tabControl.onActivate();
		this.phuHoList.onActivate();
	}

	public void onGiftSeeMoreBtnClick(Object sender) {
		GameController.c_request(null, 91, true,
			new Object[] { Integer.valueOf(1) });
	}

	public void onOptionMenuCategory(Object sender) {
	}

	public void onPlayerItemSelected(Object sender) {
	}

	public void onlvCaoThuItemSelected(Object sender) {
		Logger.Log(StringDecoder.getInstance().decode("Nyk4LS1BIDsrIUk9IGIhIjotJg=="));
		// Calls cancelMove on every row that is not selected, leaving only the selected row as it
		// is.
		for (ListItem li : (Vector<ListItem>) this.caoThuList
				.getListItem()) {
			if (!li.selected)
				li.cancelMove();
		}
		// Only a non-null selection is stored in GameController and opens the option menu on the root
		// node.
		GroupMemberCell cao = (GroupMemberCell) this.caoThuList.selectedItem;
		if (cao != null) {
			// The other transfer targets are cleared first, so only transferCaoThu is set when the
			// option menu opens.
			GameController.transferAgent = null;
			GameController.transferPhuHo = GameController.transferFriend = null;
			GameController.transferCaoThu = cao;
			OptionMenu optionMenu = FreeAccountDialog.getInstance().createPlayerOptionMenu();
			optionMenu.setUserData(cao);
			FreeAccountDialog.c_updatePlayerOptionMenu(this, optionMenu, cao);
			optionMenu.openOptionMenu(GameController.mainLayer);
		}
	}

	public void onlvPhuHoItemSelected(Object sender) {
		Logger.Log(StringDecoder.getInstance().decode("Nyk4LS1BIDsrIUk9IGIhIjotJg=="));
		// Same as onlvCaoThuItemSelected, for phuHoList.
		for (ListItem li : (Vector<ListItem>) this.phuHoList
				.getListItem()) {
			if (!li.selected)
				li.cancelMove();
		}

		GroupMemberCell phuHo = (GroupMemberCell) this.phuHoList.selectedItem;
		// Nothing happens unless a row is selected; then the other targets are cleared so only
		// transferPhuHo is set.
		if (phuHo != null) {
			GameController.transferAgent = null;
			GameController.transferCaoThu = GameController.transferFriend = null;
			GameController.transferPhuHo = phuHo;
			OptionMenu optionMenu = FreeAccountDialog.getInstance().createPlayerOptionMenu();
			optionMenu.setUserData(phuHo);
			FreeAccountDialog.c_updatePlayerOptionMenu(this, optionMenu, phuHo);
			optionMenu.openOptionMenu(GameController.mainLayer);
		}
	}

	public void setActiveTab(int activeTab) {
		tabControl.setActiveTab(activeTab);
		Logger.Log(StringDecoder.getInstance().decode("FAQZJAEVABkLOAgM") + activeTab);
	}

	public void setCaoThuList(Vector caoThuList, String period) {
		Logger.Log(StringDecoder.getInstance().decode("FAQZJgMOPQcbIAAdEQ=="));
		// Replaces the rows, laid out in frontPanel, and reactivates the list so they show; period
		// becomes the title text.
		this.caoThuList.setList(caoThuList, frontPanel);
		this.caoThuList.onActivate();
		caoThuTitle.setString(period);
	}

	public void setListGame() {
		this.gameMenu.clearAllNote();
		// GameController.gameIds must have at least one entry; the first one becomes the selected game
		// and the selector title.
		GameController.rankGameId = GameController.gameIds[0];
		gameSelector.setTitle(GameCatalog.getGameTitle(GameController.gameIds[0]),StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12, ccColor3B.ccc3(68, 19, 0), -6, -3);
		// Each id is added as a menu item keyed by the id, with its title from GameCatalog; the
		// menu is reactivated after every add.
		for (int i = 0; i < GameController.gameIds.length; i++) {
			String gameTitle =GameCatalog.getGameTitle(GameController.gameIds[i]);

			Logger.Log(StringDecoder.getInstance().decode("CQAAACsVDAJOGAEb")+i+"là"+gameTitle);
			this.gameMenu.addItem(GameController.gameIds[i] , gameTitle,StringDecoder.getInstance().decode("CBEyCAcPHDAHGAwDVwAUDwk="));
			this.gameMenu.onActivate();
		}

		// Sends item clicks to onContextDragGameClick.
		this.gameMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaKBsPAmkFDAsrDggKRQ=="));

	}

	public void setListHis(AgentInfo[] listHis) {
	}

	public void setPhuHoList(Vector list) {
		Logger.Log(StringDecoder.getInstance().decode("FAQZNQoUIQAiBRoaK3soLQ=="));
		// Replaces the rows, laid out in frontPanel, and reactivates the list so they show.
		this.phuHoList.setList(list, frontPanel);
		this.phuHoList.onActivate();
	}

	public void setShopAvatarData(Vector avatarList) {

	}

	public void setShopGameItemData(ShopItemData itemData) {

	}

	public void setShopGiftData(Vector giftList) {

	}

	public void setTabDaiLy(int tab) {
		// Same as setActiveTab without the log line.
		tabControl.setActiveTab(tab);
	}

	public void showAvatarCategory(AvatarCategory[] categories) {
	}

	public void tabControlClick(Object o) {
		// The argument must be a TabView, or the cast throws.
		TabView v = (TabView) o;
		Logger.Log(StringDecoder.getInstance().decode("EwAPJg0PHR0BACoCDE0P"));
	}

	public void updateGameItemAvailable() {
	}

}
