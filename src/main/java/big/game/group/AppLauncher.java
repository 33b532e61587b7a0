/*
 * Opens another installed app by package name: it gets that package's launch intent from the
 * PackageManager, adds the launcher category, starts it through the AppDelegate singleton and then
 * calls GameController.stop().
 */
package big.game.group;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

class AppLauncher implements Runnable {
    private final Context context;
    private final String packageName;

    AppLauncher(Context ctx, String pkg) {
        this.context = ctx;
        this.packageName = pkg;
    }

    @Override
    public void run() {
        PackageManager pm = this.context.getPackageManager();

        try {
            Intent intent = pm.getLaunchIntentForPackage(this.packageName);
            pm.getPreferredPackages(PackageManager.GET_ACTIVITIES);
            // If the package has no launch intent, a NameNotFoundException is thrown and the empty
            // catch swallows it, so nothing starts and the game keeps running.
            if (intent == null) {
                throw new PackageManager.NameNotFoundException();
            }

            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            AppDelegate.getInstance().startActivity(intent);
            GameController.stop();
        } catch (PackageManager.NameNotFoundException e) {
        }

    }
}
