package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Client;
import standin.GameServer.Reply;

/**
 * Stand-in of the game server's player services: the friends list (ten a page), the players
 * free to invite, invitations (kept until answered, and passed on to the invited account), money
 * transfers between two accounts, the rankings by balance, and the requests of a player's menu,
 * answered with a notice about that player (reports are kept).
 */
public class PlayerDesk {
	public static final int PAGE = 10;
	/** The open invitation of each invited account: the inviter's id and the game. */
	public final Map<Integer, int[]> invites = new HashMap<Integer, int[]>();
	public final List<String> reports = new ArrayList<String>();
	private final GameServer server;

	PlayerDesk(GameServer server) {
		this.server = server;
	}

	void handle(Client c, int type, DataInputStream in) throws IOException {
		Account a = c.account;
		Reply r = server.ok(type);
		switch (type) {
		case 27:
			int page = in.readInt();
			List<Account> friends = new ArrayList<Account>();
			for (int i = page * PAGE; i < a.friends.size() && i < (page + 1) * PAGE; i++) {
				friends.add(server.byId(a.friends.get(i)));
			}
			r.out.writeInt(page);
			entries(r.out, a, friends, false);
			break;
		case 55:
			List<Account> free = new ArrayList<Account>();
			for (Account o : server.accounts.values()) {
				if (o != a && o.game == a.game && o.room == null && o.client != null) {
					free.add(o);
				}
			}
			if (free.isEmpty()) {
				r = server.refuse(type, "Không có ai để mời");
			} else {
				entries(r.out, a, free, false);
			}
			break;
		case 56:
			r = invite(a, in.readInt(), in.readInt(), in.readInt());
			break;
		case 58:
			r = transfer(a, server.byId(in.readInt()), in.readInt());
			break;
		case 189:
			int mode = in.readInt();
			in.readInt();
			List<Account> rich = new ArrayList<Account>(server.accounts.values());
			rich.sort((x, y) -> Long.compare(balance(y, mode), balance(x, mode)));
			entries(r.out, a, rich.subList(0, Math.min(PAGE, rich.size())), mode == 1);
			break;
		case 211:
			int game = in.readInt();
			int period = in.readInt();
			in.readInt();
			List<Account> top = new ArrayList<Account>();
			for (Account o : server.accounts.values()) {
				if (o.game == game) {
					top.add(o);
				}
			}
			top.sort((x, y) -> y.coins - x.coins);
			r.out.writeUTF(new String[] { "Hôm nay", "Tuần này", "Tháng này" }[Math.max(0, Math.min(2, period))]);
			entries(r.out, a, top.subList(0, Math.min(PAGE, top.size())), false);
			break;
		default:
			r = playerRequest(a, type, in);
			break;
		}
		c.send(r);
	}

	/** Invites the player (or, for -1, makes a table); the invited account is told at once. */
	private Reply invite(Account a, int id, int game, int stake) throws IOException {
		a.game = game;
		if (id == -1) {
			return server.notice(56, "Đã tạo bàn");
		}
		Account o = server.byId(id);
		if (o == null || o.client == null) {
			return server.refuse(56, "Người chơi không trực tuyến");
		}
		invites.put(o.id, new int[] { a.id, game });
		Reply push = server.ok(56);
		push.out.writeInt(a.id);
		push.out.writeUTF(a.nickname);
		push.out.writeInt(stake);
		push.out.writeInt(game);
		push.out.writeByte(1);
		o.client.send(push);
		return server.notice(56, "Đã gửi lời mời tới " + o.nickname);
	}

	/** Moves the amount from a to o; each is told its new balance. */
	private Reply transfer(Account a, Account o, int amount) throws IOException {
		if (o == null || o == a) {
			return server.refuse(58, "Người nhận không hợp lệ");
		}
		if (amount <= 0 || amount > a.coins) {
			return server.refuse(58, "Bạn không đủ xu để chuyển");
		}
		a.coins -= amount;
		o.coins += amount;
		if (o.client != null) {
			Reply told = server.notice(58, a.nickname + " đã chuyển cho bạn " + amount + " xu");
			told.out.writeInt(o.coins);
			o.client.send(told);
		}
		Reply r = server.notice(58, "Đã chuyển " + amount + " xu cho " + o.nickname);
		r.out.writeInt(a.coins);
		return r;
	}

	/** The requests of a player's menu, each about the player whose id it carries. */
	private Reply playerRequest(Account a, int type, DataInputStream in) throws IOException {
		if (type == 72) {
			in.readInt();
		}
		Account o = server.byId(in.readInt());
		if (o == null) {
			return server.refuse(type, "Người chơi không tồn tại");
		}
		switch (type) {
		case 12:
			int[] invite = invites.get(a.id);
			if (invite != null && invite[0] == o.id) {
				invites.remove(a.id);
			}
			a.game = o.game;
			server.join(a, o.room);
			return server.notice(type, "Bạn đã vào bàn của " + o.nickname);
		case 41:
			return server.notice(type, "Đã xin vào bàn của " + o.nickname);
		case 100:
			reports.add(a.nickname + " > " + o.nickname + ": " + in.readUTF());
			return server.notice(type, "Đã gửi báo cáo về " + o.nickname);
		case 147:
			int place = 1;
			for (Account x : server.accounts.values()) {
				if (x.coins > o.coins) {
					place++;
				}
			}
			return server.notice(type, o.nickname + ": hạng " + place + ", " + o.coins + " xu");
		default:
			return server.notice(type, "Đã gửi tới " + o.nickname);
		}
	}

	private static long balance(Account o, int mode) {
		return mode == 1 ? o.diamond : o.coins;
	}

	/**
	 * The players as the client reads them: id, name, state (0 offline, 2 has invited viewer, 3 at
	 * a table, else 1), place, game, balance (ruby or xu), photo id, status text, mood, flags.
	 */
	private void entries(DataOutputStream out, Account viewer, List<Account> players, boolean ruby) throws IOException {
		out.writeInt(players.size());
		for (int i = 0; i < players.size(); i++) {
			Account o = players.get(i);
			int[] invite = invites.get(viewer.id);
			boolean invited = invite != null && invite[0] == o.id;
			out.writeInt(o.id);
			out.writeUTF(o.nickname);
			out.writeByte(o.client == null ? 0 : invited ? 2 : o.room != null ? 3 : 1);
			out.writeInt(i);
			out.writeByte(invited ? invite[1] : Math.max(o.game, 0));
			out.writeInt((int) balance(o, ruby ? 1 : 2));
			out.writeInt(-1);
			out.writeUTF("");
			out.writeByte(0);
			out.writeByte(0);
		}
	}
}
