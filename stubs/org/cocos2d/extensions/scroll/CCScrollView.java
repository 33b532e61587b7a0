// Stand-in of the cocos2d engine for Android (no drawing): a view of viewSize onto a container that
// holds the children added to it; the content offset is the container's position.
package org.cocos2d.extensions.scroll;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCScrollView extends CCLayer {
	public int scrollDirection;
	private final CCNode container = CCNode.node();
	private CGSize viewSize;
	private boolean scrollLock;

	private CCScrollView(CGSize viewSize) {
		this.viewSize = viewSize;
		super.addChild(container, 0, -1);
	}

	public static CCScrollView view(CGSize viewSize) {
		return new CCScrollView(viewSize);
	}

	@Override
	public void addChild(CCNode child, int z, int tag) {
		container.addChild(child, z, tag);
	}

	@Override
	public void setContentSize(float width, float height) {
		super.setContentSize(width, height);
		if (container != null) // null while CCLayer's constructor sizes the layer
			container.setContentSize(width, height);
	}

	public void setContentOffset(CGPoint offset) {
		container.setPosition(offset);
	}

	public void setViewSize(CGSize size) {
		viewSize = size;
	}

	public void setIsScrollLock(boolean lock) {
		scrollLock = lock;
	}
}
