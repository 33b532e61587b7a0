// Stand-in of the cocos2d engine for Android (no drawing): opens the files the engine loads, from
// the app's assets or else through the external loader the app sets.
package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import org.cocos2d.nodes.CCDirector;

public class CCLoaderHelper {
	/** Opens a file the assets lack (such as one the app downloaded). */
	public interface Loader {
		InputStream open(Context context, String name) throws IOException;
	}

	private static CCLoaderHelper shared;
	private Loader externalLoader;

	public static CCLoaderHelper sharedHelper() {
		if (shared == null)
			shared = new CCLoaderHelper();
		return shared;
	}

	public void setExternalLoader(Loader loader) {
		externalLoader = loader;
	}

	/** The stream of that file, or null when neither the assets nor the external loader have it. */
	public InputStream open(String name) {
		Context context = CCDirector.sharedDirector().getContext();
		if (context == null)
			return null;
		try {
			return context.getAssets().open(name);
		} catch (IOException e) {
			// not in the assets
		}
		if (externalLoader != null) {
			try {
				return externalLoader.open(context, name);
			} catch (IOException e) {
				// not there either
			}
		}
		return null;
	}
}
