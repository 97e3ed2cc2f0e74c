/*
 * Shows a report PDF inside a WebView through the Google Docs viewer and lets the user either save
 * the report to a server-side collection or download the file and open it in another app.
 * onCreateView wires the toolbar button, reads the PDF address from the fragment arguments and the
 * report record from GlobalVariable, then loads the viewer page. The collect request is sent by
 * LegalFunction with this fragment as its callback, so the result comes back through onResponse,
 * which also closes the wait indicator opened when the request was sent.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.ResearchList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.REQI007;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.RESI007;
import com.mivenix.corporationservice.seminar.util.DownloadFile;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.middleware.callback.ClientCallback;

import java.io.File;

public class Fragment_WebviewPDF extends BaseFragment implements ClientCallback {
    Activity act;
    View fragmentView;
    /**
     * Report record taken from GlobalVariable in onCreateView; the collect request copies its ID,
     * name, date and group name from it.
     */
    ResearchList researchList;
    /**
     * Address of the PDF, shared by the viewer load and the download handler, which also derives
     * the saved file name from it.
     */
    String urlStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and null is returned, so none of the toolbar
        // or WebView setup runs.
        if (container == null) return null;
        act = this.getActivity();
        fragmentView = inflater.inflate(R.layout.fragment_webview, container, false);
        setTitleName(getString(R.string.fragment_title_report));
        trackAppView(getString(R.string.fragment_title_report));

        setBackIcon();
        // The toolbar image belongs to the host activity's layout, not to this fragment's view, so
        // it is looked up through act.
        act.findViewById(R.id.toolbar_img).setVisibility(View.VISIBLE);
        ((ImageView) act.findViewById(R.id.toolbar_img)).setImageResource(R.drawable.btn_03);
        act.findViewById(R.id.toolbar_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog with two choices: the positive button sends the
                // collect request and the negative button downloads the file.
                AlertDialog.Builder adb = new AlertDialog.Builder(act);
                adb.setTitle(R.string.dialog_title);
                adb.setPositiveButton("收藏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //收藏
                        REQI007 item = new REQI007();
                        // The request is filled from the report record, with Type fixed to "A" and
                        // the account read from the global map.
                        item.setFID(researchList.getFID());
                        item.setFName(researchList.getFName());
                        item.setFDate(researchList.getFDate());
                        item.setType("A");
                        item.setGroupName(researchList.getGroupName());
                        item.setAccount((String) GlobalVariable.getMap("ACCOUNT"));

                        // ID and SESSION from the global map are passed along with the request,
                        // and passing this fragment as the callback routes the reply to
                        // onResponse.
                        LegalFunction legalFunction = new LegalFunction(item, Fragment_WebviewPDF.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
                        legalFunction.request();
                        // The wait indicator opens right after the request starts and stays up
                        // until onResponse closes it.
                        PF.uiWaitStart(null, "連線異常", true, 20);
                        PF.uiCloseKeyboard();
                    }
                });
                adb.setNegativeButton("下載", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //下載
                        final DownloadFile downloadFile = new DownloadFile(GlobalVariable.getActivity());
                        downloadFile.url = urlStr;
                        downloadFile.cacheMinute = 60; //檔案有效時間
                        // The file name is everything after the last slash, so
                        // ".../docs/report.pdf" gives "report.pdf".
                        downloadFile.fileName = urlStr.substring(urlStr.lastIndexOf("/")+1); //檔案名稱
                        downloadFile.setDataDownloadFileListener(new DownloadFile.DataDownloadFileListener() {
                            @Override
                            public void success() {

                                // The file is opened only when write permission is held; without
                                // it the success callback does nothing.
                                if (PF.hasWritePermision()) {
                                    // The opened path is PF.Folder() joined with the same file
                                    // name set on the download above.
                                    File file = new File(PF.Folder() + "/" + downloadFile.fileName);
                                    Intent target = new Intent(android.content.Intent.ACTION_VIEW);
                                    target.setDataAndType(Uri.fromFile(file), "application/pdf");
                                    // NO_HISTORY keeps the viewer activity off the back stack once
                                    // the user leaves it.
                                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    // A chooser lets the user pick the PDF app; if no activity can
                                    // handle it, the exception is caught and nothing opens.
                                    Intent intent = Intent.createChooser(target, "Open File");
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                PF.uiMsg(msg);
                            }

                        });
                        // The download starts only after the listener is attached, so its success
                        // or failure has a handler to reach.
                        downloadFile.execute();
                    }
                });
                adb.show();
            }
        });
        // Default PDF address, replaced by the "url" argument whenever one is given.
        urlStr = "http://www.selab.isti.cnr.it/ws-mate/example.pdf";
        if (getArguments() != null && getArguments().getString("url") != null) {
            urlStr = getArguments().getString("url");
        }

        if (GlobalVariable.getMap("ResearchData") != null) {
            // The record is read once and the global entry cleared, so a later screen does not
            // pick up the same report again.
            researchList = (ResearchList) GlobalVariable.getMap("ResearchData");
            GlobalVariable.setMap("ResearchData", null);
            ((TextView) fragmentView.findViewById(R.id.tv_pdf_title)).setText(researchList.getFName());
        }

        final WebView webView = (WebView) fragmentView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);//開啟縮放控制元件
        // The PDF URL is encoded, so a URL holding its own query string or '&' stays one value of
        // the viewer's query.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(urlStr));

        // The client keeps one progress dialog across page loads and sends every clicked link back
        // into this same WebView.
        webView.setWebViewClient(new WebViewClient() {
            ProgressDialog prDialog;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new dialog is opened on every page start; one still open from an earlier start
                // (e.g. a redirect) is closed first, so the finish closes the only one.
                if (prDialog != null) prDialog.dismiss();
                // act is the activity captured when the view was created.
                prDialog = ProgressDialog.show(act, null, "處理中, 請稍候...");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                prDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Google Docs links without embedded=true get it appended so the page stays in the
                // embedded viewer, e.g. "...gview?url=x" becomes "...gview?url=x&embedded=true".
                if (url.contains("docs.google.com") && !url.contains("embedded=true")) {
                    url += "&embedded=true";
                }
                // Loading the URL here and returning true keeps navigation inside the WebView
                // instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });


        return fragmentView;
    }

    @Override
    public void onResponse(Object req, Object res, Exception e) {
        // The wait indicator opened when the collect request was sent is closed first, whatever
        // the outcome.
        PF.uiWaitEnd();
        if (e == null) {
            //正常回覆
            if (res instanceof RESI007 && ((RESI007) res).getResultCode().equals("0000")) {
                PF.uiMsg("報告收藏成功");
            }
        } else {
            //失敗回覆
            if (res instanceof RESI007) {
                PF.uiMsg("報告收藏處理異常:" + e.getMessage());
            } else {
                PF.uiMsg(e.getMessage());
            }
        }
    }


}
