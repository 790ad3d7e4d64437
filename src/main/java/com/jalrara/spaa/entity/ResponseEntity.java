/*
 * Models a response in which each seat bid holds bids. Each bid carries a size, an ad type, click
 * and deep links, images, and string lists for checks on views, clicks, deeplinks, downloads and
 * installs. Fields are public and named after their JSON keys, so Gson can fill them by name, and
 * the getters return them unchanged. The count helpers turn a missing list into 0, while the list
 * getters may return null, so callers should loop by count or check for null first.
 */
package com.jalrara.spaa.entity;

import java.util.List;

public class ResponseEntity {

    /**
     * seatbid : [{"bid":[{"h":720,"w":1280,"ad_type":1,"click_url":"https://www.baidu.com","images":[{"h":720,"w":1280,"duration":2,"skip":2}],"check_views":["www"],"check_clicks":["www"],"check_success_deeplinks":["www"],"check_start_downloads":["www"],"check_end_downloads":["www"],"check_start_installs":["www"],"check_end_installs":["www"]}]}]
     */

    public List<SeatBid> seatbid;

    /**
     * Returns 0 instead of failing when seatbid is null; for example, a body of {} gives 0.
     */
    public int getSeatbidCount() {
        return seatbid == null ? 0 : seatbid.size();
    }

    /**
     * May return null; check getSeatbidCount first.
     */
    public List<SeatBid> getSeatbid() {
        return seatbid;
    }

    public static final class SeatBid {
        public List<Bid> bid;

        /**
         * Applies the same null-to-zero rule as getSeatbidCount to this seat's bids.
         */
        public int getBidCount() {
            return bid == null ? 0 : bid.size();
        }

        public List<Bid> getBid() {
            return bid;
        }
    }

    /**
     * One offered ad; the sample gives h 720 and w 1280, and each check_ field is a separate
     * string list for its event, any of which may be null.
     */
    public static final class Bid {
        /**
         * h : 720
         * w : 1280
         * ad_type : 1
         * click_url : https://www.baidu.com
         * images : [{"h":720,"w":1280,"duration":2,"skip":2}]
         * check_views : ["www"]
         * check_clicks : ["www"]
         * check_success_deeplinks : ["www"]
         * check_start_downloads : ["www"]
         * check_end_downloads : ["www"]
         * check_start_installs : ["www"]
         * check_end_installs : ["www"]
         */

        public int h;
        public int w;
        public int ad_type;
        public String android_url;
        public String click_url;
        public List<Image> images;
        public List<String> check_views;
        public List<String> check_clicks;
        public List<String> check_success_deeplinks;
        public List<String> check_start_downloads;
        public List<String> check_end_downloads;
        public List<String> check_start_installs;
        public List<String> check_end_installs;
        public int valid_time;
        public String deeplink_url;
        /**
         * Stays 0 unless the incoming data sets it; because Bid has a no-argument constructor,
         * Gson keeps the initialized value when the key is missing.
         */
        public int isrendering = 0;

        public int getIsrendering() {
            return isrendering;
        }

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }

        public int getAd_type() {
            return ad_type;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public String getClick_url() {
            return click_url;
        }

        public List<Image> getImages() {
            return images;
        }

        public List<String> getCheck_views() {
            return check_views;
        }

        public List<String> getCheck_clicks() {
            return check_clicks;
        }

        public List<String> getCheck_success_deeplinks() {
            return check_success_deeplinks;
        }

        public List<String> getCheck_start_downloads() {
            return check_start_downloads;
        }

        public List<String> getCheck_end_downloads() {
            return check_end_downloads;
        }

        public List<String> getCheck_start_installs() {
            return check_start_installs;
        }

        public List<String> getCheck_end_installs() {
            return check_end_installs;
        }

        public int getValid_time() {
            return valid_time;
        }

        public String getDeeplink_url() {
            return deeplink_url;
        }
    }

    /**
     * One image with its size, duration and skip values, plus a url that the sample lacks; every
     * getter returns its field unchanged.
     */
    public static final class Image {
        /**
         * h : 720
         * w : 1280
         * duration : 2
         * skip : 2
         */

        public int h;
        public int w;
        public int duration;
        public int skip;
        public String url;

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }

        public int getDuration() {
            return duration;
        }

        public int getSkip() {
            return skip;
        }

        public String getUrl() {
            return url;
        }
    }
}
