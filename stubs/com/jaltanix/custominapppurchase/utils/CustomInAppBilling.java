/*
 * Stand-in for the maker's in-app billing wrapper (com.jaltanix, not served): only the listener
 * that the premium screen implements. Nothing here buys or reports a purchase.
 */
package com.jaltanix.custominapppurchase.utils;

import com.android.billingclient.api.Purchase;

public final class CustomInAppBilling {
    private CustomInAppBilling() {
    }

    public interface CustomBillingPurchaseListener {
        void onCustomBillingSetupFinished();

        void onCustomBillingPurchaseSuccess(String sku, Purchase purchase);

        void onCustomBillingPurchaseFailed();
    }
}
