package com.mivenix.corporationservice.seminar;

import static org.junit.Assert.assertEquals;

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
}
