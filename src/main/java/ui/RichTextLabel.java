/*
 * Builds a wrapped text block out of child nodes. setText splits the text into lines with wrap,
 * keeps only as many lines as maxLines and maxHeight allow, and sizes the node to those lines plus
 * the margins. Each line is cut into runs: characters below 0x4000 go into CCLabels, and each
 * character from 0x4000 up becomes one frame of an emoticon strip. setMargin and setTextAlign
 * redraw at once, while setEmoParse and setWidth only apply from the next setText.
 */
package ui;

import java.util.Vector;

import big.game.group.AccountUtils;
import big.game.group.GameController;
import codec.StringDecoder;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * A block of text wrapped to a width, at most maxLines lines and maxHeight high, with the
 * emoticons drawn as pictures when emoticon parsing is on. Its height follows the text.
 */
public class RichTextLabel extends CCNode {
	TextFont font;
	ccColor3B color;
	float width, maxHeight;
	int maxLines;
	float marginX, marginY;
	boolean emoParse;
	int textAlign;
	String text = "";

	public RichTextLabel(String fontName, ccColor3B color, float fontSize, float width, float maxHeight, int maxLines) {
		font = new TextFont(fontName, fontSize);
		this.color = color;
		this.width = width;
		this.maxHeight = maxHeight;
		this.maxLines = maxLines;
		setText("");
	}

	public void setMargin(float x, float y) {
		marginX = x;
		marginY = y;
		setText(text);
	}

	public void setEmoParse(boolean emoParse) {
		this.emoParse = emoParse;
	}

	/** As in the phone graphics of old: 1 centres the lines, 8 puts them right, else left (4). */
	public void setTextAlign(int align) {
		textAlign = align;
		setText(text);
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setText(String text) {
		this.text = text;
		removeAllChildren(true);
		Vector<String> lines = wrap(emoParse ? AccountUtils.adaptEmotionText(text) : text);
		float lineHeight = font.lineHeight();
		// The line count takes the smallest of three limits, e.g. 5 wrapped lines, maxLines 4,
		// maxHeight 50 and lineHeight 16 give 50/16 = 3 lines.
		int count = Math.min(lines.size(), Math.min(maxLines, (int) (maxHeight / lineHeight)));
		float height = count * lineHeight + 2 * marginY;
		setContentSize(width + 2 * marginX, height);
		// Layout runs in unscaled units from the top edge down, and is multiplied by sceneScale
		// only when placed; the top-left anchors hang each line below y.
		float s = GameController.sceneScale, y = height - marginY;
		for (int i = 0; i < count; i++) {
			String line = lines.get(i);
			float lineWidth = AccountUtils.getWidthEP(font, line);
			float x = marginX;
			if ((textAlign & 1) != 0)
				x += (width - lineWidth) / 2;
			else if ((textAlign & 8) != 0)
				x += width - lineWidth;
			int head = 0;
			// j runs one past the end so the last run of text is flushed at j == length.
			for (int j = 0; j <= line.length(); j++) {
				if (j < line.length() && line.charAt(j) < 0x4000)
					continue;
				if (head < j) {
					String part = line.substring(head, j);
					CCLabel label = CCLabel.makeLabel(part, font.name, font.size);
					label.setColor(color);
					label.setAnchorPoint(CGPoint.ccp(0, 1));
					label.setPosition(x * s, y * s);
					addChild(label);
					x += AccountUtils.sizeWithFont(part, font).width;
				}
				if (j < line.length()) {
					float size = 20 * GameController.uiScale;
					CCSprite emoticon = CCSprite.sprite(StringDecoder.getInstance().decode("AgwCEQsCBgEdMwcLEgAUDwk="));
					// The frame's x is the character's offset from 0x4000 times size, e.g. 0x4003
					// at uiScale 1 starts at 60 in a 20 by 20 frame.
					emoticon.setTextureRect(CGRect.make((line.charAt(j) - 0x4000) * size, 0, size, size));
					emoticon.setAnchorPoint(CGPoint.ccp(0, 1));
					emoticon.setPosition(x * s, y * s);
					addChild(emoticon);
					x += size + 2 * GameController.uiScale;
				}
				// head skips past the emoticon character, or past the end when j == length.
				head = j + 1;
			}
			y -= lineHeight;
		}
	}

	/** Breaks at spaces to fit the width, and at every newline; a word too wide gets a line alone. */
	private Vector<String> wrap(String text) {
		Vector<String> lines = new Vector<String>();
		// The limit -1 keeps trailing empty strings, so a text ending in a newline gets an empty
		// last line.
		for (String paragraph : text.split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String longer = line.length() == 0 ? word : line + " " + word;
				// The check on an empty line puts a first word on its line however wide it is.
				if (line.length() > 0 && AccountUtils.getWidthEP(font, longer) > width) {
					lines.add(line);
					line = word;
				} else {
					line = longer;
				}
			}
			lines.add(line);
		}
		return lines;
	}
}
