/*
 * A tappable text field for a cocos2d scene: it has a sliced background with a normal and a
 * pressed sprite, plus a container that shows word-wrapped text mixed with emoticon frames. The
 * touch handlers swap the two sprites. When a touch starts and ends inside the field and is not
 * cancelled, they turn touch off and call activate, which hands this field to
 * GameController.showTextEdit as a TextEditable. setText first calls an optional callback set by
 * setTextChangeTarget, then splits the text into lines and rebuilds the labels and sprites that
 * draw it. Only as many lines as fit the 80-point height are drawn; all of them stay in lines.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.AccountUtils;
import big.game.group.GameController;
import big.game.group.TextEditable;

import codec.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import utils.Logger;

public class EditTextField extends TouchableLayer implements TextEditable {
	/**
	 * Exactly one of these two is visible at a time: normal when idle, pressed while a touch is
	 * held inside the field.
	 */
	CCSprite normalSprite, pressedSprite;
	/**
	 * Touch-down point in the coordinates convertToSDCoor returns; ccTouchesMoved measures drag
	 * distance from it.
	 */
	private CGPoint touchStart = new CGPoint();
	/**
	 * Parent of every label and emoticon sprite that setText builds; each setText call empties it
	 * first.
	 */
	CCSprite textContainer;
	/**
	 * TextLine entries rebuilt by each setText call, including lines too low to be drawn.
	 */
	Vector lines;
	/**
	 * Only reported through getLimit; nothing in this class cuts text to it.
	 */
	int limit;
	String fontName;
	int fontSize;
	/**
	 * Widths are measured with this font, but labels are drawn from fontName and fontSize, so the
	 * two must describe the same face and size or wrapping will not match what is drawn.
	 */
	TextFont font;
	String text;
	boolean emoParse;
	/**
	 * Inset of textContainer in points; offsetX also narrows the wrap limit by 2 * offsetX *
	 * uiScale, and offsetY lowers the first line's top by 2 * offsetY * uiScale.
	 */
	int offsetX, offsetY;

	/**
	 * Builds a field 300 by 80 times uiScale, with the built-in normal and pressed background
	 * images sliced to that size by ScalableImage.
	 */
	public EditTextField(String fontName, float scale) {
		super();

		touchable = true;
		this.fontName = fontName;
		this.fontSize = 14;
		this.font = new TextFont(fontName, 14);
		ScalableImage sp = new ScalableImage(StringDecoder.getInstance().decode("EwBDFQwG"), 6,
				6, 28, 28);
		float width = sp.getContentSize().width;
		normalSprite = sp.getFinalSprite(CGSize.make(
				GameController.uiScale * (300),
				GameController.uiScale * (80)));
		normalSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		normalSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(normalSprite);

		sp = new ScalableImage(StringDecoder.getInstance().decode("EwAyDUwRBwg="),
				6, 6, 28, 28);
		pressedSprite = sp.getFinalSprite(CGSize.make(
				GameController.uiScale * (300),
				GameController.uiScale * (80)));
		pressedSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		pressedSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(pressedSprite);

		// Pressed art stays hidden until ccTouchesBegan sees a hit.
		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);

		// The content size must match the background, because each touch handler hit-tests against
		// it.
		setContentSize(CGSize.make(GameController.uiScale * (300),
				GameController.uiScale * (80)));

		limit = 255;

		this.lines = new Vector();
		this.text = "";
		this.emoParse = false;

		this.offsetX = 4;
		this.offsetY = 2;
		// An empty sprite serves only as a positioned parent for the text nodes.
		this.textContainer = CCSprite.sprite("");
		this.textContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		this.textContainer.setPosition(CGPoint.ccp(this.offsetX, this.offsetY));
		this.textContainer.setColor(ccColor3B.ccc3(0x00, 0x00, 0x00));
		this.addChild(this.textContainer);
	}

	/**
	 * Same as the first constructor, except the width is the background image's natural width
	 * times uiScale and the height is the given height times uiScale.
	 */
	public EditTextField(String fontName, float scale, float height) {
		super();

		touchable = true;
		this.fontName = fontName;
		this.fontSize = 14;
		this.font = new TextFont(fontName, 14);
		ScalableImage sp = new ScalableImage(StringDecoder.getInstance().decode("EwBDFQwG"),
				6, 6, 28, 28);
		// The natural width is read before slicing, so both sprites keep the source image's width.
		float width = sp.getContentSize().width;
		normalSprite = sp.getFinalSprite(CGSize.make(
				width * GameController.uiScale,
				GameController.uiScale * height));
		normalSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		normalSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(normalSprite);

		sp = new ScalableImage(StringDecoder.getInstance().decode("EwAyDUwRBwg="),
				6, 6, 28, 28);
		pressedSprite = sp.getFinalSprite(CGSize.make(
				width * GameController.uiScale,
				GameController.uiScale * height));
		pressedSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		pressedSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(pressedSprite);

		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);

		setContentSize(CGSize.make(
				width * GameController.uiScale,
				GameController.uiScale * height));

		limit = 255;

		this.lines = new Vector();
		this.text = "";
		this.emoParse = false;

		this.offsetX = 4;
		this.offsetY = 2;
		this.textContainer = CCSprite.sprite("");
		this.textContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		this.textContainer.setPosition(CGPoint.ccp(this.offsetX, this.offsetY));
		this.textContainer.setColor(ccColor3B.ccc3(0x00, 0x00, 0x00));
		this.addChild(this.textContainer);
	}

	/**
	 * Uses the caller's background image for both states; 80 is subtracted after scaling, so at
	 * uiScale 2 the width is 600 - 80 = 520.
	 */
	public EditTextField(String fontName, float scale, String background) {
		super();

		touchable = true;
		this.fontName = fontName;
		this.fontSize = 14;
		this.font = new TextFont(fontName, 14);
		ScalableImage sp = new ScalableImage(background, 6, 6, 28, 28);
		float width = sp.getContentSize().width;
		normalSprite = sp.getFinalSprite(CGSize.make(
				GameController.uiScale * (300)
						- 80, GameController.uiScale * (80)));
		normalSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		normalSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(normalSprite);

		sp = new ScalableImage(background, 6, 6, 28, 28);
		pressedSprite = sp.getFinalSprite(CGSize.make(
				GameController.uiScale * (300)
						- 80, GameController.uiScale * (80)));
		pressedSprite.setAnchorPoint(CGPoint.ccp(0, 0));
		pressedSprite.setPosition(CGPoint.ccp(0, 0));
		addChild(pressedSprite);

		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);

		setContentSize(CGSize.make(GameController.uiScale * (300)
				- 80, GameController.uiScale * (80)));

		limit = 255;

		this.lines = new Vector();
		this.text = "";
		this.emoParse = false;

		this.offsetX = 4;
		this.offsetY = 2;
		this.textContainer = CCSprite.sprite("");
		this.textContainer.setAnchorPoint(CGPoint.ccp(0, 0));
		this.textContainer.setPosition(CGPoint.ccp(this.offsetX, this.offsetY));
		this.textContainer.setColor(ccColor3B.ccc3(0x00, 0x00, 0x00));
		this.addChild(this.textContainer);
	}

	/**
	 * Passes null and -1 as the other two arguments.
	 */
	public void activate() {
		GameController.showTextEdit(null, this, -1);
	}

	/**
	 * Claims the touch only when it lands inside the field; the hit rectangle is the content size
	 * times sceneScale, in the coordinates convertToSDCoor returns.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		boolean track = false;
		if (super.checkVisibleAndEnable()) {
			super.ccTouchesBegan(event);
			// Screen point to GL, then to node space, then to the coordinates the hit rectangle
			// below is built in.
			touchStart = GameController.convertToSDCoor(convertToNodeSpace(CCDirector
					.sharedDirector().convertToGL(
							CGPoint.make(event.getX(), event.getY()))));
			if (CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width
					* GameController.sceneScale, getContentSize().height
					* GameController.sceneScale), touchStart)) {
				// Clearing the flag here is what lets ccTouchesEnded go on to activate.
				touchCancelled = false;
				track = true;
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
			}
		}
		return track;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {

		// Any cancel restores the idle look before the base class handles it.
		normalSprite.setVisible(true);
		pressedSprite.setVisible(false);
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {

		// The base handler runs first and may set touchCancelled, which decides below whether the
		// editor opens.
		super.ccTouchesEnded(event);
		Logger.Log(StringDecoder.getInstance().decode("My44JipBLCFOOCwvN2s="));
		CGPoint touchPos = GameController.convertToSDCoor(convertToNodeSpace(CCDirector
				.sharedDirector().convertToGL(
						CGPoint.make(event.getX(), event.getY()))));
		if (CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width
				* GameController.sceneScale, getContentSize().height
				* GameController.sceneScale), touchPos)) {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
			if (!touchCancelled) {
				// Touch stays off after this; nothing in this class turns it back on, so repeated
				// taps cannot reopen the editor.
				setIsTouchEnabled(false);
				activate();
			}
		} else {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}
		// Returns true whether or not the release was inside the field.
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		// Stays false when the drag counts as a cancel, so that branch reports the move as not
		// handled.
		boolean res = false;
		super.ccTouchesMoved(event);
		CGPoint touchPos = GameController.convertToSDCoor(convertToNodeSpace(CCDirector
				.sharedDirector().convertToGL(
						CGPoint.make(event.getX(), event.getY()))));
		// Only a drag beyond the threshold that the base class accepts as a cancel resets the button
		if (!(Math.abs(touchPos.x - touchStart.x) > GameController.dragTolerance)
				&& !(Math.abs(touchPos.y - touchStart.y) > GameController.dragTolerance)
				|| !super.checkCancel()) {
			// While the drag is within bounds, the pressed look follows whether the finger is over
			// the field.
			if (!CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width
					* GameController.sceneScale, getContentSize().height
					* GameController.sceneScale), touchPos)) {
				normalSprite.setVisible(true);
				pressedSprite.setVisible(false);
			} else {
				normalSprite.setVisible(false);
				pressedSprite.setVisible(true);
			}
			res = super.ccTouchesMoved(event);
		} else {
			normalSprite.setVisible(true);
			pressedSprite.setVisible(false);
		}
		return res;
	}

	@Override
	public int getLimit() {
		return this.limit;
	}

	@Override
	public int getTextType() {
		// Always 0 for this field.
		return 0;
	}

	@Override
	public boolean isEmoParse() {
		return this.emoParse;
	}

	@Override
	public String getText() {
		return this.text;
	}

	/**
	 * The position is ignored; the field tracks no cursor.
	 */
	@Override
	public void setCusorPosition(int position) {
	}

	@Override
	public void setEmoParse(boolean emoParse) {
		this.emoParse = emoParse;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void setText(String newText) {
		// The callback runs before text changes, so getText inside it still returns the previous
		// text.
		if (this.target != null & this.callback != null) {
			try {
				this.callback.invoke(this.target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// A RuntimeException thrown by the callback is rethrown, and setText stops before
				// changing text or the display; checked failures are only printed.
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				else
					e.printStackTrace();
			}
		}

		this.textContainer.removeAllChildren(true);
		this.lines.removeAllElements();
		this.text = newText;
		String line = new String("");
		String word = new String("");

		// An int, so each float width added with += is truncated toward zero.
		int linewidth = 0;
		int length = this.text.length();
		// At uiScale 2 this is 600 - 40 = 560; the tests below subtract 2*offsetX*uiScale, add
		// 6*uiScale and subtract uiScale, so a line may be up to 560 - 16 + 12 - 2 = 554.
		int wrapWidth = 300 * GameController.uiScale - 40;
		// The inner loop gathers one word, and this loop's increment steps over the space or
		// newline after it. A newline only separates words and does not force a line break.
		// Back-to-back separators give empty words, which are skipped.
		for (int i = 0; i < length; i++) {
			word = new String("");
			boolean wrapFlag = false;
			while (i < this.text.length() && this.text.charAt(i) != ' '
					&& this.text.charAt(i) != '\n') {
				word = word + this.text.charAt(i);
				i += 1;
				// Measured after adaptEmotionText, so emoticon text is measured in the form it is
				// drawn.
				float wordWidth = AccountUtils.getWidthEP(this.font,
						AccountUtils.adaptEmotionText(word));
				if (wordWidth >= (wrapWidth - this.offsetX * 2 * GameController.uiScale
						+ 3 * 2 * GameController.uiScale - 1
						* GameController.uiScale)) {
					// Back onto the word's last character, so this loop's increment lands on the
					// next one.
					i -= 1;
					wrapFlag = true;
					break;
				}
			}
			if (word.length() > 0) {
				if (!wrapFlag) {
					// Each word keeps one trailing space, so a finished line ends in a space.
					String temp = word + " ";
					temp = AccountUtils.adaptEmotionText(temp);
					float lengthWidthSpace = AccountUtils.getWidthEP(this.font,
							temp);
					if (linewidth + lengthWidthSpace < (wrapWidth
							- this.offsetX * 2 * GameController.uiScale
							+ 3 * 2 * GameController.uiScale - 1
							* GameController.uiScale)) {
						linewidth += lengthWidthSpace;
						line = line + temp;
					} else {
						// The line is full, so it is stored and the word starts the next line; if
						// line is still empty here, an empty TextLine is stored.
						this.lines.add(new TextLine(line, this.font));
						line = new String("");
						line += temp;
						linewidth = 0;
						linewidth += lengthWidthSpace;
					}
				} else {
					// A word wider than the field gets a line of its own
					if (line.length() > 0) {
						this.lines.add(new TextLine(line, this.font));
					}
					// The overflowing character stays in this piece, so each split piece is at
					// least as wide as the limit; the rest of the word becomes the next word.
					this.lines.add(new TextLine(AccountUtils
							.adaptEmotionText(word), this.font));
					line = new String("");
					linewidth = 0;
				}
			}
		}
		// Keeps the last partly filled line.
		if (line.length() > 0) {
			this.lines.add(new TextLine(line, this.font));
		}

		// Row pitch is lineHeight + 2*uiScale. At uiScale 2 with a lineHeight of 16: (160 - 8) /
		// 20 = 7.6, cut to 7 rows. The 80-point height is fixed whatever height the constructor
		// used.
		int shownLines = (int) Math.min(
				((80 * GameController.uiScale - this.offsetY * 2
						* GameController.uiScale) / (this.font.lineHeight() + GameController.uiScale * 2)),
				this.lines.size());
		// lineTop is the top edge of the current line; the (0, 1) anchors hang each label and
		// emoticon sprite downward from it.
		float lineTop = 80 * GameController.uiScale - this.offsetY * 2
				* GameController.uiScale;
		for (int i = 0; i < shownLines; i++) {
			String text = ((TextLine) lines.get(i)).text;
			int len = text.length();
			int head = 0;
			// beginX is in unscaled units and is multiplied by sceneScale only when a node is
			// placed.
			float beginX = 0;
			for (int j = 0; j < len; j++) {
				int ch = (int) text.charAt(j);
				// Characters from 0x4000 up stand for emoticons; the offset is the frame index
				if (ch >= 0x4000) {
					// Any plain text since the last emoticon is drawn as one label before the
					// emoticon.
					if (head != j) {
						String currentStr = text.substring(head, j);
						CCLabel label = CCLabel.makeLabel(currentStr, this.fontName,
								this.fontSize);
						label.setAnchorPoint(CGPoint.ccp(0, 1));
						label.setPosition(CGPoint.ccp(beginX * GameController.sceneScale,
								lineTop * GameController.sceneScale));
						label.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
						this.textContainer.addChild(label);
						beginX += AccountUtils.sizeWithFont(currentStr,
								this.font).width;
					}
					// Frames sit side by side in one sheet, 20*uiScale wide; for example,
					// character 0x4003 takes frame 3 at x = 60*uiScale.
					CCSprite emoticon = CCSprite
							.sprite(StringDecoder.getInstance().decode("AgwCEQsCBgEdMwcLEgAUDwk="));
					ch -= 0x4000;
					emoticon.setTextureRect(CGRect.make(ch * 20 * GameController.uiScale, 0, 20
							* GameController.uiScale, 20 * GameController.uiScale));
					emoticon.setAnchorPoint(CGPoint.ccp(0, 1));
					emoticon.setPosition(CGPoint.ccp(beginX * GameController.sceneScale, lineTop
							* GameController.sceneScale));
					this.textContainer.addChild(emoticon);
					// Each emoticon moves the pen 22*uiScale: a 20-wide frame plus a 2-wide gap.
					beginX += 20 * GameController.uiScale + 2
							* GameController.uiScale;
					head = j + 1;
				}
			}
			// Draws the text after the last emoticon, or the whole line if it has none.
			if (head < len) {
				String currentStr = text.substring(head, len);
				CCLabel label = CCLabel.makeLabel(currentStr, this.fontName, this.fontSize);
				label.setAnchorPoint(CGPoint.ccp(0, 1));
				label.setPosition(CGPoint.ccp(beginX * GameController.sceneScale,
						lineTop * GameController.sceneScale));
				label.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
				this.textContainer.addChild(label);
				beginX += AccountUtils.sizeWithFont(currentStr, this.font).width;
			}

			// Moves down one row pitch for the next line.
			lineTop -= (this.font.lineHeight() + GameController.uiScale * 2);
		}
	}

	/**
	 * Works like setText(String) but colours the labels with the given colour and wraps from a
	 * 290-point base; at uiScale 2 that is 580 - 40 = 540, with a line limit of 534.
	 */
	public void setText(String newText, ccColor3B color) {
		if (this.target != null & this.callback != null) {
			try {
				this.callback.invoke(this.target, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException) e.getTargetException();
				else
					e.printStackTrace();
			}
		}

		this.textContainer.removeAllChildren(true);
		this.lines.removeAllElements();
		this.text = newText;
		String line = new String("");
		String word = new String("");

		int linewidth = 0;
		int length = this.text.length();
		int wrapWidth = 290 * GameController.uiScale - 40;
		for (int i = 0; i < length; i++) {
			word = new String("");
			boolean wrapFlag = false;
			while (i < this.text.length() && this.text.charAt(i) != ' '
					&& this.text.charAt(i) != '\n') {
				word = word + this.text.charAt(i);
				i += 1;
				float wordWidth = AccountUtils.getWidthEP(this.font,
						AccountUtils.adaptEmotionText(word));
				if (wordWidth >= (wrapWidth - this.offsetX * 2 * GameController.uiScale
						+ 3 * 2 * GameController.uiScale - 1
						* GameController.uiScale)) {
					i -= 1;
					wrapFlag = true;
					break;
				}
			}
			if (word.length() > 0) {
				if (!wrapFlag) {
					String temp = word + " ";
					temp = AccountUtils.adaptEmotionText(temp);
					float lengthWidthSpace = AccountUtils.getWidthEP(this.font,
							temp);
					if (linewidth + lengthWidthSpace < (wrapWidth
							- this.offsetX * 2 * GameController.uiScale
							+ 3 * 2 * GameController.uiScale - 1
							* GameController.uiScale)) {
						linewidth += lengthWidthSpace;
						line = line + temp;
					} else {
						this.lines.add(new TextLine(line, this.font));
						line = new String("");
						line += temp;
						linewidth = 0;
						linewidth += lengthWidthSpace;
					}
				} else {
					// A word wider than the field gets a line of its own
					if (line.length() > 0) {
						this.lines.add(new TextLine(line, this.font));
					}
					this.lines.add(new TextLine(AccountUtils
							.adaptEmotionText(word), this.font));
					line = new String("");
					linewidth = 0;
				}
			}
		}
		if (line.length() > 0) {
			this.lines.add(new TextLine(line, this.font));
		}

		int shownLines = (int) Math.min(
				((80 * GameController.uiScale - this.offsetY * 2
						* GameController.uiScale) / (this.font.lineHeight() + GameController.uiScale * 2)),
				this.lines.size());
		float lineTop = 80 * GameController.uiScale - this.offsetY * 2
				* GameController.uiScale;
		for (int i = 0; i < shownLines; i++) {
			String text = ((TextLine) lines.get(i)).text;
			int len = text.length();
			int head = 0;
			float beginX = 0;
			for (int j = 0; j < len; j++) {
				int ch = (int) text.charAt(j);
				// Characters from 0x4000 up stand for emoticons; the offset is the frame index
				if (ch >= 0x4000) {
					if (head != j) {
						String currentStr = text.substring(head, j);
						CCLabel label = CCLabel.makeLabel(currentStr, this.fontName,
								this.fontSize);
						label.setAnchorPoint(CGPoint.ccp(0, 1));
						label.setPosition(CGPoint.ccp(beginX * GameController.sceneScale,
								lineTop * GameController.sceneScale));
						label.setColor(color);
						this.textContainer.addChild(label);
						beginX += AccountUtils.sizeWithFont(currentStr,
								this.font).width;
					}
					CCSprite emoticon = CCSprite
							.sprite(StringDecoder.getInstance().decode("AgwCEQsCBgEdMwcLEgAUDwk="));
					ch -= 0x4000;
					emoticon.setTextureRect(CGRect.make(ch * 20 * GameController.uiScale, 0, 20
							* GameController.uiScale, 20 * GameController.uiScale));
					emoticon.setAnchorPoint(CGPoint.ccp(0, 1));
					emoticon.setPosition(CGPoint.ccp(beginX * GameController.sceneScale, lineTop
							* GameController.sceneScale));
					this.textContainer.addChild(emoticon);
					beginX += 20 * GameController.uiScale + 2
							* GameController.uiScale;
					head = j + 1;
				}
			}
			if (head < len) {
				String currentStr = text.substring(head, len);
				CCLabel label = CCLabel.makeLabel(currentStr, this.fontName, this.fontSize);
				label.setAnchorPoint(CGPoint.ccp(0, 1));
				label.setPosition(CGPoint.ccp(beginX * GameController.sceneScale,
						lineTop * GameController.sceneScale));
				label.setColor(color);
				this.textContainer.addChild(label);
				beginX += AccountUtils.sizeWithFont(currentStr, this.font).width;
			}

			lineTop -= (this.font.lineHeight() + GameController.uiScale * 2);
		}
	}

	/**
	 * Receives the change callback; set only through setTextChangeTarget.
	 */
	protected Object target;

	protected String callbackName;

	/**
	 * getMethod finds only a public method, declared or inherited, whose single parameter is
	 * exactly Object; when the lookup fails the stack trace is printed and callback stays null.
	 */
	public void setTextChangeTarget(Object target, String methodName) {
		this.target = target;
		this.callbackName = methodName;

		// Cleared first, so null arguments or a failed lookup also turn off any earlier callback.
		this.callback = null;
		if (target == null || callbackName == null) {
			return;
		}
		Class targetClass = target.getClass();
		try {
			this.callback = targetClass.getMethod(callbackName,
					new Class[] { Object.class });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Resolved by setTextChangeTarget and invoked by both setText methods with this field as the
	 * argument.
	 */
	private Method callback;

}
