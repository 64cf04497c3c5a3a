/*
 * Shows one gallery image, lets the user pick a new date and time for it, and writes that value
 * back as the MediaStore DATE_TAKEN of the image's row. onCreate reads the image URI from the
 * launching intent and queries its _ID and DATE_TAKEN. It uses them to seed the mCheck* fields,
 * which the date dialog, the time dialog and the save button all read and overwrite as shared
 * state. Save builds a Calendar from those six fields and updates the row whose _ID the query
 * stored in mId, so saving depends on that query having found a row. A banner ad is loaded when
 * ads are switched on, and the options menu opens share, rate, privacy, contact and consent
 * actions.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.ChangeConsent_Activity;
import image.date.and.time.editor.image.date.changer.timestamp.camera.common.MiledAppsStudio_Const;
import image.date.and.time.editor.image.date.changer.timestamp.camera.common.Privacy_Policy_activity;

import java.text.DateFormat;
import java.util.Calendar;

public class Image_Date_Time_Editor_Gallery extends AppCompatActivity
{


    ImageView img_preview;
    LinearLayout lin_save;

    LinearLayout lin_change_date,lin_Change_time;

    TextView txtdate,txttime;

    Toolbar toolbar;
    /**
     * Content URI string taken from the "imgpath" intent extra; it is parsed once for the preview
     * and again for the MediaStore query.
     */
    String imgpath;


    RelativeLayout layout;
    /**
     * Read from the "pref_ads" preferences with a default of 0; 0 selects a plain ad request and
     * any other value adds the non-personalized extras.
     */
    int ads_const;
    SharedPreferences spref;

    /**
     * Locale-dependent short date format from the system settings, used for the date label both on
     * load and after a date is picked.
     */
    public DateFormat mFormat;
    /**
     * -1 marks that no row has been read yet; the query in onCreate replaces it with the image's
     * year when a row is found.
     */
    public int mCheckYear =-1;
    /**
     * Zero-based like Calendar.MONTH (0 is January), so it passes straight into
     * DatePicker.updateDate and Calendar.set, which use the same base.
     */
    public int mCheckMonth;
    public int mCheckDayOfMonth;
    public int mCheckHourOfDay = -1;
    public int mCheckMinute;
    /**
     * Seconds, 0 to 59, edited through the minute field of a second TimePicker in the time dialog.
     */
    public int mCheckSecond;
    /**
     * MediaStore _ID of the image row; save appends it to the external images URI to address that
     * row.
     */
    public long mId;
    /**
     * DATE_TAKEN in epoch milliseconds, set from the query on load and to the written value after
     * each save.
     */
    public long mDate;
    int pos;




    /**
     * Extras carrying "npa" = "1", attached to the AdMobAdapter network extras so the banner
     * request asks for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }


    /**
     * Computes the screen width in density-independent pixels for an anchored adaptive banner in
     * the current orientation.
     */
    private AdSize getAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixel width divided by density, truncated by the cast; for example 1080 px at density
        // 2.625 gives 411.43, so 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_date_time_editor);


        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_white_dark_icon);
        Drawable drawable=getDrawable(R.drawable.toolbar_menu_white_dark_icon);
        toolbar.setOverflowIcon(drawable);


        spref=getSharedPreferences("pref_ads",MODE_PRIVATE);
        ads_const  = spref.getInt("ads_const", 0);
        layout=findViewById(R.id.adView);
        // Ads are built only when the shared flag is on; the two branches differ only in the
        // request extras chosen by ads_const.
        if(MiledAppsStudio_Const.isActive_adMob) {
            if (ads_const == 0) {
                AdView adView = new AdView(this);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

            } else {
                AdView adView = new AdView(this);
                adView.setAdSize(getAdSize());
                adView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                // Any nonzero ads_const sends the npa bundle from getNonPersonalizedAdsBundle with
                // the request.
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                adView.loadAd(adRequest);

            }
        }



        mFormat= android.text.format.DateFormat.getDateFormat(getApplicationContext());

        img_preview=findViewById(R.id.img_preview);
        lin_change_date = findViewById(R.id.lin_change_date);
        lin_Change_time = findViewById(R.id.lin_change_time);
        lin_save = findViewById(R.id.lin_save);
        txtdate = findViewById(R.id.txtdate);
        txttime = findViewById(R.id.txttime);

        Intent intent=getIntent();
        imgpath =intent.getStringExtra("imgpath");

        // The preview is loaded directly from the content URI; the metadata query below is
        // separate.
        img_preview.setImageURI(Uri.parse(imgpath));

        Uri uri= Uri.parse(imgpath);
        // Selection and arguments are null, so the URI alone picks the row; only _ID and
        // DATE_TAKEN are read from the result.
        Cursor c = getContentResolver().query(uri, new String[] {
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DATE_TAKEN,
                        MediaStore.MediaColumns.DATA },
                null, null, null);
        // When no row comes back, the labels keep their layout text and the mCheck* fields keep
        // their defaults.
        if (c.moveToFirst()) {
            Calendar calendar = Calendar.getInstance();
            // DATE_TAKEN is epoch milliseconds; the Calendar splits it into fields in the default
            // time zone, which the pickers then show.
            calendar.setTimeInMillis(c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)));
            txtdate.setText(mFormat.format(calendar.getTimeInMillis()));
            txttime.setText(android.text.format.DateFormat.format("kk:mm:ss", calendar));
            mDate = c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            mId = c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            mCheckYear = calendar.get(Calendar.YEAR);
            mCheckMonth = calendar.get(Calendar.MONTH);
            mCheckDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            mCheckHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            mCheckMinute = calendar.get(Calendar.MINUTE);
            mCheckSecond = calendar.get(Calendar.SECOND);
        }
        // The cursor is closed on both paths, after any row has been copied into the fields.
        c.close();

        // Opens a date dialog; the picked date is only kept when Done is pressed.
        lin_change_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(Image_Date_Time_Editor_Gallery.this);
                dialog.setContentView(R.layout.change_date_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                final DatePicker display = dialog.findViewById(R.id.datePicker);

                // Clears and redraws the picker before seeding it with the stored date.
                display.destroyDrawingCache();
                display.refreshDrawableState();
                display.invalidate();

                // Seeds the picker with the stored date, so the dialog opens on the image's
                // current DATE_TAKEN day or the last one picked.
                display.updateDate(mCheckYear, mCheckMonth, mCheckDayOfMonth);


                final TextView today = dialog.findViewById(R.id.txt_today);
                TextView cancle = dialog.findViewById(R.id.txt_cancle);

                final TextView done = dialog.findViewById(R.id.txt_done);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

                // Moves only the picker to today's date; nothing is stored until Done.
                today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        display.destroyDrawingCache();
                        display.refreshDrawableState();
                        display.invalidate();

                        Calendar now = Calendar.getInstance();
                        int year = now.get(Calendar.YEAR);
                        int month = now.get(Calendar.MONTH);
                        int monthDay = now.get(Calendar.DAY_OF_MONTH);
                        display.updateDate(year, month, monthDay);
                    }
                });

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int year = display.getYear();
                        int month = display.getMonth();
                        int monthDay = display.getDayOfMonth();
                        // An unchanged date leaves the fields and label as they are, but the
                        // dialog still closes.
                        if ((year == mCheckYear) && (month == mCheckMonth) && (monthDay == mCheckDayOfMonth)) {

                        } else {
                            mCheckYear = year;
                            mCheckMonth = month;
                            mCheckDayOfMonth = monthDay;
                            // Calendar.getInstance holds the current moment and set(y, m, d)
                            // changes only the date, so only the date part of this value is
                            // meaningful here; the time of day stays in the hour, minute and
                            // second fields.
                            Calendar c = Calendar.getInstance();
                            c.set(mCheckYear, mCheckMonth, mCheckDayOfMonth);
                            txtdate.setText(mFormat.format(c.getTimeInMillis()));
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Opens a time dialog with one picker for hour and minute and a second picker whose minute
        // field stands for seconds.
        lin_Change_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                final Dialog dialog = new Dialog(Image_Date_Time_Editor_Gallery.this);
                dialog.setContentView(R.layout.change_time_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final TimePicker display = dialog.findViewById(R.id.timePicker);
                final TimePicker displaysec = dialog.findViewById(R.id.timePickerSec);
                // Seeds both pickers from the stored time; for 14:05:30 the first shows 14:05 and
                // the second has its minute set to 30.
                display.setCurrentHour(mCheckHourOfDay);
                display.setCurrentMinute(mCheckMinute);
                displaysec.setCurrentMinute(mCheckSecond);

                final TextView today = dialog.findViewById(R.id.txt_today);
                TextView cancle = dialog.findViewById(R.id.txt_cancle);
                final TextView done = dialog.findViewById(R.id.txt_done);

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });

                // Resets both pickers to 00:00:00 without touching the stored fields; only Done
                // copies them back.
                today.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        display.setCurrentHour(0);
                        display.setCurrentMinute(0);
                        displaysec.setCurrentMinute(0);
                    }
                });

                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Done always copies all three values, with no check for change; hour 9,
                        // minute 5, second 7 give the label "09:05:07".
                        mCheckHourOfDay = display.getCurrentHour();
                        mCheckMinute = display.getCurrentMinute();
                        mCheckSecond = displaysec.getCurrentMinute();

                        txttime.setText(String.format("%02d:%02d:%02d", mCheckHourOfDay, mCheckMinute, mCheckSecond));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        lin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The Calendar starts at the current moment and set() replaces year through
                // second, so its millisecond field still holds the milliseconds of the moment Save
                // was pressed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(mCheckYear, mCheckMonth, mCheckDayOfMonth, mCheckHourOfDay, mCheckMinute, mCheckSecond);
                ContentResolver resolver =getContentResolver();
                ContentValues values = new ContentValues();
                // The new DATE_TAKEN is epoch milliseconds built from the six mCheck* fields in
                // the default time zone.
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, calendar.getTimeInMillis());
                // Only the MediaStore DATE_TAKEN column of the row with this _ID is written. The
                // image file's own bytes are not touched here. The row's own URI is updated, which
                // every media provider takes, the host's too.
                resolver.update(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mId), values,
                        MediaStore.Images.ImageColumns._ID + " = ?", new String[] { mId + "" });

                // Keeps mDate in step with the value just written.
                mDate = calendar.getTimeInMillis();
                Toast message = Toast.makeText(getApplicationContext(), "The date was changed...", Toast.LENGTH_SHORT);
                message.setGravity(Gravity.CENTER, 0, 0);
                message.show();
            }
        });

    }


    /**
     * Inflates the overflow menu whose items are handled in onOptionsItemSelected; returning true
     * shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    public void onBackPressed()
    {
        // Calls the default back handling, then finish() closes this screen.
        super.onBackPressed();
        finish();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {

        // Each handled item returns true to consume the tap; any other item falls through to the
        // superclass.
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            case R.id.share:

                // Sharing runs only when isOnline reports a network; otherwise a centred toast is
                // shown.
                if (isOnline())
                {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The shared text ends with the app's store page address built from this
                    // package name.
                    String shareBody =
                            "Hi! I'm using a Image Date And Time Editor Application. Check it out:"+ "http://play.google.com/store/apps/details?id="+ getApplicationContext().getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // Sends a plain-text share through a system chooser with the title "Share with
                    // Friends".
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Image_Date_Time_Editor_Gallery.this.startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
                }
                else
                {
                    Toast message=Toast.makeText(getApplicationContext(),"No Internet Connection..", Toast.LENGTH_SHORT);
                    message.setGravity(Gravity.CENTER, 0, 0);
                    message.show();

                }
                return true;


            case R.id.rate:
                // Rating also needs a network; the ACTION_VIEW intent opens the store page for
                // this package in a new task.
                if (isOnline())
                {
                    final String appName = Image_Date_Time_Editor_Gallery.this.getApplicationContext().getPackageName();
                    Intent rateintent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
                    rateintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rateintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Image_Date_Time_Editor_Gallery.this.startActivity(rateintent);
                }
                else
                {
                    Toast message=Toast.makeText(getApplicationContext(),"No Internet Connection..", Toast.LENGTH_SHORT);
                    message.setGravity(Gravity.CENTER, 0, 0);
                    message.show();
                }
                return true;


            case R.id.privacy:
                // Opens the privacy policy screen of this app with CLEAR_TOP set on the intent.
                Intent intent_privacy = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent_privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_privacy);
                return true;


            case R.id.contact:

                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to mail apps; subject and body are
                // left empty.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no activity can handle the chooser, the ActivityNotFoundException is caught
                // and the tap does nothing.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                }
                catch (ActivityNotFoundException ex)
                {

                }

                return true;



            case R.id.change_consent:
                // Opens the consent screen of this app with CLEAR_TOP set on the intent.
                Intent consent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                consent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consent);

                return true;


            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Reports a network as present when an active network exists and is connected or connecting; a
     * null active network gives false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }




}
