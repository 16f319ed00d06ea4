// Stand-in for RevenueCat's Purchases (billing, not served here): answers unpaid unless a test's own call sets it paid.
package com.revenuecat.purchases

import android.content.Context
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener

class Purchases private constructor() {

    fun getPurchaserInfo(listener: ReceivePurchaserInfoListener) {
        listener.onReceived(PurchaserInfo(purchasedSkus))
    }

    companion object {
        @JvmStatic
        lateinit var sharedInstance: Purchases

        /** What the user has bought; empty (unpaid) after each configure, set only by a test's own call. */
        @JvmStatic
        var purchasedSkus: Set<String> = emptySet()

        @JvmStatic
        fun configure(context: Context, apiKey: String): Purchases {
            purchasedSkus = emptySet()
            sharedInstance = Purchases()
            return sharedInstance
        }
    }
}
