package ui;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

/**
 * A menu row with an id and a title. Its first child is the row's background, an image of two
 * halves: the left half shows normally and the right half while the row is marked.
 */
public class MenuItem extends CCNode {
	public String title;
	int id;
	boolean marked;

	public MenuItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public boolean getMISelected() {
		return marked;
	}

	public void setMISelected(boolean marked) {
		this.marked = marked;
		if (!getChildren().isEmpty() && getChildren().get(0) instanceof CCSprite) {
			CCSprite background = (CCSprite) getChildren().get(0);
			CGRect r = background.getTextureRect();
			background.setTextureRect(CGRect.make(marked ? r.size.width : 0, r.origin.y, r.size.width, r.size.height));
		}
	}
}
