package big.game.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Keeps the install referrer's fields (the install code "cp" and the "inviter") that the store
 * broadcasts when the game is installed.
 */
public class IKInstallReferrerReceiver extends BroadcastReceiver {
	private static final String STORE = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			return;
		}
		for (String pair : referrer.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				new PostDataTask(this, kv[0], kv[1]).run();
			}
		}
	}

	void postData(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}

	/**
	 * The referrer's install code, or the one read at loading when there is none.
	 */
	public static String getCp() {
		return preferences().getString("cp", GameController.installCode);
	}

	public static String getInviter() {
		return preferences().getString("inviter", "");
	}

	private static SharedPreferences preferences() {
		return AppDelegate.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}
}
