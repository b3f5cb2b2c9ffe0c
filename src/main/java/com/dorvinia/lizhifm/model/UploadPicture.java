/*
 * Holder of a gallery picture's ids and status; the message constructor sets only pictureId,
 * leaving groupId, status and localId at 0.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.info.ModelProtos;

/** A picture of a group's gallery, uploaded or waiting; localId is its local row. */
public class UploadPicture {
    public long groupId;
    public long pictureId;
    public int status;
    public long localId;

    public UploadPicture() {
    }

    public UploadPicture(ModelProtos.PicturePbMessage picture) {
        this.pictureId = picture.id;
    }
}
