/*
 * No-argument task that, when invoked, launches FourthTaskBody as a coroutine in the presenter's
 * coroutine scope.
 */
package com.syviza.teleport.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LaunchChooserShareTask extends Lambda implements Function0 {
    final FilterPresenterImpl presenter;

    @Override
    public Object invoke() {
        launchTask();
        return Unit.INSTANCE;
    }

    public final void launchTask() {
        // Uses an empty extra context and the default start. The returned Job is discarded, so
        // this task cannot cancel or wait for the work.
        kotlinx.coroutines.BuildersKt.launch(this.presenter.getCoroutineScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FourthTaskBody(this, null));
    }

    LaunchChooserShareTask(FilterPresenterImpl filterPresenter) {
        super(0);
        this.presenter = filterPresenter;
    }
}
