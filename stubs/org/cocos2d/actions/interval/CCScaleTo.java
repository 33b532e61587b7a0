// Stand-in of the cocos2d engine for Android (no drawing): scales the target to a scale.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
	private final float end;
	private float startX, startY;

	private CCScaleTo(float duration, float scale) {
		super(duration);
		end = scale;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		startX = node.getScaleX();
		startY = node.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(startX + (end - startX) * t);
		target.setScaleY(startY + (end - startY) * t);
	}
}
