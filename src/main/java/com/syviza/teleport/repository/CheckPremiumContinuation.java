/*
 * Saved state of a suspended checkPremium call: the resume result, a label holding the resume
 * point, a spare slot and the PremiumStatus. When resumed, it stores the result, marks the label
 * and re-enters updatePremium with itself.
 */
package com.syviza.teleport.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of the premium check
@DebugMetadata(c = "com.syviza.teleport.repository.PurchasesRepository", f = "PurchasesRepository.kt", l = {17}, m = "checkPremium")
final class CheckPremiumContinuation extends ContinuationImpl {
  Object result;

  int label;

  Object state;

  final PremiumStatus premiumStatus;

  CheckPremiumContinuation(PremiumStatus paramPremiumStatus, Continuation paramContinuation) {
    super(paramContinuation);
    this.premiumStatus = paramPremiumStatus;
  }

  @Override
  public final Object invokeSuspend(Object paramObject) {
    this.result = paramObject;
    // Only the sign bit changes, so the resume point in the low bits is kept.
    this.label |= Integer.MIN_VALUE;
    return this.premiumStatus.updatePremium(this);
  }
}
