package big.game.group;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import data.PhotoCache;

/**
 * A player's picture: the stored photo of the given id, or the default image when there is none,
 * scaled to the size set with setCSize.
 */
public class AvatarView extends CCNode {
	String defaultImage;
	int avatarId;
	CCSprite picture;

	public AvatarView(int avatarId, String defaultImage) {
		this.defaultImage = defaultImage;
		setContentSize(CCSprite.sprite(defaultImage).getContentSize());
		resetPhoto(avatarId);
	}

	public void setCSize(CGSize size) {
		setContentSize(size);
		fit();
	}

	public void resetPhoto(int avatarId) {
		this.avatarId = avatarId;
		if (picture != null)
			removeChild(picture, true);
		picture = PhotoCache.getInstance().findCPhoto(avatarId, (byte) 1);
		if (picture == null)
			picture = CCSprite.sprite(defaultImage);
		picture.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		addChild(picture);
		fit();
	}

	private void fit() {
		CGSize size = getContentSize(), own = picture.getContentSize();
		picture.setScaleX(own.width > 0 ? size.width / own.width : 1);
		picture.setScaleY(own.height > 0 ? size.height / own.height : 1);
		picture.setPosition(size.width / 2 * GameController.sceneScale, size.height / 2 * GameController.sceneScale);
	}
}
