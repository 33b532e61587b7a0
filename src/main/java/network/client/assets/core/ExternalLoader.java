package network.client.assets.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.utils.CCLoaderHelper;

/**
 * Lets the engine load the assets the app downloaded, which sit under their names in the app's
 * files directory.
 */
public class ExternalLoader implements CCLoaderHelper.Loader {
	public InputStream open(Context context, String name) throws IOException {
		return new FileInputStream(new File(context.getFilesDir(), name));
	}
}
