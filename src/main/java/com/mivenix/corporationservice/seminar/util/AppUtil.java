/*
 * Static helpers for an Android app: store navigation and a forced-update dialog, screenshot
 * blocking, device identifiers, alert dialogs, date and number text formatting, circular bitmap
 * cropping, and checks for installed apps, the network and emulators. The shared state is the
 * static caches mMacAdress and mDeviceID, plus the id that getUDID keeps in the
 * SecuritySharedPreference named GlobalVariable.className. forceUpdateVersion leads into
 * launchMyApp, preventScreenShot consults isTest, and getUDID falls back to generateAndroidId and
 * then saves through setUDID. Each numeric formatNum overload ends in one of the two
 * prefix/value/suffix forms; the String form formats on its own.
 */
package com.mivenix.corporationservice.seminar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.middleware.utils.DialogUtil;
import com.mivenix.middleware.utils.SecuritySharedPreference;
import com.mivenix.middleware.utils.SystemPropertiesProxy;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtil {

    private static final String FINGERPRINTSETTING = "FingerprintSetting";

    /**
     * Opens the store listing for this app's own package through the market scheme. If no
     * installed activity handles that scheme, the ActivityNotFoundException is caught and the same
     * package is opened as a web page instead. The fallback call has no catch of its own, so a
     * device with neither handler gets the exception from the second startActivity.
     */
    public static void launchMyApp(Activity activity) {
        try {
            String packageName = activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Shows a one-button dialog whose click listener does nothing. The work is in the dismiss
     * listener, which opens the store through launchMyApp and then finishes the activity. Pressing
     * the button, pressing back or any other dismissal therefore all end the same way.
     */
    public static void forceUpdateVersion(final Activity context, String strTitle, String strMessage) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(strTitle);
        dialog.setMessage(strMessage);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                launchMyApp(context);
                context.finish();
            }
        });
        dialog.setButton(context.getString(R.string.okay), listener);
        dialog.show();
    }

    /**
     * Passes FLAG_SECURE as both the value and the mask, so only that flag changes. It stops
     * screenshots of the window and hides its content in the recent-apps view.
     */
    public static void preventScreenShot(Window window) {
        if (!isTest()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void preventScreenShot(Activity activity) {
        preventScreenShot(activity.getWindow());
    }

    /**
     * Reads versionName for the package named by GlobalVariable.className, using the package
     * manager of the activity that GlobalVariable.getActivity returns. If that package is not
     * found, the stack trace is printed and "0.0" is returned.
     */
    public static String getAppVersion() {
        String version = "0.0";
        try {
            version = GlobalVariable.getActivity().getPackageManager().getPackageInfo(GlobalVariable.className, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Cache for getMacAddress. It keeps whatever the lookup returned, and a null answer leaves it
     * null, so the lookup runs again on the next call.
     */
    private static String mMacAdress = null;

    public static String getMacAddress(Context context) {

        if (mMacAdress == null) {
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            mMacAdress = info.getMacAddress();
        }
        return mMacAdress;
    }

    /**
     * Same caching rule as mMacAdress: getDeviceID queries TelephonyManager only while this is
     * still null, and a null answer is not remembered.
     */
    private static String mDeviceID = null;

    public static String getDeviceID(Context context) {
        if (mDeviceID == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mDeviceID = telephonyManager.getDeviceId();
        }
        return mDeviceID;
    }

    /**
     * Stores the id in the SecuritySharedPreference named GlobalVariable.className under the key
     * Settings.Secure.ANDROID_ID, the same file and key that getUDID reads first. commit writes
     * synchronously, so the value is present for the next read.
     */
    private static void setUDID(Context context, String udid) {
        SecuritySharedPreference settings = new SecuritySharedPreference(context, GlobalVariable.className, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Settings.Secure.ANDROID_ID, udid);
        editor.commit();
    }

    /**
     * Builds a fallback id from a SHA1PRNG generator seeded with System.nanoTime plus a long from
     * a second SecureRandom. The id is the hex text of one random long, so it has at most 16
     * characters and drops leading zeros. If SHA1PRNG is unavailable, the exception is swallowed
     * and null is returned.
     */
    private static String generateAndroidId() {
        String udid = null;
        try {
            final SecureRandom secureRand = SecureRandom.getInstance("SHA1PRNG");
            final SecureRandom lRand = new SecureRandom();
            secureRand.setSeed(System.nanoTime() + lRand.nextLong());
            udid = Long.toHexString(secureRand.nextLong());
        } catch (NoSuchAlgorithmException e) {
        }
        return udid;
    }

    /**
     * A stored id always wins, so the value stays stable across calls once saved. A null context
     * skips the lookup and gives null.
     */
    public static String getUDID(Context context) {

        String result = null;
        if (context != null) {
            SecuritySharedPreference settings = new SecuritySharedPreference(context, GlobalVariable.className, Context.MODE_PRIVATE);
            result = settings.getString(Settings.Secure.ANDROID_ID, null);
        }
        // Returns here with a stored id, or with null when context is null, because the platform
        // lookup below needs a context.
        if (result != null || context == null) {
            return result;
        }

        // A null platform ANDROID_ID, or the one fixed value compared against below, is replaced
        // by a generated id.
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidID == null || androidID.equals("9774d56d682e549c")) {
            androidID = generateAndroidId();
        }
        // The chosen id is saved before it is returned, so later calls take the stored branch
        // above and get the same value.
        setUDID(context, androidID);
        return androidID;
    }

    /**
     * Shows an info dialog with a fixed title and an OK button that only closes it; a null context
     * does nothing.
     */
    public static void showAlertMessageInfo(Context context, String msg) {
        if (context != null) {
            AlertDialog alertDailog = new AlertDialog.Builder(context).create();
            alertDailog.setButton(context.getString(R.string.str_AlertDialog_Button_Ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDailog.setTitle(context.getString(R.string.str_AlertDialog_Info));
            alertDailog.setMessage(msg);
            alertDailog.show();
        }
    }

    /**
     * Parses strDate as yyyy/MM/dd and rewrites it with the year lowered by 1911, keeping month
     * and day, so "2024/03/05" gives "113/03/05". The year is not padded: "1920/01/02" gives
     * "9/01/02". Any exception, such as a parse failure or a null input, is printed and null is
     * returned.
     */
    public static String convertTWDate(String strDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("/MM/dd");

        Calendar cal = Calendar.getInstance();
        try {
            // year
            cal.setTime(sdf1.parse(strDate));
            // Month and day are taken before the year moves, so February 29 stays.
            String monthDay = sdf2.format(cal.getTime());
            cal.add(Calendar.YEAR, -1911);
            strDate = Integer.toString(cal.get(Calendar.YEAR)) + monthDay;
        } catch (Exception ex) {
            ex.printStackTrace();
            strDate = null;
        }
        return strDate;
    }

    /**
     * Parses the text as an int and formats it with US grouping, so "1234567" gives "1,234,567".
     * Null or empty text is returned as is. Text that is not a whole number within int range, such
     * as "12.5" or " 12", throws NumberFormatException to the caller.
     */
    public static String formatNum(String strVal) {
        if (TextUtils.isEmpty(strVal)) {
            return strVal;
        }
        int result = Integer.valueOf(strVal);
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        return df.format(result);
    }

    /**
     * The int and long overloads all funnel into the prefix/value/suffix forms, passing empty
     * strings for any part not given.
     */
    public static String formatNum(int strVal) {
        return formatNum("", strVal, "");
    }

    public static String formatNum(long strVal) {
        return formatNum("", strVal, "");
    }

    public static String formatNum(int strVal, String strSuffix) {
        return formatNum("", strVal, strSuffix);
    }

    public static String formatNum(String strPrefix, int strVal) {
        return formatNum(strPrefix, strVal, "");
    }

    /**
     * Joins the prefix, the US-grouped number and the suffix, so ("Total ", 1500, " pts") gives
     * "Total 1,500 pts" and -2500 alone gives "-2,500".
     */
    public static String formatNum(String strPrefix, int strVal, String strSuffix) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String resultString = strPrefix + df.format(strVal);
        resultString += strSuffix;
        return resultString;
    }

    /**
     * Same as the int form but keeps the full long range, so 3000000000L gives "3,000,000,000", a
     * value too large for an int.
     */
    public static String formatNum(String strPrefix, long strVal, String strSuffix) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        String resultString = strPrefix + df.format(strVal);
        resultString += strSuffix;
        return resultString;
    }

    /**
     * Reformats "yyyyMMdd HH:mm:ss" text as "yyyy/MM/dd HH:mm", dropping the seconds, so "20240305
     * 14:07:09" gives "2024/03/05 14:07". If parsing fails, the trace is printed and the input
     * comes back unchanged.
     */
    public static String convertMessageDateTime(String strPubDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ENGLISH);
        String result = strPubDate;
        try {
            Date theDate = format.parse(strPubDate);
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            result = format.format(theDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns a new bitmap of the same size with the source drawn through a circular clip. The
     * circle is centred on the image, and nothing outside it is drawn. The source bitmap itself is
     * left untouched.
     */
    public static Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = scaleBitmapImage.getWidth();
        int targetHeight = scaleBitmapImage.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // The radius is half the shorter side. For a 200x100 source the radius is 50 and the
        // centre is (99.5, 49.5), which leaves a 100-pixel disc with undrawn bands to the left and
        // right.
        float radius = (targetWidth > targetHeight ? targetHeight : targetWidth) / 2.0f;
        path.addCircle(((float) targetWidth - 1) / 2, ((float) targetHeight - 1) / 2, radius, Path.Direction.CCW);
        canvas.clipPath(path);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Source and destination rects are the same size, so the image is copied 1:1 with no
        // scaling.
        Rect rect1 = new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight());
        Rect rect2 = new Rect(0, 0, targetWidth, targetHeight);
        canvas.drawBitmap(scaleBitmapImage, rect1, rect2, paint);
        return targetBitmap;
    }


    /**
     * Hard-wired to false, so preventScreenShot, its only caller here, always sets FLAG_SECURE.
     */
    public static boolean isTest() {
        return false;
    }

    /**
     * Scans the installed applications for an exact package-name match and stops at the first hit.
     * An alert is shown only when the app is missing and msg is not empty. msg is joined directly
     * to the ubinstall string, so any separator must already be in msg.
     */
    public static boolean checkAppInstalled(Context context, String packageName, String msg) {
        boolean found = false;

        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                found = true;
                break;
            }
        }

        if (!TextUtils.isEmpty(msg)) {
            if (!found) {
                DialogUtil.alert_Pos(context, msg + context.getString(R.string.ubinstall));
            }
        }

        return found;
    }

    /**
     * Passes a single space as msg, which TextUtils.isEmpty treats as non-empty. A missing app
     * therefore always triggers the alert, with that space in front of the ubinstall text.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        return checkAppInstalled(context, packageName, " ");
    }
    /**
     * Like showAlertMessageInfo but with a title given by the caller; the OK button only closes
     * the dialog, and a null context does nothing.
     */
    public static void showAnnouncement(Context context, String title, String msg) {
        if (context != null) {
            AlertDialog alertDailog = new AlertDialog.Builder(context).create();
            alertDailog.setButton(context.getString(R.string.str_AlertDialog_Button_Ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDailog.setTitle(title);
            alertDailog.setMessage(msg);
            alertDailog.show();
        }
    }

    /**
     * Treats the active network as online while it is connected or still connecting, and no active
     * network gives false. It does not test whether any server can be reached.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reports an emulator when the ro.kernel.qemu property read through SystemPropertiesProxy is
     * exactly "1", or when Build.BRAND or Build.MANUFACTURER equals "chromium" (case-sensitive).
     * Every other device gives false.
     */
    public static boolean isEmulator(Context context) {
        String qemu = SystemPropertiesProxy.get(context, "ro.kernel.qemu");
        String brand = Build.BRAND;
        String manufactuer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(qemu) && qemu.equals("1")) {
            return true;
        }
        if (brand.equals("chromium") || manufactuer.equals("chromium")) {
            return true;
        }
        return false;
    }


}
