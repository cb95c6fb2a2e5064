package com.selvabex.app.allclass.beans;

import java.io.Serializable;

/**
 * One picture of a post: the full-size and the small URL (JSON keys detailPhoto, simplePhoto).
 */
public class PhotosBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String detailPhoto;
    private String simplePhoto;

    public String getDetailPhoto() {
        return detailPhoto;
    }

    /**
     * The small URL, used for the grid cells. getDetailPhoto gives the full-size picture.
     */
    public String getSimplePhoto() {
        return simplePhoto;
    }
}
