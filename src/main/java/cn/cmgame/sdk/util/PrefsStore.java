/*
 * Wraps one private SharedPreferences file in a reader and an editor. Readers read current values
 * straight from the preferences. An editor gathers puts and removes on one
 * SharedPreferences.Editor and writes them only when commit is called.
 */
package cn.cmgame.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, on the app's SharedPreferences.
 */
public class PrefsStore {
    private static final String NAME = "gc_sdk_store";
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public PrefsReader openReader() {
        return new PrefsReader();
    }

    public PrefsEditor openEditor() {
        return new PrefsEditor(prefs.edit());
    }

    /**
     * Inner, not static, so it reads through the enclosing store's prefs.
     */
    public class PrefsReader {
        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        /** Ends the read; SharedPreferences holds nothing open. */
        public void complete() {
        }
    }

    public static class PrefsEditor {
        private final SharedPreferences.Editor editor;

        PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void putString(String key, String value) {
            editor.putString(key, value);
        }

        public void remove(String key) {
            editor.remove(key);
        }

        public void commit() {
            // commit writes synchronously and blocks the calling thread until the file is stored;
            // its success flag is dropped.
            editor.commit();
        }
    }
}
