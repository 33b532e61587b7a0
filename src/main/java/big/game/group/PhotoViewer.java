package big.game.group;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

import codec.StringDecoder;
import ui.PopupContainer;

/**
 * Shows a player's photo on its own: the stored photo of that id (the default picture when there
 * is none) in a popup on the parent set with setParent, or on the main layer when none is set.
 */
public class PhotoViewer {
	private static PhotoViewer instance;
	private CCNode parent;

	public static PhotoViewer getInstance() {
		if (instance == null) {
			instance = new PhotoViewer();
		}
		return instance;
	}

	public void setParent(CCNode parent) {
		this.parent = parent;
	}

	/**
	 * Only the photo id is read; the other arguments are the caller's context of the view.
	 */
	public void viewPhotoByAvatarId(int avatarId, int userId, Object data, byte type, boolean own, Object target,
			byte rows, byte columns, boolean closable) {
		AvatarView photo = new AvatarView(avatarId, StringDecoder.getInstance().decode("BhcMEQMTNgsLCggbCVpKEQAP"));
		photo.setCSize(CGSize.make(GameController.uiScale * 200, GameController.uiScale * 200));
		PopupContainer popup = new PopupContainer();
		popup.setPanel(photo);
		popup.showPopup(parent != null ? parent : GameController.mainLayer);
	}
}
