package com.bellera.app.top.business.models;

import java.util.List;

/**
 * The demo video list read from assets top_demo_videos.json.
 */
public class VideoList {
    private List<DemoVideos> demo_videos;

    public List<DemoVideos> getDemo_videos() {
        return demo_videos;
    }
}
