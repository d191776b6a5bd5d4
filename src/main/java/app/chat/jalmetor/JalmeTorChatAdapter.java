/*
 * Renders a chat history in a RecyclerView as two row kinds, incoming rows in a receiver layout
 * and outgoing rows in a sender layout, chosen per row from the message's direction string.
 * getItemViewType picks 0 or 1, onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder passes the row and the row before it to a bind method for that side. Each bind
 * method compares the two rows to set the bubble shape, the avatar and the date header, then shows
 * either linkified text or attachments through bindAttachments. The view inflated last is kept in
 * a field that bindAttachments later receives.
 */
package app.chat.jalmetor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.calendar.Attachment;
import in.lansavik.android.core.models.chat.JalmeTorChat;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.util.List;
import java.util.regex.Pattern;

public class JalmeTorChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount and every bind read it directly, so
     * later changes by the caller are picked up on the next count or bind.
     */
    private List<JalmeTorChat> chats;
    private Context context;
    /**
     * Overwritten on every inflate in onCreateViewHolder; the bind methods pass this latest view
     * to bindAttachments rather than the holder's own itemView.
     */
    private View currentItemView;
    private AppCompatActivity activity;
    /**
     * Its first character becomes the avatar letter on receiver rows that start a group, so it
     * must be non-null and non-empty whenever such a row binds.
     */
    private String senderName;

    public JalmeTorChatAdapter(AppCompatActivity activity, Context context, List<JalmeTorChat> chats, String senderName) {
        this.activity = activity;
        this.context = context;
        this.chats = chats;
        this.senderName = senderName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Only types 0 and 1 are handled; any other type leaves viewHolder null, but
        // getItemViewType returns only those two values.
        switch (viewType) {

            case 0:
                currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lw_receiver_chat_layout, parent, false);
                viewHolder = new ReceiverChatViewHolder(currentItemView);
                break;
            case 1:
                currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lw_sender_chat_layout, parent, false);
                viewHolder = new SenderChatViewHolder(currentItemView);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching ignores case, and a null or unknown direction falls back to 0, the receiver
        // layout; for example "OUTGOING" gives 1 and "system" gives 0.
        JalmeTorChat jalmeTorChat = chats.get(position);
        if ("incoming".equalsIgnoreCase(jalmeTorChat.getChatDirection())) {
            return 0;
        } else if ("outgoing".equalsIgnoreCase(jalmeTorChat.getChatDirection())) {
            return 1;
        } else {
            return 0;
        }
    }

    private void bindReceiverMessage(ReceiverChatViewHolder holder, JalmeTorChat currentChat, JalmeTorChat previousChat, int previousPosition, List<Attachment> attachments) {
        // A row continues a group when it is not the first row, has the same direction as the row
        // before it (ignoring case) and has an equal getDate() value; because previousPosition is
        // checked first, row 0 always starts a group. Grouped rows get the bubble without a tail
        // and an INVISIBLE avatar, which keeps its space so the bubbles stay aligned.
        if (previousPosition >= 0 && currentChat.getChatDirection().equalsIgnoreCase(previousChat.getChatDirection()) && currentChat.getChatDate().getDate() == previousChat.getChatDate().getDate()) {
            holder.messageLayout.setBackgroundResource(R.drawable.lw_chat_left);
            holder.messageCard.setVisibility(View.INVISIBLE);
        } else {
            // A recycled holder may come from a grouped row, so this branch must set the card back
            // to VISIBLE along with the tailed bubble.
            holder.messageLayout.setBackgroundResource(R.drawable.lw_chat_tail_left);
            holder.userNameText.setText(senderName.substring(0, 1));
            holder.messageCard.setVisibility(View.VISIBLE);
        }
        holder.timeText.setText(VymoDateFormats.getFormathhmm().format(currentChat.getChatDate()));
        // Attachment rows also fill the sticker timestamp, since bindAttachments may show the
        // sticker layout in place of the message layout.
        if (!Util.isListEmpty(attachments)) {
            holder.stickerTimeText.setText(VymoDateFormats.getFormathhmm().format(currentChat.getChatDate()));
            bindAttachments(context, attachments, holder.messageText, currentItemView, holder.stickerImage, holder.messageLayout, holder.stickerLayout);
        } else {
            // Clears any icon that a recycled holder kept from an attachment row before the plain
            // text is set; Linkify then turns web URLs in that text into links.
            holder.messageText.setCompoundDrawables(null, null, null, null);
            holder.messageText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.small_padding));
            holder.messageText.setText(currentChat.getChatMessage());
            Linkify.addLinks(holder.messageText, Linkify.WEB_URLS);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.stickerLayout.setVisibility(View.GONE);
        }
        // The date header ignores direction: if row 4 is outgoing and row 5 is incoming with the
        // same getDate() value, row 5 gets a tailed bubble but no header.
        if (previousPosition >= 0 && currentChat.getChatDate().getDate() == previousChat.getChatDate().getDate())
            holder.dateText.setVisibility(View.GONE);
        else {
            holder.dateText.setText(VymoDateFormats.getFormatYMD().format(currentChat.getChatDate()));
            holder.dateText.setVisibility(View.VISIBLE);
        }
    }

    private void bindSenderMessage(SenderChatViewHolder holder, JalmeTorChat currentChat, JalmeTorChat previousChat, int previousPosition, List<Attachment> attachments) {
        // Uses the same grouping rule as the receiver side, but only the bubble shape changes;
        // this method never touches messageCard or userNameText.
        if (previousPosition >= 0 && currentChat.getChatDirection().equalsIgnoreCase(previousChat.getChatDirection()) && currentChat.getChatDate().getDate() == previousChat.getChatDate().getDate()) {
            holder.messageLayout.setBackgroundResource(R.drawable.lw_chat_right);
        } else {
            holder.messageLayout.setBackgroundResource(R.drawable.lw_chat_tail_right);
        }
        holder.timeText.setText(VymoDateFormats.getFormathhmm().format(currentChat.getChatDate()));
        if (!Util.isListEmpty(attachments)) {
            holder.stickerTimeText.setText(VymoDateFormats.getFormathhmm().format(currentChat.getChatDate()));
            bindAttachments(context, attachments, holder.messageText, currentItemView, holder.stickerImage, holder.messageLayout, holder.stickerLayout);
        } else {
            holder.messageText.setCompoundDrawables(null, null, null, null);
            holder.messageText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.small_padding));
            holder.messageText.setText(currentChat.getChatMessage());
            holder.messageText.setText(currentChat.getChatMessage());
            Linkify.addLinks(holder.messageText, Linkify.WEB_URLS);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.stickerLayout.setVisibility(View.GONE);
        }
        if (previousPosition >= 0 && currentChat.getChatDate().getDate() == previousChat.getChatDate().getDate())
            holder.dateText.setVisibility(View.GONE);
        else {
            holder.dateText.setText(VymoDateFormats.getFormatYMD().format(currentChat.getChatDate()));
            holder.dateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per attachment, and each pass overwrites the text and the layout visibility, so
     * the last attachment in the list decides what the row shows.
     */
    private static void bindAttachments(Context context, List<Attachment> attachments, CustomTextView chatMessageTV, View currentItemView, ImageView stickerImageView, RelativeLayout messageLayout, RelativeLayout stickerLayout) {
        for (Attachment attachment : attachments) {
            String attachmentName = attachment.getAttachmentName();
            chatMessageTV.setText(attachmentName);
            // split takes a regex, so Pattern.quote makes the dot literal. Element 1 is the text
            // between the first and second dots, so "Q3.Report.PDF" yields "report" and
            // "notes.txt" yields "txt". A name with no dot yields a one-element array, and reading
            // index 1 then throws ArrayIndexOutOfBoundsException.
            String fileExtn = attachmentName.toLowerCase().split(Pattern.quote("."))[1];
            String mimeCode = Util.getMimeCode(fileExtn);
            // A sticker needs both a name starting with "http" and a content type of Sticker in
            // any case; the name then serves as the image URL.
            boolean isSticker = attachmentName.startsWith("http") && attachment.getContent_type().equalsIgnoreCase("Sticker");
            if (isSticker) {
                messageLayout.setVisibility(View.GONE);
                // load the sticker image from its URL into the sticker view
                com.bumptech.glide.Glide.with(currentItemView).load(attachmentName).into(stickerImageView);
                stickerLayout.setVisibility(View.VISIBLE);
            } else {
                messageLayout.setVisibility(View.VISIBLE);
                stickerLayout.setVisibility(View.GONE);
                Drawable attachmentIcon = Util.getAttachmentIcon(context, mimeCode);
                // setCompoundDrawables draws with the drawable's bounds, so they must be set
                // first; 48 is in raw pixels and is not scaled for density.
                attachmentIcon.setBounds(0, 0, 48, 48);
                chatMessageTV.setCompoundDrawables(attachmentIcon, null, null, null);
                chatMessageTV.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.small_padding));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        JalmeTorChat currentChat = chats.get(position);
        // For row 0, previousPosition is -1 and previousChat falls back to currentChat, so the
        // bind methods never receive null; they still test previousPosition first, so row 0 starts
        // a group.
        int previousPosition = position - 1;
        JalmeTorChat previousChat;
        if (previousPosition >= 0) {
            previousChat = chats.get(previousPosition);
        } else {
            previousChat = currentChat;
        }
        List<Attachment> attachments = currentChat.getAttachments();
        // Dispatching on the holder's class matches the view type that getItemViewType chose for
        // this position.
        if (holder instanceof ReceiverChatViewHolder) {
            bindReceiverMessage((ReceiverChatViewHolder) holder, currentChat, previousChat, previousPosition, attachments);
        } else if (holder instanceof SenderChatViewHolder) {
            bindSenderMessage((SenderChatViewHolder) holder, currentChat, previousChat, previousPosition, attachments);
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

}
