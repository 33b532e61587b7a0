package ui;

import org.cocos2d.nodes.CCNode;

/**
 * A GiftListView laid out as a grid of the given number of columns.
 */
public class ListMenu extends GiftListView {
	public ListMenu(int columns, CCNode parent, float left, float bottom, float top, float right) {
		super(parent, left, bottom, top, right);
		this.columns = columns;
	}
}
