package ui;

import android.view.View;

/**
 * The click listener that data binding classes create for each clickable view: it passes the
 * view's source id to the binding, which routes the click.
 */
public final class BindingClickListener implements View.OnClickListener {

    /**
     * Routes a click by source id.
     */
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    /**
     * The same for bindings that name their router onClick or handleClick; any one of the three
     * methods may be the one implemented.
     */
    public interface ClickHandler {
        default void _internalCallbackOnClick(int sourceId, View view) {
            onClick(sourceId, view);
        }

        default void onClick(int sourceId, View view) {
            handleClick(sourceId, view);
        }

        default void handleClick(int sourceId, View view) {
        }
    }

    private final Listener listener;
    private final ClickHandler handler;
    private final int sourceId;

    public BindingClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.handler = null;
        this.sourceId = sourceId;
    }

    public BindingClickListener(ClickHandler handler, int sourceId) {
        this.listener = null;
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener._internalCallbackOnClick(sourceId, view);
        } else if (handler != null) {
            handler._internalCallbackOnClick(sourceId, view);
        }
    }
}
