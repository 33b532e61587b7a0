package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.GameServer.Account;
import standin.GameServer.Client;
import standin.GameServer.Reply;

/**
 * Stand-in of the game server's shop: what it sells (top-up cells, SMS packs, scratch cards, game
 * and coin items, in-app products), who has the shop open, and what it was sent. A coin item's
 * price comes off the balance the server holds; card inputs and reported purchases are kept, and
 * nothing is credited for them, since this stand-in can verify neither.
 */
public class ShopDesk {
	/** A top-up or SMS cell: type 0 an SMS to the number in text, 1 the card of its id, 3 invite. */
	public static class Topup {
		public int type, id, price, count;
		public String text, help;

		public Topup(int type, int id, int price, int count, String text, String help) {
			this.type = type;
			this.id = id;
			this.price = price;
			this.count = count;
			this.text = text;
			this.help = help;
		}
	}

	/** A scratch card: its "|"-separated field names and formats ("type;min;max"). */
	public static class Card {
		public int id, validationMode;
		public String title, names, formats;

		public Card(int id, String title, String names, String formats, int validationMode) {
			this.id = id;
			this.title = title;
			this.names = names;
			this.formats = formats;
			this.validationMode = validationMode;
		}
	}

	public static class CoinItem {
		public int id, price;
		public String name;

		public CoinItem(int id, String name, int price) {
			this.id = id;
			this.name = name;
			this.price = price;
		}
	}

	/** An in-app product; its price is in cents. */
	public static class Product {
		public String id, title, help;
		public int icon, price, count;

		public Product(String id, int icon, String title, String help, int price, int count) {
			this.id = id;
			this.icon = icon;
			this.title = title;
			this.help = help;
			this.price = price;
			this.count = count;
		}
	}

	public final List<Card> cards = new ArrayList<Card>();
	public final List<Topup> topups = new ArrayList<Topup>();
	public final List<Topup> sms = new ArrayList<Topup>();
	public final List<Integer> gameItems = new ArrayList<Integer>();
	public final List<CoinItem> coinItems = new ArrayList<CoinItem>();
	public final List<Product> products = new ArrayList<Product>();
	/** The accounts that opened the shop and have not closed it (request 3) since. */
	public final Set<String> shopping = new HashSet<String>();
	/** "account:card id:values", one per card input. */
	public final List<String> cardInputs = new ArrayList<String>();
	/** "account:coin item id", one per coin item bought. */
	public final List<String> sold = new ArrayList<String>();
	/** The purchase data of each reported in-app purchase. */
	public final List<String> purchases = new ArrayList<String>();
	private final GameServer server;

	public ShopDesk(GameServer server) {
		this.server = server;
		cards.add(new Card(1, "Viettel (10k-500k)", "Mã thẻ|Số seri", "2;12;15|2;11;15", 0));
		topups.add(new Topup(1, 1, 0, 0, "Viettel (10k-500k)", "Nạp thẻ Viettel {Nhập mã thẻ và số seri in trên thẻ cào}"));
		topups.add(new Topup(0, 2, 15, 15000, "8777", "Gửi tin nhắn tới 8777"));
		topups.add(new Topup(3, 3, 0, 500, "", "Mời bạn bè"));
		sms.add(new Topup(0, 4, 10, 10000, "8677", "Gửi tin nhắn tới 8677"));
		gameItems.add(76);
		coinItems.add(new CoinItem(1, "Gói 1.000", 1000));
		coinItems.add(new CoinItem(2, "Gói 5.000", 5000));
		products.add(new Product("ruby_100", 1, "100 Ruby", "Gói 100 ruby", 99, 100));
	}

	void handle(Client c, int type, DataInputStream in) throws IOException {
		Account a = c.account;
		switch (type) {
		case 3:
			shopping.remove(a.name);
			c.send(server.ok(3));
			break;
		case 5:
			shopping.add(a.name);
			c.send(shop(a));
			break;
		case 106:
			c.send(help(in.readByte(), in.readShort()));
			break;
		case 107:
			short id = in.readShort();
			String[] values = new String[in.readByte()];
			for (int i = 0; i < values.length; i++) {
				values[i] = in.readUTF();
			}
			if (card(id) == null) {
				c.send(server.refuse(107, "Thẻ không hợp lệ"));
			} else {
				cardInputs.add(a.name + ":" + id + ":" + String.join("|", values));
				c.send(server.ok(107));
			}
			break;
		case 190:
			c.send(buy(a, in.readInt()));
			break;
		case 749:
			purchases.add(in.readUTF());
			c.send(server.refuse(749, "Không xác minh được giao dịch"));
			break;
		}
	}

	private Reply shop(Account a) throws IOException {
		Reply r = server.ok(5);
		r.out.writeInt(a.coins);
		r.out.writeInt(a.diamond);
		r.out.writeInt(cards.size());
		for (Card k : cards) {
			r.out.writeShort(k.id);
			r.out.writeUTF(k.title);
			r.out.writeUTF(k.names);
			r.out.writeUTF(k.formats);
			r.out.writeByte(k.validationMode);
		}
		for (List<Topup> list : List.of(topups, sms)) {
			r.out.writeInt(list.size());
			for (Topup t : list) {
				r.out.writeByte(t.type);
				r.out.writeInt(t.id);
				r.out.writeInt(t.price);
				r.out.writeInt(t.count);
				r.out.writeUTF(t.text);
			}
		}
		r.out.writeInt(gameItems.size());
		for (int id : gameItems) {
			r.out.writeInt(id);
		}
		r.out.writeInt(coinItems.size());
		for (CoinItem i : coinItems) {
			r.out.writeInt(i.id);
			r.out.writeUTF(i.name);
		}
		r.out.writeInt(products.size());
		for (Product p : products) {
			r.out.writeUTF(p.id);
			r.out.writeByte(p.icon);
			r.out.writeUTF(p.title);
			r.out.writeUTF(p.help);
			r.out.writeInt(p.price);
			r.out.writeInt(p.count);
		}
		return r;
	}

	/** The help of the top-up or SMS cell of that type and id (a card's: its description). */
	private Reply help(int type, int id) throws IOException {
		for (List<Topup> list : List.of(topups, sms)) {
			for (Topup t : list) {
				if (t.type == type && t.id == id) {
					Reply r = server.ok(106);
					r.out.writeUTF(t.help);
					return r;
				}
			}
		}
		return server.refuse(106, "Không có thông tin");
	}

	private Card card(int id) {
		for (Card k : cards) {
			if (k.id == id) {
				return k;
			}
		}
		return null;
	}

	private Reply buy(Account a, int id) throws IOException {
		for (CoinItem i : coinItems) {
			if (i.id == id) {
				if (a.coins < i.price) {
					return server.refuse(190, "Bạn không đủ xu");
				}
				a.coins -= i.price;
				sold.add(a.name + ":" + id);
				Reply r = server.ok(190);
				r.out.writeInt(a.coins);
				r.out.writeInt(a.diamond);
				return r;
			}
		}
		return server.refuse(190, "Vật phẩm không tồn tại");
	}
}
