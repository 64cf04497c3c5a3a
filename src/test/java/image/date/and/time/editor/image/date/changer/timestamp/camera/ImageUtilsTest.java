/*
 * Checks ImageUtils.addWaterMark and stampText under Robolectric's native graphics, on a
 * transparent 600 by 400 bitmap so every stamped pixel is easy to find. Before each test a date
 * and a red colour are stored. The tests then read the output back through stampBox to find the
 * stamp and check its colour, corner and size, or compare the returned text.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
    final Application app = RuntimeEnvironment.getApplication();
    static final int RED = Color.parseColor("#d72323");
    /**
     * Transparent by default, so any pixel with alpha is part of the stamp.
     */
    final Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);

    @Before
    public void storeAStamp() {
        // The short-month form with its time, which stampText parses in full.
        StoredPreferencesValue.setDate(StoredPreferencesValue.DATE, "05-Mar-2024 Tue-03:30-PM", app);
        StoredPreferencesValue.setColor(StoredPreferencesValue.COLOR, RED, app);
    }

    /**
     * The box {left, top, right, bottom, count} around the pixels that stand out from the
     * background; the fully opaque ones of a transparent background must be the given colour.
     */
    static int[] stampBox(Bitmap bitmap, int background, int color) {
        // Left and top start at the far edges and right and bottom at -1, so the first matching
        // pixel sets all four; the count starts at 0.
        int[] box = {bitmap.getWidth(), bitmap.getHeight(), -1, -1, 0};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // Only fully opaque pixels are checked against the colour, because antialiased
                // edges blend with the transparent background.
                if (Color.alpha(background) == 0 && Color.alpha(pixel) == 255) {
                    assertEquals(Integer.toHexString(color), Integer.toHexString(pixel));
                }
                // A pixel counts when its alpha and red together differ from the background by
                // more than 64. The red stamp passes easily on both a transparent and a black
                // background.
                if (Math.abs(Color.alpha(pixel) - Color.alpha(background)) + Math.abs(Color.red(pixel) - Color.red(background)) > 64) {
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y), box[4] + 1};
                }
            }
        }
        return box;
    }

    @Test
    public void stampLiesInTheStoredCornerInTheStoredColour() {
        for (String corner : new String[]{"TopLeft", "TopRight", "BottomLeft", "BottomRight"}) {
            StoredPreferencesValue.setWatermarkPosition(StoredPreferencesValue.WATERMARK_POSITION, corner, app);
            // An empty path only draws; no file is written.
            int[] box = stampBox(ImageUtils.addWaterMark(app, photo, ""), Color.TRANSPARENT, RED);
            assertTrue(corner, box[4] > 0);
            // Top means the gap above the stamp is smaller than the gap below it.
            assertEquals(corner, corner.startsWith("Top"), box[1] < photo.getHeight() - 1 - box[3]);
            // Right means the gap to the right of the stamp is smaller than the gap to its left.
            assertEquals(corner, corner.endsWith("Right"), photo.getWidth() - 1 - box[2] < box[0]);
        }
        // The photo itself stays as it was.
        assertEquals(0, stampBox(photo, Color.TRANSPARENT, RED)[4]);
    }

    @Test
    public void largerSizesCoverMoreOfThePhotoAndStillFitASmallOne() {
        int[] covered = new int[3];
        String[] sizes = {"SIZE M", "SIZE XL", "SIZE XXXL"};
        for (int i = 0; i < sizes.length; i++) {
            StoredPreferencesValue.setTextsize(StoredPreferencesValue.TEXTSIZE, sizes[i], app);
            // The text size is a share of the 400-pixel shorter side: 18, 28 and 40 pixels for the
            // three sizes. Each larger size therefore covers more pixels.
            covered[i] = stampBox(ImageUtils.addWaterMark(app, photo, ""), Color.TRANSPARENT, RED)[4];
        }
        assertTrue(covered[0] < covered[1] && covered[1] < covered[2]);

        // The last stored size, SIZE XXXL, gives 10-pixel text and a 5-pixel margin on 100 by 100.
        // Wider text is shrunk to the 90 pixels between the margins.
        Bitmap small = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        int[] box = stampBox(ImageUtils.addWaterMark(app, small, ""), Color.TRANSPARENT, RED);
        // No stamped pixel touches the left or right edge column.
        assertTrue(box[0] > 0 && box[2] < 99 && box[4] > 0);
    }

    @Test
    public void stampTextIsTheStoredDateInTheStoredFormatWithItsTime() {
        StoredPreferencesValue.setFormat(StoredPreferencesValue.FORMAT, "yyyy-MMMM-dd", app);
        // MMMM prints the full month name, and the stored time follows after a space.
        assertEquals("2024-March-05 03:30 PM", ImageUtils.stampText(app));
        // The current-date option writes the full month name.
        StoredPreferencesValue.setDate(StoredPreferencesValue.DATE, "05-March-2024 Tue-03:30-PM", app);
        assertEquals("2024-March-05 03:30 PM", ImageUtils.stampText(app));
        // A custom date whose time dialog was cancelled.
        StoredPreferencesValue.setDate(StoredPreferencesValue.DATE, "05-Mar-2024", app);
        // With no stored time, only the date is formatted.
        assertEquals("2024-March-05", ImageUtils.stampText(app));
        assertTrue(stampBox(ImageUtils.addWaterMark(app, photo, ""), Color.TRANSPARENT, RED)[4] > 0);
    }

    @Test
    public void aPathAlsoWritesTheStampedPhotoAsJpegInANewFolder() {
        // The folders don't exist yet, so addWaterMark must create them before writing.
        File file = new File(app.getCacheDir(), "new/folder/stamp.jpg");
        ImageUtils.addWaterMark(app, photo, file.getPath());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The stamp leaves the photo's width unchanged.
        assertEquals(600, saved.getWidth());
        // JPEG keeps no alpha, so the transparent photo comes back black, and black is the
        // background here.
        assertTrue(stampBox(saved, Color.BLACK, RED)[4] > 0);
    }
}
