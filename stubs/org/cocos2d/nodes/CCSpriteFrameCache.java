// Stand-in of the cocos2d engine for Android (no drawing): sprite frames by name.
package org.cocos2d.nodes;

import java.util.HashMap;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache shared;
	private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null)
			shared = new CCSpriteFrameCache();
		return shared;
	}

	public void addSpriteFrame(CCSpriteFrame frame, String name) {
		frames.put(name, frame);
	}

	public CCSpriteFrame getSpriteFrame(String name) {
		return frames.get(name);
	}
}
