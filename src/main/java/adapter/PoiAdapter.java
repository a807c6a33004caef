/*
 * Binds a list of AMap POIs into two-line rows and tracks one selected index. Each bound row shows
 * the POI's title and snippet. A row is marked selected and tinted with the selected_row colour
 * when its index matches selectedPosition. A tap moves the selection to that row, rebinds every
 * row so the old highlight clears, then reports the POI and its index to the listener.
 */
package adapter;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import locationkit.R;

/**
 * Nearby POIs, a row each with title and address; the selected row is highlighted.
 */
public class PoiAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    public interface OnPoiClickListener {
        void onPoiClick(PoiItem poi, int position);
    }

    private final List<PoiItem> poiList;
    private final OnPoiClickListener listener;
    /**
     * Index of the highlighted row; a value that matches no row, such as -1, leaves every row
     * plain.
     */
    private int selectedPosition;

    public PoiAdapter(List<PoiItem> poiList, int selectedPosition, OnPoiClickListener listener) {
        this.poiList = poiList;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    /**
     * Only stores the index; rows change colour on their next bind, so the caller has to notify
     * the adapter afterwards.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public TwoLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TwoLineHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TwoLineHolder holder, int position) {
        PoiItem poi = poiList.get(position);
        holder.title.setText(poi.getTitle());
        holder.address.setText(poi.getSnippet());
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(selected
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.selected_row)
                : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            int tapped = holder.getBindingAdapterPosition();
            selectedPosition = tapped;
            notifyDataSetChanged();
            listener.onPoiClick(poiList.get(tapped), tapped);
        });
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }
}
