/*
 * Full-screen tour over the four images in images, one per ViewPager page. Tapping an image moves
 * one page forward. Tapping the last one calls PF.userDataSave("FIRST_GUIDE", "1"), starts
 * MainActivity and finishes. The back button steps one page back, or finishes on the first page. A
 * dot row tagged 9003 in the content view is added when page 0 is first instantiated and is
 * refilled on every page change.
 */
package com.mivenix.corporationservice.seminar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.corporationservice.seminar.util.AppUtil;
import com.mivenix.corporationservice.seminar.util.PF;

public class GuideActivity extends Activity {

    /**
     * Page count, dot count and the last-page check all use this array's length, so adding a
     * drawable adds a page and a dot.
     */
    private static Integer[] images = {
            R.drawable.tour_01,
            R.drawable.tour_02,
            R.drawable.tour_03,
            R.drawable.tour_04,
            };

    private Context mContext;
    private ViewPager vp_guide;
    private MyPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.preventScreenShot(this);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        mContext = this;

        findViewById(R.id.img_fragment1_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On index 0 the guide finishes; otherwise it goes back one page, e.g. from 2 to
                // 1.
                if (vp_guide != null) {
                    int index = vp_guide.getCurrentItem();
                    if (index == 0) {
                        finish();
                    } else if (index > 0) {
                        index--;
                        vp_guide.setCurrentItem(index);
                    }
                }
            }
        });

        // 建立ViewPager
        vp_guide = (ViewPager) findViewById(R.id.viewpager);

        // 建立ViewPager的Adapter
        mAdapter = new MyPagerAdapter();
        // 設定ViewPager的Adapter
        vp_guide.setAdapter(mAdapter);

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Rebuilds every dot for the new position, e.g. position 2 gives white, white, blue,
            // white; it relies on the tag-9003 row that instantiateItem added for page 0.
            @Override
            public void onPageSelected(final int position) {
                ViewGroup parent = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                LinearLayout layout = (LinearLayout)parent.findViewWithTag(9003);
                layout.removeAllViews();
                for (int ii=0; ii<images.length; ii++) {
                    ImageView actPoint = new ImageView(mContext);
                    if (ii == position) {
                        actPoint.setBackgroundResource(R.drawable.dot_blue);
                    } else {
                        actPoint.setBackgroundResource(R.drawable.dot_white);
                    }
                    layout.addView(actPoint);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        /**
         * Each page object is the ImageView itself, as instantiateItem returns the view it adds.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(mContext);
            image.setImageResource(images[position]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setTag(position);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the parameter and is read from the tag set on the view;
                    // with four images the last page is index 3.
                    int position = (int) v.getTag();
                    if (position == images.length-1) {
                        // 點擊最後一頁 進入主畫面
                        PF.userDataSave("FIRST_GUIDE", "1");

                        Intent intent = new Intent();
                        intent.setClass(GuideActivity.this, MainActivity.class);
                        startActivity(intent);

                        finish();
                    } else {
                        vp_guide.setCurrentItem(position + 1);
                    }
                }
            });
            container.addView(image, 0);

            // The row is built only when page 0 is instantiated and no tag-9003 view exists, so
            // recreating page 0 after swiping back adds no second row.
            if (position == 0) {
                ViewGroup parent = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                if (parent.findViewWithTag(9003) == null) {
                    for (int ii = 0; ii < getCount(); ii++) {
                        ImageView actPoint = new ImageView(mContext);
                        if (ii == position) {
                            actPoint.setBackgroundResource(R.drawable.dot_blue);
                        } else {
                            actPoint.setBackgroundResource(R.drawable.dot_white);
                        }
                        layout.addView(actPoint);
                    }

                    // The row's left edge is PF.getFit(45) left of screen center and its top is at
                    // 19/20 of the height; on a 1920-pixel-high screen, Y = 1920*19/20 = 1824.
                    int[] screenSize = UI_screenDimension(mContext);
                    layout.setX(screenSize[0] / 2 - PF.getFit(45));
                    layout.setY(screenSize[1] * 19 / 20);
                    layout.setTag(9003);
                    parent.addView(layout);
                }

            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned for this page.
            container.removeView((ImageView) object);
        }

        /**
         * State is not kept: restoreState ignores its input and saveState returns null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }
    }
    /**
     * Returns {width, height} in pixels from Display.getSize; context must be an Activity or the
     * cast throws ClassCastException.
     */
    public static int[] UI_screenDimension(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return new int[]{size.x, size.y};
    }
}
