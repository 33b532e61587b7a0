/*
 * The Activity stacks its views, starts three loader threads and the billing processor, then runs
 * a scene holding GameController's main layer with the loading screen current. The static instance
 * set in onCreate backs getInstance and getContext, which return null before then.
 * onActivityResult hands picked files and photos to the callers held by FilePicker and
 * CameraCapture, and contact numbers to the profile panel on screen.
 */
package big.game.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.b.a.a.a.BillingProcessor;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

import tienlen.bigvip.danhbai.R;

/**
 * The launcher Activity: it holds the splash view and the billing processor, starts the web
 * lookups, sets up the director on its view with the main layer, and starts the game.
 */
public class AppDelegate extends Activity {
	private static AppDelegate instance;
	public static View splashView;
	public BillingProcessor billingProcessor;
	public String pendingProductId = "";
	public boolean retriedPurchase;
	public boolean billingInitialized;

	public static AppDelegate getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so getInstance and getContext already answer while the rest of
		// onCreate runs.
		instance = this;
		FrameLayout root = new FrameLayout(this);
		CCGLSurfaceView view = new CCGLSurfaceView(this);
		root.addView(view);
		GameController.chatTextEditor = new TextInputField(this);
		root.addView(GameController.chatTextEditor);
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		splashView = splash;
		// Added last, the splash sits on top of the game view and the text field until
		// HideSplashTask runs.
		root.addView(splash);
		setContentView(root);

		// The three lookups run on their own threads at the same time, with no order among them.
		new Thread(new ServerListLoader(this)).start();
		new Thread(new ServerInfoLoader(this)).start();
		new Thread(new ServerImageFetcher(this)).start();
		billingProcessor = new BillingProcessor(this, new BillingListener(this));

		CCDirector.sharedDirector().attachInView(view);
		CCScene scene = CCScene.node();
		GameController.mainLayer = new MainLayer();
		scene.addChild(GameController.mainLayer);
		CCDirector.sharedDirector().runWithScene(scene);

		GameController.init();
		GameController.getInstance().createTitlePanel(LoadingScene.getInstance());
		GameController.splashShowing = true;
		GameController.currentScreen = LoadingScene.getInstance();
		GameController.getInstance().start();
		// Posting to the view runs the task on the UI thread after the view's pending work, not
		// during onCreate.
		view.post(new HideSplashTask(this));
	}

	public void openPage(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static float convertDpToPixel(float dp, Context context) {
		// Density 2 turns 10 dp into 20 pixels.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public void requestPurchase(String productId) {
		// The product id is kept and retriedPurchase is cleared before the purchase flow starts.
		pendingProductId = productId;
		retriedPurchase = false;
		billingProcessor.purchase(this, productId);
	}

	/**
	 * The phone's answers: request code 1 a picked file, CameraCapture's code a photo taken, 3 a
	 * picked contact, whose number goes to the profile panel on screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 1) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				FilePicker picker = FilePicker.getInstance();
				// The whole file is read into memory and sent with the type the picker was given.
				picker.getListFileCaller().setListFileData(picker.getType(), in.readAllBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == CameraCapture.REQUEST_CODE) {
			CameraCapture camera = CameraCapture.getInstance();
			// Without an output location, the camera returns a small bitmap in the extras under
			// data.
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			camera.getCameraCaller().setCameraData(camera.getType(), AccountUtils.convertBitmapToByteArray(photo));
		} else if (requestCode == 3) {
			String number = null;
			try (Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + "=?", new String[] { data.getData().getLastPathSegment() }, null)) {
				if (c != null && c.moveToFirst()) {
					number = c.getString(0);
				}
			}
			if (number != null) {
				ConnectionPool.shownUserInfoPanel().setInvitePhoneNumber(number);
			}
		}
	}
}
