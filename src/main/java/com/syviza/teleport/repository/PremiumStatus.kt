package com.syviza.teleport.repository

import com.revenuecat.purchases.C
import com.revenuecat.purchases.PurchaserInfo
import kotlin.coroutines.suspendCoroutine

class PremiumStatus {

    var premium = false
        private set

    suspend fun fetchPurchaserInfo(): PurchaserInfo =
        suspendCoroutine { cont ->
            C.e.e().a(PurchasesListener(cont))
        }

    /**
     * A failed fetch is only logged and leaves premium at its previous value, so an error never
     * resets it to false.
     */
    suspend fun updatePremium() {
        try {
            premium = !fetchPurchaserInfo().b().isEmpty()
            g.a.b_2.a("Premium $premium")
        } catch (ex: Exception) {
            g.a.b_2.a(ex)
        }
    }
}
