package com.mivenix.corporationservice.seminar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.corporationservice.seminar.R;

/**
 * 設定
 */
public class Fragment_Setting extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_setting, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_setting));
        trackAppView(getString(R.string.fragment_title_setting));
        setBackIcon();
        return fragmentView;
    }
}
