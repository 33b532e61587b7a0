package big.game.group;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import big.net.handler.AccountSession;
import big.net.handler.data.AccountEntry;
import big.net.handler.data.FriendEntry;
import big.net.handler.model.card.CardData;
import big.net.handler.server.model.ServerInfo;
import big.net.handler.shop.model.ItemInfo;
import events.EventItemData;
import events.HotEventItemData;
import network.client.connection.core.NetworkManager;
import org.cocos2d.nodes.CCNode;
import ui.PopupContainer;
import ui.ShopItemData;
import utils.Logger;

/**
 * One connection to the game server. A message is its type, its length and its fields written
 * with DataOutputStream in argument order. Each reply starts with a status byte (0 for success)
 * and a message text; its fields follow and are handed to the code that consumes them, on the UI
 * thread.
 */
public class ConnectionPool implements Runnable {
	public static int activeCount;
	private static final Vector<ConnectionPool> connections = new Vector<ConnectionPool>();

	static final int PING = 2;
	static final int PLAYER_FREE = 3;
	static final int CARD_INPUT = 107;
	static final int TURN_BACK_MAIN_MENU = 188;
	static final int RAW_DATA = -1;
	/** The server's own messages: an event banner, a hot event, the daily reward. */
	static final int EVENT_ITEM = 901;
	static final int HOT_EVENT_ITEM = 902;
	static final int DAILY_REWARD = 903;

	public volatile boolean connected;
	private final Socket socket;
	private final DataOutputStream out;
	private final DataInputStream in;

	public ConnectionPool(String host, int port) throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), GameController.connectTimeout);
		out = new DataOutputStream(socket.getOutputStream());
		in = new DataInputStream(socket.getInputStream());
		connected = true;
		connections.add(this);
		activeCount = connections.size();
		new Thread(this).start();
	}

	public static void closeAllPendingConnection() {
		for (ConnectionPool c : new Vector<ConnectionPool>(connections)) {
			c.closeConnection(-1);
		}
	}

	public void closeConnection(int reason) {
		connected = false;
		try {
			socket.close();
		} catch (IOException e) {
		}
		connections.remove(this);
		activeCount = connections.size();
	}

	public void stop() {
		closeConnection(-1);
	}

	/**
	 * Queues a ping and starts the countdown to the next one again.
	 */
	public void sendPingReq() {
		GameController.pingInterval = 200000;
		queue(PING, null);
	}

	public void setPlayerFreeReq() {
		queue(PLAYER_FREE, null);
	}

	public void sendTurnBackMainMenu() {
		queue(TURN_BACK_MAIN_MENU, null);
	}

	public void sendCardInput(short cardId, String[] values) {
		queue(CARD_INPUT, new Object[] { Short.valueOf(cardId), values });
	}

	/**
	 * Raw bytes that follow the request announcing them (59 for a photo).
	 */
	public void sendData(byte[] data) {
		queue(RAW_DATA, new Object[] { data });
	}

	private static void queue(int type, Object[] args) {
		synchronized (GameController.threadLock) {
			GameController.messageQueue.addElement(new PendingRequest(type, args, null));
		}
		GameController.networkThread.onResume();
	}

	void send(PendingRequest request) throws IOException {
		if (request.type == RAW_DATA) {
			out.write((byte[]) request.args[0]);
			out.flush();
			return;
		}
		Object[] args = request.args;
		if (args == null && (request.type == 1 || request.type == 2048)) {
			PlayerInfo user = GameController.userData;
			args = new Object[] { user.accountName, user.password, Byte.valueOf((byte) user.loginType),
					GameController.getDeviceDescription(), GameController.getDevicePlatform() };
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream fields = new DataOutputStream(bytes);
		if (args != null) {
			for (Object arg : args) {
				write(fields, arg);
			}
		}
		synchronized (out) {
			out.writeInt(request.type);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			out.flush();
		}
		NetworkManager.requestId++;
		GameController.lastRequestId = NetworkManager.requestId;
		Logger.Log("sent " + request.type);
	}

	private static void write(DataOutputStream out, Object arg) throws IOException {
		if (arg instanceof Integer) {
			out.writeInt((Integer) arg);
		} else if (arg instanceof Short) {
			out.writeShort((Short) arg);
		} else if (arg instanceof Byte) {
			out.writeByte((Byte) arg);
		} else if (arg instanceof Boolean) {
			out.writeBoolean((Boolean) arg);
		} else if (arg instanceof Long) {
			out.writeLong((Long) arg);
		} else if (arg instanceof String) {
			out.writeUTF((String) arg);
		} else if (arg instanceof String[]) {
			String[] values = (String[]) arg;
			out.writeByte(values.length);
			for (String value : values) {
				out.writeUTF(value);
			}
		} else {
			out.writeUTF(String.valueOf(arg));
		}
	}

	/**
	 * Reads the server's messages until the connection closes.
	 */
	public void run() {
		Handler ui = new Handler(Looper.getMainLooper());
		try {
			while (connected) {
				final int type = in.readInt();
				final byte[] data = new byte[in.readInt()];
				in.readFully(data);
				ui.post(new Runnable() {
					public void run() {
						processMessage(type, data);
					}
				});
			}
		} catch (IOException e) {
			if (connected) {
				closeConnection(-1);
				ui.post(new Runnable() {
					public void run() {
						GameController.closeConnectionAndReturn();
					}
				});
			}
		}
	}

	static void processMessage(int type, byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			byte status = in.readByte();
			String message = in.readUTF();
			Logger.Log("received " + type + " " + status + " " + message);
			WaitingBox.getInstance().closeWaitingBox();
			if (status != 0 && (type == 1 || type == 2048) && backToLogin(message)) {
				return;
			}
			boolean consumed = status == 0 && consume(type, in);
			if (!consumed && message.length() > 0) {
				GameController.showCNotifyMessage(-1, message, GameController.currentScreen);
			}
		} catch (IOException e) {
			Logger.Log("bad message " + type + ": " + e);
		}
	}

	/**
	 * A refused sign-in or a failed connection on the loading screen leads to the login screen,
	 * where the message shows once that screen is active. Returns false on any other screen.
	 */
	static boolean backToLogin(String message) {
		if (!(GameController.currentScreen instanceof LoadingScene)) {
			return false;
		}
		GameController.lastAlertText = message;
		GameController.closeConnectionAndReturn();
		return true;
	}

	/**
	 * Hands a successful reply's fields to the code that consumes them. Returns false when
	 * nothing consumes this type.
	 */
	static boolean consume(int type, DataInputStream in) throws IOException {
		switch (type) {
		case 1:
		case 2048:
			signedIn(in);
			return true;
		case PING:
			return true;
		case 186:
			roomLobby(in);
			return true;
		case 46:
			help(in);
			return true;
		case 5:
			shopData(in);
			return true;
		case 106:
			cardDescription(in.readUTF());
			return true;
		case 190:
			GameController.userData.coins = in.readInt();
			GameController.userData.diamond = in.readInt();
			ShopPanel.getInstance().updateBalanceLabel();
			return true;
		case 18:
			userInfo(in);
			return true;
		case 137:
			shownUserInfoPanel().setLikeInc(in.readBoolean());
			return true;
		case 135:
			HubScreen.getInstance().showServerList(serverList(in));
			return true;
		case 181:
			GameController.userData.coins = in.readInt();
			GameController.userData.diamond = in.readInt();
			newBalance(GameController.userData.coins);
			// the server's text (the coins given) still shows as a notice
			return false;
		case EVENT_ITEM:
			HubScreen.getInstance().setEventItem(
					new EventItemData(in.readInt(), in.readUTF(), in.readInt(), in.readUTF(), in.readUTF()));
			return true;
		case HOT_EVENT_ITEM:
			HubScreen.getInstance().setHotEventItem(
					new HotEventItemData(in.readInt(), in.readUTF(), in.readUTF(), in.readUTF()));
			return true;
		case DAILY_REWARD:
			int[] rewards = new int[in.readInt()];
			for (int i = 0; i < rewards.length; i++) {
				rewards[i] = in.readInt();
			}
			GameController.getInstance().showDailyReward(rewards, in.readInt());
			return true;
		case 27:
			int page = in.readInt();
			GroupLayer friends = GroupLayer.getInstance();
			friends.setContactOffset(page);
			friends.setPlayerList(friendEntries(in), true);
			showInPopup(friends, Strings.friendsTitle);
			return true;
		case 55:
			FreeAccountDialog.getInstance().showFreePlayersToInvite(GameController.currentScreen, friendEntries(in));
			return true;
		case 56:
			// the inviter's own reply has no fields: its notice shows
			if (in.available() == 0) {
				return false;
			}
			FreeAccountDialog.getInvite(GameController.currentScreen, in.readInt(), in.readUTF(), in.readInt(),
					in.readInt(), in.readByte());
			return true;
		case 58:
		case 184:
			// the new balance; the server's text still shows as a notice
			newBalance(in.readInt());
			return false;
		case 183:
			giftPanel(in);
			return true;
		case 185:
			AgentInfo[] history = new AgentInfo[in.readInt()];
			for (int i = 0; i < history.length; i++) {
				history[i] = new AgentInfo(in.readUTF(), in.readUTF());
			}
			BuyGiftPanel.getInstance().setListHis(history);
			showInPopup(BuyGiftPanel.getInstance(), null);
			return true;
		case 189:
			PlayerSeat.getInstance().setPhuHoList(memberCells(friendEntries(in)));
			showInPopup(PlayerSeat.getInstance(), null);
			return true;
		case 211:
			String period = in.readUTF();
			PlayerSeat.getInstance().setCaoThuList(memberCells(friendEntries(in)), period);
			showInPopup(PlayerSeat.getInstance(), null);
			return true;
		default:
			return false;
		}
	}

	/** The servers to switch to: id, name, address and port of each. */
	private static ServerInfo[] serverList(DataInputStream in) throws IOException {
		ServerInfo[] servers = new ServerInfo[in.readInt()];
		for (int i = 0; i < servers.length; i++) {
			servers[i] = new ServerInfo(in.readInt(), in.readUTF(), in.readUTF(), in.readShort());
		}
		return servers;
	}

	/** A profile's fields in setUserData's order, then its per-game rates; the popup then shows. */
	private static void userInfo(DataInputStream in) throws IOException {
		UserInfoCallback panel = UserInfoPanel.getInstance();
		panel.setUserData(in.readInt(), in.readUTF(), in.readUTF(), in.readInt(), in.readInt(), in.readInt(),
				in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readUTF(), in.readInt(), in.readInt(),
				in.readInt(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readInt(), in.readInt(),
				in.readInt(), in.readInt(), in.readLong());
		GameGroupCell[] rates = new GameGroupCell[in.readByte()];
		for (int i = 0; i < rates.length; i++) {
			rates[i] = new GameGroupCell(in.readInt(), in.readInt(), in.readInt(), in.readByte());
		}
		panel.setUserRates(rates);
		panel.setUserDataFinish();
	}

	/** The newest profile panel in its popup on the main layer; getInstance's when none shows. */
	static UserInfoPanel shownUserInfoPanel() {
		UserInfoPanel shown = null;
		for (CCNode popup : GameController.mainLayer.getChildren()) {
			for (CCNode panel : popup.getChildren()) {
				if (panel instanceof UserInfoPanel) {
					shown = (UserInfoPanel) panel;
				}
			}
		}
		return shown != null ? shown : UserInfoPanel.getInstance();
	}

	/** A game's room lobby: its ruby and xu rooms, its rankings, then its coffer. */
	private static void roomLobby(DataInputStream in) throws IOException {
		Vector[] lists = new Vector[2];
		for (int i = 0; i < 2; i++) {
			lists[i] = new Vector();
			for (int n = in.readInt(); n > 0; n--) {
				lists[i].add(new RoomItem(in.readInt(), in.readUTF()));
			}
		}
		BxhPlayer[] players = new BxhPlayer[in.readInt()];
		for (int i = 0; i < players.length; i++) {
			players[i] = new BxhPlayer(i + 1, in.readUTF(), in.readInt());
		}
		GroupRoomLayer layer = GroupRoomLayer.getInstance();
		layer.setRoomListNew(lists[0], lists[1]);
		layer.setListBxhPlayer(players);
		layer.updateCofferInfo(in.readUTF(), in.readUTF(), in.readInt());
		GameController.setScreen(layer, 1);
	}

	/**
	 * The shop: the balances, the cards, the top-up and SMS cells, the game, coin and in-app
	 * items. The shop then shows in a popup, on the tab chosen before the request.
	 */
	private static void shopData(DataInputStream in) throws IOException {
		GameController.userData.coins = in.readInt();
		GameController.userData.diamond = in.readInt();
		CardData[] cards = new CardData[in.readInt()];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = new CardData(in.readShort(), in.readUTF(), in.readUTF(), in.readUTF(), in.readByte());
		}
		Vector topupItems = topupCells(in, cards);
		Vector smsItems = topupCells(in, cards);
		ShopItemData[] gameItems = new ShopItemData[in.readInt()];
		for (int i = 0; i < gameItems.length; i++) {
			gameItems[i] = new Item(in.readInt());
		}
		CoinItem[] coinItems = new CoinItem[in.readInt()];
		for (int i = 0; i < coinItems.length; i++) {
			coinItems[i] = new CoinItem(in.readInt(), in.readUTF());
		}
		Vector products = new Vector();
		for (int n = in.readInt(); n > 0; n--) {
			products.add(new PurchaseItem(in.readUTF(), in.readByte(), in.readUTF(), in.readUTF(), in.readInt(), in.readInt()));
		}
		ShopPanel shop = ShopPanel.getInstance();
		shop.setShopData(topupItems, smsItems, gameItems, cards, coinItems);
		shop.setShopInappPurchaseData(products);
		shop.updateBalanceLabel();
		if (!shop.isRunning()) {
			PopupContainer popup = new PopupContainer();
			popup.setPanel(shop);
			popup.showPopup(GameController.mainLayer);
		}
	}

	/**
	 * Cells of type 0 (an SMS to a number), 3 (invite friends) or another type titled by its text;
	 * a type 1 cell carries the card of its id.
	 */
	private static Vector topupCells(DataInputStream in, CardData[] cards) throws IOException {
		Vector cells = new Vector();
		for (int n = in.readInt(); n > 0; n--) {
			int type = in.readByte(), id = in.readInt(), price = in.readInt(), count = in.readInt();
			String text = in.readUTF();
			TopupCell cell = type == 0 ? new TopupCell(id, price, count, text)
					: type == 3 ? new TopupCell(id, count) : new TopupCell(id, type, text);
			for (CardData card : cards) {
				if (type == 1 && card.id == id) {
					cell.setUserData(card);
				}
			}
			cells.add(cell);
		}
		return cells;
	}

	/** A card form asked for its description (ShopPanel.topupPending); else a cell's help. */
	private static void cardDescription(String text) {
		if (ShopPanel.topupPending) {
			ShopPanel.topupPending = false;
			ShopPanel.getInstance().addDescriptCard(text);
		} else {
			GameController.showCNotifyMessage(-1, text, GameController.currentScreen);
		}
	}

	/** Players as the server lists them (friends, rankings, players to invite). */
	private static FriendEntry[] friendEntries(DataInputStream in) throws IOException {
		FriendEntry[] entries = new FriendEntry[in.readInt()];
		for (int i = 0; i < entries.length; i++) {
			FriendEntry e = entries[i] = new FriendEntry();
			e.id = in.readInt();
			e.name = in.readUTF();
			e.state = in.readByte();
			e.position = in.readInt();
			e.gameByte = in.readByte();
			e.balance = in.readInt();
			e.photoId = in.readInt();
			e.emotionText = in.readUTF();
			e.mood = in.readByte();
			e.flags = in.readByte();
		}
		return entries;
	}

	/** The rankings' rows: one member row per player, its balance shown. */
	private static Vector memberCells(FriendEntry[] entries) {
		Vector cells = new Vector();
		for (FriendEntry e : entries) {
			cells.add(new GroupMemberCell(e.id, e.name, e.state, e.gameByte, e.position, e.balance, e.photoId,
					e.emotionText, e.mood, e.flags, true));
		}
		return cells;
	}

	/** A game's help: its tabs' names and texts, in the text panel. */
	private static void help(DataInputStream in) throws IOException {
		int tabs = in.readByte();
		String[] names = new String[tabs];
		String[] texts = new String[tabs];
		for (int i = 0; i < tabs; i++) {
			names[i] = in.readUTF();
			texts[i] = in.readUTF();
		}
		TextTabPanel panel = TextTabPanel.getInstance();
		panel.setText(tabs, names, texts);
		showInPopup(panel, Strings.menuHelp);
	}

	/** Shows panel in a popup on the main layer, unless it already shows. */
	private static void showInPopup(CCNode panel, String title) {
		if (!panel.isRunning()) {
			PopupContainer popup = new PopupContainer();
			popup.setPanel(panel);
			if (title != null) {
				popup.setTitle(title);
			}
			popup.showPopup(GameController.mainLayer);
		}
	}

	/** The user's coins after a transfer or a purchase, shown on the current screen. */
	private static void newBalance(int coins) {
		GameController.userData.coins = coins;
		if (GameController.currentScreen instanceof HubScreen) {
			((HubScreen) GameController.currentScreen).updateBalanceLabel();
		} else if (GameController.currentScreen instanceof GroupRoomLayer) {
			((GroupRoomLayer) GameController.currentScreen).updateBalanceLabel();
		}
	}

	/**
	 * The gift-code panel: its agents, the code on sale, the two tab titles, the gift types and
	 * denominations, and the fee in percent of the price. The total shows for the first
	 * denomination.
	 */
	private static void giftPanel(DataInputStream in) throws IOException {
		ShopItemData[] agents = new ShopItemData[in.readInt()];
		for (int i = 0; i < agents.length; i++) {
			agents[i] = new GiftcodeItem(in.readInt(), in.readUTF());
		}
		ItemInfo code = new ItemInfo(in.readUTF(), in.readUTF());
		BuyGiftPanel panel = BuyGiftPanel.getInstance();
		panel.setShopData(agents, code, in.readUTF(), in.readUTF());
		panel.setListType(in.readUTF());
		panel.setListDenom(in.readUTF());
		GameController.giftCodeRate = in.readInt();
		panel.setTongPhi("" + GameController.giftCodeDenom * GameController.giftCodeQuantity * GameController.giftCodeRate / 100);
		panel.addDescriptCard(code);
		showInPopup(panel, null);
	}

	private static void signedIn(DataInputStream in) throws IOException {
		PlayerInfo user = GameController.userData;
		user.id = in.readInt();
		user.nickname = in.readUTF();
		user.coins = in.readInt();
		user.diamond = in.readInt();
		user.avatarId = in.readInt();
		user.flags = in.readInt();
		user.permissions = in.readInt();
		AccountSession.sessionId = in.readInt();
		GameController.inboxCount = in.readShort();
		GameController.miniGameFlag = in.readByte();
		GameController.rankButtonFlag = in.readByte();
		GameController.agentTabFlag = in.readByte();
		GameController.giftCodeTabFlag = in.readByte();
		GameController.coinTabFlag = in.readByte();
		GameController.hotEventFlag = in.readByte();
		GameController.giftButtonFlag = in.readByte();
		// the lobby's games, which the hub's list and the rankings' game picker list
		GameController.gameIds = new int[in.readByte()];
		for (int i = 0; i < GameController.gameIds.length; i++) {
			GameController.gameIds[i] = in.readInt();
		}
		if (user.rememberPassword) {
			AccountEntry entry = new AccountEntry();
			entry.account = user.accountName;
			entry.password = user.password;
			entry.loginType = user.useSystemAccount ? 1 : user.socialLogin ? 2 : 0;
			GameController.saveAccount(new AccountEntry[] { entry });
		}
		GameController.saveUserDataStore();
		HubScreen hub = HubScreen.getInstance();
		GameController.getInstance().createTitlePanel(hub);
		GameController.titleButtonsVisible = true;
		GameController.setScreen(hub, 0);
	}
}
