package org.eu.thedoc.valbenex.databases.models;

/**
 * Metadata of a shared video page (schema.org VideoObject), filled by the share-video download
 * task and written into the note through the video.md template.
 */
public class VideoInfo {
    public String title;
    public String videoId;
    public String videoUrl;
    public String channelId;
    public String author;
    public String authorUrl;
    public String thumbnailUrl;
    public String likeCount;
    public String datePublished;
}
