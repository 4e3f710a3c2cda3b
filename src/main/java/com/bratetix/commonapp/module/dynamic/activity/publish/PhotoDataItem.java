package com.bratetix.commonapp.module.dynamic.activity.publish;

import java.io.Serializable;

/**
 * A picked picture or video file.
 */
public class PhotoDataItem implements Serializable {
    public String path;

    /**
     * path is stored as given.
     */
    public PhotoDataItem(String path) {
        this.path = path;
    }
}
