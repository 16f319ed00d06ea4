/*
 * Holds a suspended processHairColorCollage call on an ImageProcessingSerivce: label records the
 * step reached and L$0 to L$3 keep four saved values while it waits.
 */
package com.syviza.teleport.service;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
c = "com.syviza.teleport.service.ImageProcessingSerivce",
f = "ImageProcessingSerivce.kt",
l = {210},
m = "hairColorCollage"
)
final class HairColorCollageContinuation extends ContinuationImpl {
Object result;

int label;

Object L$0, L$1, L$2, L$3;

final ImageProcessingSerivce this$0;

HairColorCollageContinuation(ImageProcessingSerivce service, Continuation completion) {
super(completion);
this.this$0 = service;
}

@Override
public final Object invokeSuspend(Object result) {
this.result = result;
// Sets the sign bit so that the re-entered method can tell a resumption apart from a fresh call.
this.label |= Integer.MIN_VALUE;
return this.this$0.processHairColorCollage(null, null, null, this);
}
}
