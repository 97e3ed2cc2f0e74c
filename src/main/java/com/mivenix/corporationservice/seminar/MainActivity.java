/*
 * Hosts every screen as a fragment in one frame layout, under a toolbar with a drawer toggle and a
 * navigation view. A menu selection closes the drawer, clears the top message, removes all
 * fragments and shows the fragment named by the item's resource entry name. The activity registers
 * itself with GlobalVariable on create and on resume, because PF's dialogs and keyboard helpers
 * act on the activity found there. A back press goes first to a Fragment_Push_Center that can go
 * back, and only otherwise to the default handling.
 */
package com.mivenix.corporationservice.seminar;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mivenix.corporationservice.seminar.fragment.Fragment_Push_Center;
import com.mivenix.corporationservice.seminar.util.PT;

import java.util.ArrayList;

/**
 * 主畫面：Toolbar、側邊選單 (Drawer) 與顯示各功能 fragment 的 frameLayout
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before any fragment is shown, so PF calls made while the first fragment is
        // built already find this activity.
        GlobalVariable.setActivity(this);
        // Each creation starts with a new empty title list.
        GlobalVariable.setMap("TITLELIST", new ArrayList<String>());

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Stored in the shared map so code without a reference to this activity can reach the same
        // toggle.
        GlobalVariable.setMap("ActionBarDrawerToggle", toggle);

        // 選單項目的 id 名稱即為要開啟的 fragment 名稱
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                drawer.closeDrawer(GravityCompat.START);
                GlobalVariable.topMessage(null);
                PT.fragmentReomveAll(MainActivity.this);
                // Menu item ids must match fragment names exactly, e.g. an item whose id entry
                // name is Fragment_Setting opens Fragment_Setting.
                PT.fragmentReplace(MainActivity.this, getResources().getResourceEntryName(item.getItemId()), false);
                return true;
            }
        });

        // Runs on every onCreate, so a recreated activity starts again at Fragment_Main.
        PT.fragmentReplace(this, "Fragment_Main", false);

        // 由推播通知開啟時顯示訊息
        String message = getIntent().getStringExtra("Message");
        if (message != null) {
            GlobalVariable.topMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on resume makes this activity current again after another activity was
        // registered in the meantime.
        GlobalVariable.setActivity(this);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Push center handles back only while its canBack() is true; otherwise the activity's
        // default back behavior runs.
        if (fragment instanceof Fragment_Push_Center && ((Fragment_Push_Center) fragment).canBack()) {
            ((Fragment_Push_Center) fragment).onBack();
            return;
        }
        super.onBackPressed();
    }
}
