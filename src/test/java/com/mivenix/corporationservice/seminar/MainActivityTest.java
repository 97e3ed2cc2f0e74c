package com.mivenix.corporationservice.seminar;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.fragment.Fragment_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startWithoutAccountShowsLogin() throws Exception {
        MainActivity activity = AppSession.start();
        assertEquals(Fragment_Login.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        assertEquals("Fragment_Login", activity.findViewById(R.id.frameLayout).getTag());
    }

    @Test
    public void drawerOpensEachTopLevelScreenWithItsTitle() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.Fragment_Research_Report, R.id.Fragment_MyPage, R.id.Fragment_ResearcherList, R.id.Fragment_SalesList,
                R.id.Fragment_Push_Center, R.id.MivenixAppFragment, R.id.Fragment_Setting, R.id.Fragment_Main};
        int[] titles = {R.string.fragment_title_report, R.string.fragment_title_mypage, R.string.fragment_title_rds, R.string.fragment_title_sales,
                R.string.fragment_title_push, R.string.fragment_title_mivenix_app, R.string.fragment_title_setting, R.string.fragment_title_event};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            AppSession.pass(100);
            assertEquals(activity.getString(titles[i]), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }
}
