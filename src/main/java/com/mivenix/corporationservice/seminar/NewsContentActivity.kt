/*
 * Shows one news article, fetched by date, sequence number and code passed in the launching
 * intent, with a font-size toggle and a share panel. onCreate reads the extras and sets up the
 * font switch. Each onResume sends a B052 request through BProjectFunction; on success the
 * callback fills the text views, downloads the first photo in the background and then calls
 * initShareUI. initShareUI builds a long share link and posts it to a URL shortener via
 * QueryShortURL, whose result in newsShortURL is preferred by the share buttons once it arrives.
 */
package com.mivenix.corporationservice.seminar

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.artifex.mupdflib.MD5
import com.mivenix.corporationservice.seminar.function.BProjectFunction
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B052.PhotosData
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B052.REQB052
import com.mivenix.corporationservice.seminar.model.aps.rBxxx.B052.RESB052
import com.mivenix.corporationservice.seminar.util.AppUtil
import com.mivenix.corporationservice.seminar.util.DownloadImageTask
import com.mivenix.corporationservice.seminar.util.PF
import com.mivenix.corporationservice.seminar.util.PT
import com.mivenix.middleware.callback.ClientCallback
import com.mivenix.middleware.utils.AppUtil as MwAppUtil
import com.mivenix.middleware.utils.DialogUtil
import com.crashlytics.android.Crashlytics

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_news_content.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NewsContentActivity : Activity() {

    /**
     * Set from intent extras in onCreate and reused both as request fields and as parts of the
     * share link and image file name.
     */
    lateinit var mTitle: String
    lateinit var mDate: String
    lateinit var mSeqNo: String
    lateinit var mCode: String
    /**
     * Stays empty until QueryShortURL gets a reply, so share actions before then, or after a
     * failed request, use the long link instead.
     */
    internal var newsShortURL = ""

    /**
     * Extra keys used to start this screen, plus the preference key holding the font-size choice.
     */
    companion object {
        const val KEY_NEWS_TITLE = "key_Title"
        const val KEY_NEWS_DATE = "key_newsDate"
        const val KEY_NEWS_SEQ_NO = "key_seqNo"
        const val KEY_NEWS_CODE = "key_Code"
        const val KEY_SP_FONT_SIZE = "spFontSize"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtil.preventScreenShot(this)
        setContentView(R.layout.activity_news_content)

        mTitle = intent.getStringExtra(KEY_NEWS_TITLE)
        mDate = intent.getStringExtra(KEY_NEWS_DATE)
        mSeqNo = intent.getStringExtra(KEY_NEWS_SEQ_NO)
        mCode = intent.getStringExtra(KEY_NEWS_CODE)

        iv_back.onClick {
            onBackPressed()
        }

        // Applied before any content arrives, so the stored size holds from the first frame.
        updatefontSize()

        // toggles between the normal ("1") and large ("2") font size
        iv_font_switch.onClick {
            PF.userDataSave(KEY_SP_FONT_SIZE, if (PF.userDataRead(this@NewsContentActivity, KEY_SP_FONT_SIZE, "1") == "1") "2" else "1")
            updatefontSize()
        }
    }

    /**
     * Reads the stored choice, defaulting to "1"; any value other than "1" counts as large, and
     * each text view is then 5sp bigger, e.g. the title goes from 20 to 25.
     */
    private fun updatefontSize() {
        val spSize = PF.userDataRead(this, KEY_SP_FONT_SIZE, "1")
        iv_font_switch.setImageResource(if (spSize == "1") R.drawable.typography else R.drawable.typography_1)
        tv_title.textSize = if (spSize == "1") 20f else 25f
        tv_date.textSize = if (spSize == "1") 15f else 20f
        tv_provider.textSize = if (spSize == "1") 15f else 20f
        tv_photoDesc.textSize = if (spSize == "1") 12f else 17f
        tv_news_content.textSize = if (spSize == "1") 17f else 22f
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just once, so returning to this screen refetches the article
        // and rebuilds the share panel.
        queryB052()
    }

    /**
     * The UDID goes both into the request ID and as a constructor argument to BProjectFunction.
     */
    private fun queryB052() {

        val req = REQB052().apply {
            date = mDate
            seqNo = mSeqNo
            code = mCode
            setID(MwAppUtil.getUDID(this@NewsContentActivity))
        }

        BProjectFunction(req, object : ClientCallback {
            override fun onResponse(req: Any, response: Any?, err: Exception?) {
                // Responses of any other type, including a null response with an error, are
                // ignored and the screen stays unchanged.
                if (response is RESB052) {
                    val res = response
                    // Only result code "0000" fills the screen; any other code leaves it blank
                    // without a message.
                    if (res.resultCode.equals("0000")) {
                        // A success code that carries the no-data message shows an alert whose
                        // button leaves the screen, and skips filling the views.
                        if (res.resultMessage.equals("查無資料")) {
                            DialogUtil.alert_Pos(this@NewsContentActivity, "無此則新聞",
                                    DialogInterface.OnClickListener { dialog, which -> this@NewsContentActivity.onBackPressed() })
                            return
                        }
                        tv_title.text = res.title
                        tv_date.text = formatDateYYYYMMDD(res.time)
                        // Provider and reporter are shown only for source "E"; otherwise the
                        // provider view keeps its layout text.
                        if ("E" == res.newsSource)
                            tv_provider.text = res.provider + " " + res.reporter
                        var photosData: Array<PhotosData>? = res.photosData
                        // Only the first photo is used; a null or empty array leaves the image
                        // area in its layout state.
                        if (photosData != null && photosData.size > 0) {
                            var photoProducer = photosData[0].photoProducer    // photo credit
                            // The photo URL gets the tracking and session query built by
                            // getUrlParams appended.
                            var imgUrl = getCathayUrl(photosData[0].photoUrl)
                            var photoDesc = photosData[0].photoDesc            // photo caption

                            if (imgUrl.isNotEmpty()) {
                                findViewById<LinearLayout>(R.id.newsImgZone).visibility = View.VISIBLE
                                // This concatenation names the download and is the key under which
                                // the bitmap is looked up in GlobalVariable, so the callback can
                                // check the result is for this article.
                                val imgFilename = mDate + mSeqNo + mCode
                                DownloadImageTask(null, imgUrl, imgFilename).apply {
                                    setDataDownloadFileListener(object : DownloadImageTask.DownloadCallBack {

                                        override fun success(filename: String) {
                                            if (filename == imgFilename) {
                                                val bitmap: Bitmap? = GlobalVariable.getMap(filename) as? Bitmap
                                                if (bitmap != null) {
                                                    // scale the image to the width of the view
                                                    val viewWidth = findViewById<ImageView>(R.id.iv_img).width
                                                    // Scale fits the bitmap to the view width while
                                                    // keeping its aspect ratio, e.g. view 1080 and
                                                    // bitmap 540x300 give scale 2.0 and 1080x600.
                                                    val scale = viewWidth.toFloat() / bitmap.width.toFloat()
                                                    val w = Math.round(bitmap.width * scale)
                                                    val h = Math.round(bitmap.height * scale)
                                                    // If the view has not been laid out yet its width is
                                                    // 0, both sizes round to 0 and the image is not set.
                                                    if (w > 0 && h > 0) {
                                                        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true)
                                                        findViewById<ImageView>(R.id.iv_img).setImageBitmap(scaledBitmap)
                                                    }
                                                    // The cached bitmap is removed from GlobalVariable
                                                    // once handled, even when it was not shown.
                                                    GlobalVariable.removeMap(filename)
                                                }
                                            }
                                        }

                                        override fun fail(data: String) {}
                                    })
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                                // Caption joins description and credit with a space: "A" and "B"
                                // give "A B", a null description gives "B", and a null credit
                                // gives "A " with a trailing space.
                                if (photoDesc != null && photoDesc.isNotEmpty() || photoProducer != null && photoProducer.isNotEmpty()) {
                                    photoDesc = if (photoDesc == null) "" else photoDesc + " "
                                    photoProducer = photoProducer ?: ""
                                    tv_photoDesc.visibility = TextView.VISIBLE
                                    tv_photoDesc.text = photoDesc + photoProducer
                                }
                            }
                        }
                        tv_news_content.text = res.content
                        initShareUI()
                    }
                }
            }
        }, MwAppUtil.getUDID(this@NewsContentActivity), "").request()
    }

    /**
     * Builds the share link, starts the shortener request and wires the share panel buttons; each
     * button hides the panel and restores the white background.
     */
    private fun initShareUI() {

        var sharedURL = ""
        // MwAppUtil.isTest picks which host the share link points to.
        if (!MwAppUtil.isTest())
            sharedURL = "https://www.securities.example/CTNewsRedirect.aspx?"
        else
            sharedURL = "http://mapptest.securities.example/mobile/CTNewsRedirect.aspx?" // for test

        // The title may hold HTML, so it is reduced to plain text for sharing.
        val shareTitle = Html.fromHtml(mTitle).toString()
        var shareContent = sharedURL + "n=%s&s=%s&c=4&d=8&u=%s&t=2"
        // n is the article date, s its sequence number and u the device UDID; the c, d and t
        // values are fixed.
        shareContent = String.format(shareContent, mDate, mSeqNo, MwAppUtil.getUDID(this))
        val postData = String.format("{\"longUrl\": \"%s\"}\n", shareContent)
        // The URL is the first parameter and the JSON body the second, matching the order
        // QueryShortURL reads them in.
        QueryShortURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY", postData)

        // The panel starts hidden and is shown only through the share icon.
        findViewById<View>(R.id.layout_shareicon).visibility = View.GONE

        findViewById<Button>(R.id.btn_share_cancel).setOnClickListener {
            findViewById<View>(R.id.layout_shareicon).visibility = View.GONE
            findViewById<ScrollView>(R.id.scrollNewsContent).setBackgroundColor(Color.WHITE)
        }

        findViewById<Button>(R.id.btn_line).setOnClickListener {
            PT.shareToLINE(getShareContent(shareTitle, shareContent))
            findViewById<View>(R.id.layout_shareicon).visibility = View.GONE
            findViewById<ScrollView>(R.id.scrollNewsContent).setBackgroundColor(Color.WHITE)
        }

        findViewById<Button>(R.id.btn_wechat).setOnClickListener {
            val sb = StringBuilder()
            if (TextUtils.isEmpty(newsShortURL)) {
                sb.append(shareTitle + "\n" + shareContent)
            } else {
                sb.append(shareTitle + "\n" + newsShortURL)
            }
            PT.shareToWeChat(sb.toString())
            findViewById<View>(R.id.layout_shareicon).visibility = View.GONE
            findViewById<ScrollView>(R.id.scrollNewsContent).setBackgroundColor(Color.WHITE)
        }

        findViewById<Button>(R.id.btn_email).setOnClickListener {
            val subject = shareTitle
            val newsURL = if (TextUtils.isEmpty(newsShortURL)) shareContent else newsShortURL
            val content = shareTitle + "\n" +
                    "\n[新聞連結]\n" + newsURL

            // The email sender comes from the "ACCOUNT" entry of GlobalVariable, cast to String.
            PT.shareToEmail(GlobalVariable.getMap("ACCOUNT") as String, subject, content)
            findViewById<View>(R.id.layout_shareicon).visibility = View.GONE
            findViewById<ScrollView>(R.id.scrollNewsContent).setBackgroundColor(Color.WHITE)
        }

        // Opening the panel greys the article background; every panel button sets it back to
        // white.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            findViewById<View>(R.id.layout_shareicon).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.scrollNewsContent).setBackgroundColor(Color.GRAY)
        }
    }

    /**
     * Title on the first line, then the short URL if one has arrived, else the long link.
     */
    private fun getShareContent(shareTitle: String, shareContent: String): String {
        val sb = StringBuilder().apply {
            append(shareTitle + "\n")
            if (TextUtils.isEmpty(newsShortURL)) {
                append(shareContent)
            } else {
                append(newsShortURL)
            }
        }
        return sb.toString()
    }

    /**
     * Inserts slashes after the first four and six characters, e.g. "12345678" becomes
     * "1234/56/78"; a six-character input ends with a slash and anything shorter is returned
     * unchanged.
     */
    private fun formatDateYYYYMMDD(date: String): String {
        if (date.length >= 6) {
            return StringBuilder().append(date.substring(0, 4)).append("/")
                    .append(date.substring(4, 6)).append("/").append(date.substring(6)).toString()
        } else {
            return date
        }
    }

    /**
     * Chooses the separator by whether a query string already exists: "?" when there is none, "&"
     * when there is.
     */
    private fun getCathayUrl(url: String): String {
        return if (url.contains("?")) url+"&"+getUrlParams() else url+"?"+getUrlParams()
    }

    /**
     * Builds the query string that getCathayUrl appends to photo URLs, including a session hash of
     * the UDID mixed with the current timestamp.
     */
    private fun getUrlParams(): String {
        val idno = MwAppUtil.getUDID(this)
        // The pattern yields 17 characters: 8 for the date part and 9 for time plus milliseconds,
        // matching the substring ranges below.
        val datestr = SimpleDateFormat("yyyyMMddhhmmssSSS").format(Date())
        val sessionID = try {
            // The hash input interleaves UDID pieces with timestamp pieces: UDID chars 0 to 2,
            // date, UDID chars 2 to 4, time, the channel, the salt, then the rest of the UDID.
            val param = String.format("%s%s%s%s%s%s%s", idno.substring(0, 2), datestr.substring(0, 8),
                    idno.substring(2, 4), datestr.substring(8, 17), "BZ", "YOUR_SALT", idno.substring(4))
            MD5.MD5Hash(param)
        } catch (ex: Exception) {
            Crashlytics.logException(ex)
            Crashlytics.log(Log.ERROR, this.javaClass.simpleName, "getUrlParams=> idno=" + idno + ", datestr=" + datestr)
            ""
        }

        val udid = MwAppUtil.getUDID(this)
        var param = "source=11&ID=%s&Channel=%s&timeStamp=%s&AccountID=%s&Session=%s&Version=%s&IsLogin=%s"
        // The version value puts an encoded space between the version name and code.
        param = String.format(param, idno, "BZ", datestr, udid, sessionID, "${BuildConfig.VERSION_NAME}%20${BuildConfig.VERSION_CODE}", "N")
        return param
    }

    /**
     * Runs the shortener POST off the main thread and writes the returned id into newsShortURL;
     * nothing is done on completion, so the share buttons simply read the field when tapped.
     */
    private inner class QueryShortURL : AsyncTask<String, Void, String>() {

        override fun onPreExecute() {}

        override fun doInBackground(vararg params: String): String {
            try {
                val json = postJson(params[0], params[1])
                val obj = JSONObject(json)
                val map = jsonToMap(obj)
                // A null reply, bad JSON or a missing or non-string "id" throws and is caught
                // below, leaving newsShortURL as it was.
                newsShortURL = map["id"] as String
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        override fun onProgressUpdate(vararg values: Void) {}

        override fun onPostExecute(result: String) {}
    }

    /**
     * Returns an empty map for JSONObject.NULL, otherwise a full recursive conversion via toMap.
     */
    @Throws(JSONException::class)
    fun jsonToMap(json: JSONObject): Map<String, Any> {
        var retMap: Map<String, Any> = HashMap()

        if (json != JSONObject.NULL) {
            retMap = toMap(json)
        }
        return retMap
    }

    @Throws(JSONException::class)
    private fun toMap(`object`: JSONObject): Map<String, Any> {
        val map = HashMap<String, Any>()

        val keysItr = `object`.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value: Any = `object`.get(key)

            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            map[key] = value
        }
        return map
    }

    @Throws(JSONException::class)
    private fun toList(array: JSONArray): List<Any> {
        val list = ArrayList<Any>()
        val arrLen = array.length()
        for (i in 0 until arrLen) {
            var value: Any = array.get(i)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            list.add(value)
        }
        return list
    }

    /**
     * Sends the JSON body as UTF-8 and returns the response with line breaks removed; an
     * IOException from connecting, writing or reading, including an error status when the response
     * stream is read, yields null.
     */
    fun postJson(uri: String, json: String): String? {
        var result: String? = null
        try {
            val url = URL(uri)
            val conn = url.openConnection() as HttpURLConnection
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("Accept", "application/json")
            conn.requestMethod = "POST"
            conn.connect()

            val outputStream = conn.outputStream
            val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))

            writer.write(json)
            // The writer is closed before the response is read, which completes the request body.
            writer.close()
            outputStream.close()

            val reader = BufferedReader(InputStreamReader(conn.inputStream, "UTF-8"))
            val response = StringBuilder()
            var line = reader.readLine()
            while (line != null) {
                response.append(line)
                line = reader.readLine()
            }
            reader.close()
            result = response.toString()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }
}
