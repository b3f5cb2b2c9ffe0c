/*
 * Registers four handlers on the server: radio details (op 54), newest-first program lists with
 * audio URLs (op 55), a per-device point balance (op 420) and the recommend JSON. The op-55 answer
 * captures whatever op-55 answer was registered before it and hands it every request that is not
 * type 1 with a positive radio id. Requests that spend points are refused with rcode 1 under 20
 * points, and the balance is left unchanged.
 */
package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.SubAppProtos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The sub app's part of the server: op 54 (a radio's details), op 55 with type 1 (the newest
 * programs of a radio, with their audio urls; other op-55 requests go on to the answer registered
 * before), op 420 (a device's point balance: a gain adds, a download spends, refused under 20
 * points) and /subapp/recommend (the recommended apps' JSON, when the state has one).
 */
final class SubAppOps {
  /** The fewest points a download may be paid from, as the app's own check has it. */
  static final int DOWNLOAD_MIN_POINTS = 20;

  static void register(StubServer server) {
    server.op(54, SubAppOps::radioInfo);
    final StubServer.Op before = server.answerOf(55);
    server.op(55, new StubServer.Op() {
      @Override
      public byte[] answer(ServerState state, byte[] request) throws IOException {
        SubAppProtos.RequestProgramList programs = SubAppProtos.RequestProgramList.parseFrom(request);
        if (programs.type == 1 && programs.radioId > 0 || before == null) {
          return programList(state, programs);
        }
        return before.answer(state, request);
      }
    });
    server.op(420, SubAppOps::pointReport);
    server.resource("/subapp/recommend", new StubServer.Resource() {
      @Override
      public byte[] get(ServerState state, String path) throws IOException {
        return state.recommendJson == null ? null : state.recommendJson.getBytes("UTF-8");
      }
    });
  }

  static byte[] radioInfo(ServerState state, byte[] body) throws IOException {
    SubAppProtos.RequestRadioInfo ask = SubAppProtos.RequestRadioInfo.parseFrom(body);
    ModelProtos.RadioPbMessage radio = state.radios.get(ask.radioId);
    SubAppProtos.RadioInfoResult.Builder result = SubAppProtos.RadioInfoResult.newBuilder().setType(radio == null ? 1 : 0);
    if (radio != null) {
      result.setRadio(radio.toBuilder().setFansCount(FansOps.fans(state, radio.id).size()).buildPartial());
    }
    Catalogue.Sns sns = SceneOps.radioSns(state, ask.radioId);
    if (sns != null) {
      result.setSns(SceneOps.simpleSns(state, ask.head, sns));
    }
    return result.buildPartial().toByteArray();
  }

  static byte[] programList(ServerState state, SubAppProtos.RequestProgramList request) {
    SubAppProtos.ProgramListResponse.Builder response = SubAppProtos.ProgramListResponse.newBuilder().setRcode(0);
    List<ModelProtos.ProgramPbMessage> programs = new ArrayList<>();
    if (state.radioPrograms.containsKey(request.radioId)) {
      programs.addAll(state.radioPrograms.get(request.radioId));
    }
    Collections.sort(programs, new Comparator<ModelProtos.ProgramPbMessage>() {
      @Override
      public int compare(ModelProtos.ProgramPbMessage a, ModelProtos.ProgramPbMessage b) {
        return Integer.compare(b.createTime, a.createTime);
      }
    });
    for (int i = 0; i < programs.size() && i < request.totalCount; i++) {
      ModelProtos.ProgramPbMessage program = programs.get(i);
      response.addPrograms(program.toBuilder().setFile(AudioResources.url(state, program.id)).buildPartial());
    }
    return response.buildPartial().toByteArray();
  }

  static byte[] pointReport(ServerState state, byte[] body) throws IOException {
    SubAppProtos.RequestPointReport report = SubAppProtos.RequestPointReport.parseFrom(body);
    String device = report.head.getDeviceId();
    Integer balance = state.points.get(device);
    int point = balance == null ? 0 : balance;
    SubAppProtos.ResponsePointReport.Builder response = SubAppProtos.ResponsePointReport.newBuilder();
    if (report.programId > 0 && point < DOWNLOAD_MIN_POINTS) {
      return response.setRcode(1).setPoint(point).buildPartial().toByteArray();
    }
    point += report.programId > 0 ? -report.count : report.count;
    state.points.put(device, point);
    return response.setRcode(0).setPoint(point).buildPartial().toByteArray();
  }
}
