/*
 * Base screen that ties a presenter and a coroutine scope to the activity lifecycle. The presenter
 * is built lazily through PresenterProvider, which calls the subclass's createPresenter the first
 * time getPresenter runs, and onCreate triggers that while attaching the activity as the view.
 * Coroutines from this scope run on the main dispatcher under a job made in onCreate; onDestroy
 * detaches the view and cancels that job.
 */
package com.syviza.teleport.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public abstract class BaseActivity<V extends BaseView, P extends Presenter<V>> extends AppCompatActivity implements BaseView, CoroutineScope {

    protected Job job;

    private final Lazy presenterLazy = LazyKt.lazy(new PresenterProvider(this));

    @Override
    public CoroutineContext getCoroutineContext() {
        // job is only set in onCreate, so launching from this scope before then fails on a null
        // job.
        return job.plus(Dispatchers.getMain());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        job = JobKt.Job((Job) null);
        // noinspection unchecked
        getPresenter().attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
        job.cancel(null);
    }

    protected abstract P createPresenter();

    public final P getPresenter() {
        Lazy presenterLazy = this.presenterLazy;
        KProperty presenterProperty = propertyDelegates[0];
        return (P) presenterLazy.getValue();
    }

    // Property metadata for the lazily created presenter.
    static final KProperty[] propertyDelegates;
    static {
        KProperty[] delegates = new KProperty[1];
        PropertyReference1Impl presenterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseActivity.class), "presenter", "getPresenter()Lcom/syviza/teleport/core/Contract$Presenter;");
        Reflection.property1(presenterProperty);
        delegates[0] = presenterProperty;
        propertyDelegates = delegates;
    }

}
