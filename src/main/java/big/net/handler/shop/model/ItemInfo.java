package big.net.handler.shop.model;

/**
 * The gift code on sale: its name and the description shown beside the purchase form.
 */
public class ItemInfo {
	public String name;
	public String description;

	public ItemInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}
}
