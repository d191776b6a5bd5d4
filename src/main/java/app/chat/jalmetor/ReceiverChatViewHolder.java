/*
 * Caches the child views of one receiver chat row by looking each one up by id once in the
 * constructor, so bind code reads these public fields instead of searching the view tree on every
 * bind. The adapter's receiver bind uses every field, including messageCard for the avatar and
 * userNameText for its letter.
 */
package app.chat.jalmetor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class ReceiverChatViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout messageLayout;
    public CustomTextView dateText, userNameText, messageText, timeText;
    public CardView messageCard;
    public RelativeLayout stickerLayout;
    public ImageView stickerImage;
    public CustomTextView stickerTimeText;

    /**
     * findViewById returns null when an id is absent from the inflated layout, and each cast
     * throws ClassCastException if the view found is of another type.
     */
    public ReceiverChatViewHolder(View view) {
        super(view);
        messageLayout = (RelativeLayout) view.findViewById(R.id.layout_for_message);
        dateText = (CustomTextView) view.findViewById(R.id.lw_date_tv);
        userNameText = (CustomTextView) view.findViewById(R.id.textview_of_user);
        messageText = (CustomTextView) view.findViewById(R.id.sender_message);
        timeText = (CustomTextView) view.findViewById(R.id.time_of_message);
        messageCard = (CardView) view.findViewById(R.id.card_view_of_user);
        stickerLayout = (RelativeLayout) view.findViewById(R.id.layout_for_sticker);
        stickerImage = (ImageView) view.findViewById(R.id.view_for_sticker);
        stickerTimeText = (CustomTextView) view.findViewById(R.id.time_of_sticker);
    }
}
