package in.lansavik.android.base.inputfields.chips;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.common.CodeValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of suggestion chips under a field (today, tomorrow, the next free slots, ...). A tap
 * hands the chip and its position to the field.
 */
public class MiEChipsAdapter extends RecyclerView.Adapter<MiEChipsAdapter.ChipViewHolder> {

    public interface OnChipItemClickListener {
        void onChipItemClick(CodeValue chip, int position);
    }

    private final List<CodeValue> mChips = new ArrayList<>();
    private final OnChipItemClickListener mListener;

    public MiEChipsAdapter(List<CodeValue> chips, OnChipItemClickListener listener) {
        if (chips != null) mChips.addAll(chips);
        mListener = listener;
    }

    public void setChips(List<CodeValue> chips) {
        mChips.clear();
        if (chips != null) mChips.addAll(chips);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.small_padding);
        chip.setPadding(2 * padding, padding, 2 * padding, padding);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, padding);
        chip.setLayoutParams(params);
        return new ChipViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipViewHolder holder, int position) {
        CodeValue chip = mChips.get(position);
        holder.text.setText(chip.getValue());
        holder.text.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (mListener != null && at != RecyclerView.NO_POSITION) {
                mListener.onChipItemClick(mChips.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChips.size();
    }

    static class ChipViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChipViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
