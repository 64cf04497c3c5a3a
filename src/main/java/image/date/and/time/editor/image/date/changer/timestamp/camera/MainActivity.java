/*
 * Shows the device's photos newest-first in a four-column grid and opens the date/time editing
 * screens from the grid, from gallery picks or from the album button. When storage permission is
 * available, LoadImage queries MediaStore on a background thread, fills mLstImgSet, attaches
 * thumbnails and pushes grid refreshes to ImgAdapter through publishProgress. Each navigation
 * first stores its destination in ad_code, plus any data that destination needs. If the
 * interstitial ad has loaded it is shown, and its onAdClosed callback starts the screen; otherwise
 * the screen starts at once. Ad requests are personalized or not depending on ads_const, which is
 * read from the "pref_ads" preferences.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.ChangeConsent_Activity;
import image.date.and.time.editor.image.date.changer.timestamp.camera.common.MiledAppsStudio_Const;
import image.date.and.time.editor.image.date.changer.timestamp.camera.common.Privacy_Policy_activity;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared by LoadImage, which fills it, and by the adapter and grid click listener, which read
     * it by index. Trailing padding entries keep mDate at -1 and have no path.
     */
    public ArrayList<ImgSet> mLstImgSet;
    GridView mGridView;
    /**
     * Row count reported to the grid by getCount. It stays 0 until setLstImgSet finds at least one
     * photo, and then it includes the four padding entries.
     */
    public int mCnt;
    public DateFormat mFormat;
    public ImgAdapter mAdapter;
    LinearLayout lin_gallery, lin_stamp, lin_album;
    int pos;
    Context context;
    Activity activity;
    Toolbar toolbar;
    Uri targetUri = null;
    SharedPreferences spref;
    /**
     * A value of 0 sends plain ad requests. Any other value adds the non-personalized extras
     * bundle to both interstitial and banner requests.
     */
    int ads_const;
    RelativeLayout layout;
    InterstitialAd mInterstitialAd;
    /**
     * Destination picked just before an interstitial may be shown, read back in onAdClosed: 1 is
     * the photo editor, 2 the album, 3 the gallery-pick editor and 4 the stamp screen.
     */
    int ad_code;
    /**
     * Filled by the grid click so that onAdClosed can pass the same extras as the direct path.
     */
    String strdatetime, strdate, strtime;
    long idds;
    private static final int PERMISSION_REQUEST_CODE = 1;
    
    /**
     * Loads the next interstitial with the same personalization choice that onCreate uses for the
     * banner. It is called once at startup and again after every close, so a later navigation can
     * show a fresh ad.
     */
    private void requestNewInterstitial() {
        if(ads_const==0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * An "npa" extra set to "1" is the AdMob flag that asks for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, truncating. For example, 1080 px at
        // density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.start_color));
        }

        context = this;
        activity = this;

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_black_dark_icon);

        Drawable drawable = this.getDrawable(R.drawable.toolbar_menu_black_dark_icon);
        toolbar.setOverflowIcon(drawable);

        // ads_const defaults to 0, meaning personalized requests, when the preference has never
        // been written.
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);
        layout = findViewById(R.id.adView);
        mInterstitialAd = new InterstitialAd(MainActivity.this);

        // When ads are off, the interstitial gets no unit id, listener or load, so isLoaded()
        // stays false and every navigation below goes straight to its screen.
        if(MiledAppsStudio_Const.isActive_adMob){
            mInterstitialAd.setAdUnitId(MiledAppsStudio_Const.INTRESTITIAL_AD_PUB_ID);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();

                    // Each branch rebuilds the same intent as the matching direct path, using the
                    // fields stored before show() was called.
                    if(ad_code==1) {
                        Intent i = new Intent(MainActivity.this, Image_Date_Time_Editor.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("date123", strdate);
                        i.putExtra("time123",strtime);
                        i.putExtra("datetime",strdatetime);
                        i.putExtra("idddd", idds);
                        startActivity(i);
                    }
                    if(ad_code==2)
                    {
                        Intent i = new Intent(MainActivity.this, MyAlbum_Activity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    if (ad_code==3){
                        Intent mIntent = new Intent(MainActivity.this, Image_Date_Time_Editor_Gallery.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // targetUri was set in onActivityResult before ad_code became 3, so it is
                        // non-null here.
                        mIntent.putExtra("imgpath",targetUri.toString());
                        startActivity(mIntent);
                    }

                    if (ad_code==4){
                        Intent intent = new Intent(MainActivity.this, Date_Time_Stamp_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });

            // Starts the first interstitial load. The listener must be set before this so that the
            // first close is handled.
            requestNewInterstitial();


            if (ads_const == 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                // Load the ad with the ad request.
                mAdView.loadAd(new AdRequest.Builder().build());
            } else{
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(MiledAppsStudio_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                // Load the ad with the ad request.
                mAdView.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()
                        ).build());
            }
        }

        // Before Android M, storage permissions are granted at install, so loading starts
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                mLstImgSet = new ArrayList<ImgSet>();
                new LoadImage().execute();
            } else {
                // If permission is granted, loading starts later from onRequestPermissionsResult,
                // which creates the list at that point.
                requestPermission(); // Code for permission
            }
        }else {
            mLstImgSet = new ArrayList<ImgSet>();
            new LoadImage().execute();
        }

        lin_gallery = findViewById(R.id.lin_gallery);
        lin_stamp = findViewById(R.id.lin_stamp);
        lin_album = findViewById(R.id.lin_album);

        // Locale-dependent short date format, shared by the grid captions and the strdate extra.
        mFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());

        mGridView = findViewById(R.id.gridView1);
        mGridView.setNumColumns(4);
        // getView reads the outer mLstImgSet field, and getCount reads mCnt, rather than the list
        // given here. A list created later by onRequestPermissionsResult is therefore still
        // displayed.
        mAdapter = new ImgAdapter(getApplicationContext(), mLstImgSet);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                ImgSet item = mLstImgSet.get(pos);
                // Padding cells (date -1) are no photo and open nothing.
                if (item.mDate == -1)
                    return;
                // The grid's micro thumbnail reaches the editor through a static field rather than
                // through the intent.
                AppHelper.bitmap = item.mBmp;
                strdate = mFormat.format(item.mDate);
                // "kk:mm" is 24-hour time in Android's DateFormat, so a photo taken at 1:05 PM
                // gives "13:05".
                strtime = String.valueOf(android.text.format.DateFormat.format("kk:mm",item.mDate));
                // DATE_TAKEN in milliseconds since the epoch, passed as its decimal string.
                strdatetime = String.valueOf(item.mDate);
                idds = item.mId;
                ad_code = 1;
                if (mInterstitialAd==null){
                    Intent i=new Intent(MainActivity.this, Image_Date_Time_Editor.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("date123",strdate);
                    i.putExtra("time123",strtime);
                    i.putExtra("datetime",strdatetime);
                    i.putExtra("idddd", idds);
                    startActivity(i);
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent i = new Intent(MainActivity.this, Image_Date_Time_Editor.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("date123", strdate);
                        i.putExtra("time123",strtime);
                        i.putExtra("datetime",strdatetime);
                        i.putExtra("idddd", idds);
                        startActivity(i);
                    }
                }
            }
        });

        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 sends the picked URI to the gallery editor in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
                startActivityForResult(intent, 10);
            }
        });

        lin_stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
                // Request code 11 decodes the picked image and opens the stamp screen in
                // onActivityResult.
                startActivityForResult(intent, 11);
            }
        });

        lin_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_code = 2;
                if (mInterstitialAd==null){
                    Intent i = new Intent(MainActivity.this, MyAlbum_Activity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent i = new Intent(MainActivity.this, MyAlbum_Activity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick (any result other than RESULT_OK) does nothing.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (requestCode == 10) {
                targetUri = uri;
                if(targetUri!=null) {
                    ad_code = 3;
                    if (mInterstitialAd==null){
                        Intent i = new Intent(MainActivity.this, Image_Date_Time_Editor_Gallery.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("imgpath",targetUri.toString());
                        startActivity(i);
                    } else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent i = new Intent(MainActivity.this, Image_Date_Time_Editor_Gallery.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("imgpath",targetUri.toString());
                            startActivity(i);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Pick image first", Toast.LENGTH_SHORT).show();
                }
            }

            if (requestCode == 11) {
                try {
                    // Decodes the full-size image into a static field that the stamp screen reads.
                    // A decode IOException skips navigation and shows the toast instead.
                    AppHelper.finalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());

                    ad_code = 4;
                    if (mInterstitialAd==null){
                        Intent intent = new Intent(MainActivity.this, Date_Time_Stamp_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(MainActivity.this, Date_Time_Stamp_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Pick image first", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // Code for permission
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        // This returns true if either permission is granted, as onRequestPermissionsResult does.
        return result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are asked for in one dialog. Their order fixes the indices read in
        // onRequestPermissionsResult: 0 for write, 1 for read.
        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Index 0 is the write grant and index 1 is the read grant, following the order in
                // requestPermission.
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // A fresh list replaces the null field, and the adapter sees it through the
                    // outer-field lookup in getView.
                    mLstImgSet = new ArrayList<>();
                    new LoadImage().execute();
                }
            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The explicit finish() follows the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.rate:
                // Rate and share are skipped, with a centered toast, when no network is connected
                // or connecting.
                if(isOnline()) {
                    Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i2);
                } else{
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.share:
                if(isOnline()) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "Hi! I'm using a Image Date And Time Editor Application. Check it out:http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(sharingIntent, "Share with Friends"));
                } else{
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;

            case R.id.change_consent:
                Intent data = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(data);
                return true;

            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("message/rfc822");
                // The message/rfc822 type limits the chooser to apps that handle email. The
                // subject and body start empty.
                email.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@appmaker.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT   , "");
                // If no app can send mail, the exception is swallowed and nothing appears.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                }
                catch (ActivityNotFoundException ex) {
                }
                return true;

            case R.id.privacy:
                Intent intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null result means no active network, which counts as offline.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * One grid cell. Photo rows get an id, date and path from MediaStore, while padding cells keep
     * the defaults: null bitmap, date -1 and null path.
     */
    private class ImgSet {
        public Bitmap mBmp = null;
        public long mId;
        /**
         * -1 marks a padding cell. The adapter then hides the caption, and the click listener
         * ignores the cell.
         */
        public long mDate = -1;
        public String mPath;
        public int mOrientation;
    }

    /**
     * Binds each cell to a thumbnail and a "date    time" caption, reusing rows through a
     * ViewHolder kept in the view tag.
     */
    public class ImgAdapter extends ArrayAdapter<ImgSet> {
        private LayoutInflater mInflater;

        public ImgAdapter(Context context, List<ImgSet> objects) {
            super(context, R.layout.item_img, objects);
            this.mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Returns mCnt rather than the list size, so the grid stays empty until a query has
            // found photos.
            return (mCnt);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // If inflation or view lookup throws, the method returns whatever view it has at that
            // point, which may be null, without binding data.
            if (convertView == null) {
                try {
                    convertView = mInflater.inflate(R.layout.item_img, null);
                    mHolder = new ViewHolder();
                } catch (Exception e) {
                    e.printStackTrace();
                    return convertView;
                }
                try {
                    mHolder.mImgThumbnail = convertView.findViewById(R.id.img_thumbnail);
                    mHolder.mTxtBtm = convertView.findViewById(R.id.txt_btm);
                    convertView.setTag(mHolder);
                } catch (Exception e) {
                    return convertView;
                }
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // Reads the outer field, so rows added later by LoadImage appear after the next
            // notifyDataSetChanged.
            ImgSet mItem = mLstImgSet.get(position);
            mHolder.mPosition = position;
            mHolder.mImgThumbnail.setImageBitmap(mItem.mBmp);
            if (mItem.mDate != -1) {
                // For example, a photo taken at 14:30 gets its locale-formatted date followed by
                // four spaces and "14:30".
                mHolder.mTxtBtm.setText(mFormat.format(mItem.mDate) + "    " + android.text.format.DateFormat.format("kk:mm",mItem.mDate));
                mHolder.mTxtBtm.setVisibility(View.VISIBLE);
            } else {
                mHolder.mTxtBtm.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView mImgThumbnail;
        TextView mTxtBtm;
        int mPosition;
    }

    /**
     * Loads the photo list and thumbnails off the UI thread and refreshes the grid through
     * progress updates on the UI thread. It runs once per start, from onCreate or from the
     * permission callback.
     */
    public class LoadImage extends AsyncTask<Uri.Builder, Integer, String> {

        /**
         * Set for the length of one refresh and cleared at its end.
         */
        private boolean updateNow = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Uri.Builder... params) {
            try {
                // The list must be complete before setImage runs, because setImage walks it by
                // index and stops at the first entry without a path.
                setLstImgSet();
                setImage();
                // A final refresh after all thumbnails, which also hides the spinner if no earlier
                // update ran.
                publishProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "OK";
        }

        private void setLstImgSet() {
            // Newest photos come first, so the cheap early refreshes in setImage show the top of
            // the grid.
            String strOrderBy = MediaStore.Images.Media.DATE_TAKEN
                    + " DESC";

            // DATA holds the file path, which ExifInterface needs to read orientation.
            String arrCol[] = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.DATA};
            Cursor mCur = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrCol,
                    null, null, strOrderBy);
            // With no photos, no padding is added and mCnt stays 0, so the grid shows nothing.
            if (mCur.moveToFirst()) {
                do {
                    ImgSet item = new ImgSet();
                    item.mId = mCur.getLong(mCur
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    item.mDate = mCur.getLong(mCur
                            .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    item.mPath = mCur.getString(mCur
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    mLstImgSet.add(item);
                } while (mCur.moveToNext());

                // Padding entries for the last grid row
                for (int i = 0; i < 4; i++) {
                    mLstImgSet.add(new ImgSet());
                }

                // For example, 10 photos give mCnt = 14: ten photo cells followed by four blank
                // ones.
                mCnt = mLstImgSet.size();
            }
            mCur.close();
        }

        private void setImage() {
            // Starting gap between grid refreshes. It doubles after each refresh.
            int intInterval = 4;
            ContentResolver mCrThumbnail = getContentResolver();
            for (int i = 0, l = mLstImgSet.size(); i < l; i++) {
                try {
                    ImgSet item = mLstImgSet.get(i);
                    // Padding entries, added last, have no path, so the loop ends when it reaches
                    // them. A real row without a path would also end it early.
                    if (item.mPath == null)
                        return;
                    // EXIF is read from the file path and the thumbnail comes from the row id, so
                    // each photo needs both fields.
                    ExifInterface mExif = new ExifInterface(item.mPath);
                    // MICRO_KIND requests the small square thumbnail.
                    item.mBmp = MediaStore.Images.Thumbnails.getThumbnail(
                            mCrThumbnail, item.mId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    try {
                        // A missing tag yields 0, which matches none of the cases, so mOrientation
                        // stays 0 and the bitmap is not rotated.
                        int orientation = mExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                            item.mOrientation = 90;
                        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                            item.mOrientation = 180;
                        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                            item.mOrientation = 270;

                        if (item.mOrientation != 0) {
                            Matrix mat = new Matrix();
                            mat.postRotate(item.mOrientation);
                            // Creates a rotated copy with filtering. A 90 or 270 rotation swaps
                            // width and height.
                            item.mBmp = Bitmap.createBitmap(item.mBmp, 0, 0,
                                    item.mBmp.getWidth(),
                                    item.mBmp.getHeight(), mat, true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Refresh the grid at growing intervals while thumbnails load
                    if (i == 0 || i % intInterval == 0) {
                        // Refresh points traced: i=0 refreshes and the gap becomes 8, i=8
                        // refreshes and it becomes 16, i=16 gives 32, and i=32 gives 64. Refreshes
                        // therefore grow sparse as the list gets longer.
                        publishProgress();
                        intInterval = intInterval * 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            if (!updateNow) {
                updateNow = true;
                // The grid re-reads mCnt and mLstImgSet here, picking up thumbnails attached since
                // the last refresh.
                mAdapter.notifyDataSetChanged();
                // The loading indicator is hidden on the first refresh and stays hidden
                // afterwards.
                findViewById(R.id.product_image_loading).setVisibility(View.GONE);
                updateNow = false;
            }
        }
    }


}
