// Stand-in of the cocos2d engine for Android (no drawing): the director. It holds the running
// scene and, once attached to a view, runs about 60 frames a second on the main looper; each frame
// ticks the scheduled timers and the running actions of nodes that are in the running scene.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** A GL whose calls do nothing (nothing is drawn); glReadPixels leaves the buffer as it is. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> r = method.getReturnType();
				if (r == int.class)
					return 0;
				if (r == boolean.class)
					return false;
				return null;
			});

	private static CCDirector shared;
	private final CGSize winSize = CGSize.make(480, 320);
	private CCScene runningScene;
	private View view;
	private Handler handler;
	private long lastFrame;
	private boolean paused;
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private final ArrayList<Running> actions = new ArrayList<Running>();

	private static class Timer {
		CCNode target;
		String selector;
		Method method;
		float interval, elapsed;
	}

	private static class Running {
		CCNode target;
		CCAction action;
	}

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			step(dt);
			handler.postDelayed(this, 1000 / 60);
		}
	};

	public static CCDirector sharedDirector() {
		if (shared == null)
			shared = new CCDirector();
		return shared;
	}

	public CGSize winSize() {
		return CGSize.make(winSize.width, winSize.height);
	}

	/** Starts the frames on the main looper; the view's context reads the assets. */
	public void attachInView(View view) {
		this.view = view;
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 1000 / 60);
	}

	public Context getContext() {
		return view == null ? null : view.getContext();
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
	}

	public void replaceScene(CCScene scene) {
		if (runningScene != null) {
			runningScene.onExit();
			runningScene.cleanup();
		}
		runWithScene(scene);
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		lastFrame = SystemClock.uptimeMillis();
	}

	/** A touch's view point (y down) as a GL point (y up). */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize.height - p.y);
	}

	/** One frame of dt seconds: timers, then actions, of nodes in the running scene. */
	public void step(float dt) {
		if (paused)
			return;
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!timers.contains(t) || !t.target.isRunning())
				continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				float since = t.elapsed;
				t.elapsed = 0;
				try {
					t.method.invoke(t.target, since);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
							: new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		for (Running r : new ArrayList<Running>(actions)) {
			if (!actions.contains(r) || !r.target.isRunning())
				continue;
			r.action.step(dt);
			if (r.action.isDone() && actions.remove(r))
				r.action.stop();
		}
	}

	void schedule(CCNode target, String selector, float interval) {
		Method m;
		try {
			m = target.getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			Log.w("cocos2d", "schedule: no method " + selector + "(float) in " + target.getClass().getName());
			return;
		}
		unschedule(target, selector);
		Timer t = new Timer();
		t.target = target;
		t.selector = selector;
		t.method = m;
		t.interval = interval;
		timers.add(t);
	}

	void unschedule(CCNode target, String selector) {
		timers.removeIf(t -> t.target == target && t.selector.equals(selector));
	}

	void unscheduleAll(CCNode target) {
		timers.removeIf(t -> t.target == target);
	}

	void addAction(CCNode target, CCAction action) {
		action.startWithTarget(target);
		Running r = new Running();
		r.target = target;
		r.action = action;
		actions.add(r);
	}

	void removeActions(CCNode target) {
		actions.removeIf(r -> r.target == target);
	}
}
