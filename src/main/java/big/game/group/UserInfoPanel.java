/*
 * Builds one shared popup layer that shows a user profile inside a tab view. Tab 1 holds two
 * scrollable layouts: an editable one for the signed-in user and a read-only one for other
 * players. There is also a game rank list tab and an invite-by-phone tab. setUserData fills one
 * layout and shows its scroll view while hiding the other; it picks the layout by comparing the
 * user id with GameController.userData.id. setUserDataFinish then wraps the shared instance in a
 * PopupContainer and shows it. Button, menu and list callbacks are bound by name strings, and most
 * handlers turn into GameController.c_request calls with numeric request codes. accountModified is
 * cleared on entry, set by edits and checked when the popup closes, so saveData sends the note and
 * gender at most once per change.
 */
package big.game.group;

import android.content.Intent;
import android.provider.ContactsContract;

import java.util.Vector;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import network.Protocol;
import codec.StringDecoder;
import games.GameCatalog;
import ui.Button;
import ui.EditTextField;
import ui.GiftListView;
import ui.ListItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.ShopItemData;
import ui.TabView;
import ui.TextField;
import ui.ValueSelector;
import ui.AvatarButton;
import utils.Logger;
import utils.SocialManager;

public class UserInfoPanel extends CCLayer implements MediaCallback, UserInfoCallback
{
	/**
	 * Content of tab 1 and parent of both profile scroll views. Both are added hidden, and
	 * setUserData makes exactly one of them visible.
	 */
	CCLayer scrollAccountView;

	// Tab account component
	CCLayer accountTab;
	/**
	 * Own-profile widgets. They are written only by the self branch of setUserData.
	 */
	CCLabel accountNameLabel, accountBalanceLabel, accountGoldLabel;
	CCSprite accountLevelBadge;
	Button accountLevelLabel;
	CCLabel accountStatLabel;
	AvatarView accountAvatar;
	EditTextField accountNoteInput;
	ValueSelector genderSelector;

	// Tab player component
	CCLayer playerTab;
	/**
	 * Other-player widgets. They are written only by the non-self branch of setUserData.
	 */
	CCLabel playerNameLabel, playerBalanceLabel, playerGoldLabel, playerGenderLabel;
	CCSprite playerLevelBadge;
	Button playerLevelLabel;
	CCLabel playerStatLabel, playerLine1Label, playerLine2Label;
	AvatarView playerAvatar;
	RichTextLabel playerBioLabel;
	/**
	 * Titled with a label followed by a count. setUserData sets the titles and setLikeInc bumps
	 * them locally.
	 */
	Button likeButton, dLikeButton;
	/**
	 * Seeded from setUserData and pre-incremented by setLikeInc. A like count of 5 shows 6 after
	 * one call.
	 */
	int likeCount, dLikeCount;
	CCSprite playerBioFrame;

	/**
	 * Must exist before createTabAccountPanel and createTabPlayerPanel run, because both size
	 * their layers from its content size.
	 */
	TabView tabView;
	/**
	 * Filled by setUserRates with supported GameGroupCell items. Its selection target is bound by
	 * name string in the constructor.
	 */
	GiftListView rankList;

	/**
	 * Holds the phone number that onBntInviteClick validates. setInvitePhoneNumber can also fill
	 * it.
	 */
	TextField inviteInput;
	/**
	 * onEnter shows or hides it on each entry according to GameController.userData.inviteEnabled.
	 */
	Button inviteButton;
	
	/**
	 * True once the note or gender has been edited since the last entry or save.
	 * onPopupPanelClosed reads it to decide whether to call saveData.
	 */
	boolean accountModified;
	/**
	 * Lazily created by getInstance. It is cleared by clearInstance and by
	 * onEnterTransitionDidFinish, after which the next getInstance builds a whole new panel.
	 */
	private static UserInfoPanel 	instance;
	
	/**
	 * After this the next getInstance call rebuilds every widget from scratch, so any data set on
	 * the old panel is not carried over.
	 */
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * Creates the panel on first use and returns the same object until the reference is cleared.
	 */
	public static UserInfoPanel getInstance()
	{
		if(instance == null)
			instance = new UserInfoPanel();
		return instance;
	}


	/**
	 * Order matters here. tabView and scrollAccountView are created first because both createTab
	 * methods read tabView's size and add their scroll views to scrollAccountView. The rank list
	 * and invite view are then built against tabView's front panel.
	 */
	public UserInfoPanel()
	{
		tabView = new TabView(StringDecoder.getInstance().decode("Fw4dEBI+GQ4ACQUxB0lKEQAP"),
				StringDecoder.getInstance().decode("EwAPVEwRBwg="),
				30, 33,
				StringDecoder.getInstance().decode("BQYyEQsVBQoxGAgMS14KBg=="));
		tabView.setAnchorPoint(CGPoint.ccp(0, 0));
		tabView.setPosition(CGPoint.ccp(1.5f, 32));

		scrollAccountView = CCLayer.node();
		scrollAccountView.setAnchorPoint(CGPoint.ccp(0, 0));
		scrollAccountView.setPosition(CGPoint.ccp(0, 0));

		createTabAccountPanel(); // Account panel
		createTabPlayerPanel(); // Player panel
		
		// Sized against the tab view's front panel and shifted 20 units down.
		rankList = new GiftListView(tabView.getFrontPanel(), 10, 0, 30, 0);
		rankList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA8/BAwKIBsLAToLCUsHFQsM"));
		rankList.setPosition(CGPoint.ccp(0, -20));

		CCNode inviteView = CCNode.node();
		// Matches the front panel's size, so the invite widgets can be laid out from its top edge
		// downward.
		inviteView.setContentSize(tabView.getFrontPanel().getContentSize());
		inviteView.setAnchorPoint(CGPoint.ccp(0, 0));
		inviteView.setPosition(CGPoint.ccp(10, 0));

		RichTextLabel statInvite = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				ccColor3B.ccc3(255, 255, 255),
				15,
				inviteView.getContentSize().width, GameController.uiScale * 50, 20);
		statInvite.setEmoParse(true);
		statInvite.setText(Strings.inviteRewardText);
		statInvite.setAnchorPoint(CGPoint.ccp(0, 1));
		// Anchored at its top-left and placed 5 units above the scaled front panel height, so
		// longer invite text grows downward.
		statInvite.setPosition(CGPoint.ccp(0, tabView.getFrontPanel().getContentSize().height * GameController.sceneScale + 5));
		inviteView.addChild(statInvite);

		inviteInput = new TextField(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="));
		inviteInput.setHintText(Strings.phoneHint);
		inviteInput.setLimit(15);
		inviteInput.setTextType(3);
		inviteInput.setAnchorPoint(CGPoint.ccp(0, 0));
		// Placed below the invite text: the text's y, minus its scaled height, minus the input's
		// scaled height, minus 20. For example, text at y 200 with height 60 and an input of
		// height 30 at sceneScale 1 gives y 90.
		inviteInput.setPosition(CGPoint.ccp(5, statInvite.getPosition().y - statInvite.getContentSize().height * GameController.sceneScale - inviteInput.getContentSize().height * GameController.sceneScale - 20));
		inviteView.addChild(inviteInput);

		Button buttonAddPhone = new Button(StringDecoder.getInstance().decode("BgUJOgEOBxsPDx1AFUAD"),
				1);
		buttonAddPhone.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwgDQstAwcaBE0QMQYHDAQqQh0KDg=="));
		buttonAddPhone.setAnchorPoint(CGPoint.ccp(0, 0));
		// Dividing by the X scale and multiplying by the Y scale keeps the sprite's aspect ratio
		// on stretched screens. For example, baseScale 1.5 and widthScale 1.2 give a factor of 0.8. Many
		// sprites below use the same factor.
		buttonAddPhone.setScaleX(GameController.widthScale / GameController.baseScale);
		// Sits 5 units right of the input's scaled right edge and 10 units lower.
		buttonAddPhone.setPosition(CGPoint.ccp(inviteInput.getPosition().x + inviteInput.getContentSize().width * GameController.sceneScale + 5,
				inviteInput.getPosition().y - 10));
		inviteView.addChild(buttonAddPhone);

		Button buttonInvitePhone = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		buttonInvitePhone.setTitle(Strings.invitePhoneLabel, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 15, ccColor3B.ccc3(150, 68, 0));
		buttonInvitePhone.setClickTarget(this, StringDecoder.getInstance().decode("CA8vCxYoBxkHGAwtCUcHCg=="));
		buttonInvitePhone.setAnchorPoint(CGPoint.ccp(0, 0));
		// Stacked 15 units below the input's scaled bottom. The invite button below is stacked 10
		// units under this one in the same way.
		buttonInvitePhone.setPosition(CGPoint.ccp(5, inviteInput.getPosition().y - inviteInput.getContentSize().height * GameController.sceneScale - 15));
		inviteView.addChild(buttonInvitePhone);

		inviteButton = new Button(StringDecoder.getInstance().decode("AQMyBxcVHQAAQhkAAg=="), 1);
		inviteButton.setAnchorPoint(CGPoint.ccp(0, 0));
		inviteButton.setPosition(CGPoint.ccp(5, buttonInvitePhone.getPosition().y - buttonInvitePhone.getContentSize().height * GameController.sceneScale - 10));
		inviteButton.setTitle(Strings.inviteFriendLabel, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12, ccColor3B.ccc3(255, 255, 255), 10, 2.0f);
		inviteButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8vESQACgoMAwYFLEASCBoNIQ0ATR8="));
		inviteView.addChild(inviteButton);


		// Tab 1 always shows the profile views. Tab 2, the rank list, is added only when flag 0x40
		// is clear. The invite view comes last.
		tabView.addTab(Strings.profileTitle, scrollAccountView, 1, true, 2, 0);

		// flag 0x40 hides the rank tab and the balance widgets
		if ((GameController.userData.flags & 0x40) == 0)
			tabView.addTab(Strings.rankTabTitle, rankList, 2, true, 2, 0);
		tabView.addTab(Strings.inviteFriendLabel, inviteView, 3, true, 2, 0);
		
		// Activates the tab view once all three tabs are added. onEnter activates it again on each
		// entry.
		tabView.onActivate();

		// The panel takes the tab view's size so that whatever hosts it can size itself from this
		// layer.
		setContentSize(tabView.getContentSize());

		addChild(tabView);
	}

	/**
	 * Expects the parent to be the PopupContainer created in setUserDataFinish. The cast throws
	 * ClassCastException for any other parent and NullPointerException when the panel is detached.
	 */
	public void closePanel()
	{
		((PopupContainer)getParent()).hidePopup();
	}

	/**
	 * Lays out the own-profile widgets with y values measured downward from earlier widgets,
	 * starting near y = 0. It then lifts every child to the top of the tab and wraps accountTab in
	 * a hidden vertical scroll view. Running it a second time would add a second scroll view to
	 * scrollAccountView and repoint the fields to the new widgets.
	 */
	public void createTabAccountPanel()
	{
		accountTab = CCLayer.node();
		Button buttonAccountId = new Button(StringDecoder.getInstance().decode("BQYyEBEEGzAHCEceC0k="),
				1);
		// Titled with a fixed prefix followed by the signed-in user's id.
		buttonAccountId.setTitle(StringDecoder.getInstance().decode("LiVX") + GameController.userData.id);
		buttonAccountId.setAnchorPoint(CGPoint.ccp(0, 0));
		buttonAccountId.setScaleX(GameController.widthScale / GameController.baseScale);
		buttonAccountId.setPosition(CGPoint.ccp(GameController.uiScale * 5, GameController.uiScale * 15));
		accountTab.addChild(buttonAccountId);

		CCSprite avaFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BhcMEQMTNh8PAgwCOkcKBwFGEg8O"));
		avaFrame.setScaleX(GameController.widthScale / GameController.baseScale);
		avaFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		// A negative y here is intended; the lift loop near the end of this method moves every
		// child up.
		avaFrame.setPosition(CGPoint.ccp(GameController.uiScale * 5, GameController.uiScale * -30));
		accountTab.addChild(avaFrame);
		// buddy icon
		accountAvatar = new AvatarView(GameController.defaultAvatarId,
				StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
		// The avatar is 57 by 57 in uiScale units. The wrapper takes its size from it, and the
		// frame centring below relies on that size.
		accountAvatar.setCSize(CGSize.make(GameController.uiScale * 57, GameController.uiScale * 57));
		AvatarButton wrapper = new AvatarButton(accountAvatar);
		wrapper.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centres the avatar in its frame, lifted by 4 units vertically. For example, a frame 80
		// wide with a wrapper 60 wide gives x = 10 * sceneScale.
		wrapper.setPosition(CGPoint.ccp((avaFrame.getContentSize().width - wrapper.getContentSize().width) / 2.0f * GameController.sceneScale,
				(avaFrame.getContentSize().height - wrapper.getContentSize().height + 4.0f) / 2.0f * GameController.sceneScale));
		avaFrame.addChild(wrapper);

		Button buttonOption = new Button(StringDecoder.getInstance().decode("BRUyBgoABwgLMwgYBFoFE0AYDAY="),
				1);
		buttonOption.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		buttonOption.setClickTarget(this, StringDecoder.getInstance().decode("CA8kJjIJBhsBLwUHBkUBBQ=="));
		// Placed near the frame's right edge, 30 units in from it, and one button height plus 15
		// up. All values are scaled by sceneScale.
		buttonOption.setPosition(CGPoint.ccp((avaFrame.getContentSize().width - buttonOption.getContentSize().width - 30)
				* GameController.sceneScale, (buttonOption.getContentSize().height + 15) * GameController.sceneScale));
		avaFrame.addChild(buttonOption);

		accountNameLabel = CCLabel.makeLabel("",
				170,
				20,
				TextAlignment.LEFT, StringDecoder.getInstance().decode("JhMEBA5MJDs="),
				13);
		accountNameLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centred horizontally on the avatar and placed 35 scaled units below the wrapper's
		// bottom. Later rows are stacked from this label's y.
		accountNameLabel.setPosition(CGPoint.ccp(
				wrapper.getPosition().x + wrapper.getContentSize().width * GameController.sceneScale / 2,
				wrapper.getPosition().y - (wrapper.getContentSize().height + 35) * GameController.sceneScale));
		accountNameLabel.setColor(ccColor3B.ccc3(255, 248, 191));
		accountTab.addChild(accountNameLabel);

		accountLevelBadge = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDlM+WEEeAg4="));
		accountLevelBadge.setAnchorPoint(CGPoint.ccp(0, 0));
		accountLevelBadge.setScaleX(GameController.widthScale / GameController.baseScale);
		// Badge and level button sit 20 and 17 units below the name label. The stat label beside
		// them reuses the 17-unit offset.
		accountLevelBadge.setPosition(CGPoint.ccp(GameController.uiScale * 5, accountNameLabel.getPosition().y - 20));
		accountTab.addChild(accountLevelBadge);

		accountLevelLabel = new Button(StringDecoder.getInstance().decode("BQYyBxYPNgMLGgwCS14KBg=="),
				1);
		accountLevelLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		accountLevelLabel.setPosition(CGPoint.ccp(accountLevelBadge.getPosition().x + 20, accountNameLabel.getPosition().y
				- 17));
		accountTab.addChild(accountLevelLabel);

		accountStatLabel = CCLabel.makeLabel("",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				10);
		accountStatLabel.setColor(ccColor3B.ccc3(126, 120, 171));
		accountStatLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		accountStatLabel.setPosition(CGPoint.ccp(
				accountLevelLabel.getPosition().x + (accountLevelLabel.getContentSize().width + GameController.sceneScale
						* 2),
				accountNameLabel.getPosition().y - 17));
		accountTab.addChild(accountStatLabel);

		// coins & balance
		CCSprite bgrFrame2 = CCSprite.sprite(StringDecoder.getInstance().decode(
				"BQYyCA0PDBYxHAUPHEsWPh4HEhQZAAQHAg=="));
		bgrFrame2.setScaleX(GameController.widthScale / GameController.baseScale);
		bgrFrame2.setAnchorPoint(CGPoint.ccp(0, 0));
		// The balance rows are chained downward. With the level label at y 100, they land at 75
		// (frame), 76 (balance button and label), 53 (second frame) and 54 (gold button and
		// label).
		bgrFrame2.setPosition(CGPoint.ccp(GameController.uiScale * 5, accountLevelLabel.getPosition().y
				- 25));
		accountTab.addChild(bgrFrame2);

		Button accountBalanceBtn = new Button(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="),
				1);
		accountBalanceBtn.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwzCAEFLggCBEAHBC0ECwIC"));
		accountBalanceBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		accountBalanceBtn.setScaleX(GameController.widthScale / GameController.baseScale);
		accountBalanceBtn.setPosition(CGPoint.ccp(GameController.uiScale * 6, accountLevelLabel.getPosition().y
				- 24));
		accountTab.addChild(accountBalanceBtn);

		CCSprite bgrFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyCA0PDBYxHAUPHEsWPh4HEhQZAAQHAg=="));
		bgrFrame.setScaleX(GameController.widthScale / GameController.baseScale);
		bgrFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		bgrFrame.setPosition(CGPoint.ccp(GameController.uiScale * 5, accountBalanceBtn.getPosition().y
				- 23));
		accountTab.addChild(bgrFrame);

		Button accountBalanceGoldBtn = new Button(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="),
				1);
		accountBalanceGoldBtn.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwzCAEFLggCBEAHBCkHDgUqQh0KDg=="));
		accountBalanceGoldBtn.setScaleX(GameController.widthScale / GameController.baseScale);
		accountBalanceGoldBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		accountBalanceGoldBtn.setPosition(CGPoint.ccp(GameController.uiScale * 6,
				accountBalanceBtn.getPosition().y - 22));
		accountTab.addChild(accountBalanceGoldBtn);

		accountBalanceLabel = CCLabel.makeLabel("0",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		accountBalanceLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Starts right after the balance button's scaled width. The gold label below uses the same
		// x so the two values line up.
		accountBalanceLabel.setPosition(CGPoint.ccp(accountBalanceBtn.getPosition().x
				+ (accountBalanceBtn.getContentSize().width * GameController.sceneScale), accountLevelLabel.getPosition().y
				- 24));
		accountBalanceLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		accountTab.addChild(accountBalanceLabel);

		accountGoldLabel = CCLabel.makeLabel("0",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		accountGoldLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		accountGoldLabel.setPosition(CGPoint.ccp(accountBalanceBtn.getPosition().x
				+ (accountBalanceBtn.getContentSize().width * GameController.sceneScale), accountBalanceLabel.getPosition().y
				- 22));
		accountGoldLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		accountTab.addChild(accountGoldLabel);
		// Flag 0x40 hides the four balance and gold widgets here. The constructor checks the same
		// flag to drop the rank tab.
		if ((GameController.userData.flags & 0x40) > 0)
		{
			accountBalanceLabel.setVisible(false);
			accountGoldLabel.setVisible(false);
			accountBalanceBtn.setVisible(false);
			accountBalanceGoldBtn.setVisible(false);
		}

		CCSprite line = CCSprite.sprite(StringDecoder.getInstance().decode("EwQVET0VAQYAB0ceC0k="));
		line.setScaleX(GameController.widthScale / GameController.baseScale);
		line.setAnchorPoint(CGPoint.ccp(0, 0));
		// Starts the right-hand column 70 units right of the avatar's centre. y = 30 is before the
		// lift loop runs.
		line.setPosition(CGPoint.ccp(70 + wrapper.getPosition().x + wrapper.getContentSize().width
				* GameController.sceneScale / 2, 30));
		accountTab.addChild(line);

		// only measured to place the note input, never added
		CCSprite bgr = CCSprite.sprite(StringDecoder.getInstance().decode("EwBDFQwG"));
		bgr.setScaleX(GameController.widthScale / GameController.baseScale);

		// Edits here and changes in genderSelector use the same callback name string, so both mark
		// the account as modified.
		accountNoteInput = new EditTextField(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 300);
		accountNoteInput.setTextChangeTarget(this, StringDecoder.getInstance().decode("CA8gCgYIDxYvDwoBEEAQIgEGFgQHWg=="));
		accountNoteInput.setEmoParse(true);
		accountNoteInput.setAnchorPoint(CGPoint.ccp(0, 0));
		accountNoteInput.setScaleX(GameController.widthScale / GameController.baseScale);
		// Placed one scaled bgr height plus 5 below the line. The bio frame in the player layout
		// uses the same sprite and offset, so both layouts line up.
		accountNoteInput.setPosition(CGPoint.ccp(line.getPosition().x, line.getPosition().y
				- (bgr.getContentSize().height + 5) * GameController.sceneScale));
		accountTab.addChild(accountNoteInput);

		CCSprite lineBottom = CCSprite.sprite(StringDecoder.getInstance().decode(
				"EwQVET0IBwkBHgQPEUcLDzEYDgAQSwY2FQEcEB5YHgkG"));
		lineBottom.setScaleX(GameController.widthScale / GameController.baseScale);
		lineBottom.setAnchorPoint(CGPoint.ccp(0, 0));
		lineBottom.setPosition(CGPoint.ccp(70 + wrapper.getPosition().x + wrapper.getContentSize().width
				* GameController.sceneScale / 2, accountNoteInput.getPosition().y
				- 50 * GameController.sceneScale));
		accountTab.addChild(lineBottom);

		CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance().decode("BQZADAwHBkEeAg4="));
		bottom.setAnchorPoint(CGPoint.ccp(0, 0));
		// Its own scaled height plus 10 below lineBottom, so its top edge stays 10 scaled units
		// under the line.
		bottom.setPosition(CGPoint.ccp(lineBottom.getPosition().x, lineBottom.getPosition().y
				- (bottom.getContentSize().height + 10) * GameController.sceneScale));
		accountTab.addChild(bottom);

		CCLabel genderTitle = CCLabel.makeLabel(Strings.genderLabel + ": ",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		genderTitle.setAnchorPoint(CGPoint.ccp(0, 0));
		// 75 units right of the avatar centre, 5 more than the line column, and 30 units below
		// lineBottom.
		genderTitle.setPosition(CGPoint.ccp(
				75 + wrapper.getPosition().x + wrapper.getContentSize().width * GameController.sceneScale / 2,
				lineBottom.getPosition().y - 30));
		genderTitle.setColor(ccColor3B.ccc3(126, 120, 171));
		accountTab.addChild(genderTitle);

		genderSelector = new ValueSelector();
		genderSelector.setValueChangeTarget(this, StringDecoder.getInstance().decode("CA8gCgYIDxYvDwoBEEAQIgEGFgQHWg=="));
		genderSelector.setAnchorPoint(CGPoint.ccp(0, 0));
		genderSelector.setPosition(CGPoint.ccp(genderTitle.getPosition().x + GameController.uiScale * 30, genderTitle.getPosition().y
				- 5 * GameController.sceneScale));
		// The item keys -1, 0 and 1 are the values saveData reads back through getCurrentValue.
		// Key -1 shows a blank label.
		genderSelector.addItem(-1, " ");
		genderSelector.addItem(0, Strings.maleText);
		genderSelector.addItem(1, "Nữ");
		genderSelector.setCurrentValue(0);
		accountTab.addChild(genderSelector);

		// built but never added to the tab
		Button moreButton = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		moreButton.setTitle(Strings.topupMoreLabel, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14, ccColor3B.ccc3(255, 255, 255));
		moreButton.setClickTarget(this, StringDecoder.getInstance().decode("CA8vEQwkBwwPHwEtCUcHCg=="));
		moreButton.setAnchorPoint(CGPoint.ccp(0, 0));
		moreButton.setPosition(CGPoint.ccp(tabView.getContentSize().width * GameController.sceneScale - (moreButton.getContentSize().width * GameController.sceneScale) - 50,
				-125));
		if ((GameController.userData.flags & 0x40) > 0)
			moreButton.setVisible(false);

		// Height is the tab view's height minus 30 uiScale units. The scroll view's view size
		// below uses the same height.
		accountTab.setContentSize(CGSize.make(tabView.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30));
		accountTab.setAnchorPoint(CGPoint.ccp(0, 0));
		accountTab.setPosition(CGPoint.ccp(0, 0));

		// Lifts every child already added so the layout built from y = 0 downward sits at the top
		// of the tab. Height and wrapper height are scaled by sceneScale, with 10 units of margin.
		// Children added after this loop are not lifted.
		for (CCNode node : accountTab.getChildren())
			node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + accountTab.getContentSize().height * GameController.sceneScale - wrapper.getContentSize().height * GameController.sceneScale - 10));

		// View size equals accountTab's content size here, so the content offset computed next is
		// 0.
		CGSize sizeScroll = CGSize.make(accountTab.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30);

		CCScrollView scrollView = CCScrollView.view(CGSize.zero());
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		// Offset is view height minus content height, both scaled. With equal heights this gives
		// 0, which shows the top of the lifted layout.
		scrollView.setContentOffset(CGPoint.ccp(0, sizeScroll.height * GameController.sceneScale - accountTab.getContentSize().height * GameController.sceneScale));
		scrollView.setPosition(CGPoint.ccp(3, GameController.uiScale * -25));
		scrollView.scrollDirection = 2;
		scrollView.setContentSize(accountTab.getContentSize());
		scrollView.setViewSize(sizeScroll);
		// Stays hidden until setUserData picks the self or other-player layout.
		scrollView.setVisible(false);
		// Other methods reach this scroll view as accountTab.getParent().getParent(). That relies
		// on the scroll view placing a container node between itself and accountTab.
		scrollView.addChild(accountTab);

		scrollAccountView.addChild(scrollView);
	}

	/**
	 * Mirrors the account layout with read-only widgets: a gender label, a bio text frame, two
	 * optional info lines and like and dislike buttons. The balance buttons here get no click
	 * targets. It ends with the same lift loop and the same hidden scroll view setup as
	 * createTabAccountPanel.
	 */
	public void createTabPlayerPanel()
	{
		playerTab = CCLayer.node();
		CCSprite avaFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BhcMEQMTNh8PAgwCOkcKBwFGEg8O"));
		avaFrame.setScaleX(GameController.widthScale / GameController.baseScale);
		avaFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		avaFrame.setPosition(CGPoint.ccp(GameController.uiScale * 5, GameController.uiScale * -30));
		playerTab.addChild(avaFrame);
		// buddy icon
		playerAvatar = new AvatarView(GameController.defaultAvatarId,
				StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
		playerAvatar.setCSize(CGSize.make(GameController.uiScale * 57, GameController.uiScale * 57));
		AvatarButton wrapper = new AvatarButton(playerAvatar);
		wrapper.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		wrapper.setPosition(CGPoint.ccp((avaFrame.getContentSize().width - wrapper.getContentSize().width) / 2.0f * GameController.sceneScale,
				(avaFrame.getContentSize().height - wrapper.getContentSize().height + 4.0f) / 2.0f * GameController.sceneScale));
		avaFrame.addChild(wrapper);
		playerNameLabel = CCLabel.makeLabel("",
				170,
				20,
				TextAlignment.LEFT, StringDecoder.getInstance().decode("JhMEBA5MJDs="),
				13);
		playerNameLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		playerNameLabel.setPosition(
				CGPoint.ccp(wrapper.getPosition().x + wrapper.getContentSize().width * GameController.sceneScale / 2,
				wrapper.getPosition().y - (wrapper.getContentSize().height + 35) * GameController.sceneScale));
		playerNameLabel.setColor(ccColor3B.ccc3(255, 248, 191));
		playerTab.addChild(playerNameLabel);

		playerLevelBadge = CCSprite.sprite(StringDecoder.getInstance().decode("FQADDlM+WEEeAg4="));
		playerLevelBadge.setAnchorPoint(CGPoint.ccp(0, 0));
		playerLevelBadge.setScaleX(GameController.widthScale / GameController.baseScale);
		playerLevelBadge.setPosition(CGPoint.ccp(GameController.uiScale * 5, playerNameLabel.getPosition().y - 20));
		playerTab.addChild(playerLevelBadge);

		playerLevelLabel = new Button(StringDecoder.getInstance().decode("BQYyBxYPNgMLGgwCS14KBg=="),
				1);
		playerLevelLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		playerLevelLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerLevelLabel.setPosition(CGPoint.ccp(playerLevelBadge.getPosition().x + 20, playerNameLabel.getPosition().y
				- 17));
		playerTab.addChild(playerLevelLabel);

		playerStatLabel = CCLabel.makeLabel("",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				10);
		playerStatLabel.setColor(ccColor3B.ccc3(126, 120, 171));
		playerStatLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		playerStatLabel.setPosition(CGPoint.ccp(playerLevelLabel.getPosition().x
				+ (playerLevelLabel.getContentSize().width + GameController.sceneScale * 2),
				playerNameLabel.getPosition().y - 17));
		playerTab.addChild(playerStatLabel);

		CCSprite bgrFrame2 = CCSprite.sprite(StringDecoder.getInstance().decode(
				"BQYyCA0PDBYxHAUPHEsWPh4HEhQZAAQHAg=="));
		bgrFrame2.setScaleX(GameController.widthScale / GameController.baseScale);
		bgrFrame2.setAnchorPoint(CGPoint.ccp(0, 0));
		bgrFrame2.setPosition(CGPoint.ccp(GameController.uiScale * 5, playerLevelLabel.getPosition().y
				- 25));
		playerTab.addChild(bgrFrame2);

		Button playerBalanceBtn = new Button(StringDecoder.getInstance().decode("ChIyDAwHBjAcGQsXS14KBg=="),
				1);
		playerBalanceBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		playerBalanceBtn.setScaleX(GameController.widthScale / GameController.baseScale);
		playerBalanceBtn.setPosition(CGPoint.ccp(GameController.uiScale * 6, playerLevelLabel.getPosition().y
				- 24));
		playerTab.addChild(playerBalanceBtn);

		CCSprite bgrFrame = CCSprite.sprite(StringDecoder.getInstance().decode("BQYyCA0PDBYxHAUPHEsWPh4HEhQZAAQHAg=="));
		bgrFrame.setScaleX(GameController.widthScale / GameController.baseScale);
		bgrFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		bgrFrame.setPosition(CGPoint.ccp(GameController.uiScale * 5, playerBalanceBtn.getPosition().y
				- 23));
		playerTab.addChild(bgrFrame);

		Button playerBalanceGoldBtn = new Button(StringDecoder.getInstance().decode("ChIyDAwHBjAWGUceC0k="),
				1);
		playerBalanceGoldBtn.setScaleX(GameController.widthScale / GameController.baseScale);
		playerBalanceGoldBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		playerBalanceGoldBtn.setPosition(CGPoint.ccp(GameController.uiScale * 6,
				playerBalanceBtn.getPosition().y - 22));
		playerTab.addChild(playerBalanceGoldBtn);

		playerBalanceLabel = CCLabel.makeLabel("0",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		playerBalanceLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerBalanceLabel.setPosition(CGPoint.ccp(playerBalanceBtn.getPosition().x
				+ (playerBalanceBtn.getContentSize().width * GameController.sceneScale),
				playerLevelLabel.getPosition().y - 24));
		playerBalanceLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		playerTab.addChild(playerBalanceLabel);

		playerGoldLabel = CCLabel.makeLabel("0",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		playerGoldLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerGoldLabel.setPosition(CGPoint.ccp(playerBalanceBtn.getPosition().x
				+ (playerBalanceBtn.getContentSize().width * GameController.sceneScale),
				playerBalanceLabel.getPosition().y - 22));
		playerGoldLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		playerTab.addChild(playerGoldLabel);
		// Only the two value labels are hidden under flag 0x40 in this layout. The balance buttons
		// stay visible.
		if ((GameController.userData.flags & 0x40) > 0)
		{
			playerBalanceLabel.setVisible(false);
			playerGoldLabel.setVisible(false);
		}

		// Both info lines start empty. setUserData shows and fills them only when timeFeb equals
		// 11.
		playerLine1Label = CCLabel.makeLabel("",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				10);
		playerLine1Label.setColor(ccColor3B.ccc3(126, 120, 171));
		playerLine1Label.setAnchorPoint(CGPoint.ccp(0, 0));
		playerLine1Label.setPosition(CGPoint.ccp(75 + wrapper.getPosition().x + wrapper.getContentSize().width
				* GameController.sceneScale / 2, playerGoldLabel.getPosition().y - 15));
		playerTab.addChild(playerLine1Label);

		playerLine2Label = CCLabel.makeLabel("",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				10);

		playerLine2Label.setColor(ccColor3B.ccc3(126, 120, 171));
		playerLine2Label.setAnchorPoint(CGPoint.ccp(0, 0));
		playerLine2Label.setPosition(CGPoint.ccp(75 + wrapper.getPosition().x + wrapper.getContentSize().width
				* GameController.sceneScale / 2, playerLine1Label.getPosition().y - 15));
		playerTab.addChild(playerLine2Label);

		CCSprite line = CCSprite.sprite(StringDecoder.getInstance().decode("EwQVET0VGw4ACx0GBEdKEQAP"));
		line.setScaleX(GameController.widthScale / GameController.baseScale);
		line.setAnchorPoint(CGPoint.ccp(0, 0));
		line.setPosition(CGPoint.ccp(70 + wrapper.getPosition().x + wrapper.getContentSize().width
				* GameController.sceneScale / 2, 30));
		playerTab.addChild(line);
		
		// Frame Bio
		playerBioFrame = CCSprite.sprite(StringDecoder.getInstance().decode("EwBDFQwG"));
		playerBioFrame.setAnchorPoint(CGPoint.ccp(0, 0));
		playerBioFrame.setPosition(CGPoint.ccp(70 + wrapper.getPosition().x
				+ wrapper.getContentSize().width * GameController.sceneScale / 2, line.getPosition().y
				- (playerBioFrame.getContentSize().height + 5) * GameController.sceneScale));
		playerTab.addChild(playerBioFrame);

		// Wraps at the frame width minus 20 uiScale units. setUserData resets that width before
		// each new text.
		playerBioLabel = new RichTextLabel(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				ccColor3B.ccc3(126, 120, 171),
				12, playerBioFrame.getContentSize().width - GameController.uiScale * 20, playerBioFrame.getContentSize().height, 20);
		playerBioLabel.setEmoParse(true);
		playerBioLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// Top-aligns the text 9 units below the frame's scaled top. setUserData repeats this after
		// the text changes its height.
		playerBioLabel.setPosition(CGPoint.ccp(15,
				playerBioFrame.getContentSize().height * GameController.sceneScale - playerBioLabel.getContentSize().height * GameController.sceneScale  - 9));
		playerBioFrame.addChild(playerBioLabel);

		CCSprite lineBottom = CCSprite.sprite(StringDecoder.getInstance().decode(
				"EwQVET0IBwkBHgQPEUcLDzEYDgAQSwY2FQEcEB5YHgkG"));
		lineBottom.setAnchorPoint(CGPoint.ccp(0, 0));
		lineBottom.setPosition(CGPoint.ccp(70 + wrapper.getPosition().x + wrapper.getContentSize().width
				* GameController.sceneScale / 2, playerBioFrame.getPosition().y
				- 50 * GameController.sceneScale));
		lineBottom.setColor(ccColor3B.ccc3(255, 255, 255));
		playerTab.addChild(lineBottom);

		CCSprite bottom = CCSprite.sprite(StringDecoder.getInstance().decode("BQZADAwHBkEeAg4="));
		bottom.setAnchorPoint(CGPoint.ccp(0, 0));
		bottom.setPosition(CGPoint.ccp(lineBottom.getPosition().x, lineBottom.getPosition().y
				- (bottom.getContentSize().height + 10) * GameController.sceneScale));
		playerTab.addChild(bottom);

		CCLabel genderTitle = CCLabel.makeLabel(Strings.genderLabel + ":",
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		genderTitle.setAnchorPoint(CGPoint.ccp(0, 0));
		genderTitle.setPosition(CGPoint.ccp(
				75 + wrapper.getPosition().x + wrapper.getContentSize().width * GameController.sceneScale / 2,
				lineBottom.getPosition().y - 30));
		genderTitle.setColor(ccColor3B.ccc3(126, 120, 171));
		playerTab.addChild(genderTitle);

		playerGenderLabel = CCLabel.makeLabel(Strings.genderLabel,
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="),
				12);
		playerGenderLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		playerGenderLabel.setPosition(CGPoint.ccp(genderTitle.getPosition().x + genderTitle.getContentSize().width
				* GameController.sceneScale + 5, genderTitle.getPosition().y));
		playerGenderLabel.setColor(ccColor3B.ccc3(126, 120, 171));
		playerTab.addChild(playerGenderLabel);

		// Like and dislike, each titled with its count
		likeButton = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		likeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		likeButton.setPosition(CGPoint.ccp(genderTitle.getPosition().x, genderTitle.getPosition().y - 30));
		likeButton.setClickTarget(this, "onBtnLikeClick");
		playerTab.addChild(likeButton);
		dLikeButton = new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		dLikeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Sits 10 units right of the like button's scaled width, on the same row.
		dLikeButton.setPosition(CGPoint.ccp(likeButton.getPosition().x + likeButton.getContentSize().width * GameController.sceneScale + 10, likeButton.getPosition().y));
		dLikeButton.setClickTarget(this, "onBtnDLikeClick");
		playerTab.addChild(dLikeButton);

		playerTab.setContentSize(CGSize.make(tabView.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30));
		playerTab.setAnchorPoint(CGPoint.ccp(0, 0));
		playerTab.setPosition(CGPoint.ccp(0, 0));

		// Lifts every child by the tab's scaled height minus the wrapper's scaled height minus 10,
		// the same as the account layout, so both show from the top.
		for (CCNode node : playerTab.getChildren())
			node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + playerTab.getContentSize().height * GameController.sceneScale - wrapper.getContentSize().height * GameController.sceneScale - 10));

		CGSize sizeScroll = CGSize.make(playerTab.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30);

		CCScrollView scrollView = CCScrollView.view(CGSize.zero());
		playerTab.setAnchorPoint(CGPoint.ccp(0, 0));
		playerTab.setPosition(CGPoint.ccp(0, 0));
		scrollView.setAnchorPoint(CGPoint.ccp(0, 0));
		scrollView.setContentOffset(CGPoint.ccp(0, sizeScroll.height * GameController.sceneScale - playerTab.getContentSize().height * GameController.sceneScale));
		scrollView.setPosition(CGPoint.ccp(3, GameController.uiScale * -25));
		scrollView.scrollDirection = 2;
		scrollView.setContentSize(playerTab.getContentSize());
		scrollView.setViewSize(sizeScroll);
		scrollView.setVisible(false);
		scrollView.addChild(playerTab);

		scrollAccountView.addChild(scrollView);
	}

	public void onAvatarSeeMoreBtnClick(Object sender)
	{
	}

	/**
	 * An empty trimmed input or one that AccountUtils.isPhoneNumber rejects only shows a notice.
	 * Request 40 is sent only with a non-empty, accepted number.
	 */
	public void onBntInviteClick(Object sender)
	{
		String text = inviteInput.getText().trim();
		
		if(text.length() == 0)
		{
			GameController.showCNotifyMessage(-1, Strings.invitePhoneEmpty, null);
		}
		else if(!AccountUtils.isPhoneNumber(text))
		{
			
			GameController.showCNotifyMessage(-1, Strings.invitePhoneInvalid, null);
		}
		else
		{
			GameController.c_request(null, 40, true, new Object[]{text});
		}
	}

	public void onBtFacebookInviteClick(Object sender)
	{
		SocialManager.getInstance().inviteFriendNoLogin();
	}
	
	/**
	 * The contact picker's result returns to the activity's result callback with request code 3.
	 * setInvitePhoneNumber can then put a chosen number into the input.
	 */
	public void onBtnAddContactPhoneClick(Object sender)
	{
		// pick a contact from the address book
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		AppDelegate.getInstance().startActivityForResult(intent, 3);
	}

	/**
	 * Request 137 carries the viewed user id and byte 1; the like request sends byte 0.
	 * viewedUserId is -1 until setUserData runs.
	 */
	public void onBtnDLikeClick(Object sender)
	{
		GameController.c_request(null, 137, true, new Object[]{Integer.valueOf(viewedUserId), Byte.valueOf((byte)0x01)});
	}

	/**
	 * Closes the popup before switching the shop to tab 0 and sending request 5.
	 */
	public void onBtnEncashClick(Object sender)
	{
		closePanel();
		ShopPanel.getInstance().setActiveTab(0);
		GameController.c_request(null, 5, true, null);
	}

	/**
	 * The local counts do not change here; setLikeInc updates the title separately.
	 */
	public void onBtnLikeClick(Object sender)
	{
		GameController.c_request(null, 137, true, new Object[]{Integer.valueOf(viewedUserId), Byte.valueOf((byte)0x00)});
	}
	
	/**
	 * Uses -1 where onRankItemSelected sends a game id to the same request 92. The gold variant
	 * below uses -2.
	 */
	public void onBtnRankBalanceClick(Object sender)
	{
	    GameController.c_request(null, 92, true, new Object[]{Integer.valueOf(-1), Integer.valueOf(viewedUserId)});
	}

	public void onBtnRankBalanceGoldClick(Object sender)
	{
	    GameController.c_request(null, 92, true, new Object[]{Integer.valueOf(-2), Integer.valueOf(viewedUserId)});
	}

	/**
	 * Runs on every show of the shared instance. It restores scroll positions and invite button
	 * visibility, then clears the modification flag.
	 */
	@Override
	public void onEnter()
	{	
		// super.onEnter runs first so the node is entered before the tab view and rank list are
		// activated again.
		super.onEnter();
		tabView.onActivate();

		CGSize sizeScroll = CGSize.make(accountTab.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30);

		// Puts both layers back at the origin and resets both offsets to view height minus content
		// height, undoing any scrolling from an earlier showing.
		accountTab.setPosition(CGPoint.ccp(0, 0));
		playerTab.setPosition(CGPoint.ccp(0, 0));

		((CCScrollView)accountTab.getParent().getParent()).setContentOffset(CGPoint.ccp(0, sizeScroll.height
				* GameController.sceneScale - accountTab.getContentSize().height * GameController.sceneScale));
		((CCScrollView)playerTab.getParent().getParent()).setContentOffset(CGPoint.ccp(0, sizeScroll.height
				* GameController.sceneScale - playerTab.getContentSize().height * GameController.sceneScale));

		rankList.onActivate();
		
		// The invite button is visible exactly when userData.inviteEnabled is true.
		if(GameController.userData.inviteEnabled)
			inviteButton.setVisible(true);
		else
			inviteButton.setVisible(false);
		// Call this on the last time on enter method
		accountModified = false;
	}

	@Override
	public void onEnterTransitionDidFinish()
	{
		// Drops the static reference once the entry transition ends, so the next getInstance
		// returns a new panel rather than this one.
		instance = null;
	}

	public void onGiftSeeMoreBtnClick(Object sender)
	{
	}

	/**
	 * On the own profile this opens a menu with items 2 and 3, handled in onOptionMenuAccount. On
	 * another profile it opens the photo viewer. It does nothing when viewedAvatarId equals
	 * GameController.defaultAvatarId, the value the avatars are built with.
	 */
	public void onICPhotoClicked(Object sender)
	{
		if (GameController.userData.id == viewedUserId)
		{
			OptionMenu menu = new OptionMenu(Strings.avatarMenuTitle);
			menu.addItem(2, Strings.takePhotoItem, StringDecoder.getInstance().decode("BhcMEQMTNhwaAxsLS14KBg=="), 1, 4);
			menu.addItem(3, Strings.choosePhotoItem, StringDecoder.getInstance().decode("BhcMEQMTNhwaAxsLS14KBg=="), 2, 4);
			menu.onActivate();
			menu.setClickTarget(this, StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbJE0HDhsGFg=="));
			menu.openOptionMenu(GameController.mainLayer);
		}
		else if (viewedAvatarId != GameController.defaultAvatarId)
		{
			// Clears PhotoViewer's parent before asking it to show the viewed user's avatar.
			PhotoViewer.getInstance().setParent(null);
			PhotoViewer.getInstance().viewPhotoByAvatarId(viewedAvatarId, viewedUserId, null, (byte)0, false, null, (byte)1,(byte)1, true);
		}

	}

	/**
	 * Only marks the state. Nothing is sent until onPopupPanelClosed calls saveData.
	 */
	public void onModifyAccountContent(Object sender)
	{
		accountModified = true;
	}

	/**
	 * Items 2 and 3 both require bit 1 of userData.permissions; without it a notice is shown. The
	 * camera is started with type 22 and the file picker with type 32, the same values that
	 * setCameraData and setListFileData check.
	 */
	public void onOptionMenuAccount(Object sender)
	{
		OptionMenu menu = (OptionMenu)sender;
		if (menu.selectedId == 1)
		{

		}
		else if (menu.selectedId == 2)
		{
			if ((GameController.userData.permissions & 1) > 0)
			{
				CameraCapture cameraCapture = CameraCapture.getInstance();
				// Type 22 is the value setCameraData matches before uploading the captured bytes.
				cameraCapture.setType(22);
				cameraCapture.setCameraCaller(this);
				cameraCapture.startCamera();
			}
			else
			{
				GameController.showCNotifyMessage(28, Strings.noAvatarPermission, null);
			}
		}
		else if (menu.selectedId == 3)
		{
			System.out.println(StringDecoder.getInstance().decode("IgIIFRYIBgFOXQ=="));
			if ((GameController.userData.permissions & 1) > 0)
			{
				FilePicker filePicker = FilePicker.getInstance();
				// Type 32 is the value setListFileData matches before uploading the picked file.
				filePicker.setType(32);
				filePicker.setListFileCaller(this);
				filePicker.startListFile();
				System.out.println(StringDecoder.getInstance().decode("IgIIFRYIBgFOXg=="));
			}
			else
			{
				System.out.println(StringDecoder.getInstance().decode("IgIIFRYIBgFOXw=="));
				GameController.showCNotifyMessage(28, Strings.noAvatarPermission, null);
			}
		}
	}

	/**
	 * Saves only when an edit happened since entry, so closing an unchanged profile sends nothing.
	 */
	public void onPopupPanelClosed(Object sender)
	{
		if (accountModified)
			saveData();
	}

	/**
	 * Calls cancelMove on every list item whose selected flag is false. The selected cell sends
	 * request 92 only when it exists and its notice is hidden.
	 */
	public void onRankItemSelected(Object sender)
	{
		Vector<ListItem> list = rankList.getListItem();
		
		for (ListItem item : list)
		{
			if(!item.selected)
				item.cancelMove();
		}
		
		// The cast relies on the list holding GameGroupCell items, which setUserRates supplies. It
		// is null when nothing is selected.
		GameGroupCell cellItem = (GameGroupCell)rankList.selectedItem;
		
		if (cellItem != null && !cellItem.getNoticeVisible())
		{
			// Request 92 takes the cell's game id and the viewed user id. Cells whose notice is
			// visible send nothing.
			GameController.c_request(null, 92, true, new Object[]{Integer.valueOf(cellItem.getGameId()), Integer.valueOf(viewedUserId)});
		}

	}

	/**
	 * Request 19 carries the user id, the trimmed note and the selector's current key. Age, job
	 * and religion are sent as -1 and the remaining text fields as empty strings. Clearing the
	 * flag afterwards stops a second close from resending.
	 */
	public void saveData()
	{
		int gender = genderSelector.getCurrentValue();
		Integer age = -1;
		Integer job = -1;
		Integer religion = -1;
		GameController.c_request(null,
				19,
				true,
				new Object[] { GameController.userData.id,
				accountNoteInput.getText().trim(),
				Integer.valueOf(gender),
				"",
				"",
				age,
				job,
				religion,
				"",
				"", "", "", });
		accountModified = false;
	}

	public void setActiveTab(int index)
	{
		tabView.setActiveTab(index);
	}

	/**
	 * Handles only type 22, the camera type set in onOptionMenuAccount.
	 */
	@Override
	public void setCameraData(int type, Object data)
	{
		if (type == 22)
		{
			byte[] buffer = (byte[])data;
			// Expected total is the payload plus the protocol header plus 1 + 4, which equal the
			// sizes of the byte and the int sent in request 59. A 1000-byte image gives 1005 plus
			// HEADER_SIZE.
			FilePicker.getInstance().setTotalFileLength(buffer.length + Protocol.HEADER_SIZE + 1 + 4);
			GameController.c_request(null, 59, false, new Object[] {
					Byte.valueOf((byte)0x00),
					Integer.valueOf(buffer.length) });
			// Sent after the length request so the announced size comes before the raw bytes on
			// the socket.
			GameController.socketConnection.sendData(buffer);

		}
	}
	
	/**
	 * Overwrites whatever is in the invite input, for example with a number taken from the contact
	 * picker.
	 */
	public void setInvitePhoneNumber(String number)
	{
		inviteInput.setText(number);
	}

	/**
	 * Pre-increments before building the title, so the shown number is already the new count. No
	 * request is sent here.
	 */
	public void setLikeInc(boolean isUp)
	{
		if (isUp)
			likeButton.setTitle(Strings.likeLabel + " " + ++likeCount);
		else
			dLikeButton.setTitle(Strings.dislikeLabel + " " + ++dLikeCount);
	}

	/**
	 * Same upload sequence as setCameraData, for picker type 32.
	 */
	@Override
	public void setListFileData(int type, Object data)
	{
		if (type == 32)
		{
			byte[] buffer = (byte[])data;
			FilePicker.getInstance().setTotalFileLength(buffer.length + Protocol.HEADER_SIZE + 1 + 4);
			GameController.c_request(null, 59, false, new Object[] {
					Byte.valueOf((byte)0x00),
					Integer.valueOf(buffer.length) });
			GameController.socketConnection.sendData(buffer);
		}
	}

	public void setUserAvatars(int userId, ShopItemData[] avatars)
	{
	}

	/**
	 * Avatar of the profile last passed to setUserData. onICPhotoClicked compares it with
	 * GameController.defaultAvatarId.
	 */
	int viewedAvatarId;
	/**
	 * Starts at -1 and is set by setUserData. The like, dislike and rank requests send it.
	 */
	int viewedUserId = -1;

	/**
	 * Own profile when userId equals the signed-in user, otherwise another player's. For the own
	 * profile balance and gold are also written back into userData.
	 */
	public void setUserData(int userId,
			String name,
			String status,
			int gender,
			int avatarId,
			int level,
			int rank,
			int win,
			int balance,
			int friendCount,

			String address,
			int age,
			int like,
			int dLike,
			String sMatch,
			String wMatch,
			String dMatch,
			String detail,
			int giftTotal,
			int buddyCount,
			int age2,
			int timeFeb,
			long gold)
	{

		// Stored before either branch runs, so click handlers use this profile even while the
		// other layout is hidden.
		viewedUserId = userId;
		boolean selfProfile = GameController.userData.id == userId;
		viewedAvatarId = avatarId;
		likeCount = like;
		dLikeCount = dLike;
		likeButton.setTitle(Strings.likeLabel + " " + like);
		dLikeButton.setTitle(Strings.dislikeLabel + " " + dLike);

		if (!selfProfile)
		{
			accountTab.getParent().getParent().setVisible(false);
			playerTab.getParent().getParent().setVisible(true);

			playerNameLabel.setString(name);
			playerAvatar.resetPhoto(avatarId);
			playerLevelLabel.setTitle("Lv" + level, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10, ccColor3B.ccc3(173,95,33));
			// level badge texture: row/column in a 3x3 sheet, capped at the last cell
			int row = (level)%3 + 1;
			int col = (level)/3 + 1;
			// For example, level 4 gives row 2 and col 2. Level 9 gives col 4, which is capped to
			// 3 and 3. Level 8 already maps to row 3 and col 3.
			if (col > 3)
			{
				col = 3;
				row = 3;
			}
			Logger.Log(StringDecoder.getInstance().decode("NSAjLkItKA==")
					+ StringDecoder.getInstance().decode("FQADDg==") + col + "_" + row
					+ StringDecoder.getInstance().decode("SREDAg=="));
			playerLevelBadge.setTexture(CCTextureCache.sharedTextureCache().addImage(StringDecoder.getInstance().decode("FQADDg==")
					+ col + "_" + row + StringDecoder.getInstance().decode("SREDAg==")));
			playerStatLabel.setString("( " + win + StringDecoder.getInstance().decode("QkFE"));
			// Amounts are formatted by AccountUtils.getDisplayAmount with '.' as the separator.
			playerBalanceLabel.setString(AccountUtils.getDisplayAmount(balance, '.'));
			playerGoldLabel.setString("" + AccountUtils.getDisplayAmount(gold,'.'));
			String playerGender;
			// -1 shows the unknown text and 0 the male text. Any other value falls through to the
			// third label.
			if(gender == -1)
				playerGender = Strings.unknownGenderText;
			else if(gender == 0)
				playerGender = Strings.maleText;
			else 
				playerGender = "Nữ";
			
			
			playerGenderLabel.setString(playerGender);

			// The two info lines appear only for timeFeb equal to 11. The first line shows a
			// prefix followed by sMatch.
			if (timeFeb == 11)
			{
				playerLine1Label.setVisible(true);
				playerLine2Label.setVisible(true);
				playerLine1Label.setString(StringDecoder.getInstance().decode("NMWxOV8=") + sMatch);
				playerLine2Label.setString(StringDecoder.getInstance().decode("NwnCjwtCEQHhur4HTC4HA1oHDgoN"));
			}
			else
			{
				playerLine1Label.setVisible(false);
				playerLine2Label.setVisible(false);
			}

			playerBioLabel.setEmoParse(true);
			// The width is reset before setText so the label is measured for the new status text.
			playerBioLabel.setWidth(playerBioFrame.getContentSize().width - GameController.uiScale * 20);
			playerBioLabel.setText(status);
			
			// Re-anchors the text 9 units below the frame's scaled top using the height measured
			// from the new text.
			playerBioLabel.setPosition(CGPoint.ccp(playerBioLabel.getPosition().x, playerBioFrame.getContentSize().height * GameController.sceneScale - playerBioLabel.getContentSize().height * GameController.sceneScale  - 9));

			int bioHeight = 0;

			playerTab.setContentSize(CGSize.make(playerTab.getContentSize().width, playerTab.getContentSize().height + bioHeight));

			for (CCNode node : playerTab.getChildren())
				node.setPosition(CGPoint.ccp(node.getPosition().x, node.getPosition().y + bioHeight));

			CGSize sizeScroll = CGSize
					.make(playerTab.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30);

			playerTab.setPosition(CGPoint.ccp(0, 0));

			CCScrollView scrollView = (CCScrollView)playerTab.getParent().getParent();
			scrollView.setContentSize(playerTab.getContentSize());
			scrollView.setViewSize(sizeScroll);
			scrollView.setIsScrollLock(true);
		}
		else
		{
			// For the own profile, balance, gold and avatar id are written into userData before
			// the labels are updated.
			GameController.userData.coins = balance;
			GameController.userData.diamond = gold;
			GameController.userData.avatarId = avatarId;

			// Shows the account scroll view and hides the player one; the other branch does the
			// reverse.
			accountTab.getParent().getParent().setVisible(true);
			playerTab.getParent().getParent().setVisible(false);

			accountNameLabel.setString(name);
			accountAvatar.resetPhoto(avatarId);
			accountLevelLabel.setTitle("Lv" + level, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 10, ccColor3B.ccc3(173,95,33));
			int row = (level)%3 + 1;
			int col = (level)/3 + 1;
			if (col > 3)
			{
				col = 3;
				row = 3;
			}
			Logger.Log(StringDecoder.getInstance().decode("NSAjLkItKA==")
					+ StringDecoder.getInstance().decode("FQADDg==") + col + "_" + row
					+ StringDecoder.getInstance().decode("SREDAg=="));
			accountLevelBadge.setTexture(CCTextureCache.sharedTextureCache().addImage(StringDecoder.getInstance().decode("FQADDg==")
					+ col + "_" + row + StringDecoder.getInstance().decode("SREDAg==")));
			accountStatLabel.setString("( " + win + StringDecoder.getInstance().decode("QkFE"));
			accountBalanceLabel.setString(AccountUtils.getDisplayAmount(balance, '.'));
			accountGoldLabel.setString(AccountUtils.getDisplayAmount(gold, '.'));

			genderSelector.setCurrentValue(gender + 1);
			accountNoteInput.setText(status);

			CGSize sizeScroll = CGSize.make(accountTab.getContentSize().width, tabView.getContentSize().height - GameController.uiScale * 30);
			accountTab.setPosition(CGPoint.ccp(0, 0));

			// Gets the scroll view through the container node between it and accountTab, then
			// sizes it to the layer again.
			CCScrollView scrollView = (CCScrollView)accountTab.getParent().getParent();
			scrollView.setContentSize(accountTab.getContentSize());
			scrollView.setViewSize(sizeScroll);
			scrollView.setIsScrollLock(true);
		}
	}

	/**
	 * Each call builds a new PopupContainer that holds the instance from getInstance and registers
	 * a close callback by name string. closePanel later reaches this container as the panel's
	 * parent.
	 */
	public void setUserDataFinish()
	{
		PopupContainer popupContainer = new PopupContainer();
		popupContainer.setClosedBoxTarget(this, StringDecoder.getInstance().decode("CA89ChIUGT8PAgwCJkILEgsM"));
		popupContainer.setPanel(getInstance());
		popupContainer.showPopup(GameController.mainLayer);
	}
	
	public void setUserGifts(int userId, ShopItemData[] gifts)
	{
	}
	
	/**
	 * Keeps only the cells whose game GameCatalog reports as supported, in their original order.
	 * An empty array gives an empty list; a null array throws NullPointerException at length.
	 */
	public void setUserRates(GameGroupCell[] gameRates)
	{
		Vector<GameGroupCell> cells = new Vector();
		
		int count = gameRates.length;
		
		for (int i = 0; i < count; i++)
		{
			// Uses each cell's gameId field. onRankItemSelected reads the same id through
			// getGameId when it sends request 92.
			if(GameCatalog.isGameSupported(gameRates[i].gameId))
				cells.add(gameRates[i]);
		}
		
		// Replaces the rank list contents, laid out against the tab view's front panel.
		rankList.setList(cells, tabView.getFrontPanel());
	}
}
