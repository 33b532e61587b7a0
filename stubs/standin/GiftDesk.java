/*
 * Answers gift-code requests that the server passes on for a signed-in client: 183 lists the
 * agents and the terms of sale; 184 takes denomination times quantity times feePercent/100 off the
 * account's coins and issues numbered codes; 185 returns one page of the account's purchases, ten
 * to a page, where page 1 is the first.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Client;
import standin.GameServer.Reply;

/**
 * Stand-in of the game server's gift-code counter: its agents (accounts it is told of), the code
 * it sells, its gift types and denominations, the fee in percent of the price, and each account's
 * purchases, ten a page. A purchase takes the fee off the balance the server holds.
 */
public class GiftDesk {
	public static final int PAGE = 10;
	public final List<String> agents = new ArrayList<String>();
	public String codeName = "Mã quà tặng";
	public String codeDescription = "Dùng mã để nhận quà trong trò chơi";
	public String types = "1,2,3,4";
	public String denominations = "10000,20000,50000";
	public int feePercent = 110;
	/** Each account's purchases, newest last: when, then what was bought. */
	public final Map<String, List<String[]>> history = new HashMap<String, List<String[]>>();
	private int nextCode = 1;
	private final GameServer server;

	GiftDesk(GameServer server) {
		this.server = server;
	}

	void handle(Client c, int type, DataInputStream in) throws IOException {
		Account a = c.account;
		Reply r = server.ok(type);
		List<String[]> bought = history.computeIfAbsent(a.name, k -> new ArrayList<String[]>());
		switch (type) {
		case 183:
			r.out.writeInt(agents.size());
			for (String name : agents) {
				r.out.writeInt(server.accounts.get(name).id);
				r.out.writeUTF(server.accounts.get(name).nickname);
			}
			r.out.writeUTF(codeName);
			r.out.writeUTF(codeDescription);
			r.out.writeUTF("Đại lý");
			r.out.writeUTF("Mua mã");
			r.out.writeUTF(types);
			r.out.writeUTF(denominations);
			r.out.writeInt(feePercent);
			break;
		case 184:
			int gift = in.readByte();
			int denomination = in.readInt();
			int quantity = in.readByte();
			int fee = denomination * quantity * feePercent / 100;
			if (!("," + types + ",").contains("," + gift + ",") || !("," + denominations + ",").contains("," + denomination + ",")
					|| quantity <= 0) {
				r = server.refuse(type, "Mã quà không hợp lệ");
			} else if (fee > a.coins) {
				r = server.refuse(type, "Bạn không đủ xu để mua");
			} else {
				a.coins -= fee;
				List<String> codes = new ArrayList<String>();
				for (int i = 0; i < quantity; i++) {
					codes.add("GC" + (100000 + nextCode++));
				}
				String what = quantity + " x " + denomination + " (loại " + gift + "): " + String.join(", ", codes);
				bought.add(new String[] { new SimpleDateFormat("HH:mm dd/MM").format(new Date()), what });
				r = server.notice(type, "Mua thành công " + what);
				r.out.writeInt(a.coins);
			}
			break;
		case 185:
			int page = in.readInt();
			List<String[]> shown = new ArrayList<String[]>();
			for (int i = (page - 1) * PAGE; i >= 0 && i < bought.size() && i < page * PAGE; i++) {
				shown.add(bought.get(i));
			}
			r.out.writeInt(shown.size());
			for (String[] entry : shown) {
				r.out.writeUTF(entry[0]);
				r.out.writeUTF(entry[1]);
			}
			break;
		}
		c.send(r);
	}
}
