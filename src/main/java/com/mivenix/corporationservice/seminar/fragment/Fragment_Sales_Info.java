package com.mivenix.corporationservice.seminar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I001.RESI001;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.RESI003;
import com.mivenix.corporationservice.seminar.util.PF;

/**
 * 業務員資訊: the card of my page's salesperson tab (same fields and actions) for the salesperson
 * the list passes as "SALESID", without the tabs.
 */
public class Fragment_Sales_Info extends Fragment_MyPage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // my page sends REQI003 with salesId() below; the card goes in this screen's own view
        super.onCreate(savedInstanceState);
        // This view is built once per fragment with no parent. onCreateView returns this same view
        // each time.
        fragmentView = act.getLayoutInflater().inflate(R.layout.fragment_sales_info, null);
    }

    @Override
    String salesId(RESI001 resi001) {
        // RESI001 is ignored. The salesperson comes only from the SALESID argument, which must be
        // present.
        return getArguments().getString("SALESID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is shown, so setting the title and tracking are skipped as
        // well.
        if (container == null) {
            return null;
        }
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_sales));
        trackAppView(getString(R.string.fragment_title_sales) + "細項");
        setBackIcon();
        return fragmentView;
    }

    @Override
    public void onResponse(Object request, Object response, Exception e) {
        if (e == null && response instanceof RESI003) {
            PF.uiWaitEnd();
            // Only the first entry is shown. An empty list leaves the card area empty.
            if (((RESI003) response).getDataList().length > 0) {
                salses_data = ((RESI003) response).getDataList()[0];
                ((ViewGroup) fragmentView.findViewById(R.id.layout_sales_card)).addView(showUI(0));
                updateUI();
            }
        } else {
            // errors as my page shows them: the message, and the login screen after 登出
            super.onResponse(request, null, e);
        }
    }
}
