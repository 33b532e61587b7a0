package ui;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import big.game.group.GameController;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Base of the widgets that take touches. A widget takes a touch only while it and all its parents
 * are visible and, when popups are open, only if it sits in the newest one.
 */
public class TouchableLayer extends CCLayer {
	/** Open popups, newest last. */
	static final ArrayList<CCNode> popups = new ArrayList<CCNode>();

	protected boolean touchable = true;
	/** Set once the touch in progress has moved too far to count as a tap. */
	protected boolean touchCancelled;
	protected int touchPriority = 1;
	protected boolean touchSwallow = true;

	public TouchableLayer() {
		isTouchEnabled_ = true;
	}

	protected boolean checkVisibleAndEnable() {
		if (!touchable || !isTouchEnabled_)
			return false;
		CCNode top = popups.isEmpty() ? null : popups.get(popups.size() - 1);
		boolean inTop = top == null;
		for (CCNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible())
				return false;
			if (n == top)
				inTop = true;
		}
		return inTop;
	}

	/** Cancels the touch in progress, so its release is no tap. */
	protected boolean checkCancel() {
		touchCancelled = true;
		return true;
	}

	/** The touch in this node's space, scaled like the hit rectangles (content size times sceneScale). */
	protected CGPoint touchPoint(MotionEvent event) {
		return GameController.convertToSDCoor(convertToNodeSpace(CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()))));
	}

	protected boolean isInside(CGPoint p, float marginX, float marginY) {
		return CGRect.containsPoint(CGRect.make(-marginX, -marginY,
				getContentSize().width * GameController.sceneScale + 2 * marginX,
				getContentSize().height * GameController.sceneScale + 2 * marginY), p);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touchCancelled = false;
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		touchCancelled = true;
		return true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority, touchSwallow);
	}

	protected void reregister() {
		if (isRunning() && isTouchEnabled_)
			registerWithTouchDispatcher();
	}

	/**
	 * The public method of that name taking one Object, or null when there is none (then the
	 * widget calls nothing).
	 */
	static Method findHandler(Object target, String name) {
		if (target == null || name == null)
			return null;
		try {
			return target.getClass().getMethod(name, Object.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** Runtime exceptions from the handler propagate unwrapped; checked ones are only printed. */
	static void callHandler(Object target, Method handler, Object sender) {
		if (target == null || handler == null)
			return;
		try {
			handler.invoke(target, sender);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof RuntimeException)
				throw (RuntimeException) e.getTargetException();
			e.printStackTrace();
		}
	}
}
