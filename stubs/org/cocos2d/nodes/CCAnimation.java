// Stand-in of the cocos2d engine for Android (no drawing): a named list of sprite frames.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final ArrayList<CCSpriteFrame> frames;

	private CCAnimation(List<CCSpriteFrame> frames) {
		this.frames = new ArrayList<CCSpriteFrame>(frames);
	}

	public static CCAnimation animation(String name, List<CCSpriteFrame> frames) {
		return new CCAnimation(frames);
	}

	public List<CCSpriteFrame> getFrames() {
		return frames;
	}
}
