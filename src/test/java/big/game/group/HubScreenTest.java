/*
 * Drives HubScreen through its click and touch handlers after a real sign-in against a local
 * GameServer, checking what the screen shows and which request types reach the server. Each test
 * calls register to create a fresh account with chosen flags and counts, then enter to sign in
 * with it and capture the HubScreen that sign-in leaves current. The order matters because enter
 * reads the name register stored in the account field. The helpers answer, choose and menu cover
 * three ways a hub action starts: a request whose reply posts a notice, a grid button carrying an
 * id as user data, and a side menu id. Much of the state read here is static on GameController, so
 * each test sets the fields it depends on.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import big.net.handler.AccountSession;
import codec.StringDecoder;
import standin.GameServer;
import standin.HubDesk;
import ui.OptionMenu;
import ui.PopupContainer;

/**
 * The hub: what it shows, its buttons, side menu, input box, game list, server switch
 * and mini-game button, through its handlers against the stand-in server.
 */
public class HubScreenTest extends AppTest {
	/**
	 * Second server, started once on the next port and kept across tests because the field is
	 * static; only serverSwitch uses it.
	 */
	private static GameServer second;
	/**
	 * Account made by the last register call; enter signs in with its name.
	 */
	private GameServer.Account account;
	private HubScreen hub;

	/** Registers an account with these flags and sign-in counts. */
	private GameServer.Account register(int flags, int... counts) {
		// Holds the server's monitor while the account is created and edited, the same lock
		// serverSwitch takes before reading received on the second server.
		synchronized (server) {
			account = server.register(uniqueName("hub"), "secret");
			account.flags = flags;
			// Copies only as many counts as were passed, into the start of account.counts:
			// register(0x20, 3, 1) sets the first two entries to 3 and 1 and leaves the rest as
			// they were.
			System.arraycopy(counts, 0, account.counts, 0, counts.length);
		}
		return account;
	}

	private void enter() {
		// Every account from register has the password secret; the cast fails if sign-in ended on
		// any screen but the hub.
		signIn(account.name, "secret");
		hub = (HubScreen) GameController.currentScreen;
	}

	/** Runs the handler that sends one request, and returns the notice its reply shows. */
	private String answer(Runnable handler, int type) {
		// The notice already showing is read first, so the one returned afterwards comes from this
		// reply and not an earlier action.
		notice();
		ask(handler, type);
		return waitForNotice();
	}

	private void choose(int id) {
		// A throwaway button whose user data is the grid id; chooseExecute acts on that id, and
		// the empty text plays no part.
		ui.Button item = new ui.Button("", 1);
		item.setUserData(id);
		hub.chooseExecute(item);
	}

	private void menu(int id) {
		// Sets the selection directly and calls the click handler, so no touch on the menu is
		// needed.
		hub.contextMenu.selectedId = id;
		hub.onContextMenuClick(hub.contextMenu);
	}

	private static boolean shown(Class<?> type) {
		// A match is either a direct child of the main layer or a child one level inside a
		// PopupContainer, where popups place their content; deeper nesting is not searched.
		for (CCNode child : GameController.mainLayer.getChildren()) {
			if (type.isInstance(child) || child instanceof PopupContainer
					&& child.getChildren().stream().anyMatch(type::isInstance)) {
				return true;
			}
		}
		return false;
	}

	private static MotionEvent touch(int action, float x, float y) {
		// Coordinates are raw screen values with y pointing down, which is why the tests pass 320
		// minus a scene y.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void hubShowsTheSignedInUser() throws Exception {
		// Flag 0x20 and a first count of 3; that 3 is what the badge label must show.
		register(0x20, 3, 1);
		account.nickname = "Người chơi có một cái tên rất dài";
		account.coins = 1234567;
		account.diamond = 56789;
		// Seat position left over from an earlier session; sign-in must reset all four to zero.
		GameController.userData.channelId = 3;
		GameController.userData.roomId = 4;
		GameController.userData.tableId = 5;
		GameController.userData.seatId = 6;
		enter();

		PlayerInfo user = GameController.userData;
		assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(user.channelId, user.roomId, user.tableId, user.seatId));
		// The expected name is the same adaptTextByWidth call with width 85, size 12 and the
		// decoded font argument, so the test does not depend on font metrics.
		assertEquals(CCLabel.adaptTextByWidth(account.nickname, 85, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 12),
				hub.nameLabel.getString());
		// Gold 1234567 divided by one thousand is 1234, shown with a dot as 1.234K; diamonds 56789
		// are shown in full with a dot as 56.789.
		assertEquals("1.234K", hub.goldLabel.getString());
		assertEquals("56.789", hub.diamondLabel.getString());
		assertEquals("3", hub.badgeCountLabel.getString());
		assertTrue(hub.badgeCountLabel.getParent().getVisible());
		assertTrue(hub.eventButton.getVisible());
		assertTrue(hub.contextMenu.getItem(15).getVisible());
		assertTrue(hub.contextMenu.getItem(17).getVisible());
		// no social account linked: the invitation item shows; the menu stays above the hub
		assertTrue(hub.contextMenu.getItem(19).getVisible());
		assertNull(hub.contextMenu.getItem(20));
		assertEquals(95, field(hub.contextMenu, "zOrder"));

		user.coins = 999;
		// Below one thousand neither separator nor suffix appears.
		hub.updateBalanceLabel();
		assertEquals("999", hub.goldLabel.getString());

		// With the inbox count and mini-game flag at zero and flags 4, the refresh in onActivate
		// hides the badge, the event button and items 15 and 17.
		GameController.inboxCount = 0;
		GameController.miniGameFlag = 0;
		user.flags = 4;
		hub.onActivate();
		assertFalse(hub.badgeCountLabel.getParent().getVisible());
		assertFalse(hub.eventButton.getVisible());
		assertFalse(hub.contextMenu.getItem(15).getVisible());
		assertFalse(hub.contextMenu.getItem(17).getVisible());

		// Adding 0x40 to 0x20 hides item 15 while item 17 stays visible.
		user.flags = 0x40 | 0x20;
		hub.onActivate();
		assertFalse(hub.contextMenu.getItem(15).getVisible());
		assertTrue(hub.contextMenu.getItem(17).getVisible());

		// 0x80 adds items 10 and 20; 0x40 hides 20 again
		user.flags = 0x80 | 0x40;
		// The signed-in hub had no item 20 at all, so a new screen is built and activated with
		// 0x80 already set.
		HubScreen other = new HubScreen();
		other.onActivate();
		assertTrue(other.contextMenu.getItem(10).getVisible());
		assertFalse(other.contextMenu.getItem(20).getVisible());
	}

	@Test
	public void buttonsAskTheServer() throws IOException {
		// register returns the account, so coins can be set before sign-in copies them into
		// userData.
		register(0).coins = 50000000;
		enter();
		int coins = GameController.userData.coins;

		ask(() -> hub.plusMoneyClicked(null), 5);
		// Request 5 goes out and a ShopPanel must appear, directly or inside a popup.
		waitFor(() -> shown(ShopPanel.class));

		GameController.historyPage = 0;
		// The gift code button sends 183 and then 185; with historyPage reset to 0, the 185 body
		// begins with 1.
		ask(() -> hub.giftCodeClicked(null), 183, 185);
		assertEquals(1, sent(185).readInt());

		// The first claim is granted, added to userData and redrawn in the gold label; the second
		// is refused and the balance stays the same.
		assertEquals("Bạn được tặng " + HubDesk.FREE_COINS + " xu", answer(() -> hub.freeXuClicked(null), 181));
		assertEquals(coins + HubDesk.FREE_COINS, GameController.userData.coins);
		assertEquals(AccountUtils.getDisplayAmountOnGame(coins + HubDesk.FREE_COINS, '.'), hub.goldLabel.getString());
		assertEquals("Bạn đã nhận xu miễn phí", answer(() -> hub.freeXuClicked(null), 181));
		assertEquals(coins + HubDesk.FREE_COINS, GameController.userData.coins);

		// Stale paging is set first, so the rank button can be seen resetting page to 0 and loaded
		// to false before it asks.
		RankManager.page = 4;
		RankManager.loaded = true;
		String ranking = answer(() -> hub.onRankButtonClicked(null), 54);
		assertEquals(0, RankManager.page);
		assertFalse(RankManager.loaded);
		// The ranking notice lists the nickname with the total after the free coins.
		assertTrue(ranking.contains(account.nickname + ": " + (coins + HubDesk.FREE_COINS)));

		ask(() -> hub.onICPhotoClicked(null), 18);
		assertEquals(GameController.userData.id, sent(18).readInt());

		ask(() -> hub.newsClicked(null), 132);
		DataInputStream news = sent(132);
		// News body: -4, 0, a zero byte, an empty string, -1 and a -1 byte; the entertainment
		// button sends the same request type with -1 first.
		assertEquals(Arrays.asList(-4, 0, 0, "", -1, -1),
				Arrays.asList(news.readInt(), news.readInt(), (int) news.readByte(), news.readUTF(), news.readInt(), (int) news.readByte()));
		ask(() -> hub.entertainmentClicked(null), 132);
		assertEquals(-1, sent(132).readInt());

		ask(() -> hub.newGamesClicked(null), 128);
		DataInputStream games = sent(128);
		assertEquals(2000242, games.readInt());
		assertEquals(1, games.readByte());

		// Reconnecting sends request 1 and must end on this same hub instance, not a new one.
		ask(() -> hub.onConnectServer(), 1);
		waitFor(() -> GameController.currentScreen == hub && !hub.closing);
	}

	@Test
	public void gridItems() throws IOException {
		register(0);
		enter();

		// Grid id 1 sends 47 with two -1 ints, id 4 sends 18 with the user's id, id 7 asks for the
		// ranking (54) and id 8 asks for the news with -4 first.
		ask(() -> choose(1), 47);
		DataInputStream list = sent(47);
		assertEquals(-1, list.readInt());
		assertEquals(-1, list.readInt());
		ask(() -> choose(4), 18);
		assertEquals(GameController.userData.id, sent(18).readInt());
		answer(() -> choose(7), 54);
		ask(() -> choose(8), 132);
		assertEquals(-4, sent(132).readInt());

		// Id 18 opens the inventory locally with no request, inside a popup and showing the
		// empty-list text.
		choose(18);
		assertTrue(InventoryScreen.getInstance().getParent() instanceof PopupContainer);
		assertTrue(labels(InventoryScreen.getInstance()).contains(Strings.emptyListText));

		// the search for players nearby ends at once: its waiting box closes
		choose(11);
		assertFalse(GameController.requestPending);
		assertNull(WaitingBox.getInstance().getParent());

		// Id 9 switches to the profile screen; its back button must return to this same hub.
		choose(9);
		waitFor(() -> GameController.currentScreen == ProfileScreen.getInstance() && !ProfileScreen.getInstance().closing);
		ProfileScreen.getInstance().onBackClicked(null);
		waitFor(() -> GameController.currentScreen == hub && !hub.closing);
	}

	@Test
	public void gameListOpensTheRoomLobby() throws IOException {
		register(0);
		enter();
		// the list holds the games the sign-in reply named
		hub.itemMenu.selectedItem = (SeatItem) hub.itemMenu.getListItem().get(2);
		ask(() -> hub.onGVGameItemSelected(null), 186);
		DataInputStream game = sent(186);
		assertEquals(Arrays.asList(3, 1, 1, 1), Arrays.asList(game.readInt(), game.readInt(), game.readInt(), game.readInt()));
		waitFor(() -> GameController.currentScreen instanceof GroupRoomLayer && !GameController.currentScreen.closing);
		// the session id goes to requestSessionId; the chosen game stays in currentGameId
		assertEquals(3, GameController.currentGameId);
		assertEquals(AccountSession.sessionId, GameController.requestSessionId);
	}

	@Test
	public void sideMenuAndInputBox() throws IOException {
		register(0);
		enter();

		// The menu button toggles, so a second click hides the menu again.
		hub.onMenuButtonClicked(null);
		assertTrue(hub.contextMenu.getVisible());
		hub.onMenuButtonClicked(null);
		assertFalse(hub.contextMenu.getVisible());

		// Item 18 opens the inventory, items 15, 13, 21 and 10 each send one request (21 sends 27
		// with 0), and item 20 only shows the transfer notice.
		menu(18);
		assertTrue(shown(InventoryScreen.class));
		ask(() -> menu(15), 127);
		ask(() -> menu(13), 52);
		ask(() -> menu(21), 27);
		assertEquals(0, sent(27).readInt());
		ask(() -> menu(10), 18);
		assertEquals(GameController.userData.id, sent(18).readInt());
		menu(20);
		assertEquals(Strings.transferGoldMsg, notice());

		// Item 12 opens the text box in mode 3; its OK sends request 25, the server logs the
		// nickname and text, and the box is emptied.
		menu(12);
		assertEquals(3, hub.inputMode);
		assertTrue(hub.inputOpen);
		GameController.chatTextEditor.setText("xin chào");
		ask(() -> GameController.chatTextEditor.onOk(), 25);
		assertEquals(account.nickname + ": xin chào", server.chat.get(server.chat.size() - 1));
		assertEquals("", GameController.chatTextEditor.getText());

		// Mode 2 checks a phone number: blank input gives the empty message, letters give the
		// invalid one, and a valid number is trimmed of spaces before request 40.
		hub.inputMode = 2;
		hub.messageBoxInputExecute("   ");
		assertEquals(Strings.emptyPhoneMsg, notice());
		hub.messageBoxInputExecute("12ab");
		assertEquals(Strings.invalidPhoneMsg, notice());
		answer(() -> hub.messageBoxInputExecute(" 0912345678 "), 40);
		assertEquals("0912345678", sent(40).readUTF());

		// no holder chosen: a transfer goes nowhere
		clearTransferTargets();
		// Counting requests first and then running 0.3 s of frames shows that nothing reached the
		// server.
		int before = server.received.size();
		hub.inputMode = 5;
		hub.messageBoxInputExecute("100");
		frames(0.3f);
		assertEquals(0, since(before).size());

		// a friend and a rich player chosen: each gets the transfer
		GroupMemberCell friend = new GroupMemberCell(), rich = new GroupMemberCell();
		friend.id = server.register(uniqueName("to"), "x").id;
		rich.id = server.register(uniqueName("to"), "x").id;
		GameController.transferFriend = friend;
		GameController.transferPhuHo = rich;
		// With both targets set, two 58 requests go out; the one read carries the friend's id and
		// then the amount 100.
		ask(() -> hub.messageBoxInputExecute("100"), 58, 58);
		DataInputStream transfer = sent(58);
		assertEquals(friend.id, transfer.readInt());
		assertEquals(100, transfer.readInt());
	}

	@Test
	public void serverSwitch() throws IOException {
		if (second == null) {
			// Started on PORT + 1 only on first use and left running for later runs.
			second = new GameServer(PORT + 1).start();
		}
		register(0);
		// The same name and password exist on both servers, so signing in again after the switch
		// succeeds.
		second.register(account.name, "secret");
		// The hub's server list is replaced by exactly two entries, one per local server, which
		// menu item 17 then fetches with request 135.
		server.hub.servers.clear();
		server.hub.servers.add(new HubDesk.Server(1, "Máy chủ 1", "127.0.0.1", PORT));
		server.hub.servers.add(new HubDesk.Server(2, "Máy chủ 2", "127.0.0.1", PORT + 1));
		enter();

		ask(() -> menu(17), 135);
		OptionMenu list = null;
		// The last OptionMenu among the main layer's children is taken as the list.
		for (CCNode child : GameController.mainLayer.getChildren()) {
			if (child instanceof OptionMenu) {
				list = (OptionMenu) child;
			}
		}
		assertTrue(labels(list).containsAll(Arrays.asList("Máy chủ 1", "Máy chủ 2")));

		// Choosing id 2 tears the session down before reconnecting: port set to the second server,
		// socket dropped, title buttons hidden, loginState 0 and the waiting box shown.
		list.selectedId = 2;
		hub.onOptionMenuServerList(list);
		assertEquals(PORT + 1, GameController.serverPort);
		assertNull(GameController.socketConnection);
		assertFalse(GameController.titleButtonsVisible);
		assertEquals(0, GameController.userData.loginState);
		assertTrue(WaitingBox.getInstance().getParent() != null);
		frames(3.5f);

		int before = server.received.size();
		hub.onConnectServer();
		waitFor(() -> {
			// The second server's monitor is held while its received list is read, the same lock
			// register takes on the first server.
			synchronized (second) {
				return second.received.contains(1) && GameController.messageQueue.isEmpty();
			}
		});
		waitFor(() -> WaitingBox.getInstance().getParent() == null && GameController.currentScreen == hub && !hub.closing);
		// After the switch, the first server must not receive request 1.
		assertFalse(since(before).contains(1));
	}

	@Test
	public void miniGameButton() throws IOException {
		register(0);
		enter();
		// Button center in scene coordinates with y pointing up; the touch below converts it with
		// 320 minus y.
		float x = GameController.miniGameButtonCenter.x, y = GameController.miniGameButtonCenter.y;
		float w = hub.eventButton.getContentSize().width * GameController.sceneScale;

		// a drag from the button moves it, within its bounds, and is no tap
		hub.ccTouchesBegan(touch(MotionEvent.ACTION_DOWN, x, 320 - y));
		// The drag asks for a center 200 to the right and at scene y 310, yet the center ends at
		// 470 and 270, so the move is clamped to the button's bounds.
		hub.ccTouchesMoved(touch(MotionEvent.ACTION_MOVE, x + 200, 320 - 310));
		assertEquals(470, GameController.miniGameButtonCenter.x, 0.01);
		assertEquals(270, GameController.miniGameButtonCenter.y, 0.01);
		// The button's position is its left edge: the center minus half the width scaled by
		// sceneScale.
		assertEquals(470 - w / 2, hub.eventButton.getPosition().x, 0.01);
		int before = server.received.size();
		// A click right after a drag sends nothing.
		hub.miniGameClick(null);
		frames(0.3f);
		assertEquals(0, since(before).size());
		// so does a drag mostly down
		hub.ccTouchesBegan(touch(MotionEvent.ACTION_DOWN, 470, 320 - 270));
		// A drag 2 left and 70 down moves the center y from 270 to 200 and clears isTapping.
		hub.ccTouchesMoved(touch(MotionEvent.ACTION_MOVE, 468, 320 - 200));
		assertEquals(200, GameController.miniGameButtonCenter.y, 0.01);
		assertFalse(HubScreen.isTapping);

		// a tap opens the players' box and asks who plays
		hub.ccTouchesBegan(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// A move of 2 pixels each way still counts as a tap, so the click goes through and request
		// 195 carries the room currency.
		hub.ccTouchesMoved(touch(MotionEvent.ACTION_MOVE, 102, 102));
		String players = answer(() -> hub.miniGameClick(null), 195);
		assertTrue(shown(PlayerListScreen.class));
		assertEquals(GameController.roomCurrency, sent(195).readInt());
		assertTrue(players.contains(account.nickname));
	}
}
