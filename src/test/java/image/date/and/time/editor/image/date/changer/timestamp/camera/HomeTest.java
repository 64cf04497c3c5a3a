/*
 * Drives the home grid and both date editors under Robolectric, against its simulated media
 * provider. Photos are inserted with known DATE_TAKEN values, and the home screen is started with
 * the main looper drained so the grid has loaded. The tests check the grid's order, captions and
 * padding, and the storage permission request. They also check that an editor's date and time
 * dialogs, followed by save, rewrite DATE_TAKEN of the one photo that was opened.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * GregorianCalendar counts months from zero, so 0 is January, 5 is June and 2 is March, all in
     * the default time zone. The grid test inserts them out of date order, so only sorting gives
     * the expected order.
     */
    static final long JAN_2020 = new GregorianCalendar(2020, 0, 1, 10, 0).getTimeInMillis();
    static final long JUN_2023 = new GregorianCalendar(2023, 5, 15, 12, 30).getTimeInMillis();
    static final long MAR_2021 = new GregorianCalendar(2021, 2, 3, 18, 45).getTimeInMillis();

    @Before
    public void setUp() {
        // Granted before each test so the home screen loads the grid without asking; the
        // permission test takes them back.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The grid loads in an AsyncTask: run its background part at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Adds a photo to the media provider, as the camera would. */
    static long insertPhoto(long dateTaken) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        // The date is part of the display name, so each inserted photo gets a name of its own.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + dateTaken + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // A small real JPEG is written so the grid's thumbnail can be decoded and drawn.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The new row's _ID, the same number the home grid passes to the editor as idddd.
        return ContentUris.parseId(uri);
    }

    long dateTaken(long id) {
        // Reads DATE_TAKEN of one row by _ID; the assertTrue fails the test if no row matches.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATE_TAKEN}, MediaStore.Images.Media._ID + " = ?",
                new String[]{String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    MainActivity startHome() {
        // setup runs create, start and resume, and idling then runs the work they posted, such as
        // delivering the grid load's result.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static String caption(long date) {
        // The caption a grid cell should show: the locale's short date, four spaces and the
        // 24-hour time. For example, JAN_2020 gives its date followed by 10:00.
        return DateFormat.getDateFormat(RuntimeEnvironment.getApplication()).format(date) + "    " + DateFormat.format("kk:mm", date);
    }

    /** Picks a date and a time in the editor's dialogs, then saves. */
    static void changeAndSave(Activity editor, int year, int month, int day, int hour, int minute, int second) {
        editor.findViewById(R.id.lin_change_date).performClick();
        // The latest dialog is the one this click just opened.
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
        dateDialog.findViewById(R.id.txt_done).performClick();

        editor.findViewById(R.id.lin_change_time).performClick();
        // Hour and minute go to the first picker, and the seconds go to the minute field of the
        // second picker.
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        ((TimePicker) timeDialog.findViewById(R.id.timePicker)).setHour(hour);
        ((TimePicker) timeDialog.findViewById(R.id.timePicker)).setMinute(minute);
        ((TimePicker) timeDialog.findViewById(R.id.timePickerSec)).setMinute(second);
        timeDialog.findViewById(R.id.txt_done).performClick();
        // The time label zero-pads each part, so 7, 8 and 9 read 07:08:09.
        assertEquals(String.format("%02d:%02d:%02d", hour, minute, second), ((TextView) editor.findViewById(R.id.txttime)).getText().toString());

        editor.findViewById(R.id.lin_save).performClick();
        // The toast only confirms that save ran; callers then check the provider themselves.
        assertEquals("The date was changed...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridListsThePhotosNewestFirstWithTheirDates() throws Exception {
        insertPhoto(JAN_2020);
        insertPhoto(JUN_2023);
        insertPhoto(MAR_2021);
        GridView grid = startHome().findViewById(R.id.gridView1);

        // Four columns, so the permission test's count of 5 is one photo plus one padded row of
        // four.
        assertEquals(4, grid.getNumColumns());
        long[] newestFirst = {JUN_2023, MAR_2021, JAN_2020};
        for (int i = 0; i < newestFirst.length; i++) {
            // getView with a null convertView builds a fresh cell for position i, without needing
            // a laid-out grid.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(caption(newestFirst[i]), ((TextView) cell.findViewById(R.id.txt_btm)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.img_thumbnail)).getDrawable());
        }
    }

    @Test
    public void homeAsksForStorageAndLoadsTheGridOnceGranted() throws Exception {
        // Denied up front, so the home screen must request both permissions and show an empty grid
        // until the result arrives.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        insertPhoto(JAN_2020);
        MainActivity home = startHome();
        GridView grid = home.findViewById(R.id.gridView1);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Write is requested first, then read.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(0, grid.getAdapter().getCount());

        // Newer platforms grant read access alone.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // Write comes back denied and read granted. The grid still loads, so read access alone is
        // enough for it.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // The photo, then a row of padding.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(caption(JAN_2020), ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_btm)).getText().toString());
    }

    @Test
    public void gridPhotoOpensTheEditorThatSavesItsNewDateTaken() throws Exception {
        long older = insertPhoto(JAN_2020);
        long newer = insertPhoto(JUN_2023);
        MainActivity home = startHome();
        GridView grid = home.findViewById(R.id.gridView1);
        // A padding cell after the photos opens nothing.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Index 1 is the older photo, because JUN_2023 sorts first.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Image_Date_Time_Editor.class.getName(), opened.getComponent().getClassName());
        // The grid editor gets the MediaStore _ID, not a path.
        assertEquals(older, opened.getLongExtra("idddd", -1));
        // The started intent is replayed into a real editor activity, as the system would launch
        // it.
        Activity editor = Robolectric.buildActivity(Image_Date_Time_Editor.class, opened).setup().get();
        changeAndSave(editor, 2019, 4, 20, 7, 8, 9);

        // Month 4 is May. Both sides are compared in whole seconds, so milliseconds kept by either
        // side don't count.
        assertEquals(new GregorianCalendar(2019, 4, 20, 7, 8, 9).getTimeInMillis() / 1000, dateTaken(older) / 1000);
        // The other photo keeps its date, so only the opened row is written.
        assertEquals(JUN_2023, dateTaken(newer));
    }

    @Test
    public void galleryPickOpensTheGalleryEditorThatSavesItsNewDateTaken() throws Exception {
        long picked = insertPhoto(MAR_2021);
        MainActivity home = startHome();
        home.findViewById(R.id.lin_gallery).performClick();
        // The gallery button starts a pick for a result rather than opening the editor directly.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked);
        // Delivers the picked photo's content URI as the pick result, which makes home open the
        // gallery editor.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Image_Date_Time_Editor_Gallery.class.getName(), opened.getComponent().getClassName());
        // The gallery editor gets the URI as a string extra, unlike the _ID that the grid passes.
        assertEquals(uri.toString(), opened.getStringExtra("imgpath"));
        Activity editor = Robolectric.buildActivity(Image_Date_Time_Editor_Gallery.class, opened).setup().get();
        // Month 11 is December, and 58 seconds checks that the seconds picker reaches the saved
        // date.
        changeAndSave(editor, 2024, 11, 31, 23, 59, 58);

        assertEquals(new GregorianCalendar(2024, 11, 31, 23, 59, 58).getTimeInMillis() / 1000, dateTaken(picked) / 1000);
    }

    @Test
    public void todayInTheDialogsSetsThePickersAndLeavesThemOpenForDone() throws Exception {
        long picked = insertPhoto(JAN_2020);
        // Starts the gallery editor directly with the extra the home screen would give it.
        Intent intent = new Intent().putExtra("imgpath",
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked).toString());
        Image_Date_Time_Editor_Gallery editor = Robolectric.buildActivity(Image_Date_Time_Editor_Gallery.class, intent).setup().get();

        editor.findViewById(R.id.lin_change_date).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        dateDialog.findViewById(R.id.txt_today).performClick();
        // Today only moves the pickers; the dialog stays open until Done.
        assertTrue(dateDialog.isShowing());
        dateDialog.findViewById(R.id.txt_done).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), editor.mCheckYear);
        // Compared by day of year, so both the zero-based month and the day must match today.
        assertEquals(now.get(Calendar.DAY_OF_YEAR), new GregorianCalendar(editor.mCheckYear, editor.mCheckMonth, editor.mCheckDayOfMonth).get(Calendar.DAY_OF_YEAR));

        editor.findViewById(R.id.lin_change_time).performClick();
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        timeDialog.findViewById(R.id.txt_today).performClick();
        assertTrue(timeDialog.isShowing());
        timeDialog.findViewById(R.id.txt_done).performClick();
        // Today in the time dialog is expected to give midnight.
        assertEquals("00:00:00", ((TextView) editor.findViewById(R.id.txttime)).getText().toString());
    }
}
