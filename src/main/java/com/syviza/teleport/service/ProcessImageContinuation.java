/*
 * Holds a suspended processTimed call on an ImageProcessingSerivce: label records the step
 * reached, L$0 and L$1 keep two saved objects, and J$0 keeps a saved long.
 */
package com.syviza.teleport.service;

import android.net.Uri;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
c = "com.syviza.teleport.service.ImageProcessingSerivce",
f = "ImageProcessingSerivce.kt",
l = {216},
m = "processImage"
)
final class ProcessImageContinuation extends ContinuationImpl {
Object result;

int label;

Object L$0, L$1;

long J$0;

final ImageProcessingSerivce this$0;

ProcessImageContinuation(ImageProcessingSerivce service, Continuation completion) {
super(completion);
this.this$0 = service;
}

@Override
public final Object invokeSuspend(Object result) {
this.result = result;
// Sets the sign bit so that the re-entered method can tell a resumption apart from a fresh call.
this.label |= Integer.MIN_VALUE;
return this.this$0.processTimed((Uri)null, this);
}
}
