// Stand-in of the cocos2d engine for Android (no drawing): the scene-graph node. It keeps the
// tree, the placement and the running state; the director's frames run its actions and timers.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Unlike cocos2d, which keeps children sorted by z-order as they are added, this stub keeps them
 * in the order they were added and sorts a copy only for the enter, exit and cleanup calls;
 * nothing is drawn.
 */
public class CCNode {
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private int tag = -1;
	private int zOrder;
	private Object userData;
	private CGPoint position = CGPoint.zero();
	private CGPoint anchorPoint = CGPoint.zero();
	private CGSize contentSize = CGSize.zero();
	private float scaleX = 1, scaleY = 1, rotation;
	protected boolean visible_ = true;
	private boolean running;

	public static CCNode node() {
		return new CCNode();
	}

	public void addChild(CCNode child) {
		addChild(child, 0, child.tag);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, child.tag);
	}

	/**
	 * There is no check that the child has no parent yet, unlike cocos2d, which asserts it, so
	 * here a child added twice is listed twice.
	 */
	public void addChild(CCNode child, int z, int tag) {
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		children.add(child);
		if (running) {
			child.onEnter();
			child.onEnterTransitionDidFinish();
		}
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		CCNode child = getChildByTag(tag);
		if (child != null)
			removeChild(child, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	/** In the order they were added. */
	public List<CCNode> getChildren() {
		return children;
	}

	/** Children sorted by z-order, equal z keeping the order they were added in. */
	private List<CCNode> byZOrder() {
		ArrayList<CCNode> sorted = new ArrayList<CCNode>(children);
		sorted.sort((a, b) -> Integer.compare(a.zOrder, b.zOrder));
		return sorted;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize size) {
		setContentSize(size.width, size.height);
	}

	public void setContentSize(float width, float height) {
		contentSize = CGSize.make(width, height);
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public boolean isRunning() {
		return running;
	}

	public void onEnter() {
		running = true;
		for (CCNode child : byZOrder())
			child.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : byZOrder())
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		running = false;
		for (CCNode child : byZOrder())
			child.onExit();
	}

	/** Stops this node's actions and timers, and its children's. */
	public void cleanup() {
		stopAllActions();
		CCDirector.sharedDirector().unscheduleAll(this);
		for (CCNode child : byZOrder())
			child.cleanup();
	}

	public CCAction runAction(CCAction action) {
		CCDirector.sharedDirector().addAction(this, action);
		return action;
	}

	public void stopAllActions() {
		CCDirector.sharedDirector().removeActions(this);
	}

	/** Calls the public method of that name taking a float (the seconds since its last call) every frame. */
	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/** As schedule(selector), at most once per interval seconds. */
	public void schedule(String selector, float interval) {
		CCDirector.sharedDirector().schedule(this, selector, interval);
	}

	public void unschedule(String selector) {
		CCDirector.sharedDirector().unschedule(this, selector);
	}

	/** The rectangle this node covers in its parent's space. */
	public CGRect getBoundingBox() {
		float[] xs = new float[4], ys = new float[4];
		float w = contentSize.width, h = contentSize.height;
		float[][] corners = { { 0, 0 }, { w, 0 }, { 0, h }, { w, h } };
		for (int i = 0; i < 4; i++) {
			CGPoint p = toParent(CGPoint.ccp(corners[i][0], corners[i][1]));
			xs[i] = p.x;
			ys[i] = p.y;
		}
		float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
		float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
		float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
		float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	public CGPoint convertToWorldSpace(CGPoint p) {
		for (CCNode n = this; n != null; n = n.parent)
			p = n.toParent(p);
		return p;
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		ArrayList<CCNode> chain = new ArrayList<CCNode>();
		for (CCNode n = this; n != null; n = n.parent)
			chain.add(0, n);
		for (CCNode n : chain)
			p = n.fromParent(p);
		return p;
	}

	// local -> parent: take off the anchor, scale, turn clockwise by rotation, add the position
	private CGPoint toParent(CGPoint p) {
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float u = (p.x - anchorPoint.x * contentSize.width) * scaleX;
		float v = (p.y - anchorPoint.y * contentSize.height) * scaleY;
		return CGPoint.ccp(position.x + u * cos + v * sin, position.y - u * sin + v * cos);
	}

	private CGPoint fromParent(CGPoint p) {
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float dx = p.x - position.x, dy = p.y - position.y;
		float u = dx * cos - dy * sin, v = dx * sin + dy * cos;
		return CGPoint.ccp(u / scaleX + anchorPoint.x * contentSize.width,
				v / scaleY + anchorPoint.y * contentSize.height);
	}
}
