package com.mivenix.middleware.model.aps.rAxxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.middleware.Await;
import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.model.aps.common.cert.CertBaseHandler;
import com.mivenix.middleware.model.aps.common.cert.CertStatus;
import com.mivenix.middleware.model.aps.rAxxx.A001.REQA001;
import com.mivenix.middleware.module.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.Charset;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import standin.aps.ApsServer;
import standin.aps.B202;
import standin.aps.Data;
import standin.ca.CertificateAuthority;

@RunWith(RobolectricTestRunner.class)
@Config(application = MiddlewareApplication.class)
public class ACertificationTest {

    private Activity activity;
    /** What the flow last told the handler */
    private String result;
    /** The certificate name that the handler's onDone saw */
    private String doneCN;

    /**
     * As an inner class, Handler writes the outcome straight into the test's fields.
     */
    private class Handler extends CertBaseHandler {
        ACertification cert;

        Handler() {
            // The handler uses the middleware module's birthday dialog layout, which the
            // answerBirthday() helper fills in.
            super(activity, R.layout.birthday_input_dialog);
        }

        @Override
        public void applyCertBefore() {
            // Each before-hook asks for the birthday with the status of the step about to run.
            getBirthdayUI(CertStatus.APPLY);
        }

        @Override
        public void revokeCertBefore() {
            getBirthdayUI(CertStatus.REVOKE);
        }

        @Override
        public void renewCertBefore() {
            getBirthdayUI(CertStatus.RENEW);
        }

        @Override
        public void onDone() {
            result = "onDone";
            // onDone reads the CN from the certification at that moment, so an import under a new
            // name shows up here.
            doneCN = cert.getCN();
        }

        @Override
        public void onQueryDone() {
            result = "onQueryDone";
        }

        @Override
        public void onError(String code, String msg) {
            // Errors are recorded as the code, a space and the message, for example "66522
            // 出生年月日與留存資料不符".
            result = code + " " + msg;
        }
    }

    @Before
    public void setUp() throws Exception {
        ApsServer.start();
        Data.reset();
        // A plain Activity run through resume is enough to host the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ACertification certification(String id) {
        // ACertification takes the handler in its constructor, so the handler's cert field is set
        // afterward, before any flow can call onDone.
        Handler handler = new Handler();
        // The function has no request and no callback of its own, only the id.
        handler.cert = new ACertification(activity, id, new LegalFunction(null, null, id, ""), handler);
        return handler.cert;
    }

    private void query(ACertification cert) {
        // Clearing result ensures the wait in answerBirthday() sees only this flow's outcome.
        result = null;
        REQA001 req = new REQA001();
        req.setAppCode("SEMINAR");
        cert.query(req);
    }

    /** Waits for the birthday dialog, types the digits (none: the date picker fills them) and presses OK */
    private String answerBirthday(String digits) throws Exception {
        // Waiting for a showing dialog that contains edtBirthday tells the birthday dialog apart
        // from any other dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtBirthday) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText birthday = dialog.findViewById(R.id.edtBirthday);
        if (digits == null) {
            // With no digits given, the date picker is opened and its default date accepted.
            // Idling the looper then lets the picker write that date into the field.
            dialog.findViewById(R.id.btnDate).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            birthday.setText(digits);
        }
        // The field is read before OK is pressed, while the dialog is still open.
        String typed = birthday.getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> result != null);
        return typed;
    }

    private List<String> labels(String account) {
        List<String> labels = new ArrayList<>();
        for (JsonElement log : B202.logs()) {
            // Only the log entries for this account count, and their labels are read from the
            // "Lable" field.
            if (log.getAsJsonObject().get("Account").getAsString().equals(account)) {
                labels.add(log.getAsJsonObject().get("Lable").getAsString());
            }
        }
        return labels;
    }

    @Test
    public void applyRegistersCertificateThatSigns() throws Exception {
        query(certification("A123456789"));
        // In this test the date picker fills the field with 19770720.
        assertEquals("19770720", answerBirthday(null));
        assertEquals("onDone", result);

        // A new ACertification for the same id sees the stored certificate, which shows that the
        // result is kept beyond the first instance.
        ACertification cert = certification("A123456789");
        assertTrue(cert.isExist());
        assertEquals("A123456789-IZ-01", cert.getCN());
        // initCertInfo has to run before the serial and the dates can be read.
        cert.initCertInfo();
        assertFalse(cert.getSerial().isEmpty());
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        assertEquals(day.format(new Date()), cert.getApproveDay().substring(0, 10));
        // The expiry date is one year ahead: 365 × 86,400,000 ms is 31,536,000,000. That is above
        // the largest int value, so the L suffix keeps the multiplication in long.
        assertEquals(day.format(new Date(System.currentTimeMillis() + 365 * 86400000L)), cert.getExpireDay().substring(0, 10));

        String text = "今日研究報告";
        // sign() is checked over the Big5 bytes of the text, while pureSign() returns Base64 that
        // verifies as SHA256withRSA over the default-charset bytes.
        assertTrue(CertificateAuthority.verifies(cert.sign(text), cert.getmX509(), text.getBytes(Charset.forName("Big5"))));
        Signature pure = Signature.getInstance("SHA256withRSA");
        pure.initVerify(CertificateAuthority.certificate(cert.getmX509()));
        pure.update(text.getBytes());
        assertTrue(pure.verify(Base64.getDecoder().decode(cert.pureSign(text))));

        query(cert);
        Await.until(() -> result != null);
        // Querying once a certificate is in place ends in onQueryDone instead of a new apply.
        assertEquals("onQueryDone", result);
        // The log entries arrive asynchronously, so the test waits until every step of the apply
        // and register sequence is present.
        Await.until(() -> labels("A123456789").containsAll(Arrays.asList(
                "applyCertBefore", "ApplyCert", "Apply_Succeed", "regCert", "Register_Succeed")));

        // a certificate imported under another name: onDone already sees that name
        assertTrue(cert.importCert(cert.getmX509(), "A123456789-IZ-02"));
        assertEquals("A123456789-IZ-02", doneCN);
    }

    @Test
    public void certificateDueForRenewalIsRenewed() throws Exception {
        ACertification cert = certification("B223456789");
        query(cert);
        answerBirthday("19850314");
        // The certificate stored by the first flow is kept so it can be compared after the second
        // one.
        String first = certification("B223456789").getmX509();

        query(cert);
        answerBirthday("19850314");
        assertEquals("onDone", result);
        // The second flow on this account stores a different certificate than the first.
        assertNotEquals(first, certification("B223456789").getmX509());
        // The labels confirm that the second flow went through renewal.
        Await.until(() -> labels("B223456789").containsAll(Arrays.asList("renewCertBefore", "Renew_Succeed")));
    }

    @Test
    public void certificateOfAnotherDeviceIsRevokedAndAppliedAgain() throws Exception {
        query(certification("C120456789"));
        answerBirthday("19630512");
        assertEquals("onDone", result);
        assertTrue(certification("C120456789").isExist());
        // This account's flow revokes the existing certificate and then applies and registers a
        // new one, all within one query.
        Await.until(() -> labels("C120456789").containsAll(Arrays.asList(
                "revokeCertBefore", "Revoke_Succeed", "Apply_Succeed", "Register_Succeed")));
    }

    @Test
    public void wrongBirthdayIsRefused() throws Exception {
        query(certification("A123456789"));
        answerBirthday("19800101");
        // The server's refusal reaches onError as the code followed by the message.
        assertEquals("66522 出生年月日與留存資料不符", result);
        // After the refusal no certificate is stored for the account.
        assertFalse(certification("A123456789").isExist());
    }
}
