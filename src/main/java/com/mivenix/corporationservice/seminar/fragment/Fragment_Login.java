/*
 * Login screen. While it is shown the drawer is locked closed and the toolbar is stripped of icon,
 * image and text. login() checks that account and password are non-empty, then sends REQI001 and
 * opens the wait dialog. onResponse ends the dialog and either shows the error or stores the
 * credentials, session and response in GlobalVariable. It then saves the account to preferences
 * and shows Fragment_Main. mAccount and mPassword carry the submitted values from login() to
 * onResponse.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.REQI001;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

/**
 * 登入：帳號與密碼送 I001，成功後保存帳號、session 與客戶資料，進入主畫面
 */
public class Fragment_Login extends BaseFragment implements ClientCallback {

    Activity act;
    View fragmentView;
    /**
     * Kept so onResponse stores exactly what was sent, even if the fields change while waiting.
     */
    String mAccount;
    String mPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        fragmentView = inflater.inflate(R.layout.fragment_login, container, false);

        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_login));
        trackAppView(getString(R.string.fragment_title_login));

        // 未登入時不可開啟選單
        ((DrawerLayout) act.findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((Toolbar) act.findViewById(R.id.toolbar)).setNavigationIcon(null);
        act.findViewById(R.id.toolbar_img).setVisibility(View.INVISIBLE);
        act.findViewById(R.id.toolbar_txt).setVisibility(View.GONE);
        act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_01);

        fragmentView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        return fragmentView;
    }

    void login() {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        mAccount = ((EditText) fragmentView.findViewById(R.id.edt_account)).getText().toString().trim();
        mPassword = ((EditText) fragmentView.findViewById(R.id.edt_password)).getText().toString();
        if (TextUtils.isEmpty(mAccount)) {
            PF.uiMsg("請輸入帳號");
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            PF.uiMsg("請輸入密碼");
            return;
        }
        REQI001 reqi001 = new REQI001();
        reqi001.setAccount(mAccount);
        reqi001.setPassWord(mPassword);
        // No session exists yet, so the account serves as ID and the session string is empty.
        new LegalFunction(reqi001, this, mAccount, "").request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        PF.uiCloseKeyboard();
    }

    @Override
    public void onResponse(Object request, Object response, Exception exception) {
        PF.uiWaitEnd();
        if (exception != null) {
            PF.uiMsg(exception.getMessage());
            return;
        }
        // The only request this fragment sends is REQI001, so a response without an exception is
        // cast to RESI001.
        RESI001 resi001 = (RESI001) response;
        GlobalVariable.setMap("ACCOUNT", mAccount);
        // ID and SESSION are what Fragment_Setting and Fragment_Event_Reg later send with their
        // requests.
        GlobalVariable.setMap("ID", mAccount);
        // The password stays in memory for CathayUtil's SSO launch.
        GlobalVariable.setMap("PASSWORD", mPassword);
        GlobalVariable.setMap("SESSION", resi001.getUniqueSession());
        GlobalVariable.setMap("RESI001", resi001);
        // Only the account is persisted; password and session are lost when the process ends.
        PF.userDataSave("ACCOUNT", mAccount);
        PT.fragmentReplace(act, "Fragment_Main", false);
    }
}
