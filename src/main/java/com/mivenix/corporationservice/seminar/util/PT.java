/*
 * Static helpers for the app's screens: they build the MD5 request code, hand content to other
 * apps (a PDF viewer, chat apps, email, the calendar), open maps using coordinates cached in a
 * local SQLite table, and swap fragments into the activity's frame layout. Many of these methods
 * start activities through GlobalVariable.getActivity(), so that activity must be set before they
 * are called. shareToReadPDF and showMap are asynchronous: each starts a DownloadFile task and
 * finishes its work in the listener's success or fail callback. showMap reads and writes the
 * LatLong table through dbGetMapData and dbAddMapData, and fragmentReplace also trims the shared
 * TITLELIST list kept in GlobalVariable.
 */
package com.mivenix.corporationservice.seminar.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.artifex.mupdflib.MuPDFActivity;
import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.ResearchList;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project Tool, 此類別工具只服務於本 Project
 *
 */
public class PT {

    /**
     * Pass FragmentBack or FragmentNoBack as the _isAddtoStack argument of fragmentReplace.
     * FragmentBack makes the Back key return to the previous fragment, and the event helpers below
     * always pass it.
     */
    public static final boolean FragmentBack = true;   //此parameter this fragment add to Backstack
    public static final boolean FragmentNoBack = false;   //此parameter this fragment not add to Backstack

    /**
     * CHANNEL is the third comma-separated field hashed by getMCODE, so changing it changes every
     * MCode that is sent.
     */
    public static final String CHANNEL = "16384";     //device的channel
    public static final String DEVICE = "4";          //device的device

    // md5加密金鑰
    public static final String SESSION_KEY = "SESSION_KEY_PLACEHOLDER";

    /**
     * Each endpoint has a production and a test constant. Callers choose which one to use, because
     * nothing in this class switches between them.
     */
    public static final String URL_APPHISTORY = "https://webap.brokerage.example/PushAppMessage/AppMsg.aspx";   //push app service history
    public static final String URL_APPHISTORY_TEST = "http://mapptest.brokerage.example/PushAppMessage/AppMsg.aspx";   //push app service history

    public static final String URL_NEWS_SHARE = "https://www.brokerage.example/CTNewsRedirect.aspx?";       //新聞分享url
    public static final String URL_NEWS_SHARE_TT = "http://mapptest.brokerage.example/mobile/CTNewsRedirect.aspx?";       //新聞分享url


    //日期格式
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The "yyyyMMdd" pattern writes dates without separators. The "yyyy-MM-dd" patterns here and
     * in calendarToStr write dashes.
     */
    public static final SimpleDateFormat QUERY_SIMPLE_DATE_FORMAT =
            new SimpleDateFormat("yyyyMMdd");
    /**
     * shareToCalendar parses ActivityList start and end dates with this pattern. strToCalendar
     * builds its own formatter with the same pattern, so the two must change together.
     */
    public static final SimpleDateFormat SDF =
            new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat SDF_DASH =
            new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat SDF_ACTIVITY =
            new SimpleDateFormat("yyyyMMdd");

    public static final SimpleDateFormat SDF_FLOATINGDATE =
            new SimpleDateFormat("MM/dd");


    /**
     * 取得系統在呼叫API 時使用的MCode md5
     */
    public static String getMCODE(String _mp1, String _mp2) {
        // The hash input is the four fields joined by commas in a fixed order: key, _mp1, channel,
        // _mp2. Reordering them or changing the separator gives a different digest.
        return md5(SESSION_KEY + "," + _mp1 + "," + CHANNEL + "," + _mp2);
    }


    /**
     * Returns the MD5 digest as 32 uppercase hex characters (16 bytes, 2 characters each). If
     * digest creation throws, the exception is logged and null is returned, so callers can receive
     * null.
     */
    public static String md5(String string) {
        String m = null;
        try {
            // 獲得MD5摘要演算法的 MessageDigest 物件
            MessageDigest mDigest = MessageDigest.getInstance("MD5");

            // 使用指定的位元組更新摘要
            mDigest.update(string.getBytes());

            // 獲得密文
            byte[] b = mDigest.digest();

            StringBuffer buf = new StringBuffer();

            for (int i = 0; i < b.length; i++) {
                buf.append(byte2Hex(b[i]));
            }
            // byte2Hex yields lowercase digits, and this uppercase step gives the final form. For
            // example, "ff" becomes "FF".
            m = buf.toString().toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Turns one byte into exactly two lowercase hex digits, keeping the leading zero. For example,
     * byte 0x05 gives "05".
     */
    public static String byte2Hex(byte b) {
        int i = b;
        String[] hex = "0 1 2 3 4 5 6 7 8 9 a b c d e f".split(" ");
        // Java bytes are signed, so shift negative values into the range 0 to 255 before indexing.
        // For example, byte -1 becomes 255, which gives hex[15]+hex[15] = "ff", and 26 gives
        // hex[1]+hex[10] = "1a".
        if (i < 0) {
            i += 256;
        }
        return hex[i / 16] + hex[i % 16];
    }


    /**
     * ************************************************************************
     * FUNCTION: 分享, 以pdf阅读器读取pdf档
     * *************************************************************************
     */
    public static void shareToReadPDF(final Activity act, final ResearchList _rList) {
        // Downloads the report's PDF, then opens it in MuPDFActivity. If the download fails, it
        // falls back to the web-view fragment.
        final DownloadFile download = new DownloadFile(act);
        download.url = _rList.getFUrl();    //pdf url
        download.cacheMinute = 60;
        // The local file name is the last path segment of the URL. For example, a URL ending in
        // /files/report.pdf gives "report.pdf", and success() later rebuilds the path from that
        // name.
        download.fileName = _rList.getFUrl().substring(_rList.getFUrl().lastIndexOf("/") + 1);

        download.setDataDownloadFileListener(new DownloadFile.DataDownloadFileListener() {
            @Override
            public void success() {
                // The path must be built from the same fileName set above, or the viewer would
                // open a different file.
                File file = new File(PF.Folder() + "/" + download.fileName);
                Uri uri = Uri.parse(file.getAbsolutePath());

                Intent intent = new Intent(act, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.putExtra("linkhighlight", true);
                intent.putExtra("idleenabled", false);
                intent.putExtra("horizontalscrolling", false);

                //分享上傳
                intent.putExtra("ACCOUNT", (String) GlobalVariable.getMap("ACCOUNT"));
                intent.putExtra("ID", (String) GlobalVariable.getMap("ID"));
                intent.putExtra("SESSION", (String) GlobalVariable.getMap("SESSION"));

                intent.putExtra("GroupName", _rList.getGroupName());
                intent.putExtra("FID", _rList.getFID());
                intent.putExtra("FDate", _rList.getFDate());
                intent.putExtra("FName", _rList.getFName());

                act.startActivity(intent);
            }

            @Override
            public void fail(String msg) {
                PF.uiMsg(msg);

                // The report is stored under "ResearchData" before the fragment swap, so the
                // web-view fragment can read it from the shared map.
                GlobalVariable.setMap("ResearchData", _rList);

                Bundle args = new Bundle();
                args.putString("url", _rList.getFUrl());
                // The fallback view gets the original remote URL and adds a back-stack entry, so
                // Back returns to the list.
                fragmentReplace(act, "Fragment_WebviewPDF", args, PT.FragmentBack);
            }
        });

        // From API 11, AsyncTask runs tasks one at a time by default. The thread pool executor
        // lets this download run alongside other tasks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            download.execute();
        }
    }


    static final String PK_FB = "com.facebook.katana";

    /**
     * ************************************************************************
     * FUNCTION: 分享至FB
     * *************************************************************************
     */
    public static void shareToFB(String _content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, _content);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(PK_FB);  //must have

        PackageManager pm = GlobalVariable.getActivity().getPackageManager();  // 取得PackageManager物件，找出FB軟體
        // getPackageInfo throws NameNotFoundException when the package is missing. The method then
        // shows a toast and returns before startActivity, so no activity launch is tried.
        try {
            pm.getPackageInfo(PK_FB, 0);
        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(GlobalVariable.getActivity(), "尚未安裝FB", Toast.LENGTH_SHORT).show();
            return;

        }

        GlobalVariable.getActivity().startActivity(shareIntent);
    }


    /**
     * ************************************************************************
     * FUNCTION: 分享至LINE
     * *************************************************************************
     */
    static final String PK_LINE = "jp.naver.line.android";

    /**
     * Works the same way as shareToFB, but uses the PK_LINE package and its own toast text.
     */
    public static void shareToLINE(String _content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, _content);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(PK_LINE);  //must have

        PackageManager pm = GlobalVariable.getActivity().getPackageManager();   // 取得PackageManager物件，找出Line軟體
        try {
            pm.getPackageInfo(PK_LINE, 0);
        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(GlobalVariable.getActivity(), "尚未安裝LINE", Toast.LENGTH_SHORT).show();
            return;

        }

        GlobalVariable.getActivity().startActivity(shareIntent);

    }

    /**
     * ************************************************************************
     * FUNCTION: 分享至email
     * *************************************************************************
     */
    public static void shareToEmail(final String _recipient,
                                    final String _subject,
                                    final String _content) {

        // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps. Unlike the
        // other share methods, nothing here checks first that such an app exists.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // EXTRA_EMAIL expects a String array, so the single recipient is wrapped in a one-element
        // array.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{_recipient});      //recipient
        i.putExtra(Intent.EXTRA_SUBJECT, _subject);         //subject
        i.putExtra(Intent.EXTRA_TEXT, _content);          //content

        GlobalVariable.getActivity().startActivity(i);

    }


    /**
     * ************************************************************************
     * FUNCITON: 分享至we chat
     * *************************************************************************
     */
    static final String PK_WECHAT = "com.tencent.mm";

    /**
     * Unlike shareToFB and shareToLINE, this path wraps the targeted intent in a chooser and adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void shareToWeChat(String _content) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "share");
        shareIntent.putExtra(Intent.EXTRA_TEXT, _content);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = GlobalVariable.getActivity().getPackageManager();
        try {
            pm.getPackageInfo(PK_WECHAT, 0);
        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(GlobalVariable.getActivity(), "尚未安裝微信weChat", Toast.LENGTH_SHORT).show();
            return;
        }

        // setPackage returns the same intent, so itemIntent is shareIntent. The chooser then lists
        // only targets inside PK_WECHAT.
        Intent itemIntent = shareIntent.setPackage(PK_WECHAT);
        Intent chooser = Intent.createChooser(itemIntent, "分享");
        GlobalVariable.getActivity().startActivity(chooser);
    }



    /**
     * ************************************************************************
     * FUNCTION: 分享至行事曆
     * *************************************************************************
     */
    public static void shareToCalendar(ActivityList _list) {

        // When the end date is empty, endTime is made to point at the same Calendar as beginTime,
        // so the event has zero length.
        final Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        try {
            // Both dates must match SDF ("yyyy/MM/dd HH:mm"). A ParseException skips the intent
            // entirely and shows the failure message instead.
            beginTime.setTime(SDF.parse(_list.getStartDate()));
            if(TextUtils.isEmpty(_list.getEndDate())){
                endTime = beginTime;
            } else {
                endTime.setTime(SDF.parse(_list.getEndDate()));
            }

            // ACTION_INSERT opens the calendar's event editor pre-filled with these values. The
            // user still confirms the event before it is saved.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, _list.getActivityName())
                    .putExtra(CalendarContract.Events.DESCRIPTION, _list.getContent())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, _list.getAddress())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            GlobalVariable.getActivity().startActivity(intent);

        } catch (ParseException e) {
            e.printStackTrace();
            PF.uiMsg("加入行事曆不成功");
        }
    }




    /**
     * ************************************************************************
     * FUNCTION: 字串排序 comparator
     * *************************************************************************
     */
    public static int compare(String str1, String str2) {
        // Orders strings ignoring case first and breaks ties by exact code points. For example,
        // "Apple" and "apple" tie case-insensitively, then 'A' (65) is less than 'a' (97), so
        // "Apple" sorts first.
        int ret = String.CASE_INSENSITIVE_ORDER.compare(str1, str2);
        if (ret == 0) {
            ret = str1.compareTo(str2);
        }
        return ret;
    }


    /**
     * ************************************************************************
     * FUNCTION: call other app package name
     * *************************************************************************
     */
    public static void callApp(String name) {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. Starting that intent then throws, which sends control to the store
        // fallback.
        Intent intent = GlobalVariable.getActivity()
                .getPackageManager().getLaunchIntentForPackage(name);

        try {
            GlobalVariable.getActivity().startActivity(intent);
        } catch (Exception e) {

            try {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + name));
                GlobalVariable.getActivity().startActivity(browse);
            } catch (android.content.ActivityNotFoundException anfe) {
                anfe.printStackTrace();

                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + name));
                GlobalVariable.getActivity().startActivity(browse);
            }

        }

    }


    /**
     * ************************************************************************
     * FUNCTION: 顯示地圖
     * *************************************************************************
     */
    public static void showMap(final String _name, final String _address) {
        //拆解地址
        String address = _address.indexOf("號") < 0 ? _address : _address.substring(0, _address.indexOf("號") + 1);

        //查詢db
        Map<String, String> dbData = PT.dbGetMapData(address);
        // A cache hit skips the network request. dbGetMapData returns null both when no row exists
        // and when the query fails, and either case falls through to geocoding.
        if (dbData != null) {

            LatLng latLng = new LatLng(Double.parseDouble(dbData.get("lat")), Double.parseDouble(dbData.get("lng")));
            PT.callGoogleMap(latLng, _name);

        } else {

            final String finalAddress = address;
            final DownloadFile download = new DownloadFile(GlobalVariable.getActivity());
            // The geocode request uses the trimmed address. The cache file name below uses the
            // untrimmed _address.
            download.url = "http://maps.google.com/maps/api/geocode/json?address=" + Uri.encode(finalAddress) + "&sensor=false";
            download.cacheMinute = 10;     //cache 10分鐘
            download.fileName = _address + ".tmp";

            download.setDataDownloadFileListener(new DownloadFile.DataDownloadFileListener() {
                @Override
                public void success() {
                    //get google map get longitude and latitude

                    LatLng latLng = null;
                    try {
                        JSONObject jsonobject = new JSONObject(PF.fileRead(download.fileName));//results

                        // An empty "results" array means the address could not be geocoded. The
                        // method then starts navigation by text instead of storing coordinates.
                        if (((JSONArray) jsonobject.get("results")).length() == 0) {
                            PT.callGoogleMap(_address);     //call google map display address point
                            return;
                        } else {
                            // Coordinates are read from the first result only, at
                            // results[0].geometry.location. lng and lat are read separately from
                            // the same object.
                            double lng = ((JSONArray) jsonobject.get("results"))
                                    .getJSONObject(0)
                                    .getJSONObject("geometry")
                                    .getJSONObject("location")
                                    .getDouble("lng");

                            double lat = ((JSONArray) jsonobject.get("results"))
                                    .getJSONObject(0)
                                    .getJSONObject("geometry")
                                    .getJSONObject("location")
                                    .getDouble("lat");

                            latLng = new LatLng(lat, lng);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // latLng stays null when parsing or JSON access throws, because both catch
                    // blocks only log. The user then gets an alert, and nothing is cached.
                    if (latLng == null) {
                        PF.uiAlert(GlobalVariable.getActivity(), "訊息", "無法取得位置資訊");
                        return;
                    }

                    //將經緯度存入
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("name", _name);
                    data.put("address", finalAddress);
                    data.put("lat", String.valueOf(latLng.latitude));
                    data.put("lng", String.valueOf(latLng.longitude));
                    // The coordinates are stored under finalAddress, the trimmed form, so the next
                    // showMap call for this address finds them in dbGetMapData.
                    PT.dbAddMapData(data);

                    PT.callGoogleMap(latLng, _name);
                }

                @Override
                public void fail(String msg) {

                    // On a download failure, the app opens directions with the untrimmed address
                    // as the destination in the maps activity, without using coordinates.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(_address)));
                    i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    GlobalVariable.getActivity().startActivity(i);

                    return;
                }
            });

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                download.execute();
            }

            return;

        }
    }


    /**
     * ************************************************************************
     * FUNCTION: call 座標
     * *************************************************************************
     */
    public static void callGoogleMap(LatLng latLng, String _name) {

        // Builds a loc: query with a label in parentheses. For example, lat 1.5, lng 2.5 and name
        // "A" give "q=loc:1.5,2.5 (A辦公室)", so the pin shows that label.
        String q = "http://maps.google.com/maps?q=loc:" + String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude) +
                " (" + _name  + "辦公室)";

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(q));
        // setClassName targets the maps activity directly. No chooser is shown, so the launch
        // depends on that app being installed.
        i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        GlobalVariable.getActivity().startActivity(i);

    }

    /**
     * ************************************************************************
     * FUNCTION: call google map 地點
     * *************************************************************************
     */
    public static void callGoogleMap(String address) {
        // The google.navigation: scheme starts navigation to the URI-encoded address rather than
        // showing a pin.
        String q = "google.navigation:q=" + Uri.encode(address);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(q));
        i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        GlobalVariable.getActivity().startActivity(i);
    }


    /**
     * ************************************************************************
     * FUNCTION: 取得db經緯度
     * *************************************************************************
     */
    public static Map<String, String> dbGetMapData(String _address) {

        // Rows are matched on the exact address string, so callers must pass the same trimmed form
        // that was stored.
        String query = "SELECT  _lat, _lng FROM LatLong WHERE _address=?";

        SQLiteDatabase sqlDatabase = null;
        Cursor cursor = null;
        Map<String, String> data = null;

        try {
            // The database comes from PF.dbOpen("map.db"). The finally block closes the cursor and
            // the database on every path.
            sqlDatabase = PF.dbOpen("map.db");
            cursor = sqlDatabase.rawQuery(query, new String[]{_address});

            //多筆時以最後一筆為準
            if (cursor.moveToFirst()) {
                // A new map is made on each row, so the last matching row wins. dbAddMapData
                // inserts without checking for duplicates, so several rows for one address are
                // possible.
                do {
                    data = new HashMap<>();
                    data.put("lat", cursor.getString(0));
                    data.put("lng", cursor.getString(1));

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (sqlDatabase != null) {
                sqlDatabase.close();
            }
        }

        return data;
    }

    /**
     * ************************************************************************
     * FUNCTION: 存入db經緯度
     * *************************************************************************
     */
    public static void dbAddMapData(Map<String, String> _data) {

        try {
            // Inserts one row per call with no check for an existing row for that address. An
            // exception is logged and ignored.
            SQLiteDatabase sqlDatabase = PF.dbOpen("map.db");

            ContentValues contentValues = new ContentValues();
            contentValues.put("_name", _data.get("name"));
            contentValues.put("_address", _data.get("address"));
            contentValues.put("_lat", _data.get("lat"));
            contentValues.put("_lng", _data.get("lng"));
            sqlDatabase.insert("LatLong", null, contentValues);

            sqlDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * ************************************************************************
     * FUNCTION: fragmentReplace: 活動報名
     * *************************************************************************
     */
    public static void eventRegister(Activity act, String ActivityNo) {
        // Opens the registration fragment for one activity number, passed as the "ActivityNo"
        // argument, and adds it to the back stack.
        Bundle args = new Bundle();
        args.putString("ActivityNo", ActivityNo);
        fragmentReplace(act, "Fragment_Event_Reg", args, PT.FragmentBack);
    }

    /**
     * ************************************************************************
     * FUNCTION: fragmentReplace: 活動詳細內容
     * *************************************************************************
     */
    public static void eventDetail(Activity act, String ActivityNo) {
        Bundle args = new Bundle();
        args.putString("ActivityNo", ActivityNo);
        fragmentReplace(act, "Fragment_Event_Detail", args, PT.FragmentBack);
    }

    /**
     * ************************************************************************
     * FUNCTION: fragmentReplace: 活動詳細內容 by NoTag
     * *************************************************************************
     */
    public static void eventDetail_NoTag(Activity act, String ActivityNo) {
        // Same as eventDetail, but also sets the "NoTag" argument to "1" for the detail fragment.
        Bundle args = new Bundle();
        args.putString("ActivityNo", ActivityNo);
        args.putString("NoTag", "1");
        fragmentReplace(act, "Fragment_Event_Detail", args, PT.FragmentBack);
    }


    /**
     * ************************************************************************
     * FUNCTION: String to calendar
     * *************************************************************************
     */

    public static Calendar strToCalendar(String _date) {

        // If parsing fails, the exception is only logged, and c keeps the current date and time
        // from getInstance(), so callers get "now" rather than null.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            c.setTime(f.parse(_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return c;
    }


    /**
     * ************************************************************************
     * FUNCTION: calendar to String yyyy-MM-dd
     * *************************************************************************
     */
    public static String calendarToStr(Calendar _date) {
        // A new formatter is built on each call. Only the date part is kept, for example formatted
        // as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd").format(_date.getTime());
    }



    /**
     * ************************************************************************
     * FRAGMENT CONTROL: ALL REMOVE
     * *************************************************************************
     */
    public static void fragmentReomveAll(Activity act) {
        ((AppCompatActivity) act).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * ************************************************************************
     * FRAGMENT CONTROL: fragmentTags to stack
     * *************************************************************************
     */
    public static void fragmentReplace(Activity act, String fragmentName, boolean _isAddtoStack) {
        // Delegates to the four-argument overload with null arguments, so the new fragment gets no
        // Bundle.
        fragmentReplace(act, fragmentName, null, _isAddtoStack);
    }

    /**
     * Instantiates a fragment by class name and replaces the content of R.id.frameLayout with it.
     * Any exception is logged and swallowed.
     */
    public static void fragmentReplace(Activity act, String fragmentName, Bundle args, boolean _isAddtoStack) {
        FragmentManager fm;
        FragmentTransaction ft;

        try {
            fm = ((AppCompatActivity) act).getSupportFragmentManager();
            ft = fm.beginTransaction();

            //1.find fragment demo name
            Fragment myFragment = Fragment.instantiate(act, GlobalVariable.className + ".fragment." + fragmentName);
            myFragment.setArguments(args);

            //2.replace this fragment
            ft.replace(R.id.frameLayout, myFragment, fragmentName);

            if (_isAddtoStack) {
                ft.addToBackStack(fragmentName);       //此parameter this fragment add to Backstack
            }

            ft.commit();

            // Runs after commit, so a failure here cannot undo the fragment swap. Each call
            // removes the last title from TITLELIST when the list is not empty.
            ArrayList<String> mapData = (ArrayList<String>) GlobalVariable.getMap("TITLELIST");
            if (mapData.size() > 0) {

                //rmove one title item
                mapData.remove(mapData.size() - 1);
                GlobalVariable.setMap("TITLELIST", mapData);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
