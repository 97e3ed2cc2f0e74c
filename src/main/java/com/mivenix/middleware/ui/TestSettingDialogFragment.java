/*
 * Shows a dialog to edit test settings kept in the TestSettings shared preferences: a debug flag,
 * a testing-server flag and a query IP and port. newInstance puts the function's test server
 * address and port into the arguments, and onCreateDialog inflates the view and calls loadInfo to
 * fill it from preferences, falling back to the application's flags and those arguments. OK runs
 * saveInfo on the same view and then ends the process; Cancel only dismisses.
 */
package com.mivenix.middleware.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.middleware.MiddlewareApplication;
import com.mivenix.middleware.function.aps.FUNAPS;
import com.mivenix.middleware.module.R;

public class TestSettingDialogFragment extends DialogFragment {
	public static final String PREFS_NAME = "TestSettings";
	public static final String DEBUG = "debug";
	public static final String ENABLE_TESTING_SERVER = "enable_testing_server";
	
	static final String QUERY_IP = "query_ip";
	static final String QUERY_PORT = "quert_port";
	
	View mView = null;
	FUNAPS mFunction = null;
	
	/**
	 * loadInfo reads getArguments(), so the fragment must be created here rather than through the
	 * no-argument constructor.
	 */
	public static TestSettingDialogFragment newInstance(FUNAPS fun) {
		TestSettingDialogFragment frag = new TestSettingDialogFragment();
		frag.mFunction = fun;
		Bundle args = new Bundle();
		args.putString(QUERY_IP, fun.getServerAddress_Test());
		args.putInt(QUERY_PORT, fun.getServerPort_Test());
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		mView = dialog.getLayoutInflater().inflate(R.layout.dialog_test_setting, null);
		TextView title = (TextView)mView.findViewById(R.id.funcTitle);
		title.setText(R.string.test_setting_title);
		dialog.setView(mView);
		
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				saveInfo(getActivity());
				
				// saveInfo uses commit(), which writes synchronously, so the preferences are on
				// disk before the process is killed.
				Process.killProcess(Process.myPid());
			}
		});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dismiss();
			}
		});
		
		// Runs after mView is inflated and set, since loadInfo looks up all its views inside
		// mView.
		loadInfo(getActivity());
		
		return dialog;
	}
	
	private void loadInfo(Context context) {
		CheckBox cbDEBUG = (CheckBox)mView.findViewById(R.id.cbxDebug);
		CheckBox cbTEST = (CheckBox)mView.findViewById(R.id.cbxEnableTestingServer);
		EditText etQueryIP = (EditText)mView.findViewById(R.id.edtQueryIP);
		EditText etQueryPort = (EditText)mView.findViewById(R.id.edtQueryPort);
		
		SharedPreferences info = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		
		cbTEST.setChecked(info.getBoolean(ENABLE_TESTING_SERVER, MiddlewareApplication.isTEST()));
		cbDEBUG.setChecked(info.getBoolean(DEBUG, MiddlewareApplication.isDEBUG()));
		etQueryIP.setText(info.getString(QUERY_IP, getArguments().getString(QUERY_IP)));
		// A stored port of 0 or none at all counts as unset: with nothing stored, port is 0 and
		// the argument port is shown instead.
		int port = info.getInt(QUERY_PORT, 0);
		etQueryPort.setText(String.valueOf(port>0?port:getArguments().getInt(QUERY_PORT)));
	}
	
	private void saveInfo(Context context) {
		CheckBox cbDEBUG = (CheckBox)mView.findViewById(R.id.cbxDebug);
		EditText etQueryIP = (EditText)mView.findViewById(R.id.edtQueryIP);
		EditText etQueryPort = (EditText)mView.findViewById(R.id.edtQueryPort);
		
		CheckBox cbTEST = (CheckBox)mView.findViewById(R.id.cbxEnableTestingServer);
		
		SharedPreferences info = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = info.edit();
		
		// An empty IP removes the key, so the next loadInfo falls back to the argument address.
		if (TextUtils.isEmpty(etQueryIP.getText().toString()))
			edit.remove(QUERY_IP);
		else
			edit.putString(QUERY_IP, etQueryIP.getText().toString());
		
		if (TextUtils.isEmpty(etQueryPort.getText().toString()))
			edit.remove(QUERY_PORT);
		else {
			// A port that fails to parse or is not positive stays 0, so nothing is written and any
			// earlier stored port is kept.
			int port = 0;
			try {
				port = Integer.parseInt(etQueryPort.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (port>0) edit.putInt(QUERY_PORT, port);
		}
		
		// Both flags are written on every save, whatever their state.
		edit.putBoolean(DEBUG, cbDEBUG.isChecked());
		edit.putBoolean(ENABLE_TESTING_SERVER, cbTEST.isChecked());
		edit.commit();
	}
}
