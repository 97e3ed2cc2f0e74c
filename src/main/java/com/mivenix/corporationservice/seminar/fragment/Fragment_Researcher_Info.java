/*
 * Shows the details of one researcher picked from the list screen and lets the user call or email
 * them. It reads the global "RESI003R" array at the "INDEX" argument and fills the name and each
 * optional field, hiding the row of any field that is empty. It then starts a download of the
 * photo. Tapping the phone number opens a confirmation dialog before dialing, and tapping the
 * email address opens a mail composer; both read the value back from the text view at tap time.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I003.DataList;
import com.mivenix.corporationservice.seminar.util.DownloadImageTask;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.RoundedImageView;

public class Fragment_Researcher_Info extends BaseFragment {

    Activity act;
    View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nowhere to attach a view, so none is built.
        if(container == null) {
            return null;
        }

        act = getActivity();
        fragmentView = inflater.inflate(R.layout.fragment_researcher_info, container, false);

        // If the ACCOUNT entry is missing from the global map, the activity is finished and
        // relaunched with its own intent.
        if (GlobalVariable.getMap("ACCOUNT") == null) {
            Intent intent = act.getIntent();
            act.finish();
            act.startActivity(intent);
        }

        saveFragmentName(this.getClass());
        setTitleName(getString(R.string.fragment_title_rds));
        // The tracked view name is the list title plus a detail suffix, so list views and detail
        // views are counted apart.
        trackAppView(getString(R.string.fragment_title_rds) + "細項");
        act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_02);

        // 取得研究員詳細資訊
        DataList[] resReseacher = (DataList[]) GlobalVariable.getMap("RESI003R");
        // If either the stored list or the arguments are missing, nothing is filled in and the
        // layout is returned with its defaults. The index is a position in the same array the list
        // adapter showed, so it only matches while that array has not been replaced.
        if(resReseacher != null && getArguments() != null) {
            DataList researcherResult = resReseacher[getArguments().getInt("INDEX")];

            // 設定研究員詳細資訊
            // 姓名
            TextView tvName = (TextView) fragmentView.findViewById(R.id.tv_research_name);
            tvName.setText(researcherResult.getName());

            // 部門
            if(TextUtils.isEmpty(researcherResult.getDep())) {
                fragmentView.findViewById(R.id.layout_1).setVisibility(View.GONE);
            } else {
                TextView tvVal = (TextView) fragmentView.findViewById(R.id.tv_research_dep);
                tvVal.setText(researcherResult.getDep());
            }

            // Row layout_2 is hidden in every case, whatever the data holds.
            fragmentView.findViewById(R.id.layout_2).setVisibility(View.GONE);

            // 公司聯絡電話
            if(TextUtils.isEmpty(researcherResult.getCompanyTel())) {
                fragmentView.findViewById(R.id.layout_3).setVisibility(View.GONE);
            } else {
                TextView tvVal = (TextView) fragmentView.findViewById(R.id.tv_research_tel);
                tvVal.setText(researcherResult.getCompanyTel());
            }

            // E-mail
            if(TextUtils.isEmpty(researcherResult.getMail())) {
                fragmentView.findViewById(R.id.layout_4).setVisibility(View.GONE);

            } else {
                TextView tvVal = (TextView) fragmentView.findViewById(R.id.tv_research_email);
                tvVal.setText(researcherResult.getMail());
            }

            // 公司地址
            if(TextUtils.isEmpty(researcherResult.getCompanyAddr())) {
                fragmentView.findViewById(R.id.layout_5).setVisibility(View.GONE);
            } else {
                TextView tvVal = (TextView) fragmentView.findViewById(R.id.tv_research_address);
                tvVal.setText(researcherResult.getCompanyAddr());
            }

            // 研究範圍
            if(!TextUtils.isEmpty(researcherResult.getResearch())) {
                TextView tvVal = (TextView) fragmentView.findViewById(R.id.tv_research_research);
                tvVal.setText("研究範圍：" + researcherResult.getResearch());
            }else {
                fragmentView.findViewById(R.id.tv_research_research).setVisibility(View.GONE);
            }

            // 備註
            if(!TextUtils.isEmpty(researcherResult.getIntroduce())) {
                TextView tvVal = (TextView) fragmentView.findViewById(R.id.tv_research_mise);
                tvVal.setText("備註：" + researcherResult.getIntroduce());
            }else {
                fragmentView.findViewById(R.id.tv_research_mise).setVisibility(View.GONE);
            }

            // 公司聯絡電話 - setOnClickListener
            fragmentView.findViewById(R.id.tv_research_tel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(act);
                    dialog.setTitle(R.string.dialog_title);
                    dialog.setMessage("撥打研究員?");
                    dialog.setPositiveButton(R.string.dialog_button_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // The number is read back from the text view when OK is
                                    // pressed, so it is the value shown on screen.
                                    PF.makeCall(((TextView)fragmentView.findViewById(R.id.tv_research_tel)).getText().toString());
                                }
                            });
                    dialog.setNegativeButton(R.string.dialog_button_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick( DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            });

            // E-mail - setOnClickListener
            fragmentView.findViewById(R.id.tv_research_email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A mailto URI with ACTION_SENDTO targets apps that handle email addresses,
                    // with the shown address as the recipient.
                    Uri uri = Uri.parse("mailto:" + ((TextView)fragmentView.findViewById(R.id.tv_research_email)).getText().toString());
                    Intent it = new Intent(Intent.ACTION_SENDTO,uri);
                    startActivity(it);
                }
            });

            // 圖片
            String imgUrl = researcherResult.getImgUrl();
            // No download is started when the researcher has no image URL, so the view keeps its
            // default image.
            if(!TextUtils.isEmpty(imgUrl)) {
                DownloadImageTask task = new DownloadImageTask((RoundedImageView) fragmentView.findViewById(R.id.img_research), imgUrl);
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // The thread pool executor is used here, so this single download is not queued
                    // behind list-row downloads on the serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            }
        }

        return fragmentView;
    }
}
