/*
 * Shows a list of BackgroundColor entries as colored cards in a RecyclerView. Each row inflates
 * background_item_layout and tints its backColor CardView with that entry's color. The list is
 * kept by reference, so a caller that changes it must notify the adapter.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ItemViewHolder> {

    /**
     * Must be non-null, because both the row count and binding read it directly.
     */
    private ArrayList<BackgroundColor> arrayList;
    private Context context;
    String bindType;

    public BackgroundAdapter(Context context, ArrayList<BackgroundColor> arrayList, String bindType) {
        this.context = context;
        this.arrayList = arrayList;
        this.bindType = bindType;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_item_layout, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // The value is used as a packed ARGB color, not a resource id, so color resources must be
        // resolved to ints before the list is built.
        holder.cvBackColor.setCardBackgroundColor(arrayList.get(position).getColorCode());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the card once when the row is created, so binding only has to set its color.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cvBackColor;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cvBackColor = itemView.findViewById(R.id.backColor);
        }
    }
}
