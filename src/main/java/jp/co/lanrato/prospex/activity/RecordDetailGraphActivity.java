/*
 * Displays one stored record, picked by the shared AppHelpers.selectedIndex, as a date line with
 * weekday, its memo, and a chart page loaded from the app's assets into a WebView. The Back key is
 * held back: until isPermitBack becomes true, a press only sets hasBack. onResume schedules
 * delayed RecordGraphDelayTask work on uiHandler, code 1 after 800 ms and code 0 after 3000 ms
 * when the orientation listener exists. onPause disables that listener.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;
import app.ui.ButtonClickListener;
import app.ui.RecordDetailOrientationListener;
import app.ui.RecordGraphDelayTask;
import app.ui.RecordGraphWebViewClient;

import app.settings.RecordData;
import app.settings.WatchSettings;

import android.content.res.Configuration;
import android.os.Bundle;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.lanrato.prospex.R;

public class RecordDetailGraphActivity extends BaseActivity {
	
	public RecordDetailOrientationListener mOrientationListener;
	public Date mCheckTime;
	public Date mStartTime;
	public boolean isPermitBack = false;
	public boolean hasBack = false;

	@Override
	public final View getContentView() {
		return findViewById(R.id.record_detail_graph_base);
	}

	
	@Override
	public final void onBackPressed(){
		if(isPermitBack){
			super.onBackPressed();
		}else{
			hasBack = true;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		// Back stays blocked from creation on, and only code that sets isPermitBack to true lets
		// onBackPressed finish the activity.
		isPermitBack = false;
		mCheckTime = new Date();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_detail_graph_layout);
		applyEdgeToEdgeInsets();
		
		ImageView close_btn = (ImageView)findViewById(R.id.record_detail_graph_close_btn);
		close_btn.setOnClickListener(new ButtonClickListener(1, this));
		
		// The record shown is picked by a shared index into AppHelpers.getRecords(); an index outside that list
		// throws here.
		int index = AppHelpers.selectedIndex;
		RecordData data = AppHelpers.getRecords().get(index);
		
		TextView date_tv = (TextView)findViewById(R.id.record_detail_date);
		Calendar c = Calendar.getInstance();
	    // Calendar months are zero-based, so the stored 1–12 month is shifted down: a stored 3
	    // becomes index 2, which is March.
	    c.set(data.year, (data.month-1), data.day);        
	    // Calendar.SUNDAY は 1
	    String weekDay = c.getDisplayName(
	    		  Calendar.DAY_OF_WEEK             
	    		  , Calendar.SHORT_FORMAT          
	    		  , Locale.US).toUpperCase(Locale.US);  
	    
	    // An appLanguage of 1 always keeps the Locale.US name and 2 always switches to Japanese.
	    // Any other value follows the device language code.
	    if(WatchSettings.getInstance().appLanguage != 1
	    		&& (WatchSettings.getInstance().appLanguage == 2 || MainApplication.languageCode.equals("ja"))){
	    	//英語設定以外で、日本語設定または日本語の端末は日本表記にする
	    	weekDay = c.getDisplayName(
		    		  Calendar.DAY_OF_WEEK             
		    		  , Calendar.SHORT_FORMAT          
		    		  , Locale.JAPAN).toUpperCase(Locale.JAPAN);   
	    }
	    
		// The date is built as year/MM/dd with zero padding: month 4, day 7 gives "/04/07",
		// followed by the weekday in parentheses.
		String date_cac = String.valueOf(data.year);
		date_cac += "/";
		date_cac += String.format("%02d", data.month);
		date_cac += "/";
		date_cac += String.format("%02d", data.day);
		date_tv.setText(date_cac + " (" + weekDay + ")");
		
		TextView memo_tv = (TextView)findViewById(R.id.record_detail_graph_memo);
		memo_tv.setText(data.memo);
		
		WebView myWebView = (WebView) findViewById(R.id.webView);
		WebViewClient client = new RecordGraphWebViewClient();
		myWebView.setWebViewClient(client);
		// The asset page is loaded with JavaScript enabled, and both scrollbars and the scroll
		// container are turned off.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setHorizontalScrollBarEnabled(false);
		myWebView.setScrollContainer(false);
		myWebView.loadUrl("file:///android_asset/Chart.html");
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		
        // The listener is built for portrait and disabled at once. onPause disables it again, and
        // nothing in this class enables it.
        mOrientationListener = new RecordDetailOrientationListener(this,this,Configuration.ORIENTATION_PORTRAIT );  
        mOrientationListener.disable();
        // Both times are set to the same instant at the end of creation, replacing the mCheckTime
        // taken before super.onCreate.
        mStartTime = new Date();
        mCheckTime = mStartTime;
	}
	
	
	@Override
	public final void onResume(){
		super.onResume();
	    if(mOrientationListener != null){
  	    	// The code-0 task is posted only when the listener exists, and the code-1 task is
  	    	// posted on every resume.
  	    	uiHandler.postDelayed(new RecordGraphDelayTask(this, 0), 3000L);
	    }
	    uiHandler.postDelayed(new RecordGraphDelayTask(this, 1), 800);

	}
	
	
	@Override
	public final void onPause(){
		if(mOrientationListener != null){
			mOrientationListener.disable();
		}
		super.onPause();
	}

}
