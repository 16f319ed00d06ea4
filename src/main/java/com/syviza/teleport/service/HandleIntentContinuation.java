/*
 * Holds a suspended processJob call on an ImageProcessingSerivce: label records which of its four
 * suspension points was reached, and L$0 to L$6 keep seven saved values.
 */
package com.syviza.teleport.service;

import android.content.Intent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
c = "com.syviza.teleport.service.ImageProcessingSerivce",
f = "ImageProcessingSerivce.kt",
l = {142,148,155,161},
m = "handleIntent"
)
final class HandleIntentContinuation extends ContinuationImpl {
Object result;

int label;

Object L$0, L$1, L$2, L$3, L$4, L$5, L$6;

final ImageProcessingSerivce this$0;

HandleIntentContinuation(ImageProcessingSerivce service, Continuation completion) {
super(completion);
this.this$0 = service;
}

@Override
public final Object invokeSuspend(Object result) {
this.result = result;
// Sets the sign bit so that the re-entered method can tell a resumption apart from a fresh call.
this.label |= Integer.MIN_VALUE;
return this.this$0.processJob((Intent)null, this);
}
}
