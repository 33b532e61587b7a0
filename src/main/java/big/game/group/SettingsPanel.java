/*
 * Builds a two-tab settings popup: a general page with sound, vibration and invite toggles, a
 * guest-only clear button, password change fields and another action button, plus a page with one
 * toggle per catalog game. One shared instance is built lazily, and the constructor reads the
 * account type and stored flags only once. onEnter re-syncs only the checkbox states from
 * AppSettings and userData each time the panel is shown. onModifySettings marks the panel dirty,
 * and when the popup closes, saveSettings writes the toggles back into AppSettings and the
 * userData bitmasks, persists the store and sends a request.
 */
package big.game.group;

import codec.StringDecoder;
import app.AppSettings;
import games.GameCatalog;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import java.util.Vector;
import ui.Button;
import ui.CheckBox;
import ui.PopupContainer;
import ui.TabView;
import ui.TextField;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SettingsPanel extends CCNode {
	/**
	 * Shared panel, created on first getInstance and dropped by clearInstance.
	 */
	private static SettingsPanel instance;
	/**
		This method is the method to call, if you need to refer to this object out of the class.
	*/
	public static SettingsPanel getInstance(){
		if (instance == null)
			instance = new SettingsPanel();
		return instance;
	}

	/***
		This method is used to destroy the whole instance of the class (if necessary).
	*/
	public static void clearInstance(){
		// The next getInstance then runs the constructor again, which is the only point where the
		// guest or external account checks decide which widgets are added.
		instance = null;
	}
	
	CheckBox soundToggle, vibrateToggle, acceptInvitesToggle;
	TextField passwordField;
	TextField confirmField;
	/**
	 * Dirty flag: onEnter resets it, onModifySettings sets it, and onPopupPanelClosed saves only
	 * when it is set.
	 */
	boolean changed;
	/**
	 * Holds all 24 game checkboxes, hidden ones included, so index i always pairs with bit i of
	 * gameMask and game id i + 1.
	 */
	Vector gameToggles;
	TabView tabs = new TabView(StringDecoder.getInstance().decode("Fw4dEBI+GQ4ACQUxB0lKEQAP"), StringDecoder.getInstance().decode("EwAPVEwRBwg="), 30, 33, StringDecoder.getInstance().decode("BQYyEQsVBQpfMx0PBwAUDwk="));
	public SettingsPanel() {
		tabs.setAnchorPoint(CGPoint.ccp(0, 0));
		tabs.setPosition(CGPoint.ccp(0, 32));
		
		//Generate general settings tab;
		CCNode generalPage = CCNode.node();
		generalPage.setAnchorPoint(CGPoint.ccp(0, 0));
		generalPage.setPosition(CGPoint.ccp(0, 0));
		// Both pages take the front panel's size less 80 in height, and every later position is
		// worked out in content size times sceneScale.
		generalPage.setContentSize(CGSize.make((tabs.getFrontPanel().getContentSize().width), (tabs.getFrontPanel().getContentSize().height - 80)));
		Button clearBtn = new Button(StringDecoder.getInstance().decode("BRVfSxIPDg=="), 1);
		clearBtn.setTitle(Strings.clearDataTitle, ccColor3B.ccc3(150, 68, 00));
		clearBtn.setClickTarget(this, StringDecoder.getInstance().decode("CA8hCgUOHBsoDQoLB0ELCg=="));
		clearBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligned 20 units in from the page's right edge and 8 below its top.
		clearBtn.setPosition(CGPoint.ccp(generalPage.getContentSize().width * GameController.sceneScale - clearBtn.getContentSize().width * GameController.sceneScale - 20,
				generalPage.getContentSize().height * GameController.sceneScale - 8 - clearBtn.getContentSize().height * GameController.sceneScale));
		generalPage.addChild(clearBtn);
		// The clear button stays visible only for guest accounts.
		if(GameController.userData.guestAccount == false)
			clearBtn.setVisible(false);
		soundToggle = new CheckBox(Strings.generalOptionLabel, ccColor3B.ccc3(255, 255, 255), AppSettings.getInstance().soundEnabled);
		soundToggle.setCheckChangeTarget(this, StringDecoder.getInstance().decode("CA8gCgYIDxY9CR0aDEADEg=="));
		soundToggle.setAnchorPoint(CGPoint.ccp(0, 0));
		soundToggle.setPosition(CGPoint.ccp(15,
				generalPage.getContentSize().height * GameController.sceneScale - 8 - soundToggle.getContentSize().height * GameController.sceneScale));
		generalPage.addChild(soundToggle);
		// Bit 0x08 of optionFlags drives the vibrate toggle and bit 0x10 the invite toggle, both
		// here and in onEnter and saveSettings.
		vibrateToggle = new CheckBox(Strings.vibrateLabel, ccColor3B.ccc3(255, 255, 255), (GameController.userData.optionFlags & 8) == 8);
		vibrateToggle.setCheckChangeTarget(this, StringDecoder.getInstance().decode("CA8gCgYIDxY9CR0aDEADEg=="));
		vibrateToggle.setAnchorPoint(CGPoint.ccp(0, 0));
		// Each toggle sits 8 units below the one above it, using that toggle's already set y.
		vibrateToggle.setPosition(CGPoint.ccp(15, soundToggle.getPosition().y - 8 - vibrateToggle.getContentSize().height * GameController.sceneScale));
		generalPage.addChild(vibrateToggle);
		acceptInvitesToggle = new CheckBox(Strings.acceptInvitesLabel, ccColor3B.ccc3(255, 255, 255), (GameController.userData.optionFlags & 0x10) == 0x10);
		acceptInvitesToggle.setCheckChangeTarget(this, StringDecoder.getInstance().decode("CA8gCgYIDxY9CR0aDEADEg=="));
		acceptInvitesToggle.setAnchorPoint(CGPoint.ccp(0, 0));
		acceptInvitesToggle.setPosition(CGPoint.ccp(15, vibrateToggle.getPosition().y - 8 - acceptInvitesToggle.getContentSize().height * GameController.sceneScale));
		generalPage.addChild(acceptInvitesToggle);
		tabs.addTab(Strings.generalTabTitle, generalPage, 1, true, 2, -10);

		CCLabel passwordLabel=CCLabel.makeLabel(Strings.passwordLabel, StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), 14);
		passwordLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		passwordLabel.setPosition(CGPoint.ccp(15,acceptInvitesToggle.getPosition().y-26));
		passwordLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		// The password widgets are always created, so onChangePassword can read them, but they are
		// added only for accounts that are neither guest nor external.
		if(!GameController.userData.guestAccount && !GameController.userData.externalAccount)
			generalPage.addChild(passwordLabel);
		passwordField=new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="));
		passwordField.setTextType(65536);
		passwordField.setLimit(50);
		// Content width is shrunk along with scaleX so that layout math based on content width
		// matches the drawn width, as the confirm label and change button positions rely on it.
		passwordField.setScaleX(0.7f);passwordField.setContentSize(passwordField.getContentSize().width *0.7f, passwordField.getContentSize().height);
		passwordField.setAnchorPoint(CGPoint.ccp(0, 0));
		passwordField.setPosition(CGPoint.ccp(15, passwordLabel.getPosition().y - passwordField.getContentSize().height * GameController.sceneScale -2));
		if(!GameController.userData.guestAccount && !GameController.userData.externalAccount)
			generalPage.addChild(passwordField);

		CCLabel confirmLabel=CCLabel.makeLabel(Strings.confirmPasswordLabel, StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), 14);
		confirmLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		// The confirm column starts 12 units right of the narrowed password field, on the same row
		// as the password label.
		confirmLabel.setPosition(CGPoint.ccp(passwordField.getPosition().x + passwordField.getContentSize().width * GameController.sceneScale +12,
				passwordLabel.getPosition().y));
		confirmLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		if(!GameController.userData.guestAccount && !GameController.userData.externalAccount)
			generalPage.addChild(confirmLabel);

		confirmField = new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="));
		confirmField.setTextType(65536);
		confirmField.setLimit(50);
		confirmField.setScaleX(0.7f);
		confirmField.setContentSize(confirmField.getContentSize().width *0.7f, confirmField.getContentSize().height);
		confirmField.setAnchorPoint(CGPoint.ccp(0, 0));
		confirmField.setPosition(CGPoint.ccp(confirmLabel.getPosition().x, confirmLabel.getPosition().y - confirmField.getContentSize().height * GameController.sceneScale - 2));
		if(!GameController.userData.guestAccount && !GameController.userData.externalAccount)
			generalPage.addChild(confirmField);
		
		Button btn=new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		// Dividing widthScale by baseScale offsets uneven scaling of the button's width.
		btn.setScaleX(GameController.widthScale / GameController.baseScale);
		btn.setTitle(Strings.changePasswordTitle, StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), 12, ccColor3B.ccc3(150, 68, 00));
		btn.setClickTarget(this, StringDecoder.getInstance().decode("CA8uDQMPDgo+DRodEkEWBQ=="));
		btn.setAnchorPoint(CGPoint.ccp(0, 0));btn.setPosition(CGPoint.ccp(confirmField.getPosition().x +
				confirmField.getContentSize().width * GameController.sceneScale +10, confirmField.getPosition().y-3));
		if(!GameController.userData.guestAccount && !GameController.userData.externalAccount)
			generalPage.addChild(btn);

		btn=new Button(StringDecoder.getInstance().decode("BRQZEQ0PGl5AHAcJ"), 1);
		btn.setTitle(Strings.accountActionTitle, StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), 12, ccColor3B.ccc3(150, 68, 00));
		btn.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCQcAGysPGAg="));
		btn.setScaleX(GameController.widthScale / GameController.baseScale);
		btn.setAnchorPoint(CGPoint.ccp(0, 0));
		// This button is added for every account type and placed below the password field's
		// position, even when that field is not on the page.
		btn.setPosition(CGPoint.ccp(15,
				passwordField.getPosition().y - 6 - btn.getContentSize().height * GameController.sceneScale));
		generalPage.addChild(btn);

		//Generate game list tab;
		CCLayer gameListPage = CCLayer.node();
		gameListPage.setAnchorPoint(CGPoint.ccp(0, 0));
		gameListPage.setPosition(CGPoint.ccp(0, 0));
		gameListPage.setContentSize(CGSize.make((tabs.getFrontPanel().getContentSize().width), (tabs.getFrontPanel().getContentSize().height - 80)));
		CCLabel gameListLabel = CCLabel.makeLabel(Strings.gameListTitle, StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), 15);
		gameListLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		gameListLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		gameListLabel.setPosition(CGPoint.ccp(14, gameListPage.getContentSize().height * GameController.sceneScale - 10 - gameListLabel.getContentSize().height * GameController.sceneScale));
		gameListPage.addChild(gameListLabel);
		// First game row sits 10 units below the title label.
		float baseY = gameListLabel.getPosition().y - gameListLabel.getContentSize().height * GameController.sceneScale - 10;
		CheckBox gameToggle;
		int i;
		int listY = 0;
		gameToggles = new Vector();
		for (i = 0; i < 24; i++){
			// Bit i of gameMask holds the state of game id i + 1.
			boolean status = ((GameController.userData.gameMask & (1 << i)) > 0);
			gameToggle = new CheckBox(GameCatalog.getGameTitle(i + 1), ccColor3B.ccc3(255, 255, 255), status);
			if (!GameCatalog.isGameSupported(i + 1))
				gameToggle.setVisible(false);
			else
				gameToggle.setCheckChangeTarget(this, StringDecoder.getInstance().decode("CA8gCgYIDxY9CR0aDEADEg=="));
			gameToggles.add(gameToggle);
			gameToggle.setAnchorPoint(CGPoint.ccp(0, 0));
			gameToggle.setPosition(CGPoint.ccp(15, baseY - listY * 26));
			gameListPage.addChild(gameToggle);
			// Only supported games take a row, so if game 3 is unsupported, game 4 uses row 2 at
			// baseY - 52 and hidden game 3 overlaps it without a click target.
			if (GameCatalog.isGameSupported(i + 1))
				listY++;
		}
		// Grow the layer and shift all children up by the extra height
		float marginBottom = 420 + gameListLabel.getContentSize().height * GameController.sceneScale + 18 - gameListPage.getContentSize().height  * GameController.sceneScale;
		gameListPage.setContentSize(CGSize.make(gameListPage.getContentSize().width, gameListPage.getContentSize().height + (marginBottom) * GameController.uiScale));
		CCNode n;
		for (Object o : gameListPage.getChildren()) {
			n = (CCNode)o;
			// Children move by the unscaled marginBottom while the layer grows by marginBottom
			// times uiScale, so both agree only when uiScale is 1.
			n.setPosition(CGPoint.ccp(n.getPosition().x, n.getPosition().y + marginBottom));
		}
		tabs.addTab(Strings.gameListTitle, gameListPage, 2, true, 2, -10);
		tabs.onActivate();
		// The panel takes the tab view's size so the popup can size around it.
		setContentSize(tabs.getContentSize());
		addChild(tabs);
	}
	
	/**
		Close the panel.
	*/
	public void closePanel(){
		// Assumes any parent is a PopupContainer; another parent type makes the cast throw.
		if (getParent() != null)
			((PopupContainer)getParent()).hidePopup();
	}
	public void onChangePassword(Object sender){
		String password = passwordField.getText();
		String conf = confirmField.getText();
		// Checks run in order: "abc" fails as too short, "abcd" with an empty confirm fails next,
		// and "abcd" with "abce" fails as a mismatch.
		if (password.length() < 4) GameController.showCNotifyMessage(-1, Strings.passwordTooShortMessage,  null);
		else if (password.length() > 0 && conf.length() == 0) GameController.showCNotifyMessage(-1, Strings.confirmPasswordEmptyMessage,  null);
		else if (password.length() > 0 && password.equals(conf) == false) GameController.showCNotifyMessage(-1, Strings.passwordMismatchMessage,  null);
		else {
			// Sends request 157 with the typed password, then clears both fields so a second tap
			// does not resend it.
			GameController.c_request(null, 157, true, new Object[]{passwordField.getText()});
			passwordField.setText("");
			confirmField.setText("");
		}
	}
	
	public void onClearData(Object sender){
		// Clears the four local stores in turn, then shows a single notice.
		GameController.clearInfoData();
		GameController.clearCache();
		GameController.clearNews();
		GameController.clearAccounts();
		GameController.showCNotifyMessage(-1, Strings.dataClearedMessage, null);
	}
	@Override
	public void onEnter(){
		super.onEnter();
		// Reset after super.onEnter so that a panel reopened without edits is not saved again on
		// close.
		changed = false;
		soundToggle.setChecked(AppSettings.getInstance().soundEnabled);
		vibrateToggle.setChecked((GameController.userData.optionFlags & 8) == 8);
		acceptInvitesToggle.setChecked((GameController.userData.optionFlags & 0x10) == 0x10);
		// Relies on gameToggles holding exactly 24 boxes, as the constructor builds it.
		for (int i = 0; i < 24; i++)
			((CheckBox)gameToggles.get(i)).setChecked((GameController.userData.gameMask & (1 << i)) > 0);
		// Each showing starts on the first tab.
		tabs.setActiveTab(0);
	}
	
	public void onLogoutFacebook (Object sender){
		// Shows a notice with code 68 and leaves the handling of that code to GameController.
		GameController.showCNotifyMessage(68, Strings.facebookLogoutMessage, null);
	}
	
	public void onModifySettings (Object sender){
		// Only marks the panel dirty; no values are read or stored until the popup closes.
		changed = true;
	}

	public void onPopupPanelClosed (Object sender){
		if (changed)
			saveSettings();
	}
	
	/**
	 * Reads the widget states only, so it assumes the constructor has built every toggle.
	 */
	public void saveSettings (){
		AppSettings.getInstance().soundEnabled = soundToggle.isChecked();
		// Starting from -1 leaves bits 24 to 31 set, since the loop below sets or clears only bits
		// 0 to 23.
		GameController.userData.gameMask = -1;
		for (int i = 0; i < 24; i++){
			if (((CheckBox)gameToggles.get(i)).isChecked())
				GameController.userData.gameMask |= (1 << i);
			else
				GameController.userData.gameMask &= ~(1 << i);
		}
		if (vibrateToggle.isChecked())
			GameController.userData.optionFlags |= 8;
		else
			GameController.userData.optionFlags &= ~8;
		if (acceptInvitesToggle.isChecked())
			GameController.userData.optionFlags |= 0x10;
		else
			GameController.userData.optionFlags &= ~0x10;
		// Stores the data locally before sending request 32 with false, the new game mask and the
		// vibrate and invite states.
		GameController.saveUserDataStore();
		GameController.c_request(null, 32, true, new Object[]{false, (GameController.userData.gameMask), vibrateToggle.isChecked(), acceptInvitesToggle.isChecked()});
	}
}
