// Stand-in of the cocos2d engine for Android (no drawing): textures by file name. A texture has its
// image file's size when the file is there, else it is a 32x32 placeholder.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.CCLoaderHelper;

public class CCTextureCache {
	private static CCTextureCache shared;
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null)
			shared = new CCTextureCache();
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			tex = new CCTexture2D(32, 32);
			InputStream in = CCLoaderHelper.sharedHelper().open(path);
			if (in != null) {
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, bounds);
				if (bounds.outWidth > 0 && bounds.outHeight > 0)
					tex = new CCTexture2D(bounds.outWidth, bounds.outHeight);
				try {
					in.close();
				} catch (IOException e) {
					// read already
				}
			}
			textures.put(path, tex);
		}
		return tex;
	}
}
