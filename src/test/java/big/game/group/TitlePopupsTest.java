package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;

import reward.RewardPopup;
import standin.GameServer;
import standin.HubDesk;
import ui.EventButton;
import ui.HotEventButton;
import ui.PopupContainer;
import ui.TabButton;
import ui.TextField;

/**
 * The title bar, the notices and popups, the server's events and the daily reward,
 * through GameController's handlers and the stand-in server's messages.
 */
public class TitlePopupsTest extends AppTest {
	/**
	 * The account registered by the latest enter; hub is the screen current right after its
	 * sign-in.
	 */
	private GameServer.Account account;
	private HubScreen hub;

	private void enter(int flags, int... counts) {
		synchronized (server) {
			account = server.register(uniqueName("title"), "secret");
			account.flags = flags;
			// Only the given counts are copied, into the start of the array; enter(0, 0, 0, 0, 0,
			// 0, 0, 1) sets counts[7] to 1 and leaves the rest as the server made them.
			System.arraycopy(counts, 0, account.counts, 0, counts.length);
		}
		signIn(account.name, "secret");
		hub = (HubScreen) GameController.currentScreen;
	}

	private static <T> T find(Class<T> type) {
		// Looks only at the main layer's children and one level inside popup containers; the first
		// match in child order wins, else null.
		for (CCNode child : GameController.mainLayer.getChildren()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof PopupContainer) {
				for (CCNode inner : child.getChildren()) {
					if (type.isInstance(inner)) {
						return type.cast(inner);
					}
				}
			}
		}
		return null;
	}

	private static CCNode title(int tag) {
		return GameController.titlePanel.getChildByTag(tag);
	}

	private static List<Boolean> titleButtons() {
		// The six tags in the order the expected lists give them.
		return Arrays.asList(title(12578820).getVisible(), title(12578821).getVisible(), title(12578822).getVisible(),
				title(12578823).getVisible(), title(12578838).getVisible(), title(12578839).getVisible());
	}

	/** A tab shows its left frame while selected. */
	private static boolean selected(TabButton tab) {
		// Labels are sprites too and are skipped; the first other sprite decides, and a tab with
		// none counts as not selected.
		for (CCNode child : tab.getChildren()) {
			if (child instanceof CCSprite && !(child instanceof CCLabel)) {
				return ((CCSprite) child).getTextureRect().origin.x == 0;
			}
		}
		return false;
	}

	/** Takes the popups off the main layer, so no panel counts as open. */
	private static void closePopups() {
		// A copy is walked since removing from the live child list while iterating it would
		// disturb the loop.
		for (CCNode child : new ArrayList<CCNode>(GameController.mainLayer.getChildren())) {
			if (child instanceof PopupContainer) {
				child.removeFromParentAndCleanup(true);
			}
		}
	}

	/** Touches the middle of the node's bounds. */
	private static boolean tap(CCLayer node) {
		CGRect box = node.getBoundingBox();
		// The touch's y is 320 minus the box middle's y, e.g. 270 for a middle at 50; the result
		// is whether the layer took the touch.
		float x = box.origin.x + box.size.width / 2, y = box.origin.y + box.size.height / 2;
		return node.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 320 - y, 0));
	}

	@Test
	public void titleBar() {
		enter(0);
		assertTrue(GameController.titlePanel.getVisible());
		for (int tag = 12578819; tag <= 12578824; tag++) {
			assertTrue(title(tag) instanceof ui.Button);
		}
		// Shown on the hub; the profile title, setTitleText and the rank screen hide it, while
		// addTitleText(hub) brings it back.
		CCNode background = title(16773129);
		assertTrue(background.getVisible());

		GameController.addTitleText(ProfileScreen.getInstance());
		assertEquals(Strings.profileTitle, ((CCLabel) title(16773126)).getString());
		assertFalse(background.getVisible());
		GameController.addTitleText(hub);
		assertTrue(background.getVisible());
		// setTitleText hides the background even though the hub is still current.
		GameController.setTitleText("Mới");
		assertEquals("Mới", ((CCLabel) title(16773126)).getString());
		assertFalse(background.getVisible());

		GameController.titleButtonsVisible = true;
		GameController.updateTitlePanelButtonVisible();
		assertEquals(Arrays.asList(true, true, true, true, false, false), titleButtons());
		GameController.titleButtonsVisible = false;
		GameController.updateTitlePanelButtonVisible();
		assertEquals(Arrays.asList(false, false, false, false, false, false), titleButtons());

		GameController.titleButtonsVisible = true;
		// The rank screen swaps the sets: the four hub buttons hide and the last two show, though
		// titleButtonsVisible is true.
		GameController.setScreen(RankScreen.getInstance(), 0);
		waitFor(() -> GameController.currentScreen instanceof RankScreen && !GameController.currentScreen.closing);
		assertEquals(Arrays.asList(false, false, false, false, true, true), titleButtons());
		assertFalse(background.getVisible());

		GameController.userData.flags = 0x40;
		// The screen is set directly, with no transition, so both calls below see the hub with
		// flag 0x40 on the user record.
		GameController.currentScreen = hub;
		GameController.addTitleText(hub);
		assertFalse(background.getVisible());
		GameController.updateTitlePanelButtonVisible();
		// the sound button stays, moved into the hidden one's slot
		assertEquals(Arrays.asList(false, true, true, false, false, false), titleButtons());

		// the login screen, whenever it is set, hides the bar
		GameController.setScreen(LoginPanel.getInstance(), 2);
		waitFor(() -> GameController.currentScreen instanceof LoginPanel && !GameController.currentScreen.closing);
		assertFalse(GameController.titlePanel.getVisible());
	}

	@Test
	public void titleBarButtons() throws IOException {
		enter(0);
		GameController bar = GameController.getInstance();

		// The account button asks for the profile with the user's own id as the first int of
		// request 18.
		ask(() -> bar.onAccountButtonClicked(null), 18);
		assertEquals(GameController.userData.id, sent(18).readInt());
		ask(() -> bar.onFreeXuButtonClicked(null), 181);
		ask(() -> bar.onRankButtonClicked(null), 189);
		DataInputStream ranking = sent(189);
		// The ranking request carries phuHoMode, then tabIndexB, as two ints.
		assertEquals(GameController.phuHoMode, ranking.readInt());
		assertEquals(GameController.tabIndexB, ranking.readInt());
		ask(() -> bar.onTopupButtonClicked(null), 27);
		assertEquals(0, sent(27).readInt());

		bar.onSettingsButtonClicked(null);
		assertTrue(find(SettingsPanel.class) != null);

		// Any notice up is taken down first, since notice() leaves none, as noticesAndPopups
		// checks, so find returns the exit popup.
		notice();
		bar.onBackClicked(null);
		NotifyPopup exit = find(NotifyPopup.class);
		assertEquals(3, exit.getType());
		assertEquals(Arrays.asList(Strings.exitConfirmMsg), labels(exit).subList(0, 1));
		exit.onCancel(null);

		bar.onMenuButtonClicked(null);
		assertTrue(hub.contextMenu.getVisible());

		// The second tab sets rankType 1 and the first sets 0; only the tab clicked shows its left
		// frame.
		bar.onClickRanking(GameController.secondTab);
		assertEquals(1, RankScreen.rankType);
		assertTrue(selected(GameController.secondTab));
		assertFalse(selected(GameController.firstTab));
		bar.onClickRanking(GameController.firstTab);
		assertEquals(0, RankScreen.rankType);
		assertTrue(selected(GameController.firstTab));
		assertFalse(selected(GameController.secondTab));
	}

	@Test
	public void noticesAndPopups() {
		enter(0);
		notice();

		// The returned popup is the one under the notice tag, with the message as its first label.
		NotifyPopup popup = GameController.showCNotifyMessage(5, "abc", hub);
		assertTrue(popup == GameController.mainLayer.getChildByTag(12779951));
		assertEquals(Arrays.asList("abc"), labels(popup).subList(0, 1));
		notice();

		// an error closes the waiting box; a second error while the first shows adds none
		GameController.c_request();
		assertTrue(WaitingBox.getInstance().getParent() != null);
		GameController.errorAlert("e1");
		assertNull(WaitingBox.getInstance().getParent());
		GameController.errorAlert("e2");
		assertEquals("e1", notice());
		// notice() took the e1 popup down, so e3 shows as a new notice.
		assertNull(find(NotifyPopup.class));
		GameController.errorAlert("e3");
		assertEquals("e3", notice());

		// the waiting box shows while a request waits and closes on its reply
		GameController.c_request(hub, 54, true, null);
		assertTrue(WaitingBox.getInstance().getParent() != null);
		waitFor(() -> WaitingBox.getInstance().getParent() == null);
		notice();

		GameController.showHintPopup("Mẹo", "Chạm để chơi", CGPoint.ccp(40, 50));
		HintPopup hint = find(HintPopup.class);
		assertEquals(Arrays.asList("Mẹo", "Chạm để chơi"), labels(hint));
		// The hint is placed at the given point, x 40 here.
		assertEquals(40, hint.getPosition().x, 0.01);

		GameController.userData.tutorialDone = false;
		GameController.showTutorial(0);
		TutorialPopup tutorial = find(TutorialPopup.class);
		assertTrue(labels(tutorial).contains(Strings.tutorialSteps[0]));
		// Closing the tutorial marks it done on the user record.
		tutorial.closeBoxClick(null);
		assertTrue(GameController.userData.tutorialDone);

		GameController.showActiveAccount(false, "", null);
		assertTrue(labels(find(ActiveAccountPopup.class)).contains(Strings.activeAccountTitle));
		find(ActiveAccountPopup.class).onClose(null);

		ChangePassPopup change = GameController.showChangePass(false, "", hub);
		assertTrue(labels(change).contains(Strings.changePasswordTitle));
		List<TextField> fields = new ArrayList<TextField>();
		for (CCNode child : change.getChildren()) {
			if (child instanceof TextField) {
				fields.add((TextField) child);
			}
		}
		// The first field is the new password and the second its confirmation; a good pair sends
		// request 157 and closes the popup.
		fields.get(0).setText("abc");
		change.onChangePassword(null);
		assertEquals(Strings.passwordTooShortMessage, notice());
		fields.get(0).setText("abcd");
		fields.get(1).setText("abce");
		change.onChangePassword(null);
		assertEquals(Strings.passwordMismatchMessage, notice());
		fields.get(1).setText("abcd");
		ask(() -> change.onChangePassword(null), 157);
		assertNull(change.getParent());

		// Arguments map to labels: "Lv 12" from the seventh and "VIP 3" from the fifth, joined as
		// "Lv 12  VIP 3" with two spaces.
		GameController.showCInfoPlayer("Bình", 7, 2, "Cao thủ", 3, 0, 12, "", 1, 5, hub);
		assertEquals(Arrays.asList("Bình", "Cao thủ", "Lv 12  VIP 3"), labels(find(PlayerInfoPopup.class)).subList(0, 3));

		GameController.userData.flags = 0x40;
		// Under flag 0x40 a notice of type 5 is refused but one of type 3 still shows, and the
		// account and password popups return null.
		assertNull(GameController.showCNotifyMessage(5, "abc", hub));
		assertTrue(GameController.showCNotifyMessage(3, "abc", hub) != null);
		assertNull(GameController.showActiveAccount(false, "", hub));
		assertNull(GameController.showChangePass(false, "", hub));
	}

	@Test
	public void eventsFromTheServer() throws IOException {
		enter(0, 0, 0, 0, 0, 0, 0, 1);
		// An event of type 1 puts its button on the main layer and its title on the hub; tapping
		// it sends request 5 and opens the shop.
		server.hub.pushEvent(account.name, 7, "ev.png", 1, "Khuyến mãi lớn", "http://127.0.0.1/su-kien");
		waitFor(() -> GameController.mainLayer.getChildByTag(3189792) instanceof EventButton);
		assertEquals("Khuyến mãi lớn", ((CCLabel) hub.getChildByTag(3189793)).getString());
		ask(() -> tap((EventButton) GameController.mainLayer.getChildByTag(3189792)), 5);
		waitFor(() -> find(ShopPanel.class) != null);
		closePopups();

		int[] types = { 2, 4 };
		Integer[] requests = { 54, 754 };
		for (int i = 0; i < types.length; i++) {
			// Copied into a local so the lambda below captures an effectively final value; the
			// loop checks that type 2 sends request 54 and type 4 request 754.
			int type = types[i];
			server.hub.pushEvent(account.name, 8, "ev.png", type, "Sự kiện", "");
			waitFor(() -> BaseLayer.eventItemData.type == type);
			notice();
			ask(() -> tap((EventButton) GameController.mainLayer.getChildByTag(3189792)), requests[i]);
		}
		server.hub.pushEvent(account.name, 9, "ev.png", 3, "Kích hoạt", "");
		waitFor(() -> BaseLayer.eventItemData.type == 3);
		// Type 3 opens the account activation popup and type 6 starts a view of its link, with no
		// request checked.
		tap((EventButton) GameController.mainLayer.getChildByTag(3189792));
		assertTrue(find(ActiveAccountPopup.class) != null);
		server.hub.pushEvent(account.name, 10, "ev.png", 6, "Trang", "http://127.0.0.1/trang");
		waitFor(() -> BaseLayer.eventItemData.type == 6);
		tap((EventButton) GameController.mainLayer.getChildByTag(3189792));
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("http://127.0.0.1/trang", page.getDataString());

		// the hot event: its card on the hub, its action by type, none while a panel is open
		server.hub.pushHotEvent(account.name, 3, "Xu miễn phí", "Quà", "");
		waitFor(() -> hub.getChildByTag(3189795) instanceof HotEventButton);
		HotEventButton hot = (HotEventButton) hub.getChildByTag(3189795);
		assertTrue(labels(hot).containsAll(Arrays.asList("Xu miễn phí", "Quà")));
		// Hot event type 3 sends request 181 and type 5 request 189, after which a PlayerSeat
		// appears.
		ask(() -> tap(hot), 181);
		notice();
		server.hub.pushHotEvent(account.name, 5, "Đại gia", "", "");
		waitFor(() -> hub.hotEventData.type == 5);
		ask(() -> tap((HotEventButton) hub.getChildByTag(3189795)), 189);
		waitFor(() -> find(PlayerSeat.class) != null);
		closePopups();
		// With the settings popup open, a tap on the hot card sends nothing within 0.3 seconds of
		// frames.
		GameController.getInstance().onSettingsButtonClicked(null);
		int before = server.received.size();
		tap((HotEventButton) hub.getChildByTag(3189795));
		frames(0.3f);
		assertEquals(0, since(before).size());

		// without hotEventFlag 1 the card is built but not put on the hub
		GameController.hotEventFlag = 0;
		server.hub.pushHotEvent(account.name, 1, "Nạp thẻ", "", "");
		waitFor(() -> hub.hotEventData.type == 1);
		assertNull(hub.getChildByTag(3189795));
	}

	@Test
	public void dailyReward() throws IOException {
		enter(0);
		server.hub.giveDailyReward(account.name);
		// The reward popup sits directly on the main layer, not inside a popup container.
		waitFor(() -> RewardPopup.getInstance().getParent() == GameController.mainLayer);
		List<String> texts = labels(RewardPopup.getInstance());
		// The first reward lists day 1 with 500 and 5.000, the latter with a dot between
		// thousands.
		assertTrue(texts.containsAll(Arrays.asList(Strings.dailyRewardTitle, Strings.dayLabel + " 1", "500", "5.000")));
		assertEquals(Strings.dayLabel + " 1", highlighted());
		RewardPopup.getInstance().closeBoxClick(null);

		server.hub.giveDailyReward(account.name);
		waitFor(() -> RewardPopup.getInstance().getParent() == GameController.mainLayer);
		assertEquals(Strings.dayLabel + " 2", highlighted());

		GameController.userData.flags = 0x40;
		RewardPopup.getInstance().closeBoxClick(null);
		// Under flag 0x40 showDailyReward leaves the popup off the layer.
		GameController.getInstance().showDailyReward(HubDesk.REWARDS, 2);
		assertNull(RewardPopup.getInstance().getParent());
	}

	/** The day label shown in the highlight colour. */
	private static String highlighted() {
		// Searches the popup's grandchildren for a day label whose green component is 204, and
		// returns null if none has it.
		for (CCNode node : RewardPopup.getInstance().getChildren()) {
			for (CCNode child : node.getChildren()) {
				if (child instanceof CCLabel && ((CCLabel) child).getColor().g == 204
						&& ((CCLabel) child).getString().startsWith(Strings.dayLabel)) {
					return ((CCLabel) child).getString();
				}
			}
		}
		return null;
	}
}
