/*
 * Encodes a publish request from an Upload: type, plus the upload's id, radioId and duration, and
 * its name when not null. finishAfter stays on the Java object and never reaches the bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/** An upload made a program of its radio (type 1 publish, 2 upload); finishAfter closes the screen. */
public final class ProgramPublishRequest extends BaseRequest {
  public Upload upload;
  public int type;
  public boolean finishAfter;

  @Override
  public byte[] encode() {
    // upload must be non-null before encode, as its fields are read with no check.
    ProtoModels.RequestProgramPublish.Builder builder = ProtoModels.RequestProgramPublish.newBuilder()
        .setHead(buildHead()).setType(type).setUploadId(upload.id).setRadioId(upload.radioId)
        .setDuration(upload.duration);
    if (upload.name != null) {
      builder.setName(upload.name);
    }
    return builder.buildPartial().toByteArray();
  }
}
