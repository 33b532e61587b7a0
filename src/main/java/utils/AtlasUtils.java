package utils;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;

import ui.SpriteAtlas;

/**
 * Sprites cut from a SpriteAtlas.
 */
public class AtlasUtils {
	/** The frame at row and column of the atlas, both counted from 1. */
	public static CCSprite createSpriteFromAtlas(SpriteAtlas atlas, int row, int column) {
		CCSprite sprite = CCSprite.sprite(atlas.imageName);
		sprite.setTextureRect(CGRect.make((column - 1) * atlas.frameWidth, (row - 1) * atlas.frameHeight,
				atlas.frameWidth, atlas.frameHeight));
		return sprite;
	}
}
