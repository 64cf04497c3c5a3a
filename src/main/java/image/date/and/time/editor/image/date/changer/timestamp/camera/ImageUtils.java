package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Draws the date stamp that Date_Time_Stamp_Activity's options store through
 * StoredPreferencesValue.
 */
public class ImageUtils {

    /**
     * Returns a copy of src with the stored date drawn on it: DATE1 in the FORMAT1 pattern followed
     * by its time, in COLOR1, the STYLE1 font, the TEXTSIZE1 size and the WATERMARK_POSITION1
     * corner. A non-empty path also writes the result there as a JPEG.
     */
    public static Bitmap addWaterMark(Context context, Bitmap src, String path) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        String text = stampText(context);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(StoredPreferencesValue.getColor(StoredPreferencesValue.COLOR, context));
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                StoredPreferencesValue.getFontStyle(StoredPreferencesValue.STYLE, context)));

        // The size is a share of the photo's shorter side, so the stamp looks alike on a small or
        // a large photo; a stamp wider than the photo is shrunk to fit.
        int width = result.getWidth();
        int height = result.getHeight();
        paint.setTextSize(Math.min(width, height) * sizeShare(StoredPreferencesValue.getTextsize(StoredPreferencesValue.TEXTSIZE, context)));
        float margin = paint.getTextSize() / 2;
        float textWidth = paint.measureText(text);
        if (textWidth > width - 2 * margin) {
            paint.setTextSize(paint.getTextSize() * (width - 2 * margin) / textWidth);
            textWidth = paint.measureText(text);
        }

        String position = StoredPreferencesValue.getWatermarkPosition(StoredPreferencesValue.WATERMARK_POSITION, context);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = position.endsWith("Right") ? width - margin - textWidth : margin;
        float y = position.startsWith("Top") ? margin - metrics.ascent : height - margin - metrics.descent;
        new Canvas(result).drawText(text, x, y, paint);

        if (!path.isEmpty()) {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * DATE1 is written as "dd-MMM-yyyy EEE-hh:mm-a", with the short or the full month name (parsing
     * takes both). It holds only "dd-MMM-yyyy" when the custom time dialog was cancelled, and then
     * the stamp has no time.
     */
    static String stampText(Context context) {
        String stored = StoredPreferencesValue.getDate(StoredPreferencesValue.DATE, context);
        SimpleDateFormat format = new SimpleDateFormat(StoredPreferencesValue.getFormat(StoredPreferencesValue.FORMAT, context));
        try {
            Date date = StoredPreferencesValue.dateFormat.parse(stored);
            return format.format(date) + " " + new SimpleDateFormat("hh:mm a").format(date);
        } catch (ParseException e) {
            try {
                return format.format(new SimpleDateFormat("dd-MMM-yyyy").parse(stored));
            } catch (ParseException e1) {
                return stored;
            }
        }
    }

    /** SIZE M, SIZE XL and SIZE XXXL as shares of the photo's shorter side. */
    static float sizeShare(String textSize) {
        switch (textSize) {
            case "SIZE XL":
                return 0.07f;
            case "SIZE XXXL":
                return 0.1f;
            default:
                return 0.045f;
        }
    }
}
