/*
 * Reads and writes app-wide preferences in one private SharedPreferences file. It holds the
 * display and question language codes (default "en"), a stored registration id (default empty),
 * whether the language page is hidden, a first-launch flag (default true) and the last app version
 * code (default "1"). Each setter calls commit, which writes synchronously, so a value is stored
 * before the caller continues, for example before ChangeLanguageActivity relaunches the app.
 * showUpdate is a static flag kept only in memory.
 */
package com.dravenix.adhaarcardlitehindi;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationSettings {
    /**
     * Every accessor opens this same file with mode 0 (MODE_PRIVATE), so all keys share one store.
     */
    private static String SETTINGS_NAME = "APP_SETTINGS";
    /**
     * Not persisted; it resets to true each time the process starts.
     */
    public static boolean showUpdate = true;
    public static String getAppLanguage(Context cntx) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        return settings.getString("lang", "en");
    }

    public static void setAppLanguage(Context cntx, String lang) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lang", lang);
        editor.commit();
    }

    public static String getGCM(Context cntx) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        return settings.getString("gcm_id", "");
    }

    public static void setGCM(Context cntx, String id) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("gcm_id", id);
        editor.commit();
    }


    public static String getQuesLanguage(Context cntx) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        return settings.getString("ques_lang", "en");
    }

    public static void setQuesLanguage(Context cntx, String lang) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ques_lang", lang);
        editor.commit();
    }

    public static boolean isLanguagePageHidden(Context cntx) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        // Reads false until setLanguagePageHidden stores a value; the language screen uses it as
        // the checkbox state.
        return settings.getBoolean("show_language_change_page", false);
    }

    public static void setLanguagePageHidden(Context cntx, boolean hidden) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Under this key, true means the page is hidden, which is what isLanguagePageHidden reads
        // back.
        editor.putBoolean("show_language_change_page", hidden);
        editor.commit();
    }



    public static boolean isFirstTime(Context cntx) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        return settings.getBoolean("first_time", true);
    }

    public static void setFirstTime(Context cntx, boolean firstTime) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("first_time", firstTime);
        editor.commit();
    }

    public static String getLastAppCode(Context cntx) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        // The code is kept as a string, so a caller comparing it with a numeric version code must
        // parse it first.
        return settings.getString("app_version_code", "1");
    }

    public static void setLastAppCode(Context cntx, String code) {
        SharedPreferences settings = cntx.getSharedPreferences(SETTINGS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("app_version_code", code);
        editor.commit();
    }

}
