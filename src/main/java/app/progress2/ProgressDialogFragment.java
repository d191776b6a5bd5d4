/*
 * Shows a cancellable dialog with a percentage readout. newInstance puts the ResultReceiver and an
 * optional title into the fragment arguments, and onCreate reads them back, so a fragment
 * recreated by the system still has them. Callers push values through updateProgress, which
 * dismisses the dialog at 100 or above. The cancel button reports to the receiver and closes the
 * dialog.
 */
package app.progress2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * A dialog-like fragment showing progress as a percentage, with a cancel button.<br/>
 * <br/>
 * Caller should call #showDialog(FragmentManager).
 */
public class ProgressDialogFragment extends DialogFragment implements View.OnClickListener {

    private String title;
    private ResultReceiver resultReceiver;
    private TextView progressText;

    /**
     * Tag for the log line written when progress arrives before the dialog is visible.
     */
    private String logTag = "DPD";
    public static String fileNameKey = "file_name";

    public static ProgressDialogFragment newInstance(ResultReceiver resultReceiver) {
        // With a null title, the title view keeps whatever text the layout gives it.
        return newInstance(resultReceiver, null);
    }

    public static ProgressDialogFragment newInstance(ResultReceiver resultReceiver, String title) {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        // ResultReceiver is Parcelable, which lets it travel in the arguments Bundle.
        args.putParcelable("receiver", resultReceiver);
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }

    public void showDialog(FragmentManager fm) {
        show(fm, ProgressDialogFragment.class.getSimpleName());
    }

    /**
     * Call this method to update the percentage of progress.
     *
     * @param progress percentage done; the dialog is dismissed at 100 or more
     */
    public void updateProgress(int progress) {

        // Before the dialog is shown, or once its view is gone, the value is only logged. Values
        // below 100 sent then are lost, not queued.
        if (isVisible() && progressText != null) {
            progressText.setText(progress + "%");
        }else {
            Log.e(logTag, "Dialog is not yet visible");
        }

        // Checked separately from visibility, so a value of 100 or more dismisses the dialog even
        // when the text could not be updated.
        if (progress >= 100)
            dismiss();
    }

    @Override
    public void onClick(View view) {
        // Result code 1000 with no data is the only signal sent, and only on cancel. Completion
        // via updateProgress sends nothing to the receiver.
        resultReceiver.send(1000, null);
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment built any other way has no
        // arguments and fails here.
        resultReceiver = getArguments().getParcelable("receiver");
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_rounded, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before the dialog window's content is set. DialogFragment
            // sets that content from the view returned here, so doing it afterwards would throw.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        progressText = (TextView) rootView.findViewById(R.id.progress_tv);
        Button button = (Button) rootView.findViewById(R.id.cancel_button);
        TextView label = (CustomTextView) rootView.findViewById(R.id.title_tv);
        if(!TextUtils.isEmpty(title)) {
            label.setText(title);
        }
        button.setOnClickListener(this);
        return rootView;
    }
}
