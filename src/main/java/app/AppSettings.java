/*
 * Keeps one lazily created instance holding the sound switch, a SoundPool and a map from sound
 * number to the pool's sample id. loadAllSoundResource has to run first; until then, and for any
 * number it did not load, playSound does nothing, because SparseIntArray.get gives 0 for a missing
 * key.
 */
package app;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import big.game.group.AppDelegate;

/**
 * The sound setting and the game's sounds. Sound n is the asset "sounds/n.ogg" when the build
 * ships it.
 */
public class AppSettings {
	private static AppSettings instance;
	public boolean soundEnabled = true;
	private SoundPool pool;
	private final SparseIntArray sounds = new SparseIntArray();

	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void loadAllSoundResource() {
		// At most 4 sounds play at once.
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		try {
			String[] names = AppDelegate.getContext().getAssets().list("sounds");
			for (String name : names) {
				AssetFileDescriptor fd = AppDelegate.getContext().getAssets().openFd("sounds/" + name);
				// A file named 12.ogg is stored under key 12; any failure here ends the loop and
				// keeps the sounds loaded so far.
				sounds.put(Integer.parseInt(name.substring(0, name.indexOf('.'))), pool.load(fd, 1));
			}
		} catch (Exception e) {
		}
	}

	public static void playSound(int id) {
		AppSettings settings = getInstance();
		int sound = settings.sounds.get(id);
		if (settings.soundEnabled && settings.pool != null && sound != 0) {
			settings.pool.play(sound, 1, 1, 1, 0, 1);
		}
	}
}
