/*
 * Thin wrapper over one SharedPreferences instance chosen at construction; getters supply fixed
 * defaults and setters write with apply. The Context constructors use the default preferences when
 * given the application object and otherwise open a named file, whose name is the given one or the
 * current login session's prefs name. The boolean constructor always opens a named file, and the
 * SharedPreferences constructor wraps an already opened instance.
 */
package app.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import core.mobile.android.AppContext;

import b1.mobile.mbo.login.LoginSession;

/**
 * Simple class for getting/setting primitive values in shared preferences
 * associated with a specified context.
 */
public final class PreferenceStore {
    /**
     * Stays null when built from a SharedPreferences; it is read only by the open methods, which
     * run only inside constructors.
     */
    private Context context;
    private SharedPreferences prefs;
    
    private String name;

    public PreferenceStore(Context context) {
        this.context = context;
        this.prefs = openDefaultPreferences();
    }

    /**
     * The name is used only when the context is not the application object; with the application
     * object the default file is opened and the name is ignored.
     */
    public PreferenceStore(Context context, String name) {
        this.context = context;
        this.name = name;
        this.prefs = openDefaultPreferences();
    }

    /**
     * The boolean's value is never read; this constructor opens a named file even for the
     * application context.
     */
    public PreferenceStore(Context context, boolean isNamed) {
        this.context = context;
        this.prefs = openNamedPreferences();
    }

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private SharedPreferences openNamedPreferences() {
        if (name == null) {
            // Falls back to the current login session's name, so a session must exist before such
            // a store is built.
            name = LoginSession.current.getPrefsName();
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences openDefaultPreferences() {
        AppContext.getInstance();
        // An identity comparison: only the exact application object selects the default file, and
        // an activity context leads to a named file.
        if (AppContext.getApplication() == context) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            if (name == null) {
                name = LoginSession.current.getPrefsName();
            }
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOr(String key,boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key) {
        // An absent key reads as an empty string rather than null.
        return prefs.getString(key, "");
    }

    public String getStringOr(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

}
