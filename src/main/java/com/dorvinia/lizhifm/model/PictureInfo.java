/*
 * Plain holder of a picture url, an icon url and the caption text.
 */
package com.dorvinia.lizhifm.model;

/** A small picture with a caption, such as a radio's identity badge. */
public class PictureInfo {
    public String url;
    public String iconUrl;
    public String text;
}
