/*
 * Builds the room-selection screen for the current game as a single shared cocos2d layer. The
 * constructor lays out the player's balance rows, ruby and xu room lists under a bottom tab bar, a
 * coffer panel, a sliding ranking panel (bxh), a row of action buttons and a draggable mini game
 * button. Callbacks are bound by strings passed to setClickTarget and CCCallFunc, so they resolve
 * by name at run time. onActivate and onEnter refresh labels, tabs and panel positions from
 * GameController's static state. setRoomListNew, setListBxhPlayer and updateCofferInfo take
 * incoming data, and requests go out through GameController.c_request with numeric codes.
 */
package big.game.group;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Vector;

import codec.StringDecoder;
import app.AppSettings;
import games.GameCatalog;
import ui.SpriteAtlas;
import ui.Button;
import ui.AvatarButton;
import ui.EventButton;
import ui.GiftListView;
import ui.ListMenu;
import ui.ListItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.SideMenu;
import ui.TabButton;
import ui.TabView;
import utils.ScreenUtils;
import utils.Logger;
import utils.AtlasUtils;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GroupRoomLayer extends BaseLayer {

	/**
	 * Created lazily by getInstance and dropped by clearInstance. The next getInstance then runs
	 * the whole constructor again, rebuilding every node and replacing the public static labels
	 * below.
	 */
	private static GroupRoomLayer instance = null;
	/**
	 * Public static, so other code reaches the labels of whichever instance was built last. Each
	 * construction overwrites them.
	 */
	public static CCLabel roomHintLabel;
	public static CCLabel titleLabel;
	CCLabel nameLabel;
	CCLabel xuLabel;
	CCLabel rubyLabel;

	AvatarView avatar;

	TabButton tabXu;
	TabButton tabRuby;


	private ListMenu rubyItemList;
	private ListMenu xuItemList;
	TabView tabBar;

	/**
	 * The coffer nodes are static and are written by updateCofferInfo. A new construction replaces
	 * them with fresh nodes.
	 */
	public static CCLabel cofferSubLabel;
	public static RichTextLabel cofferTextBox;
	public static CCLabel cofferAmountLabel;
	public static CCSprite cofferIcon;
	public static CCNode cofferAmountRow;
	public static Button cofferButton;

	CCSprite bxhTemplate;
	CCSprite panelBackground;
	CCSprite titleDecoration;
	CCSprite rubyIcon;
	CCSprite xuIcon;
	CCNode bxhPanel;
	Button toggleButton;
	Button miniGameButton;
	private GiftListView bxhList;
	/**
	 * True after a close slide finishes and after onActivate, false after an open slide finishes.
	 * onClickMode only switches to mode 2 while this is true.
	 */
	boolean bxhClosed;
	private SideMenu contextMenu;
	private CCSprite loaBlinkSprite;
	private CCRepeatForever loaBlinkAction;
	private CCNode effectLayer;
	/**
	 * Raw screen point of the last touch down. ccTouchesMoved compares the current point with it
	 * to decide whether the touch still counts as a tap.
	 */
	private CGPoint touchStartPoint;
	/**
	 * Cleared once a move exceeds the tolerance. miniGameClick acts only while it is true, so
	 * dragging the mini game button does not also open it.
	 */
	public static boolean isTapValid;
	/**
	 * Set only when the touch began inside the mini game button's bounding box. Only then does a
	 * move drag the button.
	 */
	public static boolean isDraggingGame;
	/**
	 * Starts at -1, so the first onEnter sees a change and resets zeroCounter unless currentGameId
	 * is itself -1.
	 */
	private int lastRoomId = -1;

	private static final int[] amountSteps = new int[]{50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000};

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * The first call builds the layer. Later calls return that same object until clearInstance
	 * sets it back to null.
	 */
	public static GroupRoomLayer getInstance() {
		if (instance == null) {
			instance = new GroupRoomLayer();
		}
		return instance;
	}

	public GroupRoomLayer() {
		screenType = 2;
		// Full-screen background, centred on the layer by its middle anchor.
		CCSprite sprite = CCSprite.sprite(StringDecoder.getInstance().decode("CwYyBwVPGQEJ"));

		float sw = getWidth();
		float sh = getHeight();

		sprite.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		sprite.setPosition(CGPoint.ccp(sw / 2, sh / 2));
		addChild(sprite);

		// Bottom bar anchored at the origin. The avatar, name row and balance rows are its
		// children, so their positions below are relative to this sprite, not the screen.
		sprite = CCSprite.sprite(StringDecoder.getInstance().decode("BQ4ZEQ0MNh8PAgwCS14KBg=="));

		sprite.setAnchorPoint(CGPoint.ccp(0, 0));
		sprite.setPosition(CGPoint.ccp(0, 0));
		this.addChild(sprite);

		CCSprite pbg = CCSprite.sprite(StringDecoder.getInstance().decode("BhcMEQMTNh8PAgwCS14KBg=="));
		// The X factor is widthScale/baseScale, e.g. 1.5/1.2 = 1.25. This pattern is repeated on most
		// sprites below.
		pbg.setScaleX((GameController.widthScale / GameController.baseScale));
		pbg.setScaleY(1);
		pbg.setAnchorPoint(CGPoint.ccp(0, 0));
		pbg.setPosition(CGPoint.ccp(6, 6));
		sprite.addChild(pbg);

		// The avatar is sized 38 by 38 times uiScale. Example: uiScale 1.5 gives 57 by 57.
		// onActivate later reloads its photo from the user's avatarId.
		avatar = new AvatarView(GameController.userData.avatarId, StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
		avatar.setCSize(CGSize.make(GameController.uiScale * 38, GameController.uiScale * 38));
		AvatarButton avatarButton = new AvatarButton(avatar);
		avatarButton.setScaleX((GameController.widthScale / GameController.baseScale));
		avatarButton.setScaleY(1);
		// The avatar button's callback string differs from the plus and buy buttons, so tapping it
		// runs a separate handler.
		avatarButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8kJjIJBhsBLwUHBkUBBQ=="));
		avatarButton.setAnchorPoint(CGPoint.ccp(0, 0));
		avatarButton.setPosition(CGPoint.ccp(7, 7));
		sprite.addChild(avatarButton);


		// The name, xu and ruby rows share one background texture and differ only in y: 35, 19 and
		// 4 inside the bottom bar.
		CCSprite nameRowBg = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
		nameRowBg.setScaleX((GameController.widthScale / GameController.baseScale));
		nameRowBg.setTextureRect(CGRect.make(0, 0, nameRowBg.getContentSize().width, nameRowBg.getContentSize().height));
		nameRowBg.setAnchorPoint(CGPoint.ccp(0, 0));
		nameRowBg.setPosition(CGPoint.ccp(50, 35));
		sprite.addChild(nameRowBg);

		CCSprite nameRowIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAPDwpAFUAD"));
		nameRowIcon.setScaleX((GameController.widthScale / GameController.baseScale));
		nameRowIcon.setTextureRect(CGRect.make(0, 0, nameRowIcon.getContentSize().width, nameRowIcon.getContentSize().height));
		nameRowIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		nameRowIcon.setPosition(CGPoint.ccp(48, 36));
		sprite.addChild(nameRowIcon);

		// The label starts empty. onActivate fills it with the nickname fitted to 85 units at size
		// 12, although the label is created at size 11.
		nameLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 11);
		nameLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		nameLabel.setPosition(CGPoint.ccp(60, 35));
		nameLabel.setColor(ccColor3B.ccc3(192, 129, 251));
		sprite.addChild(nameLabel);

		CCSprite xuRowBg = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
		xuRowBg.setScaleX((GameController.widthScale / GameController.baseScale));
		xuRowBg.setTextureRect(CGRect.make(0, 0, xuRowBg.getContentSize().width, xuRowBg.getContentSize().height));
		xuRowBg.setAnchorPoint(CGPoint.ccp(0, 0));
		xuRowBg.setPosition(CGPoint.ccp(50, 19));
		sprite.addChild(xuRowBg);

		CCSprite xuRowIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
		xuRowIcon.setScaleX((GameController.widthScale / GameController.baseScale));
		xuRowIcon.setTextureRect(CGRect.make(0, 0, xuRowIcon.getContentSize().width, xuRowIcon.getContentSize().height));
		xuRowIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		xuRowIcon.setPosition(CGPoint.ccp(48, 20));
		sprite.addChild(xuRowIcon);

		// The label starts empty. onActivate and updateBalanceLabel write the coin balance here
		// with '.' as the digit separator.
		xuLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
		xuLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		xuLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		xuLabel.setPosition(CGPoint.ccp(60, 19));
		sprite.addChild(xuLabel);



		// buttonPlusXu, buttonPlusRuby and buyButton pass the same callback string, so all three
		// run the same handler.
		Button buttonPlusXu = new Button(StringDecoder.getInstance().decode("Fw0YAj0SBA4CAEceC0k="), 1);
		buttonPlusXu.setTouchSwallow(true);
		buttonPlusXu.setScaleX((GameController.widthScale / GameController.baseScale));
		buttonPlusXu.setAnchorPoint(CGPoint.ccp(0f, 0));
		// Placed 55 units in from the right end of xuRowBg. Example: xuRowBg at x 50, width 120,
		// sceneScale 1 gives x 115.
		buttonPlusXu.setPosition(CGPoint.ccp((xuRowBg.getPosition().x + (xuRowBg.getContentSize().width - 55) * GameController.sceneScale), 19));
		buttonPlusXu.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonPlusXu.setClickTarget(this, StringDecoder.getInstance().decode("Fw0YFi8OBwoXLwUHBkUBBQ=="));
		sprite.addChild(buttonPlusXu);

		// Bit 0x40 of the user flags hides both plus buttons, the buy button, the balance icons
		// and labels, and the nearestBg sprite. Example: flags 0x41 gives 0x41 & 0x40 = 0x40 > 0,
		// so the element is hidden; flags 0x01 gives 0 and it stays visible.
		if ((GameController.userData.flags & 0x40) > 0) {
			buttonPlusXu.setVisible(false);
		}

		CCSprite rubyRowBg = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
		rubyRowBg.setScaleX((GameController.widthScale / GameController.baseScale));
		rubyRowBg.setTextureRect(CGRect.make(0, 0, rubyRowBg.getContentSize().width, rubyRowBg.getContentSize().height));
		rubyRowBg.setAnchorPoint(CGPoint.ccp(0, 0));
		rubyRowBg.setPosition(CGPoint.ccp(50, 4));
		sprite.addChild(rubyRowBg);

		CCSprite rubyRowIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="));
		rubyRowIcon.setScaleX((GameController.widthScale / GameController.baseScale));
		rubyRowIcon.setTextureRect(CGRect.make(0, 0, rubyRowIcon.getContentSize().width, rubyRowIcon.getContentSize().height));
		rubyRowIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		rubyRowIcon.setPosition(CGPoint.ccp(48, 5));
		sprite.addChild(rubyRowIcon);

		rubyLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
		rubyLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		rubyLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		rubyLabel.setPosition(CGPoint.ccp(60, 4));
		sprite.addChild(rubyLabel);

		Button buttonPlusRuby = new Button(StringDecoder.getInstance().decode("Fw0YAj0SBA4CAEceC0k="), 1);
		buttonPlusRuby.setTouchSwallow(true);

		buttonPlusRuby.setScaleX((GameController.widthScale / GameController.baseScale));
		buttonPlusRuby.setAnchorPoint(CGPoint.ccp(0f, 0));
		buttonPlusRuby.setPosition(CGPoint.ccp((rubyRowBg.getPosition().x + (rubyRowBg.getContentSize().width - 55) * GameController.sceneScale), 4));
		buttonPlusRuby.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonPlusRuby.setClickTarget(this, StringDecoder.getInstance().decode("Fw0YFi8OBwoXLwUHBkUBBQ=="));
		sprite.addChild(buttonPlusRuby);

		if ((GameController.userData.flags & 0x40) > 0) {
			buttonPlusRuby.setVisible(false);
		}

		if ((GameController.userData.flags & 0x40) > 0) {
			xuRowIcon.setVisible(false);
			xuLabel.setVisible(false);
			rubyRowIcon.setVisible(false);
			rubyLabel.setVisible(false);
		}

		Button buyButton = new Button(StringDecoder.getInstance().decode("BRUDOgwAGRcbQhkAAg=="), 1);
		buyButton.setTouchSwallow(true);
		buyButton.setScaleX((GameController.widthScale / GameController.baseScale));
		buyButton.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		buyButton.setAnchorPointScale(CGPoint.ccp(0.5f, 0.0f));
		// Centred horizontally by subtracting half the scaled width from sw/2, and lifted 15
		// units. Example: sw 480, width 100, sceneScale 1 gives x 190, y 15.
		buyButton.setPosition(CGPoint.ccp(sw / 2 - (buyButton.getContentSize().width / 2 * GameController.sceneScale), 15 * GameController.sceneScale));
		buyButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
		// The buy button's title is a fixed prefix followed by the user's numeric id, drawn at
		// size 10 in a dark orange.
		buyButton.setTitleBuyMoney("" + StringDecoder.getInstance().decode("LiVX") + GameController.userData.id, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10, ccColor3B.ccc3(184, 64, 13));
		buyButton.setClickTarget(this, StringDecoder.getInstance().decode("Fw0YFi8OBwoXLwUHBkUBBQ=="));
		addChild(buyButton, 1);

		if ((GameController.userData.flags & 0x40) > 0) {
			buyButton.setVisible(false);
		}

		// The panel gets 1.1 times the usual width factor and sits 18 scaled units above the
		// screen centre. Tabs, title, lists and the tab bar are positioned from its centre and
		// size.
		panelBackground = CCSprite.sprite(StringDecoder.getInstance().decode("FQ4CCD0DCAwFCxsBEEAAPggaDQ8dAAQHAg=="));
		panelBackground.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		panelBackground.setScaleX((GameController.widthScale / GameController.baseScale) * 1.1f);
		panelBackground.setPosition(CGPoint.ccp(sw / 2, ((sh / 2) + 18 * GameController.sceneScale)));
		addChild(panelBackground);

		// The first title is the game title plus a fixed suffix. onEnter replaces it with the
		// title and GameController.retryCount.
		titleLabel = CCLabel.makeLabel(GameCatalog.getGameTitle(GameController.currentGameId) + StringDecoder.getInstance().decode("T1NcUFRBSU9OTEA="), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11);
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		titleLabel.setPosition(CGPoint.ccp(
				panelBackground.getPosition().x - ((panelBackground.getContentSize().width / 2 - 38) * GameController.sceneScale),
				panelBackground.getPosition().y + ((panelBackground.getContentSize().height / 2 - 40) * GameController.sceneScale)));
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(titleLabel);

		titleDecoration = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0JHAIPAkceC0k="));
		titleDecoration.setScaleX((GameController.widthScale / GameController.baseScale));
		titleDecoration.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed near the end of the title text, so it depends on the label's current width.
		// onEnter places it again with offsets 20 and a third of the height after changing the
		// text.
		titleDecoration.setPosition(CGPoint.ccp(titleLabel.getPosition().x + ((titleLabel.getContentSize().width - 10) * GameController.sceneScale),
				titleLabel.getPosition().y + ((titleDecoration.getContentSize().height / 2) * GameController.sceneScale)));
		addChild(titleDecoration);

		// The userData values matter: tabXu carries 2 and tabRuby carries 1. onClickMode parses
		// them as the new roomMode, so they must match the modes 1 and 2 that it handles.
		tabXu = new TabButton(StringDecoder.getInstance().decode("EwAPOhEOBQBAHAcJ"), "", ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255));
		tabXu.setUserData(2);
		tabXu.setContentSize(CGSize.make(tabXu.getContentSize().width, tabXu.getContentSize().height));
		tabXu.setAnimatedWhenClick(false);
		tabXu.unSelectTab();
		// Right-aligned inside the panel with a 10 unit margin. Example: panel x 240, panel width
		// 400, tab width 80, sceneScale 1 gives 240 + (200 - 80 - 10) = 350.
		tabXu.setPosition(CGPoint.ccp(panelBackground.getPosition().x
						+ ((((panelBackground.getContentSize().width / 2) - tabXu.getContentSize().width) - 10) * GameController.sceneScale),
				panelBackground.getPosition().y + ((panelBackground.getContentSize().height / 2 - 50) * GameController.sceneScale)));
		tabXu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAw="));
		addChild(tabXu);

		tabRuby = new TabButton(StringDecoder.getInstance().decode("EwAPOhYUDQBAHAcJ"), "", ccColor3B.ccc3(255, 255, 255), ccColor3B.ccc3(255, 255, 255));
		tabRuby.setUserData(1);
		tabRuby.setContentSize(CGSize.make(tabRuby.getContentSize().width, tabRuby.getContentSize().height));
		tabRuby.setAnimatedWhenClick(false);
		// tabRuby sits exactly one scaled tab width left of tabXu, at the same height. Both tabs
		// pass the same callback string, so onClickMode must tell them apart by userData.
		tabRuby.setPosition(CGPoint.ccp(
				tabXu.getPosition().x - (tabXu.getContentSize().width * GameController.sceneScale),
				panelBackground.getPosition().y + ((panelBackground.getContentSize().height / 2 - 50) * GameController.sceneScale)));
		tabRuby.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAw="));
		tabRuby.setImageSelectTab();
		addChild(tabRuby);

		// Both lists share one configuration and differ only in their selection callback. They are
		// not added to the layer directly; tabBar takes them through addTabCenterBottom.
		rubyItemList = new ListMenu(3, panelBackground, -4, 2, 20, 0);
		rubyItemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8jABUzBgADPhwMHGcQBAM7Bw0MTQAMAQ=="));
		rubyItemList.setAnchorPoint(CGPoint.ccp(0, 0));
		rubyItemList.setPosition(CGPoint.ccp(sw / 2 * GameController.sceneScale, 0));


		xuItemList = new ListMenu(3, panelBackground, -4, 2, 20, 0);
		xuItemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8jABUzBgADNBwnEUsJMgsEBwIdSxA="));
		xuItemList.setAnchorPoint(CGPoint.ccp(0, 0));
		xuItemList.setPosition(CGPoint.ccp(sw / 2 * GameController.sceneScale, 0));


		// Hidden at start and added to panelBackground, so its position at sw/2, 120 is relative
		// to that sprite.
		roomHintLabel = CCLabel.makeLabel(Strings.roomHint, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
		roomHintLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		roomHintLabel.setPosition(CGPoint.ccp(sw / 2, 120));
		roomHintLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		roomHintLabel.setVisible(false);
		panelBackground.addChild(roomHintLabel);

		// Tab 0 holds the ruby list and tab 1 the xu list. onEnter and setRoomListNew map
		// roomCurrency to these indexes, so the order of the two addTabCenterBottom calls must not
		// change.
		tabBar = new TabView(StringDecoder.getInstance().decode("FQ4CCD0DCAwFCxsBEEAAPggaDQ8dAAQHAg=="), StringDecoder.getInstance().decode("BAkCCwAABzAaDQtAFUAD"), 12);
		tabBar.setAnchorPoint(CGPoint.ccp(0, 0));
		// Example: sw 480, panel width 400, sceneScale 1 gives x (480 - 400 + 77) / 2 = 78.5, with
		// y at the panel's bottom edge.
		tabBar.setPosition(CGPoint.ccp((sw - panelBackground.getContentSize().width + 77) / 2 * GameController.sceneScale, panelBackground.getPosition().y - (panelBackground.getContentSize().height / 2) * GameController.sceneScale));
		tabBar.addTabCenterBottom(Strings.rubyTab, rubyItemList, 0, StringDecoder.getInstance().decode("BAkCCwAABzAaDQtAFUAD"));
		tabBar.addTabCenterBottom(Strings.xuTab, xuItemList, 1, StringDecoder.getInstance().decode("BAkCCwAABzAaDQtcS14KBg=="));
		tabBar.onActivate();
		addChild(tabBar);

		// The coffer button is anchored at its left middle. Its panel sits 4 scaled units off the
		// left edge at half the screen height.
		cofferButton = new Button(StringDecoder.getInstance().decode("CQ4yDRc+Cw4AAgwcS14KBg=="), 2);
		cofferButton.setScaleX((GameController.widthScale / GameController.baseScale));
		cofferButton.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		cofferButton.setPosition(CGPoint.ccp(0, (cofferButton.getContentSize().height / 2 - 20) * GameController.sceneScale));
		cofferButton.setClickTarget(this, StringDecoder.getInstance().decode("FRQCCwUwHBYtAAANDksA"));

		CCNode cofferPanel = CCNode.node();
		cofferPanel.setContentSize(cofferButton.getContentSize());
		cofferPanel.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
		cofferPanel.setPosition(CGPoint.ccp(-4 * GameController.sceneScale, sh / 2 * GameController.sceneScale));
		cofferPanel.addChild(cofferButton);

		// The text box is 80 units narrower than the coffer button. It starts with fixed text, and
		// updateCofferInfo overwrites it with upper-cased text.
		cofferTextBox = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), ccColor3B.ccc3(255, 255, 255), 8, cofferButton.getContentSize().width - 80, 50, 3);
		cofferTextBox.setMargin(0, 0);
		cofferTextBox.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		cofferTextBox.setEmoParse(true);
		cofferTextBox.setTextAlign(4);
		cofferTextBox.setText(StringDecoder.getInstance().decode("NOG6vk0N4bqNFEk84buNAgFON+G7vQoGTh7CgkFb"));
		cofferTextBox.setPosition(CGPoint.ccp((cofferButton.getContentSize().width - 40) / 2 * GameController.sceneScale, (cofferButton.getContentSize().height / 2 + 170) * GameController.sceneScale));
		cofferPanel.addChild(cofferTextBox);

		cofferSubLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 11);
		cofferSubLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		cofferSubLabel.setPosition(CGPoint.ccp((cofferButton.getContentSize().width - 40) / 2 * GameController.sceneScale, (cofferButton.getContentSize().height / 2 + 220) * GameController.sceneScale));
		cofferPanel.addChild(cofferSubLabel);


		// The icon and amount label share cofferAmountRow. That row is twice the label's height
		// and centred on the coffer button, so the label's 30, 20 position is relative to the row.
		cofferIcon = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
		cofferIcon.setAnchorPoint(CGPoint.ccp(0f, 0.5f));
		cofferIcon.setScaleX((GameController.widthScale / GameController.baseScale));


		cofferAmountLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 15);
		cofferAmountLabel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		cofferAmountLabel.setColor(ccColor3B.ccc3(238, 232, 170));

		cofferAmountRow = CCNode.node();
		cofferAmountRow.setContentSize(CGSize.make(cofferButton.getContentSize().width, cofferAmountLabel.getContentSize().height * 2f));
		cofferAmountRow.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		cofferAmountRow.addChild(cofferAmountLabel);
		cofferAmountRow.addChild(cofferIcon);
		cofferAmountRow.setPosition(cofferButton.getContentSize().width / 2 * GameController.sceneScale, cofferButton.getContentSize().height / 2 * GameController.sceneScale);

		cofferAmountLabel.setPosition(CGPoint.ccp(30 * GameController.sceneScale, 20 * GameController.sceneScale));
		// The icon sits 5 units after the end of the amount text. Example: label x 30, width 60,
		// sceneScale 1 gives x 95. It must be placed again whenever the text changes.
		cofferIcon.setPosition(CGPoint.ccp(cofferAmountLabel.getPosition().x + (cofferAmountLabel.getContentSize().width + 5) * GameController.sceneScale, cofferAmountLabel.getPosition().y));

		cofferPanel.addChild(cofferAmountRow);
		addChild(cofferPanel);

		//bxh
		bxhTemplate = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyBxoJRx8ACw=="));
		bxhTemplate.setScaleX((GameController.widthScale / GameController.baseScale));
		bxhTemplate.setAnchorPoint(CGPoint.ccp(0, 0));
		bxhTemplate.setPosition(CGPoint.ccp(0, 0));

		bxhPanel = CCNode.node();
		bxhPanel.setContentSize(bxhTemplate.getContentSize());
		bxhPanel.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		float bxhWidth = bxhTemplate.getContentSize().width;
		// Closed position: only 4/7 of (width - 60) sticks out from the right edge. Example: width
		// 200, sceneScale 1, sw 480 gives x = 480 - 80 = 400. closeBxh, onActivate and onToggleBxh
		// use this same formula and must stay in step with it.
		bxhPanel.setPosition(CGPoint.ccp(sw - ((bxhWidth - 60) * 4 / 7 * GameController.sceneScale), sh / 2 - (7) * GameController.sceneScale));
		bxhPanel.addChild(bxhTemplate);

		// The ranking list fills the panel from its origin. setListBxhPlayer replaces its rows.
		bxhList = new GiftListView(bxhTemplate, 0, 0, 36, 22);
		bxhList.setAnchorPoint(CGPoint.ccp(0, 0));
		bxhList.setPosition(CGPoint.ccp(0, 0));
		bxhPanel.addChild(bxhList);

		// The toggle button sits 3 units in from the panel's left and 2 units below its top.
		// changeSprite(0, 2) is used for the closed state and changeSprite(1, 2) for the open
		// state.
		toggleButton = new Button(StringDecoder.getInstance().decode("BQkVOgAVBzADAxsBC0lKEQAP"), 0, 2);
		toggleButton.setScaleX((GameController.widthScale / GameController.baseScale));
		toggleButton.setPosition(CGPoint.ccp(3 * GameController.sceneScale, (bxhTemplate.getContentSize().height - toggleButton.getContentSize().height - 2) * GameController.sceneScale));
		toggleButton.setAnchorPoint(CGPoint.ccp(0, 0));
		toggleButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8vHQojHBsaAwctCUcHCgsM"));
		bxhPanel.addChild(toggleButton);

		// only used as a position reference for the icons below, never added to the scene
		CCSprite kingSpr = CCSprite.sprite(StringDecoder.getInstance().decode("Ew4dOhYIHRsCCUceC0k="));
		kingSpr.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		kingSpr.setScaleX((GameController.widthScale / GameController.baseScale));
		kingSpr.setPosition(CGPoint.ccp(toggleButton.getPosition().x + (((kingSpr.getContentSize().width) + 60) / 2) * GameController.sceneScale, toggleButton.getPosition().y + (kingSpr.getContentSize().height - 5) * GameController.sceneScale));


		// rubyIcon shows the left half of a shared two-part texture and xuIcon the right half, at
		// the same spot. setListBxhPlayer keeps exactly one of them visible.
		rubyIcon = CCSprite.sprite(StringDecoder.getInstance().decode("BRkFOhAUCxYxFBxAFUAD"));
		rubyIcon.setTextureRect(CGRect.make(0, 0, rubyIcon.getContentSize().width / 2, rubyIcon.getContentSize().height));
		rubyIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		rubyIcon.setScaleX((GameController.widthScale / GameController.baseScale));
		rubyIcon.setPosition(CGPoint.ccp(kingSpr.getPosition().x + ((rubyIcon.getContentSize().width + 15) * GameController.sceneScale), (bxhTemplate.getContentSize().height - rubyIcon.getContentSize().height) * GameController.sceneScale));
		bxhPanel.addChild(rubyIcon);

		xuIcon = CCSprite.sprite(StringDecoder.getInstance().decode("BRkFOhAUCxYxFBxAFUAD"));
		xuIcon.setTextureRect(CGRect.make(xuIcon.getContentSize().width / 2, 0, xuIcon.getContentSize().width / 2, xuIcon.getContentSize().height));
		xuIcon.setAnchorPoint(CGPoint.ccp(0, 0));
		xuIcon.setScaleX((GameController.widthScale / GameController.baseScale));
		xuIcon.setPosition(CGPoint.ccp(kingSpr.getPosition().x + ((xuIcon.getContentSize().width + 15) * GameController.sceneScale), (bxhTemplate.getContentSize().height - xuIcon.getContentSize().height) * GameController.sceneScale));
		bxhPanel.addChild(xuIcon);

		xuIcon.setVisible(false);

		addChild(bxhPanel);

		// buttonD4 joins the group only when rankButtonFlag is 1, and buttonD1 only when
		// giftButtonFlag is 1. buttonSomePlayer is always added.
		Button buttonD4 = new Button(StringDecoder.getInstance().decode("BRUDOgoOGRsGGUceC0k="), 1);
		buttonD4.setScaleX((GameController.widthScale / GameController.baseScale));
		buttonD4.setScaleY(1);
		buttonD4.setTouchSwallow(true);
		buttonD4.setAnchorPoint(CGPoint.ccp(1f, 0));
		buttonD4.setAnchorPointScale(CGPoint.ccp(1f, 0));
		buttonD4.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonD4.setClickTarget(this, StringDecoder.getInstance().decode("Dw4dMQoUKgMHDwILAQ=="));

		Button buttonSomePlayer = new Button(StringDecoder.getInstance().decode("BRUDOgUABApAHAcJ"), 1);
		buttonSomePlayer.setScaleX((GameController.widthScale / GameController.baseScale));
		buttonSomePlayer.setScaleY(1);
		buttonSomePlayer.setTouchSwallow(true);

		buttonSomePlayer.setAnchorPoint(CGPoint.ccp(0, 0));
		buttonSomePlayer.setAnchorPointScale(CGPoint.ccp(0.5f, 1f));
		buttonSomePlayer.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonSomePlayer.setClickTarget(this, StringDecoder.getInstance().decode("CQQaIgMMDBwtAAANDksA"));


		Button buttonD1 = new Button(StringDecoder.getInstance().decode("AD4PEBYVBgExCwAIEU0LBQtGEg8O"), 1);
		buttonD1.setScaleX((GameController.widthScale / GameController.baseScale));
		buttonD1.setScaleY(1);
		buttonD1.setTouchSwallow(true);
		buttonD1.setAnchorPoint(CGPoint.ccp(1f, 0));
		buttonD1.setAnchorPointScale(CGPoint.ccp(1f, 0));
		buttonD1.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonD1.setClickTarget(this, StringDecoder.getInstance().decode("AAgLESEODQotAAANDksA"));

		CCNode receiveSomeGiftGroup = CCNode.node();

		// Each anchor set earlier is overwritten here with the centre. The positions computed
		// below are therefore centre points.
		buttonD4.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		if (GameController.rankButtonFlag == 1) {
			receiveSomeGiftGroup.addChild(buttonD4);
		}
		buttonSomePlayer.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		receiveSomeGiftGroup.addChild(buttonSomePlayer);
		buttonD1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		if (GameController.giftButtonFlag == 1) {
			receiveSomeGiftGroup.addChild(buttonD1);
		}

		// Buttons are laid out right to left from the group origin with negative x, with a
		// 15*sceneScale gap between neighbours.
		if (GameController.giftButtonFlag != 1 && GameController.rankButtonFlag != 1) {
			buttonSomePlayer.setPosition(receiveSomeGiftGroup.getPosition().x - buttonSomePlayer.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
		} else if (GameController.giftButtonFlag == 1 && GameController.rankButtonFlag == 1) {
			// Both flags on: from right to left the chain is buttonD1, buttonSomePlayer, then
			// buttonD4. Each one is placed half a width plus 15 scaled units left of the previous.
			buttonD1.setPosition(receiveSomeGiftGroup.getPosition().x - buttonSomePlayer.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
			buttonSomePlayer.setPosition(buttonD1.getPosition().x - buttonD1.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
			buttonD4.setPosition(buttonSomePlayer.getPosition().x - buttonSomePlayer.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
		} else {
			// Exactly one flag is on. buttonD1 and buttonD4 share the first slot, but only the one
			// that was added is drawn, and buttonSomePlayer goes left of that slot.
			buttonD1.setPosition(receiveSomeGiftGroup.getPosition().x - buttonD1.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
			buttonD4.setPosition(receiveSomeGiftGroup.getPosition().x - buttonD4.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
			buttonSomePlayer.setPosition(buttonD1.getPosition().x - buttonD1.getContentSize().width / 2 - (15 * GameController.sceneScale), 0);
		}
		receiveSomeGiftGroup.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// A new CCNode has zero content size in cocos2d, so this puts the group's origin at the
		// right edge sw. The negative x values above then line the buttons up leftward from it.
		receiveSomeGiftGroup.setPosition(sw - receiveSomeGiftGroup.getContentSize().width, (10 * GameController.sceneScale));
		addChild(receiveSomeGiftGroup);

		CCSprite shadowBg = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyCwcWNg0JQhkAAg=="));
		shadowBg.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Placed just under the top 45 units: its bottom is 45 + scaled height + 1 below the
		// screen top.
		shadowBg.setPosition(CGPoint.ccp(sw / 2, sh - 45 - shadowBg.getContentSize().height * GameController.sceneScale - 1));
		addChild(shadowBg);

		CCSprite nearestBg = CCSprite.sprite(StringDecoder.getInstance().decode("AD4PEBYVBgExAgwZFgAUDwk="));
		nearestBg.setScaleY(1);
		nearestBg.setAnchorPoint(CGPoint.ccp(0.0f, 0));
		nearestBg.setPosition(CGPoint.ccp(0, sh - 45 - nearestBg.getContentSize().height * GameController.sceneScale - 1));
		addChild(nearestBg, 1);

		// nearestBg is hidden when either bit 0x40 or bit 0x80 of the flags is set. Example: flags
		// 0x80 fails the first test and passes the second.
		if ((GameController.userData.flags & 0x40) > 0) {
			nearestBg.setVisible(false);
		} else if ((GameController.userData.flags & 0x80) > 0) {
			nearestBg.setVisible(false);
		}


		// Hidden until onActivate sees miniGameFlag equal to 1. z order 10 keeps it above the
		// panels while it is dragged.
		miniGameButton = new Button(StringDecoder.getInstance().decode("BRUyCAsPADAJDQQLS14KBg=="), 1);
		miniGameButton.setAnchorPoint(CGPoint.ccp(0, 0));
		miniGameButton.setScaleX((GameController.widthScale / GameController.baseScale));
		// Centred on GameController.miniGameButtonCenter, the point that dragging updates.
		miniGameButton.setPosition(CGPoint.ccp(
				GameController.miniGameButtonCenter.x - miniGameButton.getContentSize().width * GameController.sceneScale / 2,
				GameController.miniGameButtonCenter.y - miniGameButton.getContentSize().height * GameController.sceneScale / 2));
		miniGameButton.setClickTarget(this, StringDecoder.getInstance().decode("CggDDCUABAotAAANDg=="));
		miniGameButton.setVisible(false);
		addChild(miniGameButton, 10);

		// Item ids 5 and 6 select the help and settings cases in onContextMenuClick. z order 95
		// puts the menu above every other child.
		contextMenu = new SideMenu();
		contextMenu.addItem(5, Strings.menuHelp);
		contextMenu.addItem(6, Strings.menuSettings);
		contextMenu.onActivate();
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaIQwAEG0ICA0D"));

		GameController.zeroCounter = 1;

		// effectLayer must exist before renderEffect runs, because renderEffect adds the new
		// sprite to it.
		effectLayer = CCLayer.node();
		addChild(effectLayer, 1);
		// Three frames of 32 by 21 at scale 1, cycled every 0.7 s. The sprite stays hidden until
		// updateLoaBlink starts it.
		Object[] effect = renderEffect(StringDecoder.getInstance().decode("ABMCEBI+BQAPMwEHDUcMCEAYDAY="), 3, 32, 21, 1, 0.7f);
		loaBlinkSprite = (CCSprite) effect[0];
		loaBlinkSprite.setScaleX((GameController.widthScale / GameController.baseScale));
		loaBlinkAction = (CCRepeatForever) effect[1];
	}

	/**
	 * Cuts frameNum frames from the atlas and registers each in the shared CCSpriteFrameCache
	 * under the sprite name followed by 1, 2, 3 and so on. It returns the first-frame sprite and a
	 * repeating animation in an Object array that the caller must cast. frameNum must be at least
	 * 1, since frames.get(0) seeds the sprite.
	 */
	private Object[] renderEffect(String spriteName, int frameNum, float w,
								  float h, float scale, float duration) {
		ArrayList frames = new ArrayList();
		SpriteAtlas atlas = new SpriteAtlas(spriteName, w, h);

		for (int i = 1; i <= frameNum; i++) {
			CCSprite sprite = AtlasUtils.createSpriteFromAtlas(atlas,
					1, i);

			CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
			CCSpriteFrame tempSpriteFrame = CCSpriteFrame.frame(
					sprite.getTexture(), sprite.getTextureRect(),
					CGPoint.zero());
			cache.addSpriteFrame(tempSpriteFrame, (spriteName + i));
			// The frame is read back from the cache so the list holds the instance stored under
			// that key.
			tempSpriteFrame = cache.getSpriteFrame(spriteName + i);

			frames.add(tempSpriteFrame);
		}

		CCSprite sprite = CCSprite.sprite((CCSpriteFrame) frames.get(0));
		sprite.setScale(scale);
		sprite.setVisible(false);
		effectLayer.addChild(sprite);

		// The third CCAnimate argument asks cocos2d to restore the original frame when each cycle
		// ends.
		return new Object[]{
				sprite,
				CCRepeatForever.action(CCAnimate.action(duration,
						CCAnimation.animation(spriteName, frames), true))};
	}

	/**
	 * Shows the node, stops whatever it was running, then runs the given action. updateLoaBlink
	 * passes the same CCRepeatForever every time, so each call restarts it.
	 */
	private void runAction(CCNode n, CCAction a) {
		n.setVisible(true);
		n.stopAllActions();
		n.runAction(a);
	}

	/**
	 * Stops every action on the node and hides it.
	 */
	private void stopAction(CCNode n, CCAction a) {
		n.stopAllActions();
		n.setVisible(false);
	}

	private void updateLoaBlink() {
		if (loaBlinkSprite != null) {
			this.loaBlinkSprite.setPosition(CGPoint.ccp(20,
					GameController.getHeight() - 45 - loaBlinkSprite.getContentSize().height / 2 * GameController.sceneScale));
			runAction(loaBlinkSprite, loaBlinkAction);
		}
	}

	public void OpenFinishedEvent() {
		showEventGame();
	}

	@Override
	public void backToPreviousScreen() {
		GameController.socketConnection.sendTurnBackMainMenu();
		GameController.setScreen(HubScreen.getInstance(), 2);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		this.touchStartPoint = CGPoint.make(event.getX(), event.getY());
		isTapValid = true;
		if (miniGameButton != null) {
			isDraggingGame = false;
			// The touch is converted with ScreenUtils before the hit test against the button's
			// bounding box. The drag branch uses the same conversion.
			CGPoint touchPoint = ScreenUtils.convertToRealCoor(event.getX(), event.getY());
			if (CGRect.containsPoint(miniGameButton.getBoundingBox(), touchPoint)) {
				isDraggingGame = true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// The tolerance is 5 dp converted to pixels, compared with raw event coordinates. If the
		// conversion yields 10, a move of 11 pixels in x ends the tap.
		float touchTolerance = AppDelegate.convertDpToPixel(
				5.0f, AppDelegate.getContext());
		CGPoint ev = CGPoint.make(event.getX(), event.getY());
		// A move past the tolerance in either direction ends the tap and drags the mini game button.
		if (Math.abs((ev.x - this.touchStartPoint.x)) > touchTolerance
				|| Math.abs((ev.y - this.touchStartPoint.y)) > touchTolerance) {
			isTapValid = false;
			if (isDraggingGame) {
				CGPoint localCoor = ScreenUtils.convertToRealCoor(event.getX(), event.getY());

				// keep the dragged mini game button inside the screen area
				if (localCoor.y >= 270) {
					localCoor.y = 270;
				} else if (localCoor.y <= 60) {
					localCoor.y = 60;
				}

				if (localCoor.x >= 470) {
					localCoor.x = 470;
				} else if (localCoor.x <= 20) {
					localCoor.x = 20;
				}

				// The clamped point is stored in GameController, so the button keeps this spot when
				// onEnter or the constructor place it again.
				GameController.miniGameButtonCenter = localCoor;
				miniGameButton.setPosition(CGPoint.ccp(
						GameController.miniGameButtonCenter.x
								- miniGameButton.getContentSize().width
								* GameController.sceneScale / 2,
						GameController.miniGameButtonCenter.y
								- miniGameButton.getContentSize().height
								* GameController.sceneScale / 2));
			}
		} else {
			// Returning to within the tolerance makes the touch a tap again, so a small wobble
			// still counts as a click.
			isTapValid = true;
		}

		return super.ccTouchesMoved(event);
	}

	public void clearTableList() {
	}

	public void closeBxh() {
		// Slides to the closed x over 0.5 s with ease-out rate 4, then runs a named callback. The
		// y is kept as it is.
		CCSequence seq = CCSequence.actions(CCEaseOut.action(CCMoveTo.action(0.5f, CGPoint.ccp(GameController.getWidth() - (bxhPanel.getContentSize().width - 60) * 4 / 7 * GameController.sceneScale, bxhPanel.getPosition().y)), 4.0f),
				CCCallFunc.action(this, StringDecoder.getInstance().decode("BA0CFgcnAAEHHwELAQ==")));
		// Stopping first cancels an open slide that is still running, so the panel never receives
		// two competing moves.
		bxhPanel.stopAllActions();
		bxhPanel.runAction(seq);
	}

	/**
	 * Records the closed state: the toggle button shows sprite 0, and bxhClosed becomes true,
	 * which lets onClickMode switch to mode 2.
	 */
	public void closeFinished() {
		toggleButton.changeSprite(0, 2);
		bxhClosed = true;
	}

	public void createBoard() {
		// The shared InviteTable is set to opponent -1 and create-board mode before setTable, then
		// shown in a new popup on mainLayer.
		InviteTable table = InviteTable.getInstance();
		table.setOpponentId(-1);
		table.setIsCreateBoard(true);
		table.setTable();
		PopupContainer pc = new PopupContainer();
		pc.setPanel(table);
		pc.setTitle(Strings.createBoardTitle);
		pc.showPopup(GameController.mainLayer);
	}

	/**
	 * Sends request 181 with no arguments and no owning screen.
	 */
	public void freeXuClicked(Object sender) {
		GameController.c_request(null, 181, true, null);
	}

	public void giftCodeClicked(Object sender) {
		BuyGiftPanel bgp = BuyGiftPanel.getInstance();
		// Tab 1 opens only when both the gift-code and agent flags are 1. Any other combination
		// opens tab 0.
		if (GameController.giftCodeTabFlag == 1 && GameController.agentTabFlag == 1) {
			bgp.setActiveTab(1);
		} else {
			bgp.setActiveTab(0);
		}
		GameController.c_request(null, 183, true, null);
		// With both flags 0, history page 1 is also requested with code 185. Example: flags 0 and
		// 0 send 183 and then 185 with page 1.
		if (GameController.giftCodeTabFlag == 0 && GameController.agentTabFlag == 0) {
			GameController.historyPage = 1;
			GameController.c_request(null, 185, true, new Object[]{Integer.valueOf(GameController.historyPage)});
		}
	}

	public void gotoRoom(RoomInfo room) {
	}

	public void hopThuClicked(Object sender) {
		// Shows the mailbox notice with -1 as the first argument.
		GameController.showCNotifyMessage(-1, Strings.mailboxNotice, this);
	}

	@Override
	public void messageBoxInputExecute(String textInput) {
		Logger.Log(StringDecoder.getInstance().decode("NTQDRQ8EGhwPCwwsClYtDx4dFiQRSxccEQtMCgBWAwYIAwgHDxw="));
		// Branches on the inherited inputMode: 3 sends the text as chat and clears the editor, 2
		// validates a phone number, and 5 transfers money. Other modes do nothing.
		if (inputMode == 3) {
			GameController.c_request(this, 25, true, new Object[]{textInput});
			GameController.chatTextEditor.setText("");
		} else if (inputMode == 2) {
			// Trimmed before checking, so input made only of spaces is reported as empty rather
			// than invalid.
			String phoneNum = textInput.trim();
			if (phoneNum.length() == 0) {
				GameController.showCNotifyMessage(-1, Strings.phoneEmpty,
						this);
			} else if (!AccountUtils.isPhoneNumber(phoneNum)) {
				GameController.showCNotifyMessage(-1, Strings.phoneInvalid,
						this);
			} else {
				GameController.c_request(this, 40,
						true, new Object[]{phoneNum});
			}
		} else if (inputMode == 5) {
			// Only the player chosen last is held (choosing one clears the others): one transfer.
			if (GameController.transferAgent != null) {
				FreeAccountDialog.c_transferMoney(
						GameController.currentScreen, GameController.transferAgent, textInput,
						GameController.stakeMultiplier);
			}

			if (GameController.transferCaoThu != null) {
				FreeAccountDialog.c_transferMoney(
						GameController.currentScreen, GameController.transferCaoThu, textInput,
						GameController.stakeMultiplier);
			}

			if (GameController.transferPhuHo != null) {
				FreeAccountDialog.c_transferMoney(
						GameController.currentScreen, GameController.transferPhuHo, textInput,
						GameController.stakeMultiplier);
			}

			if (GameController.transferFriend != null) {
				FreeAccountDialog.c_transferMoney(
						GameController.currentScreen, GameController.transferFriend, textInput,
						GameController.stakeMultiplier);
			}
		}
	}

	public void miniGameClick(Object obj) {
		// Acts only for a tap. The PlayerListScreen is activated and its notify box opened, then
		// request 195 goes out with the current roomCurrency.
		if (isTapValid) {
			PlayerListScreen screen = PlayerListScreen.getInstance();
			screen.onActivate();
			screen.openNotifyBox();
			GameController.c_request(this, 195, true, new Object[]{Integer.valueOf(GameController.roomCurrency)});
		}
	}

	public void newGamesClicked(Object sender) {
		// Request 128 always carries the same fixed integer and the byte 1.
		GameController.c_request(null, 128,
				true,
				new Object[]{Integer.valueOf(2000242), Byte.valueOf((byte) 1)});

	}

	@Override
	public void onActivate() {
		// Runs on every show. It starts tutorial 0 if it is not done, refreshes name and balances,
		// reloads the avatar, sets tab and mini game visibility, shows the event banner, and
		// resets the ranking panel to closed.
		super.onActivate();
		if (!GameController.userData.tutorialDone) {
			GameController.showTutorial(0);
		}
		nameLabel.setString(CCLabel.adaptTextByWidth(GameController.userData.nickname, 85, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12));
		xuLabel.setString(AccountUtils.getDisplayAmountOnGame(GameController.userData.coins, '.'));
		rubyLabel.setString(AccountUtils.getDisplayAmountOnGame(GameController.userData.diamond, '.'));

		avatar.resetPhoto(GameController.userData.avatarId);

		// Game ids 2 and 21 hide both mode tabs. Every other game shows them.
		if (GameController.currentGameId == 2 || GameController.currentGameId == 21) {
			tabXu.setVisible(false);
			tabRuby.setVisible(false);
		} else {
			tabXu.setVisible(true);
			tabRuby.setVisible(true);
		}

		// The mini game button is shown only when miniGameFlag is exactly 1.
		if (GameController.miniGameFlag == 1) {
			miniGameButton.setVisible(true);
		} else {
			miniGameButton.setVisible(false);
		}

		showEventGame();
		toggleButton.changeSprite(0, 2);
		// The same closed-position formula as the constructor and closeBxh, placed without
		// animation. bxhClosed is set to match.
		bxhPanel.setPosition(CGPoint.ccp(getWidth() - ((bxhTemplate.getContentSize().width - 60) * 4 / 7 * GameController.sceneScale), (getHeight() / 2 - (GameController.sceneScale * 7))));
		bxhPanel.setVisible(true);
		bxhClosed = true;
	}

	public void onBxhButtonClicked(Object sender) {
		onToggleBxh(sender);
	}

	public void onClickMode(Object sender) {
		// The mode comes from the tapped tab's userData: tabRuby gives 1, tabXu gives 2. Any
		// exception from the cast or parse is swallowed and nothing changes.
		TabButton tab = (TabButton) sender;
		try {
			int mode = Integer.parseInt(tab.getUserData().toString());
			Logger.Log(StringDecoder.getInstance().decode("MyAvRSsvLSo2") + mode);
			Logger.Log(StringDecoder.getInstance().decode("MyAvRQsSKgMBHwAAAmwcCQ==") + bxhClosed);
			// Nothing happens when the tapped mode is already active. Mode 2 also needs the
			// ranking panel closed. Example: roomMode 1 with the panel open, tapping tabXu does
			// nothing.
			if (GameController.roomMode != mode) {
				if (mode == 1) {
					// roomMode is assigned before the request so that request 186 carries the new
					// mode along with the game id, currency and 0.
					GameController.roomMode = mode;
					GameController.c_request(this, 186, true, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(GameController.roomCurrency), Integer.valueOf(GameController.roomMode), Integer.valueOf(0)});
					tabRuby.unSelectTab();
					this.tabXu.unSelectTab();
					tab.setImageSelectTab();
				} else if (mode == 2) {
					if (bxhClosed) {
						GameController.roomMode = mode;
						GameController.c_request(this, 186, true, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(GameController.roomCurrency), Integer.valueOf(GameController.roomMode), Integer.valueOf(0)});
						tabRuby.unSelectTab();
						this.tabXu.unSelectTab();
						tab.setImageSelectTab();
					}
				}
			}
		} catch (Exception e) {
		}

	}

	public void onClickRandom(Object sender) {
		Button b = (Button) sender;
		// mr stays 0 when userData is missing or not a number. Request 179 then sends the game id,
		// -1 and mr.
		int mr = 0;
		try {
			mr = Integer.parseInt(b.getUserData().toString());
		} catch (Exception e) {
		}

		GameController.c_request(this, 179, false, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(-1), Integer.valueOf(mr)});
	}

	public void onClickRoomButton(Object sender) {

		Button b = (Button) sender;
		// The button's userData must be a RoomInfo, and a null value is skipped. gotoRoom has no
		// body in this layer.
		RoomInfo room = (RoomInfo) b.getUserData();
		if (room != null) {
			gotoRoom(room);
		}
	}

	public void onClickRoomNew(Object sender) {
	}

	public void onContextMenuClick(Object sender) {
		SideMenu menu = (SideMenu) sender;

		// Ids 2 to 5 send requests. Id 6 shows the settings popup locally, and any other id does
		// nothing.
		switch (menu.selectedId) {
			case 2:
				GameController.c_request(this, 10,
						false, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(-1)});
				break;
			case 3:
				GameController.c_request(this, 55,
						true, null);
				break;
			case 4:
				// The shared settings panel is reset to page 0 with showAll off before request 45
				// carries the same page and flag.
				RoomSettingsPanel rsp = RoomSettingsPanel.getInstance();
				rsp.pageIndex = 0;
				rsp.showAll = false;
				rsp.setParentScreen(this);
				GameController.c_request(this, 45,
						true, new Object[]{Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(GameController.currentGameId)});
				break;
			case 5:
				GameController.c_request(this, 46,
						true, new Object[]{Integer.valueOf(GameController.currentGameId)});
				break;
			case 6:
				// The settings popup is shown locally without a request. The shared SettingsPanel
				// gets a callback for when the box closes.
				PopupContainer pc = new PopupContainer();
				SettingsPanel sp = SettingsPanel.getInstance();
				pc.setPanel(sp);
				pc.setClosedBoxTarget(sp, StringDecoder.getInstance().decode("CA89ChIUGT8PAgwCJkILEgsM"));
				pc.showPopup(GameController.mainLayer);
				break;
		}
	}

	public void onCreateBoardBtnClick(Object sender) {
		createBoard();
	}

	@Override
	public void onEnter() {
		super.onEnter();

		titleLabel.setString(GameCatalog.getGameTitle(GameController.currentGameId)
				+ StringDecoder.getInstance().decode("SUFF") + GameController.retryCount + ")");
		titleDecoration.setPosition(CGPoint.ccp(titleLabel.getPosition().x + ((titleLabel.getContentSize().width - 20) * GameController.sceneScale),
				titleLabel.getPosition().y + ((titleDecoration.getContentSize().height / 3) * GameController.sceneScale)));
		if (lastRoomId != GameController.currentGameId) {
			GameController.zeroCounter = 1;
			lastRoomId = GameController.currentGameId;
		}

		// Tab index follows roomCurrency: 1 selects tab 0 (ruby list), any other value selects tab
		// 1 (xu list). This matches the order of addTabCenterBottom.
		if (GameController.roomCurrency == 1) {
			tabBar.setActiveTab(0);
		} else {
			tabBar.setActiveTab(1);
		}

		// Mode 1 highlights tabRuby and any other mode highlights tabXu, matching the userData
		// that onClickMode reads.
		if (GameController.roomMode == 1) {
			this.tabRuby.setImageSelectTab();
			this.tabXu.unSelectTab();
		} else {
			this.tabRuby.unSelectTab();
			this.tabXu.setImageSelectTab();
		}

		// Removes the event button and label by the tags showEventGame gives them. onEnter itself
		// does not add them back.
		GameController.mainLayer.removeChildByTag(3189792, true);
		this.removeChildByTag(3189793, true);
		// Only nextScreenMode 2 hides the ranking panel here. onActivate makes it visible again.
		if (GameController.nextScreenMode == 2) {
			bxhPanel.setVisible(false);
		}

		// Uses the stored centre, so a position set by dragging survives leaving and re-entering
		// the screen.
		miniGameButton.setPosition(CGPoint.ccp(GameController.miniGameButtonCenter.x - miniGameButton.getContentSize().width * GameController.sceneScale / 2,
				GameController.miniGameButtonCenter.y - miniGameButton.getContentSize().height * GameController.sceneScale / 2));
		updateLoaBlink();
	}

	public void onHelpBtnClick(Object sender) {
		// The same request 46 with the game id as context menu id 5.
		GameController.c_request(this, 46,
				true, new Object[]{Integer.valueOf(GameController.currentGameId)});
	}

	public void onICPhotoClicked(Object sender) {
		// Request 18 carries the player's own user id.
		GameController.c_request(null, 18,
				true, new Object[]{Integer.valueOf(GameController.userData.id)});
	}

	public void onInvitePlayBtnClick(Object sender) {
		// The same request 55 with no arguments as context menu id 3.
		GameController.c_request(this, 55,
				true, null);
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		// The menu button toggles the side menu, passing the sender through.
		contextMenu.onToggleMenu(sender);
	}

	public void onNewRoomRubyItemSelected(Object sender) {
		ListItem listItem = null;
		// Every unselected item has its move cancelled first, so only the chosen row stays
		// shifted.
		for (Object item : rubyItemList.getListItem()) {
			listItem = (ListItem) item;
			if (!listItem.selected) {
				listItem.cancelMove();
			}
		}
		// With no selection nothing is sent. Otherwise request 187 carries the game id and the
		// room item's id.
		RoomItem ri = (RoomItem) rubyItemList.selectedItem;
		if (ri != null) {
			Logger.Log(StringDecoder.getInstance().decode("JSQ5MyMtPCo=") + ri.name);
			GameController.c_request(this, 187, false, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(ri.id)});
		}
	}

	public void onNewRoomXuItemSelected(Object sender) {
		ListItem listItem = null;
		// The same flow as the ruby list. Both lists send the same request 187, so the server
		// tells them apart only by room id.
		for (Object item : xuItemList.getListItem()) {
			listItem = (ListItem) item;
			if (!listItem.selected) {
				listItem.cancelMove();
			}
		}
		RoomItem ri = (RoomItem) xuItemList.selectedItem;
		if (ri != null) {
			Logger.Log(StringDecoder.getInstance().decode("JSQ5MyMtPCo=") + ri.name);

			GameController.c_request(this, 187, false, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(ri.id)});
		}
	}

	public void onOptionMenuInvite(Object sender) {
		OptionMenu menu = (OptionMenu) sender;

		// When the current screen is a GameCatalog, the invite goes through that screen. Otherwise
		// FreeAccountDialog sends it by the chosen id.
		if (GameController.currentScreen instanceof GameCatalog) {
			GameCatalog s = (GameCatalog) GameController.currentScreen;
			s.sendInvitePlayer(menu.selectedId);
		} else {
			FreeAccountDialog.invitePlayerById(this, menu.selectedId);
		}
	}

	public void onPlayRandomBtnClick(Object sender) {
		// The same request 10 with the game id and -1 as context menu id 2.
		GameController.c_request(this, 10,
				false, new Object[]{Integer.valueOf(GameController.currentGameId), Integer.valueOf(-1)});
	}

	public void onTableUpdateBtnClick(Object sender) {
		// Request 11 with no arguments.
		GameController.c_request(this, 11,
				true, null);
	}

	public void onToggleBxh(Object sender) {
		float sw = GameController.getWidth();
		Logger.Log("sw" + sw);
		Logger.Log("X " + bxhPanel.getPosition().x);
		Logger.Log(StringDecoder.getInstance().decode("IyQhMSMt") + (sw - ((bxhPanel.getContentSize().width - 60) / 2 * GameController.sceneScale)));

		// Decides by the current x rather than bxhClosed. At or right of the closed x the panel
		// opens; otherwise it closes. Example: closed x 400, the panel at 400 opens and at 340
		// closes. Mid-slide, the current x decides.
		if (bxhPanel.getPosition().x >= sw - ((bxhPanel.getContentSize().width - 60) * 4 / 7 * GameController.sceneScale)) {
			openBxh();
		} else {
			closeBxh();
		}
	}

	public void openBxh() {
		float sw = GameController.getWidth();
		// Plays sound 16 before sliding. Closing plays no sound.
		AppSettings.playSound(16);

		// Open position shows the whole (width - 60). Example: width 200, sceneScale 1, sw 480
		// gives x = 340. The callback after the slide runs by name once the move ends.
		CCSequence seq = CCSequence.actions(CCEaseOut.action(CCMoveTo.action(0.5f, CGPoint.ccp(sw - (bxhPanel.getContentSize().width - 60) * GameController.sceneScale, bxhPanel.getPosition().y)), 4.0f),
				CCCallFunc.action(this, StringDecoder.getInstance().decode("CBEICyQIBwYdBAwK")));
		// Stopping first cancels a close slide in progress.
		bxhPanel.stopAllActions();
		bxhPanel.runAction(seq);
	}

	public void openFinished() {
		// Records the open state: sprite 1 on the toggle button, and bxhClosed false, which blocks
		// mode 2 in onClickMode.
		toggleButton.changeSprite(1, 2);
		bxhClosed = false;
	}

	public void plusMoneyClicked(Object sender) {
		// The shared ShopPanel opens on tab 0 before request 5.
		ShopPanel p = ShopPanel.getInstance();
		p.setActiveTab(0);
		GameController.c_request(null, 5,
				true, null);
	}

	public void ruongQuyClicked(Object sender) {
		Logger.Log(StringDecoder.getInstance().decode("JC0kJilBOzohIi5ONHs9"));
		// The shared TreasureChestPanel opens on tab 0 before request 191.
		TreasureChestPanel tcp = TreasureChestPanel.getInstance();
		tcp.setActiveTab(0);
		GameController.c_request(null, 191,
				true, null);
	}

	public void setChoosenRoomGame(boolean b) {

	}

	public void setListBxhPlayer(BxhPlayer[] list) {
		// Copies the array in order into a Vector for the list view. An empty array gives an empty
		// list, and the currency icon is still updated.
		Vector data = new Vector();

		for (BxhPlayer dd : list) {
			data.add(dd);
		}
		bxhList.setList(data, bxhTemplate);

		// The currency icon follows roomCurrency: 1 shows the ruby icon, anything else shows the
		// xu icon.
		if (GameController.roomCurrency == 1) {
			rubyIcon.setVisible(true);
			xuIcon.setVisible(false);
		} else {
			rubyIcon.setVisible(false);
			xuIcon.setVisible(true);
		}
	}

	public void setRoomList(Vector desDt, Vector newRuby, Vector newXu) {
	}

	public void setRoomListNew(Vector newRuby, Vector newXu) {
		// An empty vector leaves that list unchanged. If both lists are non-empty, roomCurrency
		// ends at 2 because the xu list is handled last. If both are empty, roomCurrency keeps its
		// old value.
		if (newRuby.size() > 0) {
			// The old rows and their scheduled actions are removed before the new list is set and
			// activated.
			rubyItemList.removeAllChildren(true);
			rubyItemList.cleanup();
			rubyItemList.setList(newRuby, panelBackground);
			rubyItemList.onActivate();
			GameController.roomCurrency = 1;
		}
		if (newXu.size() > 0) {
			xuItemList.removeAllChildren(true);
			xuItemList.cleanup();
			xuItemList.setList(newXu, panelBackground);
			xuItemList.onActivate();
			GameController.roomCurrency = 2;
		}
		// The bottom tab follows roomCurrency as in onEnter, which a reply on this screen skips.
		tabBar.setActiveTab(GameController.roomCurrency == 1 ? 0 : 1);
	}

	public void showEventGame() {
		// Rebuilds the event banner from the inherited eventItemData: a transparent button sized
		// to the icon, centred at the screen top on mainLayer, plus a title label at x 60 on this
		// layer.
		System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUw=="));
		// Old event nodes are removed first, so repeated calls never stack a second button or
		// label. Nothing new is added when eventItemData is null.
		GameController.mainLayer.removeChildByTag(3189792, true);
		this.removeChildByTag(3189793, true);
		if (eventItemData != null) {
			System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUA=="));

			CCSprite s = CCSprite.sprite(eventItemData.iconName);
			// A colour with alpha 0 gives a button with no visible fill; only the icon size
			// matters.
			EventButton eb = new EventButton(ccColor4B.ccc4(0, 0, 0, 0), s.getContentSize().width, s.getContentSize().height);
			eb.setEventItem(eventItemData);
			eb.setTag(3189792);
			s.setAnchorPoint(CGPoint.ccp(0, 0));
			s.setPosition(CGPoint.ccp(0, 0));
			eb.setPosition(CGPoint.ccp(GameController.getWidth() / 2 - (eb.getContentSize().width * GameController.sceneScale / 2), GameController.getHeight() - eb.getContentSize().height * GameController.sceneScale));
			GameController.mainLayer.addChild(eb, 10);

			CCRepeatForever er = CCRepeatForever.action(CCSequence.actions(CCFadeIn.action(0.5f), CCDelayTime.action(0.5f), CCFadeIn.action(0.5f), CCDelayTime.action(5), CCFadeOut.action(0.5f)));

			CCLabel label = CCLabel.makeLabel(eventItemData.title, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
			label.setTag(3189793);
			label.setAnchorPoint(0, 0);
			label.setPosition(CGPoint.ccp(60, getHeight() - 45 - label.getContentSize().height * GameController.sceneScale - 3));
			this.addChild(label);

			System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUQ=="));

			float originalX = label.getPosition().x;
			// The room for the title is the screen width times uiScale, minus 120.
			float availableWidth = GameController.getWidth() * GameController.uiScale - 120;
			boolean tooWide = false;
			if (label.getContentSize().width > availableWidth) {
				tooWide = true;
			}
			System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIVg=="));

			// scroll labels that are wider than the available space
			if (tooWide) {
				System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIVw=="));

				// deltaChange is how far the text overflows. It sets the slide time below.
				float deltaChange = label.getContentSize().width - availableWidth;

				label.cleanup();

				label.setPosition(CGPoint.ccp(originalX, label.getPosition().y));

				float offsetX = -(label.getContentSize().width * GameController.sceneScale);
				// One pass: slide left over deltaChange*3/170 seconds, pause 3 s, then return to
				// originalX in 1 s. The target leaves the label's right end at originalX +
				// availableWidth*sceneScale. Example: originalX 60, availableWidth 300, width 400,
				// sceneScale 1 gives a 1.76 s slide to x = 300 - 400 + 60 = -40, so the right end
				// stops at 360.
				label.runAction(CCRepeatForever.action(CCSequence.actions(CCMoveTo.action(deltaChange * 3 / 170, CGPoint.ccp(availableWidth * GameController.sceneScale + offsetX + originalX, label.getPosition().y)),
						CCDelayTime.action(3), CCMoveTo.action(1, CGPoint.ccp(originalX, label.getPosition().y)))));
			}
		}
	}

	public void updateBalanceLabel() {
		// Both balances are formatted with '.' as the separator, as in onActivate.
		xuLabel.setString(AccountUtils.getDisplayAmountOnGame(GameController.userData.coins, '.'));
		rubyLabel.setString(AccountUtils.getDisplayAmountOnGame(GameController.userData.diamond, '.'));
	}

	public void updateCofferInfo(String cofferHint, String jpLabel, int cofferAmount) {
		// cofferHint and jpLabel must be non-null, since both are upper-cased. The amount uses
		// getDisplayAmount rather than the in-game variant used for the balances.
		Logger.Log(StringDecoder.getInstance().decode("MjEpJDYkST07IycpNHs9QSIpIEE9fDUg"));
		this.cofferTextBox.setText(cofferHint.toUpperCase());
		this.cofferSubLabel.setString(jpLabel.toUpperCase());
		this.cofferAmountLabel.setString(AccountUtils.getDisplayAmount(cofferAmount, '.'));
		cofferIcon.setPosition(CGPoint.ccp(cofferAmountLabel.getPosition().x + (cofferAmountLabel.getContentSize().width + 5) * GameController.sceneScale, cofferAmountLabel.getPosition().y));
	}
}
