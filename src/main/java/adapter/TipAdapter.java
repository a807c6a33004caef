/*
 * Shows AMap input tips as two-line rows of name and address, and reports a tapped tip with its
 * index. setData and clear edit the constructor's list in place, so that list must be mutable;
 * each refreshes all rows.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * Input tips of the search screen, a row each with name and address.
 */
public class TipAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    public interface OnTipClickListener {
        void onTipClick(Tip tip, int position);
    }

    private final List<Tip> tips;
    private final OnTipClickListener listener;

    public TipAdapter(List<Tip> tips, OnTipClickListener listener) {
        this.tips = tips;
        this.listener = listener;
    }

    /**
     * Clears before copying, so passing the adapter's own list leaves it empty.
     */
    public void setData(List<Tip> data) {
        tips.clear();
        tips.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        tips.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TwoLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TwoLineHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TwoLineHolder holder, int position) {
        Tip tip = tips.get(position);
        holder.title.setText(tip.getName());
        holder.address.setText(tip.getAddress());
        holder.itemView.setOnClickListener(v -> {
            // The index is read at tap time, so the tip matches the row's current place rather
            // than the place it was bound at.
            int tapped = holder.getBindingAdapterPosition();
            listener.onTipClick(tips.get(tapped), tapped);
        });
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }
}
