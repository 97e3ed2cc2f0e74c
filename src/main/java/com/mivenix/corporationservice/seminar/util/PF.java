/*
 * Static helpers shared by all screens. UI work is posted to a main-looper Handler or done on the
 * activity registered in GlobalVariable. One wait dialog and its timeout are kept in static
 * fields, so uiWaitStart first ends any earlier dialog, and uiWaitEnd cancels the timeout before
 * dismissing. Callers open the dialog after sending a request and end it in their ClientCallback.
 * The rest reads and writes preferences under "userData", converts dp, checks storage permission,
 * places calls, manages files in an external-storage folder and opens the app database.
 */
package com.mivenix.corporationservice.seminar.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.middleware.MiddlewareApplication;

import java.io.File;
import java.io.FileInputStream;

/**
 * Platform Function, 畫面訊息、等待視窗、使用者資料、檔案與資料庫等共用工具
 */
public class PF {

    private static final String USER_DATA = "userData";

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private static ProgressDialog mWaitDialog;

    private static Runnable mWaitTimeout;

    public static void print(String msg) {
        if (MiddlewareApplication.isDEBUG()) {
            Log.d("PF", msg);
        }
    }

    /**
     * 短訊息 (Toast)，可由背景執行緒呼叫；null (e.g. an exception without a message) shows an empty one
     */
    public static void uiMsg(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast does not need a live activity.
                Toast.makeText(MiddlewareApplication.getContext(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 只有確定鈕的訊息視窗
     */
    public static void uiAlert(Activity act, String title, String msg) {
        AppUtil.showAnnouncement(act, title, msg);
    }

    /**
     * 顯示等待視窗，seconds 秒內未呼叫 uiWaitEnd 則關閉並顯示 timeoutMsg
     */
    public static void uiWaitStart(String title, final String timeoutMsg, boolean cancelable, int seconds) {
        // Ending first prevents an earlier dialog and timer from outliving the new one.
        uiWaitEnd();
        Activity act = GlobalVariable.getActivity();
        // With no live activity nothing is shown and no timeout is scheduled, so a later uiWaitEnd
        // does nothing.
        if (act == null || act.isFinishing()) {
            return;
        }
        mWaitDialog = ProgressDialog.show(act, title, "處理中, 請稍候...", true, cancelable);
        mWaitTimeout = new Runnable() {
            @Override
            public void run() {
                uiWaitEnd();
                uiMsg(timeoutMsg);
            }
        };
        // The long multiply turns seconds into milliseconds, e.g. 20 becomes 20000 ms, without int
        // overflow.
        mHandler.postDelayed(mWaitTimeout, seconds * 1000L);
    }

    public static void uiWaitEnd() {
        if (mWaitTimeout != null) {
            // Removing the timeout first keeps its message from appearing after a normal end.
            mHandler.removeCallbacks(mWaitTimeout);
            mWaitTimeout = null;
        }
        if (mWaitDialog != null) {
            // A cancelable dialog may already be gone by the back key, so it is dismissed only
            // while showing.
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            mWaitDialog = null;
        }
    }

    public static void uiCloseKeyboard() {
        Activity act = GlobalVariable.getActivity();
        // Nothing happens without a registered activity or a focused view.
        View view = act == null ? null : act.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 使用者資料 (SharedPreferences)，未存過時回傳 ""
     */
    public static String userDataRead(String key) {
        return userDataRead(MiddlewareApplication.getContext(), key, "");
    }

    public static String userDataRead(Context context, String key, String def) {
        // def is returned only when the key was never saved.
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void userDataSave(String key, String value) {
        MiddlewareApplication.getContext().getSharedPreferences(USER_DATA, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * 設計稿的 dp 值換算為螢幕像素
     */
    public static int getFit(int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.0 gives 32 px, and 3 dp at 1.5 gives
        // 4.5, rounded to 5.
        return Math.round(dp * MiddlewareApplication.getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 是否有寫入外部儲存空間的權限，沒有時向使用者要求
     */
    public static boolean hasWritePermision() {
        Activity act = GlobalVariable.getActivity();
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later with request code 0, so this call returns false even if the
        // user then grants.
        ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return false;
    }

    public static void makeCall(String phone) {
        // ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission; a
        // missing registered activity throws.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        GlobalVariable.getActivity().startActivity(intent);
    }

    /**
     * 下載檔案的資料夾 (外部儲存空間)，以 "/" 結尾
     */
    public static String Folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), GlobalVariable.className);
        // Called on every file helper, so checking or reading a file also creates the folder if
        // missing.
        folder.mkdirs();
        return folder.getAbsolutePath() + "/";
    }

    public static boolean fileExist(String fileName) {
        return new File(Folder(), fileName).exists();
    }

    public static void fileDel(String fileName) {
        new File(Folder(), fileName).delete();
    }

    public static String fileRead(String fileName) {
        try (FileInputStream in = new FileInputStream(new File(Folder(), fileName))) {
            // The buffer is sized from the file length; an empty file gives an empty string.
            byte[] data = new byte[(int) new File(Folder(), fileName).length()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isCheckNet() {
        return AppUtil.isOnline(MiddlewareApplication.getContext());
    }

    /**
     * 開啟 (或建立) App 的資料庫，含地址經緯度表 LatLong
     */
    public static SQLiteDatabase dbOpen(String dbName) {
        SQLiteDatabase db = MiddlewareApplication.getContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        // Runs on every open, creating the table only when absent; all four columns, including
        // latitude and longitude, are TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS LatLong (_name TEXT, _address TEXT, _lat TEXT, _lng TEXT)");
        return db;
    }
}
