package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import jp.co.lanrato.prospex.others.AppHelpers;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import jp.co.lanrato.prospex.RecordFolders;
import jp.co.lanrato.prospex.activity.LoadScreenActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** record.xml: what AppHelpers.saveRecord writes, AppHelpers.loadRecords reads back through RecordData's own parser. */
@RunWith(RobolectricTestRunner.class)
public class RecordFileTest {

    @Test
    public void recordXmlRoundTripsThroughTheParser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordFolders.reset(app);
        File folder = RecordFolders.place(app, 2021, 3, 7, 6, 32, 15, 1260, -5, 1388);
        assertEquals("folder named by the record time", "20210307063215", folder.getName());

        // user edits, saved with AppHelpers.saveRecord and read back by AppHelpers.loadRecords
        AppHelpers.loadRecords(app);
        RecordData r = AppHelpers.getRecords().get(0);
        r.title = "Tanigawa <ridge> & back";
        r.memo = "line 1\nline 2";
        r.comment = "windy";
        r.weather1 = "RAIN";
        r.weather2 = "SNOW";
        r.getPhotos().set(3, "3.png");
        r.photoIndex = 3;
        AppHelpers.saveRecord(0);

        // a folder without record.xml, a record too short to parse and one of the other model are not listed
        new File(folder.getParentFile(), "20200101000000").mkdirs();
        File shortOne = new File(folder.getParentFile(), "20190101000000");
        shortOne.mkdirs();
        try (FileWriter w = new FileWriter(new File(shortOne, "record.xml"))) {
            w.write("<record><record_data><model>S830</model><summary>3C 00 47</summary></record_data></record>");
        }
        LoadScreenActivity.watchModel = 1;
        RecordFolders.place(app, 2023, 1, 1, 0, 0, 0, 100);
        LoadScreenActivity.watchModel = 0;

        AppHelpers.records = null;
        AppHelpers.loadRecords(app);
        assertEquals(1, AppHelpers.getRecords().size());
        r = AppHelpers.getRecords().get(0);
        assertEquals(folder.getAbsolutePath(), r.fileName);
        assertFalse(r.isS810);
        assertEquals("Tanigawa <ridge> & back", r.title);
        assertEquals("line 1\nline 2", r.memo);
        assertEquals("windy", r.comment);
        assertEquals("RAIN", r.weather1);
        assertEquals("SNOW", r.weather2);
        assertEquals(Arrays.asList("", "", "", "3.png", ""), r.getPhotos());
        assertEquals(3, r.photoIndex);
        // decoded from the summary bytes
        assertArrayEquals(new int[]{2021, 3, 7, 6, 32, 15}, new int[]{r.year, r.month, r.day, r.hour, r.minute, r.second});
        assertArrayEquals(new int[]{1230, -1180, 2100, 1260, 1310},
                new int[]{r.ascent, r.descent, r.calories, r.startAltitude, r.endAltitude});
        assertEquals(18760L, r.totalTime);
        // samples, negative ones included, and the statistics taken from them one a minute from 06:32:15
        assertEquals(Arrays.asList(1260, -5, 1388), r.values);
        assertArrayEquals(new int[]{1388, 6, 34, -5, 6, 33},
                new int[]{r.maxAltitude, r.maxAltitudeHour, r.maxAltitudeMinute, r.minAltitude, r.minAltitudeHour,
                        r.minAltitudeMinute});

        // the graph reads the samples from the file when they are not in memory
        r.values = new ArrayList();
        r.loadAltitudes();
        assertEquals(Arrays.asList(1260, -5, 1388), r.values);

        // the S810 record is listed under its own model, with the S810 calorie estimate
        LoadScreenActivity.watchModel = 1;
        WatchSettings.getInstance().userWeight = 60;
        WatchSettings.getInstance().luggageWeight = 10;
        AppHelpers.loadRecords(app);
        assertEquals(1, AppHelpers.getRecords().size());
        assertTrue(AppHelpers.getRecords().get(0).isS810);
        assertEquals(Arrays.asList(100), AppHelpers.getRecords().get(0).values);
        // walk 9600 s, climb 5400 s, total 18760 s, up 2100 m, down 0 m: (21 + 3.4 + 9.38) * 70
        assertEquals(2364, AppHelpers.getRecords().get(0).calories);
        LoadScreenActivity.watchModel = 0;
        WatchSettings.instance = null;
    }
}
