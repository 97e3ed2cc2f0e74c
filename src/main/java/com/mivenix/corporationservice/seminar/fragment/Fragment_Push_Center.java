/*
 * Shows the push-message center page in a WebView, loaded by a POST of the user's ID, channel,
 * device, timestamp, session code and UDID to a production or test page. onCreateView checks that
 * an account is stored, switches the toolbar to a text button that opens settings, builds the
 * parameters and calls open() to configure the WebView and post them. MyBrowser keeps link
 * navigation inside the view, hides the progress bar on finish or error, and installs a toolbar
 * back arrow whenever canBack() reports a page other than the first one. onStop hides the toolbar
 * image and text again.
 */
package com.mivenix.corporationservice.seminar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mivenix.corporationservice.seminar.GlobalVariable;
import com.mivenix.corporationservice.seminar.R;
import com.mivenix.corporationservice.seminar.util.AppUtil;
import com.mivenix.corporationservice.seminar.util.PT;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Fragment_Push_Center extends BaseFragment
{
	WebView browser;
	ProgressBar mProgressBar;
	String url;
	Activity act;
	View fragmentView;
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        if (container == null)
            return null;
        
        act = getActivity();
		fragmentView = inflater.inflate(R.layout.fragment_push, container, false);
		mProgressBar = (ProgressBar) fragmentView.findViewById(R.id.progressBar1);
		
		// With no account in the global map, the activity is relaunched with its own intent and
		// the bare view is returned, so none of the toolbar or WebView setup below runs.
		if (GlobalVariable.getMap("ACCOUNT") == null)
		{
			Intent intent = act.getIntent();
			act.finish();
			act.startActivity(intent);
			return fragmentView;
		}
		
		saveFragmentName(Fragment_Push_Center.this.getClass());
		setTitleName(getString(R.string.fragment_title_push));
		trackAppView(getString(R.string.fragment_title_push));
		setMenuIcon();
		
		//toolbar設定
		final Activity act = GlobalVariable.getActivity();
		View imageView = act.findViewById(R.id.toolbar_img);
		imageView.setVisibility(View.GONE);
		
		View textView = act.findViewById(R.id.toolbar_txt);
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PT.fragmentReplace(act, "Fragment_Setting", true);
			}
		});
		
		// fragment browser
		browser = (WebView) fragmentView.findViewById(R.id.webView1);
		browser.setInitialScale(1);
		browser.getSettings().setUseWideViewPort(true);
		browser.getSettings().setBuiltInZoomControls(true);
		
		browser.setWebViewClient(new MyBrowser()); // WebViewClient allows you to handle
													// onPageFinished and
													// override Url loading.
		
		// Request Param
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		String id = (String) GlobalVariable.getMap("ID");
		// Assumes an ID entry is present in the global map; an empty ID falls back to the device
		// UDID, which is then also sent as ID.
		if (id.equals("")) id = AppUtil.getUDID(act);
		// The date is captured once, so the timestamp given to getMCODE and the timeStamp
		// parameter format to the same string.
		String session = PT.getMCODE(id, df.format(date));
		url = "https://webap.brokerage.example/PushAppMessage/AppMsg.aspx";
		if(GlobalVariable.isTEST())
			url = "http://mapptest.brokerage.example/PushAppMessage/AppMsg.aspx";
		
		// The parameters form a urlencoded-style body for postUrl.
		String urlParameters = String.format("ID=%s&Channel=%s&Driver=%s&timeStamp=%s&Session=%s&UDID=%s", id, PT.CHANNEL, PT.DEVICE, df.format(date), session, AppUtil.getUDID(act));
		byte[] postData = urlParameters.getBytes();
		open(url, postData);
    	
		browser.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
			    // The bar stays visible on every update below 100 and is hidden once loading
			    // reports 100.
			    if (newProgress >= 100)
			    {
			    	mProgressBar.setVisibility(View.GONE);
			    }
			    else
			    {
			    	mProgressBar.setVisibility(View.VISIBLE);
			    }
			}
		});
		
		return fragmentView;
	}
	
	public void onBack()
	{
		// setMenuIcon restores the menu icon after going back; if the page reached is still not
		// the first page, onPageFinished puts the back arrow back.
		if (canBack())
		{
			browser.goBack();
			setMenuIcon();
		}
	}

	public boolean canBack()
	{
		if (browser == null)
			return false;
		
		String currentUrl = browser.getUrl();
		if (currentUrl == null)
			return false;
		// Only the last path segment is compared: for a current URL ending "/Detail.aspx" the
		// result is "/Detail.aspx", unlike "/AppMsg.aspx" from url, so back is allowed.
		currentUrl = currentUrl.substring(currentUrl.lastIndexOf("/"));
		String mainUrl = url.substring(url.lastIndexOf("/"));
		if (currentUrl.equals(mainUrl)) return false;
		
		return true;
	}
	
	private class MyBrowser extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
		    // Loading the URL here and returning true keeps every link navigation inside this
		    // WebView.
		    view.loadUrl(url);
		    return true;
		}
		
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
		    super.onReceivedError(view, request, error);
		    mProgressBar.setVisibility(View.GONE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
		    super.onPageFinished(view, url);
		    mProgressBar.setVisibility(View.GONE);
		    
		    Toolbar actionbar = (Toolbar) act.findViewById(R.id.toolbar);
		    // The back arrow is only added here, never removed; onBack's setMenuIcon call resets
		    // it.
		    if (canBack())
		    {
			    actionbar.setNavigationIcon(R.drawable.btn_01);
			    actionbar.setNavigationOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onBack();
					}
				});
		    }
		}
	}

    @Override
    public void onPause()
    {
		super.onPause();
		mProgressBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onStop()
    {
    	//toolbar設定
    	super.onStop();
    	mProgressBar.setVisibility(View.GONE);
    	// Undoes the toolbar changes from onCreateView so the next fragment does not show this
    	// screen's settings text button.
    	View imageView = act.findViewById(R.id.toolbar_img);
    	imageView.setVisibility(View.INVISIBLE);
    	
    	View textView = act.findViewById(R.id.toolbar_txt);
    	textView.setVisibility(View.GONE);
    }
	
	/**
	 * Needs browser to be assigned first; settings are applied before postUrl so the first page
	 * already loads with images and JavaScript enabled.
	 */
	private void open(String postUrl, byte[] postData)
	{ 
	    browser.getSettings().setLoadsImagesAutomatically(true);
	
	    // Enable JavaScript 
	    browser.getSettings().setJavaScriptEnabled(true);
	
	    // scrollbars overlay inside the content
	    browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	
	    browser.postUrl(postUrl, postData);
	}
}
