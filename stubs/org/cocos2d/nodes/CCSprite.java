// Stand-in of the cocos2d engine for Android (no drawing): a node showing a rectangle of a
// texture; its content size is that rectangle's size.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Colour and opacity are only stored, and the texture holds only a size; unlike cocos2d, no pixels
 * are loaded, tinted or drawn.
 */
public class CCSprite extends CCNode implements CCRGBAProtocol {
	private CCTexture2D texture;
	private CGRect rect;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	private int opacity = 255;

	public CCSprite(String filepath) {
		this(CCTextureCache.sharedTextureCache().addImage(filepath));
	}

	CCSprite(CCTexture2D texture) {
		setAnchorPoint(0.5f, 0.5f);
		this.texture = texture;
		setTextureRect(CGRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	public static CCSprite sprite(CCSpriteFrame frame) {
		CCSprite s = new CCSprite(frame.texture);
		s.setTextureRect(frame.rect);
		return s;
	}

	/** A sprite of the bitmap's size; key would name its texture. */
	public static CCSprite sprite(Bitmap image, String key) {
		return new CCSprite(new CCTexture2D(image.getWidth(), image.getHeight()));
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CGRect getTextureRect() {
		return CGRect.make(rect.origin.x, rect.origin.y, rect.size.width, rect.size.height);
	}

	public void setTextureRect(CGRect r) {
		rect = CGRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height);
		setContentSize(r.size.width, r.size.height);
	}

	public CCSpriteFrame displayedFrame() {
		return CCSpriteFrame.frame(texture, rect, null);
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.texture;
		setTextureRect(frame.rect);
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
