/*
 * Adds dependency wiring to the lead details fragment: on attach it wraps the host context through
 * ComponentManager, then passes the fragment once to the listener obtained from get(). getContext,
 * getDefaultViewModelProviderFactory and onGetLayoutInflater each return values built from this
 * fragment's component manager. That manager is created lazily and shared by every call to
 * getInner and get. The context wrapper is built on the first attach, or on the first getContext
 * call while the fragment is attached.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.util.fn.Preconditions;

import app.featureflags.FragmentContextFixFlag;
import viewmodels.HiltViewModelFactory;
import components.ComponentManager;
import app.util.fn.NestedSupplier;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableLeadDetailsFragment extends LeadDetailsFragment implements NestedSupplier {
    /**
     * Built once on first use and then kept; hasAppContext is read from the feature flag at the
     * same moment.
     */
    private ContextWrapper contextWrapper;
    private boolean hasAppContext;
    private   void initContextWrapper(){

        if(contextWrapper==null){
            contextWrapper = ComponentManager.createContextWrapper(super.getContext(),this);
            hasAppContext=FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());

        }

    }

    /**
     * Volatile so that the double-checked locking in getInner publishes a fully built manager to
     * other threads.
     */
    private volatile ComponentManager componentManager;
    private final Object componentLock = new Object();
    @Override
    public final ComponentManager getInner() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }
    private boolean injectionDone=false;
/**
 * Both onAttach overloads call this, so the flag limits the onFragmentAttached callback to one
 * call per fragment instance.
 */
protected void injectOnce(){
    if(!injectionDone){
        injectionDone=true;
        (( LeadDetailsListener) get()).onFragmentAttached((LeadHistoryTabFragment) UnsafeCasts.unsafeCast(this));

    }

}
    @Override
    public final Object get() {
        return getInner().get();
    }
    @Override
    public Context getContext() {
        // Before any wrapper exists hasAppContext is still false, so a detached fragment gets
        // null; once the wrapper exists and the flag set hasAppContext, the old wrapper is
        // returned even after detach.
        if (super.getContext() == null && !hasAppContext) {
            return null;
        }
        initContextWrapper();

        return contextWrapper;



    }
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return  HiltViewModelFactory.provideFactory(this,super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();

    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into the context produced by ComponentManager, so inflated views see
        // that context rather than the plain host.
        return inflater.cloneInContext(ComponentManager.createLayoutInflater(inflater, this));
    }

    /**
     * Fails if the fragment is attached again to an activity other than the one its
     * context wrapper was created for.
     */
    @CallSuper
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Read before initContextWrapper, so a first attach, with no wrapper yet, always passes
        // the check.
        ContextWrapper wrapper = contextWrapper;
        Preconditions.checkState(
                wrapper == null || ComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectOnce();
    }
}
