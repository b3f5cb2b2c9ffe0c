/*
 * Encodes a contribution by copying id, radioId and duration from the Upload, and its name when
 * set. finishAfter is never encoded; it stays for the caller to read.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/** An upload contributed to a radio; finishAfter closes the screen. */
public final class ContributionRequest extends BaseRequest {
  public Upload upload;
  public boolean finishAfter;

  @Override
  public byte[] encode() {
    // upload must be set before encode, since its fields are read with no null check.
    ProtoModels.RequestContribution.Builder builder = ProtoModels.RequestContribution.newBuilder()
        .setHead(buildHead()).setUploadId(upload.id).setRadioId(upload.radioId).setDuration(upload.duration);
    if (upload.name != null) {
      builder.setName(upload.name);
    }
    return builder.buildPartial().toByteArray();
  }
}
