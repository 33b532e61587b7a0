package com.b.a.a.a;

/**
 * Stand-in of the in-app billing library: the handler that receives the billing service's answers.
 */
public interface e_2 {
	void onBillingError(int errorCode, Throwable error);

	void onBillingInitialized();

	void onProductPurchased(String productId, i_2 details);

	void onPurchaseHistoryRestored();
}
