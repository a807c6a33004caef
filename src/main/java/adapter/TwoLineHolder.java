/*
 * Inflates the platform's two-text row layout without attaching it, as RecyclerView adds rows
 * itself. text1 holds the title and text2 the address line.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row with a title over an address.
 */
class TwoLineHolder extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView address;

    TwoLineHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        title = itemView.findViewById(android.R.id.text1);
        address = itemView.findViewById(android.R.id.text2);
    }
}
