package ui;

import big.game.group.AccountUtils;

/**
 * A font name and size, as labels are made with.
 */
public class TextFont {
	public String name;
	public float size;

	public TextFont(String name, float size) {
		this.name = name;
		this.size = size;
	}

	public float lineHeight() {
		return AccountUtils.sizeWithFont("A", this).height;
	}
}
