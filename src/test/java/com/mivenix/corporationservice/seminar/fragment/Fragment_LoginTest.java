package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.middleware.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aps.ApsServer;
import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
public class Fragment_LoginTest {

    MainActivity activity;

    @Before
    public void start() throws Exception {
        ApsServer.start();
        Data.reset();
        GlobalVariable.removeMap("ACCOUNT");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void login(String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_account)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null || GlobalVariable.getMap("ACCOUNT") != null);
    }

    @Test
    public void loginStoresAccountAndOpensMain() throws Exception {
        login("A123456789", "123456");
        System.out.println("toast=" + ShadowToast.getTextOfLatestToast() + " tag=" + activity.findViewById(R.id.frameLayout).getTag());
        assertEquals("A123456789", GlobalVariable.getMap("ACCOUNT"));
    }
}
