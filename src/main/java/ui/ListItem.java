package ui;

import org.cocos2d.nodes.CCNode;

/**
 * A row of a GiftListView. The list marks the chosen row selected and calls the hooks: begin and
 * end of a press on it, cancelMove when the press turns into a scroll, onAppear when it scrolls
 * into view, resetState when the list starts over.
 */
public class ListItem extends CCNode {
	public boolean selected;
	/** Nudge of the row within its cell. */
	public float offsetX, offsetY;

	public void onBeginSelect() {
	}

	public void onEndSelect() {
	}

	public void cancelMove() {
		resetState();
	}

	public void onAppear() {
	}

	public void resetState() {
	}
}
