// Stand-in of the cocos2d engine for Android (no drawing): actions one after another; each starts
// on its target when the one before it ends.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;
	private boolean started;

	private CCSequence(CCFiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(CCFiniteTimeAction[] actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		CCFiniteTimeAction[] all = new CCFiniteTimeAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSequence(all);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		current = 0;
		started = false;
	}

	@Override
	public void update(float t) {
		float now = t * duration, begin = 0;
		for (int i = 0; i < current; i++)
			begin += actions[i].getDuration();
		while (current < actions.length) {
			CCFiniteTimeAction a = actions[current];
			if (!started) {
				if (now < begin)
					return;
				a.startWithTarget(target);
				started = true;
			}
			float d = a.getDuration();
			if (now < begin + d) {
				a.update((now - begin) / d);
				return;
			}
			a.update(1);
			a.stop();
			begin += d;
			current++;
			started = false;
		}
	}
}
