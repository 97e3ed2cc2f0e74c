/*
 * Stand-in for MuPDF's native page renderer (libmupdf, a renderer that is not rebuilt here): it
 * reads the PDF's bytes and counts its pages; it draws no page.
 */
package com.artifex.mupdflib;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private final String mText;

    public MuPDFCore(byte[] buffer) throws Exception {
        mText = new String(buffer, StandardCharsets.ISO_8859_1);
        if (!mText.startsWith("%PDF")) {
            throw new Exception("Cannot open document");
        }
    }

    /**
     * Pages inside compressed object streams are missed; MuPDF reads the page tree.
     */
    public int countPages() {
        int pages = 0;
        Matcher matcher = PAGE.matcher(mText);
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }
}
