/*
 * Screen shown to premium users that closes on the back icon and acts as the billing purchase
 * listener, so it receives setup, success and failure callbacks from CustomInAppBilling.
 */
package app.video.converter.ui.premium

import app.video.converter.ui.BaseActivity
import app.video.converter.databinding.ActivityPremiumUserBinding

import com.android.billingclient.api.Purchase
import com.jaltanix.custominapppurchase.utils.CustomInAppBilling

class PremiumUserActivity : BaseActivity<ActivityPremiumUserBinding>(),
    CustomInAppBilling.CustomBillingPurchaseListener {

    override fun inflateBinding() = ActivityPremiumUserBinding.inflate(layoutInflater)

    override fun closeActivity() {
        finish()
    }

    override fun setupListeners() {
        // Runs the base class setup first, then attaches this screen's own click listeners.
        super.setupListeners()
        binding!!.apply {
            ivBack.setOnClickListener {
                closeActivity()
            }
            tvUpgradeToPro.setOnClickListener {

            }
            tvButtonText.setOnClickListener {
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun initView() {

    }

    override fun onCustomBillingSetupFinished() {
    }

    /**
     * Receives the sku and Purchase of a completed purchase.
     */
    override fun onCustomBillingPurchaseSuccess(sku: String, purchase: Purchase) {
    }

    override fun onCustomBillingPurchaseFailed() {
    }

}
