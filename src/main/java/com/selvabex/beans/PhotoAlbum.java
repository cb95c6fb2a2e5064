/*
 * Holds an album's pictures in a public list that callers fill and read directly.
 */
package com.selvabex.beans;

import java.util.ArrayList;

/**
 * 一个本机相册; 相册名取自其中图片的 getAlbumName().
 */
public class PhotoAlbum {

    public ArrayList<Photo> photoList = new ArrayList<Photo>();
}
