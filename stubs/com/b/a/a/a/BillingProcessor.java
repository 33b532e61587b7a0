package com.b.a.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in of the in-app billing library's processor. There is no billing service here: it
 * initializes, answers every purchase as not paid (an error), and consumes nothing. Only a test's
 * own call to the handler may report a purchase.
 */
public class BillingProcessor {
	public static final int BILLING_UNAVAILABLE = 3;
	private final e_2 handler;
	private final Handler main = new Handler(Looper.getMainLooper());

	public BillingProcessor(Activity activity, e_2 handler) {
		this.handler = handler;
		main.post(new Runnable() {
			public void run() {
				BillingProcessor.this.handler.onBillingInitialized();
			}
		});
	}

	public boolean purchase(Activity activity, String productId) {
		main.post(new Runnable() {
			public void run() {
				handler.onBillingError(BILLING_UNAVAILABLE, null);
			}
		});
		return false;
	}

	public boolean consumePurchase(String productId) {
		return false;
	}
}
