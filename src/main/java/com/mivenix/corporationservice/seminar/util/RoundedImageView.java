/*
 * Shows every bitmap passed to setImageBitmap in the shape AppUtil.getRoundedShape returns, and
 * passes a null bitmap on unchanged so the view is cleared.
 */
package com.mivenix.corporationservice.seminar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 以圓形顯示圖片的 ImageView (人員照片)
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm == null ? null : AppUtil.getRoundedShape(bm));
    }
}
