/*
 * Opens the first record's detail, types a note, presses the graph footer and checks the graph
 * screen. The note must be shown, JavaScript must be on and the bundled Chart.html page must be
 * loaded. Once the page reports it has finished, the record's data must be pushed into it as one
 * javascript: URL.
 */
package jp.co.lanrato.prospex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.webkit.WebView;
import java.util.concurrent.TimeUnit;
import jp.co.lanrato.prospex.Host;
import jp.co.lanrato.prospex.R;
import jp.co.lanrato.prospex.RecordFolders;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** J11: the detail's graph button opens the graph, which loads Chart.html and feeds it the altitudes. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailGraphActivityTest {

    @Test
    public void graphPageGetsTheRecordsAltitudes() {
        Application app = RuntimeEnvironment.getApplication();
        RecordFolders.reset(app);
        // Three altitude samples, which reappear in the same order in the JSON asserted at the
        // end.
        RecordFolders.place(app, 2021, 3, 7, 6, 32, 15, 1260, 1262, 1275);
        AppHelpers.loadRecords(app);
        RecordDetailActivity detail = RecordDetailActivityTest.open().get();
        ((android.widget.TextView) detail.findViewById(R.id.record_detail_note_input)).setText("Left at dawn");
        detail.findViewById(R.id.record_detail_footer).performClick();
        RecordDetailGraphActivity graph = Host.follow(detail, RecordDetailGraphActivity.class).get();
        assertTrue(Host.texts(graph).contains("Left at dawn"));

        WebView web = graph.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/Chart.html", shadow.getLastLoadedUrl());
        // the WebView reports the page as loaded
        shadow.getWebViewClient().onPageFinished(web, "file:///android_asset/Chart.html");
        // Advances the clock one second, so an update call that was delayed or posted has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The match is on the exact string, so the key order and the start hour and minute, taken
        // from the record's 06:32 start, must come out just like this.
        assertEquals("javascript:updateGraph('{\"start_minute\":32,\"unit\":0,\"start_hour\":6,"
                + "\"altitudes\":[1260,1262,1275]}')", shadow.getLastLoadedUrl());
    }
}
