package com.mivenix.middleware.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 包裝，供憑證與裝置識別號存取
 */
public class SecuritySharedPreference implements SharedPreferences {

    private final SharedPreferences mPreferences;

    public SecuritySharedPreference(Context context, String name, int mode) {
        mPreferences = context.getSharedPreferences(name, mode);
    }

    @Override
    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return mPreferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    @Override
    public SecurityEditor edit() {
        return new SecurityEditor(mPreferences.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static class SecurityEditor implements SharedPreferences.Editor {

        private final SharedPreferences.Editor mEditor;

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
