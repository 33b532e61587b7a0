package big.game.group;

import android.view.MotionEvent;

import codec.StringDecoder;
import events.EventItemData;
import events.HotEventItemData;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Hub screen shared through getInstance. The constructor builds the fixed layout once; onActivate
 * and onEnter refresh labels, badges, alerts and event banners on every entry. Flag bit 0x40
 * switches to the button grid and hides the catalog, balances and top-ups; bit 0x80 hides the buy
 * and social buttons and adds context items 10 and 20.
 */
public class HubScreen extends BaseLayer {
    /**
     * Static, set by the touch handlers. miniGameClick acts only while it is still true, so
     * releasing a drag does not open the mini game.
     */
    public static boolean isTapping;
    /**
     * True only for a touch that began inside eventButton. While set, horizontal moves drag the
     * button.
     */
    public static boolean isDraggingBalance;
    ui.Button buyButton;
    ui.Button eventButton;
    p.a.h.d_2 nameLabel;
    private p.a.m.c_2 touchStartPoint;
    ui.ListMenu itemMenu;
    private static HubScreen instance = null;
    ui.SideMenu contextMenu;
    p.a.h.d_2 goldLabel;
    p.a.h.d_2 diamondLabel;
    private p.a.h.h_2 effectLayer;
    p.a.h.j_2 kmAlertSprite;
    p.a.h.j_2 newGameAlertSprite;
    AvatarView avatarView;
    p.a.h.d_2 badgeCountLabel;
    private p.a.h.j_2 loaSprite;
    private p.a.a.a.c_2 loaAnimation;

    /**
     * Drops the shared screen, so the next getInstance builds a new one and reruns the
     * constructor.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static HubScreen getInstance() {
        if (instance == null) {
            instance = new HubScreen();
        }
        return instance;
    }

    /**
     * Cuts framecount frames from row 1 of the atlas (columns 1..framecount) and caches them under
     * anim + k. For example, anim "x" with 3 frames gives keys x1, x2, x3. Returns {sprite,
     * action}: the sprite is hidden and already a child of effectLayer, and the action is not
     * started. effectLayer must exist before the call, and framecount below 1 makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private Object[] renderEffect(String anim, int framecount, float spritewidth, float spriteheight, float sprscale,
            float duration) {
        p.a.h.j_2 out = null;
        ArrayList animFrames = new ArrayList();
        ui.SpriteAtlas spriteAtlas = new ui.SpriteAtlas(anim, spritewidth, spriteheight);
        for (int k = 1; k <= framecount; k++) {
            p.a.h.j_2 spr = utils.AtlasUtils.createSpriteFromAtlas(spriteAtlas, 1, k);
            p.a.h.m_2.sharedSpriteFrameCache().addSpriteFrame(
                    p.a.h.l_2.frame(spr.getTexture(), spr.getTextureRect(), p.a.m.c_2.zero()), anim + k);
            animFrames.add(p.a.h.m_2.sharedSpriteFrameCache().getSpriteFrame(anim + k));
        }
        out = p.a.h.j_2.sprite((p.a.h.l_2) animFrames.get(0));
        out.setScale(sprscale);
        out.setVisible(false);
        effectLayer.addChild(out);
        p.a.a.a.c_2 effectAction = p.a.a.a.c_2.action(p.a.a.d.a_2
                .action(duration, p.a.h.a_2.animation(anim, animFrames), true));
        return new Object[] { out, effectAction };
    }

    /**
     * Shows the target and replaces whatever it was running with atmp, so a second call restarts
     * the action rather than adding another.
     */
    private void runAction(p.a.h.h_2 target, p.a.a.a.a_2 atmp) {
        target.setVisible(true);
        target.stopAllActions();
        target.runAction(atmp);
    }

    /**
     * Stops every running action on the target, not only one, then hides it.
     */
    private void stopAction(p.a.h.h_2 target, p.a.a.a.a_2 atmp) {
        target.stopAllActions();
        target.setVisible(false);
    }

    /**
     * Pins the blink sprite to x 20, with y = height - 45 - half its scaled content height. At
     * height 320, content height 21 and viewScale 1, y = 264.5. It restarts the animation on each
     * call.
     */
    private void updateLoaBlink() {
        if (loaSprite != null) {
            loaSprite.setPosition(p.a.m.c_2.ccp(20,
                    GameController.getHeight() - 45 - loaSprite.getContentSize().b / 2 * GameController.viewScale));
            runAction(loaSprite, loaAnimation);
        }
    }

    public HubScreen() {
        this.touchPriority = 5;
        p.a.h.j_2 backGound = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("CwYyBwVPGQEJ"));
        float screenWidth = GameController.getWidth();
        float screenHeight = GameController.getHeight();
        backGound.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
        backGound.setPosition(screenWidth / 2, screenHeight / 2);
        this.addChild(backGound);
        GameController.chatHistory.removeAllElements();

        // Grid mode. The 3x3 id table is read row by row, ids 6 and 8 are skipped, and the
        // remaining seven buttons are laid out four per row.
        if ((GameController.userData.flags & 0x40) > 0) {
            int[] menuItems = new int[] { 1, 2, 3, 7, 6, 11, 9, 8, 18 };
            int index = 0;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (menuItems[i * 3 + j] != 6 && menuItems[i * 3 + j] != 20 && menuItems[i * 3 + j] != 8) {
                        ui.Button background = new ui.Button(StringDecoder.getInstance().decode("Cj4PEBYVBgEdQhkAAg=="),
                                i * 3 + j, 5, 2);
                        background.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
                        // Slots 0..3 go to the top row and 4..6 to the next. Slot 5 lands at x =
                        // 1*120 + 14 = 134, y = screenHeight - 200.
                        int row = index / 4;
                        // four buttons per row
                        background
                                .setPosition(p.a.m.c_2.ccp(index % 4 * 120 + 14, screenHeight - 100 - row * 100));
                        index++;
                        // chooseExecute switches on this id, not on the grid position passed to
                        // the constructor.
                        background.setUserData(menuItems[i * 3 + j]);
                        this.addChild(background);
                        background.setClickTarget(this, StringDecoder.getInstance().decode("BAkCChEELBcLDxwaAA=="));
                    }
                }

            }
        }

        // command panel cap
        p.a.h.j_2 otherSprite = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("BQ4ZEQ0MNh8PAgwCS14KBg=="));
        otherSprite.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        otherSprite.setPosition(p.a.m.c_2.ccp(0, 0));
        this.addChild(otherSprite);

        p.a.h.j_2 leftPanel = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("BhcMEQMTNh8PAgwCS14KBg=="));
        // Horizontal scale is scaleY/scaleX. With scaleX 1.5 and scaleY 1.2 that is 0.8; the same
        // ratio is applied to most panel elements below.
        leftPanel.setScaleX(GameController.scaleY / GameController.scaleX);
        leftPanel.setScaleY(1.0f);
        leftPanel.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        leftPanel.setPosition(p.a.m.c_2.ccp(6, 6));
        otherSprite.addChild(leftPanel);

        avatarView = new AvatarView(GameController.userData.avatarId, StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
        avatarView.setCSize(p.a.m.f_2.make(38 * GameController.uiScale, 38 * GameController.uiScale));
        ui.AvatarButton avatarBut = new ui.AvatarButton(avatarView);
        avatarBut.setScaleX(GameController.scaleY / GameController.scaleX);
        avatarBut.setScaleY(1.0f);
        avatarBut.setClickTarget(this, StringDecoder.getInstance().decode(
                "CA8kJjIJBhsBLwUHBkUBBQ=="));
        avatarBut.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        avatarBut.setPosition(p.a.m.c_2.ccp(7, 7));
        otherSprite.addChild(avatarBut);

        p.a.h.j_2 iconFrame = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
        iconFrame.setScaleX(GameController.scaleY / GameController.scaleX);
        // The texture rect is reset to the whole content size from origin 0,0.
        iconFrame.setTextureRect(p.a.m.d_2.make(0, 0, iconFrame.getContentSize().a, iconFrame.getContentSize().b));
        iconFrame.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        iconFrame.setPosition(p.a.m.c_2.ccp(50, 35));
        otherSprite.addChild(iconFrame);

        p.a.h.j_2 iconGold = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAPDwpAFUAD"));
        iconGold.setScaleX(GameController.scaleY / GameController.scaleX);
        iconGold.setTextureRect(p.a.m.d_2.make(0, 0, iconGold.getContentSize().a, iconGold.getContentSize().b));
        iconGold.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        iconGold.setPosition(p.a.m.c_2.ccp(48, 36));
        otherSprite.addChild(iconGold);

        nameLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 11);
        nameLabel.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        nameLabel.setPosition(p.a.m.c_2.ccp(60, 35));
        nameLabel.setColor(p.a.m.j_2.ccc3(192, 129, 251));
        otherSprite.addChild(nameLabel);

        iconFrame = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
        iconFrame.setScaleX(GameController.scaleY / GameController.scaleX);
        iconFrame.setTextureRect(p.a.m.d_2.make(0, 0, iconFrame.getContentSize().a, iconFrame.getContentSize().b));
        iconFrame.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        iconFrame.setPosition(p.a.m.c_2.ccp(50, 19));
        otherSprite.addChild(iconFrame);

        p.a.h.j_2 iconGem = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
        iconGem.setScaleX(GameController.scaleY / GameController.scaleX);
        iconGem.setTextureRect(p.a.m.d_2.make(0, 0, iconGem.getContentSize().a, iconGem.getContentSize().b));
        iconGem.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        iconGem.setPosition(p.a.m.c_2.ccp(48, 20));
        otherSprite.addChild(iconGem);

        goldLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        goldLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        goldLabel.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        goldLabel.setPosition(p.a.m.c_2.ccp(60, 19));
        otherSprite.addChild(goldLabel);

        ui.Button topup = new ui.Button(StringDecoder.getInstance().decode(
                "Fw0YAj0SBA4CAEceC0k="), 1);
        topup.setTouchSwallow(true);
        topup.setScaleX(GameController.scaleY / GameController.scaleX);
        topup.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        // x = (frameWidth - 55)*viewScale + frameX. With width 100, viewScale 1 and frameX 50,
        // that is 95. This reads the second iconFrame, so the button must be placed before
        // iconFrame is reassigned.
        topup.setPosition(p.a.m.c_2.ccp((iconFrame.getContentSize().a - 55.0f) * GameController.viewScale + iconFrame.getPosition().a, 19));
        topup.setShrinkParameter(0.95f, 0.95f, 0.97f);
        topup.setClickTarget(this, StringDecoder.getInstance().decode(
                "Fw0YFi8OBwoXLwUHBkUBBQ=="));
        otherSprite.addChild(topup);

        if ((GameController.userData.flags & 0x40) > 0) {
            topup.setVisible(false);
        }

        // The third reuse of iconFrame; topup2 below takes its x from this one.
        iconFrame = p.a.h.j_2.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
        iconFrame.setScaleX(GameController.scaleY / GameController.scaleX);
        iconFrame.setTextureRect(p.a.m.d_2.make(0, 0, iconFrame.getContentSize().a, iconFrame.getContentSize().b));
        iconFrame.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        iconFrame.setPosition(p.a.m.c_2.ccp(50, 4));
        otherSprite.addChild(iconFrame);

        p.a.h.j_2 iconDiamond = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="));
        iconDiamond.setScaleX(GameController.scaleY / GameController.scaleX);
        iconDiamond.setTextureRect(p.a.m.d_2.make(0, 0, iconDiamond.getContentSize().a, iconDiamond.getContentSize().b));
        iconDiamond.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        iconDiamond.setPosition(p.a.m.c_2.ccp(48, 5));
        otherSprite.addChild(iconDiamond);

        diamondLabel = p.a.h.d_2.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        diamondLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        diamondLabel.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        diamondLabel.setPosition(p.a.m.c_2.ccp(60, 4));
        otherSprite.addChild(diamondLabel);

        ui.Button topup2 = new ui.Button(StringDecoder.getInstance().decode(
                "Fw0YAj0SBA4CAEceC0k="), 1);
        topup2.setTouchSwallow(true);
        topup2.setScaleX(GameController.scaleY / GameController.scaleX);
        topup2.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        topup2.setPosition(
                p.a.m.c_2.ccp((iconFrame.getContentSize().a - 55.0f) * GameController.viewScale + iconFrame.getPosition().a, 4));
        topup2.setShrinkParameter(0.95f, 0.95f, 0.97f);
        topup2.setClickTarget(this, StringDecoder.getInstance().decode(
                "Fw0YFi8OBwoXLwUHBkUBBQ=="));
        otherSprite.addChild(topup2);

        if ((GameController.userData.flags & 0x40) > 0) {
            topup2.setVisible(false);
        }

        // Grid mode hides both balance rows except the gold icon and the name label.
        if ((GameController.userData.flags & 0x40) > 0) {
            iconGem.setVisible(false);
            goldLabel.setVisible(false);
            iconDiamond.setVisible(false);
            diamondLabel.setVisible(false);
        }

        // catalog area
        p.a.h.h_2 catalog = p.a.h.h_2.node();
        // The catalog covers the screen minus 100 on the left and 150 vertically. At 480x320 and
        // uiScale 1 it is 380x170, placed at (100, 65).
        catalog.setContentSize(
                (float) (screenWidth - 100) * GameController.uiScale,
                (float) (screenHeight - 150) * GameController.uiScale);
        catalog.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        catalog.setPosition(p.a.m.c_2.ccp(100, 65));

        itemMenu = new ui.ListMenu(2, catalog, 0.0f, 0.0f, 0.0f, 0.0f);
        itemMenu.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8qMyUABAonGAwDNksIBA0cBwU="));

        Vector tableList = new Vector();
        // A null tableSeats leaves the list empty. Each seat item is nudged 5 left and 5 up.
        if (GameController.tableSeats != null) {
            for (int i = 0; i < GameController.tableSeats.length; i++) {
                SeatItem item = new SeatItem(GameController.tableSeats[i]);
                item.offsetX = -5.0f;
                item.offsetY = 5.0f;
                tableList.add(item);
            }
        }

        if ((GameController.userData.flags & 0x40) > 0) {
            catalog.setVisible(false);
        }
        this.addChild(catalog);
        itemMenu.setList(tableList, catalog);

        itemMenu.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        itemMenu.setPosition(p.a.m.c_2.ccp(0, 0));
        catalog.addChild(itemMenu);

        buyButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgwAGRcbQhkAAg=="), 1);
        buyButton.setTouchSwallow(true);
        buyButton.setScaleX(GameController.scaleY / GameController.scaleX);
        buyButton.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.0f));
        buyButton.setAnchorPointScale(p.a.m.c_2.ccp(0.5f, 0.0f));
        buyButton.setPosition(p.a.m.c_2.ccp(screenWidth / 2 - (buyButton.getContentSize().a / 2) * GameController.viewScale,
                15 * GameController.viewScale));
        buyButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        buyButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "Fw0YFi8OBwoXLwUHBkUBBQ=="));
        if ((GameController.userData.flags & 0x40) > 0) {
            buyButton.setVisible(false);
        }
        p.a.h.j_2 badge = null;
        badge = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("BQ4ZEQ0MCw4cMwsFAnECEwEGFk8ZQBM="));
        badge.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.0f));
        badge.setPosition(p.a.m.c_2.ccp(screenWidth / 2, 0));

        ArrayList frames = new ArrayList();
        p.a.h.j_2 mItem = null;
        ui.SpriteAtlas spriteAtlas = new ui.SpriteAtlas(StringDecoder.getInstance().decode("DgICCz0KBEEeAg4="), 40.0f, 40.0f);
        // Two 40x40 frames for the buy-button alert. onEnter registers the same cache keys again
        // and restarts the animation.
        for (int k = 1; k <= 2; k++) {
            mItem = utils.AtlasUtils.createSpriteFromAtlas(spriteAtlas, 1, k);
            p.a.h.m_2.sharedSpriteFrameCache().addSpriteFrame(
                    p.a.h.l_2.frame(mItem.getTexture(), mItem.getTextureRect(), p.a.m.c_2.zero()),
                    StringDecoder.getInstance().decode("DgICCz0KBEEeAg4=") + k);
            frames.add(p.a.h.m_2.sharedSpriteFrameCache().getSpriteFrame(StringDecoder.getInstance().decode(
                    "DgICCz0KBEEeAg4=") + k));
        }

        kmAlertSprite = p.a.h.j_2.sprite((p.a.h.l_2) frames.get(0));
        kmAlertSprite.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        // Places the alert in the top-right corner of the buy button: (buttonWidth - alertWidth,
        // buttonHeight - alertHeight), scaled by viewScale.
        kmAlertSprite.setPosition(p.a.m.c_2.ccp(
                buyButton.getContentSize().a * GameController.viewScale
                        - kmAlertSprite.getContentSize().a * GameController.viewScale,
                buyButton.getContentSize().b * GameController.viewScale
                        - kmAlertSprite.getContentSize().b * GameController.viewScale));
        p.a.a.a.c_2 animate = p.a.a.a.c_2.action(p.a.a.d.a_2.action(0.5f, p.a.h.a_2.animation(StringDecoder
                .getInstance().decode("DgICCz0KBEEeAg4="), frames), true));

        buyButton.addChild(kmAlertSprite);
        kmAlertSprite.runAction(animate);
        // Shown only while reconnectFlag is set; onEnter and setNewKMAlertVisible update it later.
        kmAlertSprite.setVisible(GameController.reconnectFlag);

        this.addChild(buyButton, 1);

        // The buy button is hidden for either flag bit 0x40 or 0x80.
        if ((GameController.userData.flags & 0x40) > 0
                || (GameController.userData.flags & 0x80) > 0) {
            buyButton.setVisible(false);
        }

        ui.Button rankButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgoOGRsGGUceC0k="), 1);
        rankButton.setScaleX(GameController.scaleY / GameController.scaleX);
        rankButton.setScaleY(1.0f);
        rankButton.setTouchSwallow(true);
        rankButton.setAnchorPoint(p.a.m.c_2.ccp(1.0f, 0.0f));
        rankButton.setAnchorPointScale(p.a.m.c_2.ccp(1.0f, 0.0f));
        rankButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        rankButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "Dw4dMQoUKgMHDwILAQ=="));

        ui.Button smsButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgYIDAEKDQdAFUAD"), 1);
        smsButton.setScaleX(GameController.scaleY / GameController.scaleX);
        smsButton.setScaleY(1.0f);
        smsButton.setTouchSwallow(true);
        smsButton.setAnchorPoint(p.a.m.c_2.ccp(1.0f, 0.0f));
        smsButton.setAnchorPointScale(p.a.m.c_2.ccp(1.0f, 0.0f));
        smsButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        smsButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "CgADAjopKgMHDwILAQ=="));

        ui.Button friendBtn = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgUABApAHAcJ"), 1);
        friendBtn.setScaleX(GameController.scaleY / GameController.scaleX);
        friendBtn.setScaleY(1.0f);
        friendBtn.setTouchSwallow(true);
        friendBtn.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        friendBtn.setAnchorPointScale(p.a.m.c_2.ccp(0.5f, 1.0f));
        friendBtn.setShrinkParameter(0.95f, 0.95f, 0.97f);
        friendBtn.setClickTarget(this, StringDecoder.getInstance().decode(
                "CQQaIgMMDBwtAAANDksA"));

        ui.Button giftBtn = new ui.Button(StringDecoder.getInstance().decode(
                "AD4PEBYVBgExCwAIEU0LBQtGEg8O"), 1);
        giftBtn.setScaleX(GameController.scaleY / GameController.scaleX);
        giftBtn.setScaleY(1.0f);
        giftBtn.setTouchSwallow(true);
        giftBtn.setAnchorPoint(p.a.m.c_2.ccp(1.0f, 0.0f));
        giftBtn.setAnchorPointScale(p.a.m.c_2.ccp(1.0f, 0.0f));
        giftBtn.setShrinkParameter(0.95f, 0.95f, 0.97f);
        giftBtn.setClickTarget(this, StringDecoder.getInstance().decode(
                "AAgLESEODQotAAANDksA"));

        // Row of bottom-right buttons. Friend is always attached, rank only when dailyCount is 1,
        // and gift only when loginRetry is 1. Positions are set even for buttons that are not
        // attached.
        p.a.h.h_2 childBtn = p.a.h.h_2.node();

        // This overrides the (1,0) anchor set above; the layout below assumes centre anchors.
        rankButton.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
        if (GameController.dailyCount == 1) {
            childBtn.addChild(rankButton);
        }
        friendBtn.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
        childBtn.addChild(friendBtn);
        giftBtn.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
        if (GameController.loginRetry == 1) {
            childBtn.addChild(giftBtn);
        }

        if (GameController.loginRetry == 1 || GameController.dailyCount == 1) {
            // Buttons step leftwards from the row's origin with 15*viewScale gaps. With every
            // width 60 and viewScale 1: gift -45, friend -90, rank -135.
            if (GameController.loginRetry == 1 && GameController.dailyCount == 1) {
                // 3 button
                giftBtn.setPosition(childBtn.getPosition().a - friendBtn.getContentSize().a / 2
                        - 15 * GameController.viewScale, 0);
                friendBtn.setPosition(giftBtn.getPosition().a - giftBtn.getContentSize().a / 2
                        - 15 * GameController.viewScale, 0);
                rankButton.setPosition(friendBtn.getPosition().a - friendBtn.getContentSize().a / 2
                        - 15 * GameController.viewScale, 0);
            } else {
                // 2 button
                giftBtn.setPosition(childBtn.getPosition().a - giftBtn.getContentSize().a / 2
                        - 15 * GameController.viewScale, 0);
                rankButton.setPosition(childBtn.getPosition().a - rankButton.getContentSize().a / 2
                        - 15 * GameController.viewScale, 0);
                friendBtn.setPosition(giftBtn.getPosition().a - giftBtn.getContentSize().a / 2
                        - 15 * GameController.viewScale, 0);
            }
        } else {
            // 1 button
            friendBtn.setPosition(
                    childBtn.getPosition().a - friendBtn.getContentSize().a / 2 - 15 * GameController.viewScale,
                    0);
        }

        childBtn.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.5f));
        // The row sits 10*viewScale above the bottom, and its children extend to the left of this
        // point.
        childBtn.setPosition(screenWidth - childBtn.getContentSize().a, 10 * GameController.viewScale);
        this.addChild(childBtn);

        ui.Button chatButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgUICAYaHgBAFUAD"), 1);
        chatButton.setTouchSwallow(true);
        chatButton.setScaleX(GameController.scaleY / GameController.scaleX);
        chatButton.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        chatButton.setAnchorPointScale(p.a.m.c_2.ccp(0.5f, 1.0f));
        chatButton.setPosition(p.a.m.c_2.ccp(135, 62));
        chatButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        chatButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "Ag8ZABAVCAYAAQwAEW0ICA0DBwU="));
        // command panel top bar
        p.a.h.j_2 backgroundTopbar = p.a.h.j_2.sprite(StringDecoder.getInstance().decode(
                "ChIyCwcWNg0JQhkAAg=="));
        backgroundTopbar.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.0f));
        backgroundTopbar.setPosition(p.a.m.c_2.ccp(screenWidth / 2, screenHeight - 45 -
                backgroundTopbar.getContentSize().b * GameController.viewScale - 1));
        this.addChild(backgroundTopbar);

        p.a.h.j_2 backgroundBtn = p.a.h.j_2
                .sprite(StringDecoder.getInstance().decode("AD4PEBYVBgExAgwZFgAUDwk="));

        backgroundBtn.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        backgroundBtn.setPosition(
                p.a.m.c_2.ccp(0,
                        screenHeight - 45 - backgroundBtn.getContentSize().b * GameController.viewScale
                                - 1));
        this.addChild(backgroundBtn, 1);

        // Flag bits 0x40 and 0x80 hide the same four items.
        if ((GameController.userData.flags & 0x40) > 0) {
            smsButton.setVisible(false);
            rankButton.setVisible(false);
            friendBtn.setVisible(false);
            backgroundBtn.setVisible(false);
        } else if ((GameController.userData.flags & 0x80) > 0) {
            smsButton.setVisible(false);
            rankButton.setVisible(false);
            friendBtn.setVisible(false);
            backgroundBtn.setVisible(false);
        }

        // event button
        eventButton = new ui.Button(
                StringDecoder.getInstance().decode("BRUyCAsPADAJDQQLS14KBg=="), 1);
        eventButton.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        eventButton.setScaleX(GameController.scaleY / GameController.scaleX);

        // bestPriceTagAlt holds the centre of eventButton, and the button is then placed at centre
        // minus half its scaled size. With 480x320, a 60x60 button and viewScale 1, the centre is
        // (450, 215) and the position is (420, 185).
        GameController.bestPriceTagAlt = p.a.m.c_2.ccp(
                screenWidth - (eventButton.getContentSize().a * GameController.viewScale) / 2.0f,
                screenHeight
                        - (45 + eventButton.getContentSize().b / 2.0f + 30)
                                * GameController.viewScale);
        eventButton.setPosition(
                p.a.m.c_2.ccp(
                        GameController.bestPriceTagAlt.a
                                - (eventButton.getContentSize().a * GameController.viewScale) / 2.0f,
                        GameController.bestPriceTagAlt.b
                                - (eventButton.getContentSize().b * GameController.viewScale) / 2.0f));
        eventButton.setClickTarget(this, StringDecoder.getInstance()
                .decode("CggDDCUABAotAAANDg=="));
        // Hidden here; onActivate shows it only when noticeCount is 1. The z order 10 keeps it
        // above the other children added to this layer.
        eventButton.setVisible(false);
        this.addChild(eventButton, 10);

        // command panel top bar - inbox
        p.a.h.j_2 inbox = p.a.h.j_2.sprite(StringDecoder.getInstance().decode(
                "Bg0IFxY+ABsLAUceC0k="));

        // The count label is a child of inbox; onActivate shows or hides the inbox through
        // getParent(), so this parenting must stay. It starts at "0" with the inbox hidden.
        badgeCountLabel = p.a.h.d_2.makeLabel("0",
                StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 12);
        badgeCountLabel.setColor(p.a.m.j_2.ccc3(255, 255, 255));
        badgeCountLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
        badgeCountLabel.setPosition(
                p.a.m.c_2.ccp(inbox.getContentSize().a * GameController.viewScale / 2.0f,
                        inbox.getContentSize().b * GameController.viewScale / 2.0f));
        inbox.addChild(badgeCountLabel);

        inbox.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        inbox.setPosition(p.a.m.c_2.ccp(backgroundBtn.getContentSize().a *
                GameController.viewScale - inbox.getContentSize().a * GameController.viewScale / 2 - 5,
                inbox.getContentSize().b
                        * GameController.viewScale / 2 - 5));
        inbox.setVisible(false);
        backgroundBtn.addChild(inbox);

        newGameAlertSprite = p.a.h.j_2.sprite(StringDecoder.getInstance().decode(
                "EwAEAgMMDDAACR5DB1sQFQEGTBEHSQ=="));
        newGameAlertSprite.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
        // Placed at the friend button's top-right corner, pulled in by half its own size plus 5.
        newGameAlertSprite.setPosition(
                p.a.m.c_2.ccp(friendBtn.getContentSize().a * GameController.viewScale -
                        newGameAlertSprite.getContentSize().a * GameController.viewScale / 2 - 5,
                        friendBtn.getContentSize().b
                                * GameController.viewScale -
                                newGameAlertSprite.getContentSize().b
                                        * GameController.viewScale
                                / 2 - 5));
        newGameAlertSprite.setVisible(false);
        friendBtn.addChild(newGameAlertSprite);

        // init content menu
        contextMenu = new ui.SideMenu();

        // Items 10 and 20 exist only with flag bit 0x80. The menu's order follows the order of
        // these calls.
        contextMenu.addItem(18, Strings.labelItem18);
        contextMenu.addItem(15, Strings.labelItem15);
        contextMenu.addItem(17, Strings.labelItem17);
        contextMenu.addItem(19, Strings.labelItem19); // inviteFriend
        contextMenu.addItem(21, Strings.labelItem21);

        if ((GameController.userData.flags & 0x80) > 0) {
            contextMenu.addItem(10, Strings.labelItem10);
        }
        contextMenu.addItem(13, Strings.labelItem13);
        if ((GameController.userData.flags & 0x80) > 0) {
            contextMenu.addItem(20, Strings.labelItem20);
        }
        contextMenu.addItem(12, Strings.labelItem12);

        contextMenu.onActivate();

        contextMenu.setClickTarget(this, StringDecoder.getInstance().decode(
                "CA8uCgwVDBcaIQwAEG0ICA0D"));

        // effect layer
        effectLayer = p.a.f.b_2.node_2();
        this.addChild(effectLayer, 1);

        // 3 frames of 32x21, scale 1.0, duration 0.7.
        Object[] tempArray = renderEffect(StringDecoder.getInstance().decode(
                "ABMCEBI+BQAPMwEHDUcMCEAYDAY="), 3, 32, 21, 1.0f, 0.7f);
        loaSprite = (p.a.h.j_2) tempArray[0];
        loaSprite.setScaleX(GameController.scaleY / GameController.scaleX);
        loaAnimation = (p.a.a.a.c_2) tempArray[1];

        // z 95 keeps the context menu above everything else this constructor adds.
        this.addChild(contextMenu, 95);
    }

    @Override
    public void onActivate() {
        // Entering the hub zeroes the channel, room, table and seat ids through this chain.
        GameController.userData.channelId = 0;
        GameController.userData.roomId = GameController.userData.channelId;
        GameController.userData.tableId = GameController.userData.roomId;
        GameController.userData.seatId = GameController.userData.channelId;

        // The inbox badge shows loginDelay cast to int; zero or less hides the whole inbox sprite.
        if (GameController.loginDelay > 0) {
            badgeCountLabel.setString("" + (int) GameController.loginDelay);
            badgeCountLabel.getParent().setVisible(true);
        } else
            badgeCountLabel.getParent().setVisible(false);

        GameController.chatHistory.removeAllElements();
        if (GameController.userData.socialLinked) {
            contextMenu.setVisibled(19, false);
        } else
            contextMenu.setVisibled(19, false);

        // Item 15 shows when flag bit 4 is clear, and item 17 when 0x20 is set. The 0x40 check
        // must come after these two, because it turns 15 (and 20) back off.
        if ((GameController.userData.flags & 4) == 0) {
            contextMenu.setVisibled(15, true);
        } else
            contextMenu.setVisibled(15, false);

        if ((GameController.userData.flags & 0x20) > 0) {
            contextMenu.setVisibled(17, true);
        } else
            contextMenu.setVisibled(17, false);

        if ((GameController.userData.flags & 0x40) > 0) {
            contextMenu.setVisibled(15, false);
            contextMenu.setVisibled(20, false);
        }
        // Runs after every visibility change above.
        contextMenu.resetPosition();

        // The name is fitted to 85 wide at size 12, while the label was created at 11.
        nameLabel.setString(p.a.h.d_2.adaptTextByWidth(GameController.userData.userName, 85,
                StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12));

        goldLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.gold, '.'));
        diamondLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.diamond, '.'));

        avatarView.resetPhoto(GameController.userData.avatarId);

        if (GameController.noticeCount == 1) {
            eventButton.setVisible(true);
        } else
            eventButton.setVisible(false);

        // Button title is the decoded prefix plus userId, at size 10 in colour (184, 64, 13).
        buyButton.setTitleBuyMoney(StringDecoder.getInstance().decode("LiVX") + GameController.userData.userId,
                StringDecoder.getInstance().decode(
                        "NQ4PChYORD0LCxwCBFw="),
                10, p.a.m.j_2.ccc3(184, 64, 13));

        showEventGame();

        super.onActivate();
    }

    public void changeServerClicked(Object menuSelected) {
        // Sends the same request (135) as context item 17.
        GameController.request(this, 135, true, null);
    }

    public void searchAround() {
        GameController.request();
        utils.LocationSearch.getInstance().requestSearchGPSPlayer("", 0, 0, 0, 0, 0,
                false);
    }

    @Override
    public void messageBoxInputExecute(String message) {
        utils.Logger.Log(StringDecoder.getInstance()
                .decode("NTQDRQ8EGhwPCwwsClYtDx4dFiQRSxccEQtMCgBWAwYIAwgHDxw="));
        // inputMode 3 is chat (request 25, then the editor is cleared). Mode 2 is a phone number,
        // trimmed before its empty and format checks. Mode 5 sends the same transfer to every
        // non-null panel, so more than one can fire. Any other mode is ignored.
        if (this.inputMode == 3) {
            GameController.request(this, 25, true,
                    new Object[] { message });
            GameController.chatTextEditor.setText("");

        } else if (this.inputMode == 2) {
            message = message.trim();
            if (message.length() == 0) {
                GameController.showCNotifyMessage(-1, Strings.emptyPhoneMsg, this);
            } else if (AccountUtils.isPhoneNumber(message)) {
                GameController.request(this,
                        40, true,
                        new Object[] { message });
            } else {
                GameController.showCNotifyMessage(-1, Strings.invalidPhoneMsg, this);
            }
        } else if (this.inputMode == 5) {
            if (GameController.systemIconsHolder != null) {
                GiftcodeMenuManager.transferMoney(GameController.currentScreen,
                        GameController.systemIconsHolder, message,
                        GameController.stakeMultiplier);
            }
            if (GameController.tutorialPanel != null) {
                GiftcodeMenuManager.transferMoney(GameController.currentScreen,
                        GameController.tutorialPanel, message,
                        GameController.stakeMultiplier);
            }
            if (GameController.noticePanel != null) {
                GiftcodeMenuManager.transferMoney(GameController.currentScreen,
                        GameController.noticePanel, message,
                        GameController.stakeMultiplier);
            }
            if (GameController.rankingPanel != null) {
                PlayerActionHelper.transferMoney(GameController.currentScreen,
                        GameController.rankingPanel, message,
                        GameController.stakeMultiplier);
            }
        }
    }

    @Override
    public void onEnter() {

        super.onEnter();
        // Detach, then re-attach, so the menu is never added twice across entries.
        removeChild(contextMenu, false);
        addChild(contextMenu);

        ArrayList frames = new ArrayList();
        p.a.h.j_2 mItem = null;
        ui.SpriteAtlas spriteAtlas = new ui.SpriteAtlas(StringDecoder.getInstance().decode(
                "DgICCz0KBEEeAg4="), 40.0f, 40.0f);
        for (int k = 1; k <= 2; k++) {
            mItem = utils.AtlasUtils.createSpriteFromAtlas(spriteAtlas, 1, k);
            p.a.h.m_2.sharedSpriteFrameCache().addSpriteFrame(
                    p.a.h.l_2.frame(mItem.getTexture(), mItem.getTextureRect(), p.a.m.c_2.zero()),
                    StringDecoder.getInstance().decode("DgICCz0KBEEeAg4=") + k);
            frames.add(p.a.h.m_2.sharedSpriteFrameCache().getSpriteFrame(StringDecoder.getInstance().decode(
                    "DgICCz0KBEEeAg4=") + k));
        }
        p.a.a.a.c_2 animate = p.a.a.a.c_2.action(p.a.a.d.a_2.action(0.5f, p.a.h.a_2.animation(StringDecoder
                .getInstance().decode("DgICCz0KBEEeAg4="), frames), true));

        kmAlertSprite.runAction(animate);
        kmAlertSprite.setVisible(GameController.reconnectFlag);

        showHotEventItem();

        // These tags must match the ones set in showEventGame and showHotEventItem.
        GameController.mainLayer.removeChildByTag(3189792, true);
        removeChildByTag(3189793, true);

        // Rebuilt from bestPriceTagAlt so a position dragged earlier is kept.
        eventButton.setPosition(
                p.a.m.c_2.ccp(
                        GameController.bestPriceTagAlt.a
                                - (eventButton.getContentSize().a * GameController.viewScale) / 2.0f,
                        GameController.bestPriceTagAlt.b
                                - (eventButton.getContentSize().b * GameController.viewScale) / 2.0f));
        updateLoaBlink();
    }

    public void onContextMenuClick(Object menuSelected) {
        switch (((ui.SideMenu) menuSelected).selectedId) {
            case 9:
                GameController.request(this, 754, true, null);
                break;
            case 19:// invite friend
                utils.SocialManager.getInstance().inviteFriendNoLogin();
                break;
            case 15:
                GameController.request(this,
                        127, true, null);
                break;
            case 17:
                GameController.request(this, 135, true, null);
                break;
            case 18: {
                InventoryScreen inventoryScreen = InventoryScreen.getInstance();
                ui.PopupContainer popup = new ui.PopupContainer(
                        StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"));
                popup.setPanel(inventoryScreen);
                popup.setTitle(Strings.inventoryTitle);
                popup.showPopup(GameController.mainLayer);
            }
                break;
            case 10:
                MainTabs.getInstance().setActiveTab(2);
                GameController.request(this,
                        18, true,
                        new Object[] { Integer.valueOf(GameController.userData.userId) });

                break;
            case 12:
                GameController.chatTextEditor.setMaxLength(100);
                // The 3 passed here is the inputMode that messageBoxInputExecute handles as chat.
                showMessageInput(0, Strings.chatInputTitle, 3);
                break;
            case 13:
                GameController.request(this,
                        52, true, null);
                break;
            case 20:
                GameController.showCNotifyMessage(29, Strings.transferGoldMsg, this)
                        .setData(new Object[] { 80 });
                break;
            case 21:
                GameController.request(this,
                        27, true,
                        new Object[] { Integer.valueOf(0) });
                break;
            case 22:
                GameController.request(null,
                        128, true,
                        new Object[] { Integer.valueOf(2000242), Byte.valueOf((byte) 1) });

                break;
            default:
                break;
        }

    }

    public void setNewKMAlertVisible(boolean visible) {
        kmAlertSprite.setVisible(visible);
    }

    public void setNewGameAlertVisible(boolean visible) {
        newGameAlertSprite.setVisible(visible);
    }

    public void updateBalanceLabel() {
        goldLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.gold, '.'));
        diamondLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.diamond, '.'));
    }

    /**
     * Shared by both top-up buttons and the buy button. Tab 0 is chosen before the shop request
     * goes out.
     */
    public void plusMoneyClicked(Object menuSelected) {
        ShopPanel.getInstance().setActiveTab(0);
        GameController.request(null, 5, true, null);
    }

    public void newsClicked(Object menuSelected) {
        GameController.request(this,
                132, true,
                new Object[] { Integer.valueOf(-4), Integer.valueOf(0), Byte.valueOf((byte) 0),
                        "", Integer.valueOf(-1), Byte.valueOf((byte) -1) });

    }

    public void newGamesClicked(Object menuSelected) {
        GameController.request(null,
                128, true,
                new Object[] { Integer.valueOf(2000242), Byte.valueOf((byte) 1) });
    }

    // user ranking
    public void onRankButtonClicked(Object menuSelected) {
        // getInstance is called before the static page and loaded fields are reset for a fresh
        // first page.
        RankManager.getInstance();
        RankManager.page = 0;
        RankManager.loaded = false;
        GameController.request(null,
                54, true, null);
    }

    // gift code
    public void giftCodeClicked(Object menuSelected) {
        BuyGiftPanel giftPanel = BuyGiftPanel.getInstance();
        // Tab 1 only when both counts are 1. Request 185 is sent only when both are 0, with
        // timerMode set to 1 first; mixed values give tab 0 and no 185 request.
        if (GameController.queuedCount == 1 && GameController.unreadCount == 1) {
            giftPanel.setActiveTab(1);
        } else {
            giftPanel.setActiveTab(0);
        }
        GameController.request(null, 183, true,
                null);

        if (GameController.queuedCount == 0 && GameController.unreadCount == 0) {
            GameController.timerMode = 1;
            GameController.request(null, 185, true,
                    new Object[] { Integer.valueOf(GameController.timerMode) });
        }
    }

    public void freeXuClicked(Object menuSelected) {
        GameController.request(null, 181, true,
                null);
    }

    public void entertainmentClicked(Object menuSelected) {
        GameController.request(this,
                132, true,
                new Object[] { Integer.valueOf(-1), Integer.valueOf(0), Byte.valueOf((byte) 0), "", Integer.valueOf(-1),
                        Byte.valueOf((byte) -1) });
    }

    // community view
    public void mangXHClicked(Object menuSelected) {
        blog.BlogManager.getInstance().goToBlogMainMenu(1);
    }

    public void miniGameClick(Object menuSelected) {
        if (isTapping) {
            PlayerListScreen panel = PlayerListScreen.getInstance();
            panel.onActivate();
            panel.openNotifyBox();
            GameController.request(this,
                    195, true, new Object[] { Integer.valueOf(GameController.sessionIndex) });
        }

    }

    public void chooseExecute(Object menuSelected) {
        // userData must be a non-null Integer, or unboxing throws (NullPointerException or
        // ClassCastException).
        switch ((Integer) ((ui.Button) menuSelected).getUserData()) {
            case 4:
                MainTabs.getInstance().setActiveTab(0);
                GameController.request(this,
                        18, true,
                        new Object[] { Integer.valueOf(GameController.userData.userId) });
                break;
            case 1:
                GameController.request(this,
                        47, true,
                        new Object[] { Integer.valueOf(-1), Integer.valueOf(-1) });
                break;
            case 2:
                blog.BlogManager.getInstance().goToBlogMainMenu(1);
                break;
            case 3:
                GameController.request(this,
                        132, true,
                        new Object[] { Integer.valueOf(-1), Integer.valueOf(0),
                                Byte.valueOf((byte) 0),
                                "", Integer.valueOf(-1), Byte.valueOf((byte) -1) });
                break;
            case 6:
                ShopPanel shopPanel = ShopPanel.getInstance();
                // Without flag bit 0x80 the shop opens on tab 2, otherwise on tab 1; case 5 picks
                // 0 or 3 the same way.
                if ((GameController.userData.flags & 0x80) == 0) {
                    shopPanel.setActiveTab(2);
                } else {
                    shopPanel.setActiveTab(1);
                }

                GameController.request(null,
                        5, true, null);
                break;
            case 5:
                shopPanel = ShopPanel.getInstance();
                if ((GameController.userData.flags & 0x80) == 0) {
                    shopPanel.setActiveTab(0);
                } else {
                    shopPanel.setActiveTab(3);
                }
                GameController.request(null,
                        5, true, null);
                break;

            case 7:
                RankManager.getInstance();
                RankManager.page = 0;
                RankManager.loaded = false;
                GameController.request(this,
                        54, true, null);
                break;
            case 18: {
                InventoryScreen inventoryScreen = InventoryScreen.getInstance();
                ui.PopupContainer popup = new ui.PopupContainer(
                        StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"));
                popup.setPanel(inventoryScreen);
                popup.setTitle(Strings.inventoryTitle);
                popup.showPopup(GameController.mainLayer);
            }
                break;
            case 9:
                GameController.setScreen(ProfileScreen.getInstance(), 1);
                break;
            case 11:// search
                searchAround();
                break;
            case 8:
                GameController.request(this,
                        132, true,
                        new Object[] { Integer.valueOf(-4), Integer.valueOf(0), Byte.valueOf((byte) 0),
                                "", Integer.valueOf(-1), Byte.valueOf((byte) -1) });
                break;
        }
    }

    public void onGVGameItemSelected(Object menuSelected) {
        // The item list holds only SeatItem objects. The ids are set before request 186, which
        // sends currentStateId, sessionIndex and screenCounter.
        SeatItem item = (SeatItem) itemMenu.selectedItem;
        AppSettings.playSound(13);
        GroupRoomLayer.getInstance().clearTableList();

        GameController.currentStateId = item.getId();
        GameController.userData.roomId = -1;
        GameController.sessionIndex = 1;
        GameController.screenCounter = 1;
        GameController.request(this,
                186, true,
                new Object[] { Integer.valueOf(GameController.currentStateId), Integer.valueOf(GameController.sessionIndex),
                        Integer.valueOf(GameController.screenCounter), Integer.valueOf(1) });
    }

    public void onConnectServer() {
        GameController.request(this, 1, true, null);
    }

    public void hopThuClicked(Object menuSelected) {
        GameController.showCNotifyMessage(-1, Strings.mailboxMsg, this);
    }

    @Override
    public void onMenuButtonClicked(Object menuSelected) {
        contextMenu.onToggleMenu(menuSelected);
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {

        return super.ccTouchesEnded(event);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {

        return super.ccTouchesCancelled(event);
    }

    /**
     * Horizontal distance from the touch start decides tap versus drag. A move of more than 5 dp
     * in x clears isTapping; vertical movement alone never does.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        float oneDP = AppDelegate.convertDpToPixel(5f, AppDelegate.getContext());
        if (Math.abs(p.a.m.c_2.make(event.getX(), event.getY()).a - touchStartPoint.a) > oneDP) {
            isTapping = false;
            if (isDraggingBalance) {
                p.a.m.c_2 mPoint = utils.CoordUtils.convertToRealCoor(event.getX(), event.getY());
                // keep the dragged event button inside the screen area
                if (mPoint.b >= 270) {
                    mPoint.b = 270;
                } else if (mPoint.b <= 60) {
                    mPoint.b = 60;
                }

                if (mPoint.a >= 470) {
                    mPoint.a = 470;
                } else if (mPoint.a <= 20) {
                    mPoint.a = 20;
                }
                utils.Logger.Log(StringDecoder.getInstance().decode("BAQDEQcTOQAdIQAADAAc") + mPoint.a);
                // The clamped point is stored globally as the button's centre, so the dragged
                // position survives when the hub is entered again (onEnter rebuilds from it).
                GameController.bestPriceTagAlt = mPoint;
                eventButton.setPosition(
                        p.a.m.c_2.ccp(
                                GameController.bestPriceTagAlt.a
                                        - (eventButton
                                                .getContentSize().a * GameController.viewScale)
                                        / 2.0f,
                                GameController.bestPriceTagAlt.b
                                        - (eventButton
                                                .getContentSize().b
                                                * GameController.viewScale)
                                        / 2.0f));
            }
        } else {
            // Coming back within 5 dp of the start sets isTapping again. A drag that ends near
            // where it began still counts as a tap.
            isTapping = true;
        }
        return super.ccTouchesMoved(event);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Every touch resets the tap state and the start point. Dragging is armed only when the
        // touch starts inside eventButton's bounding box.
        touchStartPoint = p.a.m.c_2.make(event.getX(), event.getY());
        isTapping = true;
        if (eventButton != null) {
            isDraggingBalance = false;
            p.a.m.c_2 mPoint = utils.CoordUtils.convertToRealCoor(event.getX(), event.getY());
            if (p.a.m.d_2.containsPoint(eventButton.getBoundingBox(), mPoint))
                isDraggingBalance = true;
        }
        // Returns false for every touch, including ones that land on the event button.
        return false;
    }

    public void onICPhotoClicked(Object menuSelected) {
        GameController.request(null, 18, true,
                new Object[] { Integer.valueOf(GameController.userData.userId) });
    }

    @Override
    public void backToPreviousScreen() {
        GameController.showCNotifyMessage(3, Strings.exitConfirmMsg, this);
    }

    /**
     * Builds a new EventItemData from the given item's fields and redraws the banner; a null
     * argument throws at the first field access.
     */
    public void setEventItem(EventItemData evbutItem) {
        eventItemData = null;
        System.out.println(StringDecoder.getInstance()
                .decode("NTQjRTEkPU8rOiwgMQ4tNSs+L0EnZhFJVA=="));
        eventItemData = new EventItemData(evbutItem.id, evbutItem.iconName, evbutItem.type, evbutItem.title,
                evbutItem.content);
        System.out.println(StringDecoder.getInstance()
                .decode("NTQjRTEkPU8rOiwgMQ4tNSs+L0EnZhFJVw=="));
        showEventGame();
    }

    /**
     * Rebuilds the event banner from eventItemData. The previous button (tag 3189792 on mainLayer)
     * and title (tag 3189793 on this layer) are removed first, so repeated calls replace rather
     * than stack them. A null eventItemData only removes them.
     */
    public void showEventGame() {
        System.out.println(StringDecoder.getInstance()
                .decode("NTQjRREJBhgrGgwAEWkFDAtIUw=="));

        GameController.mainLayer.removeChildByTag(3189792, true);
        removeChildByTag(3189793, true);

        if (eventItemData != null) {
            System.out.println(StringDecoder.getInstance()
                    .decode("NTQjRREJBhgrGgwAEWkFDAtIUA=="));
            p.a.h.j_2 icon = p.a.h.j_2.sprite(eventItemData.iconName);
            ui.EventButton eventbut = new ui.EventButton(p.a.m.k_2.ccc4(0, 0, 0, 0),
                    icon.getContentSize().a, icon.getContentSize().b);
            eventbut.setEventItem(eventItemData);
            eventbut.setTag(3189792);
            icon.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
            icon.setPosition(p.a.m.c_2.ccp(0, 0));
            // Centred horizontally and flush with the top edge. With width 480, height 320, icon
            // 100x40 and viewScale 1, this gives (190, 280).
            eventbut.setPosition(
                    p.a.m.c_2.ccp(GameController.getWidth() / 2.0f
                            - (eventbut.getContentSize().a * GameController.viewScale) / 2.0f,
                            GameController.getHeight()
                                    - eventbut.getContentSize().b * GameController.viewScale));
            GameController.mainLayer.addChild(eventbut, 10);

            p.a.a.a.c_2 act = p.a.a.a.c_2.action(p.a.a.d.l_2.actions(p.a.a.d.d_2.action_3(0.5f),
                    p.a.a.d.c_2.action_3(0.5f), p.a.a.d.d_2.action_3(0.5f), p.a.a.d.c_2.action_3(5.0f),
                    p.a.a.d.e_2.action_3(0.5f)));

            p.a.h.d_2 title = p.a.h.d_2.makeLabel(eventItemData.title,
                    StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
            title.setTag(3189793);
            title.setAnchorPoint(0.0f, 0.0f);
            title.setPosition(p.a.m.c_2.ccp(60,
                    getHeight() - 45 - title.getContentSize().b * GameController.viewScale - 3));
            addChild(title);

            System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUQ=="));
            float titleX = title.getPosition().a;
            // The free width is the screen width times uiScale, minus 60 on each side. At 480 wide
            // and uiScale 1 that is 360, so only titles wider than 360 scroll.
            float totalWidth = GameController.getWidth() * GameController.uiScale - 60 - 60;
            boolean needDrawMove = title.getContentSize().a > totalWidth;

            System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIVg=="));
            if (needDrawMove) {
                // scroll a title that is wider than the free space
                System.out.println(StringDecoder.getInstance()
                        .decode("NTQjRREJBhgrGgwAEWkFDAtIVw=="));
                // The scroll time grows with the overflow. A 500-wide title overflows by 140 and
                // moves for 140*3/170, about 2.47 s, then pauses 3 s, then returns to titleX in 1
                // s.
                float totalMove = title.getContentSize().a - totalWidth;
                title.cleanup();
                float left = title.getPosition().b;

                title.setPosition(p.a.m.c_2.ccp(titleX, left));
                // The scroll target x is totalWidth*viewScale - titleWidth*viewScale + titleX.
                // With 360, 500 and 60 at viewScale 1 that is -80, which brings the title's right
                // end to the edge of the free width.
                float pos = -title.getContentSize().a * GameController.viewScale;
                title.runAction(p.a.a.a.c_2
                        .action(p.a.a.d.l_2.actions(
                                p.a.a.d.h_2.action(totalMove * 3.0f / 170.0f,
                                        p.a.m.c_2.ccp(totalWidth * GameController.viewScale + pos +
                                                titleX, title.getPosition().b)),
                                p.a.a.d.c_2.action_3(3.0f),
                                p.a.a.d.h_2.action(1.0f, p.a.m.c_2.ccp(titleX, title.getPosition().b)))));
            }

        }
    }

    /**
     * Keeps the passed object itself; a null argument throws while its type is printed.
     */
    public void setHotEventItem(HotEventItemData hotevbutItem) {
        System.out
                .println(StringDecoder.getInstance()
                        .decode("NTQjRREJBicBGCwYAEAQKBoND0FUE0k=")
                        + hotevbutItem.type);
        hotEventData = hotevbutItem;
        showHotEventItem();
    }

    /**
     * Rebuilds the hot event button from hotEventData. Tags 3189795 and 3189796 are removed first,
     * and a null hotEventData only removes.
     */
    public void showHotEventItem() {
        removeChildByTag(3189795, true);
        removeChildByTag(3189796, true);
        if (hotEventData != null) {
            p.a.h.j_2 tbutBackground = null;
            // Types 1, 5 and 6 each have their own background. Types 2, 3, 4, 7 and any other
            // value share one image.
            switch (hotEventData.type) {
                case 1:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwcPFVoMBEAYDAY="));
                    break;
                case 2:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                case 3:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                case 4:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                case 5:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMxobDkcBD0AYDAY="));
                    break;
                case 6:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMw0BDF8RAEAYDAY="));
                    break;
                case 7:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                default:
                    tbutBackground = p.a.h.j_2
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;

            }
            float itemHeight = tbutBackground.getContentSize().a / 7;
            tbutBackground.setScaleX(GameController.scaleY / GameController.scaleX);
            tbutBackground.setAnchorPoint(p.a.m.c_2.ccp(0.0f, 0.0f));
            tbutBackground.setPosition(p.a.m.c_2.ccp(0, 0));

            p.a.h.d_2 title = p.a.h.d_2.makeLabel(hotEventData.title,
                    StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13);
            title.setTag(3189796);
            title.setAnchorPoint(0.0f, 0.0f);
            title.setPosition(p.a.m.c_2.ccp(tbutBackground.getContentSize().a / 2 * GameController.viewScale,
                    tbutBackground.getContentSize().b - 37 * GameController.viewScale));

            ui.HotEventButton hottbut = new ui.HotEventButton(p.a.m.k_2.ccc4(0, 0, 0, 0),
                    tbutBackground.getContentSize().a, tbutBackground.getContentSize().b);
            hottbut.setHotEventItem(this.hotEventData);
            hottbut.setTag(3189795);
            hottbut.setAnchorPoint(0.0f, 0.0f);

            hottbut.addChild(tbutBackground);
            hottbut.addChild(title);

            // Placed 25*viewScale from the left and vertically around the middle. With height 320,
            // button height 100 and viewScale 1, y = 160 - (50+10) = 100.
            hottbut.setPosition(
                    p.a.m.c_2.ccp(25 * GameController.viewScale,
                            GameController.getHeight() / 2.0f
                                    - (hottbut.getContentSize().b / 2.0f + 10)
                                            * GameController.viewScale));
            // The button is built and filled on every call but attached only when tickCounter is
            // 1.
            if (GameController.tickCounter == 1) {
                this.addChild(hottbut);
            }

            ui.RichTextLabel htmlLabel = new ui.RichTextLabel(
                    StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), p.a.m.j_2.ccc3(255, 255, 255), 8,
                    hottbut.getContentSize().a - 80, 50, 3);
            htmlLabel.setMargin(0, 0);
            htmlLabel.setAnchorPoint(p.a.m.c_2.ccp(0.5f, 0.5f));
            htmlLabel.setEmoParse(true);
            htmlLabel.setTextAlign(4);
            // Types 1, 5 and 6 show no body text; every other type shows hotEventData.content.
            if (hotEventData.type == 1 || hotEventData.type == 5 || hotEventData.type == 6) {
                htmlLabel.setText("");
            } else
                htmlLabel.setText(hotEventData.content);
            // Centred on ((w-40)/2, h/2 - labelHeight/2 + 40), all scaled by viewScale. w and h
            // are the hot button's content size.
            htmlLabel.setPosition(
                    p.a.m.c_2.ccp((hottbut.getContentSize().a - 40) / 2 * GameController.viewScale,
                            (hottbut.getContentSize().b / 2 - htmlLabel.getContentSize().b / 2 + 40)
                                    * GameController.viewScale));

            hottbut.addChild(htmlLabel);
        }
    }

    /**
     * One entry per server. The same array is stored as the user data that onOptionMenuServerList
     * reads back; a null array throws.
     */
    public void showServerList(big.net.handler.server.model.ServerInfo[] serverArray) {
        ui.OptionMenu servers = new ui.OptionMenu(Strings.serverListTitle);
        for (int i = 0; i < serverArray.length; i++) {
            big.net.handler.server.model.ServerInfo server = serverArray[i];
            servers.addItem(server.id, server.name, StringDecoder.getInstance().decode(
                    "CAxDFQwG"));
        }
        servers.setData(serverArray);
        servers.onActivate();
        servers.setClickTarget(this, StringDecoder.getInstance().
                decode(
                        "CA8iFRYIBgEjCQcbNksWFwsaLggaWg=="));
        servers.setUserData(serverArray);
        servers.openOptionMenu(GameController.mainLayer);
    }

    /**
     * Switches to the server whose id matches the menu's selected id; if no entry matches, nothing
     * happens. The array is read back from the menu's user data, which showServerList set to the
     * same array it listed.
     */
    public void onOptionMenuServerList(Object menuSelected) {
        ui.OptionMenu mMenu = (ui.OptionMenu) menuSelected;
        big.net.handler.server.model.ServerInfo[] mArray = (big.net.handler.server.model.ServerInfo[]) mMenu.getUserData();
        for (int i = 0; i < mArray.length; i++) {
            big.net.handler.server.model.ServerInfo item = mArray[i];
            if (item.id == mMenu.selectedId) {
                GameController.serverAddress = item.address;
                GameController.serverPort = item.port;

                // The old connection is closed before the reference is dropped, and it must be
                // non-null at this point. Address and port are set first, so the delayed reconnect
                // below uses the new server.
                GameController.socketConnection.closeConnection(-1);
                GameController.socketConnection = null;
                GameController.titleButtonsVisible = false;
                GameController.userData.loginState = 0;
                GameController.request();

                // reconnect after a short delay
                p.a.a.c.a_2 func = p.a.a.c.a_2.action(this,
                        StringDecoder.getInstance().decode("CA8uCgwPDAwaPwwcE0sW"));
                // The callback runs 3.0 seconds after this sequence starts on the screen, not at
                // once.
                p.a.a.d.l_2 seq = p.a.a.d.l_2.actions(p.a.a.d.c_2.action_3(3.0f), func);
                this.runAction(seq);
            }
        }
    }
}
