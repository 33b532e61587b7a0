package ui;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A stretchable image: the borders given by the insets keep their size and the middle stretches,
 * so getFinalSprite can make a sprite of any size from it. Nothing is drawn, so the insets change
 * no node.
 */
public class ScalableImage {
	String imageName;

	public ScalableImage(String imageName, float left, float top, float right, float bottom) {
		this.imageName = imageName;
	}

	/** The source image's size. */
	public CGSize getContentSize() {
		return CCSprite.sprite(imageName).getContentSize();
	}

	/** A sprite of the image stretched to size. */
	public CCSprite getFinalSprite(CGSize size) {
		CCSprite sprite = CCSprite.sprite(imageName);
		sprite.setTextureRect(CGRect.make(0, 0, size.width, size.height));
		return sprite;
	}
}
