/*
 * Holds one ad slot's identifiers and four lists of event strings; toString prints every field on
 * a line of its own.
 */
package app.slot.target;

import java.util.List;

public final class SlotTarget {
    /**
     * index, appId, mediaType, slotType and slotId fill the __INDEX__, __APPID__, __MEDIATYPE__,
     * __SLOTTYPE__ and __SLOT_ID__ placeholders in UploadTask.
     */
    public int index;
    public String appId;
    public String mediaType;
    public String mediaId;
    public String slotMappingId;
    public int slotType;
    public String slotId;

    public List<String> eventRequest;
    public List<String> eventLoaded;
    public List<String> eventDisplay;
    public List<String> eventClick;

    @Override
    public String toString() {
        return "SlotTarget{\n" +
                "index=" + index + "\n" +
                "appId=" + appId + "\n" +
                "mediaType=" + mediaType + "\n" +
                "mediaId=" + mediaId + "\n" +
                "slotMappingId=" + slotMappingId + "\n" +
                "slotType=" + slotType + "\n" +
                "slotId=" + slotId + "\n" +
                "eventRequest=" + eventRequest + "\n" +
                "eventLoaded=" + eventLoaded + "\n" +
                "eventDisplay=" + eventDisplay + "\n" +
                "eventClick=" + eventClick +
                '}';
    }
}
