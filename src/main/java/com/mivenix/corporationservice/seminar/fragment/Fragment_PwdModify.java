/*
 * Lets the user change their password: three input fields are checked locally, then a REQI002 with
 * the stored account, old password and new password is sent through LegalFunction. The fragment is
 * the request's callback, so the result arrives in onResponse, which ends the waiting indicator
 * started after the request. Success moves to the main fragment; the cancel button and the toolbar
 * back arrow both return to the login fragment and clear the navigation icon.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I002.REQI002;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I002.RESI002;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

public class Fragment_PwdModify extends BaseFragment implements ClientCallback
{
	Activity act;
	View fragmentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        if (container == null)
            return null;

        this.act = getActivity();
		fragmentView = inflater.inflate(R.layout.fragment_pwd_modify, container, false);
		
		setTitleName(getString(R.string.fragment_title_pwdmodify));
		trackAppView(getString(R.string.fragment_title_pwdmodify));
		
		final Toolbar actionbar = (Toolbar) act.findViewById(R.id.toolbar);
		View imageView = act.findViewById(R.id.toolbar_img);
		imageView.setVisibility(View.INVISIBLE);
		// The back arrow is only set when the toolbar exists; the cancel listener below uses the
		// same toolbar reference.
		if (actionbar != null)
		{
			actionbar.setNavigationIcon(R.drawable.btn_01);
		    actionbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					PT.fragmentReplace(act, "Fragment_Login", false);
					actionbar.setNavigationIcon(null);
				}
			});
		}
		
		final EditText edtOld = (EditText) fragmentView.findViewById(R.id.edtOld);
		final EditText edtNew = (EditText) fragmentView.findViewById(R.id.edtNew);
		final EditText edtNew2 = (EditText) fragmentView.findViewById(R.id.edtNew2);
		ImageView btnOk = (ImageView) fragmentView.findViewById(R.id.btnOK);
		ImageView btnCan = (ImageView) fragmentView.findViewById(R.id.btnCancel);
		
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String msg = "";
				String old = edtOld.getText().toString();
				String pwd = edtNew.getText().toString();
				String pwd2 = edtNew2.getText().toString();
				
				// Checks run in order and the first failure shows its message and stops: the three
				// fields must be non-empty, the new password 6 to 10 characters inclusive, the two
				// new entries equal, and the new one different from the old.
				if (TextUtils.isEmpty(old))
				{
					msg = "舊密碼未輸入";
					PF.uiMsg(msg);
					return;
				}
				else if (TextUtils.isEmpty(pwd))
				{
					msg = "新密碼未輸入";
					PF.uiMsg(msg);
					return;
				}
				else if (TextUtils.isEmpty(pwd2))
				{
					msg = "密碼確認未輸入";
					PF.uiMsg(msg);
					return;
				}
				else if (pwd.length() < 6 || pwd.length() > 10)
				{
					msg = "密碼長度6~10碼";
					PF.uiMsg(msg);
					return;
				}
				else if (!pwd.equals(pwd2))
				{
					msg = "新密碼兩次輸入不一致";
					PF.uiMsg(msg);
					return;
				}
				else if (pwd.equals(old))
				{
					msg = "新密碼不可與舊密碼一致";
					PF.uiMsg(msg);
					return;
				}
				
				REQI002 param = new REQI002();
				param.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
				param.setPassWord(old);
				param.setNewPassWord(pwd);
				
				// ID and SESSION are read from the global map at click time and passed with this
				// fragment as callback, so the server reply reaches onResponse.
				LegalFunction fun = new LegalFunction(param, Fragment_PwdModify.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
				fun.request();
				
				// The waiting indicator is started right after the request is issued and closed by
				// uiWaitEnd in onResponse.
				PF.uiWaitStart(null, "連線異常", true, 20);
				PF.uiCloseKeyboard();
			}
		});
		
		btnCan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PT.fragmentReplace(act, "Fragment_Login", false);
				actionbar.setNavigationIcon(null);
			}
		});
		return fragmentView;
	}

	@Override
	public void onResponse(Object reqObject, Object resObject, Exception exception)
	{
		// The waiting indicator is closed first on every path, including errors.
		PF.uiWaitEnd();
		if (exception == null)
		{
			if (resObject instanceof RESI002)
			{
				RESI002 res = (RESI002) resObject;
				// Only result code "0000" counts as success; any other code shows an alert with
				// the server's message, and a non-RESI002 response without an exception is
				// ignored.
				if (res.getResultCode().equals("0000"))
				{
					PF.uiMsg("修改密碼成功");
					PT.fragmentReplace(act, "Fragment_Main", false);
				}
				else
				{
					PF.uiAlert(act, "修改密碼失敗", res.getResultMessage());
				}
			}
		}
		else
		{
			String errMsg = exception.getMessage();
			// An error message containing the logout wording also sends the user back to the login
			// fragment; any other message, including null, is only shown.
			if (errMsg != null && errMsg.toLowerCase().contains("登出"))
			{
				PF.uiMsg(errMsg);
				PT.fragmentReplace(act, "Fragment_Login", false);
			}
			else
				PF.uiMsg(errMsg);
		}
		return;
	}
}
