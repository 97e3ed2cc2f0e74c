/*
 * Shows a list of app shortcuts, pairing each label of R.array.string_array_mivenix_app with the
 * icon at the same index. Tapping a row launches the app for that position through the launch
 * helpers. SampleAdapter draws each row from a SampleItem that holds the label and icon.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.CathayUtil;

public class MivenixAppFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView mListView;
    Context mContext;

    /**
     * The order must match the string array R.array.string_array_mivenix_app, and the array must
     * not hold more entries than there are icons, or the loop below throws.
     */
    int[] icons = new int[]{R.drawable.icon_filter, R.drawable.app_sub, R.drawable.app_ebroker, R.drawable.app_openaccount, R.drawable.app_mitake};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = inflater.getContext();
        // The list is built in code and is the fragment's whole view, so no layout is inflated.
        mListView = new ListView(mContext);
        trackAppView(getString(R.string.fragment_title_mivenix_app));
        setTitleName(getString(R.string.fragment_title_mivenix_app));
        SampleAdapter adapter = new SampleAdapter(getActivity());


        String[] StringArray_service = getResources().getStringArray(R.array.string_array_mivenix_app);

        // Label i is paired with icons[i].
        for (int i = 0; i < StringArray_service.length; i++) {
            adapter.add(new SampleItem(StringArray_service[i], icons[i]));
        }

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The row position follows the string array order; positions above 4 do nothing, and
        // position 2 alone uses the single-sign-on launch.
        switch (index) {
            case 0: //濾泡APP
                CathayUtil.launchCathayApp(getActivity(), "com.mivenix.filter");
                break;
            case 1: //訂閱APP
                CathayUtil.launchCathayApp(getActivity(), "com.mivenix.subapp");
                break;
            case 2: //手機下單APP
                CathayUtil.launchMiveNixAppSSO(getActivity(), "com.cathay.securities.mBroker");
                break;
            case 3: //開戶APP
                CathayUtil.launchCathayApp(getActivity(), "com.mivenix.openaccount");
                break;
            case 4:
                CathayUtil.launchCathayApp(getActivity(), "com.cty");
                break;
        }
    }

    public class SampleAdapter extends ArrayAdapter<SampleItem> {

        public SampleAdapter(Context context) {
            // Resource 0 is passed because getView inflates its own row layout and never uses the
            // default binding.
            super(context, 0);

        }

        /**
         * 用來將每一個Item值和效果綁定
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            View view = convertView;
            if (view == null) {
                // With a null parent the root layout parameters of service_list_item are not
                // applied.
                view = LayoutInflater.from(getContext()).inflate(R.layout.service_list_item, null);

            }

            ImageView imageView = (ImageView) view.findViewById(R.id.imgIcon);
            imageView.setImageResource(getItem(position).iconRes);
            TextView title = (TextView) view.findViewById(R.id.label);
            title.setText(getItem(position).tag);
            return view;
        }

    }

    /**
     * One row's data: the label text and the drawable id shown beside it.
     */
    private class SampleItem {
        public String tag;
        public int iconRes;

        public SampleItem(String tag, int iconRes) {
            this.tag = tag;
            this.iconRes = iconRes;

        }
    }
}
