package ui;

/**
 * A shop row: a ListItem whose selected look stays until UnSelected clears it.
 */
public class ShopItemData extends ListItem {
	public void UnSelected() {
		selected = false;
		resetState();
	}
}
