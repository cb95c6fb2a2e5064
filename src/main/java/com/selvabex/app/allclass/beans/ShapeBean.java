/*
 * Carries one feed post: the author's name and head picture, the time, the text, praise as a
 * string, the PhotosBean pictures and the ReplyaBean comments. No field has a setter, so the
 * values come only from deserializing the reply.
 */
package com.selvabex.app.allclass.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the class feed, as get_class_dynamic_list sends it; its comments come under the
 * key replya.
 */
public class ShapeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String dynamic_id;
    private String time;
    private String dynamic_content_text;
    private String headPic;
    private String praise;
    private List<PhotosBean> photos;
    private List<ReplyaBean> replya;

    public String getName() {
        return name;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getTime() {
        return time;
    }

    public String getDynamic_content_text() {
        return dynamic_content_text;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getPraise() {
        return praise;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    /**
     * Named getReplyas although the field and its key are replya; like getPhotos, it hands out the
     * bean's own list, not a copy.
     */
    public List<ReplyaBean> getReplyas() {
        return replya;
    }
}
