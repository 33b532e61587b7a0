// Stand-in of the cocos2d engine for Android (no drawing): a bar showing a percentage of an image.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;

public class CCProgressTimer extends CCNode {
	private int type;
	private float percentage;

	private CCProgressTimer(String filename) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filename);
		setContentSize(texture.getWidth(), texture.getHeight());
	}

	public static CCProgressTimer progress(String filename) {
		return new CCProgressTimer(filename);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}
}
