package ui;

/**
 * One wrapped line of a text and the font it is set in.
 */
public class TextLine {
	public String text;
	public TextFont font;

	public TextLine(String text, TextFont font) {
		this.text = text;
		this.font = font;
	}
}
