/*
 * Declares only the layout-inflation constructor and an empty nested Dot type, so it adds no
 * drawing or touch handling of its own to View.
 */
package com.mivenix.middleware.patternlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圖形鎖畫面；PatternLockViewListener 以 Dot 的 List 回報所畫的圖形
 */
public class PatternLockView extends View {

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 圖形鎖上的一個點
     */
    public static class Dot {
    }
}
