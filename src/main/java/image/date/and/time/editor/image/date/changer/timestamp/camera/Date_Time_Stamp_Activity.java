/*
 * Lets the user stamp date and time text onto the unstamped AppHelper.finalBitmap and adjust its
 * colour, font, size, date pattern, corner and date source, then save the result. Each option
 * handler first writes its choice through StoredPreferencesValue under keys such as COLOR1,
 * TEXTSIZE1, FORMAT1, WATERMARK_POSITION1 and DATE1. It then calls previewWaterMark and publishes
 * the new image to AppHelper.preview_bitmap and img_preview. Six tab rows take turns showing one
 * option panel. A custom date needs two steps: the date dialog stores a date-only DATE1 and opens
 * the time dialog, whose callback completes DATE1. Save calls drawWaterMark with a file path under
 * Downloads and then starts Share_Activity.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import image.date.and.time.editor.image.date.changer.timestamp.camera.common.ItemClickSupport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Stamp settings are written through StoredPreferencesValue, and images and paths are passed on
 * through static AppHelper fields. The fields below mostly hold views, plus the custom date and
 * time being built across the two picker dialogs.
 */
public class Date_Time_Stamp_Activity extends AppCompatActivity {

    /**
     * Palette for the font colour strip, replaced by bindBackground in onCreate. The same list
     * instance goes to BackgroundAdapter, and a tapped row index is used directly as an index into
     * it, so the order of the list is the order of the swatches.
     */
    ArrayList<BackgroundColor> backgroundColorArrayList = new ArrayList<>();
    /**
     * Filled by add_font before FontAdapter is created. The adapter receives this same list
     * instance.
     */
    List<Font> font = new ArrayList<>();

    RecyclerView rvFontStyle, rvFontColor;
    HorizontalScrollView hv_size, hv_dateformat;
    TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10;
    TextView txt_dateformat1, txt_dateformat2, txt_dateformat3, txt_dateformat4, txt_dateformat5, txt_dateformat6, txt_dateformat7, txt_dateformat8;

    /**
     * select_color starts as yellow and is replaced by the tapped palette colour. savedColor keeps
     * whatever StoredPreferencesValue.setColor returns. position and background are read in
     * onCreate from POSITION1 and COLOR1.
     */
    int savedColor, select_color = Color.YELLOW, position, background;
    /**
     * Holds the last date pattern picked in the format strip; the same pattern is also stored
     * under FORMAT1.
     */
    String format1;
    LinearLayout lin_align_design, lin_timetype_design, layout_current_date, layout_custom_date;

    Bitmap newPic;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Splits the formatted current date on whitespace. The pattern used contains no spaces, so the
     * first token normally holds the whole string.
     */
    public StringTokenizer tokenizer;
    /**
     * Receives the date picker's results. mHour and mMinute are only read, as the time dialog's
     * starting values, so they keep the int default of 0.
     */
    int mYear, mMonth, mDay, mHour, mMinute;
    Calendar calendar;
    TextView txt_custom_time, txt_custom_date, txt_date_time_type, txt_custom_date_time_type,txt_date_time;
    /**
     * pref_date is set in the date dialog's callback and read later in the time dialog's callback,
     * so the two dialogs share the chosen day through this field.
     */
    String pref_date, pref_time;
    /**
     * date holds the parsed stored DATE1, date1 the picked day and time the picked clock time. If
     * a parse fails, that field keeps its previous value, which is null the first time.
     */
    Date date, date1, time;
    /**
     * Output path of the most recent save, set by drawWaterMark. previewWaterMark declares its own
     * local variable of the same name and does not touch this field.
     */
    String tempfile;
    ImageView img_save, img_back, img_color, img_font, img_size, img_dateformat, img_align, img_timetype;
    TextView txt_color, txt_font, txt_size, txt_dateformat, txt_align, txt_timetype;
    LinearLayout lin_color, lin_font, lin_size, lin_dateformat, lin_align, lin_timetype;
    /**
     * Static, so code outside this activity can reach the preview view. onCreate rebinds it each
     * time the screen is created.
     */
    public static ImageView img_preview;
    TextView txt_topLeft, txt_topRight, txt_bottomLeft, txt_bottomRight;
    /**
     * Read once from WATERMARK_POSITION1 at start. The corner buttons write their new values to
     * that key, not to this field.
     */
    String watermarkAlign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_stamp_activity);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is created once and kept for the whole activity. The save handler both writes
        // and clears through it.
        editor = prefs.edit();

        // Starting values are read back from StoredPreferencesValue under the same keys that the
        // handlers below write to.
        position = StoredPreferencesValue.getPosition("POSITION1", Date_Time_Stamp_Activity.this);
        background = StoredPreferencesValue.getColor("COLOR1", Date_Time_Stamp_Activity.this);

        watermarkAlign = StoredPreferencesValue.getWatermarkPosition("WATERMARK_POSITION1", Date_Time_Stamp_Activity.this);

        img_preview = findViewById(R.id.img_preview);

        txt_color = findViewById(R.id.txt_color);
        txt_font = findViewById(R.id.txt_font);
        txt_size = findViewById(R.id.txt_size);
        txt_dateformat = findViewById(R.id.txt_dateformat);
        txt_align = findViewById(R.id.txt_align);
        txt_timetype = findViewById(R.id.txt_timetype);

        img_color = findViewById(R.id.img_color);
        img_font = findViewById(R.id.img_font);
        img_size = findViewById(R.id.img_size);
        img_dateformat = findViewById(R.id.img_dateformat);
        img_align = findViewById(R.id.img_align);
        img_timetype = findViewById(R.id.img_timetype);

        lin_color = findViewById(R.id.lin_color);
        lin_font = findViewById(R.id.lin_font);
        lin_size = findViewById(R.id.lin_size);
        lin_dateformat = findViewById(R.id.lin_dateformat);
        lin_align = findViewById(R.id.lin_align);
        lin_timetype = findViewById(R.id.lin_timetype);

        // Restores the saved flag from default preferences as a string, falling back to "false"
        // when no value exists. The flag is compared with equals, never parsed as a boolean.
        AppHelper.done_click = prefs.getString("done_click", "false");

        // The preview is always drawn from AppHelper.finalBitmap, never from the previous preview,
        // so changing options repeatedly does not stack several stamps. finalBitmap is never
        // replaced here, not even by the save button.
        newPic = AppHelper.preview_bitmap =  previewWaterMark(AppHelper.finalBitmap);
        // Shows the first render straight away, before any option is touched, so the preview
        // reflects whatever settings are already stored.
        img_preview.setImageBitmap(AppHelper.preview_bitmap);

        //================================================Font Color=========================================

        rvFontColor = findViewById(R.id.rvFontColor);
        // Horizontal, non-reversed layout for the row of colour swatches.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFontColor.setLayoutManager(layoutManager);
        backgroundColorArrayList = bindBackground();
        // The "fontColor" tag is passed to the adapter together with the palette list.
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, backgroundColorArrayList, "fontColor");
        rvFontColor.setAdapter(backgroundAdapter);

        // Swatch clicks are handled through ItemClickSupport attached to the RecyclerView, not
        // inside BackgroundAdapter.
        ItemClickSupport.addTo(rvFontColor).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // This position parameter hides the field of the same name and indexes the
                // palette. For example, tapping the third swatch gives position 2, which
                // bindBackground fills with #f2be8d.
                select_color = backgroundColorArrayList.get(position).getColorCode();
                // The colour is stored before the re-render because previewWaterMark receives only
                // the bitmap, not the colour.
                savedColor = StoredPreferencesValue.setColor("COLOR1", select_color, Date_Time_Stamp_Activity.this);
                // Every option handler in this method follows the same three steps: store the
                // setting, rebuild from the unstamped finalBitmap, then publish the result to
                // AppHelper.preview_bitmap and the view.
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });

        //================================================Font Style=========================================

        add_font();

        rvFontStyle = findViewById(R.id.rvFontStyle);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a relayout of itself.
        rvFontStyle.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFontStyle.setLayoutManager(layoutManager2);
        FontAdapter fontAdapter = new FontAdapter(this, font);
        rvFontStyle.setAdapter(fontAdapter);

        //================================================Font Size=========================================

        hv_size = findViewById(R.id.hv_size);
        // Ten size labels map onto three stored values: txt1 to txt3 store SIZE M, txt4 to txt6
        // store SIZE XL, and txt7 to txt10 store SIZE XXXL.
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        txt6 = findViewById(R.id.txt6);
        txt7 = findViewById(R.id.txt7);
        txt8 = findViewById(R.id.txt8);
        txt9 = findViewById(R.id.txt9);
        txt10 = findViewById(R.id.txt10);

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All ten labels write the same key, TEXTSIZE1, so the most recent tap decides the
                // size.
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE M", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE M", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE M", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From txt4 onward, the stored value becomes SIZE XL.
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // txt7 and every label after it store SIZE XXXL.
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XXXL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XXXL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XXXL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setTextsize("TEXTSIZE1", "SIZE XXXL", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });

        //================================================Date and Time Format=========================================

        hv_dateformat = findViewById(R.id.hv_dateformat);
        // Eight format labels, each storing one SimpleDateFormat pattern under FORMAT1 and keeping
        // a copy in format1.
        txt_dateformat1 = findViewById(R.id.txt_dateformat1);
        txt_dateformat2 = findViewById(R.id.txt_dateformat2);
        txt_dateformat3 = findViewById(R.id.txt_dateformat3);
        txt_dateformat4 = findViewById(R.id.txt_dateformat4);
        txt_dateformat5 = findViewById(R.id.txt_dateformat5);
        txt_dateformat6 = findViewById(R.id.txt_dateformat6);
        txt_dateformat7 = findViewById(R.id.txt_dateformat7);
        txt_dateformat8 = findViewById(R.id.txt_dateformat8);

        txt_dateformat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numeric pattern with the day first. dd and MM pad to two digits, so day 5 of
                // month 3 comes out as 05-03.
                format1 = "dd-MM-yyyy";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same digits as the first pattern, with month and day swapped.
                format1 = "MM-dd-yyyy";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Year first, all numeric.
                format1 = "yyyy-MM-dd";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In SimpleDateFormat, MMMM is the full month name and MMM the abbreviated one.
                // This pattern and the sixth differ only in how long the month name is.
                format1 = "yyyy-MMMM-dd";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full month name placed first.
                format1 = "MMMM-dd-yyyy";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abbreviated month name between the year and the day.
                format1 = "yyyy-MMM-dd";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abbreviated month name placed first.
                format1 = "MMM-dd-yyyy";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_dateformat8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same day-month-year order that the custom date text uses in DATE1.
                format1 = "dd-MMM-yyyy";
                StoredPreferencesValue.setFormat("FORMAT1", format1, Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });

        //================================================WaterMark_Align=========================================

        lin_align_design = findViewById(R.id.lin_align_design);
        // Corner buttons. Each stores one of TopLeft, TopRight, BottomLeft or BottomRight under
        // WATERMARK_POSITION1.
        txt_topLeft = findViewById(R.id.txt_topLeft);
        txt_topRight = findViewById(R.id.txt_topRight);
        txt_bottomLeft = findViewById(R.id.txt_bottomLeft);
        txt_bottomRight = findViewById(R.id.txt_bottomRight);

        txt_topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This exact string is what gets stored, so its spelling must match whatever reads
                // WATERMARK_POSITION1.
                StoredPreferencesValue.setWatermarkPosition("WATERMARK_POSITION1", "TopLeft", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setWatermarkPosition("WATERMARK_POSITION1", "TopRight", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_bottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setWatermarkPosition("WATERMARK_POSITION1", "BottomLeft", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });
        txt_bottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoredPreferencesValue.setWatermarkPosition("WATERMARK_POSITION1", "BottomRight", Date_Time_Stamp_Activity.this);
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);
            }
        });

        //================================================Time Stamp=========================================

        lin_timetype_design = findViewById(R.id.lin_timetype_design);

        // Two choices for what the stamp shows: the moment of the tap, or a date and time the user
        // picks.
        layout_current_date = findViewById(R.id.layout_current_date);
        layout_custom_date = findViewById(R.id.layout_custom_date);

        txt_date_time = findViewById(R.id.txt_date_time);
        txt_custom_time = findViewById(R.id.txt_custom_time);
        txt_custom_date = findViewById(R.id.txt_custom_date);
        txt_date_time_type = findViewById(R.id.txt_date_time_type);
        txt_custom_date_time_type = findViewById(R.id.txt_custom_date_time_type);

        // Calendar snapshot taken once at creation. The date dialog always opens on this day;
        // picking a date does not move it.
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // DATE1 holds a full date-time text or a date-only text, depending on which dialog last
        // wrote it.
        String prefDate = StoredPreferencesValue.getDate("DATE1", Date_Time_Stamp_Activity.this);
        Log.d("abc", prefDate);

        // current date
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MMM-yyyy-EEE-hh:mm-a");
        // The current-date pattern joins every part with hyphens, so the tokenizer normally yields
        // a single token. replaceAll then turns each hyphen into a space, so text shaped like
        // DD-Mon-YYYY-Day-HH:MM-AM becomes DD Mon YYYY Day HH:MM AM.
        tokenizer = new StringTokenizer(currentDate.format(new Date()));
        txt_date_time.setText(tokenizer.nextToken().replaceAll("[-]", " "));

        // custom date
        SimpleDateFormat customDate = new SimpleDateFormat("dd-MMM-yyyy EEE-hh:mm-a");
        // Both formatters share one pattern, so parsing and then formatting normalises the stored
        // text to that pattern.
        SimpleDateFormat customDate0 = new SimpleDateFormat("dd-MMM-yyyy EEE-hh:mm-a");

        // A stored DATE1 is shown in the custom pattern. Otherwise the label falls back to the
        // current moment.
        if (prefDate != "") {
            try {
                // Parsing succeeds only on text shaped like 'dd-MMM-yyyy EEE-hh:mm-a', which is
                // what the time dialog's callback writes.
                date = customDate.parse(prefDate);
                txt_custom_date.setText(customDate0.format(date));
            } catch (ParseException e) {
                // A date-only DATE1 (the custom time dialog was cancelled) is shown as stored.
                e.printStackTrace();
                txt_custom_date.setText(prefDate);
            }
        } else {
            // Shows the hyphenated current-date text as it is, without the space substitution
            // applied to txt_date_time.
            txt_custom_date.setText(currentDate.format(new Date()));
        }


        layout_current_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AppHelper.check is set just before it is tested, so the block below runs on
                // every tap.
                AppHelper.check = "current";

                if (AppHelper.check.equals("current")) {
                    // commit writes synchronously, so the "check" value is saved before the
                    // preview is rebuilt.
                    prefs.edit().putString("check", "current").commit();

                    // Uses the full month name. DATE1 therefore holds MMMM text for the current
                    // date but MMM text for a custom date.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy EEE-hh:mm-a");
                    // Stamps the moment of the tap, not the moment the screen opened.
                    StoredPreferencesValue.setDate("DATE1", sdf.format(new Date()), Date_Time_Stamp_Activity.this);

                    Log.d("Check Date", sdf.format(new Date()));

                    newPic = previewWaterMark(AppHelper.finalBitmap);
                    AppHelper.preview_bitmap=newPic;
                    img_preview.setImageBitmap(AppHelper.preview_bitmap);
                }
            }
        });

        layout_custom_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens on the day captured in calendar at creation. The chosen values arrive in
                // onDateSet below.
                DatePickerDialog datePickerDialog = new DatePickerDialog(Date_Time_Stamp_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, which is why 1 is added when the label
                        // is built.
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        // Builds unpadded text, e.g. day 5 with month index 2 gives 5-3-<year>.
                        txt_custom_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);

                        // Date
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");

                        Log.d("tyyyy", txt_custom_date.getText().toString());

                        try {
                            // Read back with dd-MM-yyyy, which also accepts the single-digit
                            // fields, so 5-3-<year> is read as the fifth of March.
                            date1 = sdf1.parse(txt_custom_date.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.d("datetime", sdf2.format(date1));

                        // Reformatted with an abbreviated month, e.g. 05-Mar-<year> in an English
                        // locale. It is stored on its own first, so DATE1 holds only a date until
                        // a time is chosen.
                        pref_date = sdf2.format(date1);
                        StoredPreferencesValue.setDate("DATE1", pref_date, Date_Time_Stamp_Activity.this);

                        Log.d("Custom", pref_date);

                        // timePicker only shows a dialog and returns at once. The full date-time
                        // is written later from its callback, which reads the pref_date set above.
                        timePicker();

                        // Runs before any time is chosen, because the time dialog does not block
                        // this callback.
                        AppHelper.check = "custom";

                        if (AppHelper.check.equals("custom")) {
                            // Synchronous write of the same flag to default preferences.
                            prefs.edit().putString("check", "custom").commit();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();

            }
        });


        // Tab labels start grey. Their icons get no tint until a tab is tapped.
        txt_color.setTextColor(Color.parseColor("#757575"));
        txt_font.setTextColor(Color.parseColor("#757575"));
        txt_size.setTextColor(Color.parseColor("#757575"));
        txt_dateformat.setTextColor(Color.parseColor("#757575"));
        txt_align.setTextColor(Color.parseColor("#757575"));
        txt_timetype.setTextColor(Color.parseColor("#757575"));

        img_back = findViewById(R.id.img_back);
        img_save = findViewById(R.id.img_save);

        // Closes the screen without calling drawWaterMark, so nothing is written to a file.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is set just before it is tested, so the save branch runs on every tap.
                AppHelper.done_click = "true";

                if (AppHelper.done_click.equals("true")) {

                    // Reuses the editor created in onCreate.
                    editor.putString("done_click", "true");
                    editor.commit();

                    // Unlike the preview, this call passes a real output path (see drawWaterMark).
                    // The stamped result goes to AppHelper.preview_bitmap, which Share_Activity is
                    // started with afterwards; finalBitmap stays unstamped for later previews.
                    newPic = drawWaterMark(AppHelper.finalBitmap);
                    // Share_Activity is started afterwards and can find the stamped image in
                    // preview_bitmap and its path in file_saved_image_path, which drawWaterMark
                    // set.
                    AppHelper.preview_bitmap=newPic;

                    // clear() followed by commit() removes every entry from the default
                    // preferences file, including the done_click and check values written earlier.
                    // AppHelper.done_click in memory still holds "true".
                    editor.clear();
                    editor.commit();
                    // The Intent carries no extras. The results are left in the static AppHelper
                    // fields.
                    startActivity(new Intent(Date_Time_Stamp_Activity.this, Share_Activity.class));
                }
            }
        });



        //============================================Click===============================================

        lin_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If this tab's panel is hidden, the tap shows it, hides the other five panels and
                // tints this tab orange. If it is showing, the tap hides it and turns the tab
                // grey. In both cases the other five tabs are reset to grey #757575, so at most
                // one tab is highlighted. Adding a seventh panel means hiding it in all six
                // handlers.
                if (rvFontColor.getVisibility() == View.GONE) {
                    rvFontColor.setVisibility(View.VISIBLE);
                    rvFontStyle.setVisibility(View.GONE);
                    hv_size.setVisibility(View.GONE);
                    hv_dateformat.setVisibility(View.GONE);
                    lin_align_design.setVisibility(View.GONE);
                    lin_timetype_design.setVisibility(View.GONE);
                    // SRC_IN keeps the icon's shape and replaces its colours with the tint.
                    img_color.setColorFilter(Color.parseColor("#ff991d"), PorterDuff.Mode.SRC_IN);
                    txt_color.setTextColor(Color.parseColor("#ff991d"));
                } else {
                    rvFontColor.setVisibility(View.GONE);
                    img_color.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                    txt_color.setTextColor(Color.parseColor("#757575"));
                }
                // Runs in both branches and greys every other tab.
                img_font.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_font.setTextColor(Color.parseColor("#757575"));

                img_size.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_size.setTextColor(Color.parseColor("#757575"));

                img_dateformat.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_dateformat.setTextColor(Color.parseColor("#757575"));

                img_align.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_align.setTextColor(Color.parseColor("#757575"));

                img_timetype.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_timetype.setTextColor(Color.parseColor("#757575"));
            }

        });

        lin_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the colour tab, applied to the font-style list, with a blue
                // highlight.
                if (rvFontStyle.getVisibility() == View.GONE) {

                    rvFontColor.setVisibility(View.GONE);
                    rvFontStyle.setVisibility(View.VISIBLE);
                    hv_size.setVisibility(View.GONE);
                    hv_dateformat.setVisibility(View.GONE);
                    lin_align_design.setVisibility(View.GONE);
                    lin_timetype_design.setVisibility(View.GONE);
                    img_font.setColorFilter(Color.parseColor("#00bdff"), PorterDuff.Mode.SRC_IN);
                    txt_font.setTextColor(Color.parseColor("#00bdff"));
                } else {
                    rvFontStyle.setVisibility(View.GONE);
                    img_font.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                    txt_font.setTextColor(Color.parseColor("#757575"));
                }
                img_color.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_color.setTextColor(Color.parseColor("#757575"));

                img_size.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_size.setTextColor(Color.parseColor("#757575"));

                img_dateformat.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_dateformat.setTextColor(Color.parseColor("#757575"));
                img_align.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_align.setTextColor(Color.parseColor("#757575"));

                img_timetype.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_timetype.setTextColor(Color.parseColor("#757575"));
            }
        });
        lin_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle, applied to the size strip, with a purple highlight.
                if (hv_size.getVisibility() == View.GONE) {

                    rvFontColor.setVisibility(View.GONE);
                    rvFontStyle.setVisibility(View.GONE);
                    hv_size.setVisibility(View.VISIBLE);
                    hv_dateformat.setVisibility(View.GONE);
                    lin_align_design.setVisibility(View.GONE);
                    lin_timetype_design.setVisibility(View.GONE);
                    img_size.setColorFilter(Color.parseColor("#9451fd"), PorterDuff.Mode.SRC_IN);
                    txt_size.setTextColor(Color.parseColor("#9451fd"));
                } else {
                    hv_size.setVisibility(View.GONE);
                    img_size.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                    txt_size.setTextColor(Color.parseColor("#757575"));
                }
                img_color.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_color.setTextColor(Color.parseColor("#757575"));

                img_font.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_font.setTextColor(Color.parseColor("#757575"));

                img_dateformat.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_dateformat.setTextColor(Color.parseColor("#757575"));
                img_align.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_align.setTextColor(Color.parseColor("#757575"));

                img_timetype.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_timetype.setTextColor(Color.parseColor("#757575"));
            }
        });
        lin_dateformat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle, applied to the format strip, with a dark blue highlight.
                if (hv_dateformat.getVisibility() == View.GONE) {

                    rvFontColor.setVisibility(View.GONE);
                    rvFontStyle.setVisibility(View.GONE);
                    hv_size.setVisibility(View.GONE);
                    hv_dateformat.setVisibility(View.VISIBLE);
                    lin_align_design.setVisibility(View.GONE);
                    lin_timetype_design.setVisibility(View.GONE);
                    img_dateformat.setColorFilter(Color.parseColor("#003cff"), PorterDuff.Mode.SRC_IN);
                    txt_dateformat.setTextColor(Color.parseColor("#003cff"));
                } else {
                    hv_dateformat.setVisibility(View.GONE);
                    img_dateformat.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                    txt_dateformat.setTextColor(Color.parseColor("#757575"));
                }
                img_color.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_color.setTextColor(Color.parseColor("#757575"));

                img_font.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_font.setTextColor(Color.parseColor("#757575"));

                img_size.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_size.setTextColor(Color.parseColor("#757575"));

                img_align.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_align.setTextColor(Color.parseColor("#757575"));

                img_timetype.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_timetype.setTextColor(Color.parseColor("#757575"));
            }
        });
        lin_align.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle, applied to the corner buttons, with a pink highlight.
                if (lin_align_design.getVisibility() == View.GONE) {

                    rvFontColor.setVisibility(View.GONE);
                    rvFontStyle.setVisibility(View.GONE);
                    hv_size.setVisibility(View.GONE);
                    hv_dateformat.setVisibility(View.GONE);
                    lin_align_design.setVisibility(View.VISIBLE);
                    lin_timetype_design.setVisibility(View.GONE);
                    img_align.setColorFilter(Color.parseColor("#ff0084"), PorterDuff.Mode.SRC_IN);
                    txt_align.setTextColor(Color.parseColor("#ff0084"));
                } else {
                    lin_align_design.setVisibility(View.GONE);
                    img_align.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                    txt_align.setTextColor(Color.parseColor("#757575"));
                }
                img_color.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_color.setTextColor(Color.parseColor("#757575"));

                img_font.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_font.setTextColor(Color.parseColor("#757575"));

                img_size.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_size.setTextColor(Color.parseColor("#757575"));

                img_dateformat.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_dateformat.setTextColor(Color.parseColor("#757575"));

                img_timetype.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_timetype.setTextColor(Color.parseColor("#757575"));
            }
        });
        lin_timetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle, applied to the date-source panel, with a violet highlight.
                if (lin_timetype_design.getVisibility() == View.GONE) {

                    rvFontColor.setVisibility(View.GONE);
                    rvFontStyle.setVisibility(View.GONE);
                    hv_size.setVisibility(View.GONE);
                    hv_dateformat.setVisibility(View.GONE);
                    lin_align_design.setVisibility(View.GONE);
                    lin_timetype_design.setVisibility(View.VISIBLE);
                    img_timetype.setColorFilter(Color.parseColor("#7800ff"), PorterDuff.Mode.SRC_IN);
                    txt_timetype.setTextColor(Color.parseColor("#7800ff"));
                } else {
                    lin_timetype_design.setVisibility(View.GONE);
                    img_timetype.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                    txt_timetype.setTextColor(Color.parseColor("#757575"));
                }
                img_color.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_color.setTextColor(Color.parseColor("#757575"));

                img_font.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_font.setTextColor(Color.parseColor("#757575"));

                img_size.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_size.setTextColor(Color.parseColor("#757575"));
                img_dateformat.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_dateformat.setTextColor(Color.parseColor("#757575"));
                img_align.setColorFilter(Color.parseColor("#757575"), PorterDuff.Mode.SRC_IN);
                txt_align.setTextColor(Color.parseColor("#757575"));
            }
        });
    }

    /**
     * Static helper that builds the 25-entry palette in display order. #9E9E9E appears at indexes
     * 13 and 24, so those two swatches give the same colour. It does not read or change any
     * activity state.
     */
    public static ArrayList<BackgroundColor> bindBackground() {
        final ArrayList<BackgroundColor> backgroundIds = new ArrayList<>();

        backgroundIds.add(new BackgroundColor(Color.parseColor("#303242")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#394359")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#f2be8d")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#ba6c65")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#a45fbe")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#485188")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#3e3636")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#d72323")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#f5eded")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#611a26")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#2185d5")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#3a4750")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#d45ada")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#9E9E9E")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#ed6d54")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#ffbe5b")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#ffe559")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#ff6d3f")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#2cdec7")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#c457a2")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#3774ff")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#424980")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#83c7d4")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#87c97f")));
        backgroundIds.add(new BackgroundColor(Color.parseColor("#9E9E9E")));

        return backgroundIds;
    }

    /**
     * Renders a stamped copy for display. The local tempfile hides the field, so the field keeps
     * the last saved path.
     */
    public Bitmap previewWaterMark(Bitmap bitmap) {
        String tempfile = "";
        // Only the context, the source bitmap and a path are passed to ImageUtils.addWaterMark.
        // Style choices are not arguments, which is why every handler stores its setting before
        // calling this.
        Bitmap bm = ImageUtils.addWaterMark(Date_Time_Stamp_Activity.this, bitmap, tempfile);
        return bm;
    }

    public Bitmap drawWaterMark(Bitmap bitmap) {

        // The output folder is a subfolder named after the app_name string inside the public
        // Downloads directory. This method does not create the folder.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getString(R.string.app_name) + "/";
        // Names the file after the current time in milliseconds, so saves made more than a
        // millisecond apart get different files.
        tempfile = dir + new Date().getTime() + ".jpg";
        // The path is published before rendering, so it is set even if later steps do not produce
        // a file.
        AppHelper.file_saved_image_path = tempfile;

        Bitmap bm = ImageUtils.addWaterMark(Date_Time_Stamp_Activity.this, bitmap, tempfile);
        return bm;
    }

    /**
     * Adds fifteen entries, each built from the same R.id.name. The number of entries is how many
     * items FontAdapter receives.
     */
    private void add_font() {
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
        font.add(new Font(R.id.name));
    }

    public void timePicker() {
        // Opens in 12-hour mode at mHour:mMinute, both of which are 0 here.
        TimePickerDialog tpd = new TimePickerDialog(Date_Time_Stamp_Activity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String t = "", t2 = "";
                // Builds "hh:mm-AM/PM" text by hand. For example, 9:05 gives "09:05-AM", 15:30
                // gives "03:30-PM" and 22:10 gives "10:10-PM". Noon gives hour "00" with PM.
                if (hourOfDay < 12) {
                    // hourOfDay runs from 0 to 23. Morning hours are used as they are, with a
                    // leading zero under 10, so hour 0 becomes "00" AM.
                    t = (hourOfDay < 10 ? "0" : "") + hourOfDay;
                    t2 = "AM";

                } else {
                    t = (hourOfDay < 22 ? "0" : "") + (hourOfDay - 12);
                    t2 = "PM";
                }
                // Minutes under 10 are padded here, e.g. 7 becomes "07". Hours under 10 are padded
                // above.
                if (minute < 10) {
                    String t1 = "0" + minute;
                    txt_custom_time.setText(t + ":" + t1 + "-" + t2);
                } else {
                    txt_custom_time.setText(t + ":" + minute + "-" + t2);
                }

                // Time

                SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm-a");
                // sdf3 matches the "hh:mm-AM" label just built. sdf4 adds a day-of-week field so
                // the stored text takes the shape that onCreate parses.
                SimpleDateFormat sdf4 = new SimpleDateFormat("EEE-hh:mm-a");

                try {
                    // If parsing fails, time keeps its previous value, which is null the first
                    // time.
                    time = sdf3.parse(txt_custom_time.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.d("datetime", sdf4.format(time));

                pref_time = sdf4.format(time);

                // Joins the two halves with one space, e.g. 05-Mar-<year> followed by
                // <Day>-03:30-PM, to fit 'dd-MMM-yyyy EEE-hh:mm-a'. This overwrites the date-only
                // value written by onDateSet.
                StoredPreferencesValue.setDate("DATE1", pref_date + " " + pref_time, Date_Time_Stamp_Activity.this);
                // The preview is rebuilt only once the time is chosen, not when the date alone is
                // stored.
                newPic = previewWaterMark(AppHelper.finalBitmap);
                AppHelper.preview_bitmap=newPic;
                img_preview.setImageBitmap(AppHelper.preview_bitmap);

                Log.d("Time", pref_date + " " + pref_time);

            }
        }, mHour, mMinute, false);
        tpd.show();


    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then finish() ends this activity, just as img_back
        // does.
        super.onBackPressed();
        finish();
    }
}
