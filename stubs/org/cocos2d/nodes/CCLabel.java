// Stand-in of the cocos2d engine for Android (no drawing): a text label. Its content size is the
// dimensions it was made with, else an estimate from the text and the font size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment {
		LEFT
	}

	private String string;
	private final float fontSize;
	private final CGSize dimensions;

	private CCLabel(String string, CGSize dimensions, float fontSize) {
		super(new CCTexture2D(0, 0));
		this.dimensions = dimensions;
		this.fontSize = fontSize;
		setString(string);
	}

	public static CCLabel makeLabel(String string, String fontname, float fontsize) {
		return new CCLabel(string, null, fontsize);
	}

	public static CCLabel makeLabel(String string, float width, float height, TextAlignment alignment,
			String fontname, float fontsize) {
		return new CCLabel(string, CGSize.make(width, height), fontsize);
	}

	public void setString(String string) {
		this.string = string;
		CGSize size = dimensions != null ? dimensions : estimate(string, fontSize);
		setTextureRect(CGRect.make(0, 0, size.width, size.height));
	}

	public String getString() {
		return string;
	}

	/** The text, cut at the end until its estimated width fits in width. */
	public static String adaptTextByWidth(String text, float width, String fontname, float fontsize) {
		while (text.length() > 0 && estimate(text, fontsize).width > width)
			text = text.substring(0, text.length() - 1);
		return text;
	}

	// half the font size a character, 1.2 times the font size a line
	private static CGSize estimate(String text, float fontSize) {
		String[] lines = text.split("\n", -1);
		int longest = 0;
		for (String line : lines)
			longest = Math.max(longest, line.length());
		return CGSize.make(longest * fontSize / 2, lines.length * fontSize * 1.2f);
	}
}
