package ui;

import big.game.group.GameController;
import big.game.group.TextEditable;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A one-line input field on a background image. A tap opens the game's text input box on it; the
 * box hands the typed text back through setText. An empty field shows its hint in grey, and a
 * password field (text type bit 0x10000) shows stars.
 */
public class TextField extends TapLayer implements TextEditable {
	CCSprite background;
	CCLabel label;
	String text = "";
	String hintText = "";
	int limit = 255;
	int textType;
	boolean centered;
	boolean emoParse;

	/** On the plain field image, 170 x 30. */
	public TextField(String fontName) {
		this(fontName, new ScalableImage(StringDecoder.getInstance().decode("EwBDFQwG"), 6, 6, 28, 28)
				.getFinalSprite(CGSize.make(170 * GameController.uiScale, 30 * GameController.uiScale)), false);
	}

	/** On backgroundImage, at its size. */
	public TextField(String fontName, String backgroundImage) {
		this(fontName, CCSprite.sprite(backgroundImage), false);
	}

	/** centered puts the text in the middle of the field instead of at its left. */
	public TextField(String fontName, String backgroundImage, boolean centered) {
		this(fontName, CCSprite.sprite(backgroundImage), centered);
	}

	private TextField(String fontName, CCSprite background, boolean centered) {
		this.background = background;
		this.centered = centered;
		background.setAnchorPoint(CGPoint.ccp(0, 0));
		background.setPosition(0, 0);
		addChild(background);
		setContentSize(background.getContentSize());
		label = CCLabel.makeLabel("", fontName, 14);
		label.setAnchorPoint(CGPoint.ccp(centered ? 0.5f : 0, 0.5f));
		label.setPosition((centered ? getContentSize().width / 2 : 6) * GameController.sceneScale,
				getContentSize().height / 2 * GameController.sceneScale);
		addChild(label, 1);
		showText();
	}

	private void showText() {
		if (text.length() == 0) {
			label.setString(hintText);
			label.setColor(ccColor3B.ccc3(150, 150, 150));
		} else {
			label.setString((textType & 0x10000) != 0 ? "*".repeat(text.length()) : text);
			label.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	public void setHintText(String hint) {
		hintText = hint;
		showText();
	}

	/** 2 digits, 3 a phone number, 0x10000 a hidden password, else any text. */
	public void setTextType(int textType) {
		this.textType = textType;
		showText();
	}

	public int getTextType() {
		return textType;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		showText();
	}

	public void clearText() {
		setText("");
	}

	public boolean isEmoParse() {
		return emoParse;
	}

	public void setEmoParse(boolean emoParse) {
		this.emoParse = emoParse;
	}

	public void setCusorPosition(int position) {
	}

	/** Opens the input box on this field. */
	public void activate() {
		GameController.showTextEdit(GameController.currentScreen, this, limit);
	}
}
