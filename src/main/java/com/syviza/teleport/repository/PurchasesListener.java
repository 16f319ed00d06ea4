/*
 * Connects RevenueCat's callback-based purchaser-info request to a coroutine. The listener holds
 * one Continuation and resumes it with the PurchaserInfo on success, or with a failure on error. A
 * Continuation may be resumed only once, so each instance serves a single request.
 */
package com.syviza.teleport.repository;

import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

public final class PurchasesListener
  implements ReceivePurchaserInfoListener {
  final Continuation $continuation;

  PurchasesListener(Continuation paramContinuation) {
    this.$continuation = paramContinuation;
  }

  @Override
  public void onError(PurchasesError paramError) {
    Intrinsics.checkParameterIsNotNull(paramError, "error");
    Continuation continuation = this.$continuation;
    Result.Companion companion = Result.Companion;
    // Wrapped as a failure Result, so the suspended caller gets an Exception built from
    // paramError.getMessage() thrown at its resume point.
    Object localObject = ResultKt.createFailure(new Exception(paramError.getMessage()));
    continuation.resumeWith(localObject);
  }

  @Override
  public void onReceived(PurchaserInfo paramPurchaserInfo) {
    Intrinsics.checkParameterIsNotNull(paramPurchaserInfo, "purchaserInfo");
    Continuation continuation = this.$continuation;
    Result.Companion companion = Result.Companion;
    // A successful Result is represented by the bare value, so the PurchaserInfo is passed in as
    // is and becomes the suspended call's return value.
    continuation.resumeWith(paramPurchaserInfo);
  }
}
