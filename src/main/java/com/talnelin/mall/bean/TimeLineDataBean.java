/*
 * Data for the flash-sale page: timeline lists the time slots and ad lists the adverts, and either
 * list is null when absent. Every type here, including the nested AD class, is Serializable, so
 * the whole object can be serialized without a NotSerializableException.
 */
package com.talnelin.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抢购页数据：时间段与广告
 */
public class TimeLineDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TimeLineBean> timeline;
    private List<AD> ad;

    public List<TimeLineBean> getTimeline() {
        return timeline;
    }

    public List<AD> getAd() {
        return ad;
    }

    /**
     * 广告
     */
    public static class AD implements Serializable {
        private static final long serialVersionUID = 1L;

        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
