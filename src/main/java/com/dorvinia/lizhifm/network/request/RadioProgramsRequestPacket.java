/*
 * Encodes a radio programs request for one radio, paged by pageIndex and shaped by listType, with
 * an optional keyword.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.info.ProgramProtos;

public final class RadioProgramsRequestPacket extends BaseRequest {
  public long radioId;
  public String keyword;
  public int listType;
  public int pageIndex;

  @Override
  public byte[] encode() {
    ProgramProtos.RequestRadioPrograms.Builder builder =
        ProgramProtos.RequestRadioPrograms.newBuilder().setHead(buildHead())
        .setRadioId(radioId).setListType(listType).setPageIndex(pageIndex);
    // A null keyword is left unset so the builder never receives null.
    if (keyword != null) {
      builder.setKeyword(keyword);
    }
    return builder.buildPartial().toByteArray();
  }
}
