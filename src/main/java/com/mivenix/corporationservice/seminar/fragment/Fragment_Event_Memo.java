/*
 * Shows one event's name and content, chosen by the "ActivityNo" argument, from the ActivityList
 * array kept in GlobalVariable. If the array or arguments are missing, or nothing matches, the
 * views keep their layout defaults.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I004.ActivityList;

/**
 * 活動內容：依 ActivityNo 從 GlobalVariable 的 ActivityList 取出該活動的 Content
 */
public class Fragment_Event_Memo extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_event_memo, container, false);
        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_event));
        trackAppView(getString(R.string.fragment_title_event) + "內容");
        setBackIcon();

        // The stored value must be an ActivityList array, or the cast throws ClassCastException.
        ActivityList[] activityLists = (ActivityList[]) GlobalVariable.getMap("ActivityList");
        if (activityLists != null && getArguments() != null) {
            for (ActivityList activityList : activityLists) {
                // equals is called on each entry's ActivityNo, which must not be null; a null
                // argument matches nothing, and break keeps the first match.
                if (activityList.getActivityNo().equals(getArguments().getString("ActivityNo"))) {
                    ((TextView) fragmentView.findViewById(R.id.tv_title)).setText(activityList.getActivityName());
                    ((TextView) fragmentView.findViewById(R.id.tv_memo)).setText(activityList.getContent());
                    break;
                }
            }
        }
        return fragmentView;
    }
}
