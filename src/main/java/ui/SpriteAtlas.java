package ui;

/**
 * An image cut into equal frames of frameWidth x frameHeight; utils.AtlasUtils makes their
 * sprites.
 */
public class SpriteAtlas {
	public String imageName;
	public float frameWidth, frameHeight;

	public SpriteAtlas(String imageName, float frameWidth, float frameHeight) {
		this.imageName = imageName;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}
}
