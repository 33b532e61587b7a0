/*
 * Builds and drives a singleton menu layer, a BaseLayer subclass. Its constructor lays out a
 * command panel with avatar and balance labels, a catalog list of SeatItem game entries, bottom
 * and top buttons, a draggable event button and a side context menu. Bits of
 * GameController.userData.flags and several GameController flag values decide which pieces are
 * built, attached or hidden. onActivate refreshes labels, menu item visibility and the event
 * banner from shared GameController state, and onEnter restarts animations and restores the event
 * button position. Click handlers mostly forward to GameController.c_request with a numeric
 * request id, and the touch handlers share static tap and drag flags with miniGameClick.
 */
package big.game.group;

import android.view.MotionEvent;

import codec.StringDecoder;
import events.EventItemData;
import events.HotEventItemData;
import app.AppSettings;

import java.util.ArrayList;
import java.util.Vector;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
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

public class HubScreen extends BaseLayer {
    /**
     * Static, so it is shared by every instance. It is set true on each touch-down and cleared in
     * ccTouchesMoved once the finger moves past the slop, and miniGameClick acts only while it is
     * still true.
     */
    public static boolean isTapping;
    /**
     * Static flag set in ccTouchesBegan when the touch starts inside eventButton's bounding box.
     * Only then does ccTouchesMoved move the button with the finger.
     */
    public static boolean isDraggingEventButton;
    ui.Button buyButton;
    ui.Button eventButton;
    CCLabel nameLabel;
    /**
     * Raw MotionEvent coordinates of the latest touch-down, compared in ccTouchesMoved against the
     * current raw position. ccTouchesMoved reads it without a null check, so a move has to follow
     * a begin.
     */
    private CGPoint touchStartPoint;
    ui.ListMenu itemMenu;
    /**
     * Cached singleton. getInstance fills it lazily, and clearInstance drops it so that the next
     * getInstance builds a fresh layer.
     */
    private static HubScreen instance = null;
    ui.SideMenu contextMenu;
    CCLabel goldLabel;
    CCLabel diamondLabel;
    /**
     * Parent of the blink sprite. renderEffect adds its sprite here, so this node must exist
     * before renderEffect runs.
     */
    private CCNode effectLayer;
    CCSprite kmAlertSprite;
    CCSprite newGameAlertSprite;
    AvatarView avatarView;
    CCLabel badgeCountLabel;
    private CCSprite loaSprite;
    /**
     * Looping animation that renderEffect pairs with loaSprite, restarted by updateLoaBlink on
     * each enter.
     */
    private CCRepeatForever loaAnimation;

    /**
     * After this, the next getInstance call runs the constructor again. A layer obtained earlier
     * keeps working but is no longer the one returned.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Returns the same layer on every call until clearInstance resets the cache.
     */
    public static HubScreen getInstance() {
        if (instance == null) {
            instance = new HubScreen();
        }
        return instance;
    }

    /**
     * Builds a looping frame animation from atlas row 1, frames 1 to framecount, each cut at
     * spritewidth x spriteheight. Each frame is registered in the shared CCSpriteFrameCache under
     * anim followed by its index and then read back from the cache. The returned array holds the
     * hidden, scaled sprite, already a child of effectLayer, at index 0 and the CCRepeatForever at
     * index 1; callers cast both. A framecount below 1 leaves the list empty, and get(0) then
     * throws IndexOutOfBoundsException.
     */
    private Object[] renderEffect(String anim, int framecount, float spritewidth, float spriteheight, float sprscale,
            float duration) {
        CCSprite out = null;
        ArrayList animFrames = new ArrayList();
        ui.SpriteAtlas spriteAtlas = new ui.SpriteAtlas(anim, spritewidth, spriteheight);
        for (int k = 1; k <= framecount; k++) {
            CCSprite spr = utils.AtlasUtils.createSpriteFromAtlas(spriteAtlas, 1, k);
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
                    CCSpriteFrame.frame(spr.getTexture(), spr.getTextureRect(), CGPoint.zero()), anim + k);
            animFrames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(anim + k));
        }
        out = CCSprite.sprite((CCSpriteFrame) animFrames.get(0));
        out.setScale(sprscale);
        out.setVisible(false);
        // Needs effectLayer to be non-null, which the constructor arranges by creating it just
        // before the only call.
        effectLayer.addChild(out);
        CCRepeatForever effectAction = CCRepeatForever.action(CCAnimate
                .action(duration, CCAnimation.animation(anim, animFrames), true));
        return new Object[] { out, effectAction };
    }

    /**
     * Shows the target and replaces whatever it was running with action, so a second call restarts
     * the action rather than adding another.
     */
    private void runAction(CCNode target, CCAction action) {
        target.setVisible(true);
        target.stopAllActions();
        target.runAction(action);
    }

    /**
     * Reverses runAction: it stops every action on target and then hides it.
     */
    private void stopAction(CCNode target, CCAction action) {
        target.stopAllActions();
        target.setVisible(false);
    }

    /**
     * Pins the blink sprite to x 20, with y = height - 45 - half its scaled content height. At
     * height 320, content height 21 and sceneScale 1, y = 264.5. It restarts the animation on each
     * call.
     */
    private void updateLoaBlink() {
        // loaSprite is only assigned at the end of the constructor, so this guard covers any call
        // made before that point.
        if (loaSprite != null) {
            loaSprite.setPosition(CGPoint.ccp(20,
                    GameController.getHeight() - 45 - loaSprite.getContentSize().height / 2 * GameController.sceneScale));
            runAction(loaSprite, loaAnimation);
        }
    }

    public HubScreen() {
        this.touchPriority = 5;
        CCSprite background = CCSprite
                .sprite(StringDecoder.getInstance().decode("CwYyBwVPGQEJ"));
        float screenWidth = GameController.getWidth();
        float screenHeight = GameController.getHeight();
        background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        background.setPosition(screenWidth / 2, screenHeight / 2);
        this.addChild(background);
        // Clears the shared chat history. onActivate clears it again each time the layer becomes
        // active.
        GameController.chatHistory.removeAllElements();

        // Bit 0x40 of the user flags switches the layout. The button grid below is built only when
        // it is set, and later blocks hide the top-up buttons, balance rows, catalog, buy button
        // and side buttons under the same bit.
        if ((GameController.userData.flags & 0x40) > 0) {
            // The grid reads this 3x3 table row by row and skips the values 6, 20 and 8, so seven
            // buttons are made, for 1, 2, 3, 7, 11, 9 and 18 in that order. Each value becomes the
            // button's user data, which chooseExecute switches on.
            int[] menuItems = new int[] { 1, 2, 3, 7, 6, 11, 9, 8, 18 };
            int index = 0;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (menuItems[i * 3 + j] != 6 && menuItems[i * 3 + j] != 20 && menuItems[i * 3 + j] != 8) {
                        // The second constructor argument is the table position i*3+j, not the
                        // compacted index used for placement.
                        ui.Button menuButton = new ui.Button(StringDecoder.getInstance().decode("Cj4PEBYVBgEdQhkAAg=="),
                                i * 3 + j, 5, 2);
                        menuButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
                        // index counts only the buttons actually made, so skipped values leave no
                        // gaps. Example: value 9 is the sixth button, index 5, so row 1 and column
                        // 1 give x = 134 and y = screenHeight - 200, which is 120 at height 320.
                        int row = index / 4;
                        // four buttons per row
                        menuButton
                                .setPosition(CGPoint.ccp(index % 4 * 120 + 14, screenHeight - 100 - row * 100));
                        index++;
                        menuButton.setUserData(menuItems[i * 3 + j]);
                        this.addChild(menuButton);
                        // Every grid button gets the same click target, and the handler tells them
                        // apart by user data.
                        menuButton.setClickTarget(this, StringDecoder.getInstance().decode("BAkCChEELBcLDxwaAA=="));
                    }
                }

            }
        }

        // command panel cap
        CCSprite commandPanel = CCSprite
                .sprite(StringDecoder.getInstance().decode("BQ4ZEQ0MNh8PAgwCS14KBg=="));
        // Anchored at its own lower-left corner at the origin. The panel pieces below are its
        // children, so their positions are relative to this corner.
        commandPanel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        commandPanel.setPosition(CGPoint.ccp(0, 0));
        this.addChild(commandPanel);

        CCSprite leftPanel = CCSprite
                .sprite(StringDecoder.getInstance().decode("BhcMEQMTNh8PAgwCS14KBg=="));
        // Horizontal scale is widthScale/baseScale. With baseScale 1.5 and widthScale 1.2 that is
        // 0.8; the same ratio is applied to most panel elements below.
        leftPanel.setScaleX(GameController.widthScale / GameController.baseScale);
        leftPanel.setScaleY(1.0f);
        leftPanel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        leftPanel.setPosition(CGPoint.ccp(6, 6));
        commandPanel.addChild(leftPanel);

        // Kept as a field so that onActivate can reload the photo from userData.avatarId on each
        // activation.
        avatarView = new AvatarView(GameController.userData.avatarId, StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
        // The avatar is 38x38 scaled by uiScale, for example 57x57 at uiScale 1.5.
        avatarView.setCSize(CGSize.make(38 * GameController.uiScale, 38 * GameController.uiScale));
        ui.AvatarButton avatarBut = new ui.AvatarButton(avatarView);
        avatarBut.setScaleX(GameController.widthScale / GameController.baseScale);
        avatarBut.setScaleY(1.0f);
        avatarBut.setClickTarget(this, StringDecoder.getInstance().decode(
                "CA8kJjIJBhsBLwUHBkUBBQ=="));
        avatarBut.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        avatarBut.setPosition(CGPoint.ccp(7, 7));
        commandPanel.addChild(avatarBut);

        // iconFrame is reused for three separate frame sprites, at y 35, 19 and 4. Each top-up
        // button reads the one that is current when it is placed.
        CCSprite iconFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
        iconFrame.setScaleX(GameController.widthScale / GameController.baseScale);
        // Resets the texture rect to the whole content size, starting at (0, 0).
        iconFrame.setTextureRect(CGRect.make(0, 0, iconFrame.getContentSize().width, iconFrame.getContentSize().height));
        iconFrame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        iconFrame.setPosition(CGPoint.ccp(50, 35));
        commandPanel.addChild(iconFrame);

        // Across the three rows, icons sit at x 48, frames at x 50 and labels at x 60. The rows
        // are at y 35/36, 19/20 and 4/5.
        CCSprite iconGold = CCSprite.sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAPDwpAFUAD"));
        iconGold.setScaleX(GameController.widthScale / GameController.baseScale);
        iconGold.setTextureRect(CGRect.make(0, 0, iconGold.getContentSize().width, iconGold.getContentSize().height));
        iconGold.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        iconGold.setPosition(CGPoint.ccp(48, 36));
        commandPanel.addChild(iconGold);

        // Starts empty. onActivate fills it with the nickname cut to width 85 by adaptTextByWidth.
        nameLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 11);
        nameLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        nameLabel.setPosition(CGPoint.ccp(60, 35));
        nameLabel.setColor(ccColor3B.ccc3(192, 129, 251));
        commandPanel.addChild(nameLabel);

        iconFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
        iconFrame.setScaleX(GameController.widthScale / GameController.baseScale);
        iconFrame.setTextureRect(CGRect.make(0, 0, iconFrame.getContentSize().width, iconFrame.getContentSize().height));
        iconFrame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        iconFrame.setPosition(CGPoint.ccp(50, 19));
        commandPanel.addChild(iconFrame);

        CCSprite iconGem = CCSprite
                .sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="));
        iconGem.setScaleX(GameController.widthScale / GameController.baseScale);
        iconGem.setTextureRect(CGRect.make(0, 0, iconGem.getContentSize().width, iconGem.getContentSize().height));
        iconGem.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        iconGem.setPosition(CGPoint.ccp(48, 20));
        commandPanel.addChild(iconGem);

        // Both balance labels start empty and are filled by onActivate and updateBalanceLabel.
        goldLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        goldLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        goldLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        goldLabel.setPosition(CGPoint.ccp(60, 19));
        commandPanel.addChild(goldLabel);

        ui.Button topup = new ui.Button(StringDecoder.getInstance().decode(
                "Fw0YAj0SBA4CAEceC0k="), 1);
        topup.setTouchSwallow(true);
        topup.setScaleX(GameController.widthScale / GameController.baseScale);
        topup.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // x = (frameWidth - 55)*sceneScale + frameX. With width 100, sceneScale 1 and frameX 50,
        // that is 95. This reads the second iconFrame, so the button must be placed before
        // iconFrame is reassigned.
        topup.setPosition(CGPoint.ccp((iconFrame.getContentSize().width - 55.0f) * GameController.sceneScale + iconFrame.getPosition().x, 19));
        topup.setShrinkParameter(0.95f, 0.95f, 0.97f);
        topup.setClickTarget(this, StringDecoder.getInstance().decode(
                "Fw0YFi8OBwoXLwUHBkUBBQ=="));
        commandPanel.addChild(topup);

        // With flag bit 0x40 set, this top-up button stays attached but is invisible.
        if ((GameController.userData.flags & 0x40) > 0) {
            topup.setVisible(false);
        }

        iconFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BA4ECz0FBgwFQhkAAg=="));
        iconFrame.setScaleX(GameController.widthScale / GameController.baseScale);
        iconFrame.setTextureRect(CGRect.make(0, 0, iconFrame.getContentSize().width, iconFrame.getContentSize().height));
        iconFrame.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        iconFrame.setPosition(CGPoint.ccp(50, 4));
        commandPanel.addChild(iconFrame);

        CCSprite iconDiamond = CCSprite
                .sprite(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="));
        iconDiamond.setScaleX(GameController.widthScale / GameController.baseScale);
        iconDiamond.setTextureRect(CGRect.make(0, 0, iconDiamond.getContentSize().width, iconDiamond.getContentSize().height));
        iconDiamond.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        iconDiamond.setPosition(CGPoint.ccp(48, 5));
        commandPanel.addChild(iconDiamond);

        diamondLabel = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10);
        diamondLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        diamondLabel.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        diamondLabel.setPosition(CGPoint.ccp(60, 4));
        commandPanel.addChild(diamondLabel);

        ui.Button topup2 = new ui.Button(StringDecoder.getInstance().decode(
                "Fw0YAj0SBA4CAEceC0k="), 1);
        topup2.setTouchSwallow(true);
        topup2.setScaleX(GameController.widthScale / GameController.baseScale);
        topup2.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Same formula as the first top-up, now against the third iconFrame, which is also at x
        // 50. With width 100 and sceneScale 1, x is again 95; only y differs.
        topup2.setPosition(
                CGPoint.ccp((iconFrame.getContentSize().width - 55.0f) * GameController.sceneScale + iconFrame.getPosition().x, 4));
        topup2.setShrinkParameter(0.95f, 0.95f, 0.97f);
        topup2.setClickTarget(this, StringDecoder.getInstance().decode(
                "Fw0YFi8OBwoXLwUHBkUBBQ=="));
        commandPanel.addChild(topup2);

        if ((GameController.userData.flags & 0x40) > 0) {
            topup2.setVisible(false);
        }

        // Bit 0x40 also hides the icons and labels of the two lower rows. iconGold and nameLabel
        // stay visible.
        if ((GameController.userData.flags & 0x40) > 0) {
            iconGem.setVisible(false);
            goldLabel.setVisible(false);
            iconDiamond.setVisible(false);
            diamondLabel.setVisible(false);
        }

        // catalog area
        CCNode catalog = CCNode.node();
        // At 480x320 with uiScale 1 the catalog is 380x170, placed at (100, 65).
        catalog.setContentSize(
                (screenWidth - 100) * GameController.uiScale,
                (screenHeight - 150) * GameController.uiScale);
        catalog.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        catalog.setPosition(CGPoint.ccp(100, 65));

        // itemMenu is built around catalog and reports selections through the selector given to
        // setItemSelectedTarget.
        itemMenu = new ui.ListMenu(2, catalog, 0.0f, 0.0f, 0.0f, 0.0f);
        itemMenu.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8qMyUABAonGAwDNksIBA0cBwU="));

        Vector tableList = new Vector();
        // A null gameIds leaves the list empty. Each seat item is nudged 5 left and 5 up.
        if (GameController.gameIds != null) {
            for (int i = 0; i < GameController.gameIds.length; i++) {
                SeatItem item = new SeatItem(GameController.gameIds[i]);
                item.offsetX = -5.0f;
                item.offsetY = 5.0f;
                tableList.add(item);
            }
        }

        // Hiding catalog with bit 0x40 also hides itemMenu, which becomes its child below.
        if ((GameController.userData.flags & 0x40) > 0) {
            catalog.setVisible(false);
        }
        this.addChild(catalog);
        // setList receives the catalog node as well as the list. itemMenu is added to catalog
        // right after this call.
        itemMenu.setList(tableList, catalog);

        itemMenu.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        itemMenu.setPosition(CGPoint.ccp(0, 0));
        catalog.addChild(itemMenu);

        // Kept as a field so that onActivate can set its title on each activation.
        buyButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgwAGRcbQhkAAg=="), 1);
        buyButton.setTouchSwallow(true);
        buyButton.setScaleX(GameController.widthScale / GameController.baseScale);
        buyButton.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        buyButton.setAnchorPointScale(CGPoint.ccp(0.5f, 0.0f));
        // x = screenWidth/2 - halfWidth*sceneScale and y = 15*sceneScale. With width 480, a button
        // width of 100 and sceneScale 1, that is (190, 15).
        buyButton.setPosition(CGPoint.ccp(screenWidth / 2 - (buyButton.getContentSize().width / 2) * GameController.sceneScale,
                15 * GameController.sceneScale));
        buyButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        buyButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "Fw0YFi8OBwoXLwUHBkUBBQ=="));
        if ((GameController.userData.flags & 0x40) > 0) {
            buyButton.setVisible(false);
        }
        CCSprite badge = CCSprite
                .sprite(StringDecoder.getInstance().decode("BQ4ZEQ0MCw4cMwsFAnECEwEGFk8ZQBM="));
        badge.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        badge.setPosition(CGPoint.ccp(screenWidth / 2, 0));

        // Same frame-building steps as renderEffect, done inline because this sprite goes on
        // buyButton instead of effectLayer. It uses two 40x40 frames from atlas row 1, cached by
        // name plus index.
        ArrayList frames = new ArrayList();
        CCSprite mItem = null;
        ui.SpriteAtlas spriteAtlas = new ui.SpriteAtlas(StringDecoder.getInstance().decode("DgICCz0KBEEeAg4="), 40.0f, 40.0f);
        for (int k = 1; k <= 2; k++) {
            mItem = utils.AtlasUtils.createSpriteFromAtlas(spriteAtlas, 1, k);
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
                    CCSpriteFrame.frame(mItem.getTexture(), mItem.getTextureRect(), CGPoint.zero()),
                    StringDecoder.getInstance().decode("DgICCz0KBEEeAg4=") + k);
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(StringDecoder.getInstance().decode(
                    "DgICCz0KBEEeAg4=") + k));
        }

        kmAlertSprite = CCSprite.sprite((CCSpriteFrame) frames.get(0));
        kmAlertSprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Places the alert in the top-right corner of the buy button: (buttonWidth - alertWidth,
        // buttonHeight - alertHeight), scaled by sceneScale.
        kmAlertSprite.setPosition(CGPoint.ccp(
                buyButton.getContentSize().width * GameController.sceneScale
                        - kmAlertSprite.getContentSize().width * GameController.sceneScale,
                buyButton.getContentSize().height * GameController.sceneScale
                        - kmAlertSprite.getContentSize().height * GameController.sceneScale));
        // Two frames, looped forever, with 0.5 as the CCAnimate duration.
        CCRepeatForever animate = CCRepeatForever.action(CCAnimate.action(0.5f, CCAnimation.animation(StringDecoder
                .getInstance().decode("DgICCz0KBEEeAg4="), frames), true));

        // As a child of buyButton, the alert moves and hides with the button.
        buyButton.addChild(kmAlertSprite);
        kmAlertSprite.runAction(animate);
        // Shown only while kmAlertVisible is set; onEnter and setNewKMAlertVisible update it later.
        kmAlertSprite.setVisible(GameController.kmAlertVisible);

        // z order 1 draws the buy button above the z 0 children such as catalog.
        this.addChild(buyButton, 1);

        // Here either bit 0x40 or bit 0x80 hides the button, so 0x80 alone is enough even though
        // the earlier check used only 0x40.
        if ((GameController.userData.flags & 0x40) > 0
                || (GameController.userData.flags & 0x80) > 0) {
            buyButton.setVisible(false);
        }

        // The rank, SMS, friend and gift buttons share the same scale and shrink setup. Rank,
        // friend and gift later have their anchors overwritten to (0.5, 0.5) before placement.
        ui.Button rankButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgoOGRsGGUceC0k="), 1);
        rankButton.setScaleX(GameController.widthScale / GameController.baseScale);
        rankButton.setScaleY(1.0f);
        rankButton.setTouchSwallow(true);
        rankButton.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
        rankButton.setAnchorPointScale(CGPoint.ccp(1.0f, 0.0f));
        rankButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        rankButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "Dw4dMQoUKgMHDwILAQ=="));

        ui.Button smsButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgYIDAEKDQdAFUAD"), 1);
        smsButton.setScaleX(GameController.widthScale / GameController.baseScale);
        smsButton.setScaleY(1.0f);
        smsButton.setTouchSwallow(true);
        smsButton.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
        smsButton.setAnchorPointScale(CGPoint.ccp(1.0f, 0.0f));
        smsButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        smsButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "CgADAjopKgMHDwILAQ=="));

        ui.Button friendBtn = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgUABApAHAcJ"), 1);
        friendBtn.setScaleX(GameController.widthScale / GameController.baseScale);
        friendBtn.setScaleY(1.0f);
        friendBtn.setTouchSwallow(true);
        friendBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        friendBtn.setAnchorPointScale(CGPoint.ccp(0.5f, 1.0f));
        friendBtn.setShrinkParameter(0.95f, 0.95f, 0.97f);
        friendBtn.setClickTarget(this, StringDecoder.getInstance().decode(
                "CQQaIgMMDBwtAAANDksA"));

        ui.Button giftBtn = new ui.Button(StringDecoder.getInstance().decode(
                "AD4PEBYVBgExCwAIEU0LBQtGEg8O"), 1);
        giftBtn.setScaleX(GameController.widthScale / GameController.baseScale);
        giftBtn.setScaleY(1.0f);
        giftBtn.setTouchSwallow(true);
        giftBtn.setAnchorPoint(CGPoint.ccp(1.0f, 0.0f));
        giftBtn.setAnchorPointScale(CGPoint.ccp(1.0f, 0.0f));
        giftBtn.setShrinkParameter(0.95f, 0.95f, 0.97f);
        giftBtn.setClickTarget(this, StringDecoder.getInstance().decode(
                "AAgLESEODQotAAANDksA"));

        // Row of bottom-right buttons. Friend is always attached, rank only when rankButtonFlag is 1,
        // and gift only when loginRetry is 1. Positions are set even for buttons that are not
        // attached.
        CCNode childBtn = CCNode.node();

        // With anchor (0.5, 0.5), each position set below is a button centre, which is why the
        // spacing steps by half widths.
        rankButton.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        if (GameController.rankButtonFlag == 1) {
            childBtn.addChild(rankButton);
        }
        friendBtn.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        childBtn.addChild(friendBtn);
        giftBtn.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        if (GameController.giftButtonFlag == 1) {
            childBtn.addChild(giftBtn);
        }

        if (GameController.giftButtonFlag == 1 || GameController.rankButtonFlag == 1) {
            // Buttons step leftwards from the row's origin with 15*sceneScale gaps. With every
            // width 60 and sceneScale 1: gift -45, friend -90, rank -135.
            if (GameController.giftButtonFlag == 1 && GameController.rankButtonFlag == 1) {
                // 3 button
                giftBtn.setPosition(childBtn.getPosition().x - friendBtn.getContentSize().width / 2
                        - 15 * GameController.sceneScale, 0);
                friendBtn.setPosition(giftBtn.getPosition().x - giftBtn.getContentSize().width / 2
                        - 15 * GameController.sceneScale, 0);
                rankButton.setPosition(friendBtn.getPosition().x - friendBtn.getContentSize().width / 2
                        - 15 * GameController.sceneScale, 0);
            } else {
                // 2 button
                giftBtn.setPosition(childBtn.getPosition().x - giftBtn.getContentSize().width / 2
                        - 15 * GameController.sceneScale, 0);
                rankButton.setPosition(childBtn.getPosition().x - rankButton.getContentSize().width / 2
                        - 15 * GameController.sceneScale, 0);
                friendBtn.setPosition(giftBtn.getPosition().x - giftBtn.getContentSize().width / 2
                        - 15 * GameController.sceneScale, 0);
            }
        } else {
            // 1 button
            friendBtn.setPosition(
                    childBtn.getPosition().x - friendBtn.getContentSize().width / 2 - 15 * GameController.sceneScale,
                    0);
        }

        childBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.5f));
        // The row sits 10*sceneScale above the bottom, and its children extend to the left of this
        // point.
        childBtn.setPosition(screenWidth - childBtn.getContentSize().width, 10 * GameController.sceneScale);
        this.addChild(childBtn);

        ui.Button chatButton = new ui.Button(StringDecoder.getInstance().decode(
                "BRUDOgUICAYaHgBAFUAD"), 1);
        chatButton.setTouchSwallow(true);
        chatButton.setScaleX(GameController.widthScale / GameController.baseScale);
        chatButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        chatButton.setAnchorPointScale(CGPoint.ccp(0.5f, 1.0f));
        chatButton.setPosition(CGPoint.ccp(135, 62));
        chatButton.setShrinkParameter(0.95f, 0.95f, 0.97f);
        chatButton.setClickTarget(this, StringDecoder.getInstance().decode(
                "Ag8ZABAVCAYAAQwAEW0ICA0DBwU="));
        // command panel top bar
        CCSprite backgroundTopbar = CCSprite.sprite(StringDecoder.getInstance().decode(
                "ChIyCwcWNg0JQhkAAg=="));
        backgroundTopbar.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
        // With height 320, a bar 30 tall and sceneScale 1, the bar's bottom edge is at 320 - 45 -
        // 30 - 1 = 244, which leaves a 45-point band above it.
        backgroundTopbar.setPosition(CGPoint.ccp(screenWidth / 2, screenHeight - 45 -
                backgroundTopbar.getContentSize().height * GameController.sceneScale - 1));
        this.addChild(backgroundTopbar);

        CCSprite backgroundBtn = CCSprite
                .sprite(StringDecoder.getInstance().decode("AD4PEBYVBgExAgwZFgAUDwk="));

        backgroundBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Same vertical rule as the top bar, but left aligned. z order 1 keeps it above the z 0
        // children.
        backgroundBtn.setPosition(
                CGPoint.ccp(0,
                        screenHeight - 45 - backgroundBtn.getContentSize().height * GameController.sceneScale
                                - 1));
        this.addChild(backgroundBtn, 1);

        // Bits 0x40 and 0x80 have the same effect here, and 0x40 is checked first.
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
        eventButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        eventButton.setScaleX(GameController.widthScale / GameController.baseScale);

        // miniGameButtonCenter holds the centre of eventButton, and the button is then placed at centre
        // minus half its scaled size. With 480x320, a 60x60 button and sceneScale 1, the centre is
        // (450, 215) and the position is (420, 185).
        GameController.miniGameButtonCenter = CGPoint.ccp(
                screenWidth - (eventButton.getContentSize().width * GameController.sceneScale) / 2.0f,
                screenHeight
                        - (45 + eventButton.getContentSize().height / 2.0f + 30)
                                * GameController.sceneScale);
        eventButton.setPosition(
                CGPoint.ccp(
                        GameController.miniGameButtonCenter.x
                                - (eventButton.getContentSize().width * GameController.sceneScale) / 2.0f,
                        GameController.miniGameButtonCenter.y
                                - (eventButton.getContentSize().height * GameController.sceneScale) / 2.0f));
        eventButton.setClickTarget(this, StringDecoder.getInstance()
                .decode("CggDDCUABAotAAANDg=="));
        // Hidden here; onActivate shows it only when miniGameFlag is 1. The z order 10 keeps it
        // above the other children added to this layer.
        eventButton.setVisible(false);
        this.addChild(eventButton, 10);

        // command panel top bar - inbox
        CCSprite inbox = CCSprite.sprite(StringDecoder.getInstance().decode(
                "Bg0IFxY+ABsLAUceC0k="));

        // badgeCountLabel is a child of inbox. onActivate shows or hides inbox through
        // getParent(), so the label must stay a direct child of inbox.
        badgeCountLabel = CCLabel.makeLabel("0",
                StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 12);
        badgeCountLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        badgeCountLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        badgeCountLabel.setPosition(
                CGPoint.ccp(inbox.getContentSize().width * GameController.sceneScale / 2.0f,
                        inbox.getContentSize().height * GameController.sceneScale / 2.0f));
        inbox.addChild(badgeCountLabel);

        inbox.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The inbox sits near the right edge of backgroundBtn, at x = btnWidth*s - inboxWidth*s/2
        // - 5 and y = inboxHeight*s/2 - 5. With a 200-wide backdrop, a 30x30 inbox and s 1, that
        // is (180, 10).
        inbox.setPosition(CGPoint.ccp(backgroundBtn.getContentSize().width *
                GameController.sceneScale - inbox.getContentSize().width * GameController.sceneScale / 2 - 5,
                inbox.getContentSize().height
                        * GameController.sceneScale / 2 - 5));
        inbox.setVisible(false);
        backgroundBtn.addChild(inbox);

        newGameAlertSprite = CCSprite.sprite(StringDecoder.getInstance().decode(
                "EwAEAgMMDDAACR5DB1sQFQEGTBEHSQ=="));
        newGameAlertSprite.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // The alert overlaps friendBtn's top-right corner. With a 60x60 button, a 20x20 alert and
        // sceneScale 1, it sits at (45, 45). Only setNewGameAlertVisible shows it.
        newGameAlertSprite.setPosition(
                CGPoint.ccp(friendBtn.getContentSize().width * GameController.sceneScale -
                        newGameAlertSprite.getContentSize().width * GameController.sceneScale / 2 - 5,
                        friendBtn.getContentSize().height
                                * GameController.sceneScale -
                                newGameAlertSprite.getContentSize().height
                                        * GameController.sceneScale
                                / 2 - 5));
        newGameAlertSprite.setVisible(false);
        friendBtn.addChild(newGameAlertSprite);

        // init context menu
        contextMenu = new ui.SideMenu();

        contextMenu.addItem(18, Strings.inventoryItemLabel);
        contextMenu.addItem(15, Strings.mailboxItemLabel);
        contextMenu.addItem(17, Strings.changeServerItemLabel);
        contextMenu.addItem(19, Strings.inviteFriendItemLabel);
        contextMenu.addItem(21, Strings.friendsItemLabel);

        if ((GameController.userData.flags & 0x80) > 0) {
            contextMenu.addItem(10, Strings.profileItemLabel);
        }
        contextMenu.addItem(13, Strings.missionsItemLabel);
        if ((GameController.userData.flags & 0x80) > 0) {
            contextMenu.addItem(20, Strings.transferGoldItemLabel);
        }
        contextMenu.addItem(12, Strings.chatItemLabel);

        contextMenu.onActivate();

        contextMenu.setClickTarget(this, StringDecoder.getInstance().decode(
                "CA8uCgwVDBcaIQwAEG0ICA0D"));

        // effect layer
        effectLayer = CCLayer.node();
        this.addChild(effectLayer, 1);

        // Three frames of 32x21 at scale 1 with duration 0.7. The sprite stays hidden until
        // updateLoaBlink positions and shows it in onEnter.
        Object[] loaEffect = renderEffect(StringDecoder.getInstance().decode(
                "ABMCEBI+BQAPMwEHDUcMCEAYDAY="), 3, 32, 21, 1.0f, 0.7f);
        loaSprite = (CCSprite) loaEffect[0];
        loaSprite.setScaleX(GameController.widthScale / GameController.baseScale);
        loaAnimation = (CCRepeatForever) loaEffect[1];

        // contextMenu is added last, with z 95, above the z 1 and z 10 children. onEnter re-adds
        // it at the same z.
        this.addChild(contextMenu, 95);
    }

    @Override
    public void onActivate() {
        // The chained assignments leave channelId, roomId, tableId and seatId all at 0.
        GameController.userData.channelId = 0;
        GameController.userData.roomId = GameController.userData.channelId;
        GameController.userData.tableId = GameController.userData.roomId;
        GameController.userData.seatId = GameController.userData.channelId;

        // The inbox badge shows inboxCount; zero or less hides the whole inbox sprite.
        if (GameController.inboxCount > 0) {
            badgeCountLabel.setString("" + GameController.inboxCount);
            badgeCountLabel.getParent().setVisible(true);
        } else
            badgeCountLabel.getParent().setVisible(false);

        GameController.chatHistory.removeAllElements();
        // Id 19 is shown only while the user is not socialLinked.
        if (GameController.userData.socialLinked) {
            contextMenu.setVisibled(19, false);
        } else
            contextMenu.setVisibled(19, true);

        // Id 15 shows when flag bit 4 is clear, and id 17 only when bit 0x20 is set. The 0x40
        // block after these runs last and forces 15 and 20 hidden regardless of those results.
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
        // Called after every setVisibled above, so it sees the final visibility of each item.
        contextMenu.resetPosition();

        nameLabel.setString(CCLabel.adaptTextByWidth(GameController.userData.nickname, 85,
                StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12));

        // Same formatting as updateBalanceLabel, read from userData at this moment.
        goldLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.coins, '.'));
        diamondLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.diamond, '.'));

        avatarView.resetPhoto(GameController.userData.avatarId);

        // The event button is shown only when miniGameFlag is exactly 1. Dragging it is handled in
        // the touch methods.
        if (GameController.miniGameFlag == 1) {
            eventButton.setVisible(true);
        } else
            eventButton.setVisible(false);

        // The title is a decoded prefix followed by the user id, drawn at size 10 in colour (184,
        // 64, 13).
        buyButton.setTitleBuyMoney(StringDecoder.getInstance().decode("LiVX") + GameController.userData.id,
                StringDecoder.getInstance().decode(
                        "NQ4PChYORD0LCxwCBFw="),
                10, ccColor3B.ccc3(184, 64, 13));

        // Rebuilds the event banner on every activation. The base class onActivate runs only after
        // all of this.
        showEventGame();

        super.onActivate();
    }

    public void changeServerClicked(Object menuSelected) {
        // Sends request 135, the same request as context menu id 17.
        GameController.c_request(this, 135, true, null);
    }

    public void searchAround() {
        // The no-argument c_request runs first, then the location search with zero values and
        // false.
        GameController.c_request();
        utils.LocationSearch.getInstance().requestSearchGPSPlayer("", 0, 0, 0, 0, 0,
                false);
    }

    @Override
    public void messageBoxInputExecute(String message) {
        utils.Logger.Log(StringDecoder.getInstance()
                .decode("NTQDRQ8EGhwPCwwsClYtDx4dFiQRSxccEQtMCgBWAwYIAwgHDxw="));
        // inputMode 3 is chat (request 25, then the editor is cleared). Mode 2 is a phone number,
        // trimmed before its empty and format checks. Mode 5 sends the transfer to the one player
        // held, the one chosen last (choosing one clears the others). Any other mode is ignored.
        if (this.inputMode == 3) {
            // Sends request 25 with the message as the only argument, then clears the shared chat
            // editor.
            GameController.c_request(this, 25, true,
                    new Object[] { message });
            GameController.chatTextEditor.setText("");

        } else if (this.inputMode == 2) {
            // Trimming first means a message of only spaces counts as empty. Example: "  " becomes
            // "", and emptyPhoneMsg is shown.
            message = message.trim();
            if (message.length() == 0) {
                GameController.showCNotifyMessage(-1, Strings.emptyPhoneMsg, this);
            } else if (AccountUtils.isPhoneNumber(message)) {
                GameController.c_request(this,
                        40, true,
                        new Object[] { message });
            } else {
                GameController.showCNotifyMessage(-1, Strings.invalidPhoneMsg, this);
            }
        } else if (this.inputMode == 5) {
            // Each transfer target that is non-null gets its own c_transferMoney call. The call
            // uses GameController.currentScreen as the screen, not this layer, and stakeMultiplier
            // as the last argument.
            if (GameController.transferAgent != null) {
                FreeAccountDialog.c_transferMoney(GameController.currentScreen,
                        GameController.transferAgent, message,
                        GameController.stakeMultiplier);
            }
            if (GameController.transferCaoThu != null) {
                FreeAccountDialog.c_transferMoney(GameController.currentScreen,
                        GameController.transferCaoThu, message,
                        GameController.stakeMultiplier);
            }
            if (GameController.transferPhuHo != null) {
                FreeAccountDialog.c_transferMoney(GameController.currentScreen,
                        GameController.transferPhuHo, message,
                        GameController.stakeMultiplier);
            }
            if (GameController.transferFriend != null) {
                FreeAccountDialog.c_transferMoney(GameController.currentScreen,
                        GameController.transferFriend, message,
                        GameController.stakeMultiplier);
            }
        }
    }

    @Override
    public void onEnter() {

        // The base class onEnter runs before the layer's own setup.
        super.onEnter();
        // Removing without cleanup keeps the menu's running actions. Adding it again places it
        // after any child added since at z 95.
        removeChild(contextMenu, false);
        addChild(contextMenu, 95);

        // Repeats the constructor's frame setup under the same cache names and starts a new
        // looping animation on kmAlertSprite, then reapplies kmAlertVisible.
        ArrayList frames = new ArrayList();
        CCSprite mItem = null;
        ui.SpriteAtlas spriteAtlas = new ui.SpriteAtlas(StringDecoder.getInstance().decode(
                "DgICCz0KBEEeAg4="), 40.0f, 40.0f);
        for (int k = 1; k <= 2; k++) {
            mItem = utils.AtlasUtils.createSpriteFromAtlas(spriteAtlas, 1, k);
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(
                    CCSpriteFrame.frame(mItem.getTexture(), mItem.getTextureRect(), CGPoint.zero()),
                    StringDecoder.getInstance().decode("DgICCz0KBEEeAg4=") + k);
            frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(StringDecoder.getInstance().decode(
                    "DgICCz0KBEEeAg4=") + k));
        }
        CCRepeatForever animate = CCRepeatForever.action(CCAnimate.action(0.5f, CCAnimation.animation(StringDecoder
                .getInstance().decode("DgICCz0KBEEeAg4="), frames), true));

        kmAlertSprite.runAction(animate);
        kmAlertSprite.setVisible(GameController.kmAlertVisible);

        // Rebuilds the hot event button from hotEventData. It uses different tags from the event
        // banner removed next.
        showHotEventItem();

        // Removes the banner button from mainLayer and its title from this layer. They come back
        // only when showEventGame runs again, from onActivate or setEventItem.
        GameController.mainLayer.removeChildByTag(3189792, true);
        removeChildByTag(3189793, true);

        // Rebuilt from miniGameButtonCenter so a position dragged earlier is kept.
        eventButton.setPosition(
                CGPoint.ccp(
                        GameController.miniGameButtonCenter.x
                                - (eventButton.getContentSize().width * GameController.sceneScale) / 2.0f,
                        GameController.miniGameButtonCenter.y
                                - (eventButton.getContentSize().height * GameController.sceneScale) / 2.0f));
        // This is the last step, so the blink sprite is repositioned, shown and restarted on each
        // enter.
        updateLoaBlink();
    }

    public void onContextMenuClick(Object menuSelected) {
        // Switches on the id of the selected SideMenu item. Ids without a case do nothing.
        switch (((ui.SideMenu) menuSelected).selectedId) {
            case 9:
                GameController.c_request(this, 754, true, null);
                break;
            case 19:// invite friend
                utils.SocialManager.getInstance().inviteFriendNoLogin();
                break;
            case 15:
                GameController.c_request(this,
                        127, true, null);
                break;
            case 17:
                GameController.c_request(this, 135, true, null);
                break;
            // Same popup as chooseExecute case 18: a new PopupContainer wrapping the
            // InventoryScreen singleton, shown on mainLayer.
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
                // Tab 2 is selected before request 18 is sent with the user's own id.
                // chooseExecute case 4 sends the same request after selecting tab 0.
                UserInfoPanel.getInstance().setActiveTab(2);
                GameController.c_request(this,
                        18, true,
                        new Object[] { Integer.valueOf(GameController.userData.id) });

                break;
            case 12:
                // Limits chat to 100 characters, then opens the input with mode 3, which
                // messageBoxInputExecute treats as chat.
                GameController.chatTextEditor.setMaxLength(100);
                showMessageInput(0, Strings.chatInputTitle, 3);
                break;
            case 13:
                GameController.c_request(this,
                        52, true, null);
                break;
            case 20:
                // Opens a notify box of type 29 and attaches { 80 } as its data.
                GameController.showCNotifyMessage(29, Strings.transferGoldMsg, this)
                        .setData(new Object[] { 80 });
                break;
            case 21:
                GameController.c_request(this,
                        27, true,
                        new Object[] { Integer.valueOf(0) });
                break;
            case 22:
                // Request 128 with a null target and the arguments 2000242 and (byte) 1, the same
                // request as newGamesClicked.
                GameController.c_request(null,
                        128, true,
                        new Object[] { Integer.valueOf(2000242), Byte.valueOf((byte) 1) });

                break;
            default:
                break;
        }

    }

    public void setNewKMAlertVisible(boolean visible) {
        // Shows or hides the alert on buyButton. onEnter overwrites this state from
        // kmAlertVisible.
        kmAlertSprite.setVisible(visible);
    }

    public void setNewGameAlertVisible(boolean visible) {
        // The alert on friendBtn is hidden at construction, and only this method shows it.
        newGameAlertSprite.setVisible(visible);
    }

    /**
     * Reads coins and diamond from userData at call time, so it has to run after those values
     * change.
     */
    public void updateBalanceLabel() {
        goldLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.coins, '.'));
        diamondLabel.setString(
                AccountUtils.getDisplayAmountOnGame(GameController.userData.diamond, '.'));
    }

    public void plusMoneyClicked(Object menuSelected) {
        // Tab 0 is set before request 5 is sent. chooseExecute case 5 does the same when flag bit
        // 0x80 is clear.
        ShopPanel.getInstance().setActiveTab(0);
        GameController.c_request(null, 5, true, null);
    }

    public void newsClicked(Object menuSelected) {
        // Request 132 with -4 as its first argument. entertainmentClicked differs only by -1
        // there, and chooseExecute cases 8 and 3 send these same two arrays.
        GameController.c_request(this,
                132, true,
                new Object[] { Integer.valueOf(-4), Integer.valueOf(0), Byte.valueOf((byte) 0),
                        "", Integer.valueOf(-1), Byte.valueOf((byte) -1) });

    }

    public void newGamesClicked(Object menuSelected) {
        GameController.c_request(null,
                128, true,
                new Object[] { Integer.valueOf(2000242), Byte.valueOf((byte) 1) });
    }

    // user ranking
    public void onRankButtonClicked(Object menuSelected) {
        // getInstance is called only for its effect. page and loaded are static and are reset to 0
        // and false before request 54 is sent.
        RankManager.getInstance();
        RankManager.page = 0;
        RankManager.loaded = false;
        GameController.c_request(null,
                54, true, null);
    }

    // gift code
    public void giftCodeClicked(Object menuSelected) {
        BuyGiftPanel giftPanel = BuyGiftPanel.getInstance();
        // Tab 1 only when both counts are 1. Request 185 is sent only when both are 0, with
        // historyPage set to 1 first; mixed values give tab 0 and no 185 request.
        if (GameController.giftCodeTabFlag == 1 && GameController.agentTabFlag == 1) {
            giftPanel.setActiveTab(1);
        } else {
            giftPanel.setActiveTab(0);
        }
        // Request 183 is sent in every case, before the optional request 185.
        GameController.c_request(null, 183, true,
                null);

        if (GameController.giftCodeTabFlag == 0 && GameController.agentTabFlag == 0) {
            GameController.historyPage = 1;
            GameController.c_request(null, 185, true,
                    new Object[] { Integer.valueOf(GameController.historyPage) });
        }
    }

    public void freeXuClicked(Object menuSelected) {
        GameController.c_request(null, 181, true,
                null);
    }

    public void entertainmentClicked(Object menuSelected) {
        GameController.c_request(this,
                132, true,
                new Object[] { Integer.valueOf(-1), Integer.valueOf(0), Byte.valueOf((byte) 0), "", Integer.valueOf(-1),
                        Byte.valueOf((byte) -1) });
    }

    // community view
    public void mangXHClicked(Object menuSelected) {
        blog.BlogManager.getInstance().goToBlogMainMenu(1);
    }

    public void miniGameClick(Object menuSelected) {
        // Acts only if the touch that led here did not move past the slop, so dragging eventButton
        // does not open the panel.
        if (isTapping) {
            // The panel is activated and its notify box opened before request 195 goes out with
            // roomCurrency.
            PlayerListScreen panel = PlayerListScreen.getInstance();
            panel.onActivate();
            panel.openNotifyBox();
            GameController.c_request(this,
                    195, true, new Object[] { Integer.valueOf(GameController.roomCurrency) });
        }

    }

    public void chooseExecute(Object menuSelected) {
        // Unboxes the button's user data, which the constructor's grid sets from its table. Null
        // user data would throw a NullPointerException here, and values with no case do nothing.
        switch ((Integer) ((ui.Button) menuSelected).getUserData()) {
            case 4:
                UserInfoPanel.getInstance().setActiveTab(0);
                GameController.c_request(this,
                        18, true,
                        new Object[] { Integer.valueOf(GameController.userData.id) });
                break;
            case 1:
                GameController.c_request(this,
                        47, true,
                        new Object[] { Integer.valueOf(-1), Integer.valueOf(-1) });
                break;
            case 2:
                blog.BlogManager.getInstance().goToBlogMainMenu(1);
                break;
            case 3:
                GameController.c_request(this,
                        132, true,
                        new Object[] { Integer.valueOf(-1), Integer.valueOf(0),
                                Byte.valueOf((byte) 0),
                                "", Integer.valueOf(-1), Byte.valueOf((byte) -1) });
                break;
            case 6:
                ShopPanel shopPanel = ShopPanel.getInstance();
                // The tab depends on bit 0x80. When the bit is clear, case 6 selects tab 2 and
                // case 5 selects tab 0. When it is set, case 6 selects tab 1 and case 5 selects
                // tab 3. Both cases then send request 5.
                if ((GameController.userData.flags & 0x80) == 0) {
                    shopPanel.setActiveTab(2);
                } else {
                    shopPanel.setActiveTab(1);
                }

                GameController.c_request(null,
                        5, true, null);
                break;
            case 5:
                shopPanel = ShopPanel.getInstance();
                if ((GameController.userData.flags & 0x80) == 0) {
                    shopPanel.setActiveTab(0);
                } else {
                    shopPanel.setActiveTab(3);
                }
                GameController.c_request(null,
                        5, true, null);
                break;

            case 7:
                RankManager.getInstance();
                RankManager.page = 0;
                RankManager.loaded = false;
                // Same reset and request as onRankButtonClicked, but with this layer as the
                // target.
                GameController.c_request(this,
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
                // Switches the current screen to the ProfileScreen singleton, passing 1.
                GameController.setScreen(ProfileScreen.getInstance(), 1);
                break;
            case 11:// search
                searchAround();
                break;
            case 8:
                GameController.c_request(this,
                        132, true,
                        new Object[] { Integer.valueOf(-4), Integer.valueOf(0), Byte.valueOf((byte) 0),
                                "", Integer.valueOf(-1), Byte.valueOf((byte) -1) });
                break;
        }
    }

    public void onGVGameItemSelected(Object menuSelected) {
        // The item list holds only SeatItem objects. The ids are set before request 186, which
        // sends currentGameId, roomCurrency and roomMode.
        SeatItem item = (SeatItem) itemMenu.selectedItem;
        AppSettings.playSound(13);
        GroupRoomLayer.getInstance().clearTableList();

        GameController.currentGameId = item.getId();
        // These shared values are written before the request and passed again as its second and
        // third arguments. The fourth argument is 1.
        GameController.userData.roomId = -1;
        GameController.roomCurrency = 1;
        GameController.roomMode = 1;
        GameController.c_request(this,
                186, true,
                new Object[] { Integer.valueOf(GameController.currentGameId), Integer.valueOf(GameController.roomCurrency),
                        Integer.valueOf(GameController.roomMode), Integer.valueOf(1) });
    }

    public void onConnectServer() {
        // Request 1 with this layer as the target.
        GameController.c_request(this, 1, true, null);
    }

    public void hopThuClicked(Object menuSelected) {
        GameController.showCNotifyMessage(-1, Strings.mailboxMsg, this);
    }

    @Override
    public void onMenuButtonClicked(Object menuSelected) {
        // Passes the clicked item straight to contextMenu.onToggleMenu.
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
     * Distance from the touch start decides tap versus drag. A move of more than 5 dp in x or in
     * y clears isTapping.
     */
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        float touchSlop = AppDelegate.convertDpToPixel(5f, AppDelegate.getContext());
        if (Math.abs(event.getX() - touchStartPoint.x) > touchSlop
                || Math.abs(event.getY() - touchStartPoint.y) > touchSlop) {
            isTapping = false;
            if (isDraggingEventButton) {
                // The clamping bounds below apply to the converted point, not the raw one.
                // Example: a drag converted to (480, 300) is clamped to (470, 270).
                CGPoint mPoint = utils.ScreenUtils.convertToRealCoor(event.getX(), event.getY());
                // keep the dragged event button inside the screen area
                if (mPoint.y >= 270) {
                    mPoint.y = 270;
                } else if (mPoint.y <= 60) {
                    mPoint.y = 60;
                }

                if (mPoint.x >= 470) {
                    mPoint.x = 470;
                } else if (mPoint.x <= 20) {
                    mPoint.x = 20;
                }
                utils.Logger.Log(StringDecoder.getInstance().decode("BAQDEQcTOQAdIQAADAAc") + mPoint.x);
                // Storing the clamped centre lets onEnter rebuild the same position later. The
                // button is then placed at the centre minus half its scaled size, (440, 240) for a
                // 60x60 button at sceneScale 1.
                GameController.miniGameButtonCenter = mPoint;
                eventButton.setPosition(
                        CGPoint.ccp(
                                GameController.miniGameButtonCenter.x
                                        - (eventButton
                                                .getContentSize().width * GameController.sceneScale)
                                        / 2.0f,
                                GameController.miniGameButtonCenter.y
                                        - (eventButton
                                                .getContentSize().height
                                                * GameController.sceneScale)
                                        / 2.0f));
            }
        } else {
            // Coming back within the slop sets isTapping true again, so moving out 10 pixels and
            // back to 2 still counts as a tap.
            isTapping = true;
        }
        return super.ccTouchesMoved(event);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Raw coordinates are stored for the slop check, but the hit test below uses converted
        // ones.
        touchStartPoint = CGPoint.make(event.getX(), event.getY());
        isTapping = true;
        // eventButton is null only before the constructor has made it. Every touch that reaches
        // this check resets the drag flag first.
        if (eventButton != null) {
            isDraggingEventButton = false;
            CGPoint mPoint = utils.ScreenUtils.convertToRealCoor(event.getX(), event.getY());
            if (CGRect.containsPoint(eventButton.getBoundingBox(), mPoint))
                isDraggingEventButton = true;
        }
        // Returns false directly and does not call super, unlike the other touch handlers.
        return false;
    }

    public void onICPhotoClicked(Object menuSelected) {
        // Request 18 with a null target and no tab preset, unlike context menu id 10.
        GameController.c_request(null, 18, true,
                new Object[] { Integer.valueOf(GameController.userData.id) });
    }

    @Override
    public void backToPreviousScreen() {
        // Back navigation asks for confirmation with notify type 3 instead of leaving the screen.
        GameController.showCNotifyMessage(3, Strings.exitConfirmMsg, this);
    }

    public void setEventItem(EventItemData evbutItem) {
        // The inherited field is cleared, then replaced by a new EventItemData built from the
        // argument's five fields. A null argument throws at the first field read, after the field
        // has already been cleared.
        eventItemData = null;
        System.out.println(StringDecoder.getInstance()
                .decode("NTQjRTEkPU8rOiwgMQ4tNSs+L0EnZhFJVA=="));
        eventItemData = new EventItemData(evbutItem.id, evbutItem.iconName, evbutItem.type, evbutItem.title,
                evbutItem.content);
        System.out.println(StringDecoder.getInstance()
                .decode("NTQjRTEkPU8rOiwgMQ4tNSs+L0EnZhFJVw=="));
        // Rebuilds the banner immediately from the new data.
        showEventGame();
    }

    public void showEventGame() {
        System.out.println(StringDecoder.getInstance()
                .decode("NTQjRREJBhgrGgwAEWkFDAtIUw=="));

        // Both removals run first so that repeated calls replace the banner and title rather than
        // stack them. With a null eventItemData the method only removes them.
        GameController.mainLayer.removeChildByTag(3189792, true);
        removeChildByTag(3189793, true);

        if (eventItemData != null) {
            System.out.println(StringDecoder.getInstance()
                    .decode("NTQjRREJBhgrGgwAEWkFDAtIUA=="));
            CCSprite icon = CCSprite.sprite(eventItemData.iconName);
            // A transparent button (alpha 0) sized to the icon. It is tagged so that later calls
            // and onEnter can remove it from mainLayer.
            ui.EventButton eventbut = new ui.EventButton(ccColor4B.ccc4(0, 0, 0, 0),
                    icon.getContentSize().width, icon.getContentSize().height);
            eventbut.setEventItem(eventItemData);
            eventbut.setTag(3189792);
            icon.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            icon.setPosition(CGPoint.ccp(0, 0));
            // Centred horizontally and flush with the top edge. With width 480, height 320, icon
            // 100x40 and sceneScale 1, this gives (190, 280).
            eventbut.setPosition(
                    CGPoint.ccp(GameController.getWidth() / 2.0f
                            - (eventbut.getContentSize().width * GameController.sceneScale) / 2.0f,
                            GameController.getHeight()
                                    - eventbut.getContentSize().height * GameController.sceneScale));
            // Added at z 10 on mainLayer, while the title below goes on this layer.
            GameController.mainLayer.addChild(eventbut, 10);

            CCRepeatForever act = CCRepeatForever.action(CCSequence.actions(CCFadeIn.action(0.5f),
                    CCDelayTime.action(0.5f), CCFadeIn.action(0.5f), CCDelayTime.action(5.0f),
                    CCFadeOut.action(0.5f)));

            CCLabel title = CCLabel.makeLabel(eventItemData.title,
                    StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
            title.setTag(3189793);
            title.setAnchorPoint(0.0f, 0.0f);
            // The title sits 60 from the left and 3 below the 45-point top band. This line uses
            // the layer's own getHeight(), not GameController.getHeight().
            title.setPosition(CGPoint.ccp(60,
                    getHeight() - 45 - title.getContentSize().height * GameController.sceneScale - 3));
            addChild(title);

            System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIUQ=="));
            float titleX = title.getPosition().x;
            // The free width is the screen width times uiScale, minus 60 on each side: 480 at
            // uiScale 1 gives 360.
            float totalWidth = GameController.getWidth() * GameController.uiScale - 60 - 60;
            // Example: a title 500 wide exceeds 360 and scrolls, while one 300 wide stays still.
            boolean needDrawMove = title.getContentSize().width > totalWidth;

            System.out.println(StringDecoder.getInstance().decode("NTQjRREJBhgrGgwAEWkFDAtIVg=="));
            if (needDrawMove) {
                // scroll a title that is wider than the free space
                System.out.println(StringDecoder.getInstance()
                        .decode("NTQjRREJBhgrGgwAEWkFDAtIVw=="));
                // totalMove is the overflow, 140 for a 500-wide title in 360. It sets the scroll
                // duration to 140*3/170, about 2.47 seconds.
                float totalMove = title.getContentSize().width - totalWidth;
                // cleanup stops anything already running on the title before the scroll action
                // starts.
                title.cleanup();
                float titleY = title.getPosition().y;

                // Puts the title back at its start, so the return move in the loop ends where it
                // began.
                title.setPosition(CGPoint.ccp(titleX, titleY));
                // The scroll target x is totalWidth*sceneScale - titleWidth*sceneScale + titleX.
                // With 360, 500 and 60 at sceneScale 1 that is -80, which brings the title's right
                // end to the edge of the free width.
                float pos = -title.getContentSize().width * GameController.sceneScale;
                // One loop scrolls left, waits 3 seconds, moves back to titleX over 1 second and
                // then repeats forever.
                title.runAction(CCRepeatForever
                        .action(CCSequence.actions(
                                CCMoveTo.action(totalMove * 3.0f / 170.0f,
                                        CGPoint.ccp(totalWidth * GameController.sceneScale + pos +
                                                titleX, title.getPosition().y)),
                                CCDelayTime.action(3.0f),
                                CCMoveTo.action(1.0f, CGPoint.ccp(titleX, title.getPosition().y)))));
            }

        }
    }

    public void setHotEventItem(HotEventItemData hotevbutItem) {
        System.out
                .println(StringDecoder.getInstance()
                        .decode("NTQjRREJBicBGCwYAEAQKBoND0FUE0k=")
                        + hotevbutItem.type);
        // Keeps the argument itself, then rebuilds. A null argument removes the old hot button and
        // builds nothing.
        hotEventData = hotevbutItem;
        showHotEventItem();
    }

    public void showHotEventItem() {
        // Clears the earlier hot button by tag from this layer before a new one is built.
        removeChildByTag(3189795, true);
        removeChildByTag(3189796, true);
        if (hotEventData != null) {
            CCSprite tbutBackground = null;
            // Types 1, 5 and 6 have their own backgrounds, while 2, 3, 4, 7 and any other value
            // share one image.
            switch (hotEventData.type) {
                case 1:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwcPFVoMBEAYDAY="));
                    break;
                case 2:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                case 3:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                case 4:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                case 5:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMxobDkcBD0AYDAY="));
                    break;
                case 6:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMw0BDF8RAEAYDAY="));
                    break;
                case 7:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;
                default:
                    tbutBackground = CCSprite
                            .sprite(StringDecoder.getInstance().decode("AhcICxY+AQAaMwsPC0kQCABGEg8O"));
                    break;

            }
            float itemHeight = tbutBackground.getContentSize().width / 7;
            tbutBackground.setScaleX(GameController.widthScale / GameController.baseScale);
            tbutBackground.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
            tbutBackground.setPosition(CGPoint.ccp(0, 0));

            CCLabel title = CCLabel.makeLabel(hotEventData.title,
                    StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13);
            title.setTag(3189796);
            title.setAnchorPoint(0.0f, 0.0f);
            // The title starts at the background's horizontal middle, 37*sceneScale below its top.
            // With a 200x100 background at scale 1, that is (100, 63).
            title.setPosition(CGPoint.ccp(tbutBackground.getContentSize().width / 2 * GameController.sceneScale,
                    tbutBackground.getContentSize().height - 37 * GameController.sceneScale));

            // The transparent button takes the background's size, and the background, title and
            // text label become its children.
            ui.HotEventButton hottbut = new ui.HotEventButton(ccColor4B.ccc4(0, 0, 0, 0),
                    tbutBackground.getContentSize().width, tbutBackground.getContentSize().height);
            hottbut.setHotEventItem(this.hotEventData);
            hottbut.setTag(3189795);
            hottbut.setAnchorPoint(0.0f, 0.0f);

            hottbut.addChild(tbutBackground);
            hottbut.addChild(title);

            // Placed 25*sceneScale from the left and vertically around the middle. With height 320,
            // button height 100 and sceneScale 1, y = 160 - (50+10) = 100.
            hottbut.setPosition(
                    CGPoint.ccp(25 * GameController.sceneScale,
                            GameController.getHeight() / 2.0f
                                    - (hottbut.getContentSize().height / 2.0f + 10)
                                            * GameController.sceneScale));
            // The button is built and filled on every call but attached only when hotEventFlag is 1.
            if (GameController.hotEventFlag == 1) {
                this.addChild(hottbut);
            }

            // Text is drawn at size 8 in white, with a width 80 less than the button.
            ui.RichTextLabel htmlLabel = new ui.RichTextLabel(
                    StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), ccColor3B.ccc3(255, 255, 255), 8,
                    hottbut.getContentSize().width - 80, 50, 3);
            htmlLabel.setMargin(0, 0);
            htmlLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
            htmlLabel.setEmoParse(true);
            htmlLabel.setTextAlign(4);
            // The same three types that have their own background get no text; other types show
            // hotEventData.content.
            if (hotEventData.type == 1 || hotEventData.type == 5 || hotEventData.type == 6) {
                htmlLabel.setText("");
            } else
                htmlLabel.setText(hotEventData.content);
            // Centred on ((w-40)/2, h/2 - labelHeight/2 + 40), all scaled by sceneScale. w and h
            // are the hot button's content size.
            htmlLabel.setPosition(
                    CGPoint.ccp((hottbut.getContentSize().width - 40) / 2 * GameController.sceneScale,
                            (hottbut.getContentSize().height / 2 - htmlLabel.getContentSize().height / 2 + 40)
                                    * GameController.sceneScale));

            hottbut.addChild(htmlLabel);
        }
    }

    public void showServerList(big.net.handler.server.model.ServerInfo[] serverArray) {
        // Each ServerInfo becomes an item keyed by its id. A null serverArray throws at the length
        // read.
        ui.OptionMenu servers = new ui.OptionMenu(Strings.serverListTitle);
        for (int i = 0; i < serverArray.length; i++) {
            big.net.handler.server.model.ServerInfo server = serverArray[i];
            servers.addItem(server.id, server.name, StringDecoder.getInstance().decode(
                    "CAxDFQwG"));
        }
        // The array is stored as the menu's user data, and onOptionMenuServerList casts it back to
        // ServerInfo[].
        servers.setUserData(serverArray);
        servers.onActivate();
        servers.setClickTarget(this, StringDecoder.getInstance().
                decode(
                        "CA8iFRYIBgEjCQcbNksWFwsaLggaWg=="));
        servers.setUserData(serverArray);
        // The option menu is opened on mainLayer, not on this layer.
        servers.openOptionMenu(GameController.mainLayer);
    }

    public void onOptionMenuServerList(Object menuSelected) {
        ui.OptionMenu mMenu = (ui.OptionMenu) menuSelected;
        big.net.handler.server.model.ServerInfo[] mArray = (big.net.handler.server.model.ServerInfo[]) mMenu.getUserData();
        for (int i = 0; i < mArray.length; i++) {
            big.net.handler.server.model.ServerInfo item = mArray[i];
            // Only an entry whose id equals selectedId switches servers. With no match, nothing
            // changes.
            if (item.id == mMenu.selectedId) {
                GameController.serverAddress = item.address;
                GameController.serverPort = item.port;

                // socketConnection is read without a null check, so a connection is expected here.
                // It is closed with -1 and dropped before the login state is reset.
                GameController.socketConnection.closeConnection(-1);
                GameController.socketConnection = null;
                GameController.titleButtonsVisible = false;
                GameController.userData.loginState = 0;
                GameController.c_request();

                // reconnect after a short delay
                CCCallFunc func = CCCallFunc.action(this,
                        StringDecoder.getInstance().decode("CA8uCgwPDAwaPwwcE0sW"));
                CCSequence seq = CCSequence.actions(CCDelayTime.action(3.0f), func);
                this.runAction(seq);
            }
        }
    }
}
