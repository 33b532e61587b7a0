package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Client;
import standin.GameServer.Reply;

/**
 * Stand-in of the game server's profiles and settings: what each account's clients told it (note,
 * gender, photo, likes, invited phone numbers, shares, options) and its per-game results. Request
 * 18 answers a profile from these and the account; 157 changes the password the next sign-in must
 * give.
 */
public class ProfileDesk {
	public static final int GAMES = 24;

	/** What the server keeps of an account beyond its Account. */
	public static class Profile {
		public String note = "";
		public int gender = -1;
		public byte[] photo;
		public int likes, dislikes;
		/** Games played and won, by game id (1 to GAMES). */
		public final int[] played = new int[GAMES + 1], won = new int[GAMES + 1];
		public final List<String> invited = new ArrayList<String>();
		public final List<Integer> shares = new ArrayList<Integer>();
		public int gameMask;
		public boolean vibrate, acceptInvites;

		int won() {
			int n = 0;
			for (int w : won)
				n += w;
			return n;
		}
	}

	private final GameServer server;
	private final Map<Integer, Profile> profiles = new HashMap<Integer, Profile>();

	public ProfileDesk(GameServer server) {
		this.server = server;
	}

	public synchronized Profile of(Account a) {
		Profile p = profiles.get(a.id);
		if (p == null) {
			p = new Profile();
			profiles.put(a.id, p);
		}
		return p;
	}

	/** stream is the connection itself: the photo's bytes follow request 59 there. */
	void handle(Client c, int type, DataInputStream in, DataInputStream stream) throws IOException {
		Account a = c.account;
		Profile p = of(a);
		switch (type) {
		case 18:
			Account who = server.byId(in.readInt());
			c.send(who == null ? server.refuse(18, "Người chơi không tồn tại") : profile(who));
			break;
		case 19:
			in.readInt();
			p.note = in.readUTF();
			p.gender = in.readInt();
			c.send(server.ok(19));
			break;
		case 59:
			in.readByte();
			byte[] photo = new byte[in.readInt()];
			stream.readFully(photo);
			p.photo = photo;
			c.send(server.notice(59, "Đã cập nhật ảnh đại diện"));
			break;
		case 92:
			c.send(rank(in.readInt(), server.byId(in.readInt())));
			break;
		case 137:
			Account liked = server.byId(in.readInt());
			boolean like = in.readByte() == 0;
			if (liked == null) {
				c.send(server.refuse(137, "Người chơi không tồn tại"));
				break;
			}
			if (like)
				of(liked).likes++;
			else
				of(liked).dislikes++;
			Reply r = server.ok(137);
			r.out.writeBoolean(like);
			c.send(r);
			break;
		case 40:
			String number = in.readUTF();
			p.invited.add(number);
			c.send(server.notice(40, "Đã gửi lời mời tới " + number));
			break;
		case 128:
			p.shares.add(in.readInt());
			c.send(server.ok(128));
			break;
		case 32:
			in.readBoolean();
			p.gameMask = in.readInt();
			p.vibrate = in.readBoolean();
			p.acceptInvites = in.readBoolean();
			c.send(server.ok(32));
			break;
		case 157:
			a.password = in.readUTF();
			c.send(server.notice(157, "Đã đổi mật khẩu"));
			break;
		}
	}

	/**
	 * The profile's fields in the order the client's setUserData takes them, then one rate a game:
	 * id, level (a tenth of the wins), games played and the share won in percent.
	 */
	private Reply profile(Account a) throws IOException {
		Profile p = of(a);
		Reply r = server.ok(18);
		int played = 0;
		for (int n : p.played)
			played += n;
		r.out.writeInt(a.id);
		r.out.writeUTF(a.nickname);
		r.out.writeUTF(p.note);
		r.out.writeInt(p.gender);
		r.out.writeInt(a.avatarId);
		r.out.writeInt(p.won() / 10);
		r.out.writeInt(position(a, -1));
		r.out.writeInt(p.won());
		r.out.writeInt(a.coins);
		r.out.writeInt(a.friends.size());
		r.out.writeUTF("");
		r.out.writeInt(-1);
		r.out.writeInt(p.likes);
		r.out.writeInt(p.dislikes);
		r.out.writeUTF(String.valueOf(played));
		r.out.writeUTF(String.valueOf(p.won()));
		r.out.writeUTF(String.valueOf(played - p.won()));
		r.out.writeUTF("");
		r.out.writeInt(0);
		r.out.writeInt(a.friends.size());
		r.out.writeInt(-1);
		r.out.writeInt(0);
		r.out.writeLong(a.diamond);
		r.out.writeByte(GAMES);
		for (int g = 1; g <= GAMES; g++) {
			r.out.writeInt(g);
			r.out.writeInt(p.won[g] / 10);
			r.out.writeInt(p.played[g]);
			r.out.writeByte(p.played[g] == 0 ? 0 : p.won[g] * 100 / p.played[g]);
		}
		return r;
	}

	/** The account's place among all accounts: by xu for -1, ruby for -2, else by wins in game. */
	private int position(Account a, int game) {
		int place = 1;
		for (Account o : server.accounts.values()) {
			if (score(o, game) > score(a, game))
				place++;
		}
		return place;
	}

	private long score(Account a, int game) {
		return game == -1 ? a.coins : game == -2 ? a.diamond : of(a).won[game];
	}

	private Reply rank(int game, Account a) throws IOException {
		if (a == null || game == 0 || game > GAMES || game < -2)
			return server.refuse(92, "Không có thông tin");
		String what = game == -1 ? "Xu: " + a.coins : game == -2 ? "Ruby: " + a.diamond
				: "Thắng " + of(a).won[game] + "/" + of(a).played[game] + " ván";
		return server.notice(92, what + " - hạng " + position(a, game));
	}
}
