package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

/**
 * A picture in two sizes. The part files are relative to baseUrl when the cover came from the
 * server; the storages keep them as stored.
 */
public class Cover {
    public String baseUrl;
    public Photo thumb = new Photo();
    public Photo original = new Photo();

    public Cover() {
    }

    public Cover(ModelProtos.PhotoPbMessage photo) {
        baseUrl = photo.getBaseUrl();
        if (photo.hasThumb()) {
            thumb.file = photo.thumb.getFile();
            thumb.width = photo.thumb.width;
            thumb.height = photo.thumb.height;
        }
        if (photo.hasOriginal()) {
            original.file = photo.original.getFile();
            original.width = photo.original.width;
            original.height = photo.original.height;
        }
    }

    /** One size of the picture. */
    public static class Photo {
        public String file;
        public int width;
        public int height;
    }
}
