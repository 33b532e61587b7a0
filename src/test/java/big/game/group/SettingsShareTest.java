package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import app.AppSettings;
import standin.GameServer;
import standin.ProfileDesk;
import ui.CheckBox;
import ui.EditTextField;
import ui.PopupContainer;
import utils.SocialManager;

/** The settings popup, the password change, data clearing, log-out and the share dialog. */
public class SettingsShareTest extends AppTest {
	/** Runs the handler, then returns the text of the notice it brings up. */
	private String noticeOf(Runnable handler) {
		handler.run();
		waitFor(() -> GameController.mainLayer.getChildByTag(12779951) != null);
		return notice();
	}

	private static CheckBox game(SettingsPanel panel, int bit) {
		return (CheckBox) panel.gameToggles.get(bit);
	}

	@Test
	public void settingsPasswordAndLogout() {
		String name = uniqueName("set");
		GameServer.Account me = signIn(name, "pw1");
		AppSettings.getInstance().soundEnabled = false;
		GameController.userData.optionFlags = 8 | 1;
		GameController.userData.gameMask = 1 << 2;

		// the title bar's settings button: the popup, its toggles from the stored options
		GameController.getInstance().onSettingsButtonClicked(null);
		SettingsPanel panel = SettingsPanel.getInstance();
		assertTrue(panel.getParent() instanceof PopupContainer);
		assertFalse(panel.soundToggle.isChecked());
		assertTrue(panel.vibrateToggle.isChecked());
		assertFalse(panel.acceptInvitesToggle.isChecked());
		assertTrue(game(panel, 2).isChecked() && !game(panel, 0).isChecked());

		// changed and closed: the user record, then request 32 with the mask and options
		panel.soundToggle.setChecked(true);
		panel.vibrateToggle.setChecked(false);
		panel.acceptInvitesToggle.setChecked(true);
		game(panel, 0).setChecked(true);
		panel.onModifySettings(null);
		int before = server.received.size();
		panel.onPopupPanelClosed(null);
		waitForRequests(before, 1);
		assertTrue(AppSettings.getInstance().soundEnabled);
		assertEquals(0x10 | 1, GameController.userData.optionFlags);
		assertEquals(0xFF000000 | 1 | 4, GameController.userData.gameMask);
		ProfileDesk.Profile kept = server.profiles.of(me);
		assertEquals(0xFF000000 | 1 | 4, kept.gameMask);
		assertTrue(kept.acceptInvites && !kept.vibrate);

		// password change: each wrong input has its notice; a good one is sent, the fields cleared
		panel.passwordField.setText("abc");
		assertEquals(Strings.passwordTooShortMessage, noticeOf(() -> panel.onChangePassword(null)));
		panel.passwordField.setText("abcd");
		assertEquals(Strings.confirmPasswordEmptyMessage, noticeOf(() -> panel.onChangePassword(null)));
		panel.confirmField.setText("abce");
		assertEquals(Strings.passwordMismatchMessage, noticeOf(() -> panel.onChangePassword(null)));
		panel.confirmField.setText("abcd");
		assertEquals("Đã đổi mật khẩu", noticeOf(() -> panel.onChangePassword(null)));
		assertEquals("", panel.passwordField.getText() + panel.confirmField.getText());
		// the next sign-in takes the new password, not the old one
		GameController.userData.password = "pw1";
		assertEquals("Sai mật khẩu", noticeOf(() -> GameController.c_request(null, 1, true, null)));
		GameController.userData.password = "abcd";
		GameController.userData.id = 0;
		GameController.c_request(null, 1, true, null);
		waitFor(() -> GameController.userData.id == me.id);

		// social log-out: the confirmation, then the login screen
		panel.onLogoutFacebook(null);
		NotifyPopup confirm = (NotifyPopup) GameController.mainLayer.getChildByTag(12779951);
		assertEquals(68, confirm.getType());
		CCNode popup = panel.getParent();
		before = server.received.size();
		confirm.onOk(null);
		assertNull(popup.getParent());
		waitForRequests(before, 1);
		assertEquals(182, (int) server.received.get(before));
		waitFor(() -> GameController.currentScreen instanceof LoginPanel && !GameController.currentScreen.closing);
	}

	@Test
	public void clearData() throws Exception {
		String[] stores = { "JSgqKiwk", "JSgqKiwkNiErOzo=", "photo", "JSgqKiwkNi4tLyY7K3o3" };
		for (String store : stores) {
			app.openFileOutput(store, 0).close();
		}
		assertEquals(Strings.dataClearedMessage, noticeOf(() -> SettingsPanel.getInstance().onClearData(null)));
		for (String store : stores) {
			assertFalse(store, app.getFileStreamPath(store).exists());
		}
	}

	@Test
	public void share() throws Exception {
		GameServer.Account me = signIn(uniqueName("share"), "pw");
		GameController.shareImageText = "Ván thắng";
		GameController.getInstance().onShowShare(null);
		ShareDialog dialog = (ShareDialog) GameController.mainLayer.getChildByTag(12942071);
		assertTrue(labels(dialog).contains("Ván thắng"));

		// an empty message is refused by both share buttons
		assertEquals(Strings.shareEmptyText, noticeOf(() -> dialog.onBtnShareClick(null)));
		assertEquals(Strings.shareEmptyText, noticeOf(() -> dialog.onBtnShareGCongClick(null)));
		assertNull(SocialManager.getInstance().lastFeed);

		// with a message: published with the capture, and the dialog slides out
		Field input = ShareDialog.class.getDeclaredField("inputField");
		input.setAccessible(true);
		((EditTextField) input.get(dialog)).setText("Hay quá");
		dialog.onBtnShareClick(null);
		assertEquals("Hay quá" + GameController.shareHashtag, SocialManager.getInstance().lastFeed);
		assertTrue(SocialManager.getInstance().lastImage.length > 0);
		frames(0.6f);
		assertEquals(GameController.getHeight(), dialog.getPosition().y, 0.01f);
		int before = server.received.size();
		dialog.onBtnShareGCongClick(null);
		waitForRequests(before, 1);
		assertTrue(server.profiles.of(me).shares.contains(2000282));

		// the close box slides it out; the end of the slide removes it
		dialog.setPosition(0, 0);
		dialog.closeBoxClick(null);
		frames(0.6f);
		assertEquals(GameController.getHeight(), dialog.getPosition().y, 0.01f);
		dialog.onHideFinished();
		assertNull(dialog.getParent());
		assertSame(null, GameController.mainLayer.getChildByTag(12942071));
	}
}
