package ui;

import android.view.MotionEvent;

import java.lang.reflect.Method;

import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * A modal popup over the whole screen: a dimmed backdrop, the panel centred on it (on an optional
 * background image), a title above the panel and a close box at its top right. While it is open
 * only the widgets inside it take touches. Hiding it calls the closed-box target with the panel.
 */
public class PopupContainer extends TouchableLayer {
	CCNode panel;
	CCSprite background;
	CCLabel titleLabel;
	Button closeButton;
	private Object closedTarget;
	private Method closedMethod;

	public PopupContainer() {
		touchPriority = 2;
		setContentSize(GameController.getWidth(), GameController.getHeight());
		setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150), GameController.getWidth(), GameController.getHeight()), -1);
		closeButton = new Button(StringDecoder.getInstance().decode("BA0CFgc+CwAWQhkAAg=="), 1);
		closeButton.setAnchorPoint(CGPoint.ccp(1, 1));
		closeButton.setClickTarget(this, "closeBoxClick");
		addChild(closeButton, 3);
	}

	/** The panel sits on backgroundImage. */
	public PopupContainer(String backgroundImage) {
		this();
		background = CCSprite.sprite(backgroundImage);
		background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		background.setPosition(GameController.getWidth() / 2, GameController.getHeight() / 2);
		addChild(background, 0);
		place();
	}

	public void setPanel(CCNode panel) {
		if (this.panel != null)
			removeChild(this.panel, true);
		if (panel.getParent() != null)
			panel.removeFromParentAndCleanup(true);
		this.panel = panel;
		panel.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(panel, 1);
		place();
	}

	public void setTitle(String title) {
		if (titleLabel != null)
			removeChild(titleLabel, true);
		titleLabel = CCLabel.makeLabel(title, StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6"), 16);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleLabel.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(titleLabel, 2);
		place();
	}

	/** Hiding the popup calls target's public one-Object method of that name with the panel. */
	public void setClosedBoxTarget(Object target, String methodName) {
		closedTarget = target;
		closedMethod = findHandler(target, methodName);
	}

	/** Centres the panel; the title and the close box go along its top edge. */
	private void place() {
		float s = GameController.sceneScale;
		float w = panel != null ? panel.getContentSize().width : background != null ? background.getContentSize().width : 0;
		float h = panel != null ? panel.getContentSize().height : background != null ? background.getContentSize().height : 0;
		float x = (GameController.getWidth() - w * s) / 2, y = (GameController.getHeight() - h * s) / 2;
		if (panel != null)
			panel.setPosition(x, y);
		if (titleLabel != null)
			titleLabel.setPosition(GameController.getWidth() / 2, y + h * s + 4);
		closeButton.setPosition(x + w * s, y + h * s);
	}

	public void showPopup(CCNode parent) {
		parent.addChild(this, 96);
	}

	public void hidePopup() {
		removeFromParentAndCleanup(true);
		callHandler(closedTarget, closedMethod, panel);
	}

	public void closeBoxClick(Object sender) {
		hidePopup();
	}

	@Override
	public void onEnter() {
		popups.add(this);
		super.onEnter();
	}

	@Override
	public void onExit() {
		popups.remove(this);
		super.onExit();
	}

	/** Takes every touch the widgets inside left over, so none reaches the screen below. */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		super.ccTouchesBegan(event);
		return checkVisibleAndEnable();
	}
}
