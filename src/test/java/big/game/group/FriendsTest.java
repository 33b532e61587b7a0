/*
 * Drives the friends panel, the player option menu and the transfer, invite and report flows by
 * calling UI handlers directly. It then checks what the client sent, what the server's accounts
 * hold and what the screen shows. Each test creates accounts with account(), enters the hub and
 * opens the list with openFriends. Peer signs in a second player over a raw socket, so a test can
 * read what the server pushes to it and send invitations back. menuOf reaches the player menu
 * through row selection to read its visible items, while pick runs one item directly; newest finds
 * the panel a handler has just added.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;

import big.net.handler.data.FriendEntry;
import content.ChatPanel;
import games.GameCatalog;
import standin.GameServer;
import ui.GiftListView;
import ui.MenuItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.SideMenu;

/**
 * The friends list, the player menu, money transfers, invitations and reports, through
 * their handlers against the stand-in server; a second player is a plain socket client.
 */
public class FriendsTest extends AppTest {
	/**
	 * Each test assigns both fields at its start, so neither carries state from one test to the
	 * next.
	 */
	private GameServer.Account me;
	private HubScreen hub;

	/** A second player signed in over its own socket. */
	static class Peer {
		final GameServer.Account account;
		final Socket socket;
		final DataOutputStream out;
		final DataInputStream in;
		/**
		 * Text of the last matching message read: the payload's first string, after its leading
		 * byte.
		 */
		String message;

		Peer(GameServer.Account account) throws IOException {
			this.account = account;
			// PORT is the server's port inherited from AppTest. The 5-second read timeout turns a
			// reply that never comes into a SocketTimeoutException from read, rather than a hung
			// test.
			socket = new Socket("127.0.0.1", PORT);
			socket.setSoTimeout(5000);
			out = new DataOutputStream(socket.getOutputStream());
			in = new DataInputStream(socket.getInputStream());
			// Type 1 carries name, password, one byte and two strings in that order. read(1)
			// blocks until the server answers, so the peer is signed in before the constructor
			// returns.
			send(1, account.name, account.password, (byte) 0, "peer", "peer");
			read(1);
		}

		/**
		 * Frames one message as an int type, an int payload length, then the payload. The payload
		 * is built in a buffer first so its length is known before anything reaches the socket.
		 */
		void send(int type, Object... args) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream fields = new DataOutputStream(bytes);
			for (Object arg : args) {
				// Each argument is encoded by its boxed type: Integer as four bytes, Byte as one,
				// and anything else is cast to String and written with writeUTF. Any other type
				// therefore throws ClassCastException.
				if (arg instanceof Integer) {
					fields.writeInt((Integer) arg);
				} else if (arg instanceof Byte) {
					fields.writeByte((Byte) arg);
				} else {
					fields.writeUTF((String) arg);
				}
			}
			out.writeInt(type);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
		}

		/** The fields of the next message of this type; its text goes to message. */
		DataInputStream read(int type) throws IOException {
			// Messages of other types are read in full and dropped, which keeps the stream aligned
			// on frame boundaries. If no matching message arrives, the socket timeout ends the
			// wait with an exception.
			while (true) {
				int t = in.readInt();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				if (t == type) {
					DataInputStream fields = new DataInputStream(new ByteArrayInputStream(data));
					// The payload's first byte is skipped and its first string kept in message.
					// The returned stream is positioned just past them, at the type-specific
					// fields callers read next.
					fields.readByte();
					message = fields.readUTF();
					return fields;
				}
			}
		}
	}

	private static GiftListView list() throws Exception {
		return (GiftListView) field(GroupLayer.getInstance(), "playerList");
	}

	/** The rows the friends list shows, by name. */
	private static GroupMemberCell row(String name) throws Exception {
		// Matches the exact row name and returns the first hit. Null means the name is not on the
		// current page, and callers then fail with NullPointerException.
		for (Object item : list().getListItem()) {
			if (((GroupMemberCell) item).name.equals(name)) {
				return (GroupMemberCell) item;
			}
		}
		return null;
	}

	private void openFriends() {
		// The list opens from this handler. Each opening restarts at the first page, as the first
		// test checks.
		ask(() -> GameController.getInstance().onTopupButtonClicked(null), 27);
	}

	/** Selects the row; returns the ids of the visible items of the menu that opens. */
	private List<Integer> menuOf(GroupMemberCell row) throws Exception {
		// Selection goes through the list's selectedItem and the layer's own handler, the same
		// path a tap takes, so item visibility is computed as in play.
		list().selectedItem = row;
		GroupLayer.getInstance().onPlayerItemSelected(list());
		OptionMenu menu = newest(OptionMenu.class);
		// Removed at once so a later call to newest() cannot return this menu instead of the one
		// it opens next.
		menu.removeFromParentAndCleanup(true);
		// Only visible MenuItem children count, and their ids come back in child order.
		return menu.getChildren().stream().filter(c -> c instanceof MenuItem && c.getVisible())
				.map(c -> ((MenuItem) c).getId()).collect(Collectors.toList());
	}

	/** Runs the player menu's item for the row. */
	private void pick(GroupMemberCell row, int item) {
		// Builds a fresh menu and calls the handler with the item already chosen, bypassing the
		// visibility rules menuOf reports. This lets items that never show in a menuOf list, such
		// as 4, 5, 7, 12 and 13, still be run.
		OptionMenu menu = FreeAccountDialog.getInstance().createPlayerOptionMenu();
		menu.setUserData(row);
		menu.selectedId = item;
		FreeAccountDialog.getInstance().onOptionMenuPlayer(menu);
	}

	private static <T> T newest(Class<T> type) {
		T found = null;
		// Scans the main layer's children in order and overwrites found on every match, so the
		// last match wins. Panels wrapped in a PopupContainer are searched one level down, and the
		// result is null when nothing matches.
		for (CCNode child : GameController.mainLayer.getChildren()) {
			if (type.isInstance(child)) {
				found = type.cast(child);
			} else if (child instanceof PopupContainer) {
				for (CCNode panel : child.getChildren()) {
					if (type.isInstance(panel)) {
						found = type.cast(panel);
					}
				}
			}
		}
		return found;
	}

	@Test
	public void friendsListPagesAndSideMenu() throws Exception {
		me = account("me");
		List<GameServer.Account> friends = new ArrayList<GameServer.Account>();
		// Twelve friends holding 1000 to 12000 coins. A page holds ten rows, so the second page
		// has only friends 10 and 11.
		for (int i = 0; i < 12; i++) {
			GameServer.Account f = account("fr");
			f.coins = 1000 * (i + 1);
			friends.add(f);
			me.friends.add(f.id);
		}
		hub = enterHub(me.name);
		openFriends();
		GroupLayer layer = GroupLayer.getInstance();
		assertTrue(newest(GroupLayer.class) == layer);
		assertEquals(10, list().getListItem().size());
		GroupMemberCell first = (GroupMemberCell) list().getListItem().get(0);
		// Labels are the nickname, then the coins with dot grouping (1000 shows as 1.000). State 0
		// is what a friend with no session gets; the signed-in peer in the next test gets 1.
		assertEquals(Arrays.asList(friends.get(0).nickname, "1.000"), labels(first));
		assertEquals(0, first.state);
		assertTrue(!GroupLayer.emptyListLabel.getVisible());

		SideMenu menu = (SideMenu) field(layer, "actionMenu");
		// Item 2 asks for the next page (index 1 in the request) and item 1 asks for that same
		// page again. The row count drops to 2 because only friends 10 and 11 remain.
		menu.selectedId = 2;
		ask(() -> layer.onContextMenuClick(menu), 27);
		assertEquals(1, sent(27).readInt());
		assertEquals(friends.get(10).nickname, ((GroupMemberCell) list().getListItem().get(0)).name);
		menu.selectedId = 1;
		ask(() -> layer.onContextMenuClick(menu), 27);
		assertEquals(1, sent(27).readInt());
		assertEquals(2, list().getListItem().size());
		// past the last page: the empty-list label
		menu.selectedId = 2;
		// Asking beyond page 1 leaves no rows, and the layer's first label becomes the empty-list
		// text.
		ask(() -> layer.onContextMenuClick(menu), 27);
		assertTrue(GroupLayer.emptyListLabel.getVisible());
		assertEquals(Arrays.asList(Strings.emptyListText), labels(layer).subList(0, 1));
		// closed, the list opens again, from the first page
		((PopupContainer) layer.getParent()).hidePopup();
		openFriends();
		assertTrue(newest(GroupLayer.class) == layer);
		// Reopening requests page 0, and item 2 then goes to page 1 again, which shows the page
		// counter was reset on close.
		assertEquals(0, sent(27).readInt());
		menu.selectedId = 2;
		ask(() -> layer.onContextMenuClick(menu), 27);
		assertEquals(1, sent(27).readInt());

		// Item 5 is called without ask and opens the chat panel on the main layer.
		menu.selectedId = 5;
		layer.onContextMenuClick(menu);
		assertTrue(newest(ChatPanel.class) == ChatPanel.getInstance());
	}

	@Test
	public void playerMenuItemsAndRequests() throws Exception {
		me = account("me");
		GameServer.Account offline = account("off");
		Peer peer = new Peer(account("peer"));
		// Three friends that yield three different menus: an account with no session, the socket
		// peer, and the player's own id.
		me.friends.addAll(Arrays.asList(offline.id, peer.account.id, me.id));
		hub = enterHub(me.name);
		openFriends();
		// A friend with no session gets 3, 6 and 9. An online friend also gets 1 and 2. The own
		// row gets only 3.
		assertEquals(Arrays.asList(3, 6, 9), menuOf(row(offline.nickname)));
		GroupMemberCell online = row(peer.account.nickname);
		assertEquals(1, online.state);
		assertEquals(Arrays.asList(1, 2, 3, 6, 9), menuOf(online));
		// Selecting a row also records it as the transfer target that item 9 later pays.
		assertTrue(GameController.transferFriend == online);
		assertEquals(Arrays.asList(3), menuOf(row(me.nickname)));
		// Flag 0x40 in the user data hides items 1 and 9 for the same online row; it is reset so
		// later menus are unaffected.
		GameController.userData.flags = 0x40;
		assertEquals(Arrays.asList(2, 3, 6), menuOf(online));
		GameController.userData.flags = 0;

		// Item 3 sends the selected player's id. Items 6, 4, 5, 7 and 12 each send their own
		// message type, and item 7's payload is the own id followed by the peer's id twice.
		ask(() -> pick(online, 3), 18);
		assertEquals(peer.account.id, sent(18).readInt());
		ask(() -> pick(online, 6), 31);
		ask(() -> pick(online, 4), 117);
		ask(() -> pick(online, 5), 61);
		ask(() -> pick(online, 7), 72);
		DataInputStream own = sent(72);
		assertEquals(Arrays.asList(me.id, peer.account.id, peer.account.id), Arrays.asList(own.readInt(), own.readInt(), own.readInt()));
		notice();
		// The answer to item 12 is a notice with the peer's rank and 10000 coins, the balance
		// these accounts start with, as the transfer arithmetic in the next test also shows.
		ask(() -> pick(online, 12), 147);
		assertTrue(waitForNotice().matches(peer.account.nickname + ": hạng \\d+, 10000 xu"));
		// Item 2 sends nothing and leaves the hub's input box open.
		pick(online, 2);
		assertTrue(hub.inputOpen);

		// the peer at a table: item 1 asks to join it
		synchronized (server) {
			// The peer is seated in the first room of game 3 while holding the server's lock.
			// Reopening the list then shows it with state 3.
			server.join(peer.account, server.rooms(3).get(0));
			peer.account.game = 3;
		}
		openFriends();
		GroupMemberCell seated = row(peer.account.nickname);
		assertEquals(3, seated.state);
		// For a seated friend, item 1 sends type 41 and records the friend's id as the requested
		// player.
		ask(() -> pick(seated, 1), 41);
		assertEquals(peer.account.id, GameCatalog.requestedPlayerId);
		// the peer's invitation: item 1 takes it and joins its table
		notice();
		// The peer invites the player with target id, game 3 and 2000. Once the type-4 notice
		// appears, the row's state is 2, and item 1 accepts, putting the player in the peer's
		// room.
		peer.send(56, me.id, 3, 2000);
		waitFor(() -> newest(NotifyPopup.class) != null && newest(NotifyPopup.class).getType() == 4);
		openFriends();
		GroupMemberCell inviter = row(peer.account.nickname);
		assertEquals(2, inviter.state);
		ask(() -> pick(inviter, 1), 12);
		assertEquals("Bạn đã vào bàn của " + peer.account.nickname, waitForNotice());
		assertTrue(me.room == peer.account.room);

		// a row whose game byte has the lock bit shows the icon of its game
		GroupMemberCell locked = new GroupMemberCell(1, "a", (byte) 1, (byte) 0x82, 0, 0, -1, "", (byte) 0, (byte) 0, true);
		// The cell is built directly, outside the list. The icon check compares textures by
		// identity, which works because the texture cache returns the already loaded texture for a
		// path it has seen.
		assertTrue(locked.locked);
		assertTrue(locked.getChildren().stream().anyMatch(c -> c instanceof CCSprite && ((CCSprite) c).getTexture()
				== CCTextureCache.sharedTextureCache().addImage(codec.StringDecoder.getInstance().decode("DgICCz0OBwMHAgxAFUAD"))));
		peer.socket.close();
	}

	@Test
	public void transfersMoveCoinsBetweenAccounts() throws Exception {
		me = account("me");
		Peer peer = new Peer(account("peer"));
		GameServer.Account ranked = account("ranked");
		// ranked holds a billion coins and diamond so it is on the rankings page the test picks it
		// from.
		ranked.coins = ranked.diamond = 1000000000;
		me.friends.add(peer.account.id);
		hub = enterHub(me.name);
		// a player chosen before in the rankings gets none of the transfer below
		ask(() -> GameController.getInstance().onRankButtonClicked(null), 189);
		PlayerSeat seat = PlayerSeat.getInstance();
		// findFirst().get() throws NoSuchElementException if ranked is not among the rows the
		// server returned.
		seat.phuHoList.selectedItem = (GroupMemberCell) seat.phuHoList.getListItem().stream()
				.filter(r -> ((GroupMemberCell) r).id == ranked.id).findFirst().get();
		seat.onlvPhuHoItemSelected(seat.phuHoList);
		openFriends();
		GroupMemberCell row = row(peer.account.nickname);
		// menuOf must run before pick, because selecting the row is what makes it the transfer
		// friend that item 9 pays.
		menuOf(row);
		pick(row, 9);
		// Item 9 opens the input box in mode 5 with the multiplier at 1.
		assertEquals(5, hub.inputMode);
		assertEquals(1, GameController.stakeMultiplier);
		notice();
		// The player goes from 10000 − 2500 = 7500 and the peer from 10000 + 2500 = 12500. The
		// client's cached coins and gold label follow, and the peer is pushed its new balance.
		ask(() -> hub.messageBoxInputExecute("2500"), 58);
		assertEquals("Đã chuyển 2500 xu cho " + peer.account.nickname, waitForNotice());
		assertEquals(7500, me.coins);
		assertEquals(12500, peer.account.coins);
		assertEquals(7500, GameController.userData.coins);
		assertEquals(AccountUtils.getDisplayAmountOnGame(7500, '.'), hub.goldLabel.getString());
		assertEquals(12500, peer.read(58).readInt());
		// Item 13 sets the multiplier to 2, where it stays for the amounts below.
		pick(row, 13);
		assertEquals(2, GameController.stakeMultiplier);

		// refused by the client: no request; by the server: the balance stays
		int before = server.received.size();
		// Non-numeric, negative, zero and 3000000000 (above int's maximum of 2147483647) are each
		// refused before anything is sent.
		for (String amount : new String[] { "abc", "-5", "0", "3000000000" }) {
			hub.messageBoxInputExecute(amount);
			assertEquals(Strings.invalidAmountMessage, notice());
		}
		// Permissions 1 makes the client refuse the transfer. frames lets pending work run, so a
		// stray request would show up in received.
		GameController.userData.permissions = 1;
		hub.messageBoxInputExecute("100");
		assertEquals(Strings.transferNotAllowedMessage, notice());
		frames(0.3f);
		assertEquals(before, server.received.size());
		// With permissions 3 the request goes out, but 9000 exceeds the 7500 balance, so the
		// server refuses it and every balance stays as it was.
		GameController.userData.permissions = 3;
		ask(() -> hub.messageBoxInputExecute("9000"), 58);
		assertEquals("Bạn không đủ xu để chuyển", waitForNotice());
		assertEquals(7500, me.coins);
		assertEquals(1000000000, ranked.coins);
		peer.socket.close();
	}

	@Test
	public void invitationsAndReports() throws Exception {
		me = account("me");
		Peer peer = new Peer(account("peer"));
		me.friends.add(peer.account.id);
		hub = enterHub(me.name);
		openFriends();
		GroupMemberCell row = row(peer.account.nickname);

		// The invitation carries the current game, so the game is set before item 1 opens the
		// invite table.
		GameController.currentGameId = GameController.gameIds[2];
		pick(row, 1);
		InviteTable table = InviteTable.getInstance();
		assertTrue(newest(InviteTable.class) == table);
		assertTrue(labels(table.getParent()).contains(Strings.inviteTitle));
		assertEquals(peer.account.id, table.opponentId);
		// The server forwards the invitation to the peer with the player's id, nickname, 1000 and
		// the game id, and the table closes once the notice shows.
		table.onInviteClick(null);
		DataInputStream invite = peer.read(56);
		assertEquals(Arrays.asList(me.id, me.nickname, 1000, GameController.gameIds[2]),
				Arrays.asList(invite.readInt(), invite.readUTF(), invite.readInt(), invite.readInt()));
		assertEquals("Đã gửi lời mời tới " + peer.account.nickname, waitForNotice());
		assertNull(newest(InviteTable.class));
		// Opening by id alone sets the opponent without any row.
		FreeAccountDialog.invitePlayerById(hub, 77);
		assertEquals(77, InviteTable.getInstance().opponentId);

		// the peer's invitation shows as a notice that carries the inviter and the game
		peer.send(56, me.id, 2, 5000);
		waitFor(() -> newest(NotifyPopup.class) != null);
		NotifyPopup popup = newest(NotifyPopup.class);
		assertEquals(4, popup.getType());
		assertEquals(Arrays.asList(peer.account.id, 2), Arrays.asList((Object[]) field(popup, "data")));
		assertTrue(labels(popup).get(0).contains(GameCatalog.getGameTitle(2)));
		notice();
		// none for an unsupported game, none under flag 0x40
		FreeAccountDialog.getInvite(hub, peer.account.id, "", 100, 99, 1);
		GameController.userData.flags = 0x40;
		FreeAccountDialog.getInvite(hub, peer.account.id, "", 100, 2, 1);
		GameController.userData.flags = 0;
		assertNull(newest(NotifyPopup.class));

		// players free to invite (in the same game, at no table): the server's list, at most eight shown
		peer.account.game = me.game;
		// The peer's 10000 coins appear in its entry as 10.000$.
		ask(() -> GameController.c_request(hub, 55, true, null), 55);
		OptionMenu free = newest(OptionMenu.class);
		assertTrue(labels(free).contains(peer.account.nickname + " (10.000$)"));
		free.removeFromParentAndCleanup(true);
		// Nine named entries go straight to the menu builder, which keeps eight.
		FriendEntry[] many = new FriendEntry[9];
		for (int i = 0; i < many.length; i++) {
			many[i] = new FriendEntry();
			many[i].name = "p" + i;
		}
		FreeAccountDialog.getInstance().showFreePlayersToInvite(hub, many);
		assertEquals(8, newest(OptionMenu.class).getChildren().stream().filter(c -> c instanceof MenuItem).count());

		notice();
		// The server records a report as "reporter > reported: reason".
		ask(() -> FreeAccountDialog.c_badAccountInform(hub, row, "gian lận"), 100);
		assertEquals("Đã gửi báo cáo về " + peer.account.nickname, waitForNotice());
		assertEquals(me.nickname + " > " + peer.account.nickname + ": gian lận",
				server.players.reports.get(server.players.reports.size() - 1));
		peer.socket.close();
	}
}
