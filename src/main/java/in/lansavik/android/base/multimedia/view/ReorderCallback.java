/*
 * Lets multimedia tiles be reordered by vertical drag and reports drag start, drag end and each
 * move to a ReorderListener. Long-press drag is off, so a drag starts only when ItemTouchHelper is
 * asked to start one directly. Swipe movement flags are zero, so no swipe direction is allowed and
 * onSwiped does nothing. Only MultimediaTileViewHolder instances are reported at drag start and
 * end, and every move is passed on with adapter positions.
 */
package in.lansavik.android.base.multimedia.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.multimedia.MultimediaTileViewHolder;

import in.lansavik.android.core.models.inputfields.EditMode;

public class ReorderCallback extends ItemTouchHelper.Callback {

    private final ReorderListener listener;
    private EditMode editMode;

    public ReorderCallback(ReorderListener listener, EditMode editMode) {
        this.listener = listener;
        this.editMode = editMode;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Triggered when a drag on an item starts
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            // Any non-idle state reports a drag start, but only for MultimediaTileViewHolder
            // instances.
            if (viewHolder instanceof MultimediaTileViewHolder) {
                MultimediaTileViewHolder multimediaTileViewHolder = (MultimediaTileViewHolder) viewHolder;
                // Mark item state to dragging
                this.listener.onDragStarted(multimediaTileViewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Don't handle swipe
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first so the view's default look is restored before the listener is told the
        // drag ended.
        super.clearView(recyclerView, viewHolder);
        // Triggered when the drag ends, we have to mark item state back
        if (viewHolder instanceof MultimediaTileViewHolder) {
            MultimediaTileViewHolder holder = (MultimediaTileViewHolder) viewHolder;
            this.listener.onDragEnded(holder);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down drags only; zero swipe flags forbid swiping in every direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press drag is disabled
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Deny swipe operation when edit mode is READ
        return EditMode.READ != this.editMode;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Triggered while item change position in list.
        this.listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Receives reorder events; MultimediaListActivity passes its MultimediaAdapter as this
     * listener.
     */
    public interface ReorderListener {

        void onItemMoved(int from, int to);

        void onDragStarted(MultimediaTileViewHolder itemViewHolder);

        void onDragEnded(MultimediaTileViewHolder itemViewHolder);
    }
}
