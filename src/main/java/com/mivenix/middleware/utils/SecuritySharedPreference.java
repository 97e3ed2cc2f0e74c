/*
 * Wraps one named SharedPreferences file: reads go straight to it, and edit() returns a
 * SecurityEditor that forwards each put, remove, clear, commit and apply to the platform editor.
 * Each put, remove and clear returns the SecurityEditor itself, so calls chain without exposing
 * the platform editor type. Keys and values pass through unchanged.
 */
package com.mivenix.middleware.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 包裝，供憑證與裝置識別號存取
 */
public class SecuritySharedPreference {

    private final SharedPreferences mPreferences;

    /**
     * name selects the preferences file and mode its access mode; for example, AppUtil.getUDID
     * uses the package name with MODE_PRIVATE.
     */
    public SecuritySharedPreference(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * Each call wraps a new platform editor; nothing is saved until commit or apply is called on
     * that wrapper.
     */
    public SecurityEditor edit() {
        return new SecurityEditor(mPreferences.edit());
    }

    /**
     * Implements SharedPreferences.Editor with covariant return types so that chained calls stay
     * typed as SecurityEditor.
     */
    public static class SecurityEditor implements SharedPreferences.Editor {

        private final SharedPreferences.Editor mEditor;

        /**
         * Package-private, so outside this package editors can only be obtained through edit().
         */
        SecurityEditor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        @Override
        public SecurityEditor putString(String key, String value) {
            mEditor.putString(key, value);
            return this;
        }

        @Override
        public SecurityEditor putStringSet(String key, Set<String> values) {
            mEditor.putStringSet(key, values);
            return this;
        }

        @Override
        public SecurityEditor putInt(String key, int value) {
            mEditor.putInt(key, value);
            return this;
        }

        @Override
        public SecurityEditor putLong(String key, long value) {
            mEditor.putLong(key, value);
            return this;
        }

        @Override
        public SecurityEditor putFloat(String key, float value) {
            mEditor.putFloat(key, value);
            return this;
        }

        @Override
        public SecurityEditor putBoolean(String key, boolean value) {
            mEditor.putBoolean(key, value);
            return this;
        }

        @Override
        public SecurityEditor remove(String key) {
            mEditor.remove(key);
            return this;
        }

        @Override
        public SecurityEditor clear() {
            mEditor.clear();
            return this;
        }

        /**
         * commit writes synchronously and returns whether the write succeeded; apply below queues
         * the write and reports nothing.
         */
        @Override
        public boolean commit() {
            return mEditor.commit();
        }

        @Override
        public void apply() {
            mEditor.apply();
        }
    }
}
