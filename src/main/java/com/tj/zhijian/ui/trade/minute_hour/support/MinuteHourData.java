/*
 * Turns a today-timeline reply into chart points and a time axis. Each usable row becomes an entry
 * with its price, time and percent change from the base price. The axis is then extended minute by
 * minute to a closing label chosen by product id, and a running average is computed. Both lists
 * are rebuilt on each call under the object's lock, and the getters return those same lists.
 */
package com.tj.zhijian.ui.trade.minute_hour.support;

import android.text.TextUtils;

import com.tj.zhijian.entity.TimelineBean;
import com.tj.zhijian.ui.trade.minute_hour.entity.MinuteHourBean;
import com.tj.zhijian.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MinuteHourData {

    /**
     * One entry per kept row. timeLabels holds those rows' times followed by any fill labels, so
     * it can be longer than this list.
     */
    private ArrayList<MinuteHourBean> minuteHourList = new ArrayList<>();
    private ArrayList<String> timeLabels = new ArrayList<>();

    public synchronized void setTimelineData(TimelineBean timelineBean, String typeCode, String basePrice) {

        // Clearing first means a null, non-today or empty reply leaves both lists empty.
        minuteHourList.clear();
        timeLabels.clear();

        if (timelineBean == null) {
            return;
        }
        if (!timelineBean.getType().equals("timeline_today")
                || timelineBean.getArraydata() == null
                || timelineBean.getArraydata().size() <= 0) {
            return;
        }
        for (List<String> line : timelineBean.getArraydata()) {
            // Only rows of two or three fields are used, with the time at index 0 and the price at
            // index 1.
            if (line.size() != 2 && line.size() != 3) {
                continue;
            }

            timeLabels.add(line.get(0));

            // percent is (price − base) / base; for example, basePrice "100" and price 102 give
            // 0.02. basePrice is parsed for every row, and an unparseable value throws
            // NumberFormatException.
            MinuteHourBean entity = new MinuteHourBean();
            entity.price = line.get(1);
            entity.time = line.get(0);

            //计算百分比
            entity.percent = (entity.getPrice() - Double.parseDouble(basePrice)) / Double.parseDouble(basePrice);

            minuteHourList.add(entity);
        }

        // Fill labels go only to timeLabels, after the data rows, so data indices still match the
        // first labels.
        fillMissingTimes(timelineBean);

        //计算均价
        for (int i = 0; i < minuteHourList.size(); i++) {
            // total is the running sum of prices and average divides it by the count i + 1. For
            // typeCode "HG_NI" the average is rounded half-up to 2 decimals; otherwise it is
            // truncated to an int. Prices 10.5 and 11.2 give a total of 21.7 and an average of
            // 10.85 or 10.
            MinuteHourBean entity = minuteHourList.get(i);
            if (i != 0) {
                entity.total = entity.getPrice() + minuteHourList.get(i - 1).total;
                if (!TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode)) {
                    entity.average = ChartUtils.roundDouble(entity.total / (i+1),2);
                } else {
                    entity.average = (int) (entity.total / (i + 1));
                }

            } else {
                entity.total = entity.getPrice();
                if (!TextUtils.isEmpty(typeCode) && TextUtils.equals("HG_NI", typeCode)) {
                    entity.average = ChartUtils.roundDouble(entity.total / (i+1),2);
                } else {
                    entity.average = (int) (entity.total / (i + 1));
                }

            }
        }
    }

    // 按分钟补齐时间轴，直到该商品的收盘时刻
    private void fillMissingTimes(TimelineBean timelineBean) {
        // Ids 12–14 fill up to "02:20", ids 9 and 10 to "02:00", and id 11 to "04:00". Other ids
        // get no fill, and none is added if the stop label is already present.
        if (timelineBean.getId() == 12
                || timelineBean.getId() == 13
                || timelineBean.getId() == 14) {
            if (!timeLabels.contains("02:20")) {
                long currentTime = nextMinuteAfterLastLabel();
                // Adds one label per minute from the minute after the last data point, up to and
                // including the stop label, for at most 4000 minutes. 1000 * 60 * i is int
                // arithmetic; at i = 3999 it is 239,940,000, which fits, but a cap above about
                // 35,791 would overflow.
                for (int i = 0; i < 4000; i++) {
                    String label = DateUtil.formatHourMinute("" + (currentTime + 1000 * 60 * i) / 1000);
                    if (label.equals("02:20")) {
                        timeLabels.add(label);
                        return;
                    }
                    timeLabels.add(label);
                }
            }
        } else if (timelineBean.getId() == 9
                || timelineBean.getId() == 10) {
            if (!timeLabels.contains("02:00")) {
                long currentTime = nextMinuteAfterLastLabel();
                for (int i = 0; i < 4000; i++) {
                    String label = DateUtil.formatHourMinute("" + (currentTime + 1000 * 60 * i) / 1000);
                    if (label.equals("02:00")) {
                        timeLabels.add(label);
                        return;
                    }
                    timeLabels.add(label);
                }
            }
        } else if (timelineBean.getId() == 11) {
            if (!timeLabels.contains("04:00")) {
                long currentTime = nextMinuteAfterLastLabel();
                for (int i = 0; i < 4000; i++) {
                    String label = DateUtil.formatHourMinute("" + (currentTime + 1000 * 60 * i) / 1000);
                    if (label.equals("04:00")) {
                        timeLabels.add(label);
                        return;
                    }
                    timeLabels.add(label);
                }
            }

        }
    }

    // The minute after the last data point's label, today; now when there is none.
    private long nextMinuteAfterLastLabel() {
        Calendar calendar = Calendar.getInstance();
        if (!timeLabels.isEmpty()) {
            // Labels are expected as "HH:mm". Calendar is lenient, so minute 60 rolls over: a last
            // label "23:59" yields 00:00 of the next day. Seconds and milliseconds keep the
            // current time's values.
            String[] hourMinute = timeLabels.get(timeLabels.size() - 1).split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]) + 1);
        }
        return calendar.getTimeInMillis();
    }

    public synchronized ArrayList<String> getTimeLabels() {
        // Returns the live list itself, which the next setTimelineData clears and refills.
        return timeLabels;
    }

    public synchronized ArrayList<MinuteHourBean> getMinuteHourList() {
        return minuteHourList;
    }
}
