/*
 * Binds a list of chip models to RecyclerView rows of two holder kinds. Content chips (type
 * "1001") show a mime-type icon and open an attachment viewer; every other chip shows a name with
 * a close or status icon. getItemViewType parses each model's type string, onCreateViewHolder
 * inflates the layout for that number, and onBindViewHolder casts to the matching holder, so these
 * two switches must stay in step. Taps on plain chips go through the shared OnRemoveListener,
 * whose concrete class also picks the chip colour, and the read-mode flag set at construction
 * decides whether close icons appear.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.List;

public class ChipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static String TAG = "ChipsAdapter";
    /**
     * Held by reference, not copied; setItems swaps it and refreshes every row.
     */
    private List<ChipsViewModel> items;
    private boolean isReadMode;
    private OnRemoveListener onRemoveListener;

    private Activity mActivity;

    /**
     * A null list becomes an empty one, so getItemCount and the bind paths never see null here;
     * the listener may stay null, which both click handlers check.
     */
    public ChipsAdapter(Activity activity, List<ChipsViewModel> items, OnRemoveListener onRemoveListener, boolean isReadMode) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        this.isReadMode = isReadMode;
        this.onRemoveListener = onRemoveListener;
        this.mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChipsViewModel item = items.get(position);
        if (!TextUtils.isEmpty(item.getType())) {
            return Integer.parseInt(item.getType());
        } else {
            return -1;
        }
    }

    public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must mirror onCreateViewHolder: only 1001 rows were built as ContentChipViewHolder, so
        // 1002 and all other types, -1 included, take the plain holder cast.
        if (getItemViewType(position) != 1001) {
            ((ChipsAdapter.ViewHolder) holder).bind(items.get(position));
        } else {
            ((ChipsAdapter.ContentChipViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 1001: content chip, 1002: selection chip, anything else: plain chip
        if (viewType != 1001) {
            if (viewType != 1002) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chips, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.selection_chips, parent, false);
            }
            return new ChipsAdapter.ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_chip, parent, false);
            return new ChipsAdapter.ContentChipViewHolder(view);
        }
    }

    /**
     * Unlike the constructor, this does not replace null with an empty list, so callers must pass
     * a list; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<ChipsViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Content chip row: a name plus a thumbnail chosen from the attachment's mime type; tapping
     * opens the attachment through mActivity.
     */
    class ContentChipViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView tvText;
        private ImageView ivThumbnail;

        ContentChipViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.initial_tv);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }

        void bind(final ChipsViewModel model) {
            tvText.setText(model.getName());
            final Content attachment;
            // Works on a deep clone so that emptying the allowed-actions list below leaves the
            // model's own Content unchanged; the clone is what the viewer receives.
            attachment = CustomCloner.getInstance().deepClone(model.getContent());
            if (attachment.getContentMetadata() != null && !Util.isListEmpty(attachment.getContentMetadata().getAllowedActions())) {
                attachment.getContentMetadata().getAllowedActions().clear();
            }
            // Missing metadata gives an empty mime type, which is still passed to
            // Util.getAttachmentIcon.
            String mimeType = attachment.getContentMetadata() != null ? attachment.getContentMetadata().getMimetype() : "";
            Drawable drawable = Util.getAttachmentIcon(tvText.getContext(), mimeType);
            ivThumbnail.setBackground(drawable);

            // Set on every bind so a recycled row opens the attachment of its current model;
            // without metadata the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attachment == null || attachment.getContentMetadata() == null) {
                        return;
                    } else {
                        ImageUtil.openInViewerWithContent(mActivity,
                                attachment.getContentMetadata().getMimetype(),
                                attachment.getContentMetadata().getUri(),
                                attachment.getName(),
                                null, null, null, attachment);
                    }
                }
            });
        }
    }

    /**
     * Plain or selection chip row; its click listeners are set once here and look up the item by
     * position at click time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView tvText;
        private ImageView ibClose;
        private ImageView ivLeftLeadsIcon;

        ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.initial_tv);

            ibClose = itemView.findViewById(R.id.edit_update_iv);
            ivLeftLeadsIcon = itemView.findViewById(R.id.left_leads_icon_iv);
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time so the tap maps to the item now at
                    // this row; NO_POSITION, e.g. while the row is being removed, is ignored. The
                    // close icon reports only the chip's code.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onRemoveListener != null) {
                        onRemoveListener.onChipRemoved(items.get(position).getCode());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row reports the full model through the same listener.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onRemoveListener != null) {
                        onRemoveListener.onChipClicked(items.get(position));
                    }
                }
            });
        }

        void bind(ChipsViewModel model) {
            Context context = VymoApplication.getAppContext();
            tvText.setText(model.getName());
            if (!isReadMode) {
                ibClose.setImageResource(R.drawable.ic_gray_cancel);
            }

            // The layout must give initial_tv a GradientDrawable background; any other background
            // type makes this cast throw ClassCastException.
            GradientDrawable chipDrawable = (GradientDrawable) tvText.getBackground();

            // The listener's class picks the styling: a SelectionFragment gets the gray text
            // colour and the ic_shape icon, while any other listener gets the secondary colour.
            if (onRemoveListener instanceof SelectionFragment) {
                UiUtil.paintImageDrawable(chipDrawable, UiUtil.getColor(R.color.vymo_text_color_3));
                ibClose.setImageResource(R.drawable.ic_shape);
            } else {
                UiUtil.paintImageDrawable(chipDrawable, UiUtil.getSecondaryColor());
            }

            // Visibility is reset on each bind because holders are reused, so a row hidden earlier
            // would otherwise stay hidden. In read mode with no icon type the icon becomes
            // INVISIBLE and keeps its space. Matched icon types below replace the icon, and the
            // not-invited-attended case also repaints the chip gray. Matching ignores case.
            ibClose.setVisibility(View.VISIBLE);
            if (model.getIconType() == null && isReadMode) {
                // This is not required for view mode
                ibClose.setVisibility(View.INVISIBLE);
            } else if ("icon_type_not_invited_attended".equalsIgnoreCase(model.getIconType())) {
                UiUtil.paintImageDrawable(chipDrawable, ContextCompat.getColor(context, R.color.chip_default_gray));
                ibClose.setImageResource(R.drawable.ic_green_correct);
            } else if ("icon_type_close".equalsIgnoreCase(model.getIconType())) {
                ibClose.setImageResource(R.drawable.ic_green_correct);
            } else if ("icon_type_not_attended".equalsIgnoreCase(model.getIconType())) {
                ibClose.setImageResource(R.drawable.ic_red_cancel);
            }

            // Group entries get 26dp of start padding to clear the left icon and others get 10dp.
            // Both branches set padding and visibility, so recycled rows don't keep the other
            // state; only the start padding changes.
            if ("group".equals(model.getUserHierarchyType())) {
                tvText.setPadding(UiUtil.getDpToPixel(26), tvText.getPaddingTop(),
                        tvText.getPaddingEnd(), tvText.getPaddingBottom());
                ivLeftLeadsIcon.setVisibility(View.VISIBLE);
            } else {
                tvText.setPadding(UiUtil.getDpToPixel(10), tvText.getPaddingTop(),
                        tvText.getPaddingEnd(), tvText.getPaddingBottom());
                ivLeftLeadsIcon.setVisibility(View.GONE);
            }

        }
    }
}
