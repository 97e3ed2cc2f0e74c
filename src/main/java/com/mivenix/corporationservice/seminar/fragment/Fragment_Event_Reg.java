/*
 * Registration form for one event. It reuses Fragment_Event_Detail's act and fragmentView fields
 * and, having no onResponse of its own, the parent's response handling. The title comes from the
 * shared ActivityList array by "ActivityNo", as on the memo screen. Submit sends a REQI005 with
 * the login account, trimmed phone and remark through LegalFunction, then opens PF's wait dialog
 * and hides the keyboard.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I005.REQI005;
import com.mivenix.corporationservice.seminar.util.PF;

/**
 * 活動報名表：聯絡電話與備註，送出 I005 Type 1 報名 ActivityNo 的活動；回覆的處理與活動細項相同
 */
public class Fragment_Event_Reg extends Fragment_Event_Detail {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        act = getActivity();
        fragmentView = inflater.inflate(R.layout.fragment_event_reg, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_event));
        trackAppView(getString(R.string.fragment_title_event) + "報名");
        setBackIcon();

        // Unlike the memo screen, arguments are not null-checked, so this fragment must be opened
        // with an ActivityNo argument.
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
                // The phone is trimmed, the remark is sent as typed, and neither is checked for
                // emptiness before sending.
                reqi005.setContactTel(((EditText) fragmentView.findViewById(R.id.edt_tel)).getText().toString().trim());
                reqi005.setRemark(((EditText) fragmentView.findViewById(R.id.edt_remark)).getText().toString());
                reqi005.setType("1");
                // ID and SESSION are the values Fragment_Login stored after a successful I001.
                new LegalFunction(reqi005, Fragment_Event_Reg.this, (String) GlobalVariable.getMap("ID"),
                        (String) GlobalVariable.getMap("SESSION")).request();
                // Times out after 20 seconds with the connection message, unless uiWaitEnd runs
                // first.
                PF.uiWaitStart(null, "連線異常", true, 20);
                PF.uiCloseKeyboard();
            }
        });
        return fragmentView;
    }
}
