package utils;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/**
 * Screen coordinates.
 */
public class ScreenUtils {
	/** A touch's view point (y down) as a point of the game's screen (y up). */
	public static CGPoint convertToRealCoor(float x, float y) {
		return CCDirector.sharedDirector().convertToGL(CGPoint.ccp(x, y));
	}
}
