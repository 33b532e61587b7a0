package big.game.group;

/**
 * Something the text input box edits: the box starts from its text and text type, and hands the
 * typed text back through setText.
 */
public interface TextEditable {
	int getLimit();

	int getTextType();

	boolean isEmoParse();

	void setEmoParse(boolean emoParse);

	String getText();

	void setText(String text);

	void setCusorPosition(int position);
}
