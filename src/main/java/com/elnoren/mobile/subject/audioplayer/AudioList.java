package com.elnoren.mobile.subject.audioplayer;

import java.util.List;

/**
 * A subject's audio playlist as a page hands it over (JSON: title, sourceType, activeIndex, list of
 * SubjectAudioProfile). sourceType 2 means the files were downloaded: their local paths are
 * relative to DownloadPaths.ROOT_DIR.
 */
public class AudioList {
    private String title;
    private int sourceType;
    private int activeIndex;
    private List<SubjectAudioProfile> list;

    public String getTitle() {
        return title;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public List<SubjectAudioProfile> getList() {
        return list;
    }
}
