/*
 * Exercises the change-password screen. Each local check gives its own toast in a fixed order, the
 * server rejects a wrong old password, and a successful change returns to the main screen so that
 * only the new password logs in. open replaces the frame with Fragment_PwdModify after login, and
 * send fills the three fields and clicks OK.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivenix.corporationservice.seminar.AppSession;
import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.MainActivity;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Fragment_PwdModifyTest {

    MainActivity open() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        PT.fragmentReplace(activity, "Fragment_PwdModify", false);
        AppSession.pass(10);
        return activity;
    }

    void send(MainActivity activity, String old, String pwd, String pwd2) {
        ((EditText) activity.findViewById(R.id.edtOld)).setText(old);
        ((EditText) activity.findViewById(R.id.edtNew)).setText(pwd);
        ((EditText) activity.findViewById(R.id.edtNew2)).setText(pwd2);
        activity.findViewById(R.id.btnOK).performClick();
        AppSession.pass(10);
    }

    @Test
    public void newPasswordIsNeededAtTheNextLogin() throws Exception {
        MainActivity activity = open();
        send(activity, "123456", "abc1234", "abc1234");
        // (Fragment_Main's own replies may toast after it)
        Await.until(() -> ShadowToast.showedToast("修改密碼成功"));
        AppSession.pass(10);
        assertEquals(Fragment_Main.class, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());

        PT.fragmentReplace(activity, "Fragment_Login", false);
        AppSession.pass(10);
        AppSession.login(activity, "A123456789", "123456");
        Await.until(() -> ShadowToast.showedToast("密碼錯誤"));
        // The session is captured before the second login, so the wait can tell when a new one has
        // been stored.
        Object session = GlobalVariable.getMap("SESSION");
        AppSession.login(activity, "A123456789", "abc1234");
        Await.until(() -> !session.equals(GlobalVariable.getMap("SESSION")));
    }

    @Test
    public void checksRunInOrderThenTheServerChecksTheOldPassword() throws Exception {
        MainActivity activity = open();
        // Each case fills one more field or fixes one more fault than the case before it, so only
        // the check under test can fire; abc12 has 5 characters, below the 6 to 10 range.
        String[][] cases = {
                {"", "", "", "舊密碼未輸入"},
                {"123456", "", "", "新密碼未輸入"},
                {"123456", "abc1234", "", "密碼確認未輸入"},
                {"123456", "abc12", "abc12", "密碼長度6~10碼"},
                {"123456", "abc1234", "abc1235", "新密碼兩次輸入不一致"},
                {"123456", "123456", "123456", "新密碼不可與舊密碼一致"}};
        for (String[] c : cases) {
            // Resetting the toasts keeps a message from an earlier case from satisfying this one.
            ShadowToast.reset();
            send(activity, c[0], c[1], c[2]);
            assertTrue(c[3], ShadowToast.showedToast(c[3]));
        }
        send(activity, "000000", "abc1234", "abc1234");
        Await.until(() -> ShadowToast.showedToast("舊密碼錯誤"));

        // a failure without a message keeps the screen
        ((Fragment_PwdModify) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).onResponse(null, null, new Exception());
        AppSession.pass(10);
        assertEquals(Fragment_PwdModify.class, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
    }
}
