// Stand-in of the cocos2d engine for Android (no drawing): a size.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}

	public static CGSize zero() {
		return new CGSize();
	}
}
