/*
 * Builds a suspendable job that calls updatePremium on the manager's purchases repository and
 * completes with Unit. invoke and create each make a fresh job bound to the same manager, so a
 * job's label is never shared between launches. invokeSuspend steps from label 0 (start the
 * update) to label 1 (resumed after the update suspended).
 */
package com.syviza.teleport.ads;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine InterstitialAdManager launches on every resume: refreshes the premium flag that
 * showInterstitialIfAllowed reads.
 */
final class OnActivityResumedJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final InterstitialAdManager manager;
    private int label;

    OnActivityResumedJob(InterstitialAdManager manager, Continuation completion) {
        super(2, completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Label 0 is the first run; label 1 is reached only after updatePremium suspended and the
        // continuation resumes this job with its result.
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if updatePremium suspends, the resume lands in case
                // 1 and does not start the update a second time.
                label = 1;
                if (manager.getPurchasesRepository().updatePremium(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure carried by the resumed result, so the job ends with that
                // exception instead of Unit.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new OnActivityResumedJob(manager, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Runs the body at once on the calling thread; if updatePremium suspends, the
        // COROUTINE_SUSPENDED marker goes back to the launcher.
        return new OnActivityResumedJob(manager, completion).invokeSuspend(Unit.INSTANCE);
    }
}
