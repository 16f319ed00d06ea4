/*
 * Tracks premium status: a user counts as premium when RevenueCat purchaser info lists any
 * purchased SKU. Until updatePremium completes, premium stays false.
 */
package com.syviza.teleport.repository

import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchaserInfo
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

class PremiumStatus {

    var premium = false
        private set

    suspend fun fetchPurchaserInfo(): PurchaserInfo =
        suspendCoroutine { cont ->
            Purchases.sharedInstance.getPurchaserInfo(PurchasesListener(cont))
        }

    suspend fun updatePremium() {
        try {
            premium = !fetchPurchaserInfo().allPurchasedSkus.isEmpty()
            Timber.d("Premium $premium")
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }
}
