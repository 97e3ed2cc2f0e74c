/*
 * Gives certificate handlers default ICertHandler methods that only log, plus a birthday prompt
 * that starts an apply, revoke or renew step. getBirthdayUI inflates the layout passed to the
 * constructor and wires its date button to a picker, which writes yyyyMMdd into the birthday
 * field. On OK it rewrites an eight-character entry as yyyy/MM/dd and passes it to the matching
 * method of the handler given to setCertification. If no handler was set by then, the resulting
 * NullPointerException is caught and printed, and nothing is dispatched. The abstract *Before
 * methods of ICertHandler are left to subclasses.
 */
package com.mivenix.middleware.model.aps.common.cert;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.mivenix.middleware.module.R;
import com.mivenix.middleware.utils.AppUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *
 * @file Base handler for Certification processing.
 **/
public abstract class CertBaseHandler implements ICertHandler {
    /**
     * Static, so log lines carry CertBaseHandler's own simple name even when they come from a
     * subclass.
     */
    private static final String TAG = "MiveNix-"
        + CertBaseHandler.class.getSimpleName();
    /**
     * Used to inflate the prompt layout, build both dialogs and resolve every string resource
     * shown.
     */
    protected Context mContext;
    /**
     * The OK handler dispatches to this field, not to this instance, so it can point at this
     * handler itself or at a different one.
     */
    protected ICertHandler mCertification;
    /**
     * Reassigned on every getBirthdayUI call. The date picker writes into it and the OK handler
     * reads from it.
     */
    protected EditText edtBirthday;

    View  mView;
    Button btnDate;
    /**
     * Layout resource inflated by getBirthdayUI. It must contain views with ids edtBirthday and
     * btnDate, or btnDate stays null and wiring its click listener throws.
     */
    int    view_id;
    /**
     *
     * @param context   Context for the UI.
     */
    public CertBaseHandler(Context context, int id) {
        mContext = context;
        view_id = id;
    }

    /**
     *
     * @param certification - callback for certification events.
     * @Function   set a callback for this Certification object.
     */
    public void setCertification(ICertHandler certification) {
        AppUtil.LOGD(TAG, "setCertification()");
        // Replaces any earlier handler. The OK listener reads this field only when clicked, so a
        // change made while the dialog is open still takes effect.
        mCertification = certification;
    }

    /**
     * This method and the other ICertHandler methods below only log through AppUtil.LOGD; any real
     * work has to come from subclass overrides.
     */
    @Override
    public void applyCert(String birthday) {
        AppUtil.LOGD(TAG, "applyCert(" + birthday + ")");
    }

    @Override
    public void regCert() {
        AppUtil.LOGD(TAG, "regCert()");
    }

    @Override
    public void revokeCert(String birthday) {
        AppUtil.LOGD(TAG, "revokeCert(" + birthday + ")");
    }

    @Override
    public void renewCert(String birthday) {
        AppUtil.LOGD(TAG, "renewCert(" + birthday + ")");
    }

    @Override
    public void onDone() {
        AppUtil.LOGD(TAG, "onDone()");
    }

    @Override
    public void onQueryDone() {
        AppUtil.LOGD(TAG, "onQueryDone()");
    }

    @Override
    public void onError(String result, String msg) {
        AppUtil.LOGD(TAG, "onError(" + result + ", " + msg + ")");
    }

    /**
     * Shows a modal prompt that cannot be cancelled, for the given operation. cancelListener runs
     * on the negative button, keyListener sees key presses, and either may be null.
     */
    protected void getBirthdayUI(final CertStatus type,
        final DialogInterface.OnClickListener cancelListener,
        final DialogInterface.OnKeyListener keyListener) {
        // Inflated fresh with no parent on each call, so mView, edtBirthday and btnDate always
        // refer to the newest prompt.
        mView      = LayoutInflater.from(mContext).inflate(view_id, null);
        edtBirthday = (EditText) mView.findViewById(R.id.edtBirthday);
        btnDate     = (Button) mView.findViewById(R.id.btnDate);

        DialogInterface.OnClickListener okListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        try {
                            String birthday = edtBirthday.getText().toString();

                            // Eight characters are taken as yyyyMMdd, so 19770720 becomes
                            // 1977/07/20. Any other length, including empty, is passed on
                            // unchanged.
                            if (birthday.length() == 8) {
                                birthday = birthday.substring(0, 4) + "/" + birthday.substring(4, 6) + "/" +
                                        birthday.substring(6, 8);
                            }
                            // DONE falls to the default branch, so no handler method is called for
                            // it.
                            switch (type) {
                                case APPLY:
                                    mCertification.applyCert(birthday);
                                    break;

                                case REVOKE:
                                    mCertification.revokeCert(birthday);
                                    break;

                                case RENEW:
                                    mCertification.renewCert(birthday);
                                    break;

                                default:
                                    break;
                            }
                        } catch (NullPointerException e) {
                            // Reached when no handler was set or the birthday field was not found.
                            // The error is printed, nothing is dispatched, and the dialog still
                            // closes.
                            System.out.println(">>> getText(): " + e);
                        }
                    }
                }
            };

        // The date button does not return a value; its picker fills the birthday field, which OK
        // later reads.
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchDatePickerDialog();
            }
        });

        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);

        dlg.setView(mView);
        // RENEW gets the renew title; APPLY, REVOKE and DONE all show the apply title.
        dlg.setTitle((type == CertStatus.RENEW) ? R.string.cert_renew : R.string.cert_apply);
        dlg.setMessage(mContext.getString(R.string.cert_apply_birthday));
        dlg.setPositiveButton(mContext.getString(R.string.dialog_button_ok), okListener);
        dlg.setNegativeButton(mContext.getString(R.string.dialog_button_cancel),
            cancelListener);
        dlg.setOnKeyListener(keyListener);
        // Back presses and outside touches do not dismiss the prompt, so it closes through its
        // buttons or whatever keyListener does.
        dlg.setCancelable(false);
        dlg.show();
    }

    protected void getBirthdayUI(final CertStatus type) {
        // With null listeners the cancel button only closes the dialog and key presses get no
        // extra handling.
        getBirthdayUI(type, null,  null);
    }

    /**
     * Launch date picker to choose date
     */
    private void launchDatePickerDialog() {
        // DatePickerDialog months are zero-based, so these defaults open the picker on 20 July
        // 1977.
        int mDefaultYear  = 1977;
        int mDefaultMonth = 6;
        int mDefaultDay   = 20;
        // No OnDateSetListener is passed; the custom positive button below reads the picker
        // directly instead.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                mContext,
                null,
                mDefaultYear,
                mDefaultMonth,
                mDefaultDay);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setCanceledOnTouchOutside(true);
        // Replaces the standard OK button so that the chosen date can be read and written into the
        // birthday field.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                mContext.getString(R.string.dialog_button_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog passed to this listener is the picker dialog itself, so the
                        // cast holds.
                        DatePickerDialog pickerDialog = (DatePickerDialog) dialog;
                        DatePicker datePicker = null;

                        try {
                            // Where the platform lacks getDatePicker, NoSuchMethodError leaves
                            // datePicker null and the reflection path below runs.
                            datePicker = pickerDialog.getDatePicker();
                        } catch(NoSuchMethodError e) {
                            // ignore exception.
                        }
                        // fall back to the private field when getDatePicker() is unavailable
                        if (datePicker == null) {
                            try {
                                // Any reflection failure is printed and leaves datePicker null
                                // rather than ending the click.
                                Field field = dialog.getClass().getDeclaredField("mDatePicker");
                                field.setAccessible(true);
                                datePicker = (DatePicker) field.get(dialog);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // When no picker could be obtained, the birthday field keeps its previous
                        // text.
                        if (datePicker != null) {
                            // Writes yyyyMMdd so that the OK handler's eight-character rule adds
                            // the slashes. Year 1977, month index 6 and day 20 give 19770720.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Calendar calendar = Calendar.getInstance();

                            // getMonth is zero-based like Calendar's months, so it passes through
                            // unchanged. The time of day stays current, which the format ignores.
                            calendar.set(datePicker.getYear(),
                                    datePicker.getMonth(),
                                    datePicker.getDayOfMonth());
                            edtBirthday.setText(sdf.format(calendar.getTime()));
                        }
                    }
                });

        // The cancel button adds no action beyond the dialog's own dismissal.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                mContext.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        datePickerDialog.show();
    }

}
