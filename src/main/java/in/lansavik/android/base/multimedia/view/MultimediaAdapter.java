/*
 * Binds a list of upload items to tile rows. Each bind starts ImageUtil.fetchFile for its item,
 * and the row gets its preview, label and open-on-tap listener only once that reports a URL; in
 * WRITE mode it also gets a delete button behind a confirmation dialog and upload-status views.
 * Images get a 48x48 Glide thumbnail, and other files get an icon picked by MIME type. As the
 * ReorderCallback listener, it swaps entries of the shared items list while a tile is dragged and
 * hands the final order to callback.onCardsLoaded when the drag ends. The boundItems map ties each
 * holder to its latest item, so fetch callbacks that belong to a recycled row are ignored.
 */
package in.lansavik.android.base.multimedia.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.multimedia.MultimediaTileViewHolder;

import app.dialog.confirm.ConfirmationDialogConfig;

import app.dialog.confirm.ConfirmationDialogFragment;

import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.photo.PhotoFileCreator.PhotoLoadCallback;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaItem;

import app.ui.callbacks.CardActionListener;

import media.upload.MultimediaItemState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.bumptech.glide.request.RequestOptions;

/**
 * Adapter for the list of file/photo cards
 */
class MultimediaAdapter extends RecyclerView.Adapter<MultimediaTileViewHolder> implements ReorderCallback.ReorderListener {

    /**
     * Used for strings and Glide, and when it is a MultimediaListActivity, for the fragment
     * manager that shows the delete dialog.
     */
    private Context context;

    /**
     * The constructor keeps the caller's list itself rather than a copy, so the swaps made in
     * onItemMoved show up in that list too.
     */
    private List<MultimediaItemState> items;

    /**
     * Only WRITE shows the delete button and upload status; any other mode hides the cancel, retry
     * and status views.
     */
    private EditMode editMode;

    /**
     * Receives taps that open a file, the reordered list after a drag, and (through
     * RemovePhotoAction) confirmed deletions.
     */
    private CardActionListener callback;

    /**
     * The item each holder was last bound to, so a file fetch that finishes after its row was
     * rebound leaves the row alone.
     */
    private final Map<MultimediaTileViewHolder, MultimediaItemState> boundItems = new WeakHashMap<>();

    public MultimediaAdapter(Context context, EditMode editMode, List<MultimediaItemState> items,  CardActionListener callback) {
        this.context = context;

        this.editMode = editMode;

        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (items != null)
            this.items = items;
        else
            this.items = new ArrayList<>();

        this.callback = callback;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves the item by a run of adjacent swaps so that every item in between shifts by one:
        // from 0 to 3 on [A,B,C,D] the swaps are (0,1), (1,2) and (2,3), giving [B,C,D,A], whereas
        // a single swap of 0 and 3 would give [D,B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // Reports a single move, which matches the shifted order that the swaps produced.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {

        return items.size();
    }


    @Override
    public void onDragStarted(MultimediaTileViewHolder itemViewHolder) {
        itemViewHolder.root.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onDragEnded(MultimediaTileViewHolder itemViewHolder) {
        itemViewHolder.root.setBackgroundColor(Color.WHITE);
        // The new order goes to the listener once per drag, after all the intermediate onItemMoved
        // steps, not on each step.
        callback.onCardsLoaded(this.items);
    }

    @Override
    public void onBindViewHolder(final MultimediaTileViewHolder holder, int position) {
        final MultimediaItemState itemState = items.get(position);
        final MultimediaItem item = itemState.getItem();

        final String mime = item.getMime();
        final String bucket = item.getBucket();

        // Recorded before the fetch starts so that the callbacks below compare against this
        // binding even if fetchFile calls them before returning; the check is by reference, so
        // rebinding the holder to another state object, even one for the same file, makes this
        // fetch's callbacks do nothing.
        boundItems.put(holder, itemState);

        // Nothing else in the row is set until onUrlReady runs, so a recycled holder keeps the
        // previous item's label, preview and listeners until then.
        ImageUtil.fetchFile(context, bucket, item.getPath(), item.getFilename(), new PhotoLoadCallback() {
            @Override
            public void onStart() {
                // A stale callback must not show a spinner on a row that now belongs to another
                // item.
                if (boundItems.get(holder) != itemState) {
                    return;
                }
                holder.uploadProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUrlReady(final String path) {
                if (boundItems.get(holder) != itemState) {
                    return;
                }

                // Hides the spinner that onStart showed.
                holder.uploadProgress.setVisibility(View.GONE);

                final String filename = item.getFilename();

                // Images are checked first; every other type picks an icon through
                // case-insensitive comparisons with the literal as the receiver, so a mime that
                // isImageType rejects and that no literal matches, null included, gets
                // ic_fallback.
                if (ImageUtil.isImageType(mime)) {
                    // Decodes the image at 48 by 48 pixels for the small tile preview.
                    RequestOptions myOptions = new RequestOptions()
                            .override(48, 48);

                    // Glide.with throws for a destroyed Activity, so the load is skipped when
                    // UiUtil.isContextValid rejects the context.
                    if (UiUtil.isContextValid(context)) {
                        com.bumptech.glide.Glide.with(context).load(Uri.parse(path)).apply(myOptions).into(holder.photoPreview);
                    }
                }
                else if ("application/pdf".equalsIgnoreCase(mime)) {
                    holder.photoPreview.setImageResource(R.drawable.ic_pdf_file);
                } else if ("application/msword".equalsIgnoreCase(mime)) {
                    holder.photoPreview.setImageResource(R.drawable.ic_doc_file);
                } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mime)
                        || "application/vnd.oasis.opendocument.text".equalsIgnoreCase(mime)) {
                    // OpenDocument text shares the docx icon.
                    holder.photoPreview.setImageResource(R.drawable.ic_docx_file);
                } else if ("application/vnd.ms-excel".equalsIgnoreCase(mime)
                        || "application/vnd.oasis.opendocument.spreadsheet".equalsIgnoreCase(mime)) {
                    // OpenDocument spreadsheets share the xls icon, not the xlsx one.
                    holder.photoPreview.setImageResource(R.drawable.ic_xls_file);
                } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mime)) {
                    holder.photoPreview.setImageResource(R.drawable.ic_xlsx_file);
                } else if ("application/vnd.ms-powerpoint".equalsIgnoreCase(mime)
                        || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(mime)
                        || "application/vnd.oasis.opendocument.presentation".equalsIgnoreCase(mime)) {
                    // Legacy, OOXML and OpenDocument presentations all use the single ppt icon.
                    holder.photoPreview.setImageResource(R.drawable.ic_ppt_file);
                } else if ("text/csv".equalsIgnoreCase(mime)
                        || "text/comma-separated-values".equalsIgnoreCase(mime)) {
                    // Both CSV MIME spellings map to the same icon.
                    holder.photoPreview.setImageResource(R.drawable.ic_csv_file);
                } else {
                    holder.photoPreview.setImageResource(R.drawable.ic_fallback);
                }

                // Opens the path that fetchFile produced, not item.getPath(), and replaces any
                // click listener left from a previous bind.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (callback != null) {
                            callback.onActionSelected(path, mime, filename);
                        }
                    }
                });

                holder.nameText.setText(item.getLabel());
                // Hidden first because only the FAILED branch below shows it; without this, a
                // recycled row could keep an old error.
                holder.errorText.setVisibility(View.GONE);

                // Reset because the IN_PROGRESS branch dims the button to 0.4 and holders are
                // reused.
                holder.cancelButton.setAlpha(1.0f);

                if (EditMode.WRITE == editMode) {
                    // Set before the status checks; the IN_PROGRESS branch removes it again below.
                    holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog needs the activity's support fragment manager, so a tap
                            // does nothing when the context is of another type.
                            if (context instanceof MultimediaListActivity) {

                                ConfirmationDialogConfig config = new ConfirmationDialogConfig();
                                // The item label fills the format placeholder of
                                // photo_delete_confirmation.
                                config.setMessage(String.format(context.getString(R.string.photo_delete_confirmation), item.getLabel()));
                                config.setPositiveText(context.getString(R.string.ok));
                                config.setNegativeText(context.getString(R.string.cancel));

                                // Deletion is keyed by filename, and RemovePhotoAction forwards it
                                // only on the positive button.
                                ConfirmationDialogFragment
                                        .newInstance(new RemovePhotoAction(callback, item.getFilename()), config)
                                        .show(((MultimediaListActivity) context).getSupportFragmentManager(), "RemovePhoto");
                            }
                        }
                    });

                    holder.cancelButton.setVisibility(View.VISIBLE);

                    // Each status sets both buttons' enabled flags and both indicator views,
                    // because the holder may still carry another status's state; a status other
                    // than these four leaves them as they were.
                    if (itemState.getStatus() == ITEM_STATUS.IN_PROGRESS) {
                        // No delete while uploading: the listener is removed, the button is dimmed
                        // and disabled, and the spinner is shown.
                        holder.cancelButton.setOnClickListener(null);
                        holder.cancelButton.setAlpha(0.4f);
                        holder.uploadProgress.setVisibility(View.VISIBLE);
                        holder.uploadStatus.setVisibility(View.GONE);
                        holder.cancelButton.setEnabled(false);
                        holder.retryButton.setEnabled(false);
                    } else if (itemState.getStatus() == ITEM_STATUS.FAILED) {
                        holder.uploadProgress.setVisibility(View.GONE);
                        holder.uploadStatus.setVisibility(View.VISIBLE);
                        holder.cancelButton.setEnabled(true);
                        holder.retryButton.setEnabled(true);

                        holder.uploadStatus.setImageDrawable(UiUtil.getDrawable(R.drawable.ic_upload_error));

                        holder.errorText.setVisibility(View.VISIBLE);
                        // Shows the state's own message beside the error icon.
                        holder.errorText.setText(itemState.getErrorMessage());

                    } else if (itemState.getStatus() == ITEM_STATUS.NOT_STARTED) {
                        holder.uploadProgress.setVisibility(View.GONE);
                        holder.uploadStatus.setVisibility(View.GONE);
                        holder.cancelButton.setEnabled(true);
                        holder.retryButton.setEnabled(true);
                    } else if (itemState.getStatus() == ITEM_STATUS.SUCCESS) {
                        holder.uploadProgress.setVisibility(View.GONE);
                        holder.uploadStatus.setVisibility(View.VISIBLE);
                        holder.cancelButton.setEnabled(true);
                        holder.retryButton.setEnabled(true);
                        holder.uploadStatus.setImageResource(R.drawable.ic_upload_success);
                    }
                } else {
                    // Outside WRITE mode the row is read-only: the cancel, retry and status views
                    // are disabled and hidden.
                    holder.cancelButton.setEnabled(false);
                    holder.cancelButton.setVisibility(View.GONE);

                    holder.uploadStatus.setVisibility(View.GONE);

                    holder.retryButton.setEnabled(false);
                    holder.retryButton.setVisibility(View.GONE);
                }

            }
        });

    }

    @NonNull
    @Override
    public MultimediaTileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view itself; the parent
        // only supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multimedia_row_view, parent, false);
        return new MultimediaTileViewHolder(view);
    }

    /**
     * Swaps in a new list and redraws every row; rows rebound to the new state objects ignore
     * fetches still pending for the old ones, because boundItems compares by reference.
     */
    public void setItems(List<MultimediaItemState> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
