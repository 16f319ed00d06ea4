package com.syviza.teleport.repository;

import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.a.c_2;
import com.revenuecat.purchases.ga;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.i_2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the purchaser-info callback into a coroutine result. An error resumes the caller with an
 * exception, and success resumes it with the info.
 */
public final class PurchasesListener
  implements c_2 {
  final Continuation $continuation;

  PurchasesListener(Continuation paramContinuation) {
    this.$continuation = paramContinuation;
  }

  @Override
  public void a(ga paramError) {
    Intrinsics.checkParameterIsNotNull(paramError, "error");
    Continuation continuation = this.$continuation;
    i_2.a_2 companion = i_2.a;
    // Wrapped as a failure Result, so the suspended caller gets an Exception built from
    // paramError.b() thrown at its resume point.
    Object localObject = ResultKt.createFailure(new Exception(paramError.b()));
    i_2.a(localObject);
    continuation.resumeWith(localObject);
  }

  @Override
  public void a(PurchaserInfo paramPurchaserInfo) {
    Intrinsics.checkParameterIsNotNull(paramPurchaserInfo, "purchaserInfo");
    Continuation continuation = this.$continuation;
    i_2.a_2 companion = i_2.a;
    // A success result is passed unwrapped as the info object itself.
    i_2.a(paramPurchaserInfo);
    continuation.resumeWith(paramPurchaserInfo);
  }
}
