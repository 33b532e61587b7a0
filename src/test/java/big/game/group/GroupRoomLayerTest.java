/*
 * Enters a game's room lobby from the hub, then checks its tabs, room lists, ranking drawer,
 * coffer and buttons against the requests sent and the server's state. enter selects a game in the
 * hub's list and waits until the lobby is current and done opening. rows and ints turn list rows
 * and request payloads into plain values for comparison. Server accounts, coffers and help texts
 * are set up under the server's lock before the client acts.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.junit.Test;

import games.GameCatalog;
import standin.GameServer;
import ui.GiftListView;
import ui.ListMenu;
import ui.PopupContainer;
import ui.SideMenu;

/** The room lobby of a game, from the hub's game list, against the stand-in server. */
public class GroupRoomLayerTest extends AppTest {
	/**
	 * Room names expected in both the ruby and the xu list of game 5.
	 */
	private static final List<String> ROOMS = Arrays.asList("Phòng 1", "Phòng 2", "Phòng 3");

	private GroupRoomLayer enter(int game) {
		HubScreen hub = HubScreen.getInstance();
		// The hub's handler is run on a freshly built SeatItem for the game, as if that entry had
		// been tapped.
		hub.itemMenu.selectedItem = new SeatItem(game);
		hub.onGVGameItemSelected(hub.itemMenu);
		GroupRoomLayer layer = GroupRoomLayer.getInstance();
		// Waiting on closing too keeps the test from acting while the lobby is still opening.
		waitFor(() -> GameController.currentScreen == layer && !layer.closing);
		return layer;
	}

	/** Each row's label texts, joined by spaces, whether scrolled into view or not. */
	private static List<String> rows(Object list) {
		List<String> rows = new ArrayList<String>();
		for (Object row : ((GiftListView) list).getListItem()) {
			StringBuilder text = new StringBuilder();
			// Every child is cast to CCLabel, so a row holding any other node throws
			// ClassCastException.
			for (CCNode child : ((CCNode) row).getChildren()) {
				text.append(text.length() > 0 ? " " : "").append(((CCLabel) child).getString());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	private static List<Integer> ints(DataInputStream in, int n) throws IOException {
		List<Integer> values = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			values.add(in.readInt());
		}
		return values;
	}

	@Test
	public void entersSwitchesModeSlidesDrawerAndGoesBack() throws Exception {
		String name = uniqueName("lobby");
		GameServer.Account rival;
		synchronized (server) {
			// The player's 7 diamond and the rival's 90 diamond and 5 coins fix the order of both
			// rankings. The coffer of 12345 belongs to game 5.
			server.register(name, "pw").diamond = 7;
			rival = server.register(uniqueName("rival"), "pw");
			rival.game = 5;
			rival.diamond = 90;
			rival.coins = 5;
			server.coffers.put(5, 12345);
		}
		GameServer.Account me = signIn(name, "pw");
		GroupRoomLayer layer = enter(5);
		// Entering sends game 5 followed by 1, 1, 1; switching to xu later sends 5, 1, 2, 0.
		assertEquals(Arrays.asList(5, 1, 1, 1), ints(sent(186), 4));
		// The player's 10000 coins and 7 diamond show with dot grouping beside the name.
		assertTrue(labels(layer).containsAll(Arrays.asList(name, AccountUtils.getDisplayAmountOnGame(10000, '.'),
				AccountUtils.getDisplayAmountOnGame(7, '.'))));
		assertTrue(GroupRoomLayer.titleLabel.getString().startsWith(GameCatalog.getGameTitle(5)));
		assertTrue(layer.tabRuby.getVisible() && layer.tabXu.getVisible());
		assertEquals(0, field(layer.tabBar, "activeTab"));
		assertEquals(ROOMS, rows(field(layer, "rubyItemList")));
		// Each ranking row reads position, name and value, and the ruby list puts 90 diamond
		// before 7.
		assertEquals(Arrays.asList("1 " + rival.nickname + " 90", "2 " + name + " 7"), rows(field(layer, "bxhList")));
		assertTrue(layer.rubyIcon.getVisible() && !layer.xuIcon.getVisible());
		assertEquals(AccountUtils.getDisplayAmount(12345, '.'), GroupRoomLayer.cofferAmountLabel.getString());
		// Two players are in game 5: the rival and the player.
		assertEquals("2 NGƯỜI CHƠI", GroupRoomLayer.cofferSubLabel.getString());

		// the drawer slides open and shut by its positions, sending nothing; xu waits while it is open
		// (its art is not shipped: the placeholder is narrower than the 60 the drawer keeps hidden)
		layer.bxhPanel.setContentSize(CGSize.make(200, 300));
		int before = server.received.size();
		float sw = GameController.getWidth();
		float w = 200;
		layer.onBxhButtonClicked(null);
		frames(1);
		// Opened, the drawer sits (200 − 60) = 140 scaled units left of the screen's right edge.
		assertEquals(sw - (w - 60) * GameController.sceneScale, layer.bxhPanel.getPosition().x, 0.01f);
		// The slide's finish callbacks are called directly, so the state does not depend on
		// animation timing.
		layer.openFinished();
		layer.onClickMode(layer.tabXu);
		layer.onBxhButtonClicked(null);
		frames(1);
		// The second click moves the drawer to 140 × 4 / 7 = 80 scaled units from the edge, and
		// nothing has been sent so far.
		assertEquals(sw - (w - 60) * 4 / 7 * GameController.sceneScale, layer.bxhPanel.getPosition().x, 0.01f);
		assertEquals(before, server.received.size());
		layer.closeFinished();

		// With the drawer closed, xu is requested, and the xu ranking puts the player's 10000
		// coins above the rival's 5.
		ask(() -> layer.onClickMode(layer.tabXu), 186);
		assertEquals(Arrays.asList(5, 1, 2, 0), ints(sent(186), 4));
		waitFor(() -> GameController.roomCurrency == 2);
		assertEquals(1, field(layer.tabBar, "activeTab"));
		assertEquals(ROOMS, rows(field(layer, "xuItemList")));
		assertEquals(Arrays.asList("1 " + name + " " + AccountUtils.getDisplayAmount(10000, '.'), "2 " + rival.nickname + " 5"),
				rows(field(layer, "bxhList")));
		assertTrue(!layer.rubyIcon.getVisible() && layer.xuIcon.getVisible());

		// ruby switches even while the drawer is open
		layer.onBxhButtonClicked(null);
		frames(1);
		layer.openFinished();
		ask(() -> layer.onClickMode(layer.tabRuby), 186);
		waitFor(() -> GameController.roomCurrency == 1);
		assertEquals(0, field(layer.tabBar, "activeTab"));
		// The server holds mode 1 on the account after the switch back to ruby.
		assertEquals(1, me.mode);

		// Leaving the lobby sets the account's game to -1 on the server. Game 2, entered next,
		// shows neither currency tab.
		ask(() -> layer.backToPreviousScreen(), 188);
		waitFor(() -> GameController.currentScreen instanceof HubScreen && !GameController.currentScreen.closing);
		assertEquals(-1, me.game);

		enter(2);
		assertFalse(layer.tabRuby.getVisible() || layer.tabXu.getVisible());
	}

	@Test
	public void joinsRoomsAndAsksTheServer() throws Exception {
		GameServer.Account me = signIn(uniqueName("join"), "pw");
		synchronized (server) {
			// The coffer and help text for game 6 are set before entering, so the buttons below
			// have data to show.
			server.coffers.put(6, 500);
			server.helps.put(6, new String[] { "Luật", "Luật chơi 6", "Cách tính điểm", "Điểm 6" });
		}
		GroupRoomLayer layer = enter(6);
		ListMenu ruby = (ListMenu) field(layer, "rubyItemList");
		RoomItem room = (RoomItem) ruby.getListItem().get(1);
		// Both the row's flag and the list's selectedItem are set. The request sends game 6 and
		// the room id, and the server puts the player in that room.
		room.selected = true;
		ruby.selectedItem = room;
		ask(() -> layer.onNewRoomRubyItemSelected(ruby), 187);
		assertEquals(Arrays.asList(6, 602), ints(sent(187), 2));
		assertEquals(602, me.room.id);
		assertEquals("Bạn đã vào Phòng 2 (1 người)", waitForNotice());

		// no room chosen, no request
		int before = server.received.size();
		ruby.selectedItem = null;
		layer.onNewRoomRubyItemSelected(ruby);
		frames(0.5f);
		assertEquals(before, server.received.size());

		// quick play takes the first room of the mode in use
		layer.closeFinished();
		ask(() -> layer.onClickMode(layer.tabXu), 186);
		waitFor(() -> GameController.roomCurrency == 2);
		// Quick play in xu joins room 604, the first xu room, and the third xu row then gives 606.
		ask(() -> layer.onPlayRandomBtnClick(null), 10);
		assertEquals(604, me.room.id);
		assertEquals("Bạn đã vào Phòng 1 (1 người)", waitForNotice());
		ListMenu xu = (ListMenu) field(layer, "xuItemList");
		xu.selectedItem = (RoomItem) xu.getListItem().get(2);
		ask(() -> layer.onNewRoomXuItemSelected(xu), 187);
		assertEquals(606, me.room.id);
		waitForNotice();
		// The table update lists each room's count, and only the room the player is in has anyone.
		ask(() -> layer.onTableUpdateBtnClick(null), 11);
		assertEquals("Phòng 1: 0 người\nPhòng 2: 0 người\nPhòng 3: 1 người", waitForNotice());
		ask(() -> layer.ruongQuyClicked(null), 191);
		assertEquals("Rương quỹ: 500", waitForNotice());
		ask(() -> layer.onHelpBtnClick(null), 46);
		waitFor(() -> TextTabPanel.getInstance().getParent() != null);
		assertEquals(Arrays.asList("Luật", "chơi", "6", "Luật", "Cách tính điểm"), labels(TextTabPanel.getInstance()));
		ask(() -> layer.onInvitePlayBtnClick(null), 55);
		assertEquals("Không có ai để mời", waitForNotice());
		ui.Button random = new ui.Button("random", 1);
		random.setUserData("2");
		// The button's user data "2" arrives as the last field, after game 6 and -1.
		ask(() -> layer.onClickRandom(random), 179);
		assertEquals(Arrays.asList(6, -1, 2), ints(sent(179), 3));
		waitForNotice();
		// After the free-coins answer, the lobby's coin label matches the client's cached balance.
		ask(() -> layer.freeXuClicked(null), 181);
		assertEquals(AccountUtils.getDisplayAmountOnGame(GameController.userData.coins, '.'), layer.xuLabel.getString());
		ask(() -> layer.newGamesClicked(null), 128);
		DataInputStream game = sent(128);
		assertEquals(2000242, game.readInt());
		assertEquals(1, game.readByte());
		// a drag mostly up from the mini game button moves it and is no tap
		float x = GameController.miniGameButtonCenter.x, y = GameController.miniGameButtonCenter.y;
		// Touch events use view coordinates on a 320-high view, hence 320 − y. The move of 2 in x
		// and 40 in y shifts the button's centre to y − 40 and cancels the tap.
		layer.ccTouchesBegan(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 320 - y, 0));
		layer.ccTouchesMoved(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - 2, 320 - (y - 40), 0));
		assertEquals(y - 40, GameController.miniGameButtonCenter.y, 0.01);
		assertFalse(GroupRoomLayer.isTapValid);
		// The tap flag is set back by hand so the click handler acts.
		GroupRoomLayer.isTapValid = true;
		ask(() -> layer.miniGameClick(null), 195);
		assertEquals(Arrays.asList(2), ints(sent(195), 1));
		ask(() -> layer.plusMoneyClicked(null), 5);

		// Context item 5 sends type 46, and item 6 opens the settings panel, whose enclosing popup
		// must hang directly from the main layer. The parent walk throws NullPointerException if
		// no PopupContainer is found.
		SideMenu menu = (SideMenu) field(layer, "contextMenu");
		menu.selectedId = 5;
		ask(() -> layer.onContextMenuClick(menu), 46);
		menu.selectedId = 6;
		layer.onContextMenuClick(menu);
		CCNode n = SettingsPanel.getInstance();
		while (n != null && !(n instanceof PopupContainer)) {
			n = n.getParent();
		}
		assertEquals(GameController.mainLayer, n.getParent());

		// With both tab flags at 0, the gift-code button sends two requests, 183 then 185, in that
		// order.
		GameController.giftCodeTabFlag = 0;
		GameController.agentTabFlag = 0;
		before = server.received.size();
		layer.giftCodeClicked(null);
		waitForRequests(before, 2);
		assertEquals(Arrays.asList(183, 185), server.received.subList(before, before + 2));
		// The photo button asks for the player's own profile by id.
		ask(() -> layer.onICPhotoClicked(null), 18);
		assertEquals(Arrays.asList(me.id), ints(sent(18), 1));
	}

	@Test
	public void inputBoxAndInvites() throws Exception {
		GameServer.Account peer;
		synchronized (server) {
			peer = server.register(uniqueName("peer"), "pw");
		}
		GameServer.Account me = signIn(uniqueName("input"), "pw");
		GroupRoomLayer layer = enter(7);
		ask(() -> layer.onHelpBtnClick(null), 46);
		assertEquals("Chưa có hướng dẫn cho trò chơi này", waitForNotice());
		// The input box's action depends on inputMode: 3 sends chat and clears the editor, 2
		// checks a phone number, and 5 transfers coins.
		layer.inputMode = 3;
		ask(() -> layer.messageBoxInputExecute("xin chào"), 25);
		assertEquals(me.nickname + ": xin chào", server.chat.get(server.chat.size() - 1));
		assertEquals("", GameController.chatTextEditor.getText());

		layer.inputMode = 2;
		// Blank input and input containing a non-digit are refused without a request. Surrounding
		// spaces are trimmed before a valid number is sent.
		layer.messageBoxInputExecute("  ");
		assertEquals(Strings.phoneEmpty, notice());
		layer.messageBoxInputExecute("09x1234567");
		assertEquals(Strings.phoneInvalid, notice());
		ask(() -> layer.messageBoxInputExecute(" 0912345678 "), 40);
		assertEquals("Đã gửi lời mời tới 0912345678", waitForNotice());

		layer.inputMode = 5;
		// The target is a bare cell with only its id set. 300 moves from the player, 10000 − 300 =
		// 9700, to the peer, 10000 + 300 = 10300. The target is cleared afterwards so no later
		// input reuses it.
		GroupMemberCell chosen = new GroupMemberCell();
		chosen.id = peer.id;
		GameController.transferFriend = chosen;
		GameController.stakeMultiplier = 1;
		ask(() -> layer.messageBoxInputExecute("300"), 58);
		assertEquals(10300, peer.coins);
		assertEquals(9700, me.coins);
		GameController.transferFriend = null;

		// a table for nobody, then an invitation to the player chosen in the invite menu
		layer.onCreateBoardBtnClick(null);
		InviteTable table = InviteTable.getInstance();
		assertTrue(table.getParent() instanceof PopupContainer && table.getParent().getParent() == GameController.mainLayer);
		ask(() -> table.onInviteClick(null), 56);
		// With no opponent chosen, the invitation's first field is -1. Choosing the peer from the
		// invite menu puts its id there instead.
		assertEquals(-1, sent(56).readInt());
		ui.OptionMenu menu = new ui.OptionMenu("");
		menu.selectedId = peer.id;
		layer.onOptionMenuInvite(menu);
		ask(() -> InviteTable.getInstance().onInviteClick(null), 56);
		assertEquals(peer.id, sent(56).readInt());
	}
}
