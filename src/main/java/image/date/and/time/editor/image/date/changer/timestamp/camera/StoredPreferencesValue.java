/*
 * Static helpers that read and write the app's timestamp-overlay settings in the default
 * SharedPreferences, mostly as getter and setter pairs that take the key from the caller, such as
 * the constants below. Each getter returns a fixed default when its key has never been written.
 * Each setter writes with commit(), so the value is saved before it returns. Nothing is cached, so
 * every call reads the preferences again.
 */
package image.date.and.time.editor.image.date.changer.timestamp.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StoredPreferencesValue {

	/**
	 * These strings are the stored key names; changing one leaves values saved under the old name
	 * unread and brings back the getter's default.
	 */
	public static final String POSITION = "POSITION1";
	public static final String WATERMARK_POSITION = "WATERMARK_POSITION1";
	public static final String TEXTSIZE="TEXTSIZE1";
	public static final String STYLE="STYLE1";
    public static final String DATE="DATE1";
    public static final String COLOR="COLOR1";
	public static final String FORMAT="FORMAT1";
	public static final String BG_THEME_NAME ="BG_THEME_NAME1";

	public static int getPosition(String key, Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns 1 when the key has never been written.
		return sharedPreferences.getInt(key, 1);
	}

	public static void setWatermarkPosition(String key, String position, Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, position);
		// commit() writes synchronously; its success flag is not checked.
		editor.commit();
	}

	public static String getWatermarkPosition(String key, Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// "BottomLeft" is the position used until one is saved.
		return pref.getString(key,"BottomLeft");
	}

	public static void setTextsize(String key, String text_size, Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, text_size);
		editor.commit();
	}


	public static String getTextsize(String key, Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads the value twice, once for the debug log under tag "Textsize" and once to return;
		// the default is "SIZE M".
		Log.d("Textsize", pref.getString(key,"SIZE M"));
		return pref.getString(key,"SIZE M");
	}

	/**
	 * Pattern gives day, short month name, year, short weekday, then 12-hour time and an AM/PM
	 * marker, in the device's default locale.
	 */
	static SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MMM-yyyy EEE-hh:mm-a");
	/**
	 * Formatted once when the class loads, so getDate's default is the load time, not the time of
	 * each call.
	 */
	static String  date = dateFormat.format(new Date());
	public static String getDate(String key,Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(key,date);
	}
	public static void setDate(String key ,String date,Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString(key,date);
		editor.commit();
	}
 //For Style
	public static String getFontStyle(String key,Context context){
		// Defaults to "0.ttf", a font file name.
		SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreference.getString(key,"0.ttf");
	}
	public static void setFontStyle(String key ,String font,Context context){
		SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=sharedPreference.edit();
		editor.putString(key,font);
		editor.commit();
	}

	//For Format
	public static String getFormat(String key,Context context){
		// Defaults to "dd-MMM-yyyy", a SimpleDateFormat pattern string.
		SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreference.getString(key,"dd-MMM-yyyy");
	}
	public static void setFormat(String key ,String text,Context context){
		SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=sharedPreference.edit();
		editor.putString(key,text);
		editor.commit();
	}

    public static String getBgThemeName(String key,Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPreferences.getString(key, "");
	}
	public static void setBgThemeName(String key, String text, Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putString(key,text);
		editor.commit();
	}
	//For Color
	public static int getColor(String key,Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		// The black color resource is resolved on every call and used only when no color is
		// stored.
		return  sharedPreferences.getInt(key,context.getResources().getColor(R.color.black));

	}
	public static int setColor(String key ,int color,Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putInt(key,color);
		editor.commit();
		// Returns the color it was given, so a caller can store and use it in one expression.
		return color;
	}
	//For Time_Stamp
	public static int getTimestampval(String key, Context context){
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 0 when the key is absent.
		return sharedPreferences.getInt(key,0);
	}
	public static int getLabelVal (String key,Context context){
		SharedPreferences sharedPreference=PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 0 when the key is absent.
		return sharedPreference.getInt(key,0);
	}
}
