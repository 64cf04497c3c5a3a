/*
 * Lists the bundled font files as rows, each showing its own typeface, and applies a tapped font
 * to the photo preview. On bind, the stored theme font name is mapped to its index in
 * AppHelper.position. A tap stores the font name under STYLE1 and BG_THEME_NAME1 and its index
 * under FreeBACKGROUNG_IMAGE_NO. It then rebuilds AppHelper.preview_bitmap from
 * AppHelper.finalBitmap through ImageUtils.addWaterMark, shows it in
 * Date_Time_Stamp_Activity.img_preview, and rebinds every row. Row positions and font_style
 * indices must line up.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    Context context;
    SharedPreferences pref, mPreferences;
    SharedPreferences.Editor editor;
    String pref_themename;
    List<Font> fontList;
    Typeface typeface;
    int background_img;
    Bitmap newPic;

    /**
     * Asset file names, indexed by row position. fontList must not have more entries than this
     * array, or binding throws ArrayIndexOutOfBoundsException. The same strings are the stored
     * values that onBindViewHolder maps back to an index.
     */
    public static String[] font_style = {
            "0.ttf",
            "1.TTF",
            "2.TTF",
            "3.ttf",
            "4.ttf",
            "5.ttf",
            "6.ttf",
            "7.ttf",
            "8.TTF",
            "9.otf",
            "10.ttf",
            "11.ttf",
            "12.otf",
            "13.otf",
            "14.ttf",
            "15.TTF"
    };

    public FontAdapter(Context context, List<Font> fontList) {
        this.context = context;
        this.fontList = fontList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Both fields point at the same default preferences. Each bind replaces the editor field,
        // so a click handler uses whichever editor the latest bind stored.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        pref_themename = StoredPreferencesValue.getBgThemeName("BG_THEME_NAME1", context);
        editor = mPreferences.edit();
        // Defaults to 1 when nothing has been saved, and here the value is only logged.
        background_img = pref.getInt("FreeBACKGROUNG_IMAGE_NO", 1);

        Log.d("Background Image", String.valueOf(background_img));

        Font font = fontList.get(position);
        // A new Typeface is created from assets on every bind; for example, row 9 loads 9.otf each
        // time it scrolls into view.
        typeface = Typeface.createFromAsset(context.getAssets(), font_style[position]);
        holder.txt_font.setTypeface(typeface);
        holder.font_layout.setTag(position);

        // Maps the saved name back to its font_style index, for example 9.otf gives 9. The match
        // is case-sensitive, and a name that matches none of the entries leaves AppHelper.position
        // unchanged.
        if (pref_themename.equals("0.ttf")) {
            AppHelper.position = 0;
        } else if (pref_themename.equals("1.TTF")) {
            AppHelper.position = 1;
        } else if (pref_themename.equals("2.TTF")) {
            AppHelper.position = 2;
        } else if (pref_themename.equals("3.ttf")) {
            AppHelper.position = 3;
        } else if (pref_themename.equals("4.ttf")) {
            AppHelper.position = 4;
        } else if (pref_themename.equals("5.ttf")) {
            AppHelper.position = 5;
        } else if (pref_themename.equals("6.ttf")) {
            AppHelper.position = 6;
        } else if (pref_themename.equals("7.ttf")) {
            AppHelper.position = 7;
        } else if (pref_themename.equals("8.TTF")) {
            AppHelper.position = 8;
        } else if (pref_themename.equals("9.otf")) {
            AppHelper.position = 9;
        } else if (pref_themename.equals("10.ttf")) {
            AppHelper.position = 10;
        } else if (pref_themename.equals("11.ttf")) {
            AppHelper.position = 11;
        } else if (pref_themename.equals("12.otf")) {
            AppHelper.position = 12;
        } else if (pref_themename.equals("13.otf")) {
            AppHelper.position = 13;
        } else if (pref_themename.equals("14.ttf")) {
            AppHelper.position = 14;
        } else if (pref_themename.equals("15.TTF")) {
            AppHelper.position = 15;
        }

        holder.font_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time: tapping row 3 stores 3.ttf under both
                // name keys and 3 under FreeBACKGROUNG_IMAGE_NO.
                StoredPreferencesValue.setFontStyle("STYLE1", font_style[position], context);
                StoredPreferencesValue.setBgThemeName("BG_THEME_NAME1", font_style[position], context);
                pref_themename = StoredPreferencesValue.getBgThemeName("BG_THEME_NAME1", context);
                editor.putInt("FreeBACKGROUNG_IMAGE_NO", position);
                // commit writes synchronously, so the index is saved before the preview is
                // rebuilt.
                editor.commit();

                // AppHelper.finalBitmap and the static Date_Time_Stamp_Activity.img_preview must
                // both be set before any row is tapped.
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap = newPic;
                Date_Time_Stamp_Activity.img_preview.setImageBitmap(AppHelper.preview_bitmap);
                Log.d("FontStyle", font_style[position]);
                // Rebinding every row runs the name-to-index mapping again, so AppHelper.position
                // follows the new choice.
                notifyDataSetChanged();


            }
        });
    }

    public Bitmap previewWaterMark(Bitmap src) {
        // Passes an empty string as the third argument and returns the bitmap
        // ImageUtils.addWaterMark produces for src.
        Bitmap newpic = ImageUtils.addWaterMark(context, src, "");
        return newpic;
    }

    @Override
    public int getItemCount() {
        // The row count comes from fontList, not from font_style.
        return fontList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_font;
        RelativeLayout font_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            font_layout = itemView.findViewById(R.id.font_layout);
            txt_font = itemView.findViewById(R.id.txt_font);

        }
    }
}
