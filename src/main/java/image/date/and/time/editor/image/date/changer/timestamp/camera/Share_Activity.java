/*
 * Shows a finished image, lets the user send it to one of several social apps or to any share
 * target, and surrounds this with AdMob banner and interstitial ads. onCreate reads the ad-consent
 * value from the "pref_ads" preferences and builds the ads. It then resolves the image into the
 * field parse, either from a string extra or by inserting AppHelper.preview_bitmap into the media
 * store. Every share button reads parse when clicked. Leaving through back or the back icon first
 * shows a loaded interstitial, whose close listener finishes the activity; with no loaded ad the
 * activity finishes at once.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedImageView;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.MiledAppsStudio_Const;

import java.util.Iterator;
import java.util.List;

public class Share_Activity extends AppCompatActivity {

    RoundedImageView img_priview;

    ImageView img_back, img_home;
    /**
     * parse is the Uri that every share button attaches as EXTRA_STREAM; uri is only assigned on
     * the flag == 1 path, where parse takes the same value.
     */
    Uri uri;
    Uri parse;
    LinearLayout lin_whatsapp, lin_insta, lin_fb, lin_twitter, lin_more;
    /**
     * activityList and pm are overwritten by each share click and carry nothing from one click to
     * the next.
     */
    List<ResolveInfo> activityList;
    PackageManager pm;

    /**
     * Created in onCreate even when ads are switched off, so it is not null after that; without an
     * ad unit it never loads, and back then just finishes.
     */
    InterstitialAd mInterstitialAd;
    int ad_code;
    RelativeLayout layout;
    SharedPreferences spref;
    /**
     * Read from "pref_ads"; 0 sends plain ad requests, and any other value adds the
     * non-personalized extras to both the banner and the interstitial requests.
     */
    int ads_const;

    /**
     * Called once from onCreate and again from onAdClosed, so the interstitial is reloaded after
     * every close; the ads_const branch matches the banner's choice.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Extras for the AdMob adapter; "npa" set to "1" asks for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Both values are floats so the division below keeps its fraction until the cast.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates: 1080 pixels at density 2.75 gives 392.7, so the banner is sized for
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                adWidth);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Defaults to 0, the personalized path, when the key has never been written.
        ads_const = spref.getInt("ads_const", 0);

        // The banner container; it stays empty when ads are switched off.
        layout = findViewById(R.id.adView);

        mInterstitialAd = new InterstitialAd(this);
        // When this flag is off, no ad unit is set, no ad request is sent, and the back paths
        // finish directly because isLoaded stays false.
        if (MiledAppsStudio_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(MiledAppsStudio_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                // The interstitial is only shown on the way out, so closing it ends the activity;
                // the reload runs just before finish.
                public void onAdClosed() {
                    requestNewInterstitial();
                    finish();
                }
            });
            requestNewInterstitial();


            // The two branches differ only in whether the request carries the non-personalized
            // extras.
            if (ads_const == 0) {

                AdView adView = new AdView(Share_Activity.this);
                // Must be set before loadAd; the width comes from getAdSize above.
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

            } else {

                AdView adView = new AdView(Share_Activity.this);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();

                adView.loadAd(adRequest);

            }

        }

        img_priview = findViewById(R.id.img_preview);
        img_back = findViewById(R.id.img_back);
        img_home = findViewById(R.id.img_home);
        lin_whatsapp = findViewById(R.id.lin_whatsapp);
        lin_insta = findViewById(R.id.lin_insta);
        lin_fb = findViewById(R.id.lin_fb);
        lin_twitter = findViewById(R.id.lin_twitter);
        lin_more = findViewById(R.id.lin_more);
        // flag 1 means the caller passed an existing image location in "pathab"; any other value,
        // including a missing extra, uses the bitmap held in AppHelper.
        if (getIntent().getIntExtra("flag", 0) == 1) {
            uri = Uri.parse(getIntent().getStringExtra("pathab"));
            parse = uri;
            img_priview.setImageURI(uri);
        } else {
            // Each visit on this path adds a new entry titled "title" to the device's media store,
            // and parse points at that entry so share targets can read it.
            parse = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), AppHelper.preview_bitmap, "title", null));
            img_priview.setImageBitmap(AppHelper.preview_bitmap);
        }
        // Same exit logic as onBackPressed: show the interstitial if it has loaded, otherwise
        // finish.
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mInterstitialAd == null) {
                    finish();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        finish();
                    }
                }
            }
        });


        img_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Share_Activity.this, MainActivity.class);
                // CLEAR_TOP makes an existing MainActivity in the back stack come forward with the
                // activities above it removed, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        lin_whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Installation is checked first but connectivity decides first: offline with the
                // app missing shows "No Internet Connection...", not the not-installed message.
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                if (isOnline()) {
                    if (isWhatsappInstalled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                        share.putExtra(Intent.EXTRA_STREAM, parse);
                        pm = view.getContext().getPackageManager();
                        activityList = pm.queryIntentActivities(share, 0);
                        Iterator<ResolveInfo> it = activityList.iterator();
                        while (it.hasNext()) {
                            ResolveInfo app = it.next();
                            if (app.activityInfo.name.contains("whatsapp")) {
                                ComponentName name = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                                // The explicit component set below makes the intent go straight to
                                // that activity with no chooser.
                                share.addCategory(Intent.CATEGORY_LAUNCHER);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                share.setComponent(name);
                                view.getContext().startActivity(share);
                                return;
                            }
                        }
                        // Reached when the package is installed but no matching share activity was
                        // found; the click then does nothing visible.
                        return;
                    }
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Whatsapp application is not installed.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Toast toast = Toast.makeText(getApplicationContext(),
                        "No Internet Connection...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        lin_insta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same flow as the button above, with "com.instagram.android" as the package check
                // and "instagram" as the activity-name match.
                boolean isInstagramInstalled = appInstalledOrNot("com.instagram.android");
                if (isOnline()) {
                    if (isInstagramInstalled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                        share.putExtra(Intent.EXTRA_STREAM, parse);
                        pm = view.getContext().getPackageManager();
                        activityList = pm.queryIntentActivities(share, 0);
                        Iterator<ResolveInfo> it = activityList.iterator();
                        while (it.hasNext()) {
                            ResolveInfo app = it.next();
                            if (app.activityInfo.name.contains("instagram")) {
                                ComponentName name = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                                share.addCategory(Intent.CATEGORY_LAUNCHER);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                share.setComponent(name);
                                view.getContext().startActivity(share);
                                return;
                            }
                        }
                        return;
                    }
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Instagram application is not installed.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Toast toast = Toast.makeText(getApplicationContext(),
                        "No Internet Connection...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        lin_fb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same flow as the first share button, with "com.facebook.katana" as the package
                // check and "facebook" as the activity-name match.
                boolean isFacebookInstalled = appInstalledOrNot("com.facebook.katana");
                if (isOnline()) {
                    if (isFacebookInstalled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                        share.putExtra(Intent.EXTRA_STREAM, parse);
                        pm = view.getContext().getPackageManager();
                        activityList = pm.queryIntentActivities(share, 0);
                        Iterator<ResolveInfo> it = activityList.iterator();
                        while (it.hasNext()) {
                            ResolveInfo app = it.next();
                            if (app.activityInfo.name.contains("facebook")) {
                                ComponentName name = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                                share.addCategory(Intent.CATEGORY_LAUNCHER);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                share.setComponent(name);
                                view.getContext().startActivity(share);
                                return;
                            }
                        }
                        return;
                    }
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Facebook application is not installed.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Toast toast = Toast.makeText(getApplicationContext(),
                        "No Internet Connection...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        lin_twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same flow as the first share button, with "com.twitter.android" as the package
                // check and "twitter" as the activity-name match.
                boolean isTwitterInstalled = appInstalledOrNot("com.twitter.android");
                if (isOnline()) {
                    if (isTwitterInstalled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.app_name));
                        share.putExtra(Intent.EXTRA_STREAM, parse);
                        pm = view.getContext().getPackageManager();
                        activityList = pm.queryIntentActivities(share, 0);
                        Iterator<ResolveInfo> it = activityList.iterator();
                        while (it.hasNext()) {
                            ResolveInfo app = it.next();
                            if (app.activityInfo.name.contains("twitter")) {
                                ComponentName name = new ComponentName(app.activityInfo.applicationInfo.packageName, app.activityInfo.name);
                                share.addCategory(Intent.CATEGORY_LAUNCHER);
                                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                share.setComponent(name);
                                view.getContext().startActivity(share);
                                return;
                            }
                        }
                        return;
                    }
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Twitter application is not installed.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Toast toast = Toast.makeText(getApplicationContext(),
                        "No Internet Connection...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        lin_more.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, parse);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false; GET_ACTIVITIES only adds activity data that is not read here.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, which reads as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors the back icon: a loaded interstitial is shown and its onAdClosed finishes the
     * activity; otherwise finish runs now.
     */
    public void onBackPressed() {
        if (mInterstitialAd == null) {
            finish();

        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            } else {
                finish();
            }
        }
    }
}
