/*
 * Wraps one SharedPreferences file and a single Editor created when the object is constructed.
 * Values are stored by their runtime type and read back by the type of the default passed in. The
 * put, remove and clear methods all go through that shared editor and commit at once.
 */
package com.seldano.audioedit.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtil  {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor   editor;

    public static final String ADS="ads";
    public static final String PRIVACY="privacy";
    public static final String ALI="ali";
    public static final String LOCAL_PATH_LIST="local_path";

    /**
     * Opens the private preferences file named "ringtone"; the editor made here is reused by every
     * later write on this instance.
     */
    public SharedPreferencesUtil(Context context) {
        this.sharedPreferences = context.getSharedPreferences("ringtone",
                Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    public SharedPreferencesUtil(Context context,String name) {
        this.sharedPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    /**
     * The runtime class of obj picks the typed putter; any other type is stored as its toString
     * text, so obj must not be null, because null matches no instanceof check and reaches
     * toString.
     */
    public void put(String key, Object obj) {

        if (obj instanceof String) {
            this.editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            this.editor.putInt(key, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            this.editor.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            this.editor.putFloat(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            this.editor.putLong(key, ((Long) obj).longValue());
        } else {
            this.editor.putString(key, obj.toString());
        }
        // commit writes synchronously on the calling thread before put returns.
        this.editor.commit();
    }

    /**
     * The class of the default chooses the getter, e.g. getSharedPreference("count", 0) returns an
     * Integer; a null default, or one of any other type, reads the key as a String with a null
     * fallback.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return this.sharedPreferences.getString(key,
                    (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return Integer.valueOf(this.sharedPreferences.getInt(key,
                    ((Integer) defaultObject).intValue()));
        } else if (defaultObject instanceof Boolean) {
            return Boolean.valueOf(this.sharedPreferences.getBoolean(key,
                    ((Boolean) defaultObject).booleanValue()));
        } else if (defaultObject instanceof Float) {
            return Float.valueOf(this.sharedPreferences.getFloat(key,
                    ((Float) defaultObject).floatValue()));
        } else if (defaultObject instanceof Long) {
            return Long.valueOf(this.sharedPreferences.getLong(key,
                    ((Long) defaultObject).longValue()));
        }
        return this.sharedPreferences.getString(key, null);
    }

    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    public void clear() {
        this.editor.clear();
        this.editor.commit();
    }

    /**
     * Returns a boxed Boolean that is true only when the key has a stored value.
     */
    public Boolean contain(String key) {
        return this.sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return this.sharedPreferences.getAll();
    }
}
