/*
 * Shows a single research report picked by the "INDEX" argument from the "ResearchList" list in
 * the global map: its name and date, a read button that opens the PDF web viewer, and a toolbar
 * image button that saves the report to favorites. The favorite button sends a REQI007 of type "A"
 * through LegalFunction with this fragment as callback, and onResponse reports the outcome. A
 * non-empty "BOOK" argument hides that favorite button.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.function.LegalFunction;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I006.ResearchList;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.REQI007;
import com.mivenix.corporationservice.seminar.model.aps.rIxxx.I007.RESI007;
import com.mivenix.corporationservice.seminar.util.PF;
import com.mivenix.corporationservice.seminar.util.PT;
import com.mivenix.middleware.callback.ClientCallback;

import java.util.ArrayList;

public class Fragment_Report_Detail extends BaseFragment implements ClientCallback
{
	Activity act;
	View fragmentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        if (container == null)
            return null;
        
        act = getActivity();
		fragmentView = inflater.inflate(R.layout.fragment_report_detail, container, false);
		
		// The activity is relaunched when no account is stored, but setup below still continues
		// for this view.
		if(GlobalVariable.getMap("ACCOUNT") == null)
		{
			Intent intent = act.getIntent();
			act.finish();
			act.startActivity(intent);
		}
		
		saveFragmentName(Fragment_Report_Detail.this.getClass());
		setTitleName(getString(R.string.fragment_title_report));
		trackAppView(getString(R.string.fragment_title_report) + "細項");
		act.findViewById(R.id.toolbar).setBackgroundResource(R.drawable.bg_title_02);
		setBackIcon();
		
		// Timeline, address and status start hidden; when a report is shown the address becomes
		// INVISIBLE, so it keeps its layout space without showing text.
		fragmentView.findViewById(R.id.img_timeline).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.tv_address).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.tv_status).setVisibility(View.GONE);
		
		// The stored object is cast unchecked to a list of ResearchList; INDEX must be a valid
		// position in it, and a missing INDEX reads as 0, selecting the first report.
		ArrayList<ResearchList> researchList = (ArrayList<ResearchList>) GlobalVariable.getMap("ResearchList");
		if(researchList != null && getArguments() != null)
		{
			final ResearchList reportLists = researchList.get(getArguments().getInt("INDEX"));
			
			TextView tv_title = (TextView) fragmentView.findViewById(com.artifex.mupdflib.R.id.tv_title);
			tv_title.setText(reportLists.getFName());
			
			TextView tv_datetime = (TextView) fragmentView.findViewById(R.id.tv_datetime);
			tv_datetime.setText(reportLists.getFDate());
			
			fragmentView.findViewById(R.id.tv_address).setVisibility(View.INVISIBLE);
			
			fragmentView.findViewById(R.id.btn_read).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The report is stored under "ResearchData" in the global map as well as its
					// URL in the arguments, so the PDF viewer can read both; true adds the
					// replacement to the back stack.
					String url = reportLists.getFUrl();
					Bundle args = new Bundle();
					args.putString("url", url);
					GlobalVariable.setMap("ResearchData", reportLists);
					PT.fragmentReplace(act, "Fragment_WebviewPDF", args, true);
				}
			});
			
			act.findViewById(R.id.toolbar_img).setVisibility(View.VISIBLE);
			((ImageView) act.findViewById(R.id.toolbar_img)).setImageResource(R.drawable.btn_03);
			act.findViewById(R.id.toolbar_img).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The request copies the report's ID, name, date and group name, adds the
					// stored account and uses type "A".
					REQI007 param = new REQI007();
					param.setFID(reportLists.getFID());
					param.setFName(reportLists.getFName());
					param.setFDate(reportLists.getFDate());
					param.setType("A");
					param.setGroupName(reportLists.getGroupName());
					param.setAccount((String) GlobalVariable.getMap("ACCOUNT"));
	            	
                    LegalFunction fun = new LegalFunction(param, Fragment_Report_Detail.this, (String) GlobalVariable.getMap("ID"), (String) GlobalVariable.getMap("SESSION"));
                    fun.request();
                    
                    PF.uiWaitStart(null, "連線異常", true, 20);
                    PF.uiCloseKeyboard();
				}
			});
			
			// Only the toolbar image is made invisible for a non-empty BOOK value; its click
			// listener set above is left in place.
			String Book = getArguments().getString("BOOK");
			if(!TextUtils.isEmpty(Book))
			{
				act.findViewById(R.id.toolbar_img).setVisibility(View.INVISIBLE);
			}
		}
		
		return fragmentView;
	}

	@Override
	public void onResponse(Object reqObject, Object resObject, Exception exception)
	{
		// The waiting indicator started by the favorite click is closed before any result
		// handling.
		PF.uiWaitEnd();
		
		if(exception == null)
		{
			// Only result code "0000" shows the saved message; other codes without an exception
			// give no feedback.
			if(resObject instanceof RESI007 && ((RESI007) resObject).getResultCode().equals("0000"))
			{
				PF.uiMsg("報告收藏成功");
			}
		}
		else
		{
			// An exception that still comes with a RESI007 is shown as a favorites error;
			// otherwise the message is checked for the logout wording, which sends the user to the
			// login fragment.
			if(resObject instanceof RESI007)
			{
				PF.uiMsg("報告收藏處理異常:" + exception.getMessage());
			}
			else
			{
				String errMsg = exception.getMessage();
				if (errMsg != null && errMsg.toLowerCase().contains("登出"))
				{
					PF.uiMsg(errMsg);
					PT.fragmentReplace(act, "Fragment_Login", false);
				}
				else
					PF.uiMsg(errMsg);
			}
		}
		return;
	}
}
