package big.game.group;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Vector;

import codec.StringDecoder;
import core.AppSettings;
import core.GameCatalog;
import ui2.AtlasSource;
import ui.Button;
import ui2.ClickableNode;
import ui.EventButton;
import ui.GiftListView;
import ui2.ItemList;
import ui2.ListItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.SideMenu;
import ui.TabButton;
import ui.TabView;
import utils.CoordHelper;
import utils.Logger;
import utils.SpriteHelper;

/**
 * Group room screen: balance header, ruby/xu room lists, coffer panel, a ranking panel sliding
 * from the right, gift buttons and a draggable mini game button.
 */
public class GroupRoomLayer extends BaseLayer {

	private static GroupRoomLayer instance = null;
	public static p.a.h.d_2 roomHintLabel;
	public static p.a.h.d_2 titleLabel;
	p.a.h.d_2 nameLabel;
	p.a.h.d_2 xuLabel;
	p.a.h.d_2 rubyLabel;

	AvatarNode avatar;

	TabButton tabXu;
	TabButton tabRuby;


	private ItemList rubyItemList;
	private ItemList xuItemList;
	TabView tabBar;

	public static p.a.h.d_2 cofferSubLabel;
	public static RichTextLabel cofferTextBox;
	public static p.a.h.d_2 cofferAmountLabel;
	public static p.a.h.j_2 cofferIcon;
	public static p.a.h.h_2 cofferAmountRow;
	public static Button cofferButton;

	p.a.h.j_2 bxhTemplate;
	p.a.h.j_2 panelBackground;
	p.a.h.j_2 titleDecoration;
	p.a.h.j_2 rubyIcon;
	p.a.h.j_2 xuIcon;
	p.a.h.h_2 bxhPanel;
	Button toggleButton;
	Button miniGameButton;
	private GiftListView bxhList;
	boolean bxhClosed;
	private SideMenu contextMenu;
	private p.a.h.j_2 loaBlinkSprite;
	private p.a.a.a.c_2 loaBlinkAction;
	private p.a.h.h_2 effectLayer;
	private p.a.m.c_2 touchStartPoint;
	public static boolean isTapValid;
	public static boolean isDraggingGame;
	private int lastRoomId = -1;

	private static final int[] amountSteps = new int[]{50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000};

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Created lazily on first call. After clearInstance the next call builds a fresh layer.
	 */
	public static GroupRoomLayer getInstance() {
		if (instance == null) {
			instance = new GroupRoomLayer();
		}
		return instance;
	}

	public GroupRoomLayer() {
		screenType = 2;
		p.a.h.j_2 sprite = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("CwYyBwVPGQEJ"));

		float sw = getWidth();
		float sh = getHeight();

		sprite.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		sprite.setPosition(p.a.m.c_2.ccp(sw / 2, sh / 2));
		addChild(sprite);

		sprite = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BQ4ZEQ0MNh8PAgwCS14KBg=="));

		sprite.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		sprite.setPosition(p.a.m.c_2.ccp(0, 0));
		this.addChild(sprite);

		p.a.h.j_2 pbg = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BhcMEQMTNh8PAgwCS14KBg=="));
		// The X factor is scaleY/scaleX, e.g. 1.5/1.2 = 1.25. This pattern is repeated on most
		// sprites below.
		pbg.setScaleX((GameContext.scaleY / GameContext.scaleX));
		pbg.setScaleY(1);
		pbg.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		pbg.setPosition(p.a.m.c_2.ccp(6, 6));
		sprite.addChild(pbg);

		avatar = new AvatarNode(GameContext.userData.avatar, StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
		avatar.setCSize(p.a.m.f_2.make(GameContext.uiScale * 38, GameContext.uiScale * 38));
		ClickableNode cNode = new ClickableNode(avatar);
		cNode.setScaleX((GameContext.scaleY / GameContext.scaleX));
		cNode.setScaleY(1);
		cNode.setClickTarget(this, StringDecoder.getInstance().decode("CA8kJjIJBhsBLwUHBkUBBQ=="));
		cNode.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		cNode.setPosition(p.a.m.c_2.ccp(7, 7));
		sprite.addChild(cNode);


		p.a.h.j_2 bg2 = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
		bg2.setScaleX((GameContext.scaleY / GameContext.scaleX));
		bg2.setTextureRect(p.a.m.d_2.make(0, 0, bg2.getContentSize().a, bg2.getContentSize().b));
		bg2.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		bg2.setPosition(p.a.m.c_2.ccp(50, 35));
		sprite.addChild(bg2);

		p.a.h.j_2 catsub = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAPDwpAFUAD"));
		catsub.setScaleX((GameContext.scaleY / GameContext.scaleX));
		catsub.setTextureRect(p.a.m.d_2.make(0, 0, catsub.getContentSize().a, catsub.getContentSize().b));
		catsub.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		catsub.setPosition(p.a.m.c_2.ccp(48, 36));
		sprite.addChild(catsub);

		nameLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 11);
		nameLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		nameLabel.setPosition(p.a.m.c_2.ccp(60, 35));
		nameLabel.setColor(p.a.m.j_2.ccc3(192, 129, 251));
		sprite.addChild(nameLabel);

		p.a.h.j_2 bg3 = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
		bg3.setScaleX((GameContext.scaleY / GameContext.scaleX));
		bg3.setTextureRect(p.a.m.d_2.make(0, 0, bg3.getContentSize().a, bg3.getContentSize().b));
		bg3.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		bg3.setPosition(p.a.m.c_2.ccp(50, 19));
		sprite.addChild(bg3);

		p.a.h.j_2 cnysub = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
		cnysub.setScaleX((GameContext.scaleY / GameContext.scaleX));
		cnysub.setTextureRect(p.a.m.d_2.make(0, 0, cnysub.getContentSize().a, cnysub.getContentSize().b));
		cnysub.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		cnysub.setPosition(p.a.m.c_2.ccp(48, 20));
		sprite.addChild(cnysub);

		xuLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
		xuLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		xuLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		xuLabel.setPosition(p.a.m.c_2.ccp(60, 19));
		sprite.addChild(xuLabel);



		Button buttonPlusLogged = new Button(StringDecoder.getInstance().decode("Fw0YAj0SBA4CAEceC0k="), 1);
		buttonPlusLogged.setTouchSwallow(true);
		buttonPlusLogged.setScaleX((GameContext.scaleY / GameContext.scaleX));
		buttonPlusLogged.setAnchorPoint(p.a.m.c_2.ccp(0f, 0));
		// Placed 55 units in from the right end of bg3. Example: bg3 at x 50, width 120, viewScale
		// 1 gives x 115.
		buttonPlusLogged.setPosition(p.a.m.c_2.ccp((bg3.getPosition().a + (bg3.getContentSize().a - 55) * GameContext.viewScale), 19));
		buttonPlusLogged.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonPlusLogged.setClickTarget(this, StringDecoder.getInstance().decode("Fw0YFi8OBwoXLwUHBkUBBQ=="));
		sprite.addChild(buttonPlusLogged);

		// Bit 0x40 of the user flags hides the plus buttons, the balance rows and the buy button.
		// Every check below uses the same bit.
		if ((GameContext.userData.flags & 0x40) > 0) {
			buttonPlusLogged.setVisible(false);
		}

		p.a.h.j_2 bg4 = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
		bg4.setScaleX((GameContext.scaleY / GameContext.scaleX));
		bg4.setTextureRect(p.a.m.d_2.make(0, 0, bg4.getContentSize().a, bg4.getContentSize().b));
		bg4.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		bg4.setPosition(p.a.m.c_2.ccp(50, 4));
		sprite.addChild(bg4);

		p.a.h.j_2 caTheysub = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="));
		caTheysub.setScaleX((GameContext.scaleY / GameContext.scaleX));
		caTheysub.setTextureRect(p.a.m.d_2.make(0, 0, caTheysub.getContentSize().a, caTheysub.getContentSize().b));
		caTheysub.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		caTheysub.setPosition(p.a.m.c_2.ccp(48, 5));
		sprite.addChild(caTheysub);

		rubyLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
		rubyLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		rubyLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		rubyLabel.setPosition(p.a.m.c_2.ccp(60, 4));
		sprite.addChild(rubyLabel);

		Button buttonPlusRuby = new Button(StringDecoder.getInstance().decode("Fw0YAj0SBA4CAEceC0k="), 1);
		buttonPlusRuby.setTouchSwallow(true);

		buttonPlusRuby.setScaleX((GameContext.scaleY / GameContext.scaleX));
		buttonPlusRuby.setAnchorPoint(p.a.m.c_2.ccp(0f, 0));
		buttonPlusRuby.setPosition(p.a.m.c_2.ccp((bg4.getPosition().a + (bg4.getContentSize().a - 55) * GameContext.viewScale), 4));
		buttonPlusRuby.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonPlusRuby.setClickTarget(this, StringDecoder.getInstance().decode("Fw0YFi8OBwoXLwUHBkUBBQ=="));
		sprite.addChild(buttonPlusRuby);

		if ((GameContext.userData.flags & 0x40) > 0) {
			buttonPlusRuby.setVisible(false);
		}

		if ((GameContext.userData.flags & 0x40) > 0) {
			cnysub.setVisible(false);
			xuLabel.setVisible(false);
			caTheysub.setVisible(false);
			rubyLabel.setVisible(false);
		}

		Button buytotalcoin = new Button(StringDecoder.getInstance().decode("BRUDOgwAGRcbQhkAAg=="), 1);
		buytotalcoin.setTouchSwallow(true);
		buytotalcoin.setScaleX((GameContext.scaleY / GameContext.scaleX));
		buytotalcoin.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.0f));
		buytotalcoin.setAnchorPointScale(p.a.m.c_2.ccp(0.5f, 0.0f));
		buytotalcoin.setPosition(p.a.m.c_2.ccp(sw / 2 - (buytotalcoin.getContentSize().a / 2 * GameContext.viewScale), 15 * GameContext.viewScale));
		buytotalcoin.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buytotalcoin.setTitleBuyMoney("" + StringDecoder.getInstance().decode("LiVX") + GameContext.userData.userId, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10, p.a.m.j_2.ccc3(184, 64, 13));
		buytotalcoin.setClickTarget(this, StringDecoder.getInstance().decode("Fw0YFi8OBwoXLwUHBkUBBQ=="));
		addChild(buytotalcoin, 1);

		if ((GameContext.userData.flags & 0x40) > 0) {
			buytotalcoin.setVisible(false);
		}

		panelBackground = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("FQ4CCD0DCAwFCxsBEEAAPggaDQ8dAAQHAg=="));
		panelBackground.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		panelBackground.setScaleX((GameContext.scaleY / GameContext.scaleX) * 1.1f);
		panelBackground.setPosition(p.a.m.c_2.ccp(sw / 2, ((sh / 2) + 18 * GameContext.viewScale)));
		addChild(panelBackground);

		titleLabel = p.a.h.d_2.makeLabel(GameCatalog.getGameTitle(GameContext.currentStateId) + StringDecoder.getInstance().decode("T1NcUFRBSU9OTEA="), StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11);
		titleLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		titleLabel.setPosition(p.a.m.c_2.ccp(
				panelBackground.getPosition().a - ((panelBackground.getContentSize().a / 2 - 38) * GameContext.viewScale),
				panelBackground.getPosition().b + ((panelBackground.getContentSize().b / 2 - 40) * GameContext.viewScale)));
		titleLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		addChild(titleLabel);

		titleDecoration = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("DgICCz0JHAIPAkceC0k="));
		titleDecoration.setScaleX((GameContext.scaleY / GameContext.scaleX));
		titleDecoration.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		titleDecoration.setPosition(p.a.m.c_2.ccp(titleLabel.getPosition().a + ((titleLabel.getContentSize().a - 10) * GameContext.viewScale),
				titleLabel.getPosition().b + ((titleDecoration.getContentSize().b / 2) * GameContext.viewScale)));
		addChild(titleDecoration);

		tabXu = new TabButton(StringDecoder.getInstance().decode("EwAPOhEOBQBAHAcJ"), "", p.a.m.j_2.ccc3(255, 255, 255), p.a.m.j_2.ccc3(255, 255, 255));
		// User data 2 and 1 are the modes that onClickMode parses and sends. Changing them changes
		// the request.
		tabXu.setUserData(2);
		tabXu.setContentSize(p.a.m.f_2.make(tabXu.getContentSize().a, tabXu.getContentSize().b));
		tabXu.setAnimatedWhenClick(false);
		tabXu.unSelectTab();
		tabXu.setPosition(p.a.m.c_2.ccp(panelBackground.getPosition().a
						+ ((((panelBackground.getContentSize().a / 2) - tabXu.getContentSize().a) - 10) * GameContext.viewScale),
				panelBackground.getPosition().b + ((panelBackground.getContentSize().b / 2 - 50) * GameContext.viewScale)));
		tabXu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAw="));
		addChild(tabXu);

		tabRuby = new TabButton(StringDecoder.getInstance().decode("EwAPOhYUDQBAHAcJ"), "", p.a.m.j_2.ccc3(255, 255, 255), p.a.m.j_2.ccc3(255, 255, 255));
		tabRuby.setUserData(1);
		tabRuby.setContentSize(p.a.m.f_2.make(tabRuby.getContentSize().a, tabRuby.getContentSize().b));
		tabRuby.setAnimatedWhenClick(false);
		tabRuby.setPosition(p.a.m.c_2.ccp(
				tabXu.getPosition().a - (tabXu.getContentSize().a * GameContext.viewScale),
				panelBackground.getPosition().b + ((panelBackground.getContentSize().b / 2 - 50) * GameContext.viewScale)));
		tabRuby.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQsCAiIBCAw="));
		tabRuby.setImageSelectTab();
		addChild(tabRuby);

		rubyItemList = new ItemList(3, panelBackground, -4, 2, 20, 0);
		rubyItemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8jABUzBgADPhwMHGcQBAM7Bw0MTQAMAQ=="));
		rubyItemList.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		rubyItemList.setPosition(p.a.m.c_2.ccp(sw / 2 * GameContext.viewScale, 0));


		xuItemList = new ItemList(3, panelBackground, -4, 2, 20, 0);
		xuItemList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8jABUzBgADNBwnEUsJMgsEBwIdSxA="));
		xuItemList.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		xuItemList.setPosition(p.a.m.c_2.ccp(sw / 2 * GameContext.viewScale, 0));


		roomHintLabel = p.a.h.d_2.makeLabel(Strings.roomHint, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
		roomHintLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		roomHintLabel.setPosition(p.a.m.c_2.ccp(sw / 2, 120));
		roomHintLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
		roomHintLabel.setVisible(false);
		panelBackground.addChild(roomHintLabel);

		tabBar = new TabView(StringDecoder.getInstance().decode("FQ4CCD0DCAwFCxsBEEAAPggaDQ8dAAQHAg=="), StringDecoder.getInstance().decode("BAkCCwAABzAaDQtAFUAD"), 12);
		tabBar.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		tabBar.setPosition(p.a.m.c_2.ccp((sw - panelBackground.getContentSize().a + 77) / 2 * GameContext.viewScale, panelBackground.getPosition().b - (panelBackground.getContentSize().b / 2) * GameContext.viewScale));
		tabBar.addTabCenterBottom(Strings.rubyTab, rubyItemList, 0, StringDecoder.getInstance().decode("BAkCCwAABzAaDQtAFUAD"));
		tabBar.addTabCenterBottom(Strings.xuTab, xuItemList, 1, StringDecoder.getInstance().decode("BAkCCwAABzAaDQtcS14KBg=="));
		tabBar.onActivate();
		addChild(tabBar);

		cofferButton = new Button(StringDecoder.getInstance().decode("CQ4yDRc+Cw4AAgwcS14KBg=="), 2);
		cofferButton.setScaleX((GameContext.scaleY / GameContext.scaleX));
		cofferButton.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
		cofferButton.setPosition(p.a.m.c_2.ccp(0, (cofferButton.getContentSize().b / 2 - 20) * GameContext.viewScale));
		cofferButton.setClickTarget(this, StringDecoder.getInstance().decode("FRQCCwUwHBYtAAANDksA"));

		p.a.h.h_2 cofferPanel = p.a.h.h_2.node();
		cofferPanel.setContentSize(cofferButton.getContentSize());
		cofferPanel.setAnchorPoint(p.a.m.c_2.ccp(0f, 0.5f));
		cofferPanel.setPosition(p.a.m.c_2.ccp(-4 * GameContext.viewScale, sh / 2 * GameContext.viewScale));
		cofferPanel.addChild(cofferButton);

		cofferTextBox = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), p.a.m.j_2.ccc3(255, 255, 255), 8, cofferButton.getContentSize().a - 80, 50, 3);
		cofferTextBox.setMargin(0, 0);
		cofferTextBox.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		cofferTextBox.setEmoParse(true);
		cofferTextBox.setTextAlign(4);
		cofferTextBox.setText(StringDecoder.getInstance().decode("NOG6vk0N4bqNFEk84buNAgFON+G7vQoGTh7CgkFb"));
		cofferTextBox.setPosition(p.a.m.c_2.ccp((cofferButton.getContentSize().a - 40) / 2 * GameContext.viewScale, (cofferButton.getContentSize().b / 2 + 170) * GameContext.viewScale));
		cofferPanel.addChild(cofferTextBox);

		cofferSubLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 11);
		cofferSubLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		cofferSubLabel.setPosition(p.a.m.c_2.ccp((cofferButton.getContentSize().a - 40) / 2 * GameContext.viewScale, (cofferButton.getContentSize().b / 2 + 220) * GameContext.viewScale));
		cofferPanel.addChild(cofferSubLabel);


		cofferIcon = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
		cofferIcon.setAnchorPoint(p.a.m.c_2.ccp(0f, 0.5f));
		cofferIcon.setScaleX((GameContext.scaleY / GameContext.scaleX));


		cofferAmountLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 15);
		cofferAmountLabel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
		cofferAmountLabel.setColor(p.a.m.j_2.ccc3(238, 232, 170));

		cofferAmountRow = p.a.h.h_2.node();
		cofferAmountRow.setContentSize(p.a.m.f_2.make(cofferButton.getContentSize().a, cofferAmountLabel.getContentSize().b * 2f));
		cofferAmountRow.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.0f));
		cofferAmountRow.addChild(cofferAmountLabel);
		cofferAmountRow.addChild(cofferIcon);
		cofferAmountRow.setPosition(cofferButton.getContentSize().a / 2 * GameContext.viewScale, cofferButton.getContentSize().b / 2 * GameContext.viewScale);

		cofferAmountLabel.setPosition(p.a.m.c_2.ccp(30 * GameContext.viewScale, 20 * GameContext.viewScale));
		// The icon sits 5 units after the end of the amount text. Example: label x 30, width 60,
		// viewScale 1 gives x 95. It must be placed again whenever the text changes.
		cofferIcon.setPosition(p.a.m.c_2.ccp(cofferAmountLabel.getPosition().a + (cofferAmountLabel.getContentSize().a + 5) * GameContext.viewScale, cofferAmountLabel.getPosition().b));

		cofferPanel.addChild(cofferAmountRow);
		addChild(cofferPanel);

		//bxh
		bxhTemplate = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BQYyBxoJRx8ACw=="));
		bxhTemplate.setScaleX((GameContext.scaleY / GameContext.scaleX));
		bxhTemplate.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		bxhTemplate.setPosition(p.a.m.c_2.ccp(0, 0));

		bxhPanel = p.a.h.h_2.node();
		bxhPanel.setContentSize(bxhTemplate.getContentSize());
		bxhPanel.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
		float bxw = bxhTemplate.getContentSize().a;
		// Closed position: only 4/7 of (width - 60) sticks out from the right edge. Example: width
		// 200, viewScale 1, sw 480 gives x = 480 - 80 = 400. closeBxh, onActivate and onToggleBxh
		// use this same formula and must stay in step with it.
		bxhPanel.setPosition(p.a.m.c_2.ccp(sw - ((bxw - 60) * 4 / 7 * GameContext.viewScale), sh / 2 - (7) * GameContext.viewScale));
		bxhPanel.addChild(bxhTemplate);

		bxhList = new GiftListView(bxhTemplate, 0, 0, 36, 22);
		bxhList.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		bxhList.setPosition(p.a.m.c_2.ccp(0, 0));
		bxhPanel.addChild(bxhList);

		toggleButton = new Button(StringDecoder.getInstance().decode("BQkVOgAVBzADAxsBC0lKEQAP"), 0, 2);
		toggleButton.setScaleX((GameContext.scaleY / GameContext.scaleX));
		toggleButton.setPosition(p.a.m.c_2.ccp(3 * GameContext.viewScale, (bxhTemplate.getContentSize().b - toggleButton.getContentSize().b - 2) * GameContext.viewScale));
		toggleButton.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		toggleButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8vHQojHBsaAwctCUcHCgsM"));
		bxhPanel.addChild(toggleButton);

		// only used as a position reference for the icons below, never added to the scene
		p.a.h.j_2 kingSpr = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("Ew4dOhYIHRsCCUceC0k="));
		kingSpr.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		kingSpr.setScaleX((GameContext.scaleY / GameContext.scaleX));
		kingSpr.setPosition(p.a.m.c_2.ccp(toggleButton.getPosition().a + (((kingSpr.getContentSize().a) + 60) / 2) * GameContext.viewScale, toggleButton.getPosition().b + (kingSpr.getContentSize().b - 5) * GameContext.viewScale));


		rubyIcon = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BRkFOhAUCxYxFBxAFUAD"));
		// Both icons come from one image: ruby uses the left half and xu the right half. Only one
		// is shown at a time, and setListBxhPlayer chooses it.
		rubyIcon.setTextureRect(p.a.m.d_2.make(0, 0, rubyIcon.getContentSize().a / 2, rubyIcon.getContentSize().b));
		rubyIcon.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		rubyIcon.setScaleX((GameContext.scaleY / GameContext.scaleX));
		rubyIcon.setPosition(p.a.m.c_2.ccp(kingSpr.getPosition().a + ((rubyIcon.getContentSize().a + 15) * GameContext.viewScale), (bxhTemplate.getContentSize().b - rubyIcon.getContentSize().b) * GameContext.viewScale));
		bxhPanel.addChild(rubyIcon);

		xuIcon = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BRkFOhAUCxYxFBxAFUAD"));
		xuIcon.setTextureRect(p.a.m.d_2.make(xuIcon.getContentSize().a / 2, 0, xuIcon.getContentSize().a / 2, xuIcon.getContentSize().b));
		xuIcon.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		xuIcon.setScaleX((GameContext.scaleY / GameContext.scaleX));
		xuIcon.setPosition(p.a.m.c_2.ccp(kingSpr.getPosition().a + ((xuIcon.getContentSize().a + 15) * GameContext.viewScale), (bxhTemplate.getContentSize().b - xuIcon.getContentSize().b) * GameContext.viewScale));
		bxhPanel.addChild(xuIcon);

		xuIcon.setVisible(false);

		addChild(bxhPanel);

		Button buttonD4 = new Button(StringDecoder.getInstance().decode("BRUDOgoOGRsGGUceC0k="), 1);
		buttonD4.setScaleX((GameContext.scaleY / GameContext.scaleX));
		buttonD4.setScaleY(1);
		buttonD4.setTouchSwallow(true);
		buttonD4.setAnchorPoint(p.a.m.c_2.ccp(1f, 0));
		buttonD4.setAnchorPointScale(p.a.m.c_2.ccp(1f, 0));
		buttonD4.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonD4.setClickTarget(this, StringDecoder.getInstance().decode("Dw4dMQoUKgMHDwILAQ=="));

		Button buttonSomePlayer = new Button(StringDecoder.getInstance().decode("BRUDOgUABApAHAcJ"), 1);
		buttonSomePlayer.setScaleX((GameContext.scaleY / GameContext.scaleX));
		buttonSomePlayer.setScaleY(1);
		buttonSomePlayer.setTouchSwallow(true);

		buttonSomePlayer.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		buttonSomePlayer.setAnchorPointScale(p.a.m.c_2.ccp(0.5f, 1f));
		buttonSomePlayer.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonSomePlayer.setClickTarget(this, StringDecoder.getInstance().decode("CQQaIgMMDBwtAAANDksA"));


		Button buttonD1 = new Button(StringDecoder.getInstance().decode("AD4PEBYVBgExCwAIEU0LBQtGEg8O"), 1);
		buttonD1.setScaleX((GameContext.scaleY / GameContext.scaleX));
		buttonD1.setScaleY(1);
		buttonD1.setTouchSwallow(true);
		buttonD1.setAnchorPoint(p.a.m.c_2.ccp(1f, 0));
		buttonD1.setAnchorPointScale(p.a.m.c_2.ccp(1f, 0));
		buttonD1.setShrinkParameter(0.95f, 0.95f, 0.97f);
		buttonD1.setClickTarget(this, StringDecoder.getInstance().decode("AAgLESEODQotAAANDksA"));

		p.a.h.h_2 receiveSomeGiftGroup = p.a.h.h_2.node();

		// The anchor set above is replaced by a centre anchor. The layout below subtracts half
		// widths on that basis.
		buttonD4.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		// buttonD4 and buttonD1 join the group only when their counters equal 1. buttonSomePlayer
		// is always added.
		if (GameContext.dailyCount == 1) {
			receiveSomeGiftGroup.addChild(buttonD4);
		}
		buttonSomePlayer.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		receiveSomeGiftGroup.addChild(buttonSomePlayer);
		buttonD1.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
		if (GameContext.loginRetry == 1) {
			receiveSomeGiftGroup.addChild(buttonD1);
		}

		// Buttons are laid out right to left from the group origin with negative x, with a
		// 15*viewScale gap between neighbours.
		if (GameContext.loginRetry != 1 && GameContext.dailyCount != 1) {
			buttonSomePlayer.setPosition(receiveSomeGiftGroup.getPosition().a - buttonSomePlayer.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
		} else if (GameContext.loginRetry == 1 && GameContext.dailyCount == 1) {
			buttonD1.setPosition(receiveSomeGiftGroup.getPosition().a - buttonSomePlayer.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
			buttonSomePlayer.setPosition(buttonD1.getPosition().a - buttonD1.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
			buttonD4.setPosition(buttonSomePlayer.getPosition().a - buttonSomePlayer.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
		} else {
			// Exactly one of buttonD1 and buttonD4 was added here, so both are given the same
			// slot.
			buttonD1.setPosition(receiveSomeGiftGroup.getPosition().a - buttonD1.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
			buttonD4.setPosition(receiveSomeGiftGroup.getPosition().a - buttonD4.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
			buttonSomePlayer.setPosition(buttonD1.getPosition().a - buttonD1.getContentSize().a / 2 - (15 * GameContext.viewScale), 0);
		}
		receiveSomeGiftGroup.setAnchorPoint(p.a.m.c_2.ccp(0, 0.5f));
		// The group's origin sits at the right edge less its content width, and the buttons extend
		// leftward from there.
		receiveSomeGiftGroup.setPosition(sw - receiveSomeGiftGroup.getContentSize().a, (10 * GameContext.viewScale));
		addChild(receiveSomeGiftGroup);

		p.a.h.j_2 shadowBg = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("ChIyCwcWNg0JQhkAAg=="));
		shadowBg.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0));
		shadowBg.setPosition(p.a.m.c_2.ccp(sw / 2, sh - 45 - shadowBg.getContentSize().b * GameContext.viewScale - 1));
		addChild(shadowBg);

		p.a.h.j_2 nearestBg = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("AD4PEBYVBgExAgwZFgAUDwk="));
		nearestBg.setScaleY(1);
		nearestBg.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0));
		nearestBg.setPosition(p.a.m.c_2.ccp(0, sh - 45 - nearestBg.getContentSize().b * GameContext.viewScale - 1));
		addChild(nearestBg, 1);

		// nearestBg is hidden when either bit 0x40 or bit 0x80 is set.
		if ((GameContext.userData.flags & 0x40) > 0) {
			nearestBg.setVisible(false);
		} else if ((GameContext.userData.flags & 0x80) > 0) {
			nearestBg.setVisible(false);
		}


		miniGameButton = new Button(StringDecoder.getInstance().decode("BRUyCAsPADAJDQQLS14KBg=="), 1);
		miniGameButton.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
		miniGameButton.setScaleX((GameContext.scaleY / GameContext.scaleX));
		// Centred on GameContext.bestPriceTagAlt, the point that dragging updates.
		miniGameButton.setPosition(p.a.m.c_2.ccp(
				GameContext.bestPriceTagAlt.a - miniGameButton.getContentSize().a * GameContext.viewScale / 2,
				GameContext.bestPriceTagAlt.b - miniGameButton.getContentSize().b * GameContext.viewScale / 2));
		miniGameButton.setClickTarget(this, StringDecoder.getInstance().decode("CggDDCUABAotAAANDg=="));
		miniGameButton.setVisible(false);
		// Z order 10 keeps the draggable button above the panels. The context menu at 95 stays
		// above everything.
		addChild(miniGameButton, 10);

		contextMenu = new SideMenu();
		// Item ids 5 and 6 must match cases in onContextMenuClick's switch.
		contextMenu.addItem(5, Strings.menuHelp);
		contextMenu.addItem(6, Strings.menuSettings);
		contextMenu.onActivate();
		addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaIQwAEG0ICA0D"));

		GameContext.zeroCounter = 1;

		effectLayer = p.a.f.b_2.node_2();
		addChild(effectLayer, 1);
		// 3 frames of 32x21 at scale 1 over 0.7 s. effectLayer is created just above because
		// renderEffect adds its sprite there.
		Object[] temp = renderEffect(StringDecoder.getInstance().decode("ABMCEBI+BQAPMwEHDUcMCEAYDAY="), 3, 32, 21, 1, 0.7f);
		loaBlinkSprite = (p.a.h.j_2) temp[0];
		loaBlinkSprite.setScaleX((GameContext.scaleY / GameContext.scaleX));
		loaBlinkAction = (p.a.a.a.c_2) temp[1];
	}

	/**
	 * Builds frameNum frames from row 1 of the atlas and registers each in the shared frame cache
	 * under spriteName plus its index. Example: "x" with 3 frames gives x1, x2, x3. Calling again
	 * with the same name reuses those keys. frameNum must be at least 1, or frames.get(0) throws.
	 * effectLayer must already exist because the sprite is added to it. Returns {sprite, action}
	 * in that order, and the caller casts by position.
	 */
	private Object[] renderEffect(String spriteName, int frameNum, float w,
								  float h, float scale, float duration) {
		ArrayList frames = new ArrayList();
		AtlasSource atlas = new AtlasSource(spriteName, w, h);

		for (int i = 1; i <= frameNum; i++) {
			p.a.h.j_2 sprite = SpriteHelper.createSpriteFromAtlas(atlas,
					1, i);

			p.a.h.m_2 cache = p.a.h.m_2.sharedSpriteFrameCache();
			p.a.h.l_2 tempSpriteFrame = p.a.h.l_2.frame(
					sprite.getTexture(), sprite.getTextureRect(),
					p.a.m.c_2.zero());
			cache.addSpriteFrame(tempSpriteFrame, (spriteName + i));
			tempSpriteFrame = p.a.h.m_2.sharedSpriteFrameCache()
					.getSpriteFrame(spriteName + i);

			frames.add(tempSpriteFrame);
		}

		p.a.h.j_2 sprite = p.a.h.j_2.sprite((p.a.h.l_2) frames.get(0));
		sprite.setScale(scale);
		sprite.setVisible(false);
		effectLayer.addChild(sprite);

		return new Object[]{
				sprite,
				p.a.a.a.c_2.action(p.a.a.d.a_2.action(duration,
						p.a.h.a_2.animation(spriteName, frames), true))};
	}

	/**
	 * Existing actions are stopped before the new one starts, so repeated calls never run two
	 * actions on the node at once.
	 */
	private void runAction(p.a.h.h_2 n, p.a.a.a.a_2 a) {
		n.setVisible(true);
		n.stopAllActions();
		n.runAction(a);
	}

	private void stopAction(p.a.h.h_2 n, p.a.a.a.a_2 a) {
		n.stopAllActions();
		n.setVisible(false);
	}

	/**
	 * The blink sprite sits 20 from the left, 45 below the top edge. nearestBg, shadowBg and the
	 * event label use the same 45 top margin.
	 */
	private void updateLoaBlink() {
		if (loaBlinkSprite != null) {
			this.loaBlinkSprite.setPosition(p.a.m.c_2.ccp(20,
					GameContext.getHeight() - 45 - loaBlinkSprite.getContentSize().b / 2 * GameContext.viewScale));
			runAction(loaBlinkSprite, loaBlinkAction);
		}
	}

	public void OpenFinishedEvent() {
		showEventGame();
	}

	@Override
	public void backToPreviousScreen() {
		// The server is told before the screen switches.
		GameContext.socketConnection.sendTurnBackMainMenu();
		GameContext.setScreen(HubScreen.getInstance(), 2);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// ccTouchesMoved measures from this point, so it must be set here before any move event
		// arrives.
		this.touchStartPoint = p.a.m.c_2.make(event.getX(), event.getY());
		isTapValid = true;
		if (miniGameButton != null) {
			isDraggingGame = false;
			// The touch is converted with CoordHelper before the hit test against the button's
			// bounding box. The drag branch uses the same conversion.
			p.a.m.c_2 y = CoordHelper.convertToRealCoor(event.getX(), event.getY());
			if (p.a.m.d_2.containsPoint(miniGameButton.getBoundingBox(), y)) {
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
		float touchTolerance = AppDelegate.convertDpToPixel(
				5.0f, AppDelegate.getContext());
		p.a.m.c_2 ev = p.a.m.c_2.make(event.getX(), event.getY());
		// Only horizontal movement is compared with the tolerance. A purely vertical drag keeps
		// the tap valid and never moves the mini game button.
		if (Math.abs((ev.a - this.touchStartPoint.a)) > touchTolerance) {
			isTapValid = false;
			if (isDraggingGame) {
				float x = event.getX();
				float y = event.getY();
				p.a.m.c_2 localCoor = CoordHelper.convertToRealCoor(x, y);

				// keep the dragged mini game button inside the screen area
				if (localCoor.b >= 270) {
					localCoor.b = 270;
				} else if (localCoor.b <= 60) {
					localCoor.b = 60;
				}

				if (localCoor.a >= 470) {
					localCoor.a = 470;
				} else if (localCoor.a <= 20) {
					localCoor.a = 20;
				}

				// The clamped point is stored in GameContext, so the button keeps this spot when
				// onEnter or the constructor place it again.
				GameContext.bestPriceTagAlt = localCoor;
				miniGameButton.setPosition(p.a.m.c_2.ccp(
						GameContext.bestPriceTagAlt.a
								- miniGameButton.getContentSize().a
								* GameContext.viewScale / 2,
						GameContext.bestPriceTagAlt.b
								- miniGameButton.getContentSize().b
								* GameContext.viewScale / 2));
			}
		} else {
			// Moving back within the tolerance makes the tap valid again, so a release near the
			// start point still counts as a tap.
			isTapValid = true;
		}

		return super.ccTouchesMoved(event);
	}

	public void clearTableList() {
	}

	public void closeBxh() {
		// Slides back to the closed x used by the constructor and onToggleBxh. The y coordinate is
		// kept as it is.
		p.a.a.d.l_2 seq = p.a.a.d.l_2.actions(p.a.a.b.c_2.action_3(p.a.a.d.h_2.action(0.5f, p.a.m.c_2.ccp(GameContext.getWidth() - (bxhPanel.getContentSize().a - 60) * 4 / 7 * GameContext.viewScale, bxhPanel.getPosition().b)), 4.0f),
				p.a.a.c.a_2.action(this, StringDecoder.getInstance().decode("BA0CFgcnAAEHHwELAQ==")));
		bxhPanel.stopAllActions();
		bxhPanel.runAction(seq);
	}

	public void closeFinished() {
		// Marks the panel closed. onClickMode depends on this flag before switching to mode 2.
		toggleButton.changeSprite(0, 2);
		bxhClosed = true;
	}

	public void createBoard() {
		InviteTable table = InviteTable.getInstance();
		table.setOpponentId(-1);
		table.setIsCreateBoard(true);
		table.setTable();
		PopupContainer pc = new PopupContainer();
		pc.setPanel(table);
		pc.setTitle(Strings.createBoardTitle);
		pc.showPopup(GameContext.mainLayer);
	}

	public void freeXuClicked(Object sender) {
		GameContext.c_request(null, 181, true, null);
	}

	public void giftCodeClicked(Object sender) {
		BuyGiftPanel bgp = BuyGiftPanel.getInstance();
		// Tab 1 is chosen only when both counters are 1. The extra timer request is sent only when
		// both are 0. Mixed values pick tab 0 and send no timer request.
		if (GameContext.queuedCount == 1 && GameContext.unreadCount == 1) {
			bgp.setActiveTab(1);
		} else {
			bgp.setActiveTab(0);
		}
		GameContext.c_request(null, 183, true, null);
		if (GameContext.queuedCount == 0 && GameContext.unreadCount == 0) {
			GameContext.timerMode = 1;
			GameContext.c_request(null, 185, true, new Object[]{Integer.valueOf(GameContext.timerMode)});
		}
	}

	public void gotoRoom(RoomInfo room) {
	}

	public void hopThuClicked(Object sender) {
		GameContext.showCNotifyMessage(-1, Strings.mailboxNotice, this);
	}

	@Override
	public void messageBoxInputExecute(String textInput) {
		Logger.Log(StringDecoder.getInstance().decode("NTQDRQ8EGhwPCwwsClYtDx4dFiQRSxccEQtMCgBWAwYIAwgHDxw="));
		if (inputMode == 3) {
			GameContext.c_request(this, 25, true, new Object[]{textInput});
			GameContext.chatTextEditor.setText("");
		} else if (inputMode == 2) {
			String phoneNum = textInput.trim();
			// Input is trimmed first, so whitespace alone counts as empty. Only a number that
			// passes isPhoneNumber is sent.
			if (phoneNum.length() == 0) {
				GameContext.showCNotifyMessage(-1, Strings.phoneEmpty,
						this);
			} else if (!AccountUtils.isPhoneNumber(phoneNum)) {
				GameContext.showCNotifyMessage(-1, Strings.phoneInvalid,
						this);
			} else {
				GameContext.c_request(this, 40,
						true, new Object[]{phoneNum});
			}
		} else if (inputMode == 5) {
			// Every non-null panel gets its own transfer call, so one input can trigger several.
			if (GameContext.systemIconsHolder != null) {
				GiftcodeMenuManager.c_transferMoney(
						GameContext.currentScreen, GameContext.systemIconsHolder, textInput,
						GameContext.stakeMultiplier);
			}

			if (GameContext.tutorialPanel != null) {
				GiftcodeMenuManager.c_transferMoney(
						GameContext.currentScreen, GameContext.tutorialPanel, textInput,
						GameContext.stakeMultiplier);
			}

			if (GameContext.noticePanel != null) {
				GiftcodeMenuManager.c_transferMoney(
						GameContext.currentScreen, GameContext.noticePanel, textInput,
						GameContext.stakeMultiplier);
			}

			if (GameContext.rankingPanel != null) {
				FreeAccountDialog.c_transferMoney(
						GameContext.currentScreen, GameContext.rankingPanel, textInput,
						GameContext.stakeMultiplier);
			}
		}
	}

	public void miniGameClick(Object obj) {
		// A release that followed a drag past the tolerance is ignored, so dragging the button
		// never opens the list.
		if (isTapValid) {
			PlayerListScreen screen = PlayerListScreen.getInstance();
			screen.onActivate();
			screen.openNotifyBox();
			GameContext.c_request(this, 195, true, new Object[]{Integer.valueOf(GameContext.sessionIndex)});
		}
	}

	public void newGamesClicked(Object sender) {
		GameContext.c_request(null, 128,
				true,
				new Object[]{Integer.valueOf(2000242), Byte.valueOf((byte) 1)});

	}

	@Override
	public void onActivate() {
		super.onActivate();
		if (!GameContext.userData.tutorialDone) {
			GameContext.showTutorial(0);
		}
		nameLabel.setString(p.a.h.d_2.adaptTextByWidth(GameContext.userData.displayName, 85, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12));
		xuLabel.setString(AccountUtils.getDisplayAmountOnGame(GameContext.userData.xuBalance, '.'));
		rubyLabel.setString(AccountUtils.getDisplayAmountOnGame(GameContext.userData.rubyBalance, '.'));

		avatar.resetPhoto(GameContext.userData.avatar);

		// The room mode tabs are hidden for state ids 2 and 21.
		if (GameContext.currentStateId == 2 || GameContext.currentStateId == 21) {
			tabXu.setVisible(false);
			tabRuby.setVisible(false);
		} else {
			tabXu.setVisible(true);
			tabRuby.setVisible(true);
		}

		// The mini game button is shown only when noticeCount is exactly 1.
		if (GameContext.noticeCount == 1) {
			miniGameButton.setVisible(true);
		} else {
			miniGameButton.setVisible(false);
		}

		showEventGame();
		toggleButton.changeSprite(0, 2);
		// Resets the panel to the closed position with no animation. bxhClosed and the toggle
		// sprite are set to match.
		bxhPanel.setPosition(p.a.m.c_2.ccp(getWidth() - ((bxhTemplate.getContentSize().a - 60) * 4 / 7 * GameContext.viewScale), (getHeight() / 2 - (GameContext.viewScale * 7))));
		bxhPanel.setVisible(true);
		bxhClosed = true;
	}

	public void onBxhButtonClicked(Object sender) {
		onToggleBxh(sender);
	}

	public void onClickMode(Object sender) {
		TabButton tab = (TabButton) sender;
		try {
			int b = Integer.parseInt(tab.getUserData().toString());
			Logger.Log(StringDecoder.getInstance().decode("MyAvRSsvLSo2") + b);
			Logger.Log(StringDecoder.getInstance().decode("MyAvRQsSKgMBHwAAAmwcCQ==") + bxhClosed);
			// Clicking the mode that is already active sends nothing. Mode 1 always switches. Mode
			// 2 switches only while the ranking panel is closed.
			if (GameContext.screenCounter != b) {
				if (b == 1) {
					GameContext.screenCounter = b;
					GameContext.c_request(this, 186, true, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(GameContext.sessionIndex), Integer.valueOf(GameContext.screenCounter), Integer.valueOf(0)});
					tabRuby.unSelectTab();
					this.tabXu.unSelectTab();
					tab.setImageSelectTab();
				} else if (b == 2) {
					if (bxhClosed) {
						GameContext.screenCounter = b;
						GameContext.c_request(this, 186, true, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(GameContext.sessionIndex), Integer.valueOf(GameContext.screenCounter), Integer.valueOf(0)});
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
		int mr = 0;
		try {
			// Missing or non-numeric user data leaves mr at 0. That includes null user data, whose
			// toString failure is caught here.
			mr = Integer.parseInt(b.getUserData().toString());
		} catch (Exception e) {
		}

		GameContext.c_request(this, 179, false, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(-1), Integer.valueOf(mr)});
	}

	public void onClickRoomButton(Object sender) {

		Button b = (Button) sender;
		// Null user data is ignored. Any other type fails the cast.
		RoomInfo room = (RoomInfo) b.getUserData();
		if (room != null) {
			gotoRoom(room);
		}
	}

	public void onClickRoomNew(Object sender) {
	}

	public void onContextMenuClick(Object sender) {
		SideMenu menu = (SideMenu) sender;

		switch (menu.selectedId) {
			case 2:
				GameContext.c_request(this, 10,
						false, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(-1)});
				break;
			case 3:
				GameContext.c_request(this, 55,
						true, null);
				break;
			case 4:
				RoomSettingsPanel rsp = RoomSettingsPanel.getInstance();
				rsp.pageIndex = 0;
				rsp.showAll = false;
				rsp.setParentB1(this);
				GameContext.c_request(this, 45,
						true, new Object[]{Integer.valueOf(0), Boolean.valueOf(false), Integer.valueOf(GameContext.currentStateId)});
				break;
			case 5:
				GameContext.c_request(this, 46,
						true, new Object[]{Integer.valueOf(GameContext.currentStateId)});
				break;
			case 6:
				PopupContainer pc = new PopupContainer();
				SettingsPanel sp = SettingsPanel.getInstance();
				pc.setPanel(sp);
				pc.setClosedBoxTarget(sp, StringDecoder.getInstance().decode("CA89ChIUGT8PAgwCJkILEgsM"));
				pc.showPopup(GameContext.mainLayer);
				break;
		}
	}

	public void onCreateBoardBtnClick(Object sender) {
		createBoard();
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// The title width changes with this text, so the decoration is positioned again right
		// after it.
		titleLabel.setString(GameCatalog.getGameTitle(GameContext.currentStateId)
				+ StringDecoder.getInstance().decode("SUFF") + GameContext.retryCount + ")");
		titleDecoration.setPosition(p.a.m.c_2.ccp(titleLabel.getPosition().a + ((titleLabel.getContentSize().a - 20) * GameContext.viewScale),
				titleLabel.getPosition().b + ((titleDecoration.getContentSize().b / 3) * GameContext.viewScale)));
		// zeroCounter is reset to 1 only when the room id differs from the last one entered.
		if (lastRoomId != GameContext.currentStateId) {
			GameContext.zeroCounter = 1;
			lastRoomId = GameContext.currentStateId;
		}

		// Tab index follows sessionIndex: 1 selects tab 0 (ruby list), any other value selects tab
		// 1 (xu list). This matches the order of addTabCenterBottom.
		if (GameContext.sessionIndex == 1) {
			tabBar.setActiveTab(0);
		} else {
			tabBar.setActiveTab(1);
		}

		if (GameContext.screenCounter == 1) {
			this.tabRuby.setImageSelectTab();
			this.tabXu.unSelectTab();
		} else {
			this.tabRuby.unSelectTab();
			this.tabXu.setImageSelectTab();
		}

		// Removes the event button and label by the tags showEventGame gives them. They are not
		// added back here.
		GameContext.mainLayer.removeChildByTag(3189792, true);
		this.removeChildByTag(3189793, true);
		if (GameContext.nextScreenMode == 2) {
			bxhPanel.setVisible(false);
		}

		miniGameButton.setPosition(p.a.m.c_2.ccp(GameContext.bestPriceTagAlt.a - miniGameButton.getContentSize().a * GameContext.viewScale / 2,
				GameContext.bestPriceTagAlt.b - miniGameButton.getContentSize().b * GameContext.viewScale / 2));
		updateLoaBlink();
	}

	public void onHelpBtnClick(Object sender) {
		GameContext.c_request(this, 46,
				true, new Object[]{Integer.valueOf(GameContext.currentStateId)});
	}

	public void onICPhotoClicked(Object sender) {
		GameContext.c_request(null, 18,
				true, new Object[]{Integer.valueOf(GameContext.userData.userId)});
	}

	public void onInvitePlayBtnClick(Object sender) {
		GameContext.c_request(this, 55,
				true, null);
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		contextMenu.onToggleMenu(sender);
	}

	public void onNewRoomRubyItemSelected(Object sender) {
		ListItem listItem = null;
		for (Object item : rubyItemList.getListItem()) {
			listItem = (ListItem) item;
			if (!listItem.selected) {
				listItem.cancelMove();
			}
		}
		// Items that are not selected have their move cancelled. A null selection sends no
		// request.
		RoomItem ri = (RoomItem) rubyItemList.selectedItem;
		if (ri != null) {
			Logger.Log(StringDecoder.getInstance().decode("JSQ5MyMtPCo=") + ri.name);
			GameContext.c_request(this, 187, false, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(ri.id)});
		}
	}

	public void onNewRoomXuItemSelected(Object sender) {
		ListItem listItem = null;
		for (Object item : xuItemList.getListItem()) {
			listItem = (ListItem) item;
			if (!listItem.selected) {
				listItem.cancelMove();
			}
		}
		// Same rule as the ruby list: only a selected item is sent.
		RoomItem ri = (RoomItem) xuItemList.selectedItem;
		if (ri != null) {
			Logger.Log(StringDecoder.getInstance().decode("JSQ5MyMtPCo=") + ri.name);

			GameContext.c_request(this, 187, false, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(ri.id)});
		}
	}

	public void onOptionMenuInvite(Object sender) {
		OptionMenu menu = (OptionMenu) sender;

		if (GameContext.currentScreen instanceof GameCatalog) {
			GameCatalog s = (GameCatalog) GameContext.currentScreen;
			s.sendInvitePlayer(menu.playerId);
		} else {
			FreeAccountDialog.invitePlayer2(this, menu.playerId);
		}
	}

	public void onPlayRandomBtnClick(Object sender) {
		GameContext.c_request(this, 10,
				false, new Object[]{Integer.valueOf(GameContext.currentStateId), Integer.valueOf(-1)});
	}

	public void onTableUpdateBtnClick(Object sender) {
		GameContext.c_request(this, 11,
				true, null);
	}

	public void onToggleBxh(Object sender) {
		float sw = GameContext.getWidth();
		Logger.Log("sw" + sw);
		Logger.Log("X " + bxhPanel.getPosition().a);
		Logger.Log(StringDecoder.getInstance().decode("IyQhMSMt") + (sw - ((bxhPanel.getContentSize().a - 60) / 2 * GameContext.viewScale)));

		// At or right of the closed x means the panel counts as closed and opens. Any x left of it
		// closes, so a tap during either slide animation always closes.
		if (bxhPanel.getPosition().a >= sw - ((bxhPanel.getContentSize().a - 60) * 4 / 7 * GameContext.viewScale)) {
			openBxh();
		} else {
			closeBxh();
		}
	}

	public void openBxh() {
		float sw = GameContext.getWidth();
		// The sound plays only when opening.
		AppSettings.playSound(16);

		// Open position shows the whole (width - 60). Example: width 200, viewScale 1, sw 480
		// gives x = 340. The callback after the slide runs by name once the move ends.
		p.a.a.d.l_2 seq = p.a.a.d.l_2.actions(p.a.a.b.c_2.action_3(p.a.a.d.h_2.action(0.5f, p.a.m.c_2.ccp(sw - (bxhPanel.getContentSize().a - 60) * GameContext.viewScale, bxhPanel.getPosition().b)), 4.0f),
				p.a.a.c.a_2.action(this, StringDecoder.getInstance().decode("CBEICyQIBwYdBAwK")));
		// Stopping first lets a new open or close replace a slide still in progress instead of
		// stacking on it.
		bxhPanel.stopAllActions();
		bxhPanel.runAction(seq);
	}

	public void openFinished() {
		// Marks the panel open, which blocks switching to mode 2.
		toggleButton.changeSprite(1, 2);
		bxhClosed = false;
	}

	public void plusMoneyClicked(Object sender) {
		ShopPanel p = ShopPanel.getInstance();
		p.setActiveTab(0);
		GameContext.c_request(null, 5,
				true, null);
	}

	public void ruongQuyClicked(Object sender) {
		Logger.Log(StringDecoder.getInstance().decode("JC0kJilBOzohIi5ONHs9"));
		TreasureChestPanel tcp = TreasureChestPanel.getInstance();
		tcp.setActiveTab(0);
		GameContext.c_request(null, 191,
				true, null);
	}

	public void setChoosenRoomGame(boolean b) {

	}

	public void setListBxhPlayer(BxhPlayer[] list) {
		Vector data = new Vector();

		// list must not be null. An empty array gives an empty ranking list.
		for (BxhPlayer dd : list) {
			data.add(dd);
		}
		bxhList.setList(data, bxhTemplate);

		// The currency icon follows sessionIndex: 1 shows the ruby icon, anything else shows the
		// xu icon.
		if (GameContext.sessionIndex == 1) {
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
		// An empty vector leaves that list unchanged. If both lists are non-empty, sessionIndex
		// ends at 2 because the xu list is handled last. If both are empty, sessionIndex keeps its
		// old value.
		if (newRuby.size() > 0) {
			// Old items are removed and cleaned up before the new list is set, so rows never pile
			// up across updates.
			rubyItemList.removeAllChildren(true);
			rubyItemList.cleanup();
			rubyItemList.setList(newRuby, panelBackground);
			rubyItemList.onActivate();
			GameContext.sessionIndex = 1;
		}
		if (newXu.size() > 0) {
			xuItemList.removeAllChildren(true);
			xuItemList.cleanup();
			xuItemList.setList(newXu, panelBackground);
			xuItemList.onActivate();
			GameContext.sessionIndex = 2;
		}
	}

	public void showEventGame() {
		System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUw=="));
		// Old event nodes are removed first, so repeated calls never stack a second button or
		// label. Nothing new is added when eventItem is null.
		GameContext.mainLayer.removeChildByTag(3189792, true);
		this.removeChildByTag(3189793, true);
		if (eventItem != null) {
			System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUA=="));

			p.a.h.j_2 s = p.a.h.j_2.sprite(eventItem.imageName);
			EventButton eb = new EventButton(p.a.m.k_2.ccc4(0, 0, 0, 0), s.getContentSize().a, s.getContentSize().b);
			eb.setEventItem(eventItem);
			eb.setTag(3189792);
			s.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
			s.setPosition(p.a.m.c_2.ccp(0, 0));
			eb.setPosition(p.a.m.c_2.ccp(GameContext.getWidth() / 2 - (eb.getContentSize().a * GameContext.viewScale / 2), GameContext.getHeight() - eb.getContentSize().b * GameContext.viewScale));
			GameContext.mainLayer.addChild(eb, 10);

			p.a.a.a.c_2 er = p.a.a.a.c_2.action(p.a.a.d.l_2.actions(p.a.a.d.d_2.action_3(0.5f), p.a.a.d.c_2.action_3(0.5f), p.a.a.d.d_2.action_3(0.5f), p.a.a.d.c_2.action_3(5), p.a.a.d.e_2.action_3(0.5f)));

			p.a.h.d_2 label = p.a.h.d_2.makeLabel(eventItem.title, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
			label.setTag(3189793);
			label.setAnchorPoint(0, 0);
			label.setPosition(p.a.m.c_2.ccp(60, getHeight() - 45 - label.getContentSize().b * GameContext.viewScale - 3));
			this.addChild(label);

			System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUQ=="));

			float originalX = label.getPosition().a;
			// Width available to the event title: screen width times uiScale, less 120. Only
			// titles wider than this scroll.
			float d = GameContext.getWidth() * GameContext.uiScale - 120;
			boolean newNivel = false;
			if (label.getContentSize().a > d) {
				newNivel = true;
			}
			System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIVg=="));

			// scroll labels that are wider than the available space
			if (newNivel) {
				System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIVw=="));

				float deltaChange = label.getContentSize().a - d;

				label.cleanup();

				label.setPosition(p.a.m.c_2.ccp(originalX, label.getPosition().b));

				float offsetX = -(label.getContentSize().a * GameContext.viewScale);
				// One pass: slide left over deltaChange*3/170 seconds, pause 3 s, then return to
				// originalX in 1 s. The target leaves the label's right end at originalX +
				// d*viewScale. Example: originalX 60, d 300, width 400, viewScale 1 gives a 1.76 s
				// slide to x = 300 - 400 + 60 = -40, so the right end stops at 360.
				label.runAction(p.a.a.a.c_2.action(p.a.a.d.l_2.actions(p.a.a.d.h_2.action(deltaChange * 3 / 170, p.a.m.c_2.ccp(d * GameContext.viewScale + offsetX + originalX, label.getPosition().b)),
						p.a.a.d.c_2.action_3(3), p.a.a.d.h_2.action(1, p.a.m.c_2.ccp(originalX, label.getPosition().b)))));
			}
		}
	}

	public void updateBalanceLabel() {
		xuLabel.setString(AccountUtils.getDisplayAmountOnGame(GameContext.userData.xuBalance, '.'));
		rubyLabel.setString(AccountUtils.getDisplayAmountOnGame(GameContext.userData.rubyBalance, '.'));
	}

	public void updateCofferInfo(String cofferHint, String jpLabel, int cofferAmount) {
		Logger.Log(StringDecoder.getInstance().decode("MjEpJDYkST07IycpNHs9QSIpIEE9fDUg"));
		// Both strings are upper-cased, so neither may be null.
		this.cofferTextBox.setText(cofferHint.toUpperCase());
		this.cofferSubLabel.setString(jpLabel.toUpperCase());
		this.cofferAmountLabel.setString(AccountUtils.getDisplayAmount(cofferAmount, '.'));
		// Placed again because the new amount text changes the label width.
		cofferIcon.setPosition(p.a.m.c_2.ccp(cofferAmountLabel.getPosition().a + (cofferAmountLabel.getContentSize().a + 5) * GameContext.viewScale, cofferAmountLabel.getPosition().b));
	}
}
