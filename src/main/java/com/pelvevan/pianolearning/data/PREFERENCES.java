/*
 * Wraps the app's default SharedPreferences for reading and writing booleans and strings. Each
 * getInstance call builds a new wrapper, but all wrappers share one static SharedPreferences
 * obtained on the first construction.
 */
package com.pelvevan.pianolearning.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PREFERENCES {
    private static SharedPreferences prefs;

    public static PREFERENCES getInstance(Context context) {
        return new PREFERENCES(context);
    }

    private PREFERENCES(Context context) {
        // Only the first context is used; later contexts are ignored once prefs is set.
        if(prefs==null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public void putBooleanParams(String name, boolean value) {
        // commit writes synchronously and its success result is discarded.
        prefs.edit().putBoolean(name, value).commit();
    }

    public boolean getBooleanParams(String name) {
        return (prefs != null) ? prefs.getBoolean(name, false) : false;
    }

    public boolean getBooleanParams(String name, boolean value) {
        return (prefs == null) ? false : prefs.getBoolean(name, value);
    }

    public void putStringParams(String name, String value) {
        prefs.edit().putString(name, value).commit();
    }

    public String getStringParams(String name) {
        // Returns null only when prefs is unset; a missing key yields an empty string instead.
        return (prefs == null) ? null : prefs.getString(name, "");
    }

    public String getStringParams(String name, String defaultvalue) {
        return (prefs != null) ? prefs.getString(name, defaultvalue) : defaultvalue;
    }
}
