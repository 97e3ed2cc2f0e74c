/*
 * Builds a dialog that asks for a birthday, either typed into a text field or picked from a date
 * picker that a button opens. The picker's OK button writes the chosen date as eight digits into
 * the same field that getBirthday later reads and reformats.
 */
package com.mivenix.middleware.ui;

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

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BirthdayDialogBuilder extends AlertDialog.Builder {
	/**
	 * Kept for resource strings and as the parent context of the date picker opened later.
	 */
	Context mContext = null;

	/**
	 * Shared between the picker's OK callback, which writes it, and getBirthday, which reads it.
	 */
	EditText edtBirthday = null;

	public BirthdayDialogBuilder(Context context) {
		super(context);
		mContext = context;

		setTitle(R.string.cert_apply);
		setMessage(mContext.getString(R.string.cert_apply_birthday));

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.birthday_input_dialog, null);
		setView(layout);

		edtBirthday = (EditText) layout.findViewById(R.id.edtBirthday);
		Button btnDate = (Button) layout.findViewById(R.id.btnDate);
		btnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchDatePickerDialog();
			}
		});
	}

	public String getBirthday() {
		String birthday = edtBirthday.getText().toString();
		// Only an eight-character value is reformatted, e.g. 19800105 becomes 1980/01/05; any
		// other text is returned as typed.
		if (birthday.length() == 8)
			birthday = birthday.substring(0, 4) + "/" + birthday.substring(4, 6) + "/" + birthday.substring(6, 8);
		return birthday;
	}

	private void launchDatePickerDialog() {
		// The date-set listener is null, so the chosen date is read only in the OK button handler
		// below.
		DatePickerDialog date = new DatePickerDialog(mContext, null, 1977, 6, 20);

		date.setCancelable(true);
		date.setCanceledOnTouchOutside(true);

		date.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePickerDialog picker = (DatePickerDialog) dialog;
				DatePicker dp = null;

				// Fall back to the private field when getDatePicker() is not available
				try {
					dp = picker.getDatePicker();
				} catch (NoSuchMethodError e) {
				}
				// When the reflective lookup fails, the error is printed, dp stays null and the
				// text field is left unchanged.
				if (dp == null) {
					try {
						Field field = dialog.getClass().getDeclaredField("mDatePicker");
						field.setAccessible(true);
						dp = (DatePicker) field.get(dialog);
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				if (dp != null) {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					Calendar calendar = Calendar.getInstance();
					// DatePicker months and Calendar months both start at zero, so the month
					// passes through without adjustment.
					calendar.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
					edtBirthday.setText(format.format(calendar.getTime()));
				}
			}
		});
		// The empty handler leaves the button's default dismiss as its only effect.
		date.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		date.show();
	}
}
