/*
 * Holds one media item as a numeric id, a file path and a content Uri; the constructor stores all
 * three as given, and nothing here checks that they agree.
 */
package com.manager.path;

import android.net.Uri;

public class MediaPathBean {
    private long id;
    private String path;
    private Uri uri;

    public MediaPathBean(long id, String path, Uri uri) {
        this.id = id;
        this.path = path;
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
