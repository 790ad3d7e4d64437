/*
 * Groups the slot entries that share one integer slot type; slotList stays null unless it is
 * assigned.
 */
package com.jalrara.octopus.entity;

import java.util.List;

public final class StrategyEntity {
    /**
     * slotType : 1
     * slotList : [{"slotId":"123","mediaType":"2","slot":"avcc"},{"slotId":"321","mediaType":"1","slot":"qq"},{"slotId":"312","mediaType":"3","slot":"bmw"}]
     */

    public int slotType;
    public List<SlotListEntity> slotList;
}
