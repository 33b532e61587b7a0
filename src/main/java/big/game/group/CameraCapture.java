package big.game.group;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Takes a photo with the phone's camera: the picture comes back to the Activity's result with
 * REQUEST_CODE, and from there to the caller with the type it set.
 */
public class CameraCapture {
	public static final int REQUEST_CODE = 2;
	private static CameraCapture instance;
	private int type;
	private MediaCallback cameraCaller;

	public static CameraCapture getInstance() {
		if (instance == null) {
			instance = new CameraCapture();
		}
		return instance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MediaCallback getCameraCaller() {
		return cameraCaller;
	}

	public void setCameraCaller(MediaCallback caller) {
		cameraCaller = caller;
	}

	public void startCamera() {
		AppDelegate.getInstance().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
	}
}
