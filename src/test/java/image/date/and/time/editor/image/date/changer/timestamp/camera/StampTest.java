/*
 * Robolectric tests that take a photo from the home screen through Date_Time_Stamp_Activity to a
 * saved JPEG. openStampScreen adds a January 2020 photo, clicks Stamp, answers the resulting
 * ACTION_PICK with that photo's content URI, and builds the stamp screen from the intent
 * MainActivity then starts. The tests read the static AppHelper.finalBitmap and
 * AppHelper.preview_bitmap, which the screen redraws as options are chosen, and the file saved in
 * the app's folder under Downloads. AsyncTasks run inline, so their work is done by the time a
 * click returns.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Storage permissions let the home screen's pick flow and the save reach the photo and the
        // Downloads folder.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Runnable::run makes each AsyncTask run at once on the calling thread instead of on a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Picks a photo through the home screen's Stamp button and opens the stamp screen on it. */
    static Date_Time_Stamp_Activity openStampScreen() throws Exception {
        long photo = HomeTest.insertPhoto(HomeTest.JAN_2020);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.lin_stamp).performClick();
        // The Stamp button starts the pick for a result, so the intent is read from the result
        // queue.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeding RESULT_OK back with the photo's URI makes MainActivity start the stamp screen.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo)));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Date_Time_Stamp_Activity.class.getName(), opened.getComponent().getClassName());
        Date_Time_Stamp_Activity stamp = Robolectric.buildActivity(Date_Time_Stamp_Activity.class, opened).setup().get();
        // Idling lets work the stamp screen posted while starting finish before the tests read its
        // bitmaps.
        shadowOf(Looper.getMainLooper()).idle();
        return stamp;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void stampScreenDrawsEachChosenOptionAndSavesTheStampedPhoto() throws Exception {
        Date_Time_Stamp_Activity stamp = openStampScreen();
        // The photo before any stamp; its width and height serve as the reference for the stamp's
        // position.
        Bitmap photo = AppHelper.finalBitmap;
        int w = photo.getWidth(), h = photo.getHeight();

        // A tab shows its panel alone.
        click(stamp, R.id.lin_size);
        // Opening size and then colour shows that choosing a tab hides the panel shown before.
        click(stamp, R.id.lin_color);
        assertEquals(View.VISIBLE, stamp.findViewById(R.id.rvFontColor).getVisibility());
        assertEquals(View.GONE, stamp.findViewById(R.id.hv_size).getVisibility());
        RecyclerView colours = stamp.findViewById(R.id.rvFontColor);
        // Idling lays out the RecyclerView so that view holders exist for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The colour the test expects the fourth swatch to apply.
        int colour = Color.parseColor("#ba6c65");

        click(stamp, R.id.txt_topRight);
        // stampBox finds the stamp's pixels of the chosen colour on the transparent preview; the
        // assertion compares the box's edges with the photo's w and h to check where the stamp was
        // placed.
        int[] box = ImageUtilsTest.stampBox(AppHelper.preview_bitmap, Color.TRANSPARENT, colour);
        assertTrue(box[1] < h - 1 - box[3] && w - 1 - box[2] < box[0]);

        click(stamp, R.id.txt9);
        // Measured the same way after txt9 is chosen, entry 4 of the box must be greater than it
        // was before.
        assertTrue(ImageUtilsTest.stampBox(AppHelper.preview_bitmap, Color.TRANSPARENT, colour)[4] > box[4]);

        click(stamp, R.id.lin_font);
        // Keeping the old bitmap shows that choosing a font redraws the preview with different
        // pixels.
        Bitmap before = AppHelper.preview_bitmap;
        RecyclerView fonts = stamp.findViewById(R.id.rvFontStyle);
        shadowOf(Looper.getMainLooper()).idle();
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(before.sameAs(AppHelper.preview_bitmap));
        // The rows rebound after the tap keep the chosen font's name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.TTF", StoredPreferencesValue.getBgThemeName(StoredPreferencesValue.BG_THEME_NAME, stamp));

        // A custom date, then its time.
        click(stamp, R.id.layout_custom_date);
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March; 15:30 then shows as 03:30 PM in format
        // 4, which gives "2024-March-05 03:30 PM".
        dateDialog.updateDate(2024, 2, 5);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the time dialog, opened once the date is picked, appear before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(15, 30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(stamp, R.id.txt_dateformat4);
        assertEquals("2024-March-05 03:30 PM", ImageUtils.stampText(stamp));

        click(stamp, R.id.img_save);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                stamp.getString(R.string.app_name)).listFiles();
        // Exactly one file in the app's Downloads folder after a single save.
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // JPEG has no alpha, so the saved image is searched against black rather than transparent.
        int[] savedBox = ImageUtilsTest.stampBox(jpeg, Color.BLACK, colour);
        assertTrue(savedBox[4] > 0 && savedBox[1] < h - 1 - savedBox[3]);
        Intent toShare = shadowOf(stamp).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), toShare.getComponent().getClassName());
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, toShare).setup().get();
        // The share screen's preview must differ from the unstamped photo.
        assertFalse(photo.sameAs(((RoundedDrawable) ((ImageView) share.findViewById(R.id.img_preview)).getDrawable()).getSourceBitmap()));

        // Back on the stamp screen, a new option draws one stamp (in the default black) on the photo.
        share.onBackPressed();
        click(stamp, R.id.txt1);
        // After returning, txt1 draws a stamp in the default black, so stampBox finds black
        // pixels.
        assertTrue(ImageUtilsTest.stampBox(AppHelper.preview_bitmap, Color.TRANSPARENT, Color.BLACK)[4] > 0);
    }

    /**
     * Cancelling the time dialog after a date was chosen must not stop the stamp screen from
     * opening again.
     */
    @Test
    public void stampScreenOpensAgainAfterACustomTimeWasCancelled() throws Exception {
        Date_Time_Stamp_Activity stamp = openStampScreen();
        click(stamp, R.id.layout_custom_date);
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 6 counts from zero and means July, which the reopened screen shows as
        // "14-Jul-2023".
        dateDialog.updateDate(2023, 6, 14);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        stamp.onBackPressed();

        stamp = openStampScreen();
        assertEquals("14-Jul-2023", ((TextView) stamp.findViewById(R.id.txt_custom_date)).getText().toString());
        // With the time cancelled, the stamp text is the date alone.
        assertEquals("14-Jul-2023", ImageUtils.stampText(stamp));
        click(stamp, R.id.img_save);
        // The save still writes the file named in AppHelper.file_saved_image_path.
        assertTrue(new File(AppHelper.file_saved_image_path).isFile());
    }
}
