/*
 * Feeds hand-built timeline JSON to MinuteHourData.setTimelineData and checks the points and time
 * labels it builds. Each call takes the bean, a product code and the previous close as a string.
 * The code decides how averages are rounded, and the previous close gives each point's percent. A
 * shared instance is reused across calls, and every call replaces the earlier points and labels.
 * The tests also cover how rows are filtered, how labels run to each product's close, and how
 * non-timeline data is rejected.
 */
package com.tj.zhijian.ui.trade.minute_hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tj.zhijian.entity.TimelineBean;
import com.tj.zhijian.ui.trade.minute_hour.entity.MinuteHourBean;
import com.tj.zhijian.ui.trade.minute_hour.support.MinuteHourData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MinuteHourDataTest {

    private MinuteHourData data = new MinuteHourData();

    @Test
    public void averagesKeepTwoDecimalsForHgNiAndAreTruncatedForOtherCodes() {
        // The one-field row is dropped and an extra field is ignored, which leaves 3 points. Their
        // running means are 10.6, (10.6+11.0)/2 = 10.8 and 32.9/3 ≈ 10.9667, kept as 10.97 for
        // HG_NI. The percent is (11.3 - 10) / 10 = 0.13.
        data.setTimelineData(timeline(5, "[\"09:00\",\"10.6\"],[\"09:01\",\"11.0\",\"x\"],[\"09:02\"],[\"09:03\",\"11.3\"]"), "HG_NI", "10");
        List<MinuteHourBean> points = data.getMinuteHourList();
        assertEquals(3, points.size());
        assertEquals(10.6, points.get(0).average, 0);
        assertEquals(10.8, points.get(1).average, 0);
        assertEquals(10.97, points.get(2).average, 0);
        assertEquals(0.13, points.get(2).percent, 1e-9);

        // For XAG the mean of 10.6 and 11.0, which is 10.8, is cut down to 10.0.
        data.setTimelineData(timeline(5, "[\"09:00\",\"10.6\"],[\"09:01\",\"11.0\"]"), "XAG", "10");
        assertEquals(10.0, data.getMinuteHourList().get(1).average, 0);
        assertEquals(Arrays.asList("09:00", "09:01"), data.getTimeLabels());
    }

    @Test
    public void timeLabelsRunOnToTheProductsClose() {
        // From one 08:00 row, the labels for products 12, 9 and 11 run on to 02:20, 02:00 and
        // 04:00 respectively.
        assertLastLabel(12, "02:20");
        assertLastLabel(9, "02:00");
        assertLastLabel(11, "04:00");

        // Data that already reaches 02:20 gets no extra labels.
        data.setTimelineData(timeline(12, "[\"02:19\",\"5\"],[\"02:20\",\"6\"]"), "HG_NI", "5");
        assertEquals(Arrays.asList("02:19", "02:20"), data.getTimeLabels());
        // Data that stops short of the close is filled on from its last minute, whatever the time now.
        data.setTimelineData(timeline(12, "[\"02:17\",\"5\"]"), "HG_NI", "5");
        assertEquals(Arrays.asList("02:17", "02:18", "02:19", "02:20"), data.getTimeLabels());

        // A type other than timeline_today leaves both the labels and the points empty.
        data.setTimelineData(new Gson().fromJson("{\"id\":12,\"type\":\"kline_day\",\"arraydata\":[[\"09:00\",\"5\"]]}",
                TimelineBean.class), "HG_NI", "5");
        assertTrue(data.getTimeLabels().isEmpty() && data.getMinuteHourList().isEmpty());
    }

    /**
     * One data row still yields labels up to the close. The close has to be last and appear only
     * once, while the points list keeps only the single real row.
     */
    private void assertLastLabel(int id, String close) {
        data.setTimelineData(timeline(id, "[\"08:00\",\"5\"]"), "HG_NI", "5");
        List<String> labels = data.getTimeLabels();
        assertEquals("08:00", labels.get(0));
        assertEquals(close, labels.get(labels.size() - 1));
        assertEquals(labels.size() - 1, labels.indexOf(close));
        assertEquals(1, data.getMinuteHourList().size());
    }

    /**
     * Wraps the row text in a timeline_today bean with the given product id.
     */
    private static TimelineBean timeline(int id, String rows) {
        return new Gson().fromJson("{\"id\":" + id + ",\"type\":\"timeline_today\",\"arraydata\":[" + rows + "]}", TimelineBean.class);
    }
}
