package big.game.group;

/**
 * An in-app product of the shop: the cell of ItemButton with the billing product id it buys.
 */
public class PurchaseItem extends ItemButton {
	public String productId;

	public PurchaseItem(String productId, int iconIndex, String title, String helpMessage, int price, int count) {
		super(iconIndex, title, null, helpMessage, price, count);
		this.productId = productId;
	}
}
