/*
 * Lists saved images in a RecyclerView, and Picasso loads each file into a row's ImageView. The
 * filepath array alone sets the row count and what each row shows. A path is checked on disk at
 * bind time, so a file deleted after the arrays were built shows an empty row.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ItemViewHolder> {


    /**
     * Each entry in filepath must be non-null, since binding builds a File from it.
     * filepath.length is the number of rows.
     */
    private String[] filepath, filename;
    private Activity activity;


    public CreationAdapter(Activity activity, String[] filepath, String[] filename) {
        this.activity = activity;
        this.filepath = filepath;
        this.filename = filename;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.creation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        // Paths whose files have been deleted since the list was built are never passed to
        // Picasso; their row is cleared of any earlier item's image.
        if (new File(filepath[position]).exists()) {
            Uri imageuri = Uri.fromFile(new File(filepath[position]));
            // Picasso cancels any earlier request aimed at the same ImageView before starting this
            // one, so a recycled row does not show a stale image.
            Picasso.with(activity).load(imageuri).into(holder.img);

        } else {
            // The cancel comes first so that a load still running for the row's previous item
            // cannot land after the image is cleared.
            Picasso.with(activity).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return filepath.length;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }


}
