/*
 * Builds a contacts screen: a node sized to a background sprite that holds a scrolling list of
 * member cells, a hidden empty-list label, a side menu and a decorative sprite. Side-menu clicks
 * reach onContextMenuClick, which sends request 27 with contactOffset as the page. setPlayerList
 * rebuilds the cells from FriendEntry records. Picking a cell calls onPlayerItemSelected, which
 * opens a player option menu for that member. getInstance keeps one shared layer until
 * clearInstance drops it.
 */
package big.game.group;

import big.net.handler.data.FriendEntry;
import codec.StringDecoder;
import content.ChatPanel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import java.util.Vector;
import ui.GiftListView;
import ui.ListItem;
import ui.OptionMenu;
import ui.PopupContainer;
import ui.SideMenu;
import utils.Logger;

public class GroupLayer extends CCNode {
	/**
	 * Page index sent with request 27. It starts at 0, "next page" raises it by one, and
	 * setContactOffset can set it directly.
	 */
	private int contactOffset;
	private static GroupLayer instance;
	private SideMenu actionMenu;

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Static, so each new GroupLayer replaces the emptyListLabel every instance refers to.
	 */
	public static CCLabel emptyListLabel;
	private GiftListView playerList;

	/**
	 * Creates the layer on the first call and returns that same object until clearInstance sets it
	 * back to null.
	 */
	public static GroupLayer getInstance() {
		if (instance == null) {
			instance = new GroupLayer();
		}
		return instance;
	}

	public GroupLayer() {
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode(
				"Fw4dEBI+HQ4MMwsJS14KBg=="));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(CGPoint.ccp(0, 0));
		// The node takes the background's size, and the list and label positions below are worked
		// out from it.
		setContentSize(background.getContentSize().width, background.getContentSize().height);

		playerList = new GiftListView(background, 5, 0, 0, 0);
		// Selections are sent to the method of this object named by the decoded string.
		playerList.setItemSelectedTarget(this, StringDecoder.getInstance().decode("CA89CQMYDB0nGAwDNksIBA0cBwU="));
		playerList.setAnchorPoint(CGPoint.ccp(0, 0));
		playerList.setPosition(CGPoint.ccp(GameController.sceneScale * 10, GameController.sceneScale * 10));

		addChild(playerList);

		emptyListLabel = CCLabel.makeLabel(Strings.emptyListText, StringDecoder.getInstance().decode("NQ4PChYORC0BAA0="), 14);
		emptyListLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Centred across the background width at a fixed, unscaled y of 140; for example, width
		// 400 with sceneScale 1.5 gives x = 300.
		emptyListLabel.setPosition(CGPoint.ccp(background.getContentSize().width / 2 * GameController.sceneScale, 140));
		emptyListLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		// Shown only when setPlayerList receives an empty array.
		emptyListLabel.setVisible(false);
		addChild(emptyListLabel);

		actionMenu = new SideMenu();
		// Ids 1, 2 and 5 are the cases that onContextMenuClick handles; any other id goes to its
		// default branch.
		actionMenu.addItem(1, Strings.refreshItem);
		actionMenu.addItem(2, Strings.nextPageItem);
		actionMenu.addItem(5, Strings.panelItem);
		// Z-order 95 keeps the menu above the list and emptyListLabel.
		addChild(actionMenu, 95);
		actionMenu.setClickTarget(this, StringDecoder.getInstance().decode("CA8uCgwVDBcaIQwAEG0ICA0D"));
		actionMenu.onActivate();
		contactOffset = 0;
		
		CCSprite sp = CCSprite.sprite(StringDecoder.getInstance().decode("DgICCz0VBh8xDwYAEU8HFUAYDAY="));
		sp.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		// Anchored at bottom-centre, so the sprite's left edge sits 25 scaled units in; a 40-wide
		// sprite gives x = 45 * sceneScale.
		sp.setPosition(CGPoint.ccp((sp.getContentSize().width/2+25)* GameController.sceneScale, (background.getContentSize().height + 10) * GameController.sceneScale));
		// Only the x axis is scaled, by the ratio of widthScale to baseScale.
		sp.setScaleX(GameController.widthScale / GameController.baseScale);
		
		addChild(sp);
	}

	public void messageBoxInputExecute(String text) {
		Logger.Log(StringDecoder.getInstance().decode("CgQeFgMGDC0BFCAAFVsQJBYNARQdSw=="));
		// Uses the list's current selection; if nothing is selected, the typed text is dropped.
		GroupMemberCell member = (GroupMemberCell) playerList.selectedItem;
		if (member != null) {
			FreeAccountDialog.c_transferMoney(null, member, text,
					GameController.stakeMultiplier);
		}
	}

	public void onContextMenuClick(Object sender) {
		SideMenu menu = (SideMenu) sender;
		// Refresh re-sends the current offset. Next page increments first, so offset 0 becomes a
		// request for 1. Nothing here ever lowers the offset.
		switch (menu.selectedId) {
		case 1:
			GameController.c_request(null, 27, true, new Object[] { Integer.valueOf(contactOffset) });
			break;
		case 2:
			// request the next page of contacts
			contactOffset++;
			GameController.c_request(null, 27, true, new Object[] { Integer.valueOf(contactOffset) });
			break;
		case 5:
			ChatPanel chatPanel = ChatPanel.getInstance();
			// Each click wraps the shared chat panel in a new popup.
			PopupContainer pop = new PopupContainer(
					StringDecoder.getInstance().decode("Fw4dEBI+GxoBAg4fEFc7AwlGEg8O"));
			pop.setPanel(chatPanel);
			pop.setTitle(Strings.panelTitle);
			pop.showPopup(GameController.mainLayer);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Reactivates the list every time the node enters the scene, after the superclass has run.
		playerList.onActivate();
	}

	public void onPlayerItemSelected(Object item) {
		// Non-selected rows have any pending move cancelled before the selection opens a menu.
		for (ListItem li : (Vector<ListItem>) playerList.getListItem()) {
			if (!li.selected) {
				li.cancelMove();
			}
		}

		GroupMemberCell member = (GroupMemberCell) playerList.selectedItem;
		if (member != null) {
			// Clears the other transfer targets, so the selected friend is the only one set.
			GameController.transferAgent = null;
			GameController.transferCaoThu = GameController.transferPhuHo = null;
			GameController.transferFriend = member;
			OptionMenu optionMenu = FreeAccountDialog.getInstance().createPlayerOptionMenu();
			// The menu carries the member as its user data and is updated for that member before
			// it opens.
			optionMenu.setUserData(member);
			FreeAccountDialog.c_updatePlayerOptionMenu(null, optionMenu, member);
			optionMenu.openOptionMenu(GameController.mainLayer);
		}
	}

	public void setContactOffset(int contactOffset) {
		this.contactOffset = contactOffset;
	}

	/**
	 * An empty array clears the list and shows the empty-list emptyListLabel; the array must not be null.
	 */
	public void setPlayerList(FriendEntry[] friendList, boolean isFriend) {
		Vector list = new Vector();
		if(friendList.length > 0){
			for (int i = 0; i < friendList.length; i++) {
				FriendEntry fe = friendList[i];
				list.add(new GroupMemberCell(fe.id, fe.name, fe.state, fe.gameByte,
						fe.position, fe.balance, fe.photoId, fe.emotionText, fe.mood, fe.flags, isFriend));
			}
			// Old cells are removed and cleaned up before the new list is set, and then the list
			// is activated again.
			playerList.removeAllChildren(true);
			playerList.cleanup();
			playerList.setList(list, this);
			playerList.onActivate();
			emptyListLabel.setVisible(false);
		}else{
			// The empty branch clears the list but does not call setList or reactivate it.
			playerList.removeAllChildren(true);
			playerList.cleanup();
			emptyListLabel.setVisible(true);
		}
	}

}
