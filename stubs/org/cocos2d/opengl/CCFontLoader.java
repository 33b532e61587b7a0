// Stand-in of the cocos2d engine for Android (no drawing): loads fonts from the app's assets and
// keeps them by name. A missing font is logged.
package org.cocos2d.opengl;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import org.cocos2d.nodes.CCDirector;

public class CCFontLoader {
	private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static void loadFont(String name) {
		Context context = CCDirector.sharedDirector().getContext();
		try {
			fonts.put(name, Typeface.createFromAsset(context.getAssets(), name));
		} catch (RuntimeException e) {
			Log.w("cocos2d", "loadFont: no font " + name + " (" + e + ")");
		}
	}
}
