/*
 * Builds and wires up one tile view for a multimedia item, choosing its look and click behaviour
 * from the item's tile type. Preview tiles ask ImageUtil.fetchFile for a local path, then show an
 * image thumbnail or a file-type icon and an upload-status badge, and pass clicks to the listener
 * with that path. Add tiles call the listener's onRefresh or show a limit toast. Show-more tiles
 * display the item's title and call onDismiss. The constructor inflates before binding, because
 * bindTile looks up views in the inflated layout.
 */
package app.multimedia;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.ui.callbacks.CardActionListener;
import in.lansavik.android.base.multimedia.viewmodel.MultimediaItemViewModel;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.photo.PhotoFileCreator;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;

public class MultimediaTile {

    private Activity activity;
    private MultimediaItemViewModel item;
    private ViewGroup tileLayout;
    private CardActionListener listener;

    public MultimediaTile(Activity activity, MultimediaItemViewModel item, CardActionListener listener) {
        this.activity = activity;
        this.item = item;
        this.listener = listener;
        inflateTile();
        bindTile();
    }

    /**
     * The layout is inflated without a parent, so its root gets no LayoutParams from XML; bindTile
     * sets them in code.
     */
    private void inflateTile() {
        this.tileLayout = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.multimedia_item_tile, null);
    }

    /**
     * Loads the file at the given path into the preview through ImageUtil and hides the loading
     * overlay when loading ends. On failure it shows a no-preview placeholder instead.
     */
    private void loadThumbnail(View tileLoadingLayout, String file, ImageView photoPreview) {

        // Skips loading when the activity is no longer alive, leaving the preview and overlay as
        // they were.
        if (!UiUtil.isActivityAlive(activity)) {
            return;
        }

        ImageUtil.loadImage(activity, file, photoPreview, new ImageUtil.Callback() {
            @Override
            public void onFailure() {
                photoPreview.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_no_preview_placeholder));
                tileLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                tileLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void bindTile() {
        MultimediaItemViewModel.TILE_TYPE tileType = item.getTileType();
        // Padding is cleared and a 60 dp square size is set before the per-type setup; a container
        // such as MultimediaInputView may replace these params.
        this.tileLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(UiUtil.getDpToPixel(60), UiUtil.getDpToPixel(60));
        relativeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.tileLayout.setLayoutParams(relativeParam);
        // A null tile type throws a NullPointerException here, and any other value leaves the tile
        // with only the size set above.
        switch (tileType) {
            case PREVIEW:
                ImageView uploadStatus = this.tileLayout.findViewById(R.id.iv_tile_status);
                ImageView photoPreview = this.tileLayout.findViewById(R.id.iv_tile_preview);
                final View tileLoadingLayout = this.tileLayout.findViewById(R.id.tile_loading);

                // The item's getErrorMessage value serves as the file reference, with subtitle and
                // description as further arguments to fetchFile. All preview setup happens in its
                // callback.
                String file = item.getErrorMessage();
                ImageUtil.fetchFile(activity, file, item.getSubtitle(), item.getDescription(), new PhotoFileCreator.PhotoLoadCallback() {
                    @Override
                    public void onUrlReady(final String filePath) {
                        // The overlay is hidden first; the upload-status checks below may show it
                        // again.
                        tileLoadingLayout.setVisibility(View.GONE);
                        photoPreview.setPadding(0, 0, 0, 0);
                        ViewGroup.LayoutParams params = photoPreview.getLayoutParams();
                        params.height = UiUtil.getDpToPixel(60);
                        params.width = UiUtil.getDpToPixel(60);
                        // Images get a thumbnail, other files an icon for their MIME type
                        if (ImageUtil.isImageType(item.getImagePath())) {
                            // Only image types load the path as a thumbnail. The value from
                            // getImagePath is treated as the MIME type throughout and matched
                            // case-insensitively, so "TEXT/CSV" still gets the CSV icon.
                            loadThumbnail(tileLoadingLayout, filePath, photoPreview);
                        } else if ("application/pdf".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_pdf_file);
                        } else if ("application/msword".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_doc_file);
                        } else if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_docx_file);
                        } else if ("application/vnd.oasis.opendocument.text".equalsIgnoreCase(item.getImagePath())) {
                            // OpenDocument text shares the docx icon, just as OpenDocument
                            // spreadsheets share xlsx and presentations share ppt below.
                            photoPreview.setImageResource(R.drawable.ic_docx_file);
                        } else if ("application/vnd.ms-excel".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_xls_file);
                        } else if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_xlsx_file);
                        } else if ("application/vnd.oasis.opendocument.spreadsheet".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_xlsx_file);
                        } else if ("application/vnd.oasis.opendocument.presentation".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_ppt_file);
                        } else if ("application/vnd.ms-powerpoint".equalsIgnoreCase(item.getImagePath())
                                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_ppt_file);
                        } else if ("text/csv".equalsIgnoreCase(item.getImagePath())
                                || "text/comma-separated-values".equalsIgnoreCase(item.getImagePath())) {
                            photoPreview.setImageResource(R.drawable.ic_csv_file);
                        } else {
                            // Any MIME type not matched above gets the generic fallback icon.
                            photoPreview.setImageResource(R.drawable.ic_fallback);
                        }
                        // Clicking the preview passes the fetched local path, the MIME type and
                        // the description to onActionSelected. Nothing happens when no listener is
                        // set.
                        photoPreview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onActionSelected(filePath, item.getImagePath(), item.getDescription());
                                }
                            }
                        });
                        // While uploading, the status badge is hidden and the overlay shown; every
                        // other status hides the overlay.
                        if (ITEM_STATUS.IN_PROGRESS == item.getUploadStatus()) {
                            uploadStatus.setVisibility(View.GONE);
                            tileLoadingLayout.setVisibility(View.VISIBLE);
                        } else {
                            tileLoadingLayout.setVisibility(View.GONE);
                        }
                        // Failed and succeeded uploads get their badge. Any other status leaves
                        // the badge visibility as the layout or the branch above left it.
                        if (ITEM_STATUS.FAILED == item.getUploadStatus()) {
                            uploadStatus.setImageResource(R.drawable.ic_upload_error);
                            uploadStatus.setVisibility(View.VISIBLE);
                        } else if (ITEM_STATUS.SUCCESS == item.getUploadStatus()) {
                            uploadStatus.setImageResource(R.drawable.ic_upload_success);
                            uploadStatus.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // When fetching fails, the overlay stays visible and the preview gets no
                        // image and no click handler.
                        tileLoadingLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case ADD:
                ImageView add = this.tileLayout.findViewById(R.id.iv_tile_preview);
                this.tileLayout.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColorBorder(this.tileLayout.getBackground(), ContextCompat.getColor(activity, R.color.vymo_off_white)));
                this.tileLayout.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColor(this.tileLayout.getBackground(), ContextCompat.getColor(activity, R.color.vymo_off_white)));
                // A disabled add tile is dimmed to 40% opacity but stays clickable; a tap then
                // shows the limit toast.
                if (!item.isEnabled()) {
                    add.setAlpha(0.4f);
                }
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onRefresh is called only when the item is enabled and a listener exists.
                        // Otherwise, including an enabled item with no listener, the maximum-items
                        // toast is shown.
                        if (item.isEnabled() && listener != null) {
                            listener.onRefresh();
                        } else {
                            Toast.makeText(activity, R.string.maximum_items_selected, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_expand);
                // The expand icon is tinted with the branded colour before it is set.
                drawable = UiUtil.paintImageInBrandedColor(drawable);
                add.setImageDrawable(drawable);
                break;
            case SHOW_MORE:
                // Show-more tiles hide the image and show the item's title as text on a grey
                // rounded background.
                ImageView preview = this.tileLayout.findViewById(R.id.iv_tile_preview);
                preview.setVisibility(View.GONE);
                TextView tvShowMore = this.tileLayout.findViewById(R.id.tv_show_more);
                tvShowMore.setVisibility(View.VISIBLE);
                Drawable background = ContextCompat.getDrawable(activity, R.drawable.rounded_corner_background);
                this.tileLayout.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColor(background, ContextCompat.getColor(activity, R.color.vymo_grey_disabled)));
                tvShowMore.setText(item.getTitle());
                // Here the whole tile, not just an image, is clickable and calls onDismiss.
                this.tileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
                break;
        }
    }

    public View getView() {
        return this.tileLayout;
    }
}
