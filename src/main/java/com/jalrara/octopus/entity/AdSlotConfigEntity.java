/*
 * Holds an ad slot configuration: lists of event codes under check, slot strategies, mediation
 * entries, an expire value and a timeout, plus a static current instance that any code may read or
 * replace.
 */
package com.jalrara.octopus.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSlotConfigEntity {

    public static AdSlotConfigEntity current;

    /**
     * check : {"req":["2"],"fill":["3"],"view":["4.1","7.1"],"click":["4.2","7.2","5.3"]}
     */

    public long realTimeoutTimeMills;
    public int expire;
    public CheckEntity check;
    public List<StrategyEntity> strategy;
    public List<MediationEntity> mediation;

    /**
     * Only strategy and mediation must be non-null; check, expire and the timeout are not
     * inspected, and empty lists still pass.
     */
    public boolean isValid() {
        return strategy != null && mediation != null;
    }

    public static class CheckEntity {
        @SerializedName("req")
        public List<String> eventRequest;
        @SerializedName("fill")
        public List<String> eventLoaded;
        @SerializedName("view")
        public List<String> eventDisplay;
        @SerializedName("click")
        public List<String> eventClick;
    }
}
