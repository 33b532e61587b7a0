// Stand-in of the cocos2d engine for Android (no drawing): runs an action fast first and slowing
// down (its progress is t to the power 1/rate).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseOut extends CCFiniteTimeAction {
	private final CCFiniteTimeAction other;
	private final float rate;

	private CCEaseOut(CCFiniteTimeAction other, float rate) {
		super(other.getDuration());
		this.other = other;
		this.rate = rate;
	}

	public static CCEaseOut action(CCFiniteTimeAction action, float rate) {
		return new CCEaseOut(action, rate);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	@Override
	public void update(float t) {
		other.update((float) Math.pow(t, 1 / rate));
	}

	@Override
	public void stop() {
		other.stop();
	}
}
