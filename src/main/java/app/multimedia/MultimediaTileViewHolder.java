/*
 * Caches the child views of one multimedia row, so a RecyclerView adapter can bind the name, error
 * text, preview, upload status, cancel and retry controls and progress bar without repeated
 * lookups. Each reference is looked up once in the constructor and exposed as a public field.
 */
package app.multimedia;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class MultimediaTileViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public TextView nameText;
    public TextView errorText;
    public ImageView photoPreview;
    public ImageView uploadStatus;
    public ImageView cancelButton;
    public ImageView retryButton;
    public ProgressBar uploadProgress;

    /**
     * Any id absent from the row layout leaves its field null.
     */
    public MultimediaTileViewHolder(View root) {
        super(root);
        this.root = root;
        nameText = root.findViewById(R.id.image_name_tv);
        errorText = root.findViewById(R.id.error_tv);
        photoPreview = root.findViewById(R.id.photo_holder_iv);
        uploadStatus = root.findViewById(R.id.photo_upload_status);
        cancelButton = root.findViewById(R.id.cancel_iv);
        retryButton = root.findViewById(R.id.retry_iv);
        uploadProgress = root.findViewById(R.id.photo_upload_progress);
    }
}
