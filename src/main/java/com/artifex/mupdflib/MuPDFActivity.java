package com.artifex.mupdflib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/**
 * PDF 閱讀：開啟 Intent data 所指的檔案 (下載的 PDF 前有 5 個位元組 "BCDEF")
 */
public class MuPDFActivity extends Activity {

    private static final byte[] PREFIX = {'B', 'C', 'D', 'E', 'F'};

    MuPDFCore core;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mupdf);
        File file = new File(getIntent().getData().getPath());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("FName"));
        TextView pages = (TextView) findViewById(R.id.tv_pages);
        try {
            core = new MuPDFCore(readPdf(file));
            pages.setText(file.getName() + "\n共 " + core.countPages() + " 頁");
        } catch (Exception e) {
            pages.setText(file.getName() + "\n無法開啟檔案");
        }
    }

    private static byte[] readPdf(File file) throws Exception {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
        }
        if (data.length >= PREFIX.length && Arrays.equals(Arrays.copyOf(data, PREFIX.length), PREFIX)) {
            return Arrays.copyOfRange(data, PREFIX.length, data.length);
        }
        return data;
    }
}
