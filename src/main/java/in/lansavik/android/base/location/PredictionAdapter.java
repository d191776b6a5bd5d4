/*
 * Shows place autocomplete predictions in a RecyclerView, one row per prediction, with the primary
 * text and the secondary text in separate views. The owner hands over the query and the list
 * through setPredictions, and binding reads both. While binding, every accent- and
 * case-insensitive match of the query in the primary text gets a highlight background. A tap on a
 * row goes to the hosting context, which has to implement PredictionListener.
 */
package in.lansavik.android.base.location;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class PredictionAdapter extends RecyclerView.Adapter<PredictionAdapter.PredictionViewHolder> {
    /**
     * Layout resource inflated for each row; it must contain the predicted_row, address and name
     * views that the holder looks up.
     */
    private int layoutId;

    /**
     * Query from the last setPredictions call, used only to highlight the primary text during
     * binding.
     */
    private String query;

    private Context context;

    private List<AutocompletePrediction> predictions;

    private PredictionListener listener;

    public interface PredictionListener {
        void onPredictionClicked(AutocompletePrediction prediction);
    }

    public class PredictionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rowLayout;
        public TextView addressView;
        public TextView nameView;

        public PredictionViewHolder(View itemView) {
            super(itemView);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.predicted_row);
            addressView = (TextView) itemView.findViewById(R.id.address);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * The context doubles as the click listener, so a context that does not implement
     * PredictionListener fails here with a ClassCastException.
     */
    public PredictionAdapter(Context context, int resourceId) {
        this.context = context;
        this.layoutId = resourceId;
        listener = (PredictionListener) context;
        this.predictions = new ArrayList<>();
    }

    // Highlights every accent- and case-insensitive occurrence of the query in the text.
    private CharSequence highlightMatches(String q, String text) {
        String temp = Normalizer.normalize(text, Normalizer.Form.NFD);
        String normalizedText = temp.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        normalizedText = normalizedText.toLowerCase();

        q = Normalizer.normalize(q, Normalizer.Form.NFD);
        temp = q.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        q = temp.toLowerCase();

        // Matching runs on the normalized copy, and the spans go onto the original text. For
        // example, query "cafe" in "Café Cafe" normalizes to "cafe cafe", which gives spans 0–4
        // and 5–9.
        int index = normalizedText.indexOf(q);

        // The empty-query guard also prevents an endless loop, because indexOf("") returns the
        // start index and end would never advance.
        if (index < 0 || q.isEmpty()) {
            return text;
        }

        Spannable spannedText = new SpannableString(text);
        int start;
        int end;

        while (index >= 0) {
            // Clamping keeps each span within the original text's length.
            start = Math.min(index, text.length());
            end = Math.min(index + q.length(), text.length());

            BackgroundColorSpan span = new BackgroundColorSpan(ContextCompat.getColor(context,
                R.color.search_highlight_f8e71c));
            spannedText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching again from the end of this match keeps matches from overlapping.
            index = normalizedText.indexOf(q, end);
        }

        return spannedText;
    }

    @Override
    public int getItemCount() {
        if (predictions != null) {
            return predictions.size();
        }
        return 0;
    }

    /**
     * Clears the list in place, which is the same list object handed to setPredictions, and
     * refreshes only when there was something to remove.
     */
    public void clearPredictions() {
        if (predictions != null && predictions.size() > 0) {
            predictions.clear();
            notifyDataSetChanged();
        }
    }

    public AutocompletePrediction getPrediction(int index) {
        return predictions.get(index);
    }

    @Override
    public void onBindViewHolder(PredictionViewHolder predictionViewHolder, final int i) {
        // Highlights only the primary text. The secondary text is shown as supplied.
        predictionViewHolder.nameView.setText(highlightMatches(query, predictions.get(i).
            getPrimaryText(null).toString()));
        predictionViewHolder.addressView.setText(predictions.get(i).getSecondaryText(null));
        // The click handler captures the position from bind time and resolves the prediction when
        // the tap happens.
        predictionViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPredictionClicked(getPrediction(i));
            }
        });
    }

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
            inflate(layoutId, viewGroup, false);
        return new PredictionViewHolder(view);
    }

    /**
     * Stores the caller's list by reference and does not notify the adapter, so the caller must
     * trigger a refresh itself.
     */
    public void setPredictions(String q, List<AutocompletePrediction> predicted_preds) {
        this.query = q;
        this.predictions = predicted_preds;
    }
}
