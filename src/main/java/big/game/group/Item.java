package big.game.group;

import ui.ShopItemData;

/**
 * A game item of the shop, known by its id.
 */
public class Item extends ShopItemData {
	private final int id;

	public Item(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
