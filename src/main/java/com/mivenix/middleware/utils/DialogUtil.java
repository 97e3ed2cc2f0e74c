/*
 * Static helpers that show an alert which cannot be cancelled and has one positive button labelled
 * 確定; the three shorter overloads supply a null title or listener and call the four-argument form.
 */
package com.mivenix.middleware.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 只有一個確定鈕的訊息視窗
 */
public class DialogUtil {

    public static void alert_Pos(Context context, String msg) {
        alert_Pos(context, null, msg, null);
    }

    public static void alert_Pos(Context context, String msg, DialogInterface.OnClickListener listener) {
        alert_Pos(context, null, msg, listener);
    }

    public static void alert_Pos(Context context, String title, String msg) {
        alert_Pos(context, title, msg, null);
    }

    /**
     * With setCancelable(false), only the button closes the dialog; a null listener just dismisses
     * it.
     */
    public static void alert_Pos(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("確定", listener)
                .show();
    }
}
