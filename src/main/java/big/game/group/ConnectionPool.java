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
import network.client.connection.core.NetworkManager;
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

	public void sendPingReq() {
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
			boolean consumed = status == 0 && consume(type, in);
			if (!consumed && message.length() > 0) {
				GameController.showCNotifyMessage(-1, message, GameController.currentScreen);
			}
		} catch (IOException e) {
			Logger.Log("bad message " + type + ": " + e);
		}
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
		default:
			return false;
		}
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
		GameController.loginDelay = in.readShort();
		GameController.noticeCount = in.readByte();
		GameController.dailyCount = in.readByte();
		GameController.unreadCount = in.readByte();
		GameController.queuedCount = in.readByte();
		GameController.rewardCount = in.readByte();
		GameController.tickCount = in.readByte();
		GameController.loginRetryCount = in.readByte();
		if (user.rememberPassword) {
			AccountEntry entry = new AccountEntry();
			entry.account = user.accountName;
			entry.password = user.password;
			entry.loginType = (short) (user.useSystemAccount ? 1 : user.loginType);
			GameController.saveAccount(new AccountEntry[] { entry });
		}
		GameController.saveUserDataStore();
		HubScreen hub = HubScreen.getInstance();
		GameController.getInstance().createTitlePanel(hub);
		GameController.titleButtonsVisible = true;
		GameController.setScreen(hub, 0);
	}
}
