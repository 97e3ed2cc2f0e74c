/*
 * Base for screens that change the hosting activity's shared toolbar, title and drawer, which it
 * reaches through GlobalVariable.getActivity() rather than the fragment's own host. Subclasses
 * pick setBackIcon or setMenuIcon for the navigation button, and the one called last decides what
 * it does. Screen views go to the analytics tracker, and logout clears the stored account and
 * returns to the login screen.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.PT;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * Each call also appends the title to the list stored under "TITLELIST", so that entry must
     * already exist and the list grows by one per call.
     */
    protected void setTitleName(String title) {
        Activity act = GlobalVariable.getActivity();
        TextView toolbar_title = (TextView) act.findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
        // Removes any icons previously drawn beside the title text.
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        ArrayList<String> titleList = (ArrayList<String>) GlobalVariable.getMap("TITLELIST");
        titleList.add(title);
    }

    /**
     * Swaps in the back icon, whose click calls onBackPressed on the shared activity.
     */
    protected void setBackIcon() {
        final Activity act = GlobalVariable.getActivity();
        Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);

        //隱藏logo
        View toolbarImg = act.findViewById(R.id.toolbar_img);
        toolbarImg.setVisibility(View.INVISIBLE);

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.btn_01);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    act.onBackPressed();
                }
            });
        }
        toolbar.setBackgroundResource(R.drawable.bg_title_01);
    }

    /**
     * Does nothing unless a toggle has been stored under "ActionBarDrawerToggle"; otherwise it
     * restores the drawer indicator and points the navigation click at opening the drawer from the
     * start edge, replacing the back handler set by setBackIcon.
     */
    protected void setMenuIcon() {
        Activity act = GlobalVariable.getActivity();
        if (GlobalVariable.getMap("ActionBarDrawerToggle") != null) {
            final ActionBarDrawerToggle drawerToggle = (ActionBarDrawerToggle) GlobalVariable.getMap("ActionBarDrawerToggle");
            //Drawer的圖示
            drawerToggle.syncState();
            drawerToggle.setDrawerIndicatorEnabled(true);

            final DrawerLayout drawer = (DrawerLayout) act.findViewById(R.id.drawer_layout);

            drawer.setDrawerListener(drawerToggle);

            Toolbar toolbar = (Toolbar) act.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        drawer.openDrawer(GravityCompat.START);

                    }
                });
            }
        }

    }

    protected void saveFragmentName(Class fragmentClass) {
        Activity act = GlobalVariable.getActivity();
        // Tags the frame layout with the simple class name, the text after the last dot, e.g.
        // "a.b.FooFragment" becomes "FooFragment".
        act.findViewById(R.id.frameLayout).setTag(fragmentClass.getName().substring(fragmentClass.getName().lastIndexOf(".") + 1));
    }

    protected void trackAppView(String screenName) {
        // Uses the fragment's own getActivity(), so the fragment must be attached and the
        // application must be a GlobalVariable.
        Tracker mTracker = ((GlobalVariable) getActivity().getApplication()).getTracker(
                GlobalVariable.TrackerName.APP_TRACKER);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    protected void logout(String msg) {
        final Activity act = GlobalVariable.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(msg);

        // The dialog has only this button; OK removes "ACCOUNT" and replaces the screen with
        // "Fragment_Login".
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                GlobalVariable.removeMap("ACCOUNT");
                PT.fragmentReplace(act, "Fragment_Login", false);
            }
        });
        builder.show();
    }

}
