package ui;

import codec.StringDecoder;
import org.cocos2d.types.ccColor3B;

/**
 * A tab: an image of two frames side by side, the left one for the selected tab and the right one
 * for an unselected tab, and a title in the matching colour.
 */
public class TabButton extends Button {
	ccColor3B selectedColor, unselectedColor;

	public TabButton(String imageName, String title, ccColor3B selectedColor, ccColor3B unselectedColor) {
		this(imageName, title, selectedColor, unselectedColor, false);
	}

	/** A bold title takes the bold title font. */
	public TabButton(String imageName, String title, ccColor3B selectedColor, ccColor3B unselectedColor,
			boolean boldTitle) {
		super(imageName, 0, 2);
		this.selectedColor = selectedColor;
		this.unselectedColor = unselectedColor;
		String font = boldTitle ? StringDecoder.getInstance().decode("JhMEBA5MKwACCCQ6") : titleFont;
		setTitle(title, font, titleSize, selectedColor);
	}

	public void setImageSelectTab() {
		changeSprite(0, 2);
		setTitleColor(selectedColor);
	}

	public void unSelectTab() {
		changeSprite(1, 2);
		setTitleColor(unselectedColor);
	}
}
