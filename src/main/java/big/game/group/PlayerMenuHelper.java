/*
 * Builds and runs the option menu that opens on another player in a group view.
 * createPlayerOptionMenu adds the item ids, c_updatePlayerOptionMenu shows or hides them from the
 * viewed player's state and flags, the user's own flags and GameController.betX2Flag, and
 * onOptionMenuPlayer or c_playerMenuExecute turns a chosen id into a GameController.c_request, a
 * chat editor, an invite popup or an amount prompt. Static helpers also send requests 100 and 58
 * and show received invitations. Shared state sits in static fields: stakeMultiplier is set before
 * the amount prompt, and GameCatalog.requestedPlayerId before requests 41 and 12. Two more methods
 * list up to eight local accounts or friends in menus whose clicks go to LoginPanel and
 * GroupRoomLayer.
 */
package big.game.group;

import big.net.handler.data.AccountEntry;
import big.net.handler.data.FriendEntry;
import content.ChatPanel;
import codec.StringDecoder;
import games.GameCatalog;
import ui.AccountItem;
import ui.OptionMenu;
import ui.PopupContainer;
import utils.Logger;

public class PlayerMenuHelper
{
    /**
     * Filled on the first getInstance call. The constructor is public, so instances made with new
     * are not stored here.
     */
    private static PlayerMenuHelper instance = null;
    
    public PlayerMenuHelper()
    {
    }
    
    // Reports the player's account.
    public static void c_badAccountInform(BaseLayer baseLayer, GroupMemberCell phuHoData, String reason)
    {
        // Request 100 carries the cell's id and the reason text exactly as given. Neither value is
        // checked first, so an empty reason is sent as it is.
        GameController.c_request(
            baseLayer,
            100, 
            true, 
            new Object[]{Integer.valueOf(phuHoData.id), reason}
        );
    }
    
    public static void c_invitePlayer(BaseLayer baseLayer, GroupMemberCell phuHoData)
    {
        // Only the cell's id is used. The invite popup itself is built by invitePlayerById.
        invitePlayerById(baseLayer, phuHoData.id);
    }
    
    public static void c_invitePlayerById(BaseLayer baseLayer, int opponentId)
    {
        // Same steps as invitePlayerById. A change to one should be made to both.
        InviteTable itable = InviteTable.getInstance();
        itable.setOpponentId(opponentId);
        itable.setTable();
        PopupContainer popup = new PopupContainer();
        popup.setPanel(itable);
        popup.setTitle(Strings.inviteTitle);
        popup.showPopup(GameController.mainLayer);
    }
    
    // Transfers money to the player.
    public static void c_transferMoney(BaseLayer baseLayer, GroupMemberCell phuHoData, String amountText, int stakeMultiplier)
    {
        // Starting at 0 lets a failed parse fall through to the invalid-amount branch without a
        // separate error path.
        int value = 0;
        
        // Without the transfer permission, a warning is shown instead.
        if ((GameController.userData.permissions & 2) <= 0) {
            // Permission bit 2 is tested before the text is parsed. For example, permissions 6 go
            // on to parsing, while permissions 5 get notification code 28 and nothing is sent.
            GameController.showCNotifyMessage(
                28, 
                Strings.noPermission, 
                baseLayer
            );
            return;
        }
        
        try {
            // parseInt rejects decimals such as "12.5", surrounding spaces such as " 12", and
            // anything above 2147483647. Each leaves value at 0, so the invalid-amount message is
            // shown.
            value = Integer.parseInt(amountText);
        } catch (Exception e) {
            // value stays 0 when parsing fails
        }
        
        // Zero and negative amounts are refused here. For example, "-5" parses but shows the
        // message, while "250" sends request 58 with the cell id, 250 and the multiplier.
        if (value <= 0) {
            GameController.showCNotifyMessage(
                -1, 
                Strings.invalidAmount, 
                baseLayer
            );
        } else {
            // The parsed value goes second and the caller's stake multiplier goes third, unchanged.
            GameController.c_request(
                baseLayer,
                58, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id), Integer.valueOf(value), Integer.valueOf(stakeMultiplier)}
            );
        }
    }
    
    public static void c_updatePlayerOptionMenu(BaseLayer baseLayer, OptionMenu optionMenu, GiftcodeItem giftcodeItem)
    {
        // This overload ignores the layer and the GiftcodeItem and changes no item. It only
        // activates the menu.
        optionMenu.onActivate();
    }
    
    // Shows or hides the menu's items by the player's state.
    public static void c_updatePlayerOptionMenu(PlayerSeat playerSeat, OptionMenu optionMenu, GroupMemberCell phuHoData)
    {
        // Matching ids mean the menu is open on the user's own cell. Item 3 is the only item not
        // hidden in that case.
        if (GameController.userData.id == phuHoData.id) { 
            Logger.Log(StringDecoder.getInstance().decode("BD4YFQYAHQo6AxkhFVoNDgAlBw8cDiY8C05d"));
            optionMenu.setVisibled(1, false);
            optionMenu.setVisibled(2, false);
            optionMenu.setVisibled(6, false);
            optionMenu.setVisibled(9, false);
            optionMenu.setVisibled(13, false);
            optionMenu.setVisibled(12, false);
        } else {
            Logger.Log(StringDecoder.getInstance().decode("BD4YFQYAHQo6AxkhFVoNDgAlBw8cDiY8C05e"));
            // Each state range sets items 1, 2 and 12 differently. State 0 hides all three, states
            // up to 4 (including negative ones) show 1 and 2, and state 5 shows 2 and 12. States
            // above 5 leave all three as they were.
            if (phuHoData.state == 0) {
                optionMenu.setVisibled(1, false);
                optionMenu.setVisibled(2, false);
                optionMenu.setVisibled(12, false);
            } else if (phuHoData.state <= 4) {
                optionMenu.setVisibled(12, false);
                optionMenu.setVisibled(1, true);
                optionMenu.setVisibled(2, true);
                // States 1 and 4 keep whatever text item 1 already has. State 2 gets its own text,
                // and every other state up to 4, including 3 and negatives, gets the default text.
                if (phuHoData.state != 1 && phuHoData.state != 4) {
                    if (phuHoData.state == 2) {
                        optionMenu.setItemText(1, Strings.itemTextLevelTwo);
                    } else {
                        optionMenu.setItemText(1, Strings.itemTextDefault);
                    }
                }
            } else if (phuHoData.state == 5) {
                optionMenu.setVisibled(1, false);
                optionMenu.setVisibled(12, true);
                optionMenu.setVisibled(2, true);
            }
            // Logs a fixed text followed by the same bit-2 test that decides item 6 on the next
            // lines.
            Logger.Log(StringDecoder.getInstance().decode("BD4YFQYAHQo6AxkhFVoNDgAlBw8cDiY8C05eVA==")
                + ((phuHoData.flags & 2) == 0));
            // Item 6 is shown only while bit 2 of the player's flags is clear. For example, flags 3
            // hide it and flags 5 show it.
            optionMenu.setVisibled(6, (phuHoData.flags & 2) == 0);
            // This branch only ever shows item 9 and never hides it. With role flag 64 set, item 9
            // is hidden by the block below.
            if ((GameController.userData.flags & 64) == 0) {
                optionMenu.setVisibled(9, true);
            }
            // Any betX2Flag other than 1 leaves item 13 as it was, so it is never hidden from this
            // branch.
            if (GameController.betX2Flag == 1) {
                optionMenu.setVisibled(13, true);
            }
        }
        // This block runs for the player's own menu too. Role flag 64 blocks betting, so both bet
        // items end hidden.
        if ((GameController.userData.flags & 64) > 0) {
            optionMenu.setVisibled(1, false);
            optionMenu.setVisibled(9, false);
            if (GameController.betX2Flag == 1) {
                optionMenu.setVisibled(13, false);
            }
        }
        // Both overloads end with onActivate, which runs after every visibility change here.
        optionMenu.onActivate();
    }

    
    public static PlayerMenuHelper getInstance()
    {
        // Lazy creation on first use, with no locking. After that, every call returns the same
        // object.
        if (instance == null) {
            instance = new PlayerMenuHelper();
        }
        return instance;
    }
    
    // Shows a game invitation that was received.
    public static void getInvite(BaseLayer baseLayer, int id, String inviterName, int amount, int gameId, int mode)
    {
        // The title is looked up before the checks below, so it is fetched even for invitations
        // that are then dropped.
        String gameTitle = GameCatalog.getGameTitle(gameId);
        GameRunner gameRunner = GameRunner.getInstance();
        
        // Shown only without flag 64, with no game running and when the game is supported.
        if ((GameController.userData.flags & 64) == 0 
            && !gameRunner.isRunning() 
            && GameCatalog.isGameSupported(gameId)) {
            
            // Mode 1 picks the first text of each pair, and any other mode, such as 0 or 2, picks
            // the second. The amount is formatted by AccountUtils.getDisplayAmount with '.' passed
            // as its second argument.
            GameController.showCNotifyMessage(
                4,
                Strings.notifyPrefix
                    + " "
                    + gameTitle
                    + " "
                    + (mode == 1 ? 
                        StringDecoder.getInstance().decode("TyPCjQtCMxwNF0U=") : 
                        StringDecoder.getInstance().decode("TyPCjQtCIgYGAEU="))
                    + " "
                    + StringDecoder.getInstance().decode("BMeR4bqOBg==")
                    + " "
                    + AccountUtils.getDisplayAmount(amount, '.')
                    + " "
                    + (mode == 1 ? 
                        StringDecoder.getInstance().decode("NRQPHEw=") : 
                        StringDecoder.getInstance().decode("JA4EC0w=")), 
                baseLayer
            ).setData(new Object[]{
                id, 
                gameId
            });
        }
    }
    
    public static void invitePlayerById(BaseLayer baseLayer, int opponentId)
    {
        // setOpponentId comes before setTable, so the table is set up with this opponent. The
        // popup opens on GameController.mainLayer, not on the layer passed in.
        InviteTable itable = InviteTable.getInstance();
        itable.setOpponentId(opponentId);
        itable.setTable();
        PopupContainer popup = new PopupContainer();
        popup.setPanel(itable);
        popup.setTitle(Strings.inviteTitle);
        popup.showPopup(GameController.mainLayer);
    }
    
    public static void setMessageBoxInput(BaseLayer baseLayer)
    {
    }
    
    // Carries out a player menu action.
    public void c_playerMenuExecute(BaseLayer baseLayer, int action, GroupMemberCell phuHoData)
    {
        // Only actions 1, 2, 6, 9, 12 and 13 are handled. Unlike onOptionMenuPlayer, this method
        // has no cases 3, 4, 5 and 7, and case 6 always sends request 30.
        switch (action)
        {
        case 1:
            // State 1 or 4 opens the invite popup, state 3 sends request 41 and state 2 goes to
            // the else branch below. Any other state does nothing.
            if (phuHoData.state == 1 || phuHoData.state == 4) {
                c_invitePlayer(baseLayer, phuHoData);
            } else if (phuHoData.state != 2) {
                if (phuHoData.state == 3) {
                    if (GameCatalog.isGameSupported(phuHoData.gameId)) {
                    	// requestedPlayerId is set before the request is sent, here to the player's id
                    	// and in the state-2 branch to -1. Keep each assignment ahead of its request.
                    	GameCatalog.requestedPlayerId = phuHoData.id;
                        GameController.c_request(
                            baseLayer, 
                            41, 
                            false, 
                            new Object[]{Integer.valueOf(phuHoData.id), Byte.valueOf(phuHoData.gameId)}
                        );
                    } else {
                        GameController.showCNotifyMessage(
                            -1, 
                            Strings.noGameMessage, 
                            null
                        );
                    }
                }
            } else {
                if (GameCatalog.isGameSupported(phuHoData.gameId)) {
                    if (phuHoData.locked) {
                        // A locked cell asks for input (type 0, code 4) and sends no request yet.
                        // The prompt opens on GameController.currentScreen, which may differ from
                        // the baseLayer passed in.
                        GameController.currentScreen.showMessageInput(
                            0, 
                            Strings.enterAmountLabel + ":", 
                            4
                        );
                    } else {
                        GameCatalog.requestedPlayerId = -1;
                        // Request 12 sends an empty string between the id and the game id.
                        GameController.c_request(
                            baseLayer, 
                            12, 
                            false, 
                            new Object[]{Integer.valueOf(phuHoData.id), "", Byte.valueOf(phuHoData.gameId)}
                        );
                    }
                } else {
                    GameController.showCNotifyMessage(
                        -1, 
                        Strings.noGameMessage, 
                        null
                    );
                }
            }
            break;
            
        case 2:
            GameController.showChatTextEdit(
                baseLayer, 
                phuHoData.id, 
                phuHoData.name, 
                null
            );
            break;
        case 6:
            GameController.c_request(
                baseLayer, 
                30, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id)}
            );
            break;
        case 9:
            // Role flag 64 makes items 9 and 13 do nothing, matching the block in
            // c_updatePlayerOptionMenu that hides them.
            if ((GameController.userData.flags & 64) == 0) {
                // stakeMultiplier is one static field, so whichever of items 9 or 13 was chosen
                // last sets its value: 1 for item 9, 2 for item 13.
                GameController.stakeMultiplier = 1;
                baseLayer.showMessageInput(
                    2, 
                    Strings.amountPrompt, 
                    5
                );
            }
            break;
        case 12:
            GameController.c_request(
                baseLayer, 
                147, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id)}
            );
            break;
        case 13:
            if ((GameController.userData.flags & 64) == 0) {
                GameController.stakeMultiplier = 2;
                baseLayer.showMessageInput(
                    2, 
                    Strings.amountPrompt, 
                    5
                );
            }
            break;
        }
    }
    
    public OptionMenu createPlayerOptionMenu()
    {
        // Item 13 is added only when betX2Flag is 1 at creation time, so later changes to
        // betX2Flag do not add it.
        OptionMenu optionMenu = new OptionMenu(Strings.topMenuTitle);
        // Items are added as 1, 2, 3, 6, 9, optionally 13, and 12. These ids are the ones that
        // c_updatePlayerOptionMenu toggles and the click handlers switch on.
        optionMenu.addItem(
            1, 
            Strings.challengeLabel, 
            StringDecoder.getInstance().decode("Fw5DFQwG"), 
            2, 
            8
        );
        optionMenu.addItem(
            2, 
            Strings.friendItem, 
            StringDecoder.getInstance().decode("Fw5DFQwG"), 
            1, 
            8
        );
        optionMenu.addItem(
            3, 
            Strings.transferItem, 
            StringDecoder.getInstance().decode("Fw5DFQwG"), 
            3, 
            8
        );
        optionMenu.addItem(
            6, 
            Strings.itemSix, 
            StringDecoder.getInstance().decode("Fw5DFQwG"), 
            4, 
            8
        );
        optionMenu.addItem(
            9, 
            Strings.itemNine, 
            StringDecoder.getInstance().decode("Fw5DFQwG"), 
            7, 
            8
        );
        if (GameController.betX2Flag == 1) {
            optionMenu.addItem(
                13, 
                Strings.inviteItem, 
                StringDecoder.getInstance().decode("Fw5DFQwG"), 
                7, 
                8
            );
        }
        // Item 12 uses the shorter addItem form with a different icon, so its extra settings are
        // whatever the three-argument form uses.
        optionMenu.addItem(
            12, 
            Strings.playerItem, 
            StringDecoder.getInstance().decode("CAxDFQwG")
        );
        // Clicks are sent to this instance through the named handler. onOptionMenuPlayer takes the
        // clicked menu and reads selectedId.
        optionMenu.setClickTarget(
            this, 
            StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbNUIFGAsa")
        );
        return optionMenu;
    }
    
    public void onOptionMenuPlayer(Object object)
    {
        // Throws ClassCastException if the clicked object is not an OptionMenu or its user data is
        // not a GroupMemberCell.
        OptionMenu optionMenu = (OptionMenu)object;
        GroupMemberCell phuHoData = (GroupMemberCell)optionMenu.getUserData();
        // The current screen is used as the layer for every case here. This is why case 1's locked
        // branch and the other cases end up on the same screen.
        BaseLayer baseLayer = GameController.currentScreen;
        switch (optionMenu.selectedId)
        {
        // This case follows the same state rules as case 1 of c_playerMenuExecute. A change to one
        // must be copied to the other.
        case 1:
            if (phuHoData.state == 1 || phuHoData.state == 4) {
                c_invitePlayer(baseLayer, phuHoData);
            } else if (phuHoData.state != 2) {
                if (phuHoData.state == 3) {
                    if (GameCatalog.isGameSupported(phuHoData.gameId)) {
                        GameCatalog.requestedPlayerId = phuHoData.id;
                        GameController.c_request(
                            baseLayer, 
                            41, 
                            false, 
                            new Object[]{Integer.valueOf(phuHoData.id), Byte.valueOf(phuHoData.gameId)}
                        );
                    } else {
                        GameController.showCNotifyMessage(
                            -1, 
                            Strings.noGameMessage, 
                            null
                        );
                    }
                }
            } else {
                if (GameCatalog.isGameSupported(phuHoData.gameId)) {
                    if (phuHoData.locked) {
                        GameController.currentScreen.showMessageInput(
                            0, 
                            Strings.enterAmountLabel + ":", 
                            4
                        );
                    } else {
                        GameCatalog.requestedPlayerId = -1;
                        GameController.c_request(
                            baseLayer, 
                            12, 
                            false, 
                            new Object[]{Integer.valueOf(phuHoData.id), "", Byte.valueOf(phuHoData.gameId)}
                        );
                    }
                } else {
                    GameController.showCNotifyMessage(
                        -1, 
                        Strings.noGameMessage, 
                        null
                    );
                }
            }
            break;
        case 2:
            GameController.showChatTextEdit(
                baseLayer, 
                phuHoData.id, 
                phuHoData.name, 
                null
            );
            break;
        // Tab 0 is selected before request 18 is sent.
        case 3:
            UserInfoPanel.getInstance().setActiveTab(0);
            GameController.c_request(
                baseLayer, 
                18, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id)}
            );
            break;
        // Request 117 sends the player's id, -1 and the byte 6.
        case 4:
            GameController.c_request(
                baseLayer, 
                117, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id), Integer.valueOf(-1), Byte.valueOf((byte)6)}
            );
            break;
        case 5:
            // The parent layer and mode 1 are stored in ParentHolder before request 61 is sent, so
            // both are already set when the request leaves.
            ParentHolder.getInstance().setParent(baseLayer);
            ParentHolder.getInstance().mode = 1;
            GameController.c_request(
                baseLayer, 
                61, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id), Integer.valueOf(0), Byte.valueOf((byte)1), Integer.valueOf(-1)}
            );
            break;
        case 6:
            // A ChatPanel screen sends request 31, and any other screen sends request 30, each
            // with the same player id.
            if (baseLayer instanceof ChatPanel) {
                GameController.c_request(
                    baseLayer, 
                    31, 
                    true, 
                    new Object[]{Integer.valueOf(phuHoData.id)}
                );
            } else {
                GameController.c_request(
                    baseLayer, 
                    30, 
                    true, 
                    new Object[]{Integer.valueOf(phuHoData.id)}
                );
            }
            break;
        case 7:
            // The user's own id goes first, followed by the player's id twice.
            GameController.c_request(
                baseLayer, 
                72, 
                true, 
                new Object[]{Integer.valueOf(GameController.userData.id), Integer.valueOf(phuHoData.id), Integer.valueOf(phuHoData.id)}
            );
            break;
        case 9:
            if ((GameController.userData.flags & 64) == 0) {
                GameController.stakeMultiplier = 1;
                baseLayer.showMessageInput(
                    2, 
                    Strings.amountPrompt, 
                    5
                );
            }
            break;
        case 12:
            GameController.c_request(
                baseLayer, 
                147, 
                true, 
                new Object[]{Integer.valueOf(phuHoData.id)}
            );
            break;
        case 13:
            if ((GameController.userData.flags & 64) == 0) {
                GameController.stakeMultiplier = 2;
                baseLayer.showMessageInput(
                    2, 
                    Strings.amountPrompt, 
                    5
                );
            }
            break;
        }
    }
    
    // Shows the accounts stored on this device.
    public void showFreeAccountLocal(BaseLayer baseLayer, AccountEntry[] accounts)
    {
        // The account list menu is 250 wide, the same width used for the friend list below.
        AccountItem accountItem = new AccountItem(Strings.freeAccountTitle);
        accountItem.setOptionMenuWidth(250f);
        StringDecoder.getInstance().decode("BgIOChcPHTAMBQ4YDF5KEQAP");

        // At most eight entries are listed. For example, ten accounts show the first eight. A null
        // array or a null entry throws NullPointerException.
        for (int i = 0; i < accounts.length && i < 8; i++)
        {
            String iconName = "";
            AccountEntry accountEntry = accounts[i];
            // loginType 1 and 0 each get their own icon, and any other value, such as 2 or -1,
            // gets the third.
            if (accountEntry.loginType == 1) {
                iconName = StringDecoder.getInstance().decode("BgIOChcPHTADDQACS14KBg==");
            } else if (accountEntry.loginType == 0) {
                iconName = StringDecoder.getInstance().decode("BgIOChcPHTAMBQ4YDF5KEQAP");
            } else {
                iconName = StringDecoder.getInstance().decode("BgIOChcPHTAIDQoLB0ELCkAYDAY=");
            }
            // Each item's id is the account entry's id, so that id is the one the click handler
            // sees.
            accountItem.addItem(accountEntry.id, accountEntry.account, iconName);
        }
        accountItem.onActivate();
        // The click target is set after onActivate. Selections go to the LoginPanel singleton, not
        // to this helper.
        accountItem.setClickTarget(
            LoginPanel.getInstance(), 
            StringDecoder.getInstance().decode("CA8hCgUIBzgHGAEvBk0LFAAcKw8lRwcd")
        );
        accountItem.openOptionMenu(GameController.mainLayer);
    }
    
    public void showFreePlayersToInvite(BaseLayer baseLayer, FriendEntry[] friendEntries)
    {
        // A new menu is built on every call, so nothing carries over from the last list.
        OptionMenu optionMenu = new OptionMenu(Strings.topMenuTitle);
        optionMenu.setOptionMenuWidth(250f);

        // Like the account list, this stops after eight friends. The order in which entries come
        // is the order in which they are shown.
        for (int i = 0; i < friendEntries.length && i < 8; i++)
        {
            FriendEntry friendEntry = friendEntries[i];
            // The item id is the friend's id, and the label is the name, then " (", the formatted
            // balance and "$)".
            optionMenu.addItem(
                friendEntry.id, 
                friendEntry.name
                    + " ("
                    + AccountUtils.getDisplayAmount(friendEntry.balance, '.')
                    + "$)", 
                StringDecoder.getInstance().decode("CAxDFQwG")
            );
        }
        optionMenu.onActivate();
        // Clicks go to the GroupRoomLayer singleton through its named handler, not to this helper.
        optionMenu.setClickTarget(
            GroupRoomLayer.getInstance(), 
            StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbLEASCBoN")
        );
        // The menu opens on GameController.mainLayer, and the baseLayer passed in is not used.
        optionMenu.openOptionMenu(GameController.mainLayer);
    }
}
