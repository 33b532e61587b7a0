package data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import org.cocos2d.nodes.CCSprite;

import big.game.group.GameController;

/**
 * Players' photos by id, read from the photo store (storeName plus the id) and kept in memory.
 */
public class PhotoCache {
	public static final String storeName = "photo";
	private static PhotoCache instance;
	private final SparseArray<Bitmap> photos = new SparseArray<Bitmap>();

	public static PhotoCache getInstance() {
		if (instance == null) {
			instance = new PhotoCache();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public void deleteAllItems() {
		photos.clear();
	}

	/**
	 * A sprite of the photo, or null when it is not stored.
	 */
	public CCSprite findCPhoto(int photoId, byte type) {
		Bitmap photo = photos.get(photoId);
		if (photo == null) {
			byte[] data = GameController.loadRMSData(storeName, photoId);
			if (data == null || (photo = BitmapFactory.decodeByteArray(data, 0, data.length)) == null) {
				return null;
			}
			photos.put(photoId, photo);
		}
		return CCSprite.sprite(photo, "photo" + photoId);
	}
}
