/*
 * Robolectric tests for the toolbar menu that MainActivity and Image_Date_Time_Editor_Gallery both
 * carry, for the offline refusal of rate and share, for the consent screen's stored answer and for
 * the privacy policy screen. assertMenuWorks clicks each item through the activity's shadow and
 * reads the started intents in click order, so each getNextStartedActivity call takes the intent
 * that the click just before it produced. Storage permissions are granted before each test, and
 * the gallery editor is opened on a MediaStore photo added by HomeTest.insertPhoto.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.ChangeConsent_Activity;
import image.date.and.time.editor.image.date.changer.timestamp.camera.common.Privacy_Policy_activity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    /**
     * The application shared by every activity built in a test, used here for permissions and the
     * connectivity service.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Runs before each test so that activities checking storage permission find both
        // permissions granted.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Takes the next started intent off the shadow and returns its component class; if nothing was
     * started it throws a NullPointerException instead of failing an assertion.
     */
    static String startedClass(ShadowActivity activity) {
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    /** Each item of menu_main starts what it names. */
    static void assertMenuWorks(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Visibility is checked before any click because clickMenuItem fires an item whether or
        // not it is shown.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.privacy).isVisible());

        shadow.clickMenuItem(R.id.rate);
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

        shadow.clickMenuItem(R.id.share);
        // Share is started wrapped in a chooser, so the text/plain intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        shadow.clickMenuItem(R.id.change_consent);
        assertEquals(ChangeConsent_Activity.class.getName(), startedClass(shadow));

        shadow.clickMenuItem(R.id.contact);
        // Contact is also wrapped in a chooser, and only the inner intent's message/rfc822 type is
        // checked.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        shadow.clickMenuItem(R.id.privacy);
        assertEquals(Privacy_Policy_activity.class.getName(), startedClass(shadow));
    }

    @Test
    public void menuItemsOfHomeAndTheGalleryEditorStartWhatTheyName() throws Exception {
        // Both screens must pass the same checks; the editor receives the photo's content URI as a
        // string in the "imgpath" extra.
        assertMenuWorks(Robolectric.buildActivity(MainActivity.class).setup().get());
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, HomeTest.insertPhoto(HomeTest.JAN_2020));
        assertMenuWorks(Robolectric.buildActivity(Image_Date_Time_Editor_Gallery.class,
                new Intent().putExtra("imgpath", photo.toString())).setup().get());
    }

    @Test
    public void rateAndShareOfflineSayThereIsNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int item : new int[]{R.id.rate, R.id.share}) {
            // Resetting between items makes the latest toast belong to this item rather than to
            // the one before it.
            ShadowToast.reset();
            shadowOf(home).clickMenuItem(item);
            // The text ends in two dots here, while Share_Activity's offline toast ends in three.
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            // Null means the click started nothing at all.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void changeConsentStoresTheNewChoiceForTheNextAdRequest() {
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        // Answering "no" closes the consent screen.
        consent.findViewById(R.id.lin_no).performClick();
        assertTrue(consent.isFinishing());
        // A freshly built MainActivity reads the stored choice, so 1 is what it gets after "no".
        assertEquals(1, Robolectric.buildActivity(MainActivity.class).setup().get().ads_const);

        consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        // The privacy link starts the policy screen; the same consent screen is then still used to
        // answer "yes".
        consent.findViewById(R.id.txt_privacy).performClick();
        assertEquals(Privacy_Policy_activity.class.getName(), startedClass(shadowOf(consent)));
        consent.findViewById(R.id.lin_yes).performClick();
        assertTrue(consent.isFinishing());
        // After "yes", a new MainActivity reads 0.
        assertEquals(0, Robolectric.buildActivity(MainActivity.class).setup().get().ads_const);
    }

    @Test
    public void privacyPolicyShowsItsTextAndBackClosesIt() {
        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        // Relies on the layout's root being a ScrollView whose first child is the TextView; if
        // that order changes, either cast fails.
        ScrollView content = (ScrollView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) content.getChildAt(0)).getText().toString());
        // Back is expected to finish the screen.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }
}
