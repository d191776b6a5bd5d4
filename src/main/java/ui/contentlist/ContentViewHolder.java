/*
 * Child row for one Content item in the topic list. bind loads a 60 by 60 thumbnail through Glide
 * with a placeholder chosen by mimetype, then fills in the title and description. It shows a new
 * tag for recently added items and a viewed or not-viewed status when that is known. It also sets
 * up an overflow button that opens the item's allowed actions in QuickActionsBottomSheet. A tap on
 * the row opens the item through ImageUtil, first marking non-video learn content as a preview.
 */
package ui.contentlist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.buttons.QuickActionsBottomSheet;

import com.getvymo.android.R;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class ContentViewHolder extends ChildViewHolder {

    /**
     * Replaced on every bind and used by the click listeners that bind creates.
     */
    private Activity activity;
    private LinearLayout childLayout;
    private ImageView thumbnail;
    private CustomTextView title, description;
    private ImageView viewIcon;
    private CustomTextView viewText;
    private RelativeLayout overflowLayout;
    private RelativeLayout newTagLayout;
    private ImageView moreAction;
    private LinearLayout viewStatusLayout;

    public ContentViewHolder(View itemView) {
        super(itemView);
        childLayout = itemView.findViewById(R.id.childLayout);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        title = itemView.findViewById(R.id.tv_title);
        description = itemView.findViewById(R.id.tv_desc);
        viewText = itemView.findViewById(R.id.view_tv);
        viewIcon = itemView.findViewById(R.id.view_iv);
        overflowLayout = itemView.findViewById(R.id.rl_overflow);
        newTagLayout = itemView.findViewById(R.id.rlNewTag);
        moreAction = itemView.findViewById(R.id.action_more);
        viewStatusLayout = itemView.findViewById(R.id.view_ll);
    }

    public void bind(Activity activity, Content content) {
        this.activity = activity;
        String contentMimetype = content != null ? content.getContentMetadata().getMimetype() : "";
        // The placeholder chosen from the mimetype is shown while the image loads, and also when
        // thumbUri stays null.
        Drawable placeholder = Util.getThumbnailIcon(thumbnail.getContext(), contentMimetype);
        Uri thumbUri = null;
        // TextUtils.isEmpty covers both null and empty, so either one leaves thumbUri null.
        if(!TextUtils.isEmpty(content.getContentMetadata().getThumbnail().getUri())){
            thumbUri = Uri.parse(content.getContentMetadata().getThumbnail().getUri());
        }
        // Glide decodes to 60 by 60 pixels rather than the full source size.
        RequestOptions options = new RequestOptions()
                .override(60, 60);
        Glide.with(childLayout.getContext())
                .load(thumbUri)
                .apply(options)
                .fitCenter()
                .placeholder(placeholder)
                .into(this.thumbnail);
        title.setText(content.getName());
        description.setText(content.getContentMetadata().getDescription());

        // Declared final so the anonymous click listener below can capture it.
        final ArrayList<ButtonViewModel> buttons;
        // The tag must match "recently_added" exactly; the list is checked for emptiness before
        // contains is called.
        if (content.getContentMetadata() != null && !Util.isListEmpty(content.getContentMetadata().getTags()) &&
                content.getContentMetadata().getTags().contains("recently_added")) {
            newTagLayout.setVisibility(View.VISIBLE);
        }
        else{
            newTagLayout.setVisibility(View.GONE);
        }
        // isViewed returns a Boolean, so null means the status is unknown and this block does not
        // touch the layout.
        if(content.getContentMetadata()!=null&&content.getContentMetadata().isViewed()!=null){
            viewStatusLayout.setVisibility(View.VISIBLE);
            if (content.getContentMetadata().isViewed()) {
                viewIcon.setBackground(activity.getResources().getDrawable(R.drawable.ic_visibility_on));
                viewText.setText(activity.getString(R.string.viewed));
            } else {
                viewIcon.setBackground(activity.getResources().getDrawable(R.drawable.ic_visibility_off));
                viewText.setText(activity.getString(R.string.not_viewed));
            }
        }

        if (content.getContentMetadata() != null && !Util.isListEmpty(content.getContentMetadata().getAllowedActions())) {
            overflowLayout.setVisibility(View.VISIBLE);
            moreAction.setImageResource(Util.getImageResourceByCode("more_v2"));
            UiUtil.paintImageInBrandedColor(moreAction.getDrawable());
            buttons = new ArrayList<>();
            // Each allowed action code becomes a ButtonViewModel that shows the action's name and
            // carries this content, so the sheet knows which item the action is for.
            for (CodeName codeName : content.getContentMetadata().getAllowedActions()) {
                ButtonViewModel buttonViewModel = Util.getButtonViewModel(codeName.getCode());
                buttonViewModel.setText(codeName.getName());
                buttonViewModel.setContent(content);
                buttons.add(buttonViewModel);
            }
            // The listener is replaced on every bind so that a recycled row opens this item's
            // actions and not an earlier item's.
            overflowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is cast to AppCompatActivity, so rows must be hosted in one.
                    QuickActionsBottomSheet.show((AppCompatActivity) activity, buttons, "all");
                }
            });
        } else {
            overflowLayout.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from opening actions left over from an
            // earlier item.
            overflowLayout.setOnClickListener(null);
        }

        childLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mimetype = content.getContentMetadata() != null ? content.getContentMetadata().getMimetype() : null;
                // This sets the preview flag on the shared content object, so it stays set for
                // later taps on the same item.
                if ("learn".equals(content.getType()) && !ImageUtil.isVideoType(mimetype)) {
                    content.setPreview(true);
                }
                // The mimetype, URI and name come straight from the content's metadata at tap
                // time, not from the values read during bind.
                ImageUtil.openInViewerWithContent(activity, content.getContentMetadata().getMimetype(),
                        content.getContentMetadata().getUri(), content.getName(), null, null, null, content);
            }
        });
    }
}
