package big.game.group;

/**
 * What the phone's camera and file picker hand their result to: the type the caller set, and the
 * picked image's bytes.
 */
public interface MediaCallback {
	void setCameraData(int type, Object data);

	void setListFileData(int type, Object data);
}
