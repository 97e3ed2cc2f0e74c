/*
 * Shows one checkbox per push notification type and, when opened with "MyPage" set to "1", also
 * shows the account section. onCreateView queries the current choices with REQA023. A click on a
 * checkbox sends REQA022 with that type's new state. Both requests use this fragment as callback.
 * onResponse ends PF's shared wait dialog and then branches on the response type: RESA023 builds
 * the checkboxes, RESA022 confirms the change. An exception shows its message and, when the text
 * contains 登出, replaces the screen with Fragment_Login.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A022.REQA022;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A022.RESA022;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A023.Ploy;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A023.REQA023;
import com.mivenix.corporationservice.seminar.model.aps.rAxxx.A023.RESA023;
import com.mivenix.corporationservice.seminar.util.AppUtil;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

/**
 * 設定：推播通知的選擇 (A023 查詢、A022 變更)；由我的頁面 ("MyPage"="1") 進入時另有修改密碼與登出
 */
public class Fragment_Setting extends BaseFragment implements ClientCallback {

    Activity act;
    LinearLayout layoutNotify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        View fragmentView = inflater.inflate(R.layout.fragment_setting, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_setting));
        trackAppView(getString(R.string.fragment_title_setting));
        // 從我的頁面或推播訊息進入時可返回，從選單進入時顯示選單
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            setBackIcon();
        } else {
            setMenuIcon();
        }

        layoutNotify = (LinearLayout) fragmentView.findViewById(R.id.layout_notify);
        // Account section is made visible only for MyPage "1"; otherwise it keeps its layout
        // visibility.
        if (getArguments() != null && "1".equals(getArguments().getString("MyPage"))) {
            fragmentView.findViewById(R.id.layout_account).setVisibility(View.VISIBLE);
        }
        fragmentView.findViewById(R.id.tv_pwd_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PT.fragmentReplace(act, "Fragment_PwdModify", true);
            }
        });
        fragmentView.findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(getString(R.string.setting_logout_confirm));
            }
        });

        REQA023 reqa023 = new REQA023();
        reqa023.setChannel("IZ");
        // Both channel and ID are sent; ID is the one stored at login.
        reqa023.setID((String) GlobalVariable.getMap("ID"));
        new LegalFunction(reqa023, this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION")).request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        return fragmentView;
    }

    /** 每一種推播通知一個勾選項，點選即以 A022 變更 */
    void showNotify(Ploy[] ploys) {
        String[] names = act.getResources().getStringArray(R.array.setting_nfy_types);
        // Cleared first, so a repeated RESA023 rebuilds the list instead of duplicating it.
        layoutNotify.removeAllViews();
        for (final Ploy ploy : ploys) {
            // NfyType is a 1-based index into the names array: type 2 shows names[1], and a type
            // above names.length shows the raw NfyType. A non-numeric value throws
            // NumberFormatException.
            int type = Integer.parseInt(ploy.getNfyType());
            final CheckBox checkBox = new CheckBox(act);
            checkBox.setText(type <= names.length ? names[type - 1] : ploy.getNfyType());
            // Only "Y" is checked; any other value leaves the box unchecked.
            checkBox.setChecked("Y".equals(ploy.getAct()));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    REQA022 reqa022 = new REQA022();
                    reqa022.setChannel("IZ");
                    reqa022.setUDID(AppUtil.getUDID(act));
                    reqa022.setID((String) GlobalVariable.getMap("ID"));
                    reqa022.setNfyType(ploy.getNfyType());
                    // A CheckBox toggles before its click listener runs, so isChecked() is the
                    // state the user just chose.
                    reqa022.setAct(checkBox.isChecked() ? "Y" : "N");
                    new LegalFunction(reqa022, Fragment_Setting.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION")).request();
                    PF.uiWaitStart(null, "連線異常", true, 20);
                }
            });
            layoutNotify.addView(checkBox);
        }
    }

    @Override
    public void onResponse(Object request, Object response, Exception exception) {
        PF.uiWaitEnd();
        if (exception != null) {
            PF.uiMsg(exception.getMessage());
            // A null message skips the login redirect.
            if (exception.getMessage() != null && exception.getMessage().contains("登出")) {
                PT.fragmentReplace(act, "Fragment_Login", false);
            }
        } else if (response instanceof RESA023) {
            showNotify(((RESA023) response).getPloyArray());
        } else if (response instanceof RESA022) {
            PF.uiMsg(act.getString(R.string.setting_notify_done));
        }
    }
}
