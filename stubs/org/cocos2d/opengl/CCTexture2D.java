// Stand-in of the cocos2d engine for Android (no drawing): a texture is only its size.
package org.cocos2d.opengl;

public class CCTexture2D {
	private final float width, height;

	public CCTexture2D(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
