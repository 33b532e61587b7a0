package big.game.group;

import codec.StringDecoder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.PopupContainer;

/**
 * The tutorial's popup for one step. Closing it marks the tutorial as seen, so it is not shown
 * again.
 */
public class TutorialPopup extends PopupContainer {
	public TutorialPopup(int step) {
		CCLayer panel = CCLayer.node();
		panel.setContentSize(320 * GameController.uiScale, 100 * GameController.uiScale);
		CCLabel text = CCLabel.makeLabel(Strings.tutorialSteps[step],
				StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 13);
		text.setColor(ccColor3B.ccc3(255, 255, 255));
		text.setPosition(CGPoint.ccp(160 * GameController.sceneScale, 50 * GameController.sceneScale));
		panel.addChild(text);
		setPanel(panel);
		setTitle(Strings.menuHelp);
	}

	@Override
	public void hidePopup() {
		super.hidePopup();
		GameController.userData.tutorialDone = true;
	}
}
