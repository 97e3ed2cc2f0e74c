/*
 * Drives the login screen of a started MainActivity through an empty account, an empty password, a
 * wrong password and then the correct one, checking the toast after each refusal. Only the correct
 * password fills GlobalVariable with ACCOUNT, ID, SESSION and the RESI001 reply, saves the account
 * through PF and starts GuideActivity.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.GuideActivity;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.aps.Data;

@RunWith(RobolectricTestRunner.class)
public class Fragment_LoginTest {

    @Test
    public void loginChecksFieldsAndPasswordThenStoresSession() throws Exception {
        MainActivity activity = AppSession.start();
        AppSession.login(activity, "", "123456");
        AppSession.pass(10);
        assertEquals("請輸入帳號", ShadowToast.getTextOfLatestToast());
        AppSession.login(activity, "A123456789", "");
        AppSession.pass(10);
        assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());
        AppSession.login(activity, "A123456789", "000000");
        // The wrong password is judged by the server data, so its toast is awaited rather than
        // read after a fixed pass, and ACCOUNT must still be unset once it appears.
        Await.until(() -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GlobalVariable.getMap("ACCOUNT"));

        AppSession.login(activity, "A123456789", "123456");
        Await.until(() -> GlobalVariable.getMap("ACCOUNT") != null);
        assertEquals("A123456789", GlobalVariable.getMap("ID"));
        // The stored SESSION must equal the one Data holds for this account, which ties the app's
        // session to the server side.
        assertEquals(Data.get().sessions.get("A123456789"), GlobalVariable.getMap("SESSION"));
        assertEquals("王大明", ((RESI001) GlobalVariable.getMap("RESI001")).getCustName());
        assertEquals("A123456789", PF.userDataRead("ACCOUNT"));
        // the first login opens the guide in place of the main screen
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
