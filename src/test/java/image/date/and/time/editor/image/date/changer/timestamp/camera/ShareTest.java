package image.date.and.time.editor.image.date.changer.timestamp.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void stampedPhoto() {
        // Static state shared across activities, so each test sets it again rather than relying on
        // an earlier test.
        AppHelper.preview_bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        AppHelper.preview_bitmap.eraseColor(Color.RED);
    }

    /** Installs an app with an activity that takes shared images. */
    void install(String packageName, String activityName) throws Exception {
        // A bare PackageInfo is enough to make the package manager report the package as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, activityName);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // The filter makes the activity answer ACTION_SEND for any image type.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    int galleryCount() {
        // With no projection or selection the query returns every image row; try-with-resources
        // closes the cursor.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void shareAddsTheStampToTheGalleryAndSendsItToTheChosenApp() throws Exception {
        install("com.whatsapp", "com.whatsapp.ContactPicker");
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        // Exactly one image: the stamp that Share_Activity added when it opened.
        assertEquals(1, galleryCount());
        // sameAs compares pixels, so the preview's source bitmap must match the red bitmap pixel
        // for pixel.
        assertTrue(((RoundedDrawable) ((ImageView) share.findViewById(R.id.img_preview)).getDrawable()).getSourceBitmap().sameAs(AppHelper.preview_bitmap));

        share.findViewById(R.id.lin_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The intent is addressed explicitly to the activity that install registered.
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"), sent.getComponent());
        assertEquals(share.parse, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared URI lies under MediaStore's external images URI, so the app receives the
        // gallery copy.
        assertTrue(share.parse.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        share.findViewById(R.id.lin_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // "More" wraps the same stream in a system chooser.
        assertEquals(share.parse, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.img_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Home starts MainActivity and also finishes the share screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void backShowsALoadedAdBeforeLeaving() {
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        final boolean[] shown = {false};
        // An anonymous InterstitialAd reports itself loaded and records show(); it replaces the
        // field after setup, so the screen's own ad never takes part.
        share.mInterstitialAd = new InterstitialAd(share) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown[0] = true;
            }
        };
        share.onBackPressed();
        assertTrue(shown[0]);
        // Back shows the ad and does not finish the screen yet.
        assertFalse(share.isFinishing());
    }

    @Test
    public void shareToAnAppThatIsNotInstalledSaysSo() {
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        // No Instagram package is installed in this test, so the button toasts and starts nothing.
        share.findViewById(R.id.lin_insta).performClick();
        assertEquals("Instagram application is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void shareOfflineSaysThereIsNoConnection() throws Exception {
        // The Facebook activity is installed first, so a missing app cannot be the cause of the
        // toast checked below.
        install("com.facebook.katana", "com.facebook.composer.ImplicitShareIntentHandler");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        share.findViewById(R.id.lin_fb).performClick();
        // Three dots here, unlike the menu's two.
        assertEquals("No Internet Connection...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void albumListsTheSavedStampsAndSharesTheOneTapped() throws Exception {
        // Two saves from a stamp screen opened on a photo; the album below must list both.
        Date_Time_Stamp_Activity stamp = StampTest.openStampScreen();
        stamp.findViewById(R.id.img_save).performClick();
        // The 5 ms pause keeps the two saves apart in time.
        Thread.sleep(5);
        stamp.findViewById(R.id.img_save).performClick();

        MyAlbum_Activity album = Robolectric.buildActivity(MyAlbum_Activity.class).setup().get();
        // Idling the main looper lets the album finish work it posted before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = album.findViewById(R.id.rvAlbum);
        assertEquals(2, list.getAdapter().getItemCount());
        // Taps the second row, whose path is album.filepath[1].
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), opened.getComponent().getClassName());
        // flag 1 and the file URI in "pathab" are what the album passes to the share screen.
        assertEquals(1, opened.getIntExtra("flag", 0));
        assertEquals(Uri.fromFile(new File(album.filepath[1])).toString(), opened.getStringExtra("pathab"));
        int inGallery = galleryCount();
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, opened).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.img_preview)).getDrawable());
        // Opened from the album, the share screen adds nothing to the gallery, so the count stays
        // the same.
        assertEquals(inGallery, galleryCount());
        share.findViewById(R.id.img_back).performClick();
        assertTrue(share.isFinishing());
    }
}
