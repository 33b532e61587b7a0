/*
 * Draws a white square with a smaller green square centred inside it as the tick, and a label to
 * its right, all sized from the UI scale. setChecked only shows or hides the tick, and activate
 * flips the state before calling the registered handler, so the handler reads the new value.
 */
package ui;

import java.lang.reflect.Method;

import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * A tick box with a label after it. A tap toggles it and calls the check-change target with the
 * box.
 */
public class CheckBox extends TapLayer {
	CCColorLayer box;
	CCColorLayer tick;
	CCLabel label;
	boolean checked;
	private Object target;
	private Method changeMethod;

	public CheckBox(String text, boolean checked) {
		this(text, ccColor3B.ccc3(255, 255, 255), checked);
	}

	public CheckBox(String text, ccColor3B color, boolean checked) {
		// With uiScale 1 the box is 20 by 20 and the tick 10 by 10 at 5,5, which centres it;
		// positions also take sceneScale, the content size does not.
		float s = GameController.sceneScale, side = 20 * GameController.uiScale;
		box = CCColorLayer.node(ccColor4B.ccc4(255, 255, 255, 255), side, side);
		addChild(box);
		tick = CCColorLayer.node(ccColor4B.ccc4(0, 160, 0, 255), side / 2, side / 2);
		tick.setPosition(side / 4 * s, side / 4 * s);
		addChild(tick, 1);
		label = CCLabel.makeLabel(text, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 14);
		label.setColor(color);
		label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		label.setPosition((side + 6) * s, side / 2 * s);
		addChild(label);
		setContentSize(side + 6 + label.getContentSize().width, Math.max(side, label.getContentSize().height));
		// Runs last because it needs tick to exist.
		setChecked(checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		tick.setVisible(checked);
	}

	public void setCheckChangeTarget(Object target, String methodName) {
		this.target = target;
		changeMethod = findHandler(target, methodName);
	}

	/** Toggles the box and calls the check-change target. */
	public void activate() {
		setChecked(!checked);
		callHandler(target, changeMethod, this);
	}
}
