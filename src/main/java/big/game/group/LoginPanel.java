/*
 * Builds the sign-in screen and handles its input. It is a single shared layer with a login panel
 * and a register panel that swap places by scaling, a side menu, and support and call controls.
 * Each handler checks the typed values and writes the chosen credentials and flags into the shared
 * GameController.userData. It then sends a numbered request through GameController.c_request, with
 * this layer as the target. onActivate tears down connection and session state and offers saved
 * accounts; a chosen entry comes back through onLoginWithAccountInList.
 */
package big.game.group;

import android.content.Intent;
import android.net.Uri;
import big.net.handler.AccountSession;
import big.net.handler.data.AccountEntry;
import codec.StringDecoder;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.instant.CCShow;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import ui.AccountItem;
import ui.Button;
import ui.CheckBox;
import ui.ColorLayer;
import ui.SideMenu;
import ui.TextField;
import utils.Logger;
import utils.NodeUtils;
import utils.SocialManager;

/**
 * Holds one login panel and one register panel at the same spot right of the side menu; only one
 * is shown at a time.
 */
public class LoginPanel extends BaseLayer
{
    /**
     * Builds every node once; both panels start hidden, and onEnter later scales the login panel
     * in.
     */
    public LoginPanel()
    {
        this.modeNone = 0;
        this.modeEmail = 1;
        this.modeRegister = 2;
        this.modeFacebook = 3;
        this.modeQuick = 4;
        this.modeGuest = 5;
        this.modeSaved = 6;
        this.phoneText = "";
        // Must run first, since the prefill and the remember box below read
        // GameController.userData.
        GameController.loadUserDataStore();
        CCSprite logo_spr = CCSprite.sprite(StringDecoder.getInstance().decode("CwYyBwVPGQEJ"));
        float swidth = getWidth();
        float sheight = getHeight();
        // Anchored at its centre and placed at half the screen size, so the logo sits in the
        // middle at any resolution.
        logo_spr.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        logo_spr.setPosition(CGPoint.ccp(swidth / 2.0f, sheight / 2.0f));
        addChild(logo_spr);
        CCSprite sidemenu_bg = CCSprite.sprite(StringDecoder.getInstance().decode("AAgfCUwRBwg="));
        sidemenu_bg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Multiplies the horizontal scale by widthScale / baseScale. For example, baseScale 1.5 and widthScale
        // 1.2 give 0.8.
        sidemenu_bg.setScaleX(GameController.widthScale / GameController.baseScale);
        sidemenu_bg.setPosition(CGPoint.ccp(35.0f * GameController.sceneScale, 0.0f));
        addChild(sidemenu_bg);
        // A fully transparent strip, uiScale wide times the layer width and 30 * uiScale high,
        // whose only child is the tp_bg sprite at its origin.
        ColorLayer copywrite_layer = new ColorLayer(ccColor4B.ccc4(0, 0, 0, 0), this.getWidth() * GameController.uiScale, GameController.uiScale * 30);
        CCSprite tp_bg = CCSprite.sprite(StringDecoder.getInstance().decode("CwYyBwU+DwABGAwcS14KBg=="));
        tp_bg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        tp_bg.setPosition(CGPoint.ccp(0.0f, 0.0f));
        copywrite_layer.addChild(tp_bg);
        copywrite_layer.setTag(-1074789870);
        copywrite_layer.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.addChild(copywrite_layer);
        // 180 by 160 scaled by uiScale, and hidden until rightPanelAppear shows it.
        this.loginPanel = CCNode.node();
        this.loginPanel.setVisible(false);
        this.loginPanel.setContentSize(CGSize.make(GameController.uiScale * 180, GameController.uiScale * 160));
        this.loginPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        // Centres the panel in the space right of the side menu: menu right edge plus half the
        // remaining width. With swidth 800, sceneScale 1 and a menu 200 wide, that is 235 + (800 -
        // 235) / 2 = 517.5.
        this.loginPanel.setPosition(CGPoint.ccp(sidemenu_bg.getPosition().x + sidemenu_bg.getContentSize().width * GameController.sceneScale + (swidth - (35.0f + sidemenu_bg.getContentSize().width) * GameController.sceneScale) / 2.0f, sheight / 2.0f));
        this.addChild(this.loginPanel);
        // Children of loginPanel are stacked by y: account 140, password 100, remember box 70,
        // login button 35, and a bottom row at y 0 with the register button at x 0 and a second
        // button at x 87.
        this.accountField = new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), StringDecoder.getInstance().decode("EwdDFQwG"));
        // The account field takes at most 20 characters; both password fields below allow 50.
        this.accountField.setLimit(20);
        this.accountField.setHintText(Strings.accountNameHint);
        // Prefills only typed-in credentials. Values from a social sign-in or the system account
        // stay out of the fields.
        if (!GameController.userData.socialLogin && !GameController.userData.useSystemAccount) {
            this.accountField.setText(GameController.userData.accountName);
        }
        this.accountField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.accountField.setPosition(CGPoint.ccp(0.0f, 140.0f));
        this.loginPanel.addChild(this.accountField);
        this.passwordField = new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), StringDecoder.getInstance().decode("EwdDFQwG"));
        this.passwordField.setLimit(50);
        this.passwordField.setTextType(65536);
        if (!GameController.userData.socialLogin && !GameController.userData.useSystemAccount) {
            this.passwordField.setText(GameController.userData.password);
        }
        this.passwordField.setHintText(Strings.passwordHint);
        this.passwordField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.passwordField.setPosition(CGPoint.ccp(0.0f, 100.0f));
        this.loginPanel.addChild(this.passwordField);
        // Starts checked only when a saved password is non-empty.
        this.rememberCheck = new CheckBox(Strings.rememberPasswordLabel, GameController.userData.password.length() > 0);
        // When bit 0 of accountFlags is clear, the box is forced on whatever the saved password.
        // For example, flags 2 give 2 & 1 = 0 and the box is checked, while flags 3 keep the value
        // from the saved password.
        if ((GameController.accountFlags & 0x1) == 0x0) {
            this.rememberCheck.setChecked(true);
        }
        this.rememberCheck.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.rememberCheck.setPosition(CGPoint.ccp(0.0f, 70.0f));
        this.loginPanel.addChild(this.rememberCheck);
        Button bt_login = new Button(StringDecoder.getInstance().decode("BRUyCQ0GAAExCAdAFUAD"), 1);
        bt_login.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        bt_login.setPosition(CGPoint.ccp(0.0f, 35.0f));
        bt_login.setClickTarget(this, StringDecoder.getInstance().decode("CA8vES4ODgYALwUHBkU="));
        this.loginPanel.addChild(bt_login);
        Button bt_login_fb = new Button(StringDecoder.getInstance().decode("BRUyCQ0GAAExCAJAFUAD"), 1);
        bt_login_fb.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        bt_login_fb.setPosition(CGPoint.ccp(87.0f, 0.0f));
        bt_login_fb.setClickTarget(this, StringDecoder.getInstance().decode("CA8vETAEDgYdGAwcJkINAgU="));
        this.loginPanel.addChild(bt_login_fb);
        Button bt_register = new Button(StringDecoder.getInstance().decode("BRUyCQ0GAAExCgtAFUAD"), 1);
        bt_register.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        bt_register.setPosition(CGPoint.ccp(0.0f, 0.0f));
        bt_register.setClickTarget(this, StringDecoder.getInstance().decode("CA8vES4ODgYAKggNAEwLDgUrDggKRQ=="));
        this.loginPanel.addChild(bt_register);
        (this.registerPanel = CCNode.node()).setVisible(false);
        this.registerPanel.setContentSize(CGSize.make(GameController.uiScale * 180, GameController.uiScale * 160));
        this.registerPanel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        // The same centring sum as for loginPanel, with the two width terms added in the other
        // order.
        this.registerPanel.setPosition(CGPoint.ccp(sidemenu_bg.getPosition().x + sidemenu_bg.getContentSize().width * GameController.sceneScale + (swidth - (sidemenu_bg.getContentSize().width + 35.0f) * GameController.sceneScale) / 2.0f, sheight / 2.0f));
        this.addChild(this.registerPanel);
        this.regAccountField = new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), StringDecoder.getInstance().decode("EwdDFQwG"));
        this.regAccountField.setLimit(20);
        this.regAccountField.setHintText(Strings.accountNameHint);
        this.regAccountField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.regAccountField.setPosition(CGPoint.ccp(0.0f, 140.0f));
        this.registerPanel.addChild(this.regAccountField);
        this.regPasswordField = new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), StringDecoder.getInstance().decode("EwdDFQwG"));
        this.regPasswordField.setLimit(50);
        this.regPasswordField.setTextType(65536);
        this.regPasswordField.setHintText(Strings.passwordHint);
        this.regPasswordField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.regPasswordField.setPosition(CGPoint.ccp(0.0f, 100.0f));
        this.registerPanel.addChild(this.regPasswordField);
        // The confirm field sits at y 60, and the register and back buttons below share a row at y
        // 20.
        this.regConfirmField = new TextField(StringDecoder.getInstance().decode("NQ3JCyRHPD4XJfbRMJz="), StringDecoder.getInstance().decode("EwdDFQwG"));
        this.regConfirmField.setLimit(50);
        this.regConfirmField.setTextType(65536);
        this.regConfirmField.setHintText(Strings.confirmPasswordHint);
        this.regConfirmField.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        this.regConfirmField.setPosition(CGPoint.ccp(0.0f, 60.0f));
        this.registerPanel.addChild(this.regConfirmField);
        Button reg_reg = new Button(StringDecoder.getInstance().decode("BRUyCQ0GAAExCAJAFUAD"), 1);
        reg_reg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        reg_reg.setPosition(87.0f, 20.0f);
        reg_reg.setClickTarget(this, StringDecoder.getInstance().decode("CA8vETAEDgYdGAwcJkINAgU6BwY="));
        this.registerPanel.addChild(reg_reg);
        Button reg_back = new Button(StringDecoder.getInstance().decode("BRUyCQ0GAAExGB9AFUAD"), 1);
        reg_back.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        reg_back.setPosition(CGPoint.ccp(0.0f, 20.0f));
        reg_back.setClickTarget(this, StringDecoder.getInstance().decode("CA8vES4ODgYALwUHBkU2BAk="));
        this.registerPanel.addChild(reg_back);
        Button bt_forgetpass = new Button(StringDecoder.getInstance().decode("BRUyFBcICgQxHAUPHAAUDwk="), 1);
        bt_forgetpass.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        // Pinned 5 units from the bottom-right corner; with swidth 800, a button 60 wide and
        // sceneScale 1, x is 800 - 60 - 5 = 735.
        bt_forgetpass.setPosition(CGPoint.ccp(swidth - bt_forgetpass.getContentSize().width * GameController.sceneScale - 5.0f, 5.0f));
        bt_forgetpass.setClickTarget(this, StringDecoder.getInstance().decode("CA8vETMUAAwFPAUPHG0ICA0D"));
        this.addChild(bt_forgetpass);
        // phoneText is empty at this point, so the label text is built from the decoded prefix
        // plus supportPhone.
        if (this.phoneText.length() == 0) {
            this.phoneText = StringDecoder.getInstance().decode("Lw4ZCQsPDFU=") + GameController.supportPhone;
        }
        else {
            this.phoneText = "";
        }
        Button bt_call = new Button(StringDecoder.getInstance().decode("CwYyCQ0SHTAeDRodEkEWBUAYDAY="), 1);
        bt_call.setTouchMargin(2.0f, 2.0f);
        bt_call.setPosition(CGPoint.ccp(16.0f, 12.0f));
        bt_call.setClickTarget(this, StringDecoder.getInstance().decode("CA8rChAGDBs+DRodJkINAgUNBg=="));
        this.addChild(bt_call);
        // Light grey text at (16, 250), made from the phoneText built above.
        CCLabel lblPhone = CCLabel.makeLabel(this.phoneText, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 10.0f);
        lblPhone.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        lblPhone.setPosition(CGPoint.ccp(16.0f, 250.0f));
        lblPhone.setColor(ccColor3B.ccc3(200, 200, 200));
        this.addChild(lblPhone);
        // A white label at (16, 50) that ends with GameController.releaseTag.
        CCLabel lblSystemMsg = CCLabel.makeLabel(StringDecoder.getInstance().decode("MQQfFgsOB1U=") + GameController.releaseTag, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 10.0f);
        lblSystemMsg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
        lblSystemMsg.setPosition(CGPoint.ccp(16.0f, 50.0f));
        lblSystemMsg.setColor(ccColor3B.ccc3(255, 255, 255));
        this.addChild(lblSystemMsg);
        // The ids 0, 1, 2 and 4 given here are the selectedId values that onContextMenuClick
        // switches on.
        this.sideMenu = new SideMenu();
        this.sideMenu.addItem(0, Strings.forgotPasswordItem);
        this.sideMenu.addItem(1, Strings.supportItem);
        this.sideMenu.addItem(2, Strings.clearDataItem);
        this.sideMenu.addItem(4, Strings.callSupportItem);
        this.sideMenu.onActivate();
        // Z order 95 draws the menu above every other child, which are added at the default order.
        this.addChild(this.sideMenu, 95);
        this.sideMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaIQwAEG0ICA0D"));
    }
    
    /**
     * The next getInstance call then builds a fresh panel, which re-reads userData for the prefill
     * and the remember box.
     */
    public static void clearInstance() {
        LoginPanel.instance = null;
    }
    
    /**
     * Created lazily on first use, and reused until clearInstance runs.
     */
    public static LoginPanel getInstance() {
        if (LoginPanel.instance == null) {
            LoginPanel.instance = new LoginPanel();
        }
        return LoginPanel.instance;
    }
    
    @Override
    public void messageBoxInputExecute(final String resultString) {
        // 22 is the mode that both the forgot-password button and side menu item 0 pass to
        // showMessageInput, so only that prompt's reply is handled.
        if (this.inputMode == 22) {
            // Trimmed first, so input of only spaces counts as empty and shows the empty-name
            // notice.
            final String accountName = resultString.trim();
            if (accountName.length() == 0) {
                GameController.showCNotifyMessage(-1, Strings.accountNameEmpty, this);
            }
            else if (!AccountUtils.isValidAccountName(accountName)) {
                GameController.showCNotifyMessage(-1, Strings.invalidAccountName, this);
            }
            else {
                // Stored in userData before request 125 goes out, and the same name is passed as
                // its single argument.
                GameController.userData.accountName = accountName;
                GameController.c_request(this, 125, true, new Object[] { GameController.userData.accountName });
            }
        }
    }
    
    @Override
    public void onActivate() {
        // Resets request state before the screen shows: the queue is emptied, session ids go to 0,
        // the last request id to -1, and the timeouts are set in milliseconds (20000 connect,
        // 10000 read, 200000 ping).
        GameController.messageQueue.removeAllElements();
        GameController.requestSessionId = 0;
        AccountSession.sessionId = 0;
        GameController.lastRequestId = -1;
        GameController.connectTimeout = 20000;
        GameController.readTimeout = 10000;
        GameController.pingInterval = 200000;
        GameController.titleButtonsVisible = false;
        // Closes any live socket and drops the reference, then closes pooled pending connections
        // too.
        if (GameController.socketConnection != null) {
            GameController.socketConnection.closeConnection(-1);
            GameController.socketConnection = null;
        }
        ConnectionPool.closeAllPendingConnection();
        // Hides the waiting layer if present, then removes the other nodes under the three tags
        // below from mainLayer.
        final CCNode waitForConnectionLayer = GameController.mainLayer.getChildByTag(16773125);
        if (waitForConnectionLayer != null) {
            waitForConnectionLayer.setVisible(false);
        }
        NodeUtils.removeAllChildByTag(GameController.mainLayer, 12779951, true);
        NodeUtils.removeAllChildByTag(GameController.mainLayer, 12942071, true);
        GameController.mainLayer.removeChildByTag(16773127, true);
        // Game instances are cleared before the title buttons are refreshed, which now read
        // titleButtonsVisible as false.
        GameController.clearGameInstances();
        GameController.updateTitlePanelButtonVisible();
        // Any failure while loading saved accounts is only logged, so the screen still activates.
        // A non-empty list is kept in accounts and shown through FreeAccountDialog.
        try {
            Logger.Log(StringDecoder.getInstance().decode("CwgeESMCCgAbAh0dRWIrICopISImezo9"));
            this.accounts = GameController.loadAccounts();
            if (this.accounts != null && this.accounts.length > 0) {
                FreeAccountDialog.getInstance().showFreeAccountLocal(GameController.currentScreen, this.accounts);
            }
        }
        catch (Exception e) {
            Logger.Log(StringDecoder.getInstance().decode("JCA5JipBJSAvKCgtJmExLzo="));
        }
        // Runs the base activation only after the shared state above has been reset.
        super.onActivate();
        // A refused sign-in at start shows here, after the notices above are removed.
        if (GameController.lastAlertText != null) {
            GameController.showCNotifyMessage(-1, GameController.lastAlertText, this);
            GameController.lastAlertText = null;
        }
    }
    
    /**
     * Checks run in order: empty name, invalid name, empty password. The two name failures also
     * clear the password field. sender is never read, so other handlers call this with null.
     */
    public void onBtLoginClick(final Object sender) {
        final String username = this.accountField.getText();
        if (username.length() == 0) {
            GameController.showCNotifyMessage(-1, Strings.accountNameEmpty, this);
            this.passwordField.clearText();
        }
        else if (!AccountUtils.isValidAccountName(username)) {
            GameController.showCNotifyMessage(-1, Strings.invalidAccountName, this);
            this.passwordField.clearText();
        }
        else if (this.passwordField.getText().length() == 0) {
            GameController.showCNotifyMessage(-1, Strings.passwordEmpty, this);
        }
        else {
            // Typed credentials use loginType 0 and clear both socialLogin and useSystemAccount,
            // which the constructor checks on its next prefill.
            GameController.userData.accountName = this.accountField.getText();
            GameController.userData.password = this.passwordField.getText();
            GameController.userData.loginType = 0;
            GameController.userData.socialLogin = false;
            GameController.userData.useSystemAccount = false;
            // The remember box state at the moment of the tap is what gets stored.
            GameController.userData.rememberPassword = this.rememberCheck.isChecked();
            // No arguments are passed; the request reads the credentials from userData.
            GameController.c_request(this, 1, true, null);
        }
    }
    
    /**
     * Back from registration: the button's running actions are stopped and its scale is reset to 1
     * before the panels swap.
     */
    public void onBtLoginClickReg(final Object sender) {
        final Button btn = (Button)sender;
        btn.setScale(1.0f);
        btn.stopAllActions();
        // Both animations start in the same frame, so their delays line up as described at
        // rightPanelAppear.
        this.rightPanelAppear(this.loginPanel);
        this.rightPanelDisappear(this.registerPanel);
    }
    
    /**
     * Sets no userData fields here; social sign-in is handed over entirely to SocialManager.
     */
    public void onBtLoginFacebookClick(final Object sender) {
        SocialManager.getInstance().login();
    }
    
    public void onBtQuickPlayClick(final Object sender) {
        Logger.Log(StringDecoder.getInstance().decode("BAkIBgkgCgwBGQcaIkMFCAJIIQ4HWhERESxdSw0eCwQKLAYBDhwBGisEDwxCTEg=") + GameController.checkAccountGmail());
        // Read before the check so that the notice in the else branch can show the device account
        // name.
        final String accountName = AccountUtils.getSystemAccountName(AppDelegate.getInstance());
        if (GameController.checkAccountGmail()) {
            final String sysPass = AccountUtils.getSysId(AppDelegate.getInstance());
            // Accepts a name of 1 to 100 characters and a system id longer than 10. A 12-character
            // id passes, while a 10-character id falls back to the typed-credentials check.
            if (accountName.length() > 0 && accountName.length() <= 100 && sysPass.length() > 10) {
                GameController.userData.accountName = accountName;
                GameController.userData.password = sysPass;
                GameController.userData.loginType = 0;
                GameController.userData.socialLogin = false;
                GameController.userData.useSystemAccount = true;
                GameController.userData.rememberPassword = true;
                // Device-account sign-in uses request 2048, with useSystemAccount true and the
                // password always remembered.
                GameController.c_request(this, 2048, true, null);
            }
            else {
                // Falls back to whatever is typed in the login fields, with the same checks as the
                // login button.
                this.onBtLoginClick(null);
            }
        }
        else {
            // Shown with id 100 instead of the -1 used by the other notices, and the device
            // account name is placed in the text.
            GameController.showCNotifyMessage(100, Strings.deviceAccountText + " " + accountName + StringDecoder.getInstance().decode("SUE1woQBQQcH4buDAknFv+G6pg4QCOG7kRhCFeG6jE1a"), this);
        }
    }
    
    /**
     * The reverse of onBtLoginClickReg: the register panel scales in while the login panel shrinks
     * away.
     */
    public void onBtRegisterClick(final Object sender) {
        final Button btn = (Button)sender;
        btn.setScale(1.0f);
        btn.stopAllActions();
        this.rightPanelAppear(this.registerPanel);
        this.rightPanelDisappear(this.loginPanel);
    }
    
    /**
     * Reads all three register fields and validates them before any userData is written.
     */
    public void onBtRegisterClickReg(final Object sender) {
        final String username = this.regAccountField.getText();
        final String password = this.regPasswordField.getText();
        final String password_confirm = this.regConfirmField.getText();
        if (!AccountUtils.isValidAccountName(username)) {
            GameController.showCNotifyMessage(-1, Strings.invalidAccountName, this);
        }
        else if (password.length() < 4) {
            GameController.showCNotifyMessage(-1, Strings.registerPasswordTooShort, this);
        }
        else if (password_confirm.length() == 0) {
            GameController.showCNotifyMessage(-1, Strings.registerConfirmEmpty, this);
        }
        else if (!password.equals(password_confirm)) {
            GameController.showCNotifyMessage(-1, Strings.registerPasswordMismatch, this);
        }
        else {
            GameController.userData.accountName = username;
            GameController.userData.password = password;
            // Registration sends the same request 1 as sign-in; loginType 2, instead of 0, is what
            // sets it apart.
            GameController.userData.loginType = 2;
            GameController.userData.socialLogin = false;
            GameController.userData.useSystemAccount = false;
            GameController.c_request(this, 1, true, null);
        }
    }
    
    /**
     * ACTION_DIAL opens the phone dialer with supportPhone filled in, and the user still places
     * the call. Any exception while starting it is ignored, so the tap then does nothing.
     */
    public void onCallClicked(final Object sender) {
        try {
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(StringDecoder.getInstance().decode("EwQBXw==") + GameController.supportPhone));
            AppDelegate.getInstance().startActivity(intent);
        }
        catch (final Exception ex) {}
    }
    
    /**
     * Dispatches on the id of the side menu entry that was tapped.
     */
    public void onContextMenuClick(final Object sender) {
        switch (((SideMenu)sender).selectedId) {
            // Same steps as onForgetPassClicked: the editor is prefilled with the saved name and
            // the reply comes back to messageBoxInputExecute as mode 22.
            case 0: {
                final TextInputField txt_input = GameController.chatTextEditor;
                txt_input.setText(GameController.userData.accountName);
                txt_input.setMaxLength(100);
                this.showMessageInput(0, Strings.accountNamePrompt, 22);
                break;
            }
            case 2: {
                // Wipes the four local stores, including saved accounts, then confirms with a
                // notice.
                GameController.clearInfoData();
                GameController.clearCache();
                GameController.clearNews();
                GameController.clearAccounts();
                GameController.showCNotifyMessage(-1, Strings.dataClearedNotice, this);
                break;
            }
            case 5: {
                GameController.c_request(this, 2053, true, null);
                break;
            }
            // Sends request 124 with no arguments.
            case 1: {
                GameController.c_request(this, 124, true, null);
                break;
            }
            // The same dial steps as onCallClicked.
            case 4: {
                try {
                    final Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(StringDecoder.getInstance().decode("EwQBXw==") + GameController.supportPhone));
                    AppDelegate.getInstance().startActivity(intent);
                }
                catch (final Exception ex) {}
                break;
            }
        }
    }
    
    @Override
    public void onEnter() {
        // Each time the layer enters, the login panel animates in from half scale.
        super.onEnter();
        this.rightPanelAppear(this.loginPanel);
    }
    
    /**
     * The prompt's reply is checked in messageBoxInputExecute. Any exception here is ignored.
     */
    public void onForgetPassClicked(final Object sender) {
        try {
            final TextInputField txt_input = GameController.chatTextEditor;
            txt_input.setText(GameController.userData.accountName);
            txt_input.setMaxLength(100);
            this.showMessageInput(0, Strings.accountNamePrompt, 22);
        }
        catch (final Exception ex) {}
    }
    
    /**
     * Re-reads the saved accounts rather than using the accounts field, and uses the tapped item's
     * index into that fresh array.
     */
    public void onLoginWithAccountInList(final Object sender) {
        final AccountItem item = (AccountItem)sender;
        final AccountEntry[] storedAccounts = GameController.loadAccounts();
        if (storedAccounts != null) {
            final AccountEntry acc = storedAccounts[item.index];
            final int type = acc.loginType;
            Logger.Log(StringDecoder.getInstance().decode("MzgiIEI3KDtOKCg3RWIrJicm") + type);
            // A saved type of 2 means social sign-in, 1 means device account and 0 means stored
            // name and password; any other value does nothing.
            switch (type) {
                case 2: {
                    SocialManager.getInstance().login();
                    break;
                }
                case 1: {
                    final String accountName = AccountUtils.getSystemAccountName(AppDelegate.getInstance());
                    final String sysPass = AccountUtils.getSysId(AppDelegate.getInstance());
                    // The same length bounds as in onBtQuickPlayClick, written as the failing
                    // case.
                    if (accountName.length() <= 0 || accountName.length() > 100 || sysPass.length() <= 10) {
                        this.onBtLoginClick(null);
                        break;
                    }
                    GameController.userData.accountName = accountName;
                    GameController.userData.password = sysPass;
                    GameController.userData.loginType = 0;
                    GameController.userData.socialLogin = false;
                    GameController.userData.useSystemAccount = true;
                    GameController.userData.rememberPassword = true;
                    GameController.c_request(this, 2048, true, null);
                    break;
                }
                case 0: {
                    GameController.userData.accountName = acc.account;
                    GameController.userData.password = acc.password;
                    GameController.userData.loginType = 0;
                    GameController.userData.socialLogin = false;
                    GameController.userData.useSystemAccount = false;
                    // The remember flag comes from the on-screen box, not from the saved entry.
                    GameController.userData.rememberPassword = this.rememberCheck.isChecked();
                    // Any existing socket is stopped and dropped before the stored credentials are
                    // sent.
                    if (GameController.socketConnection != null) {
                        GameController.socketConnection.stop();
                        GameController.socketConnection = null;
                    }
                    GameController.c_request(this, 1, true, null);
                    break;
                }
            }
        }
    }
    
    @Override
    public void onMenuButtonClicked(final Object sender) {
        // After the base handling, the same tap opens or closes the side menu.
        super.onMenuButtonClicked(sender);
        this.sideMenu.onToggleMenu(sender);
    }
    
    // Stays hidden while the other panel shrinks away, then shows and scales up.
    public void rightPanelAppear(final CCNode panel) {
        panel.setVisible(false);
        final CCSequence action = CCSequence.actions(CCDelayTime.action(0.35f), CCShow.action(), CCScaleTo.action(0.35f, 1.0f));
        // Starts at half size: it waits 0.35 s, is shown, then grows to full size over 0.35 s,
        // finishing at 0.7 s.
        panel.setScale(0.5f);
        panel.runAction(action);
    }
    
    public void rightPanelDisappear(final CCNode panel) {
        // Shrinks to 0.1 over 0.35 s, is hidden, then waits 0.35 s, so the sequence lasts 0.7 s
        // like rightPanelAppear. The hide lands at the same moment the other panel is shown.
        final CCSequence action = CCSequence.actions(CCScaleTo.action(0.35f, 0.1f), CCHide.action(), CCDelayTime.action(0.35f));
        panel.runAction(action);
    }
    
    /**
     * Replaces only the account field text; the password field is left as it is and nothing is
     * validated.
     */
    public void setAccountText(final String str) {
        this.accountField.setText(str);
    }
    
    /**
     * Fixed values 0 to 6, assigned in the constructor.
     */
    public final int modeNone;
    public final int modeEmail;
    public final int modeRegister;
    public final int modeFacebook;
    public final int modeQuick;
    public final int modeGuest;
    public final int modeSaved;
    /**
     * The shared panel returned by getInstance and cleared by clearInstance.
     */
    private static LoginPanel instance;
    /**
     * Container for the sign-in fields, the remember box and the sign-in buttons.
     */
    CCNode loginPanel;
    SideMenu sideMenu;
    TextField accountField;
    TextField passwordField;
    CheckBox rememberCheck;
    /**
     * Container for the three registration fields and the register and back buttons.
     */
    CCNode registerPanel;
    TextField regAccountField;
    TextField regPasswordField;
    TextField regConfirmField;
    /**
     * Saved accounts cached by onActivate and passed to FreeAccountDialog.
     */
    AccountEntry[] accounts;
    /**
     * Text of the support phone label, built in the constructor from supportPhone.
     */
    String phoneText;
}
