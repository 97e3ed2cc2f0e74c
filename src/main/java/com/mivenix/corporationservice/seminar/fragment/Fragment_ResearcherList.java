/*
 * Shows a list of researchers fetched from the server and opens a detail screen for the one
 * tapped. onCreate inflates the list layout and sends an I003 request with type "R", using this
 * fragment as the callback. onResponse stores the returned array under the global key "RESI003R"
 * and calls updateUI, which binds that array to the list through ResearcherAdapter. The stored
 * array is shared state: a tap passes only the row position as "INDEX", and
 * Fragment_Researcher_Info reads the same global array at that position, so the two must stay in
 * step.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.DataList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.REQI003;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.RESI003;
import com.mivenix.corporationservice.seminar.util.DownloadImageTask;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.corporationservice.seminar.util.RoundedImageView;
import com.mivenix.middleware.callback.ClientCallback;

public class Fragment_ResearcherList extends BaseFragment implements ClientCallback {

    Activity act;
    View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // The view is inflated here with no parent, before any container exists, so onResponse can
        // fill the list whenever the reply arrives. onCreateView then returns this same view.
        LayoutInflater layoutInflater
                = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmentView = layoutInflater.inflate(R.layout.fragment_listview, null);

        // 取得研究員資訊
        REQI003 requestObj = new REQI003();
        requestObj.setID("");
        requestObj.setType("R");

        // The request carries the stored ID and SESSION values. Its result comes back
        // asynchronously through onResponse, which also closes the wait indicator started on the
        // next line.
        new LegalFunction(requestObj, this, (String)GlobalVariable.getMap("ID"),
                (String)GlobalVariable.getMap("SESSION")).request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        PF.uiCloseKeyboard();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container means there is nowhere to attach the view, so no view is built.
        if(container == null) {
            return null;
        }

        // Without an ACCOUNT entry in the global map, the host activity is finished and relaunched
        // with its own intent.
        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Log.d("Researcher_Report", "Restart activity!");
            Intent intent = act.getIntent();
            act.finish();
            act.startActivity(intent);
        }

        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_rds));
        trackAppView(getString(R.string.fragment_title_rds));

        //  hide toolbar icon
        act.findViewById(R.id.toolbar_img).setVisibility(View.INVISIBLE);
        act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_01);
        setMenuIcon();
        return fragmentView;
    }

    /**
     * Update UI
     * */
    void updateUI() {
        // Called only after a successful response. A new adapter is built each time, so a repeated
        // response replaces the rows rather than adding to them.
        ListView lv = (ListView) fragmentView.findViewById(R.id.lv);

        ResearcherAdapter itemsAdapter = new ResearcherAdapter(act, R.layout.list_item_salesinfo,
                (DataList[]) GlobalVariable.getMap("RESI003R"));
        lv.setAdapter(itemsAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position is passed. For example, tapping the third row sends INDEX 2,
                // which the detail screen uses to index the stored array.
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", i);
                PT.fragmentReplace(act, "Fragment_Researcher_Info", bundle, true);
            }
        });
    }

    /**
     * Response
     * */
    @Override
    public void onResponse(Object arg0, Object arg1, Exception exception) {
       // The wait indicator is closed first so it goes away on success and on error alike.
       PF.uiWaitEnd();

        if(exception == null) {
            if (arg1 instanceof RESI003) {
                RESI003 resObj = (RESI003) arg1;
                GlobalVariable.setMap("RESI003R", resObj.getDataList());
                updateUI();
            }
        } else {
            // An error whose message contains the logout text checked here shows the message and
            // then sends the user back to the login screen. Any other error is only shown.
            if(exception.getMessage() != null && exception.getMessage().toLowerCase().contains("登出")) {
                PF.uiMsg(exception.getMessage());
                PT.fragmentReplace(act, "Fragment_Login", false);
            } else {
                PF.uiMsg(exception.getMessage());
            }
        }
    }

    /**
     * Customize listview's adapter
     * */
    class ResearcherAdapter extends ArrayAdapter<DataList> {
        DataList[] dataArray;
        int layoutResourceId;

        public ResearcherAdapter(Context context, int layoutResourceId, DataList[] dataArray) {
            super(context, layoutResourceId, dataArray);
            this.layoutResourceId = layoutResourceId;
            this.dataArray = dataArray;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            ViewHolder holder;

            // A null convertView means no row can be recycled, so the row is inflated and its
            // views are looked up once and kept in a ViewHolder tag. Recycled rows reuse that
            // holder.
            if (itemView == null) {
                LayoutInflater inflater = act.getLayoutInflater();
                itemView = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) itemView.findViewById(R.id.tv_salesinfo_name);
                holder.tvPos = (TextView) itemView.findViewById(R.id.tv_salesinfo_position);
                holder.imageView = (RoundedImageView) itemView.findViewById(R.id.img_salesinfo);

                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            // Set data
            DataList object = dataArray[position];
            holder.tvName.setText(object.getName());
            holder.tvPos.setText(object.getPos());
            // The image is cleared before the download starts so a recycled row does not keep
            // showing the previous person's photo while the new one loads.
            holder.imageView.setImageBitmap(null);

            String url = dataArray[position].getImgUrl();
            try {
                DownloadImageTask task = new DownloadImageTask(holder.imageView, url);
                // From Honeycomb on, the serial executor is named explicitly so downloads run one
                // at a time in request order. Older versions use plain execute.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    task.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return itemView;
        }

        class ViewHolder {
            TextView tvName;
            TextView tvPos;
            RoundedImageView imageView;
        }
    }
}
