/*
 * Builds a popup centred on the screen whose height grows with its visible rows, and rebuilds its
 * geometry through onActivate after every change to width, rows or visibility. While attached it
 * adds itself to popups and, during a press, highlights the row under the finger. On release it
 * either chooses the row, passing its id to the click handler through selectedId and then
 * detaching, or detaches when the release falls outside its bounds.
 */
package ui;

import android.view.MotionEvent;

import java.lang.reflect.Method;
import java.util.Vector;

import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A popup menu: a title over rows of icon and text. It takes every touch while open; releasing on
 * a row sets selectedId to the row's id, calls the click target with the menu and closes it, and
 * a release outside the menu closes it.
 */
public class OptionMenu extends TouchableLayer {
	public int selectedId = -1;
	Vector<MenuItem> items = new Vector<MenuItem>();
	CCLabel titleLabel;
	float width = 200;
	private Object target;
	private Method clickMethod;
	private final String font = StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw=");

	public OptionMenu(String title) {
		touchPriority = -2;
		setAnchorPoint(CGPoint.ccp(0, 0));
		titleLabel = CCLabel.makeLabel(title, font, 14);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 1));
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(titleLabel, 2);
		// Sizes the empty menu to the title band alone so it has bounds before any row is added.
		onActivate();
	}

	public void setOptionMenuWidth(float width) {
		this.width = width;
		onActivate();
	}

	public void addItem(int id, String text, String iconName) {
		addRow(id, text, CCSprite.sprite(iconName));
	}

	/** The icon is frame (1 for the first) of frames side by side in iconName. */
	public void addItem(int id, String text, String iconName, int frame, int frames) {
		CCSprite icon = CCSprite.sprite(iconName);
		float w = icon.getContentSize().width / frames;
		// frame counts from 1: an icon strip 96 wide with 3 frames gives w 32, and frame 2 starts
		// at x 32.
		icon.setTextureRect(CGRect.make((frame - 1) * w, 0, w, icon.getContentSize().height));
		addRow(id, text, icon);
	}

	private void addRow(int id, String text, CCSprite icon) {
		MenuItem row = new MenuItem(id, text);
		CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("CBEyAgsHHTAHGAwDS14KBg=="));
		// Shows only the left half of the background image; setMISelected switches the row to the
		// right half when it is marked.
		background.setTextureRect(CGRect.make(0, 0, background.getContentSize().width / 2, background.getContentSize().height));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		row.addChild(background);
		icon.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// Icon and label sit at 16 times uiScale, half of the 32 times uiScale row height used in
		// onActivate, so they are vertically centred.
		icon.setPosition(8 * GameController.sceneScale, 16 * GameController.uiScale * GameController.sceneScale);
		row.addChild(icon);
		CCLabel label = CCLabel.makeLabel(text, font, 13);
		label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		label.setPosition((icon.getContentSize().width + 14) * GameController.sceneScale,
				16 * GameController.uiScale * GameController.sceneScale);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		row.addChild(label);
		row.setAnchorPoint(CGPoint.ccp(0, 0));
		items.add(row);
		addChild(row, 1);
		onActivate();
	}

	/**
	 * First row with the id, or null, which setVisibled and setItemText treat as nothing to do.
	 */
	private MenuItem getItem(int id) {
		for (MenuItem row : items)
			if (row.getId() == id)
				return row;
		return null;
	}

	public void setVisibled(int id, boolean visible) {
		MenuItem row = getItem(id);
		if (row != null) {
			row.setVisible(visible);
			// A relayout is needed because hidden rows take no space.
			onActivate();
		}
	}

	public void setItemText(int id, String text) {
		MenuItem row = getItem(id);
		if (row != null) {
			row.title = text;
			for (CCNode child : row.getChildren())
				if (child instanceof CCLabel)
					((CCLabel) child).setString(text);
		}
	}

	public void setClickTarget(Object target, String methodName) {
		this.target = target;
		clickMethod = findHandler(target, methodName);
	}

	/** Stacks the visible rows under the title, sizes the menu and its background, and centres it. */
	public void onActivate() {
		// The height is a 30-unit title band plus 32 units per visible row, both times uiScale;
		// with uiScale 1 and three visible rows h is 126 and the rows go at 64, 32 and 0.
		float s = GameController.sceneScale, rowHeight = 32 * GameController.uiScale;
		float w = width * GameController.uiScale, h = 30 * GameController.uiScale;
		for (MenuItem row : items)
			if (row.getVisible())
				h += rowHeight;
		setContentSize(w, h);
		float y = h - 30 * GameController.uiScale;
		for (MenuItem row : items) {
			row.setContentSize(w, rowHeight);
			if (row.getVisible()) {
				y -= rowHeight;
				row.setPosition(0, y * s);
			}
		}
		titleLabel.setPosition(w / 2 * s, (h - 5) * s);
		// The old background, tagged 300, is removed before the new one is added, so repeated
		// calls do not stack backgrounds.
		removeChildByTag(300, true);
		CCSprite background = new ScalableImage(StringDecoder.getInstance().decode("CgQDEAAGRx8ACw=="), 20, 20, 60, 90)
				.getFinalSprite(CGSize.make(w, h));
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(background, 0, 300);
		// Centring uses the size times sceneScale, like the other positions set here.
		setPosition((GameController.getWidth() - w * s) / 2, (GameController.getHeight() - h * s) / 2);
	}

	public void openOptionMenu(CCNode parent) {
		onActivate();
		parent.addChild(this, 97);
	}

	/** position counts the rows from 0 in the order they were added. */
	protected void choose(int position) {
		// selectedId is set before the handler runs so the handler can read it, and the menu
		// detaches only after the handler returns.
		selectedId = items.get(position).getId();
		callHandler(target, clickMethod, this);
		removeFromParentAndCleanup(true);
	}

	/**
	 * Returns the index in items of the visible row containing the point, or -1; hidden rows keep
	 * old positions, so the visibility check stops them from matching.
	 */
	private int rowAt(CGPoint p) {
		float s = GameController.sceneScale;
		for (int i = 0; i < items.size(); i++) {
			MenuItem row = items.get(i);
			if (row.getVisible() && CGRect.containsPoint(CGRect.make(0, row.getPosition().y,
					row.getContentSize().width * s, row.getContentSize().height * s), p))
				return i;
		}
		return -1;
	}

	private void mark(int position) {
		for (int i = 0; i < items.size(); i++)
			items.get(i).setMISelected(i == position);
	}

	@Override
	public void onEnter() {
		popups.add(this);
		super.onEnter();
	}

	@Override
	public void onExit() {
		popups.remove(this);
		super.onExit();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		super.ccTouchesBegan(event);
		if (!checkVisibleAndEnable())
			return false;
		mark(rowAt(touchPoint(event)));
		// Returns true even off the rows, so the menu keeps every touch that begins while it is
		// visible and enabled.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		mark(rowAt(touchPoint(event)));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint p = touchPoint(event);
		int position = rowAt(p);
		// Clears the highlight before choosing or closing.
		mark(-1);
		if (position >= 0)
			choose(position);
		else if (!isInside(p, 0, 0))
			removeFromParentAndCleanup(true);
		return true;
	}
}
