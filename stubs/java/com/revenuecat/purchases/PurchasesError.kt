// Stand-in for RevenueCat's PurchasesError (billing, not served here).
package com.revenuecat.purchases

class PurchasesError(val message: String)
