/*
 * Lists sales staff fetched from the server and opens a detail screen for the one tapped. onCreate
 * inflates the list layout and sends an I003 request with an empty type. onResponse keeps only
 * entries whose type is "S" or "L", stores them under the global key "RESI003S" and calls
 * updateUI, which shows them through SalsesAdapter. A tap reads the same stored array by position
 * and passes that entry's ID, not its index, to Fragment_Sales_Info.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

public class Fragment_SalesList extends BaseFragment implements ClientCallback {

    Activity act;
    View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();

        LayoutInflater layoutInflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent in onCreate so the list exists for onResponse whenever the
        // reply arrives. onCreateView returns this same view.
        fragmentView = layoutInflater.inflate(R.layout.fragment_listview, null);

        // Without an ACCOUNT entry the activity is relaunched and no request is sent, because the
        // return skips the rest of onCreate.
        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Intent intent = act.getIntent();
            act.finish();
            act.startActivity(intent);
            return;
        }

        //取得營業員資訊
        // Transaction Service Object
        REQI003 requestObj = new REQI003();
        requestObj.setID("");
        requestObj.setType("");

        // The reply comes back later through onResponse, which closes the wait indicator started
        // below.
        new LegalFunction(requestObj, this, (String)GlobalVariable.getMap("ID"),
                (String)GlobalVariable.getMap("SESSION")).request();
        PF.uiWaitStart(null, "連線異常", true, 20);
        PF.uiCloseKeyboard();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nowhere to attach a view, so null is returned.
        if(container == null) {
            return null;
        }

        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_sales));
        trackAppView(getString(R.string.fragment_title_sales));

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
        // A new adapter replaces any earlier one, so the list always shows only the latest
        // filtered array.
        ListView lv = (ListView) fragmentView.findViewById(R.id.lv);

        SalsesAdapter itemsAdapter = new SalsesAdapter(act, R.layout.list_item_salesinfo,
                (DataList[]) GlobalVariable.getMap("RESI003S"));
        lv.setAdapter(itemsAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The click position indexes the stored filtered array, which is the same array
                // the adapter was built from, so row i maps to entry i.
                bundle.putString("SALESID", ((DataList[])GlobalVariable.getMap("RESI003S"))[i].getID());
                PT.fragmentReplace(act, "Fragment_Sales_Info", bundle, true);
            }
        });
    }


    /**
     * Response
     * */
    @Override
    public void onResponse(Object arg0, Object arg1, Exception exception) {
       // Closed first so the wait indicator ends on both success and error.
       PF.uiWaitEnd();

        if(exception == null) {
            if (arg1 instanceof RESI003) {
                // deal with resObj
                RESI003 resObj = (RESI003) arg1;

                // 過濾類型為 S 與 L 之外的值
                DataList[] dataList = resObj.getDataList();
                List<DataList> tempList = new ArrayList<>();
                for(DataList item : dataList) {
                    if(item.getType().equals("S") || item.getType().equals("L") ) {
                        tempList.add(item);
                    }
                }

                GlobalVariable.setMap("RESI003S", tempList.toArray(new DataList[0]));
                updateUI();
            }
        } else {
            // A message containing the logout text is shown and then the user is returned to
            // login. Other errors are only shown.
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
    class SalsesAdapter extends ArrayAdapter<DataList> {
        DataList[] dataArray;
        int layoutResourceId;

        public SalsesAdapter(Context context, int layoutResourceId, DataList[] dataArray) {
            super(context, layoutResourceId, dataArray);
            this.layoutResourceId = layoutResourceId;
            this.dataArray = dataArray;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the researcher adapter, every call inflates a fresh row and ignores
            // convertView, so the holder tag is set but never read back.
            View itemView = act.getLayoutInflater().inflate(layoutResourceId, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) itemView.findViewById(R.id.tv_salesinfo_name);
            holder.tvPos = (TextView) itemView.findViewById(R.id.tv_salesinfo_position);
            holder.imageView = (RoundedImageView) itemView.findViewById(R.id.img_salesinfo);

            itemView.setTag(holder);

            // Set data
            DataList object = dataArray[position];
            holder.tvName.setText(object.getName());
            holder.tvPos.setText(object.getPos());
            // The image is cleared first so the row shows nothing until its download finishes.
            holder.imageView.setImageBitmap(null);

            String url = dataArray[position].getImgUrl();
            // Rows with an empty or null URL start no download and stay without an image.
            if(!TextUtils.isEmpty(url)) {
                DownloadImageTask task = new DownloadImageTask(holder.imageView, url);
                // From Honeycomb on, downloads go on the serial executor so they run one after
                // another. Older versions use plain execute.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    task.execute();
                }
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
