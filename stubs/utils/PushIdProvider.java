package utils;

/**
 * Stand-in of the push notification service: there is no push id unless one is given.
 */
public class PushIdProvider {
	private static PushIdProvider instance;
	private String pushId = "";

	public static PushIdProvider getInstance() {
		if (instance == null) {
			instance = new PushIdProvider();
		}
		return instance;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getPushId() {
		return pushId;
	}
}
