package com.syviza.teleport.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Wraps a listener so it can be handed to an EventObserver.
final class LambdaWrapper extends Lambda implements Function1 {
   final Function1 listener;

   public final void invokeListener(Object value) {
      this.listener.invoke(value);
   }

   /**
    * Runs the listener and returns Unit to satisfy Function1. The listener's own result is
    * discarded.
    */
   @Override
   public Object invoke(Object value) {
      this.invokeListener(value);
      return Unit.INSTANCE;
   }

   LambdaWrapper(Function1 listener) {
      super(1);
      this.listener = listener;
   }
}
