/*
 * Handles billing library callbacks and keeps purchase state on the shared AppDelegate. After a
 * billing error it retries the pending product once and then shows an error notice; after a
 * purchase it consumes the product, clears the pending id and sends the details to the server as
 * request 749.
 */
package big.game.group;

class BillingListener implements com.b.a.a.a.e_2 {
    final AppDelegate delegate;

    BillingListener(AppDelegate vKernelInstance) {
        this.delegate = vKernelInstance;
    }

    @Override
    public void onBillingError(int idInApp, Throwable error) {
        // A retry needs both no earlier retry and a non-empty pending id; once retriedPurchase is
        // true, the next error shows the notice instead.
        if (!delegate.retriedPurchase && !"".equals(delegate.pendingProductId)) {
            delegate.requestPurchase(delegate.pendingProductId);
            delegate.retriedPurchase = true;
        } else {
            GameController.showCNotifyMessage(-1, Strings.billingErrorText, GameController.currentScreen);
        }

    }

    @Override
    public void onBillingInitialized() {
        delegate.billingInitialized = true;
    }

    @Override
    public void onProductPurchased(String idInApp, com.b.a.a.a.i_2 details) {

        this.delegate.billingProcessor.consumePurchase(idInApp);
        // With the flag set and the pending id cleared, a later billing error cannot retry and
        // goes straight to the error notice.
        delegate.retriedPurchase = true;
        delegate.pendingProductId = "";
        GameController.c_request(GameController.currentScreen, 749, true, new Object[]{details.e.a,
                details.e.b});
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }
}
