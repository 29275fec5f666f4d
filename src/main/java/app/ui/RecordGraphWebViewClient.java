/*
 * When the graph page finishes loading, sends the selected record's altitudes into it. It calls
 * the page's updateGraph function with a JSON string holding the start hour and minute, the
 * altitude unit and the altitude list. Links are loaded in the same WebView.
 */
package app.ui;

import jp.co.lanrato.prospex.others.AppHelpers;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import app.settings.RecordData;
import app.settings.WatchSettings;

public final class RecordGraphWebViewClient extends WebViewClient {
	
	public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        final RecordData record = (RecordData)AppHelpers.getRecords().get(AppHelpers.selectedIndex);
        // Altitudes are loaded on first use and then kept in values.
        if (record.values == null) {
            record.loadAltitudes();
        }
        final ArrayList altitude = record.values;
        ArrayList<Object> arrayList = new ArrayList<Object>(altitude);
        String s = "";
        // Each value is followed by a comma, and the last comma is cut below. Example: [120, 135]
        // builds "120,135," and then "120,135"; an empty list gives an empty array.
        for (int i = 0; i < arrayList.size(); ++i) {
            final StringBuilder append = ViewHelper.newBuilder(s);
            append.append(arrayList.get(i));
            append.append(",");
            s = append.toString();
        }
        String substring;
        if (!s.equals("")) {
            substring = s.substring(0, s.length() - 1);
        }
        else {
            substring = "";
        }
        view.loadUrl("javascript:updateGraph('{\"start_minute\":" + ((RecordData)AppHelpers.getRecords().get(AppHelpers.selectedIndex)).minute + ",\"unit\":" + WatchSettings.getInstance().altitudeUnit + ",\"start_hour\":" + ((RecordData)AppHelpers.getRecords().get(AppHelpers.selectedIndex)).hour + ",\"altitudes\":[" + substring + "]}')");
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl("");
        view.loadUrl(url);
        // Returning true tells the WebView the load was handled here.
        return true;
	}
}
