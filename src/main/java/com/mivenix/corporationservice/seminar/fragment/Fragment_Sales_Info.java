package com.mivenix.corporationservice.seminar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.corporationservice.seminar.R;

/**
 * 業務員資訊
 */
public class Fragment_Sales_Info extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_sales_info, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_sales));
        setBackIcon();
        return fragmentView;
    }
}
