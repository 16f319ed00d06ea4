/*
 * Zero-argument function given to BaseActivity's Lazy; invoke builds a presenter by calling the
 * activity's createPresenter, and the Lazy keeps that single result.
 */
package com.syviza.teleport.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the activity's presenter on first access.
final class PresenterProvider extends Lambda implements Function0 {
   final BaseActivity activity;

   @Override
   public final Presenter invoke() {
      return this.activity.createPresenter();
   }

   PresenterProvider(BaseActivity activity) {
      super(0);
      this.activity = activity;
   }
}
