// Stand-in of the cocos2d engine for Android (no drawing): something a node runs over the
// director's frames.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void startWithTarget(CCNode node) {
		target = node;
	}

	/** One frame of dt seconds. */
	public abstract void step(float dt);

	public abstract boolean isDone();

	public void stop() {
	}
}
