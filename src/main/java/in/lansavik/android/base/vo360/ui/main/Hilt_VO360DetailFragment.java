/*
 * Gives the fragment a lazily created ComponentManager, a context wrapper that exposes it, and
 * one-time injection into VO360DetailFragment. Either onAttach overload builds the wrapper and
 * then injects, reaching the injector through get(), which forwards to the component manager.
 * getContext and onGetLayoutInflater hand out wrapped versions, so inflated views and callers
 * reach the component, and the default ViewModel factory is wrapped by HiltViewModelFactory.
 */
package in.lansavik.android.base.vo360.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.featureflags.FragmentContextFixFlag;
import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.UncheckedCasts;

import app.vo360.injection.VO360DetailInjector;

import components.ComponentManager;

import viewmodels.HiltViewModelFactory;

public abstract class Hilt_VO360DetailFragment extends Fragment implements NestedSupplier {
    /**
     * Volatile so the double-checked locking in getInner publishes a fully built manager, and only
     * one is created per fragment.
     */
    private volatile ComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private ContextWrapper componentContext;

    /**
     * False until the wrapper is first built; after that, if set, getContext keeps returning the
     * old wrapper even when the host context is gone.
     */
    private boolean disableGetContextFix;

    private boolean injected = false;

    Hilt_VO360DetailFragment() {
        super();
    }

    // Wraps the host context once so that the fragment's component can be reached from it.
    private void initializeComponentContext() {
        // Built only once, so later attaches reuse the first wrapper; onAttach(Activity) checks
        // that reuse against the new activity.
        if (componentContext == null) {
        	componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
        	disableGetContextFix = FragmentContextFixFlag.isFragmentContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final ComponentManager getInner() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((VO360DetailInjector) get()).inject((VO360DetailFragment) UncheckedCasts.cast(this));
        }
    }

    @Override
    public final Object get() {
        return getInner().get();
    }

    @Override
    public Context getContext() {
        // Before the first attach the flag is still false, so a missing host context yields null
        // here, not an empty wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.provideFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries the component-aware context, so views inflated by this fragment can
        // reach its component.
        return inflater.cloneInContext(
                ComponentManager.createLayoutInflater(inflater, this)
        );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A second attach must be to the same activity the existing wrapper was built from;
        // otherwise the state check fails with the message below.
        Preconditions.checkState(wrapper == null || ComponentManager.getActivityFromContext(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }
}
