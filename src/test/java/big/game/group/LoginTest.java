/*
 * Drives LoginPanel's handlers once it is the current screen, checking the field checks that stop
 * requests locally, the request type each sign-in route sends, and what is saved afterwards.
 * openLogin is called before touching the panel because the handlers act on the shown screen. The
 * sent helper runs 0.3 s of frames before counting, so each count compares settled totals. Device
 * accounts and the secure device id are set through Robolectric; quick play and saved type-1
 * entries read them.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import big.net.handler.data.AccountEntry;
import ui.AccountItem;
import ui.Button;
import utils.SocialManager;

/**
 * The login screen: typed sign-in, registration, saved accounts, quick play, the forgotten
 * password, the side menu and the social sign-in.
 */
public class LoginTest extends AppTest {
	private LoginPanel openLogin() {
		LoginPanel login = LoginPanel.getInstance();
		GameController.setScreen(login, 0);
		waitFor(() -> GameController.currentScreen == login && !login.closing);
		return login;
	}

	private int sent() {
		// Frames run first so that requests already queued have reached the server before
		// counting.
		frames(0.3f);
		return server.received.size();
	}

	@Test
	public void typedSignInChecksTheFieldsThenOpensTheHubAndRemembers() {
		LoginPanel login = openLogin();
		int before = sent();
		// An empty name, a bad name and an empty password are each refused locally, before any
		// request.
		login.onBtLoginClick(null);
		assertEquals(Strings.accountNameEmpty, notice());
		login.accountField.setText("bad name!");
		login.onBtLoginClick(null);
		assertEquals(Strings.invalidAccountName, notice());
		String name = uniqueName("typed");
		login.accountField.setText(name);
		login.passwordField.setText("");
		login.onBtLoginClick(null);
		assertEquals(Strings.passwordEmpty, notice());
		assertEquals(before, sent());

		server.register(name, "secret");
		login.passwordField.setText("secret");
		// With remember checked, sign-in sends request 1 and the name is saved first in the
		// accounts list with login type 0.
		login.rememberCheck.setChecked(true);
		login.onBtLoginClick(null);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(1, (int) server.received.get(before));
		assertEquals(0, GameController.userData.loginType);
		assertEquals(name, GameController.loadAccounts()[0].account);
	}

	@Test
	public void registerChecksItsFieldsAndTheServerRefusesATakenName() {
		LoginPanel login = openLogin();
		Button button = new Button("x", 1);
		// The register and back buttons swap which panel is visible; a second of frames lets the
		// switch finish.
		login.onBtRegisterClick(button);
		frames(1);
		assertTrue(login.registerPanel.getVisible());
		assertFalse(login.loginPanel.getVisible());
		login.onBtLoginClickReg(button);
		frames(1);
		assertTrue(login.loginPanel.getVisible());
		assertFalse(login.registerPanel.getVisible());
		int before = sent();
		// Each row holds name, password, confirm and the expected notice: the name is checked
		// first, then length (3 characters is too short, 4 passes), then an empty confirm, then a
		// mismatch.
		String[][] cases = { { "bad name!", "pass", "pass", Strings.invalidAccountName }, { "okname", "abc", "abc", Strings.registerPasswordTooShort },
				{ "okname", "abcd", "", Strings.registerConfirmEmpty }, { "okname", "abcd", "abce", Strings.registerPasswordMismatch } };
		for (String[] c : cases) {
			login.regAccountField.setText(c[0]);
			login.regPasswordField.setText(c[1]);
			login.regConfirmField.setText(c[2]);
			login.onBtRegisterClickReg(null);
			assertEquals(c[3], notice());
		}
		assertEquals(before, sent());

		String taken = uniqueName("taken");
		server.register(taken, "x");
		login.regAccountField.setText(taken);
		login.regPasswordField.setText("abcd");
		login.regConfirmField.setText("abcd");
		login.onBtRegisterClickReg(null);
		// The server's refusal names the taken account.
		assertTrue(waitForNotice().contains(taken));

		String name = uniqueName("newbie");
		login.regAccountField.setText(name);
		// With a new name and password abcd, registration leads straight to the hub with login
		// type 2 and the password stored on the server.
		GameController.userData.rememberPassword = true;
		login.onBtRegisterClickReg(null);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(2, GameController.userData.loginType);
		assertEquals("abcd", server.accounts.get(name).password);
		// saved as a typed account, which the list signs in with request 1
		assertEquals(0, GameController.loadAccounts()[0].loginType);
	}

	private void deviceAccount(String name, String id) {
		// Adds a Google-type device account and sets ANDROID_ID, which becomes the password for
		// type-1 entries and quick play.
		shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	private AccountEntry saved(String name, String password, int loginType) {
		AccountEntry e = new AccountEntry();
		e.account = name;
		e.password = password;
		e.loginType = loginType;
		// Written straight to the store, so the login screen lists it the next time it opens.
		GameController.saveAccount(new AccountEntry[] { e });
		return e;
	}

	@Test
	public void savedAccountsShowAndSignInByTheirLoginType() {
		String name = uniqueName("saved");
		server.register(name, "pw0");
		saved(name, "pw0", 0);
		LoginPanel login = openLogin();
		AccountItem list = null;
		for (CCNode child : GameController.mainLayer.getChildren()) {
			// Keeps the last AccountItem found among the main layer's children.
			list = child instanceof AccountItem ? (AccountItem) child : list;
		}
		assertTrue(list != null);
		// Index 0 is the newest saved entry.
		list.index = 0;
		int before = sent();
		login.onLoginWithAccountInList(list);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(1, (int) server.received.get(before));
		assertEquals(name, GameController.userData.accountName);

		// A type-1 entry signs in with request 2048, using the device id as its password.
		deviceAccount("player@gmail.com", "0123456789abcdef");
		server.register("player@gmail.com", "0123456789abcdef");
		saved("player@gmail.com", "", 1);
		login = openLogin();
		before = sent();
		list.index = 0;
		login.onLoginWithAccountInList(list);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(2048, (int) server.received.get(before));

		// A type-2 entry sends nothing and the login screen stays current.
		saved("social", "", 2);
		login = openLogin();
		before = sent();
		login.onLoginWithAccountInList(list);
		assertEquals(before, sent());
		assertTrue(GameController.currentScreen == login);
	}

	@Test
	public void quickPlayUsesTheDeviceAccountOrFallsBack() {
		LoginPanel login = openLogin();
		deviceAccount("quick@gmail.com", "short");
		// With the first device id, quick play stops at a notice naming the device account.
		login.onBtQuickPlayClick(null);
		assertTrue(notice().contains("quick@gmail.com"));

		// Once that account is saved with type 1 and the name field is empty, quick play gives the
		// empty-name notice instead.
		saved("quick@gmail.com", "", 1);
		login.accountField.setText("");
		login.onBtQuickPlayClick(null);
		assertEquals(Strings.accountNameEmpty, notice());

		// a device account the server has not seen is created on first use
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
		// The 16-character id becomes the new server account's password, and userData is marked as
		// using the device account.
		int before = sent();
		login.onBtQuickPlayClick(null);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(2048, (int) server.received.get(before));
		assertTrue(GameController.userData.useSystemAccount);
		assertEquals("fedcba9876543210", server.accounts.get("quick@gmail.com").password);
	}

	@Test
	public void forgottenPasswordAsksTheServer() {
		LoginPanel login = openLogin();
		// Opens the chat editor in input mode 22; its OK runs the same checks as
		// messageBoxInputExecute.
		login.onForgetPassClicked(null);
		assertEquals(View.VISIBLE, GameController.chatTextEditor.getVisibility());
		assertEquals(22, login.inputMode);
		GameController.chatTextEditor.setText(" ");
		GameController.chatTextEditor.onOk();
		assertEquals(Strings.accountNameEmpty, notice());
		login.messageBoxInputExecute("no such!");
		assertEquals(Strings.invalidAccountName, notice());
		String name = uniqueName("forgot");
		server.register(name, "pw");
		login.messageBoxInputExecute(name);
		// A registered name gets a notice naming it, taken from the server's reply.
		assertTrue(waitForNotice().contains(name));
	}

	@Test
	public void sideMenuItemsAndTheCallButton() {
		LoginPanel login = openLogin();
		int before = sent();
		login.sideMenu.selectedId = 1;
		login.onContextMenuClick(login.sideMenu);
		// Item 1 sends 124 and item 5 sends 2053; each wait is for one more request, so their
		// order in received is known.
		waitForRequests(before, 1);
		login.sideMenu.selectedId = 5;
		login.onContextMenuClick(login.sideMenu);
		waitForRequests(before + 1, 1);
		assertEquals(124, (int) server.received.get(before));
		assertEquals(2053, (int) server.received.get(before + 1));
		notice();

		// Item 2 clears the saved accounts and confirms with a notice.
		saved("gone", "pw", 0);
		login.sideMenu.selectedId = 2;
		login.onContextMenuClick(login.sideMenu);
		assertNull(GameController.loadAccounts());
		assertEquals(Strings.dataClearedNotice, notice());

		// Item 4 and the call button both start a dial intent.
		login.sideMenu.selectedId = 4;
		login.onContextMenuClick(login.sideMenu);
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		login.onCallClicked(null);
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void socialSignInNeedsASignedInUser() {
		LoginPanel login = openLogin();
		int before = sent();
		// With no social user signed in, nothing is sent and the screen stays.
		login.onBtLoginFacebookClick(null);
		assertEquals(before, sent());
		assertTrue(GameController.currentScreen == login);

		// After a social sign-in, the button sends request 1 and saves the entry with login type
		// 2.
		SocialManager.getInstance().signIn(uniqueName("fb"), "token");
		GameController.userData.rememberPassword = true;
		login.onBtLoginFacebookClick(null);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(1, (int) server.received.get(before));
		assertEquals(2, GameController.loadAccounts()[0].loginType);
	}
}
