/*
 * One mediation entry holding a media id and a media type, both as strings.
 */
package com.jalrara.octopus.entity;

public final class MediationEntity {
    /**
     * mediaId : 2
     * mediaType : 2
     */

    public String mediaId;
    public String mediaType;
}
