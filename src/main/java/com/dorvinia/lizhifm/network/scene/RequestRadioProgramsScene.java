/*
 * Loads programs for a radio, filtered by keyword and list type, into the shared
 * RadioProgramsCache. doScene writes the fields onto request.requestPacket and dispatches, and
 * onResponse reads the parsed reply from the same ReqResp. When listType is 1 the radio's cached
 * list is cleared, its total count set and its head programs added first. For every listType the
 * regular programs are then added, both batches under the reply's performanceId. Only errType 0
 * with rcode 0 touches the cache, and callback.onSceneEnd runs in all cases.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.activities.fm.programs.RadioProgramsCache;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ProgramProtos;
import com.dorvinia.lizhifm.model.RadioProgram;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.RadioProgramsReqResp;
import com.dorvinia.lizhifm.network.request.RadioProgramsRequestPacket;
import com.dorvinia.lizhifm.network.response.RadioProgramsResponsePacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求radio下的programs列表
 */
public final class RequestRadioProgramsScene extends NetworkScene implements ResponseHandler {
  public RadioProgramsReqResp request;
  private long radioId;
  private String keyword;
  private int listType;
  private int pageIndex;


  public RequestRadioProgramsScene(long radioId, String keyword, int listType, int pageIndex) {
    request = new RadioProgramsReqResp();

    this.radioId = radioId;
    this.keyword = keyword;
    this.listType = listType;
    this.pageIndex = pageIndex;
  }

  @Override
  public int doScene() {
    // Uses the requestPacket field directly instead of casting getRequest as the other scenes do.
    RadioProgramsRequestPacket request = this.request.requestPacket;
    request.radioId = radioId;
    request.keyword = keyword;
    request.listType = listType;
    request.pageIndex = pageIndex;
    return dispatch(this.request, this);
  }

  @Override
  public int getOp() {
    return 148;
  }

  @Override
  public void onResponse(int type, int errType, int errCode, String errMsg,
                         ReqResp response) {
    if (errType == 0 && response != null) {
      // Reads from this.request rather than the response argument, which serves only as the
      // non-null check above.
      ProgramProtos.ResponseRadioPrograms packet = ((RadioProgramsResponsePacket) request.getResponse()).response;
      if (packet != null) {
        if (packet.hasRcode()) {
          if (packet.rcode == 0) {
            // listType 1 resets this radio's entry, so afterwards the cache holds only what this
            // reply brings.
            if (this.listType == 1) {
              RadioProgramsCache.getInstance().clearPrograms(radioId);
              // The total count is set even when the reply has no head programs.
              RadioProgramsCache.getInstance().setProgramCount(radioId, packet.totalCount);
              if (packet.headPrograms.size() > 0) {
                List<RadioProgram> docs = new ArrayList<RadioProgram>();
                for (ModelProtos.ProgramPbMessage item : packet.headPrograms) {
                  RadioProgram doc = new RadioProgram();
                  // Head programs pass true to copyFrom and addPrograms, and the regular list
                  // below passes false.
                  doc.copyFrom(item,true);
                  docs.add(doc);
                }
                RadioProgramsCache.getInstance().addPrograms(radioId, docs, packet.getPerformanceId(), true);
              }
            }

            // Runs for every listType; e.g. listType 1 with 2 head and 20 regular programs makes
            // two addPrograms calls, while listType 2 with 20 programs makes one.
            if (packet.programs.size() > 0) {
              List<RadioProgram> docs = new ArrayList<RadioProgram>();
              for (ModelProtos.ProgramPbMessage item : packet.programs) {
                RadioProgram doc = new RadioProgram();
                doc.copyFrom(item,false);
                docs.add(doc);
              }
              RadioProgramsCache.getInstance().addPrograms(radioId, docs, packet.getPerformanceId(), false);
            }
          }
        }
      }
    }
    this.callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
