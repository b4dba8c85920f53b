package videoconverter.app.core.activity

import android.util.Log
import com.anjlab.android.iab.v3.BillingProcessor

/** Result of reloading the owned purchases from the store; the processor keeps them in its cache. */
class BillingEventListener : BillingProcessor.IPurchasesResponseListener {
    override fun onPurchasesSuccess() {
        Log.d("BillingEventListener", "owned purchases reloaded")
    }

    override fun onPurchasesError() {
        Log.w("BillingEventListener", "owned purchases could not be reloaded")
    }
}
