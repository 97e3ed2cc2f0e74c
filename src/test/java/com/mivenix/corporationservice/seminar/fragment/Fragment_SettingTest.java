/*
 * Opens the settings screen the way my page opens it, then reads the three notification checkboxes
 * and toggles the news one. It reopens the screen to confirm the choice was kept, opens the
 * password screen and comes back, then confirms logout. open() builds the screen again on each
 * call, so the second call reads checkboxes made from the saved state rather than the clicked
 * view.
 */
package com.mivenix.corporationservice.seminar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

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
public class Fragment_SettingTest {

    /** The settings as my page opens them, once A023 has answered */
    LinearLayout open(MainActivity activity) throws Exception {
        // The "MyPage" argument set to "1" is what marks the screen as opened from my page.
        Bundle args = new Bundle();
        args.putString("MyPage", "1");
        PT.fragmentReplace(activity, "Fragment_Setting", args, true);
        AppSession.pass(10);
        LinearLayout notify = activity.findViewById(R.id.layout_notify);
        // The layout gets its checkboxes only after the reply arrives, so a child count of three
        // marks the screen as ready.
        Await.until(() -> notify.getChildCount() == 3);
        return notify;
    }

    @Test
    public void choicesAreKeptPasswordOpensAndLogoutClearsAccount() throws Exception {
        MainActivity activity = AppSession.loggedIn();
        LinearLayout notify = open(activity);
        // The news choice is the third checkbox, at index 2.
        CheckBox news = (CheckBox) notify.getChildAt(2);
        assertEquals("即時新聞", news.getText().toString());
        // The starting state is known: the first choice is on and news is off.
        assertTrue(((CheckBox) notify.getChildAt(0)).isChecked());
        assertFalse(news.isChecked());
        news.performClick();
        // Waiting for the confirmation toast ensures the change has been saved before the screen
        // is opened again.
        Await.until(() -> ShadowToast.showedToast("推播設定已更新"));
        // This checkbox belongs to a newly built screen, so its checked state can only come from
        // the saved setting.
        assertTrue(((CheckBox) open(activity).getChildAt(2)).isChecked());

        activity.findViewById(R.id.tv_pwd_modify).performClick();
        AppSession.pass(10);
        // The host frame now holds the password fragment, and the check compares its exact class.
        assertEquals(Fragment_PwdModify.class, activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        // Going back brings the settings screen back into the frame, so tv_logout can be found
        // again.
        activity.onBackPressed();
        AppSession.pass(10);

        activity.findViewById(R.id.tv_logout).performClick();
        // Logout first asks for confirmation, and the dialog is found by its message and accepted.
        AppSession.shownDialog("確定要登出嗎").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.pass(10);
        // The frame's tag names the fragment now shown, so a value of "Fragment_Login" means
        // logout sent the user to the login screen.
        assertEquals("Fragment_Login", activity.findViewById(R.id.frameLayout).getTag());
        // Logout also removes the stored ACCOUNT entry.
        assertNull(GlobalVariable.getMap("ACCOUNT"));
    }
}
