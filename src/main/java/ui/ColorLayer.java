package ui;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor4B;

/**
 * A layer of one colour and the given size, to hold a bar of widgets.
 */
public class ColorLayer extends CCColorLayer {
	public ColorLayer(ccColor4B color, float width, float height) {
		super(color, width, height);
	}
}
