/*
 * Opens a PDF for viewing and lets the user add the report to favorites. onCreate takes the file
 * from the launching Intent's data path and reads it through readPdf, which drops a leading
 * five-byte marker. It then builds a MuPDFCore from the bytes, and any exception there replaces
 * the page count with an error line. The favorite button copies the report and session extras into
 * a REQI007 and sends it through LegalFunction with this activity as callback, so onResponse only
 * turns the outcome into a toast.
 */
package com.artifex.mupdflib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdflib.function.LegalFunction;
import com.artifex.mupdflib.model.I007.REQI007;
import com.mivenix.middleware.callback.ClientCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/**
 * PDF 閱讀：開啟 Intent data 所指的檔案 (下載的 PDF 前有 5 個位元組 "BCDEF")，
 * 收藏鈕以 Intent 帶來的報告資料送 I007 (Type A) 加入收藏
 */
public class MuPDFActivity extends Activity implements ClientCallback {

    private static final byte[] PREFIX = {'B', 'C', 'D', 'E', 'F'};

    /**
     * Stays null when reading or opening the file throws.
     */
    MuPDFCore core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mupdf);
        // Only the path of the data URI is used, so it must name a readable local file; a missing
        // data URI throws before anything is shown.
        File file = new File(getIntent().getData().getPath());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("FName"));
        TextView pages = (TextView) findViewById(R.id.tv_pages);
        try {
            core = new MuPDFCore(readPdf(file));
            pages.setText(file.getName() + "\n共 " + core.countPages() + " 頁");
        } catch (Exception e) {
            pages.setText(file.getName() + "\n無法開啟檔案");
        }
        findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                REQI007 req = new REQI007();
                req.setAccount(intent.getStringExtra("ACCOUNT"));
                req.setGroupName(intent.getStringExtra("GroupName"));
                req.setFID(intent.getStringExtra("FID"));
                req.setFName(intent.getStringExtra("FName"));
                req.setFDate(intent.getStringExtra("FDate"));
                req.setType("A");
                // Passing this activity as the callback routes the result to onResponse.
                new LegalFunction(req, MuPDFActivity.this, intent.getStringExtra("ID"), intent.getStringExtra("SESSION")).request();
            }
        });
    }

    @Override
    public void onResponse(Object request, Object response, Exception error) {
        Toast.makeText(this, error == null ? "報告收藏成功" : "報告收藏處理異常:" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private static byte[] readPdf(File file) throws Exception {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                // A single read may return fewer bytes than asked, so the loop keeps reading at
                // the current offset until the buffer sized from file.length() is full.
                read += in.read(data, read, data.length - read);
            }
        }
        // Compares only the first five bytes. A 1000-byte file starting with the marker yields its
        // last 995 bytes; a file shorter than five bytes or with other leading bytes comes back
        // unchanged.
        if (data.length >= PREFIX.length && Arrays.equals(Arrays.copyOf(data, PREFIX.length), PREFIX)) {
            return Arrays.copyOfRange(data, PREFIX.length, data.length);
        }
        return data;
    }
}
