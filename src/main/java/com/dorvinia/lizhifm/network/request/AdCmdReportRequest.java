/*
 * Encodes an ad command report into protobuf bytes, copying across only the fields that have been
 * set.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.AdProtos;

public final class AdCmdReportRequest extends BaseRequest {
  public String adId;
  public String subAdId;
  public String reportId;
  public String extStr;
  public String reportExtStr;
  public int scode;
  public String resultDesc;

  @Override
  public byte[] encode() {
    AdProtos.RequestAdCmdReport.Builder builder = AdProtos.RequestAdCmdReport.newBuilder()
        .setHead(buildHead()).setScode(scode);
    // Protobuf string setters reject null, so unset strings are left out of the message rather
    // than sent.
    if (adId != null) {
      builder.setAdId(adId);
    }
    if (subAdId != null) {
      builder.setSubAdId(subAdId);
    }
    if (reportId != null) {
      builder.setReportId(reportId);
    }
    if (extStr != null) {
      builder.setExtStr(extStr);
    }
    if (reportExtStr != null) {
      builder.setReportExtStr(reportExtStr);
    }
    if (resultDesc != null) {
      builder.setResultDesc(resultDesc);
    }
    // buildPartial skips the required-field check, so an incomplete message still encodes instead
    // of throwing.
    return builder.buildPartial().toByteArray();
  }
}
