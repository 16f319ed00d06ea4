/*
 * Holds the saved state of a suspended FilterPresenter.mergeImage call: the resume result, a label
 * whose low bits keep the resume point, spare slots and the presenter. When resumed, it stores the
 * result, marks the label and calls mergeImage(false, this) again.
 */
package com.syviza.teleport.filter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Suspension state of FilterPresenter.mergeImage
@DebugMetadata(c = "com.syviza.teleport.filter.FilterPresenter", f = "FilterPresenter.kt", l = {204}, m = "mergeImage")
final class MergeImageContinuation extends ContinuationImpl {
  boolean flag;

  Object result;

  int label;

  Object state;

  final FilterPresenter presenter;

  MergeImageContinuation(FilterPresenter paramFilterPresenter, Continuation paramContinuation) {
    super(paramContinuation);
    this.presenter = paramFilterPresenter;
  }

  @Override
  public final Object invokeSuspend(Object paramObject) {
    this.result = paramObject;
    // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the low bits that hold the resume
    // point stay as they were.
    this.label |= Integer.MIN_VALUE;
    return this.presenter.mergeImage(false, this);
  }
}
