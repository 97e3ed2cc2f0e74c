/*
 * Robolectric tests of two dialogs. The test-setting dialog fragment shows default server
 * settings, keeps them across an activity recreate, writes the chosen values to the "TestSettings"
 * preferences and kills the process on OK, and shows the saved values when opened again. The
 * birthday dialog's date button opens a DatePickerDialog, and the picked date comes back as
 * year/month/day.
 */
package com.mivenix.middleware.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class DialogsTest {

    /**
     * The fragment is shown through the support fragment manager. Idling the main looper runs the
     * pending transaction so the dialog exists before it is fetched. Both LegalFunction arguments
     * are null.
     */
    private AlertDialog showTestSetting(FragmentActivity activity) {
        TestSettingDialogFragment.newInstance(new LegalFunction(null, null)).show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void testSettingShowsDefaultsThenSavedValuesAndSavesOnOk() {
        // The controller is kept so the activity can be recreated like a rotation.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        showTestSetting(controller.get());
        // rebuilt after a rotation, it shows the same defaults
        controller.recreate();
        // Idling lets the restored fragment rebuild and show its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreate gives a new activity instance, so it is fetched again from the controller.
        FragmentActivity activity = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) dialog.findViewById(R.id.cbxDebug)).isChecked());
        assertEquals("staging-server.example", ((EditText) dialog.findViewById(R.id.edtQueryIP)).getText().toString());
        assertEquals("6690", ((EditText) dialog.findViewById(R.id.edtQueryPort)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.cbxEnableTestingServer)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtQueryPort)).setText("6700");
        // Pressing OK saves the settings; the idle that follows runs anything posted by the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences("TestSettings", 0);
        // The default here is false, so true proves a value was written.
        assertTrue(prefs.getBoolean("enable_testing_server", false));
        // The default here is true, so false proves the debug flag was actually saved as false
        // rather than missing.
        assertFalse(prefs.getBoolean("debug", true));
        // OK ends by killing the app's own process, which Robolectric records instead of
        // performing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Reopened on the same activity, the dialog reads the values saved above.
        dialog = showTestSetting(activity);
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbxEnableTestingServer)).isChecked());
        assertEquals("6700", ((EditText) dialog.findViewById(R.id.edtQueryPort)).getText().toString());
    }

    @Test
    public void birthdayIsPickedDateAsYearMonthDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BirthdayDialogBuilder builder = new BirthdayDialogBuilder(activity);
        builder.show().findViewById(R.id.btnDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January and the result reads "1980/01/05".
        picker.getDatePicker().updateDate(1980, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1980/01/05", builder.getBirthday());
    }
}
