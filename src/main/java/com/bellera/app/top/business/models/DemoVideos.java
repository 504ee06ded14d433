package com.bellera.app.top.business.models;

/**
 * One demo video of the support screen (assets top_demo_videos.json).
 */
public class DemoVideos {
    private String title;
    private String thumbnail;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
