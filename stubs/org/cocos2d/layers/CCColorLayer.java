// Stand-in of the cocos2d engine for Android (no drawing): a layer filled with one colour.
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * Colour and opacity are only stored; unlike cocos2d, this stub draws no rectangle.
 */
public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
	private ccColor3B color;
	private int opacity;

	public CCColorLayer(ccColor4B color) {
		this.color = ccColor3B.ccc3(color.r, color.g, color.b);
		opacity = color.a;
	}

	public CCColorLayer(ccColor4B color, float width, float height) {
		this(color);
		setContentSize(width, height);
	}

	public static CCColorLayer node(ccColor4B color, float width, float height) {
		return new CCColorLayer(color, width, height);
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public ccColor3B getColor() {
		return color;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}
}
