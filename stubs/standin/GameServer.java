package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the game's server: a small program on loopback that answers each request type the
 * client sends, from what clients told it (accounts registered, sign-ins, balances, friends,
 * chat), kept in memory. A message is its type, its length and its fields; a reply's fields start
 * with a status byte (0 for success) and a message text.
 */
public class GameServer implements Runnable {
	public static final int PORT = 23456;

	/** An account the server keeps. */
	public static class Account {
		public int id;
		public String name;
		public String password;
		public String nickname;
		public int coins = 10000;
		public int diamond;
		public int avatarId;
		public int flags;
		public int permissions = 3;
		public int[] counts = new int[8];
		public final List<Integer> friends = new ArrayList<Integer>();
		public Client client;
		/** The game whose room lobby it is in (-1: none), its mode there and its room. */
		public int game = -1;
		public int mode = 1;
		public Room room;
	}

	/** A room of a game's lobby, in ruby (mode 1) or xu (mode 2), with the accounts in it. */
	public static class Room {
		public int id;
		public String name;
		public int mode;
		public final List<Account> players = new ArrayList<Account>();
	}

	/** Each game's rooms, made when the game's lobby is first asked for; its coffer; its help. */
	public final Map<Integer, List<Room>> rooms = new LinkedHashMap<Integer, List<Room>>();
	public final Map<Integer, Integer> coffers = new LinkedHashMap<Integer, Integer>();
	/** Each game's help: the names and texts of its tabs, in turn. */
	public final Map<Integer, String[]> helps = new LinkedHashMap<Integer, String[]>();

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final List<String> chat = new ArrayList<String>();
	public final ShopDesk shop = new ShopDesk(this);
	public final HubDesk hub = new HubDesk(this);
	public final ProfileDesk profiles = new ProfileDesk(this);
	public final PlayerDesk players = new PlayerDesk(this);
	public final GiftDesk gifts = new GiftDesk(this);
	/** The lobby's games, told to each account at sign-in. */
	public int[] games = { 1, 2, 3, 4, 5, 6, 7, 8 };
	/** Every request handled, as its type, in arrival order. */
	public final List<Integer> received = new java.util.Vector<Integer>();
	/** The fields the last request of each type carried. */
	public final Map<Integer, byte[]> lastData = new LinkedHashMap<Integer, byte[]>();
	private final ServerSocket socket;
	private int nextId = 1000;
	private int nextSession = 1;

	public GameServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		socket.setReuseAddress(true);
	}

	public static void main(String[] args) throws IOException {
		new Thread(new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT)).start();
	}

	public GameServer start() {
		Thread t = new Thread(this, "game-server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public synchronized Account register(String name, String password) {
		Account a = new Account();
		a.id = nextId++;
		a.name = name;
		a.password = password;
		a.nickname = name;
		accounts.put(name, a);
		return a;
	}

	public synchronized Account byId(int id) {
		for (Account a : accounts.values()) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				Thread t = new Thread(new Client(s), "game-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** A reply being written: status 0 and an empty text unless made otherwise. */
	public static class Reply {
		final int type;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		public final DataOutputStream out = new DataOutputStream(bytes);

		Reply(int type, int status, String message) throws IOException {
			this.type = type;
			out.writeByte(status);
			out.writeUTF(message);
		}
	}

	/** One connected client. */
	public class Client implements Runnable {
		final Socket s;
		DataOutputStream out;
		public Account account;

		Client(Socket s) {
			this.s = s;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				while (true) {
					int type = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					synchronized (GameServer.this) {
						lastData.put(type, data);
						handle(this, type, new DataInputStream(new ByteArrayInputStream(data)), in);
						received.add(type);
					}
				}
			} catch (IOException e) {
				if (account != null && account.client == this) {
					account.client = null;
				}
			}
		}

		public void send(Reply r) throws IOException {
			synchronized (out) {
				out.writeInt(r.type);
				out.writeInt(r.bytes.size());
				r.bytes.writeTo(out);
				out.flush();
			}
		}
	}

	public Reply ok(int type) throws IOException {
		return new Reply(type, 0, "");
	}

	public Reply notice(int type, String message) throws IOException {
		return new Reply(type, 0, message);
	}

	public Reply refuse(int type, String message) throws IOException {
		return new Reply(type, 1, message);
	}

	/**
	 * Sends a message of the server's own to a signed-in account; false when it is not connected.
	 */
	public synchronized boolean push(String name, Reply r) throws IOException {
		Account a = accounts.get(name);
		if (a == null || a.client == null) {
			return false;
		}
		a.client.send(r);
		return true;
	}

	void handle(Client c, int type, DataInputStream in, DataInputStream stream) throws IOException {
		switch (type) {
		case 1:
		case 2048:
			signIn(c, type, in);
			break;
		case 125:
			String name = in.readUTF();
			c.send(accounts.containsKey(name) ? notice(125, "Mật khẩu đã được gửi cho " + name)
					: refuse(125, "Tài khoản " + name + " không tồn tại"));
			break;
		case 182:
			if (c.account != null) {
				c.account.client = null;
				c.account = null;
			}
			c.send(ok(182));
			break;
		case 186:
		case 187:
		case 188:
		case 10:
		case 179:
		case 11:
		case 45:
		case 46:
		case 191:
			if (c.account == null) {
				c.send(refuse(type, "Bạn chưa đăng nhập"));
			} else {
				roomLobby(c, c.account, type, in);
			}
			break;
		case 3:
		case 5:
		case 106:
		case 107:
		case 190:
		case 749:
			if (c.account == null) {
				c.send(refuse(type, "Bạn chưa đăng nhập"));
			} else {
				shop.handle(c, type, in);
			}
			break;
		case 18:
		case 19:
		case 32:
		case 40:
		case 59:
		case 92:
		case 128:
		case 137:
		case 157:
			if (c.account == null) {
				c.send(refuse(type, "Bạn chưa đăng nhập"));
			} else {
				profiles.handle(c, type, in, stream);
			}
			break;
		case 25:
		case 54:
		case 135:
		case 181:
		case 195:
			if (c.account == null) {
				c.send(refuse(type, "Bạn chưa đăng nhập"));
			} else {
				hub.handle(c, type, in);
			}
			break;
		case 27:
		case 55:
		case 56:
		case 58:
		case 12:
		case 41:
		case 30:
		case 31:
		case 61:
		case 72:
		case 100:
		case 117:
		case 147:
		case 189:
		case 211:
			if (c.account == null) {
				c.send(refuse(type, "Bạn chưa đăng nhập"));
			} else {
				players.handle(c, type, in);
			}
			break;
		case 183:
		case 184:
		case 185:
			if (c.account == null) {
				c.send(refuse(type, "Bạn chưa đăng nhập"));
			} else {
				gifts.handle(c, type, in);
			}
			break;
		default:
			c.send(c.account == null ? refuse(type, "Bạn chưa đăng nhập") : ok(type));
			break;
		}
	}

	/** A game's rooms; a game asked for the first time gets three of each mode. */
	public synchronized List<Room> rooms(int game) {
		List<Room> list = rooms.get(game);
		if (list == null) {
			list = new ArrayList<Room>();
			for (int i = 0; i < 6; i++) {
				Room r = new Room();
				r.id = game * 100 + i + 1;
				r.mode = i < 3 ? 1 : 2;
				r.name = "Phòng " + (i % 3 + 1);
				list.add(r);
			}
			rooms.put(game, list);
		}
		return list;
	}

	public void join(Account a, Room r) {
		if (a.room != null) {
			a.room.players.remove(a);
		}
		a.room = r;
		if (r != null) {
			r.players.add(a);
		}
	}

	/** The lobby of the account's game: rooms, rankings, coffer, joining and leaving. */
	private void roomLobby(Client c, Account a, int type, DataInputStream in) throws IOException {
		Reply r = ok(type);
		int game = a.game;
		if (type == 186 || type == 187 || type == 10 || type == 179 || type == 46) {
			game = in.readInt();
		}
		switch (type) {
		case 186:
			in.readInt();
			a.mode = in.readInt();
			a.game = game;
			List<Account> ranked = new ArrayList<Account>();
			for (Account o : accounts.values()) {
				if (o.game == game) {
					ranked.add(o);
				}
			}
			final int mode = a.mode;
			ranked.sort((x, y) -> mode == 1 ? y.diamond - x.diamond : y.coins - x.coins);
			// the ruby list, then the xu list: only the one of the mode asked for holds rooms
			for (int m = 1; m <= 2; m++) {
				List<Room> list = new ArrayList<Room>();
				for (Room room : rooms(game)) {
					if (room.mode == m && m == a.mode) {
						list.add(room);
					}
				}
				r.out.writeInt(list.size());
				for (Room room : list) {
					r.out.writeInt(room.id);
					r.out.writeUTF(room.name);
				}
			}
			r.out.writeInt(ranked.size());
			for (Account o : ranked) {
				r.out.writeUTF(o.nickname);
				r.out.writeInt(a.mode == 1 ? o.diamond : o.coins);
			}
			r.out.writeUTF("Rương quỹ " + (a.mode == 1 ? "ruby" : "xu"));
			r.out.writeUTF(ranked.size() + " người chơi");
			r.out.writeInt(coffers.containsKey(game) ? coffers.get(game) : 0);
			break;
		case 187:
		case 10:
		case 179:
			Room room = null;
			int id = in.readInt();
			for (Room o : rooms(game)) {
				if (room == null && (o.id == id || id == -1 && o.mode == a.mode)) {
					room = o;
				}
			}
			if (room == null) {
				r = refuse(type, "Phòng không tồn tại");
			} else {
				a.game = game;
				join(a, room);
				r = notice(type, "Bạn đã vào " + room.name + " (" + room.players.size() + " người)");
			}
			break;
		case 188:
			join(a, null);
			a.game = -1;
			break;
		case 11:
		case 45:
			// 45: page (five rooms a page), all modes or the account's, game
			int page = type == 45 ? in.readInt() : 0;
			boolean all = type == 45 && in.readBoolean();
			if (type == 45) {
				game = in.readInt();
			}
			StringBuilder text = new StringBuilder();
			int n = 0;
			for (Room o : rooms(game)) {
				if ((all || o.mode == a.mode) && n++ / 5 == page) {
					text.append(o.name).append(": ").append(o.players.size()).append(" người\n");
				}
			}
			r = notice(type, text.toString().trim());
			break;
		case 46:
			String[] help = helps.get(game);
			if (help == null) {
				r = refuse(type, "Chưa có hướng dẫn cho trò chơi này");
				break;
			}
			r.out.writeByte(help.length / 2);
			for (String part : help) {
				r.out.writeUTF(part);
			}
			break;
		case 191:
			r = notice(type, "Rương quỹ: " + (coffers.containsKey(game) ? coffers.get(game) : 0));
			break;
		}
		c.send(r);
	}

	/** Registration (loginType 2), a social sign-in (3) and a device account (2048) create the account on first use. */
	private void signIn(Client c, int type, DataInputStream in) throws IOException {
		String name = in.readUTF();
		String password = in.readUTF();
		byte loginType = in.readByte();
		Account a = accounts.get(name);
		if (loginType == 2) {
			if (a != null) {
				c.send(refuse(type, "Tên tài khoản " + name + " đã có người dùng"));
				return;
			}
			a = register(name, password);
		} else if ((loginType == 3 || type == 2048) && a == null) {
			a = register(name, password);
		}
		if (a == null) {
			c.send(refuse(type, "Tài khoản " + name + " không tồn tại"));
			return;
		}
		if (!a.password.equals(password)) {
			c.send(refuse(type, "Sai mật khẩu"));
			return;
		}
		c.account = a;
		a.client = c;
		Reply r = ok(type);
		r.out.writeInt(a.id);
		r.out.writeUTF(a.nickname);
		r.out.writeInt(a.coins);
		r.out.writeInt(a.diamond);
		r.out.writeInt(a.avatarId);
		r.out.writeInt(a.flags);
		r.out.writeInt(a.permissions);
		r.out.writeInt(nextSession++);
		r.out.writeShort(a.counts[0]);
		for (int i = 1; i < a.counts.length; i++) {
			r.out.writeByte(a.counts[i]);
		}
		r.out.writeByte(games.length);
		for (int game : games) {
			r.out.writeInt(game);
		}
		c.send(r);
	}
}
