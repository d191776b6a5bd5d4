package components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.util.fn.NestedSupplier;
import app.util.fn.Preconditions;
import app.util.fn.ValueSupplier;

/**
 * Creates and holds the component of one fragment, built from the component of its host activity.
 */
public class ComponentManager implements ValueSupplier<Object> {

    private volatile Object component;

    private final Object componentLock = new Object();

    protected final Fragment fragment;

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object get() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        Object host = Preconditions.requireNonNullWithMessage(fragment.getHost(),
                "Hilt Fragments must be attached before creating the component.");
        Preconditions.checkState(host instanceof NestedSupplier,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                host.getClass());
        return ((ComponentListeners.ComponentListener) ((NestedSupplier) host).get())
                .fragmentComponentBuilder()
                .fragment(fragment)
                .build();
    }

    public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
        return new FragmentContextWrapper(base, null, fragment);
    }

    public static Context createInflaterContext(LayoutInflater baseInflater, Fragment fragment) {
        return new FragmentContextWrapper(baseInflater.getContext(), baseInflater, fragment);
    }

    public static Context createLayoutInflater(LayoutInflater baseInflater, Fragment fragment) {
        return createInflaterContext(baseInflater, fragment);
    }

    /** The activity that the given context wraps. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Preconditions.checkState(context instanceof Activity,
                "Expected the context to wrap an Activity. Found: %s", context);
        return (Activity) context;
    }

    public static Activity getActivityFromContext(Context context) {
        return findActivity(context);
    }

    /**
     * Context of a fragment's views: its layout inflater inflates with this context, so views can
     * reach the fragment.
     */
    static final class FragmentContextWrapper extends ContextWrapper {
        private final LayoutInflater baseInflater;
        private final Fragment fragment;
        private LayoutInflater inflater;

        FragmentContextWrapper(Context base, LayoutInflater baseInflater, Fragment fragment) {
            super(Preconditions.requireNonNull(base));
            this.baseInflater = baseInflater;
            this.fragment = Preconditions.requireNonNull(fragment);
        }

        Fragment getFragment() {
            return fragment;
        }

        @Override
        public Object getSystemService(String name) {
            if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                return getBaseContext().getSystemService(name);
            }
            if (inflater == null) {
                LayoutInflater source = baseInflater != null
                        ? baseInflater : LayoutInflater.from(getBaseContext());
                inflater = source.cloneInContext(this);
            }
            return inflater;
        }
    }
}
