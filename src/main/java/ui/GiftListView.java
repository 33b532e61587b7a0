/*
 * Lays ListItem rows out top down in a band of the parent's area, in rows of columns cells, each
 * row as tall as its tallest cell, and scrolls them by a vertical offset. Touch handling follows
 * one press: began records the start point and the row under it, moved turns the press into a
 * scroll once it passes the drag tolerance, and ended selects the row only if no scroll happened.
 * Positions and visibility are set only in layout, so it must run after any change to the rows or
 * the offset.
 */
package ui;

import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Vector;

import big.game.group.GameController;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * A scrolling list of ListItem rows over its parent's area less the margins. A drag scrolls it;
 * a tap on a row selects it and calls the item-selected target with the list. Rows outside the
 * view are hidden.
 */
public class GiftListView extends TouchableLayer {
	public ListItem selectedItem;
	protected Vector listItems = new Vector();
	protected int columns = 1;
	float left, bottom, top, right;
	/**
	 * Offset in unscaled units; 0 shows the first row at the top, and dragging keeps it between 0
	 * and contentHeight minus viewHeight.
	 */
	float scroll;
	private Object target;
	private Method selectMethod;
	private ListItem pressedItem;
	private CGPoint touchStart;
	private float scrollStart;
	private boolean scrolling;

	public GiftListView(CCNode parent, float left, float bottom, float top, float right) {
		this.left = left;
		this.bottom = bottom;
		this.top = top;
		this.right = right;
		setContentSize(parent.getContentSize());
		setAnchorPoint(CGPoint.ccp(0, 0));
	}

	public void setItemSelectedTarget(Object target, String methodName) {
		this.target = target;
		selectMethod = findHandler(target, methodName);
	}

	public Vector getListItem() {
		return listItems;
	}

	/** Replaces the rows with items, sized to parent. */
	public void setList(Vector items, CCNode parent) {
		for (Object item : listItems)
			removeChild((ListItem) item, true);
		// Copies the vector and hides every row, so layout sees each row in view as newly shown
		// and calls its onAppear.
		listItems = new Vector(items);
		selectedItem = null;
		scroll = 0;
		setContentSize(parent.getContentSize());
		for (Object item : listItems) {
			((ListItem) item).setVisible(false);
			addChild((ListItem) item);
		}
		layout();
	}

	public void addItemUpdateSize(ListItem item) {
		listItems.add(item);
		item.setVisible(false);
		addChild(item);
		layout();
	}

	/** Back to the top with no row selected. */
	public void onActivate() {
		selectedItem = null;
		scroll = 0;
		for (Object item : listItems) {
			((ListItem) item).selected = false;
			((ListItem) item).resetState();
		}
		layout();
	}

	float viewHeight() {
		return getContentSize().height - bottom - top;
	}

	float contentHeight() {
		float h = 0;
		for (int i = 0; i < listItems.size(); i += columns)
			h += rowHeight(i);
		return h;
	}

	/**
	 * Height of the row beginning at index first: the tallest of up to columns items, stopping at
	 * the end of the list.
	 */
	private float rowHeight(int first) {
		float h = 0;
		for (int i = first; i < first + columns && i < listItems.size(); i++)
			h = Math.max(h, ((ListItem) listItems.get(i)).getContentSize().height);
		return h;
	}

	/** Places the rows top down from the scroll offset; a row coming into view gets onAppear. */
	void layout() {
		float s = GameController.sceneScale;
		float columnWidth = (getContentSize().width - left - right) / columns;
		// The first row's top edge is the view's top plus the scroll; with height 480, bottom and
		// top 40 and scroll 0 it starts at 440, and a row 100 tall is placed at 340.
		float rowTop = bottom + viewHeight() + scroll;
		for (int i = 0; i < listItems.size(); i += columns) {
			float h = rowHeight(i);
			for (int j = i; j < i + columns && j < listItems.size(); j++) {
				ListItem item = (ListItem) listItems.get(j);
				item.setAnchorPoint(CGPoint.ccp(0, 0));
				item.setPosition((left + (j - i) * columnWidth + item.offsetX) * s, (rowTop - h + item.offsetY) * s);
				// A row only partly inside the view counts as shown.
				boolean shown = rowTop > bottom && rowTop - h < bottom + viewHeight();
				boolean wasShown = item.getVisible();
				item.setVisible(shown);
				if (shown && !wasShown)
					item.onAppear();
			}
			rowTop -= h;
		}
	}

	private ListItem itemAt(CGPoint p) {
		float s = GameController.sceneScale;
		for (Object o : listItems) {
			ListItem item = (ListItem) o;
			// Positions are already scaled and sizes are not, so only the sizes are multiplied;
			// the first visible row in list order that contains the point wins.
			if (item.getVisible() && CGRect.containsPoint(CGRect.make(item.getPosition().x, item.getPosition().y,
					item.getContentSize().width * s, item.getContentSize().height * s), p))
				return item;
		}
		return null;
	}

	private void select(ListItem item) {
		for (Object o : listItems)
			((ListItem) o).selected = false;
		item.selected = true;
		selectedItem = item;
		item.onEndSelect();
		callHandler(target, selectMethod, this);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		super.ccTouchesBegan(event);
		if (!checkVisibleAndEnable())
			return false;
		CGPoint p = touchPoint(event);
		float s = GameController.sceneScale;
		// Touches outside the scrolling band are refused so other layers can take them.
		if (!CGRect.containsPoint(CGRect.make(left * s, bottom * s, (getContentSize().width - left - right) * s,
				viewHeight() * s), p))
			return false;
		touchStart = p;
		scrollStart = scroll;
		scrolling = false;
		pressedItem = itemAt(p);
		if (pressedItem != null)
			pressedItem.onBeginSelect();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint p = touchPoint(event);
		if (!scrolling && (Math.abs(p.y - touchStart.y) > GameController.dragTolerance
				|| Math.abs(p.x - touchStart.x) > GameController.dragTolerance)) {
			// Scrolling starts only when checkCancel returns true; until then cancelMove is called
			// on the pressed row on every move past the tolerance.
			scrolling = checkCancel();
			if (pressedItem != null)
				pressedItem.cancelMove();
		}
		if (scrolling) {
			float max = Math.max(0, contentHeight() - viewHeight());
			// The finger's rise is divided by sceneScale to match the unscaled offset; with
			// content 600 and view 400 the offset stays within 0 to 200.
			scroll = Math.max(0, Math.min(max, scrollStart + (p.y - touchStart.y) / GameController.sceneScale));
			layout();
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// When the press became a scroll, the row already got cancelMove as the scroll began, so
		// nothing more happens to it here.
		if (pressedItem != null && !scrolling) {
			if (itemAt(touchPoint(event)) == pressedItem)
				select(pressedItem);
			else
				pressedItem.cancelMove();
		}
		pressedItem = null;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (pressedItem != null && !scrolling)
			pressedItem.cancelMove();
		pressedItem = null;
		return super.ccTouchesCancelled(event);
	}
}
