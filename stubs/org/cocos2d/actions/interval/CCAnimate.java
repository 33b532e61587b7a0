// Stand-in of the cocos2d engine for Android (no drawing): shows an animation's frames on the
// target sprite, evenly over the duration.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCFiniteTimeAction {
	private final CCAnimation animation;
	private final boolean restoreOriginalFrame;
	private CCSpriteFrame original;

	private CCAnimate(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		super(duration);
		this.animation = animation;
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		return new CCAnimate(duration, animation, restoreOriginalFrame);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		original = ((CCSprite) node).displayedFrame();
	}

	@Override
	public void update(float t) {
		List<CCSpriteFrame> frames = animation.getFrames();
		int i = Math.min(frames.size() - 1, (int) (t * frames.size()));
		((CCSprite) target).setDisplayFrame(frames.get(i));
	}

	@Override
	public void stop() {
		if (restoreOriginalFrame)
			((CCSprite) target).setDisplayFrame(original);
	}
}
