package ui;

import android.view.MotionEvent;

import java.lang.reflect.Method;

import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A sprite button, cut from an image of equal frames side by side (or a grid of them), with an
 * optional centred title. A touch pressed and released inside calls the click target with the
 * button. Pressing shows frame 1 of a two-frame button, or shrinks the sprite when a shrink is
 * set. The touches it takes go on to the widgets behind it too, unless setTouchSwallow(true).
 */
public class Button extends TouchableLayer {
	protected CCSprite sprite;
	protected CCLabel titleLabel;
	int frameCount = 1;
	int frameIndex;
	boolean pressedFrame;
	boolean pressed;
	boolean animated = true;
	float marginX, marginY;
	float shrinkX = 1, shrinkY = 1, shrinkBounce = 1;
	CGPoint anchorScale = CGPoint.ccp(0.5f, 0.5f);
	String titleFont = StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw=");
	float titleSize = 12;
	ccColor3B titleColor = ccColor3B.ccc3(255, 255, 255);
	float titleDx, titleDy;
	private Object target;
	private Method clickMethod;

	/** With 2 frames the second one shows while pressed. */
	public Button(String imageName, int frames) {
		this(imageName, 0, Math.max(frames, 1), 1);
		pressedFrame = frames == 2;
	}

	/** Shows frame index of frames side by side; changeSprite picks another. */
	public Button(String imageName, int index, int frames) {
		this(imageName, index, frames, 1);
	}

	/** Shows frame index (row by row) of a columns x rows grid. */
	public Button(String imageName, int index, int columns, int rows) {
		touchSwallow = false;
		sprite = CCSprite.sprite(imageName);
		CGSize full = sprite.getContentSize();
		float w = full.width / columns, h = full.height / rows;
		sprite.setTextureRect(CGRect.make(index % columns * w, index / columns * h, w, h));
		frameCount = columns;
		frameIndex = index;
		setContentSize(w, h);
		addChild(sprite);
		placeSprite();
	}

	public void changeSprite(int index, int frames) {
		float w = sprite.getTextureRect().size.width * frameCount / frames;
		frameCount = frames;
		frameIndex = index;
		sprite.setTextureRect(CGRect.make(index * w, sprite.getTextureRect().origin.y, w,
				sprite.getTextureRect().size.height));
	}

	void showFrame(int index) {
		CGRect r = sprite.getTextureRect();
		sprite.setTextureRect(CGRect.make(index * r.size.width, r.origin.y, r.size.width, r.size.height));
	}

	private void placeSprite() {
		sprite.setAnchorPoint(anchorScale);
		sprite.setPosition(anchorScale.x * getContentSize().width * GameController.sceneScale,
				anchorScale.y * getContentSize().height * GameController.sceneScale);
	}

	/** The point of the button the press shrink keeps in place. */
	public void setAnchorPointScale(CGPoint p) {
		anchorScale = CGPoint.ccp(p.x, p.y);
		placeSprite();
	}

	/** Pressing scales the sprite to x, y; releasing passes through bounce back to full size. */
	public void setShrinkParameter(float x, float y, float bounce) {
		shrinkX = x;
		shrinkY = y;
		shrinkBounce = bounce;
	}

	public void setAnimatedWhenClick(boolean animated) {
		this.animated = animated;
	}

	public void setTouchPriority(int priority) {
		touchPriority = priority;
		reregister();
	}

	public void setTouchSwallow(boolean swallow) {
		touchSwallow = swallow;
		reregister();
	}

	/** Widens the area that takes a touch by x and y on each side. */
	public void setTouchMargin(float x, float y) {
		marginX = x;
		marginY = y;
	}

	public void setClickTarget(Object target, String methodName) {
		this.target = target;
		clickMethod = findHandler(target, methodName);
	}

	/** Calls the click target with this button. */
	public void activate() {
		callHandler(target, clickMethod, this);
	}

	public void setTitle(String title) {
		setTitle(title, titleFont, titleSize, titleColor, titleDx, titleDy);
	}

	public void setTitle(String title, ccColor3B color) {
		setTitle(title, titleFont, titleSize, color, titleDx, titleDy);
	}

	public void setTitle(String title, String font, float size, ccColor3B color) {
		setTitle(title, font, size, color, 0, 0);
	}

	/** The title centred on the button, moved by dx, dy. */
	public void setTitle(String title, String font, float size, ccColor3B color, float dx, float dy) {
		titleFont = font;
		titleSize = size;
		titleColor = color;
		titleDx = dx;
		titleDy = dy;
		if (titleLabel != null)
			removeChild(titleLabel, true);
		titleLabel = CCLabel.makeLabel(title, font, size);
		titleLabel.setColor(color);
		titleLabel.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		titleLabel.setPosition((getContentSize().width / 2 + dx) * GameController.sceneScale,
				(getContentSize().height / 2 + dy) * GameController.sceneScale);
		addChild(titleLabel, 1);
	}

	/** The buy button's title: the text in the lower half, under the button's art. */
	public void setTitleBuyMoney(String title, String font, float size, ccColor3B color) {
		setTitle(title, font, size, color, 0, -getContentSize().height / 4);
	}

	/** Tints the button's sprite. */
	public void setColor(ccColor3B color) {
		sprite.setColor(color);
	}

	public void setTitleColor(ccColor3B color) {
		titleColor = color;
		if (titleLabel != null)
			titleLabel.setColor(color);
	}

	void showPressed(boolean down) {
		if (!animated)
			return;
		if (pressedFrame)
			showFrame(down ? 1 : 0);
		if (shrinkX != 1 || shrinkY != 1) {
			sprite.stopAllActions();
			if (down) {
				sprite.setScaleX(shrinkX);
				sprite.setScaleY(shrinkY);
			} else {
				sprite.runAction(CCSequence.actions(CCScaleTo.action(0.05f, shrinkBounce),
						CCScaleTo.action(0.05f, 1)));
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		super.ccTouchesBegan(event);
		pressed = checkVisibleAndEnable() && isInside(touchPoint(event), marginX, marginY);
		if (pressed)
			showPressed(true);
		return pressed;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean inside = isInside(touchPoint(event), marginX, marginY);
		if (inside != pressed) {
			pressed = inside;
			showPressed(inside);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (pressed) {
			pressed = false;
			showPressed(false);
			if (!touchCancelled && isInside(touchPoint(event), marginX, marginY))
				activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (pressed) {
			pressed = false;
			showPressed(false);
		}
		return super.ccTouchesCancelled(event);
	}
}
