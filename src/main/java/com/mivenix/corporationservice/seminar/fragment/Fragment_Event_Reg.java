package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005.REQI005;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005.RESI005;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

/**
 * 活動報名表：聯絡電話與備註，送出 I005 Type 1 報名 ActivityNo 的活動
 */
public class Fragment_Event_Reg extends BaseFragment implements ClientCallback {

    Activity act;
    View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        fragmentView = inflater.inflate(R.layout.fragment_event_reg, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_event));
        trackAppView(getString(R.string.fragment_title_event) + "報名");
        setBackIcon();

        final String activityNo = getArguments().getString("ActivityNo");
        ActivityList[] activityLists = (ActivityList[]) GlobalVariable.getMap("ActivityList");
        if (activityLists != null) {
            for (ActivityList activityList : activityLists) {
                if (activityList.getActivityNo().equals(activityNo)) {
                    ((TextView) fragmentView.findViewById(R.id.tv_title)).setText(activityList.getActivityName());
                    break;
                }
            }
        }

        fragmentView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                REQI005 reqi005 = new REQI005();
                reqi005.setActivityNo(activityNo);
                reqi005.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
                reqi005.setContactTel(((EditText) fragmentView.findViewById(R.id.edt_tel)).getText().toString().trim());
                reqi005.setRemark(((EditText) fragmentView.findViewById(R.id.edt_remark)).getText().toString());
                reqi005.setType("1");
                new LegalFunction(reqi005, Fragment_Event_Reg.this, (String) GlobalVariable.getMap("ID"),
                        (String) GlobalVariable.getMap("SESSION")).request();
                PF.uiWaitStart(null, "連線異常", true, 20);
                PF.uiCloseKeyboard();
            }
        });
        return fragmentView;
    }

    @Override
    public void onResponse(Object request, Object response, Exception exception) {
        PF.uiWaitEnd();
        if (exception == null) {
            if (response instanceof RESI005) {
                RESI001 resi001 = (RESI001) GlobalVariable.getMap("RESI001");
                AlertDialog.Builder ab = new AlertDialog.Builder(act);
                ab.setTitle("報名已送出");
                ab.setMessage(resi001.getCustName() + getString(R.string.user_apply_tip));
                ab.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PT.fragmentReplace(act, "Fragment_Main", false);
                    }
                });
                ab.show();
            }
        } else if (exception.getMessage().contains("登出")) {
            PF.uiMsg(exception.getMessage());
            PT.fragmentReplace(act, "Fragment_Login", false);
        } else {
            PF.uiMsg(exception.getMessage());
        }
    }
}
