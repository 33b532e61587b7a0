// Stand-in of the cocos2d engine for Android (no drawing): runs an action again each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction other;

	private CCRepeatForever(CCFiniteTimeAction other) {
		this.other = other;
	}

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		if (other.isDone()) {
			float over = other.overrun();
			other.stop();
			other.startWithTarget(target);
			other.step(over);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
