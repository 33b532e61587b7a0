// Stand-in of the cocos2d engine for Android (no drawing): calls the public no-argument method of
// the given name on an object. A name that names no such method is logged and nothing is called.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.util.Log;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	private final Object callee;
	private Method method;
	private boolean called;

	private CCCallFunc(Object callee, String selector) {
		super(0);
		this.callee = callee;
		try {
			method = callee.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			Log.w("cocos2d", "CCCallFunc: no method " + selector + "() in " + callee.getClass().getName());
		}
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		called = false;
	}

	@Override
	public void update(float t) {
		if (called || method == null)
			return;
		called = true;
		try {
			method.invoke(callee);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
