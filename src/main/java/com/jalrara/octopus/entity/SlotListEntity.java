/*
 * One slot entry holding a slot id, a media type and a slot value, all strings.
 */
package com.jalrara.octopus.entity;

public final class SlotListEntity {
    /**
     * slotId : 123
     * mediaType : 2
     * slot : avcc
     */

    public String slotId;
    public String mediaType;
    public String slot;
}
