// Stand-in for RevenueCat's PurchaserInfo (billing, not served here): what the user has bought.
package com.revenuecat.purchases

class PurchaserInfo(val allPurchasedSkus: Set<String>)
