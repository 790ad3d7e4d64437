/*
 * Models a request body made of an id, a list of impressions, app details and device details, with
 * a Lombok-generated builder for each type. Nested values are built first and passed in: Geo goes
 * into Device, and Imp, App and Device go into the outer builder. writeTo serializes the whole
 * tree with Gson straight onto a stream, and getTagId reads back the first impression's tag id.
 * JSON keys are the field names unchanged, which is why fields use snake case, as in sdk_ver.
 */
package com.jalrara.spaa.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import lombok.Builder;
import lombok.NonNull;

public class RequestEntity {

    /**
     * id : abc
     * imp : [{"id":"adslot_goes_here","tagid":"tagid_goes_here"}]
     * app : {"ver":"2.0.0","sdk_ver":200}
     * device : {"ua":"Mozilla/5.0 (iPhone; CPU iPhone OS 7_3_3 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Mobile/11D257 ","geo":{"lat":33.5,"lon":120.5,"utcoffset":8},"devicetype":"2","make":"上","model":"iPhone 5s","os":"ios","osv":"7.3.3","h":1136,"w":640,"ppi":326,"pxratio":2,"language":"zh","connectiontype":"4","mac":"02:00:00:00:00:00","oaid":""}
     */

    @NonNull
    public String id;
    public List<Imp> imp;
    public App app;
    public Device device;

    @Builder
    public RequestEntity(@NonNull String id, List<Imp> imp, App app, Device device) {
        this.id = id;
        this.imp = imp;
        this.app = app;
        this.device = device;
    }

    /**
     * Only the first impression is read; a null imp list throws NullPointerException, and an empty
     * one throws IndexOutOfBoundsException.
     */
    public String getTagId() {
        return imp.get(0).tagid;
    }

    /**
     * Creates a new Gson on each call and encodes the JSON in the platform default charset, so the
     * bytes for non-ASCII values such as make depend on that charset. Gson's default settings
     * leave out null fields. An IOException is printed and then swallowed. The stream is flushed
     * but not closed, so the caller keeps ownership of it.
     */
    public void writeTo(final OutputStream outputStream) {
        try {
            outputStream.write(new Gson().toJson(this).getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final class Imp {
        /**
         * id : adslot_goes_here
         * tagid : tagid_goes_here
         */

        @NonNull
        public String id;
        @NonNull
        public String tagid;

        /**
         * Lombok checks both id and tagid for null here, so every Imp holds both values when it is
         * constructed.
         */
        @Builder
        public Imp(@NonNull String id, @NonNull String tagid) {
            this.id = id;
            this.tagid = tagid;
        }
    }

    public static final class App {
        /**
         * ver : 2.0.0
         * sdk_ver : 200
         */

        public String bundle;
        public String ver;
        public int sdk_ver;

        /**
         * Builder values that are never set take Java defaults, so an App built without sdk_ver
         * writes sdk_ver 0.
         */
        @Builder
        public App(String bundle, String ver, int sdk_ver) {
            this.bundle = bundle;
            this.ver = ver;
            this.sdk_ver = sdk_ver;
        }
    }

    public static final class Device {
        /**
         * ua : Mozilla/5.0 (iPhone; CPU iPhone OS 7_3_3 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Mobile/11D257
         * geo : {"lat":33.5,"lon":120.5,"utcoffset":8}
         * devicetype : 2
         * make : 上
         * model : iPhone 5s
         * os : ios
         * osv : 7.3.3
         * h : 1136
         * w : 640
         * ppi : 326
         * pxratio : 2.0
         * language : zh
         * connectiontype : 4
         * mac : 02:00:00:00:00:00
         * oaid :
         */

        public String ua;
        public Geo geo;
        public String devicetype;
        public String make;
        public String model;
        public String os;
        public String osv;
        public int h;
        public int w;
        public int ppi;
        public float pxratio;
        public String language;
        public String connectiontype;
        public String imei;
        public String device_id;
        public String idfa;
        public String mac;
        public String oaid;

        /**
         * Every argument is optional. Numeric values left unset on the builder become 0, and unset
         * strings such as imei stay null and are omitted from the output.
         */
        @Builder
        public Device(String ua, Geo geo, String devicetype, String make, String model, String os, String osv, int h, int w, int ppi, float pxratio, String language, String connectiontype, String imei, String device_id, String idfa, String mac, String oaid) {
            this.ua = ua;
            this.geo = geo;
            this.devicetype = devicetype;
            this.make = make;
            this.model = model;
            this.os = os;
            this.osv = osv;
            this.h = h;
            this.w = w;
            this.ppi = ppi;
            this.pxratio = pxratio;
            this.language = language;
            this.connectiontype = connectiontype;
            this.imei = imei;
            this.device_id = device_id;
            this.idfa = idfa;
            this.mac = mac;
            this.oaid = oaid;
        }
    }

    public static final class Geo {
        /**
         * lat : 33.5
         * lon : 120.5
         * utcoffset : 8
         */

        public float lat;
        public float lon;
        public int utcoffset;

        /**
         * Unset builder values leave lat, lon and utcoffset at 0, and those zeros are still
         * written because the fields are primitives.
         */
        @Builder
        public Geo(float lat, float lon, int utcoffset) {
            this.lat = lat;
            this.lon = lon;
            this.utcoffset = utcoffset;
        }
    }
}
