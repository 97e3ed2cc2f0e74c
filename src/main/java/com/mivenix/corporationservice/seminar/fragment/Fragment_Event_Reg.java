package com.mivenix.corporationservice.seminar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.corporationservice.seminar.R;

/**
 * 活動報名表
 */
public class Fragment_Event_Reg extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_event_reg, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_event));
        setBackIcon();
        return fragmentView;
    }
}
