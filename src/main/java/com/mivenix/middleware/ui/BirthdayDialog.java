/*
 * An AlertDialog subclass whose constructor and onCreate only hand off to AlertDialog and add
 * nothing.
 */
package com.mivenix.middleware.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class BirthdayDialog extends AlertDialog {
	protected BirthdayDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
