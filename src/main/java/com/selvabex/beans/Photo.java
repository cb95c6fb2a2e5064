/*
 * Holds one picture's path, album name, size and two flags, selected and temporary. The
 * five-argument constructor sets everything except temporary and description, which default to
 * false and to the empty text.
 */
package com.selvabex.beans;

/**
 * 一张本机图片: 从系统相册读到的, 或刚拍的. 选中的图片放在 Variables.selectedPhotoList 里.
 */
public class Photo {

    private String id;
    private String path;
    private String albumName;
    private long size;
    private boolean selected;
    /*拍照得到的临时文件, 删除图片时文件一起删掉*/
    private boolean temporary;
    /*图片描述, 上传新闻时随图片一起发送*/
    private String description = "";

    /**
     * Leaves every field at its default, except description.
     */
    public Photo() {
    }

    /**
     * temporary is not an argument here, so a photo from the camera must be marked with
     * setTemporary.
     */
    public Photo(String id, String path, String albumName, long size, boolean selected) {
        this.id = id;
        this.path = path;
        this.albumName = albumName;
        this.size = size;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlbumName() {
        return albumName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
