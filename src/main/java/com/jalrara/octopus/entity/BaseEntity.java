/*
 * Generic envelope pairing a numeric code and a message with a payload of type DATA.
 */
package com.jalrara.octopus.entity;

public class BaseEntity<DATA> {

    /**
     * code : 200
     * msg : success
     * data : {"check":{"req":["2"],"fill":["3"],"view":["4.1","7.1"],"click":["4.2","7.2","5.3"]},"strategy":[{"slotType":1,"slotList":[{"slotId":"123","mediaType":"2","slot":"avcc"},{"slotId":"321","mediaType":"1","slot":"qq"},{"slotId":"312","mediaType":"3","slot":"bmw"}]},{"slotType":2,"slotList":[{"slotId":"456","mediaType":"6","slot":"345"},{"slotId":"654","mediaType":"4","slot":"alphgo"},{"slotId":"465","mediaType":"5","slot":"bbig"}]},{"slotType":3,"slotList":[{"slotId":"456","mediaType":"4","slot":"avcc"}]}],"mediation":[{"mediaId":"2","mediaType":"2"},{"mediaId":"1","mediaType":"1"},{"mediaId":"4","mediaType":"4"},{"mediaId":"5","mediaType":"5"}],"expire":86400}
     */

    public int code;
    public String msg;
    public DATA data;

    /**
     * Needs code to be exactly 200 and data to be non-null, and msg is ignored; code 200 with data
     * null gives false, and so does code 201 with data present.
     */
    public boolean isValid() {
        return code == 200 && data != null;
    }

}
