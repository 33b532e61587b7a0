package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.b.a.a.a.BillingProcessor;
import com.b.a.a.a.i_2;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import big.net.handler.model.card.CardData;
import standin.GameServer;
import ui.GiftListView;
import ui.ListItem;
import ui.PopupContainer;
import ui.RichTextLabel;
import ui.ShopItemData;
import ui.TextField;
import utils.SocialManager;

public class ShopTest extends AppTest {
	/**
	 * Name of the account signInNew last registered; the server's shopping set and card inputs are
	 * matched against it.
	 */
	private String name;

	/** Signs a new account in; flags and counts[5] (coinTabFlag) as given. */
	private GameServer.Account signInNew(int flags, int coinTabFlag) {
		name = uniqueName("shop");
		GameServer.Account a;
		// The account is registered and its fields set under the server's lock, like the other
		// locked edits of server data here, so they land together before the sign-in reads them.
		synchronized (server) {
			a = server.register(name, "pw");
			a.flags = flags;
			a.counts[5] = coinTabFlag;
		}
		return signIn(name, "pw");
	}

	/** Opens the shop as the hub does: the tab, then request 5, until its reply is shown. */
	private ShopPanel openShop(int tab) {
		// The tab is set before request 5 goes out; with openShop(2) the first test finds the coin
		// page shown.
		ShopPanel.getInstance().setActiveTab(tab);
		GameController.c_request(null, 5, true, null);
		waitFor(() -> ShopPanel.getInstance().isRunning());
		return ShopPanel.getInstance();
	}

	/** The text of the next notice, once a reply has shown it. */
	private String awaitNotice() {
		waitFor(() -> popup() != null);
		return notice();
	}

	private static ListItem select(GiftListView list, int index) {
		// Both the list's selection and the cell's flag are set, since the handlers under test are
		// called with null and read the choice from the list.
		list.selectedItem = (ListItem) list.getListItem().get(index);
		list.selectedItem.selected = true;
		return list.selectedItem;
	}

	private static NotifyPopup popup() {
		return (NotifyPopup) GameController.mainLayer.getChildByTag(12779951);
	}

	private void assertNothingSentSince(int before) {
		// The pause gives a message a handler may have queued time to reach the server, and the
		// frames run what is pending; an interrupt only shortens the wait.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		frames(0.1f);
		assertTrue(GameController.messageQueue.isEmpty());
		assertEquals(before, server.received.size());
	}

	private static int last() {
		// Code of the latest request the server received; with none received, get(-1) throws.
		return server.received.get(server.received.size() - 1);
	}

	@Test
	public void shopShowsItsListsOnTheTabChosenBeforeTheRequest() {
		GameServer.Account a = signInNew(0, 1);
		a.diamond = 1234567;
		ShopPanel built = ShopPanel.getInstance();
		// On a freshly built panel, before any reply, the SMS list spans the full width of its
		// page.
		assertEquals(built.smsPage.getContentSize().width, built.smsList.getContentSize().width, 0);
		ShopPanel shop = openShop(2);
		assertTrue(shop.getParent() instanceof PopupContainer);
		assertEquals(GameController.mainLayer, shop.getParent().getParent());
		assertEquals(3, shop.topupList.getListItem().size());
		assertEquals(1, shop.smsList.getListItem().size());
		assertEquals(2, shop.coinList.getListItem().size());
		assertEquals(1, shop.inappList.getListItem().size());
		assertTrue(shop.coinPage.getVisible());
		assertFalse(shop.topupPage.getVisible());
		// Amounts use a dot between thousands: 10000 reads "10.000", and the 1234567 diamonds set
		// on the server account read "1.234.567".
		assertEquals("10.000", shop.coinLabel.getString());
		assertEquals("1.234.567", shop.goldLabel.getString());
		assertTrue(labels(shop).containsAll(List.of(Strings.topupTab, Strings.inappTab, Strings.coinTab)));
		assertTrue(server.shop.shopping.contains(name));
	}

	@Test
	public void shopWithoutTopupsOpensOnTheInappTab() {
		signInNew(0, 0);
		List<standin.ShopDesk.Topup> saved;
		synchronized (server) {
			// The topups are copied and cleared under the lock and put back in finally, so later
			// tests get them even if opening fails.
			saved = new ArrayList<standin.ShopDesk.Topup>(server.shop.topups);
			server.shop.topups.clear();
		}
		ShopPanel shop;
		try {
			shop = openShop(0);
		} finally {
			synchronized (server) {
				server.shop.topups.addAll(saved);
			}
		}
		// With no topups and coinTabFlag 0, the requested tab 0 is not kept: only the in-app tab
		// is labelled, and its page shows.
		List<String> texts = labels(shop);
		assertTrue(texts.contains(Strings.inappTab));
		assertFalse(texts.contains(Strings.topupTab));
		assertFalse(texts.contains(Strings.coinTab));
		assertTrue(shop.inappPage.getVisible());
	}

	@Test
	public void smsTopupConfirmsTheNumberToSendTo() {
		signInNew(0, 0);
		HubScreen.getInstance().plusMoneyClicked(null);
		waitFor(() -> ShopPanel.getInstance().isRunning());
		ShopPanel shop = ShopPanel.getInstance();
		assertTrue(shop.topupPage.getVisible());
		select(shop.topupList, 1);
		// Cell 1 needs a confirmation of type 62; OK starts an SMS to 8777, while Cancel on the
		// SMS list's cell starts nothing and closes the popup.
		shop.onLVTopupItemSelected(null);
		assertEquals(62, popup().getType());
		assertEquals(Strings.topupConfirm, labels(popup()).get(0));
		popup().onOk(null);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:8777", sms.getDataString());
		select(shop.smsList, 0);
		shop.onLVSMSItemSelected(null);
		popup().onCancel(null);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(popup());
	}

	@Test
	public void cardTopupShowsTheCardsTextAndSendsOnlyValidFields() {
		signInNew(0, 0);
		ShopPanel shop = openShop(0);
		select(shop.topupList, 0);
		shop.onLVTopupItemSelected(null);
		// Cell 0 sends request 106; the wait lasts until its reply clears ShopPanel.topupPending
		// and the card form is in the detail node.
		waitFor(() -> !ShopPanel.topupPending);
		assertEquals(106, last());
		assertTrue(labels(shop.detailNode).contains("Nhập"));
		RichTextLabel text = find(shop.detailNode, RichTextLabel.class);
		assertTrue(text.getContentSize().width <= text.getParent().getContentSize().width);

		TextField number = (TextField) shop.getControlByName(shop.detailLayer, TextField.class, "Mã thẻ");
		TextField serial = (TextField) shop.getControlByName(shop.detailLayer, TextField.class, "Số seri");
		int before = server.received.size();
		// Checked in order: an empty number, a number of three digits, then an empty serial; each
		// shows its notice at once and none reaches the server.
		shop.onCardInputOKClick(null);
		assertEquals(Strings.errorEmpty + " Mã thẻ", notice());
		number.setText("123");
		shop.onCardInputOKClick(null);
		assertEquals(Strings.errorInvalid + " Mã thẻ", notice());
		number.setText("123456789012");
		shop.onCardInputOKClick(null);
		assertEquals(Strings.errorEmpty + " Số seri", notice());
		assertNothingSentSince(before);
		serial.setText("98765432109");
		shop.onCardInputOKClick(null);
		assertEquals(Strings.cardSent, notice());
		// the server records the request once it has handled it
		waitFor(() -> last() == 107);
		// The stored entry is the account name, ":1:", the card number, "|" and the serial, number
		// before serial.
		assertEquals(List.of(name + ":1:123456789012|98765432109"), server.shop.cardInputs.subList(
				server.shop.cardInputs.size() - 1, server.shop.cardInputs.size()));
		shop.ClearContentEditText();
		assertEquals("", number.getText());
		assertEquals("", serial.getText());

		// 106 with no card form waiting: the cell's help shows as a notice
		((TopupCell) shop.topupList.getListItem().get(1)).onBtnTopHelpClick(null);
		assertEquals("Gửi tin nhắn tới 8777", awaitNotice());
	}

	private static <T> T find(CCNode node, Class<T> type) {
		// Depth first, checking the node before its children; returns the first match, or null
		// when the subtree has none.
		if (type.isInstance(node)) {
			return type.cast(node);
		}
		for (CCNode child : node.getChildren()) {
			T found = find(child, type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void coinItemIsPaidFromTheBalanceTheServerHolds() {
		GameServer.Account a = signInNew(0, 1);
		ShopPanel shop = openShop(2);
		int before = server.received.size();
		shop.onMuaCoinClick(null);
		// Without a selected cell the buy button refuses locally, and the selection handler with
		// nothing selected sends nothing either.
		assertEquals(Strings.noCoinSelected, notice());
		shop.onLVMuaCoinItemSelected(null);
		assertNothingSentSince(before);

		// Cell 1 costs 5000 here: 10000 falls to 5000, then to 0, and the third buy gets the
		// server's refusal after request 190, leaving 0 on both sides.
		select(shop.coinList, 1);
		shop.onLVMuaCoinItemSelected(null);
		shop.onMuaCoinClick(null);
		waitFor(() -> GameController.userData.coins == 5000);
		assertEquals("5.000", shop.coinLabel.getString());
		shop.onMuaCoinClick(null);
		waitFor(() -> GameController.userData.coins == 0);
		shop.onMuaCoinClick(null);
		assertEquals("Bạn không đủ xu", awaitNotice());
		assertEquals(190, last());
		assertEquals(0, a.coins);
		assertEquals("0", shop.coinLabel.getString());
	}

	@Test
	public void inappPurchaseRetriesOnceAndOnlyAReportedPurchaseIsSent() {
		GameServer.Account a = signInNew(0, 0);
		ShopPanel shop = openShop(1);
		// A one-slot array, since the anonymous subclass can read a captured local but not assign
		// it.
		int[] purchases = { 0 };
		BillingListener listener = new BillingListener(app);
		app.billingProcessor = new BillingProcessor(app, listener) {
			@Override
			public boolean purchase(Activity activity, String productId) {
				purchases[0]++;
				return super.purchase(activity, productId);
			}
		};
		int before = server.received.size();
		select(shop.inappList, 0);
		// One selection leads to two purchase calls, the first and one retry, before the billing
		// error notice.
		shop.onLVPurchaseItemSelected(null);
		frames(0.5f);
		assertEquals(2, purchases[0]);
		assertEquals(Strings.billingErrorText, notice());
		// an empty pending id that is not the literal "" is still nothing to retry
		app.pendingProductId = new String("");
		app.retriedPurchase = false;
		listener.onBillingError(BillingProcessor.BILLING_UNAVAILABLE, null);
		assertEquals(2, purchases[0]);
		assertEquals(Strings.billingErrorText, notice());
		assertNothingSentSince(before);

		listener.onProductPurchased("ruby_100", new i_2("{\"productId\":\"ruby_100\"}", "signature"));
		assertEquals("Không xác minh được giao dịch", awaitNotice());
		assertEquals(749, last());
		assertEquals("{\"productId\":\"ruby_100\"}", server.shop.purchases.get(server.shop.purchases.size() - 1));
		assertEquals(0, a.diamond);
		assertEquals("", app.pendingProductId);
	}

	@Test
	public void inviteCellAsksTheSocialInviteAndClosesTheShop() {
		signInNew(0, 0);
		ShopPanel shop = openShop(0);
		// Cell 2 asks the social invite and closes the shop; the server then drops the name from
		// its shopping set, with request 3 the last received.
		select(shop.topupList, 2);
		shop.onLVTopupItemSelected(null);
		assertEquals(1, SocialManager.getInstance().invites);
		assertFalse(shop.isRunning());
		waitFor(() -> !server.shop.shopping.contains(name));
		assertEquals(3, last());
	}

	@Test
	public void smsInvitationIsClosedUnderFlag0x80() {
		signInNew(0x80, 1);
		// Flag 0x80 hides the topup and coin tabs even with coinTabFlag 1.
		ShopPanel shop = openShop(0);
		List<String> texts = labels(shop);
		assertTrue(texts.contains(Strings.inappTab));
		assertFalse(texts.contains(Strings.topupTab));
		assertFalse(texts.contains(Strings.coinTab));
		// its one tab stays when the shop's data comes with no topups
		shop.setShopData(new Vector(), new Vector(), new ShopItemData[0], new CardData[0], new CoinItem[0]);
		assertTrue(labels(shop).contains(Strings.inappTab));
		assertTrue(shop.inappPage.getVisible());

		new SmsInviter("0901234567", "join", HubScreen.getInstance(), "t", "s").sendSms();
		assertEquals(Strings.smsDisabledMessage, notice());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Only the client copy of the flags is cleared, which is enough for the next SmsInviter to
		// start the SMS with its body and address.
		GameController.userData.flags = 0;
		new SmsInviter("0901234567", "join", HubScreen.getInstance(), "t", "s").sendSms();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("join", sms.getStringExtra("sms_body"));
		assertEquals("0901234567", sms.getStringExtra("address"));
	}

	@Test
	public void partnerAppIsStartedAndTheGameStops() {
		// A package that is not installed starts nothing and leaves the network thread running.
		new AppLauncher(app, "com.partner.missing").run();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(GameController.networkThread.isRuning());

		ComponentName main = new ComponentName("com.partner.app", "com.partner.app.Main");
		PackageInfo info = new PackageInfo();
		info.packageName = main.getPackageName();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		// Every permission check passes so that installing and removing this manager work; only
		// exit throws, carrying its status, so the launcher's exit call is caught here instead of
		// ending the test run.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			new AppLauncher(app, "com.partner.app").run();
			fail("the game goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The launch started the partner's main activity and stopped the network thread.
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertFalse(GameController.networkThread.isRuning());
	}
}
