package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.GameServer;
import standin.ProfileDesk;
import ui.OptionMenu;
import ui.PopupContainer;
import utils.SocialManager;

/** The profile popup (request 18) and what it does, against the stand-in server. */
public class ProfileTest extends AppTest {
	private GameServer.Account me;

	private ProfileDesk.Profile signInNew() {
		me = signIn(uniqueName("prof"), "pw");
		return server.profiles.of(me);
	}

	/** Runs the handler, then waits for the profile of userId to show in its popup. */
	private UserInfoPanel open(Runnable handler, int userId) {
		handler.run();
		waitFor(() -> shown() != null && shown().viewedUserId == userId && shown().getParent() instanceof PopupContainer);
		return shown();
	}

	private UserInfoPanel ownProfile() {
		return open(() -> GameController.getInstance().onAccountButtonClicked(null), me.id);
	}

	private static UserInfoPanel shown() {
		UserInfoPanel panel = ConnectionPool.shownUserInfoPanel();
		return panel.getParent() == null ? null : panel;
	}

	/** Runs the handler, then returns the text of the notice it brings up. */
	private String noticeOf(Runnable handler) {
		handler.run();
		waitFor(() -> GameController.mainLayer.getChildByTag(12779951) != null);
		return notice();
	}

	private static boolean showing(CCNode node) {
		for (; node != null; node = node.getParent()) {
			if (!node.getVisible()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void viewEditRankAndLike() {
		ProfileDesk.Profile mine = signInNew();
		GameServer.Account other = server.register(uniqueName("other"), "pw");
		mine.played[1] = 20;
		mine.won[1] = 12;
		mine.won[20] = 5;
		me.coins = 4321;
		me.diamond = 77;

		// one's own profile: the account tab with what the server keeps; the amounts and photo
		// go into the user record
		UserInfoPanel panel = ownProfile();
		assertTrue(showing(panel.accountTab) && !showing(panel.playerTab));
		List<String> texts = labels(panel.accountTab);
		assertTrue(texts.containsAll(Arrays.asList(me.nickname, "Lv1", "4.321", "77", " ")));
		assertEquals(4321, GameController.userData.coins);
		assertEquals(77, GameController.userData.diamond);
		// the per-game rates list the supported games only (the server sends all 24)
		List<Integer> games = new ArrayList<Integer>();
		for (Object cell : panel.rankList.getListItem()) {
			games.add(((GameGroupCell) cell).getGameId());
		}
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), games);
		// a cell of another game has no notice to flip or hide
		GameGroupCell unsupported = new GameGroupCell(20, 0, 0, (byte) 0);
		unsupported.onEndSelect();
		unsupported.cancelMove();
		assertFalse(unsupported.getNoticeVisible());

		// a row picked asks for the rank in that game, unless its notice shows
		GameGroupCell first = (GameGroupCell) panel.rankList.getListItem().get(0);
		panel.rankList.selectedItem = first;
		assertEquals("Thắng 12/20 ván - hạng 1", noticeOf(() -> panel.onRankItemSelected(null)));
		first.selected = true;
		first.setNoticeVisible(true);
		int before = server.received.size();
		panel.onRankItemSelected(null);
		frames(0.5f);
		assertEquals(before, server.received.size());

		// the note and gender edited are sent when the popup closes, and only then
		panel.accountNoteInput.setText("Chơi vui");
		panel.genderSelector.setCurrentValue(2);
		panel.onModifyAccountContent(null);
		panel.onPopupPanelClosed(null);
		waitForRequests(before, 1);
		assertEquals("Chơi vui", mine.note);
		assertEquals(1, mine.gender);
		panel.onPopupPanelClosed(null);
		frames(0.5f);
		assertEquals(before + 1, server.received.size());
		UserInfoPanel again = ownProfile();
		assertEquals("Chơi vui", again.accountNoteInput.getText());
		assertEquals(1, again.genderSelector.getCurrentValue());

		// another player's profile: the player tab; the user record keeps one's own amounts
		server.profiles.of(other).dislikes = 4;
		UserInfoPanel theirs = open(() -> GameController.c_request(null, 18, true, new Object[] { other.id }), other.id);
		assertTrue(showing(theirs.playerTab) && !showing(theirs.accountTab));
		assertTrue(labels(theirs.playerTab).containsAll(Arrays.asList(other.nickname, "10.000", Strings.unknownGenderText,
				Strings.likeLabel + " 0", Strings.dislikeLabel + " 4")));
		assertEquals(4321, GameController.userData.coins);
		assertTrue(noticeOf(() -> theirs.onBtnRankBalanceClick(null)).startsWith("Xu: 10000 - hạng "));
		assertTrue(noticeOf(() -> theirs.onBtnRankBalanceGoldClick(null)).startsWith("Ruby: 0 - hạng "));

		// likes: the server counts them for the player viewed
		before = server.received.size();
		theirs.onBtnLikeClick(null);
		theirs.onBtnDLikeClick(null);
		theirs.onBtnLikeClick(null);
		waitForRequests(before, 3);
		assertEquals(2, server.profiles.of(other).likes);
		assertEquals(5, server.profiles.of(other).dislikes);
		waitFor(() -> labels(theirs.playerTab).containsAll(Arrays.asList(Strings.likeLabel + " 2", Strings.dislikeLabel + " 5")));
		assertNull(notice());
	}

	@Test
	public void photoInviteAndTopUp() {
		ProfileDesk.Profile mine = signInNew();
		// opened on the third tab, as the hub's menu does: the invite view
		UserInfoPanel.getInstance().setActiveTab(2);
		UserInfoPanel panel = ownProfile();
		assertTrue(showing(panel.inviteInput));

		// photo from a file: the picker, then the bytes as request 59, the upload on the waiting box
		panel.onICPhotoClicked(null);
		OptionMenu menu = (OptionMenu) GameController.mainLayer.getChildren().stream()
				.filter(n -> n instanceof OptionMenu).findFirst().get();
		menu.selectedId = 3;
		panel.onOptionMenuAccount(menu);
		IntentForResult picker = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(1, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		byte[] photo = new byte[3000];
		Arrays.fill(photo, (byte) 7);
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
		app.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(labels(WaitingBox.getInstance()).get(0).startsWith(Strings.uploaded));
		assertTrue(labels(WaitingBox.getInstance()).get(0).contains("2"));
		assertEquals("Đã cập nhật ảnh đại diện", noticeOf(() -> {}));
		assertArrayEquals(photo, mine.photo);

		// photo from the camera
		menu.selectedId = 2;
		panel.onOptionMenuAccount(menu);
		IntentForResult camera = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		app.onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		noticeOf(() -> {});
		assertArrayEquals(AccountUtils.convertBitmapToByteArray(shot), mine.photo);

		// without the permission bit: the notice, and no picker
		GameController.userData.permissions = 2;
		menu.selectedId = 3;
		assertEquals(Strings.noAvatarPermission, noticeOf(() -> panel.onOptionMenuAccount(menu)));
		assertNull(shadowOf(app).getNextStartedActivityForResult());

		// invite by phone: the contact picker's number fills the field
		panel.onBtnAddContactPhoneClick(null);
		IntentForResult contact = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(3, contact.requestCode);
		assertEquals(Intent.ACTION_PICK, contact.intent.getAction());
		RoboCursor numbers = new RoboCursor();
		numbers.setColumnNames(Arrays.asList(Phone.NUMBER));
		numbers.setResults(new Object[][] { { "0912345678" } });
		shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, numbers);
		app.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "42")));
		assertEquals("42", numbers.selectionArgs[0]);
		assertEquals("0912345678", panel.inviteInput.getText());
		assertEquals("Đã gửi lời mời tới 0912345678", noticeOf(() -> panel.onBntInviteClick(null)));
		assertEquals(Arrays.asList("0912345678"), mine.invited);
		panel.inviteInput.setText("  ");
		assertEquals(Strings.invitePhoneEmpty, noticeOf(() -> panel.onBntInviteClick(null)));
		panel.inviteInput.setText("09123");
		assertEquals(Strings.invitePhoneInvalid, noticeOf(() -> panel.onBntInviteClick(null)));
		panel.onBtFacebookInviteClick(null);
		assertEquals(1, SocialManager.getInstance().invites);

		// top up: the popup closes and the shop is asked for
		int before = server.received.size();
		panel.onBtnEncashClick(null);
		assertNull(panel.getParent().getParent());
		waitForRequests(before, 1);
		assertEquals(5, (int) server.received.get(before));
	}
}
