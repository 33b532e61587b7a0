package ui;

import java.lang.reflect.Method;

import big.game.group.AvatarView;
import org.cocos2d.types.CGPoint;

/**
 * An avatar that takes taps: it holds the AvatarView at its size, and a tap calls the click
 * target with the button.
 */
public class AvatarButton extends TapLayer {
	AvatarView avatar;
	private Object target;
	private Method clickMethod;

	public AvatarButton(AvatarView avatar) {
		this.avatar = avatar;
		avatar.setAnchorPoint(CGPoint.ccp(0, 0));
		avatar.setPosition(0, 0);
		addChild(avatar);
		setContentSize(avatar.getContentSize());
	}

	public void setClickTarget(Object target, String methodName) {
		this.target = target;
		clickMethod = findHandler(target, methodName);
	}

	/** Calls the click target with this button. */
	public void activate() {
		callHandler(target, clickMethod, this);
	}
}
