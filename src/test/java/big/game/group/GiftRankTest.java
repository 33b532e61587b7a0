/*
 * Covers the gift-code shop and the rankings panel by calling their handlers, then checking the
 * requests sent, the server's accounts and the labels shown. The gift test picks a type,
 * denomination and quantity, buys, reads the history, is refused for lack of coins and pays an
 * agent through the hub's input box. The rankings test switches lists, modes and games and opens
 * the player menu from a row. inPopup and visibleItems check how a panel or menu hangs from the
 * main layer.
 */
package big.game.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import games.GameCatalog;
import standin.GameServer;
import ui.MenuItem;
import ui.OptionMenu;
import ui.PopupContainer;

/**
 * Gift codes, agents and the rankings panel, through their handlers against the
 * stand-in server.
 */
public class GiftRankTest extends AppTest {
	private GameServer.Account me;
	private HubScreen hub;

	private static boolean inPopup(CCNode panel) {
		// True only for a panel inside a PopupContainer that is itself a direct child of the main
		// layer.
		return panel.getParent() instanceof PopupContainer && panel.getParent().getParent() == GameController.mainLayer;
	}

	/**
	 * Takes the last OptionMenu among the main layer's direct children and removes it so it cannot
	 * be found again. It returns the menu's visible item ids in order, and throws
	 * NullPointerException if no menu is present.
	 */
	private static List<Integer> visibleItems() {
		OptionMenu menu = null;
		for (CCNode child : GameController.mainLayer.getChildren()) {
			if (child instanceof OptionMenu) {
				menu = (OptionMenu) child;
			}
		}
		menu.removeFromParentAndCleanup(true);
		return menu.getChildren().stream().filter(c -> c instanceof MenuItem && c.getVisible())
				.map(c -> ((MenuItem) c).getId()).collect(Collectors.toList());
	}

	private static List<String> names(List<?> rows) {
		return rows.stream().map(r -> ((GroupMemberCell) r).name).collect(Collectors.toList());
	}

	@Test
	public void giftCodesAgentsAndBuying() throws IOException {
		GameServer.Account agent = account("agent");
		me = account("me");
		me.counts[3] = 1;
		me.counts[4] = 1;
		me.coins = 100000;
		// The agent is added to the server's agent list by name, so the shop lists it first. The
		// player starts with 100000 coins for the purchases.
		server.gifts.agents.add(agent.name);
		hub = enterHub(me.name);
		GameController.giftCodeQuantity = 1;

		ask(() -> hub.giftCodeClicked(null), 183);
		BuyGiftPanel panel = BuyGiftPanel.getInstance();
		assertTrue(inPopup(panel));
		assertEquals(agent.nickname, ((GiftcodeItem) panel.shopList.getListItem().get(0)).name);
		for (int type = 1; type <= 4; type++) {
			assertEquals(panel.getTypeGift(type), panel.typeMenu.getItem(type).title);
		}
		assertEquals("10000", panel.denomMenu.getItem(0).title);
		assertEquals(10000, GameController.giftCodeDenom);
		// One code of 10000 costs 11000, the denomination plus a tenth. A code of 20000 costs
		// 22000, and two of them 44000.
		assertEquals("11000", panel.totalFeeLabel.getString());
		assertTrue(panel.descriptLabel.getString().endsWith(server.gifts.codeName));
		assertTrue(server.gifts.codeDescription.startsWith(labels(panel.itemPanel).get(0)));

		// choosing a type, a denomination and a quantity; the fee follows
		panel.onDrawListTypeClicked(null);
		assertTrue(panel.typeMenu.getVisible());
		panel.onDrawListDenomClicked(null);
		assertTrue(panel.denomMenu.getVisible());
		panel.onDrawListQuantityClicked(null);
		assertTrue(panel.quantityMenu.getVisible());
		// Menu choices are simulated by setting selectedId or selectedName before calling each
		// handler.
		panel.typeMenu.selectedId = 2;
		panel.onContextDragTypeClick(panel.typeMenu);
		panel.denomMenu.selectedName = "20000";
		panel.onContextDragDemonClick(panel.denomMenu);
		assertEquals("22000", panel.totalFeeLabel.getString());
		panel.quantityMenu.selectedName = "2";
		panel.onContextDragQuantityClick(panel.quantityMenu);
		assertEquals("44000", panel.totalFeeLabel.getString());
		notice();
		ask(() -> panel.onBntAcceptClick(null), 184);
		DataInputStream buy = sent(184);
		// The purchase request holds the type as a byte, the denomination as an int and the
		// quantity as a byte.
		assertEquals(Arrays.asList(2, 20000, 2), Arrays.asList((int) buy.readByte(), buy.readInt(), (int) buy.readByte()));
		String bought = waitForNotice();
		assertTrue(bought.startsWith("Mua thành công 2 x 20000 (loại 2): GC"));
		// 100000 − 44000 = 56000, both in the account and in the client's cached coins.
		assertEquals(56000, me.coins);
		assertEquals(56000, GameController.userData.coins);
		assertEquals(AccountUtils.getDisplayAmountOnGame(56000, '.'), hub.goldLabel.getString());
		// the history shows it; a purchase beyond the balance is refused and costs nothing
		GameController.historyPage = 1;
		ask(() -> GameController.c_request(null, 185, true, new Object[] { 1 }), 185);
		assertTrue(labels((CCNode) panel.historyList.getListItem().get(0)).contains(bought.substring("Mua thành công ".length())));
		// Ten codes at 22000 cost 220000, more than the 56000 left, so the server refuses and the
		// balance stays.
		panel.quantityMenu.selectedName = "10";
		panel.onContextDragQuantityClick(panel.quantityMenu);
		ask(() -> panel.onBntAcceptClick(null), 184);
		assertEquals("Bạn không đủ xu để mua", waitForNotice());
		assertEquals(56000, me.coins);

		// an agent's menu, and a transfer to it from the hub's input box
		panel.shopList.selectedItem = (GiftcodeItem) panel.shopList.getListItem().get(0);
		// Selecting an agent records it as the transfer target, and its menu shows 2, 3, 6 and 9.
		panel.onlvDaiLyItemSelected(panel.shopList);
		assertTrue(GameController.transferAgent == panel.shopList.selectedItem);
		assertEquals(Arrays.asList(2, 3, 6, 9), visibleItems());
		OptionMenu menu = FreeAccountDialog.getInstance().createPlayerOptionMenu();
		menu.setUserData(panel.shopList.selectedItem);
		menu.selectedId = 9;
		FreeAccountDialog.getInstance().onOptionMenuPlayer(menu);
		// The transfer sends the agent's id, 6000 and 1. The player goes from 56000 − 6000 = 50000
		// and the agent from 10000 + 6000 = 16000.
		ask(() -> hub.messageBoxInputExecute("6000"), 58);
		DataInputStream transfer = sent(58);
		assertEquals(Arrays.asList(agent.id, 6000, 1), Arrays.asList(transfer.readInt(), transfer.readInt(), transfer.readInt()));
		assertEquals("Đã chuyển 6000 xu cho " + agent.nickname, waitForNotice());
		assertEquals(50000, me.coins);
		assertEquals(16000, agent.coins);
	}

	@Test
	public void rankingsModesGamesAndRows() throws IOException {
		me = account("me");
		GameServer.Account rich = account("rich");
		GameServer.Account top = account("top");
		rich.coins = 2000000000;
		top.diamond = 2000000000;
		// top and the player share game 11, where top must rank above the player. The modes are
		// preset so that the first mode click below is a change.
		top.game = 11;
		top.coins = 20000;
		me.game = 11;
		hub = enterHub(me.name);
		GameController.phuHoMode = 2;
		GameController.rankMode = 1;

		// With phuHoMode 2, rich with 2000000000 coins leads. The game ids the client holds are
		// the server's list.
		ask(() -> GameController.getInstance().onRankButtonClicked(null), 189);
		PlayerSeat seat = PlayerSeat.getInstance();
		assertTrue(inPopup(seat));
		assertEquals(rich.nickname, names(seat.phuHoList.getListItem()).get(0));
		assertArrayEquals(server.games, GameController.gameIds);
		assertEquals(GameCatalog.getGameTitle(server.games[1]), seat.gameMenu.getItem(server.games[1]).title);

		// a mode asks again only when it changes
		ask(() -> seat.onClickModePhuHo(seat.phuHoModeOne), 189);
		assertEquals(1, sent(189).readInt());
		assertEquals(top.nickname, names(seat.phuHoList.getListItem()).get(0));
		int before = server.received.size();
		// A second click on the same mode sends nothing, checked after frames lets queued work
		// run.
		seat.onClickModePhuHo(seat.phuHoModeOne);
		frames(0.3f);
		assertEquals(before, server.received.size());

		// Both the game and mode two go into the request.
		GameController.rankGameId = 11;
		ask(() -> seat.onClickModeCaoThu(seat.caoThuModeTwo), 211);
		DataInputStream asked = sent(211);
		assertEquals(Arrays.asList(11, 2), Arrays.asList(asked.readInt(), asked.readInt()));
		assertEquals("Tháng này", seat.caoThuTitle.getString());
		List<String> ranked = names(seat.caoThuList.getListItem());
		assertTrue(ranked.indexOf(top.nickname) >= 0 && ranked.indexOf(top.nickname) < ranked.indexOf(me.nickname));
		// Choosing game 12 asks again with that game, and top, who plays game 11, drops out of the
		// list.
		seat.gameMenu.selectedId = 12;
		ask(() -> seat.onContextDragGameClick(seat.gameMenu), 211);
		assertEquals(12, sent(211).readInt());
		assertFalse(names(seat.caoThuList.getListItem()).contains(top.nickname));

		// a row opens the player menu
		ask(() -> seat.onClickModePhuHo(seat.phuHoModeTwo), 189);
		GroupMemberCell row = (GroupMemberCell) seat.phuHoList.getListItem().get(0);
		seat.phuHoList.selectedItem = row;
		seat.onlvPhuHoItemSelected(seat.phuHoList);
		// A rankings row becomes the transfer target and shows items 3, 6 and 9.
		assertTrue(GameController.transferPhuHo == row);
		assertEquals(Arrays.asList(3, 6, 9), visibleItems());
	}
}
