package utils;

import org.cocos2d.nodes.CCNode;

/**
 * Helpers on the node tree.
 */
public class NodeUtils {
	/** Removes every child of parent with that tag, not only the first. */
	public static void removeAllChildByTag(CCNode parent, int tag, boolean cleanup) {
		while (parent.getChildByTag(tag) != null)
			parent.removeChildByTag(tag, cleanup);
	}
}
