/*
 * Robolectric test of the first-run guide. It checks that there are four page-indicator dots, that
 * tapping a page advances the pager and the back image returns it, and then taps through all four
 * pages. After the last tap the guide flag must be saved as "1" and MainActivity started.
 */
package com.mivenix.corporationservice.seminar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.mivenix.corporationservice.seminar.util.PF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void tapsThroughFourPagesThenSavesAndReturnsToMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        ViewGroup dots = guide.findViewById(android.R.id.content).findViewWithTag(9003);
        assertEquals(4, dots.getChildCount());

        // Pages are found by their tags 0 to 3; tapping page 0 moves the pager to item 1.
        pager.findViewWithTag(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        guide.findViewById(R.id.img_fragment1_back).performClick();
        assertEquals(0, pager.getCurrentItem());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            pager.findViewWithTag(page).performClick();
            // 500 ms of main-looper time lets the page change settle before the next pass reads
            // getCurrentItem.
            AppSession.pass(500);
        }
        assertEquals("1", PF.userDataRead("FIRST_GUIDE"));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
