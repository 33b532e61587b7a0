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
	}

	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final List<String> chat = new ArrayList<String>();
	/** Every request received, as "type" in arrival order. */
	public final List<Integer> received = new ArrayList<Integer>();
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
						received.add(type);
						handle(this, type, new DataInputStream(new ByteArrayInputStream(data)), in);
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
		default:
			c.send(c.account == null ? refuse(type, "Bạn chưa đăng nhập") : ok(type));
			break;
		}
	}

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
		} else if (loginType == 3 && a == null) {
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
		c.send(r);
	}
}
