package ui;

import java.lang.reflect.Method;
import java.util.Vector;

import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Picks one of a list of values, each with a text. It shows the current item's text; a tap moves
 * to the next item (after the last, the first) and calls the value-change target with the
 * selector.
 */
public class ValueSelector extends TapLayer {
	Vector<Integer> values = new Vector<Integer>();
	Vector<String> texts = new Vector<String>();
	int current;
	CCLabel label;
	private Object target;
	private Method changeMethod;

	public ValueSelector() {
		setContentSize(80 * GameController.uiScale, 20 * GameController.uiScale);
		label = CCLabel.makeLabel("", StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(getContentSize().width / 2 * GameController.sceneScale,
				getContentSize().height / 2 * GameController.sceneScale);
		addChild(label);
	}

	public void addItem(int value, String text) {
		values.add(value);
		texts.add(text);
		setCurrentValue(current);
	}

	/** Shows the item at index (counting from 0 in the order added); calls no target. */
	public void setCurrentValue(int index) {
		if (index < 0 || index >= values.size())
			return;
		current = index;
		label.setString(texts.get(index));
	}

	/** The value of the item shown. */
	public int getCurrentValue() {
		return values.get(current);
	}

	public void setValueChangeTarget(Object target, String methodName) {
		this.target = target;
		changeMethod = findHandler(target, methodName);
	}

	/** Moves to the next item and calls the value-change target. */
	public void activate() {
		if (values.isEmpty())
			return;
		setCurrentValue((current + 1) % values.size());
		callHandler(target, changeMethod, this);
	}
}
