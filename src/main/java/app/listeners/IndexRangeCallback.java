/*
 * Receives notice of a changed or removed run of positions.
 */
package app.listeners;

public interface IndexRangeCallback {
    void onRangeChanged(int positionStart, int itemCount);

    void onRangeRemoved(int positionStart, int itemCount);
}
