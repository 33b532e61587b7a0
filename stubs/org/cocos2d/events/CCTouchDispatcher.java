// Stand-in of the cocos2d engine for Android (no drawing): hands the view's touches to layers.
// Targeted delegates are asked first, lower priority first; one that returns true from
// ccTouchesBegan claims the touch (its moved/ended/cancelled come to it) and, if it swallows,
// the delegates after it get nothing of that touch. Standard delegates then get every phase of a
// touch nobody swallowed.
package org.cocos2d.events;

import java.util.ArrayList;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
	private static CCTouchDispatcher shared;
	private final ArrayList<Handler> targeted = new ArrayList<Handler>();
	private final ArrayList<Handler> standard = new ArrayList<Handler>();
	private final ArrayList<Handler> claimed = new ArrayList<Handler>();
	private boolean swallowed;

	private static class Handler {
		CCLayer delegate;
		int priority;
		boolean swallows;
	}

	public static CCTouchDispatcher sharedDispatcher() {
		if (shared == null)
			shared = new CCTouchDispatcher();
		return shared;
	}

	public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
		add(targeted, delegate, priority, swallowsTouches);
	}

	public void addDelegate(CCLayer delegate, int priority) {
		add(standard, delegate, priority, false);
	}

	private void add(ArrayList<Handler> list, CCLayer delegate, int priority, boolean swallows) {
		removeDelegate(delegate);
		Handler h = new Handler();
		h.delegate = delegate;
		h.priority = priority;
		h.swallows = swallows;
		int i = 0;
		while (i < list.size() && list.get(i).priority <= priority)
			i++;
		list.add(i, h);
	}

	public void removeDelegate(CCLayer delegate) {
		targeted.removeIf(h -> h.delegate == delegate);
		standard.removeIf(h -> h.delegate == delegate);
		claimed.removeIf(h -> h.delegate == delegate);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			claimed.clear();
			swallowed = false;
			for (Handler h : new ArrayList<Handler>(targeted)) {
				if (h.delegate.ccTouchesBegan(event)) {
					claimed.add(h);
					if (h.swallows) {
						swallowed = true;
						break;
					}
				}
			}
		} else {
			for (Handler h : new ArrayList<Handler>(claimed))
				phase(h.delegate, action, event);
		}
		if (!swallowed)
			for (Handler h : new ArrayList<Handler>(standard))
				phase(h.delegate, action, event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			claimed.clear();
		return true;
	}

	private static void phase(CCLayer delegate, int action, MotionEvent event) {
		if (action == MotionEvent.ACTION_DOWN)
			delegate.ccTouchesBegan(event);
		else if (action == MotionEvent.ACTION_MOVE)
			delegate.ccTouchesMoved(event);
		else if (action == MotionEvent.ACTION_UP)
			delegate.ccTouchesEnded(event);
		else if (action == MotionEvent.ACTION_CANCEL)
			delegate.ccTouchesCancelled(event);
	}
}
