/*
 * Builds the option menu shown for another player and carries out the chosen item by sending
 * numbered requests through GameController.c_request or by opening input prompts.
 * createPlayerOptionMenu builds the menu with this object as click target. The
 * c_updatePlayerOptionMenu overloads set item visibility before it opens, and onOptionMenuPlayer,
 * or c_playerMenuExecute given a type, dispatches on the item id. Bet items depend on shared
 * state: bit 0x40 of the user's flags blocks them, and GameController.stakeMultiplier is set to 1
 * or 2 before the bet prompt. Static helpers open the invite popup, send transfers, show
 * invitations and list up to eight accounts or friends.
 */
package big.game.group;

import big.net.handler.data.AccountEntry;
import big.net.handler.data.FriendEntry;
import games.GameCatalog;
import content.ChatPanel;
import ui.AccountItem;
import ui.OptionMenu;
import ui.PopupContainer;
import codec.StringDecoder;

public class PlayerMenu {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PlayerMenu instance = null;

	public static PlayerMenu getInstance() {
		if (instance == null)
			instance = new PlayerMenu();
		return instance;
	}

	/**
	 * The sender must be an OptionMenu whose user data is a GroupMemberCell, or the casts throw.
	 * selectedId picks the action.
	 */
	public void onOptionMenuPlayer(Object sender) {
		OptionMenu opt = (OptionMenu) sender;
		GroupMemberCell user = (GroupMemberCell) opt.getUserData();
		// The screen is read once, so every request in this call is sent for the screen that was
		// current when the item was clicked.
		BaseLayer l = GameController.currentScreen;

		switch (opt.selectedId) {
		case 1:
			// States 1 and 4 open the invite popup. State 2 joins the player's table, or asks for
			// a password if it is locked. State 3 follows the player with request 41. States 2 and
			// 3 show a not-supported notice for unknown games, and any other state does nothing.
			if (user.state == 1 || user.state == 4) {
				c_invitePlayer(l, user);
			} else if (user.state == 2) {
				if (GameCatalog.isGameSupported(user.gameId)) {
					if (!user.locked) {
						// requestedPlayerId is reset to -1 for a join here, while state 3 sets it
						// to the player's id.
						GameCatalog.requestedPlayerId = -1;
						GameController.c_request(l, 12, false, new Object[] { Integer.valueOf(user.id), "", Byte.valueOf(user.gameId)});
					} else {
						// For a locked table, only the password input is shown here and no join
						// request is sent.
						GameController.currentScreen.showMessageInput(0, Strings.passwordPrompt
								+ ":", 4);
					}
				} else
					GameController.showCNotifyMessage(-1, Strings.gameNotSupported, null);
			} else if (user.state == 3) {
				if (GameCatalog.isGameSupported(user.gameId)) {
					GameCatalog.requestedPlayerId = user.id;
					GameController.c_request(l, 41, false, new Object[] { Integer.valueOf(user.id), Byte.valueOf(user.gameId) });
				} else
					GameController.showCNotifyMessage(-1, Strings.gameNotSupported, null);
			}
			break;
		case 2:// chatting
			GameController.showChatTextEdit(l, user.id, user.name, null);
			break;
		case 3:
			// The info panel's tab is reset to 0 before request 18 asks for this player's data.
			UserInfoPanel.getInstance().setActiveTab(0);
			GameController.c_request(l, 18, true, new Object[] { Integer.valueOf(user.id) });
			break;
		case 4:
			GameController.c_request(l, 0x75, true, new Object[]{ Integer.valueOf(user.id), Integer.valueOf(-1), Byte.valueOf((byte) 6) });
			break;
		case 5:
			// ParentHolder gets the current screen and mode 1 before request 61 goes out.
			ParentHolder.getInstance().setParent(l);
			ParentHolder.getInstance().mode = 1;
			GameController.c_request(l, 61, true, new Object[] { Integer.valueOf(user.id), 0, Byte.valueOf((byte) 1),
					Integer.valueOf(-1) });
			break;
		case 6:
			// Item 6 sends request 31 while a ChatPanel is the current screen and request 30 from
			// any other screen.
			if (l instanceof ChatPanel) {
				GameController.c_request(l, 31, true, new Object[] { Integer.valueOf(user.id) });
			} else {
				GameController.c_request(l, 30, true, new Object[] { Integer.valueOf(user.id) });
			}
			break;
		case 7:
			// The user's own id is sent first, then the player's id twice.
			GameController.c_request(l, 0x48, true,
					new Object[] { Integer.valueOf(GameController.userData.id), Integer.valueOf(user.id), Integer.valueOf(user.id) });
			break;
		case 9:
			// When bit 0x40 is clear, the multiplier is stored before the bet prompt opens (1
			// here, 2 for item 13). When the bit is set, the item does nothing.
			if ((GameController.userData.flags & 0x40) == 0) {
				GameController.stakeMultiplier = 1;
				l.showMessageInput(2, Strings.betPrompt, 5);
			}
			break;
		case 12:
			GameController.c_request(l, 147, true, new Object[] { Integer.valueOf(user.id) });
			break;
		case 13:
			if ((GameController.userData.flags & 0x40) == 0) {
				GameController.stakeMultiplier = 2;
				l.showMessageInput(2, Strings.betPrompt, 5);
			}
			break;
		}
	}

	/**
	 * Runs the same actions as onOptionMenuPlayer for a given type and player. Type 6 always sends
	 * request 30 with no ChatPanel check, and types 3, 4, 5 and 7 fall to default and do nothing.
	 */
	public void c_playerMenuExecute(BaseLayer l, int type, GroupMemberCell p) {
		switch (type) {
		case 6:
			GameController.c_request(l, 30, true, new Object[] { Integer.valueOf(p.id) });
			break;
		case 1:
			if (p.state == 1 || p.state == 4) {
				c_invitePlayer(l, p);
			} else if (p.state == 2) {
				if (GameCatalog.isGameSupported(p.gameId)) {
					if (!p.locked) {
						GameCatalog.requestedPlayerId = -1;
						GameController.c_request(l, 12, false, new Object[] { Integer.valueOf(p.id), "", Byte.valueOf(p.gameId)});
					} else
						GameController.currentScreen.showMessageInput(0,
								Strings.passwordPrompt + ":", 4);
				} else
					GameController.showCNotifyMessage(-1, Strings.gameNotSupported, null);
			} else if (p.state == 3) {
				if (GameCatalog.isGameSupported(p.gameId)) {
					GameCatalog.requestedPlayerId = p.id;
					GameController.c_request(l, 41, false, new Object[] { Integer.valueOf(p.id), Byte.valueOf(p.gameId) });
				} else
					GameController.showCNotifyMessage(-1, Strings.gameNotSupported, null);
			}
			break;
		case 2:
			GameController.showChatTextEdit(l, p.id, p.name, null);
			break;
		case 9:
			if ((GameController.userData.flags & 0x40) == 0) {
				GameController.stakeMultiplier = 1;
				l.showMessageInput(2, Strings.betPrompt,
						5);
			}
			break;
		case 13: {
			if ((GameController.userData.flags & 0x40) == 0) {
				GameController.stakeMultiplier = 2;
				l.showMessageInput(2, Strings.betPrompt,
						5);
			}
			break;
		}
		case 12:
			GameController.c_request(l, 147, true, new Object[] { Integer.valueOf(p.id) });
			break;
		default:
			break;

		}
	}

	/**
	 * Only p.id is used; the popup always opens on GameController.mainLayer, whatever l is.
	 */
	public static void c_invitePlayer(BaseLayer l, GroupMemberCell p) {
		invitePlayerById(l, p.id);
	}

	public static void c_invitePlayerById(BaseLayer l, int id) {
		// The opponent id is set before setTable, so the shared InviteTable is rebuilt for this
		// player each time and then shown in a new popup.
		InviteTable table = InviteTable.getInstance();
		table.setOpponentId(id);
		table.setTable();
		PopupContainer cont = new PopupContainer();
		cont.setPanel(table);
		cont.setTitle(Strings.inviteTitle);
		cont.showPopup(GameController.mainLayer);
	}

	public static void invitePlayerById(BaseLayer l, int id) {
		InviteTable table = InviteTable.getInstance();
		table.setOpponentId(id);
		table.setTable();
		PopupContainer cont = new PopupContainer();
		cont.setPanel(table);
		cont.setTitle(Strings.inviteTitle);
		cont.showPopup(GameController.mainLayer);
	}

	public static void c_transferMoney(BaseLayer l, GroupMemberCell p, String amountText, int stakeMultiplier) {
		// Bit 2 of the user's permissions is required; without it, notice 28 is shown and nothing
		// is sent.
		if ((GameController.userData.permissions & 2) == 0) {
			GameController.showCNotifyMessage(28, Strings.transferNotAllowed, l);
			return;
		}

		int transferMoney = 0;
		try {
			transferMoney = Integer.parseInt(amountText);
		} catch (Exception e) {
			// unparsable input stays 0 and is rejected below
		}
		// Rejects zero, negative values and numbers past the int range, which make parseInt throw.
		// For example, "-5" and "3000000000" are both refused, while "500" is sent.
		if (transferMoney <= 0) {
			GameController.showCNotifyMessage(-1, Strings.invalidAmount, l);
			return;
		}

		GameController.c_request(l, 0x3a, true, new Object[] { Integer.valueOf(p.id), transferMoney, Integer.valueOf(stakeMultiplier) });
	}

	/**
	 * Hides every item and then shows only 2 and 6. Item 9 needs flag 0x40 clear, and item 13
	 * needs betX2Flag == 1. Item 1 always ends hidden.
	 */
	public static void c_updatePlayerOptionMenu(BaseLayer l, OptionMenu opt, GiftcodeItem pl) {
		// Neither l nor pl is read, so the result depends only on the user's flags and betX2Flag.
		opt.setVisibled(1, false);
		opt.setVisibled(2, false);
		opt.setVisibled(6, false);
		opt.setVisibled(9, false);
		opt.setVisibled(13, false);
		opt.setVisibled(12, false);
		opt.setVisibled(2, true);
		opt.setVisibled(6, true);
		if ((GameController.userData.flags & 0x40) == 0)
			opt.setVisibled(9, true);

		if (GameController.betX2Flag == 1)
			opt.setVisibled(13, true);

		opt.setVisibled(1, false);

		opt.onActivate();
	}

	public static void c_updatePlayerOptionMenu(PlayerSeat p, OptionMenu opt, GroupMemberCell pl) {
		// For another player, state 0 hides invite and chat. Any state up to 4 shows both and,
		// except for 1 and 4, relabels item 1: state 2 gets join and the rest, 3 included, get
		// follow. State 5 swaps item 1 for item 12, and states above 5 leave these items
		// unchanged.
		if (GameController.userData.id != pl.id) {

			if (pl.state == 0) {
				opt.setVisibled(1, false);
				opt.setVisibled(2, false);
				opt.setVisibled(12, false);
			} else if (pl.state <= 4) {
				opt.setVisibled(12, false);
				opt.setVisibled(1, true);
				opt.setVisibled(2, true);

				if (pl.state == 1 || pl.state == 4) {
					// states 1 and 4 keep the item's current text
				}
				else if (pl.state == 2)
					opt.setItemText(1, Strings.joinTableText);
				else
					opt.setItemText(1, Strings.followPlayerText);
			} else if (pl.state == 5) {
				opt.setVisibled(1, false);
				opt.setVisibled(12, true);
				opt.setVisibled(2, true);
			}
			// Item 6 is shown only while bit 2 of the player's flags is clear.
			opt.setVisibled(6, (pl.flags & 2) == 0);

			if ((GameController.userData.flags & 0x40) == 0)
				opt.setVisibled(9, true);
			if (GameController.betX2Flag == 1)
				opt.setVisibled(13, true);
		} else {
			opt.setVisibled(1, false);
			opt.setVisibled(2, false);
			opt.setVisibled(6, false);
			opt.setVisibled(9, false);
			opt.setVisibled(13, false);
			opt.setVisibled(12, false);
		}
		// Runs for the own player as well; flag 0x40 blocks betting, so both bet items end hidden.
		if ((GameController.userData.flags & 0x40) > 0) {
			opt.setVisibled(1, false);
			opt.setVisibled(9, false);
			// For example, user flags 0x40 with betX2Flag 1 hide items 1, 9 and 13, even when the
			// state branch had shown item 1.
			if (GameController.betX2Flag == 1)
				opt.setVisibled(13, false);
		}
		opt.onActivate();
	}

	/**
	 * l is not read. At most eight entries are added, and each one's icon is chosen by loginType:
	 * 0, 1 or any other value. The icon picked before the loop is overwritten on every pass.
	 */
	public void showFreeAccountLocal(BaseLayer l, AccountEntry[] accounts) {
		AccountItem content = new AccountItem(Strings.freeAccountTitle);
		content.setOptionMenuWidth(250);

		String iconName = StringDecoder.getInstance().decode("BgIOChcPHTAMBQ4YDF5KEQAP");
		for (int i = 0; i < accounts.length && i < 8; i++) {
			AccountEntry entry = accounts[i];
			iconName = entry.loginType == 0 ? StringDecoder.getInstance().decode("BgIOChcPHTAMBQ4YDF5KEQAP") : entry.loginType == 1 ? StringDecoder.getInstance()
					.decode("BgIOChcPHTADDQACS14KBg==") : StringDecoder.getInstance().decode("BgIOChcPHTAIDQoLB0ELCkAYDAY=");
			content.addItem(entry.id, entry.account, iconName);
		}
		content.onActivate();
		// Clicks go to the LoginPanel singleton, and the menu opens on mainLayer.
		content.setClickTarget(LoginPanel.getInstance(), StringDecoder.getInstance().decode("CA8hCgUIBzgHGAEvBk0LFAAcKw8lRwcd"));
		content.openOptionMenu(GameController.mainLayer);
	}

	/**
	 * l is not read. At most eight friends are listed, each labelled with name and balance
	 * formatted by getDisplayAmount with '.' passed in. Clicks go to the GroupRoomLayer singleton.
	 */
	public void showFreePlayersToInvite(BaseLayer l, FriendEntry[] friends) {
		OptionMenu content = new OptionMenu(Strings.playerMenuTitle);
		content.setOptionMenuWidth(250);
		for (int i = 0; i < friends.length && i < 8; i++) {
			FriendEntry player = friends[i];
			content.addItem(player.id, player.name + " (" + AccountUtils.getDisplayAmount(player.balance, '.') + "$)",
					StringDecoder.getInstance().decode("CAxDFQwG"));
		}

		content.onActivate();
		content.setClickTarget(GroupRoomLayer.getInstance(), StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbLEASCBoN"));
		content.openOptionMenu(GameController.mainLayer);
	}

	/**
	 * Item ids match the cases in onOptionMenuPlayer. Item 13 is added only if betX2Flag == 1
	 * at build time. Clicks go back to this object.
	 */
	public OptionMenu createPlayerOptionMenu() {
		OptionMenu action = new OptionMenu(Strings.playerMenuTitle);
		action.addItem(1, Strings.challengeLabel, StringDecoder.getInstance().decode("Fw5DFQwG"),
				2, 8);
		action.addItem(2, Strings.chatText, StringDecoder.getInstance().decode("Fw5DFQwG"),
				1, 8);
		action.addItem(3, Strings.infoText, StringDecoder.getInstance().decode("Fw5DFQwG"),
				3, 8);
		action.addItem(6, Strings.blockText,
				StringDecoder.getInstance().decode("Fw5DFQwG"), 4,
				8);
		action.addItem(9, Strings.betText,
				StringDecoder.getInstance().decode("Fw5DFQwG"), 7,
				8);
		if (GameController.betX2Flag == 1)
			action.addItem(13, Strings.multiBetText,
					StringDecoder.getInstance().decode("Fw5DFQwG"), 7,
					8);
		// Item 12 uses the short addItem form, without the two trailing numbers the other items
		// pass.
		action.addItem(12, Strings.getMoneyText,
				StringDecoder.getInstance().decode("CAxDFQwG"));

		action.setClickTarget(this, StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbNUIFGAsa"));
		return action;
	}

	public static void setMessageBoxInput(BaseLayer l) {
	}

	/**
	 * The invitation is shown only if bit 0x40 is clear, no game is running in GameRunner and the
	 * game type is supported; otherwise it is dropped with no notice.
	 */
	public static void getInvite(BaseLayer l, int id, String inviterName, int money, int gameType, int invite) {
		String gameTitle = GameCatalog.getGameTitle(gameType);

		GameRunner gr = GameRunner.getInstance();
		if ((GameController.userData.flags & 0x40) == 0 && !gr.isRunning()
				&& GameCatalog.isGameSupported(gameType)) {
			// invite == 1 picks the wording in two places. The returned notice of type 4 gets id
			// and gameType attached through setData.
			GameController.showCNotifyMessage(4,Strings.inviteMessage + " " + gameTitle + " " + (invite == 1 ? StringDecoder.getInstance().decode("TyPCjQtCMxwNF0U=") : StringDecoder.getInstance().decode("TyPCjQtCIgYGAEU=")) + " "
					+ StringDecoder.getInstance().decode("BMeR4bqOBg==") + " " + AccountUtils.getDisplayAmount(money, '.') + " " + (invite == 1 ? StringDecoder.getInstance().decode("NRQPHEw=") : StringDecoder.getInstance().decode("JA4EC0w=")), l)
					.setData(new Object[]{id, gameType});
		}
	}

	public static void c_badAccountInform(BaseLayer l, GroupMemberCell pl, String reason) {
		GameController.c_request(l, 100, true, new Object[] { Integer.valueOf(pl.id), reason });
	}

}
