/*
 * Builds the player pop-up menu and carries out its invite, challenge, chat, bet and transfer
 * actions for the group screens. createPlayerOptionMenu adds items with fixed ids,
 * c_updatePlayerOptionMenu shows or hides them for the chosen target, and onOptionMenuPlayer or
 * c_playerMenuExecute turns the selected id into a GameController.c_request call, a prompt or a
 * popup. Most choices read shared static state in GameController: the current screen, the user's
 * flags and permissions, betX2Flag and stakeMultiplier. The bet items only store stakeMultiplier
 * and open an amount prompt, while c_transferMoney checks amount text and sends request 58 with
 * the multiplier it is given.
 */
package big.game.group;

import big.net.handler.data.AccountEntry;
import big.net.handler.data.FriendEntry;
import codec.StringDecoder;
import games.GameCatalog;
import org.cocos2d.nodes.CCNode;
import ui.AccountItem;
import ui.OptionMenu;
import ui.PopupContainer;
import utils.Logger;

public class FreeAccountDialog
{
	/**
	 * Set on the first getInstance call; the public constructor can still make other instances.
	 */
	private static FreeAccountDialog instance = null;	
    
    public FreeAccountDialog()
    {

    }
    
    public static FreeAccountDialog getInstance()
    {
        // The first call creates the instance and later calls return that same one.
        if (instance == null)
        {
			instance = new FreeAccountDialog();
        }
        return instance;
    }
        
    /**
     * Item ids here must match the cases in onOptionMenuPlayer, which receives the click through
     * setClickTarget. Item 13 exists only when betX2Flag is exactly 1.
     */
    public OptionMenu createPlayerOptionMenu()
    {
        OptionMenu playerOptionMenu = new OptionMenu(Strings.playerMenuTitle);
        playerOptionMenu.addItem(1, Strings.challengeLabel, StringDecoder.getInstance().decode("Fw5DFQwG"), 2, 8);
        playerOptionMenu.addItem(2, Strings.chatLabel, StringDecoder.getInstance().decode("Fw5DFQwG"), 1, 8);
        playerOptionMenu.addItem(3, Strings.viewInfoLabel, StringDecoder.getInstance().decode("Fw5DFQwG"), 3, 8);

		// Item 6 changes meaning with the screen. This matches case 6 of onOptionMenuPlayer, which
		// sends request 30 in a GroupRoomLayer and 31 elsewhere.
		if (GameController.currentScreen instanceof GroupRoomLayer)
			playerOptionMenu.addItem(6, Strings.sendCardLabel, StringDecoder.getInstance().decode("Fw5DFQwG"), 4, 8);
		else
			playerOptionMenu.addItem(6, Strings.payThroughLabel, StringDecoder.getInstance().decode("DgwMAgc+CwMBC1taS14KBg=="), 1, 10);
            
        playerOptionMenu.addItem(9, Strings.betX1Label, StringDecoder.getInstance().decode("Fw5DFQwG"), 7, 8);
        
        if(GameController.betX2Flag==1)
        {
        	playerOptionMenu.addItem(13, Strings.betX2Label, StringDecoder.getInstance().decode("Fw5DFQwG"), 7, 8);
        }

        // Ranking uses the shorter addItem overload, without the two trailing ints the other items
        // pass.
        playerOptionMenu.addItem(12, Strings.rankingLabel, StringDecoder.getInstance().decode("CAxDFQwG"));

        // Registers this object as the click target, so the instance that built the menu receives
        // its clicks.
        playerOptionMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbNUIFGAsa"));
        
        return playerOptionMenu;
    }
    
    /**
     * Lists up to eight invitable players, with each player's id as the item id. Clicks go to the
     * GroupRoomLayer singleton, and the menu opens on GameController.mainLayer rather than on the
     * given layer.
     */
    public void showFreePlayersToInvite(BaseLayer layer, FriendEntry[] playerEntrys)
    {        	
        OptionMenu playerOptionMenu = new OptionMenu(Strings.playerMenuTitle);
        playerOptionMenu.setOptionMenuWidth(250f);
            
		// The i < 8 bound caps the rows: with 10 entries, indexes 0 to 7 are shown and 8 and 9 are
		// dropped.
		for (int i = 0; i < playerEntrys.length && i < 8; i++)
		{
			FriendEntry playerEntry = playerEntrys[i];
			// The label is the name, a space, then the balance formatted with '.' and followed by
			// $, all inside parentheses.
			playerOptionMenu.addItem( playerEntry.id, 
				(playerEntry.name + " (" + AccountUtils.getDisplayAmount(playerEntry.balance, '.') + "$)"),
				StringDecoder.getInstance().decode("CAxDFQwG")
				);
		}
            
        // onActivate runs before the click target is set and the menu opened, the same order
        // showFreeAccountLocal uses.
        playerOptionMenu.onActivate();
        playerOptionMenu.setClickTarget(GroupRoomLayer.getInstance(), StringDecoder.getInstance().decode("CA8iFRYIBgEjCQcbLEASCBoN"));
        playerOptionMenu.openOptionMenu(GameController.mainLayer);
    }
    
    /**
     * Lists up to eight saved accounts for the login panel, and LoginPanel's singleton receives
     * the selection.
     */
    public void showFreeAccountLocal(BaseLayer layer, AccountEntry[] accountEntrys)
    {
        AccountItem accountMenu = new AccountItem(Strings.freeAccountMenuTitle);
        accountMenu.setOptionMenuWidth(250f);
            
        StringDecoder.getInstance().decode("BgIOChcPHTAMBQ4YDF5KEQAP");
		for (int i = 0; i < accountEntrys.length && i < 8; i++)
		{
			AccountEntry accountEntry = accountEntrys[i];
            // loginType 0 and 1 each get their own icon, and every other value, negatives
            // included, gets the third.
            String iconName = accountEntry.loginType == 0 ? StringDecoder.getInstance().decode("BgIOChcPHTAMBQ4YDF5KEQAP"):
						    	accountEntry.loginType == 1 ? StringDecoder.getInstance().decode("BgIOChcPHTADDQACS14KBg=="):
						    	StringDecoder.getInstance().decode("BgIOChcPHTAIDQoLB0ELCkAYDAY=");
			accountMenu.addItem( accountEntry.id, 
				accountEntry.account,
				iconName
				);
				
		}
            
        accountMenu.onActivate();
        accountMenu.setClickTarget(LoginPanel.getInstance(), StringDecoder.getInstance().decode("CA8hCgUIBzgHGAEvBk0LFAAcKw8lRwcd"));
        accountMenu.openOptionMenu(GameController.mainLayer);

    }
    
    public static void setMessageBoxInput(BaseLayer layer)
    {
    }
    
    /**
     * Sends request 100 with the member's id and the reason text.
     */
    public static void c_badAccountInform(BaseLayer layer, GroupMemberCell pd, String reason)
    {
        GameController.c_request(layer, 100, true, new Object[] {pd.id, reason});
    }
    
    /**
     * Puts the opponent id on the shared InviteTable singleton, calls setTable, then shows that
     * table in a new popup on mainLayer.
     */
    public static void c_invitePlayerById(BaseLayer layer, int pid)
    {
        InviteTable inviteTable = InviteTable.getInstance();
        inviteTable.setOpponentId(pid);
        inviteTable.setTable();
        
        PopupContainer popupLayer = new PopupContainer();
        popupLayer.setPanel(inviteTable);
        popupLayer.setTitle(Strings.inviteTitle);
        popupLayer.showPopup(GameController.mainLayer);
    }
    
    /**
     * Behaves the same as c_invitePlayerById. c_invitePlayer goes through this one.
     */
    public static void invitePlayerById(BaseLayer layer, int pid)
    {
        InviteTable inviteTable = InviteTable.getInstance();
        inviteTable.setOpponentId(pid);
        inviteTable.setTable();
        
        PopupContainer popupLayer = new PopupContainer();
        popupLayer.setPanel(inviteTable);
        popupLayer.setTitle(Strings.inviteTitle);
        popupLayer.showPopup(GameController.mainLayer);
    }
    
    /**
     * Invites by the member's id alone; the member's state is not checked here.
     */
    public static void c_invitePlayer(BaseLayer layer, GroupMemberCell pd)
    {
        invitePlayerById(layer, pd.id);
    }
    
    /**
     * Shows an invite notice only when flag bit 0x40 is clear and the game is supported, and
     * otherwise only logs. inviteType 1 picks one pair of text fragments and any other value picks
     * the other pair.
     */
    public static void getInvite(BaseLayer layer, int inviterId, String inviterName, int betAmount, int gameId, int inviteType)
    {
        Logger.Log(StringDecoder.getInstance().decode("AAQZLAwXABsLTFk="));
        String gameTitle = GameCatalog.getGameTitle(gameId);
        
        // Bit 0x40 of the user's flags blocks incoming invites; the same bit hides challenge and
        // bet items in c_updatePlayerOptionMenu.
        if ((GameController.userData.flags & 0x40) == 0)
        {
            Logger.Log(StringDecoder.getInstance().decode("AAQZLAwXABsLTFs="));
            
            if (GameCatalog.isGameSupported(gameId))
            {
                // Notice type 4 carries the inviter id and game id through setData, so whatever
                // handles the notice can read them.
                GameController.showCNotifyMessage(4,
                    Strings.inviteMessagePrefix + " " + gameTitle + " "
                        + (inviteType == 1 ? StringDecoder.getInstance().decode("TyPCjQtCMxwNF0U=")
                            : StringDecoder.getInstance().decode("TyPCjQtCIgYGAEU=")) + " "
                        + StringDecoder.getInstance().decode("BMeR4bqOBg==") + " "
                        + AccountUtils.getDisplayAmount(betAmount, '.') + " "
                        + (inviteType == 1 ? StringDecoder.getInstance().decode("NRQPHEw=")
                            : StringDecoder.getInstance().decode("JA4EC0w=")),
                    layer).setData(new Object[] {inviterId, gameId});
            }
        }
    }
    
    /**
     * Runs a player-menu action without a menu object. It handles ids 1, 2, 6, 9, 12 and 13 and
     * ignores any other id. Here id 6 always sends request 30, whatever the screen.
     */
    public void c_playerMenuExecute(BaseLayer layer, int itemId,GroupMemberCell pd)
    {
        switch (itemId)
        {
            case 1:
                // States 1 and 4 invite, state 2 joins the target's game, and state 3 sends
                // request 41; any other state does nothing.
                if (pd.state == 1 || pd.state == 4)
                {
                    c_invitePlayer(layer, pd);
                }
                else if (pd.state == 2)
                {
                	if (GameCatalog.isGameSupported(pd.gameId))
                	{                                  	
                    	// A locked table asks for its password instead of sending request 12.
                    	if (!pd.locked)
                    	{   
	                    	// requestedPlayerId is cleared to -1 for a join, but set to the
	                    	// target's id in the state 3 branch.
	                    	GameCatalog.requestedPlayerId = -1;
							GameController.c_request(layer, 12, false,
								new Object[] {pd.id, "", pd.gameId});
						}
						else
						{
							// The prompt opens on GameController.currentScreen, not on the layer
							// passed in.
							GameController.currentScreen.showMessageInput(0, Strings.waitingForOpponent + ":", 4);
						}
					}
					else
					{
						GameController.showCNotifyMessage(-1, Strings.gameNotSupportedMessage, null);
					}
				}
                else if (pd.state == 3)
				{
                    if (GameCatalog.isGameSupported(pd.gameId))
                	{                                  	
						GameCatalog.requestedPlayerId = pd.id;
						GameController.c_request(layer, 41, false, new Object[] {pd.id, pd.gameId});
					}
					else
					{
						GameController.showCNotifyMessage(-1, Strings.gameNotSupportedMessage, null);
					}
				}
                
                break;
                
            case 2:
                
                GameController.showChatTextEdit(layer, pd.id, pd.name, null);
                break;
                
            case 12:
                GameController.c_request(layer, 147, true,
                    new Object[]{pd.id});
                break;
                
            case 6:
                
				GameController.c_request(layer, 30, true, new Object[] {pd.id});
                break;
            
            case 9:
                
				// While bit 0x40 is set, the bet item does nothing. Otherwise the multiplier is
				// stored in shared GameController state before the amount prompt opens; case 13
				// stores 2 instead of 1.
				if((GameController.userData.flags & 0x40) == 0)
				{   
					GameController.stakeMultiplier = 1;
					layer.showMessageInput(2, Strings.betAmountPrompt, 5);
				}
								
                break;
                
            case 13:
                
				if((GameController.userData.flags & 0x40) == 0)
				{   
					GameController.stakeMultiplier = 2;
					layer.showMessageInput(2, Strings.betAmountPrompt, 5);
				}
                
                break;
        }
    }
    
    /**
     * Requires bit 2 of permissions. Text that is not a whole number, is out of int range, or
     * is zero or negative shows the invalid-amount message. For example, "500" sends 500, while
     * "abc", "-5" or "3000000000" do not.
     */
    public static void c_transferMoney(BaseLayer layer, GroupMemberCell pd, String amountText, int stakeMultiplier)
    {
        Logger.Log(StringDecoder.getInstance().decode("BD4ZFwMPGgkLHiQBC0sd"));
        
        // Tests the permission bit with value 2; without it, notice type 28 is shown and nothing
        // is sent.
        if ((GameController.userData.permissions & 2) > 0)
        {
            int transrAmt = 0;

            try
            {
                transrAmt = Integer.parseInt(amountText);
            }
            catch (NumberFormatException e)
            {
                // Invalid input leaves the amount at 0
            }
            
            if (transrAmt <= 0)
            {
                GameController.showCNotifyMessage(-1, Strings.invalidAmountMessage, layer);
            }
            else
            {
                // Request 58 carries the member id, the parsed amount and the stakeMultiplier
                // argument, not GameController.stakeMultiplier.
                GameController.c_request(layer, 58, true, new Object[] {pd.id, transrAmt, stakeMultiplier});
            }
        }
        else
        {
            GameController.showCNotifyMessage(28, Strings.transferNotAllowedMessage, layer);
        }
    }
    
    /**
     * The same checks for a transfer to an agent of the gift-code panel.
     */
    public static void c_transferMoney(BaseLayer layer, GiftcodeItem agent, String amountText, int stakeMultiplier)
    {
        // The agent is turned into a member cell first, and only its id and name are copied.
        c_transferMoney(layer, agentCell(agent), amountText, stakeMultiplier);
    }
    
    /** The agent as the menus read a player: its id and name. */
    static GroupMemberCell agentCell(GiftcodeItem agent)
    {
        GroupMemberCell pd = new GroupMemberCell();
        pd.id = agent.id;
        pd.name = agent.name;
        return pd;
    }
    
	/**
	 * sender must be an OptionMenu whose user data is a GroupMemberCell or an agent's GiftcodeItem,
	 * or the casts throw. Actions run against the current screen, not against the menu's layer.
	 */
	public void onOptionMenuPlayer(Object sender)
	{
        OptionMenu playerOptionMenu = (OptionMenu) sender;
        Object data = playerOptionMenu.getUserData();
        // A GiftcodeItem goes through agentCell, so only id and name are set on the cell; any
        // other data is cast straight to GroupMemberCell.
        GroupMemberCell pd = data instanceof GiftcodeItem ? agentCell((GiftcodeItem) data) : (GroupMemberCell) data;
        BaseLayer layer = GameController.currentScreen;
        
        switch (playerOptionMenu.selectedId)
        {
        	// Same state branching as case 1 of c_playerMenuExecute: states 1 and 4 invite, state
        	// 2 joins, state 3 sends request 41.
        	case 1:

                if (pd.state == 1 || pd.state == 4)
                {
                    c_invitePlayer(layer, pd);
                }
                else if (pd.state == 2)
                {
                    if (GameCatalog.isGameSupported(pd.gameId))
                	{
                    	if (!pd.locked)
                    	{                                   	
	                    	GameCatalog.requestedPlayerId = -1;
							GameController.c_request(layer, 12, false,
								new Object[] {pd.id, "", pd.gameId});
						}
						else
						{
							GameController.currentScreen.showMessageInput(0, Strings.waitingForOpponent + ":", 4);
						}
					}
					else
					{
						GameController.showCNotifyMessage(-1, Strings.gameNotSupportedMessage, null);
					}
				}
                else if (pd.state == 3)
				{
                    if (GameCatalog.isGameSupported(pd.gameId))
                	{                              	
						GameCatalog.requestedPlayerId = pd.id;
						GameController.c_request(layer, 41, false, new Object[] {pd.id, pd.gameId});
					}
					else
					{
						GameController.showCNotifyMessage(-1, Strings.gameNotSupportedMessage, null);
					}
				}                
                
        		break;
        		
        	case 2:
        		
        		GameController.showChatTextEdit(layer, pd.id, pd.name, null);
        		break;
        	
        	case 3:

                // Tab 0 of the info panel is chosen before request 18 asks for the player's data.
                UserInfoPanel.getInstance().setActiveTab(0);
                GameController.c_request(layer, 18, true,
                    new Object[]{pd.id});
        	
        		break;
        	
        	case 4:   
        		GameController.c_request(layer, 117, true,
                        new Object[]{pd.id, -1, (byte) 6});
        	
        		break;
        		
        	case 5:    

                // The current screen is recorded as the parent, with mode 1, before request 61
                // goes out.
                ParentHolder.getInstance().setParent(layer);
				ParentHolder.getInstance().mode = 1;
                GameController.c_request(layer, 61, true,
                    new Object[]{pd.id, 0, (byte) 1, -1});           	
             
        		break;
        		
        	case 6:

                if (layer instanceof GroupRoomLayer)
                {
					GameController.c_request(layer, 30, true, new Object[] {pd.id});
                }
                else
                {
					GameController.c_request(layer, 31, true, new Object[] {pd.id});
                }
        	
        		break;
        		        		
        	case 7:

                // Request 72 sends the user's own id followed by the target's id twice.
                GameController.c_request(layer, 72, true,
                    new Object[]{GameController.userData.id, pd.id, pd.id});
        	                   
        		break;
        		        		
        	case 9:

				if((GameController.userData.flags & 0x40) == 0)
				{    
					GameController.stakeMultiplier = 1;
					layer.showMessageInput(2, Strings.betAmountPrompt, 5);
				}
            
        		break;
        		
        	case 12:
        		GameController.c_request(layer, 147, true,
                    new Object[]{pd.id});
        		break;
        		        		
            case 13:
                
				if((GameController.userData.flags & 0x40) == 0)
				{   
					GameController.stakeMultiplier = 2;
					layer.showMessageInput(2, Strings.betAmountPrompt, 5);
				}
                
                break; 
            	
        }
    }
	
	/**
	 * Sets item visibility and the text of item 1 for one member. For yourself, items 1, 2, 6, 9,
	 * 13 and 12 are hidden, but item 3 stays. For others, the member's state decides items 1, 2
	 * and 12, the member's flags decide item 6, and your own flags and betX2Flag decide the bet
	 * items. Bit 0x40 on your account is checked last, so it hides challenge and bets whatever
	 * came before. onActivate then applies the changes.
	 */
	public static void c_updatePlayerOptionMenu(CCNode layer, OptionMenu playerOptionMenu, GroupMemberCell pdata)
    {
        boolean pdataIsYou = (GameController.userData.id == pdata.id);

        if (pdataIsYou)
        {
            playerOptionMenu.setVisibled(1, false);//Thach dau/ Nhan loi thach dau
            playerOptionMenu.setVisibled(2, false);//Chat voi may
            playerOptionMenu.setVisibled(6, false);//Gui the cao
            playerOptionMenu.setVisibled(9, false);//Cuoc x1
            playerOptionMenu.setVisibled(13, false);//Cuoc x2
            playerOptionMenu.setVisibled(12, false);//Xem bang xep hang
        }
        else
        {
            if (pdata.state == 0)
            {
                playerOptionMenu.setVisibled(1, false);//Thach dau/ Nhan loi thach dau
                playerOptionMenu.setVisibled(2, false);//Chat voi may
                playerOptionMenu.setVisibled(12, false);//Xem bang xep hang
            }
            else if (pdata.state <= 4)
            {
                playerOptionMenu.setVisibled(12, false);//Xem bang xep hang
                playerOptionMenu.setVisibled(1, true);//Thach dau/ Nhan loi thach dau
                playerOptionMenu.setVisibled(2, true);//Chat voi may

                if (pdata.state == 1 || pdata.state == 4)
                {
                    playerOptionMenu.setItemText(1, Strings.challengeLabel);
                }
                else if (pdata.state == 2)
                {
                    playerOptionMenu.setItemText(1, Strings.acceptChallengeLabel);
                }
                else
                {
                    playerOptionMenu.setItemText(1, Strings.requestChallengeLabel);
                }
            }
            else if (pdata.state == 5)
            {
                playerOptionMenu.setVisibled(1, false);//Thach dau/ Nhan loi thach dau
                playerOptionMenu.setVisibled(12, true);//Xem bang xep hang
                playerOptionMenu.setVisibled(2, true);//Chat voi may
            }

            // Shown only when bit value 2 of the member's flags is clear: flags 3 hides item 6,
            // and flags 4 shows it.
            playerOptionMenu.setVisibled(6, (pdata.flags & 2) == 0);//Gui the cao
            // This only ever shows item 9; hiding it for bit 0x40 is done in the final block.
            if((GameController.userData.flags & 0x40) == 0)
			{   
				playerOptionMenu.setVisibled(9, true);//Cuoc x1
            }
            
            if(GameController.betX2Flag==1)
            {
            	playerOptionMenu.setVisibled(13, true);//Cuoc x2
            }
        }
        
        if((GameController.userData.flags & 0x40) > 0)
		{
        	playerOptionMenu.setVisibled(1, false);//Thach dau/ Nhan loi thach dau
        	playerOptionMenu.setVisibled(9, false);//Cuoc x1
        	if(GameController.betX2Flag==1)
             {
             	playerOptionMenu.setVisibled(13, false);//Cuoc x2
             }
		}
        
        playerOptionMenu.onActivate();
    }

	/**
	 * For an agent, all items are hidden first and then chat and item 6 are shown. The bet items
	 * follow bit 0x40 and betX2Flag, and challenge and ranking stay hidden. Hiding everything
	 * first means no visibility from an earlier call survives.
	 */
	public static void c_updatePlayerOptionMenu(BaseLayer layer, OptionMenu playerOptionMenu, GiftcodeItem giftcodeItem)
    {
        playerOptionMenu.setVisibled(1, false);//Thach dau/ Nhan loi thach dau
        playerOptionMenu.setVisibled(2, false);//Chat voi may
        playerOptionMenu.setVisibled(6, false);//Gui the cao
        playerOptionMenu.setVisibled(9, false);//Cuoc x1
        playerOptionMenu.setVisibled(13, false);//Cuoc x2
        playerOptionMenu.setVisibled(12, false);//Xem bang xep hang
        playerOptionMenu.setVisibled(2, true);//Chat voi may
        playerOptionMenu.setVisibled(6, true);//Gui the cao
        if((GameController.userData.flags & 0x40) == 0)
		{   
			playerOptionMenu.setVisibled(9, true);//Cuoc x1
        }
        
        // Unlike the member version, item 13 is shown whenever betX2Flag is 1, even with bit 0x40
        // set.
        if(GameController.betX2Flag==1)
        {
        	playerOptionMenu.setVisibled(13, true);//Cuoc x2
        }
        
        playerOptionMenu.setVisibled(1, false);//Thach dau/ Nhan loi thach dau
        
        playerOptionMenu.onActivate();
    }

}
