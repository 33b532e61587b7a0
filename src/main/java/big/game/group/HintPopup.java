/*
 * Builds a translucent hint box with a yellow title over a white description. The box appears only
 * once showHintPopup puts it on the main layer, and the first touch it receives removes it.
 */
package big.game.group;

import android.view.MotionEvent;

import codec.StringDecoder;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * A small hint box with a title and a description, shown at a point of the screen. The next touch
 * anywhere closes it.
 */
public class HintPopup extends CCColorLayer {
	public HintPopup(String title, String description) {
		super(ccColor4B.ccc4(0, 0, 0, 200), 200 * GameController.uiScale, 60 * GameController.uiScale);
		// Touch is enabled so that ccTouchesBegan is called and the box can close itself.
		isTouchEnabled_ = true;
		CCLabel titleLabel = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 13);
		titleLabel.setColor(ccColor3B.ccc3(255, 204, 0));
		titleLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		titleLabel.setPosition(CGPoint.ccp(8, 36));
		addChild(titleLabel);
		CCLabel descriptionLabel = CCLabel.makeLabel(description, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 11);
		descriptionLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		descriptionLabel.setAnchorPoint(CGPoint.ccp(0, 0));
		descriptionLabel.setPosition(CGPoint.ccp(8, 10));
		addChild(descriptionLabel);
	}

	public void showHintPopup(CGPoint worldPoint) {
		setPosition(worldPoint);
		// Z-order 95 puts the hint above notices and player cards, which are added at 90.
		GameController.mainLayer.addChild(this, 95);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Removal with cleanup means a shown hint lasts one touch; returning false leaves that
		// touch unclaimed.
		removeFromParentAndCleanup(true);
		return false;
	}
}
