package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.GameServer.Account;
import standin.GameServer.Client;
import standin.GameServer.Reply;

/**
 * Stand-in of the game server's lobby services: chat, the free coins (once per account), the
 * ranking by coins, the players online, the list of servers (this one first, then any it is told
 * of), and its own messages: an event banner, a hot event and the daily reward (one step of the
 * reward table a call, paid into the balance it holds).
 */
public class HubDesk {
	public static final int EVENT_ITEM = 901, HOT_EVENT_ITEM = 902, DAILY_REWARD = 903;
	public static final int FREE_COINS = 1000;
	public static final int[] REWARDS = { 500, 1000, 1500, 2000, 3000, 4000, 5000 };

	/** A server of the list: id, name, address and port. */
	public static class Server {
		public int id, port;
		public String name, address;

		public Server(int id, String name, String address, int port) {
			this.id = id;
			this.name = name;
			this.address = address;
			this.port = port;
		}
	}

	public final List<Server> servers = new ArrayList<Server>();
	public final Set<String> freeCoinsTaken = new HashSet<String>();
	public final Map<String, Integer> rewardDays = new HashMap<String, Integer>();
	private final GameServer server;

	HubDesk(GameServer server) {
		this.server = server;
	}

	void handle(Client c, int type, DataInputStream in) throws IOException {
		Account a = c.account;
		Reply r = server.ok(type);
		switch (type) {
		case 25:
			server.chat.add(a.nickname + ": " + in.readUTF());
			break;
		case 54:
			List<Account> ranked = new ArrayList<Account>(server.accounts.values());
			ranked.sort((x, y) -> y.coins - x.coins);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < ranked.size() && i < 10; i++) {
				text.append(i + 1).append(". ").append(ranked.get(i).nickname).append(": ").append(ranked.get(i).coins).append('\n');
			}
			r = server.notice(type, text.toString().trim());
			break;
		case 135:
			if (servers.isEmpty()) {
				servers.add(new Server(1, "Máy chủ 1", "127.0.0.1", c.s.getLocalPort()));
			}
			r.out.writeInt(servers.size());
			for (Server s : servers) {
				r.out.writeInt(s.id);
				r.out.writeUTF(s.name);
				r.out.writeUTF(s.address);
				r.out.writeShort(s.port);
			}
			break;
		case 181:
			if (!freeCoinsTaken.add(a.name)) {
				r = server.refuse(type, "Bạn đã nhận xu miễn phí");
				break;
			}
			a.coins += FREE_COINS;
			r = server.notice(type, "Bạn được tặng " + FREE_COINS + " xu");
			r.out.writeInt(a.coins);
			r.out.writeInt(a.diamond);
			break;
		case 195:
			in.readInt();
			List<String> online = new ArrayList<String>();
			for (Account o : server.accounts.values()) {
				if (o.client != null) {
					online.add(o.nickname);
				}
			}
			r = server.notice(type, String.join(", ", online));
			break;
		}
		c.send(r);
	}

	/** Announces an event banner to a signed-in account; false when it is not connected. */
	public boolean pushEvent(String name, int id, String icon, int type, String title, String content) throws IOException {
		Reply r = server.ok(EVENT_ITEM);
		r.out.writeInt(id);
		r.out.writeUTF(icon);
		r.out.writeInt(type);
		r.out.writeUTF(title);
		r.out.writeUTF(content);
		return server.push(name, r);
	}

	public boolean pushHotEvent(String name, int type, String title, String content, String argument) throws IOException {
		Reply r = server.ok(HOT_EVENT_ITEM);
		r.out.writeInt(type);
		r.out.writeUTF(title);
		r.out.writeUTF(content);
		r.out.writeUTF(argument);
		return server.push(name, r);
	}

	/** Pays the account its reward of the day and tells it the table and today's place in it. */
	public boolean giveDailyReward(String name) throws IOException {
		int day;
		synchronized (server) {
			day = rewardDays.containsKey(name) ? rewardDays.get(name) : 0;
			server.accounts.get(name).coins += REWARDS[day];
			rewardDays.put(name, (day + 1) % REWARDS.length);
		}
		Reply r = server.ok(DAILY_REWARD);
		r.out.writeInt(REWARDS.length);
		for (int amount : REWARDS) {
			r.out.writeInt(amount);
		}
		r.out.writeInt(day);
		return server.push(name, r);
	}
}
