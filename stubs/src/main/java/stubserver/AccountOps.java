package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's program uploads: op 40 makes an upload a program of its radio (listed from then on
 * with the radio's programs, op 148), op 66 contributes it to a radio. Each refuses code 1 not
 * signed in, 2 no name, 3 no such radio; notifyFlag is 1 the first time for that upload.
 */
final class AccountOps {

  static void register(StubServer server) {
    server.op(40, AccountOps::publish);
    server.op(66, AccountOps::contribute);
  }

  static byte[] publish(ServerState state, byte[] request) throws IOException {
    ProtoModels.RequestProgramPublish ask = ProtoModels.RequestProgramPublish.parseFrom(request);
    ProtoModels.ProgramPublishResult.Builder answer = ProtoModels.ProgramPublishResult.newBuilder();
    int code = refusal(state, ask.head, ask.getName(), ask.radioId);
    if (code != 0) {
      return answer.setCode(code).buildPartial().toByteArray();
    }
    String key = ask.head.uid + "/" + ask.uploadId;
    boolean first = !state.publishedUploads.containsKey(key);
    if (first) {
      ModelProtos.ProgramPbMessage program = program(state, ask.radioId, ask.getName(), ask.duration);
      state.publishedUploads.put(key, program);
      List<ModelProtos.ProgramPbMessage> programs = state.radioPrograms.get(ask.radioId);
      if (programs == null) {
        programs = new ArrayList<>();
        state.radioPrograms.put(ask.radioId, programs);
      }
      programs.add(0, program);
    }
    return answer.setCode(0).setResult(state.publishedUploads.get(key)).setNotifyFlag(first ? 1 : 0)
        .buildPartial().toByteArray();
  }

  static byte[] contribute(ServerState state, byte[] request) throws IOException {
    ProtoModels.RequestContribution ask = ProtoModels.RequestContribution.parseFrom(request);
    ProtoModels.ContributionResult.Builder answer = ProtoModels.ContributionResult.newBuilder();
    int code = refusal(state, ask.head, ask.getName(), ask.radioId);
    if (code != 0) {
      return answer.setCode(code).buildPartial().toByteArray();
    }
    String key = ask.radioId + "/" + ask.head.uid + "/" + ask.uploadId;
    boolean first = !state.contributions.containsKey(key);
    if (first) {
      state.contributions.put(key, program(state, ask.radioId, ask.getName(), ask.duration));
    }
    return answer.setCode(0).setResult(state.contributions.get(key)).setNotifyFlag(first ? 1 : 0)
        .buildPartial().toByteArray();
  }

  private static int refusal(ServerState state, ModelProtos.RequestHead head, String name, long radioId) {
    return SceneOps.account(state, head) == null ? 1 : name.isEmpty() ? 2 : state.radios.containsKey(radioId) ? 0 : 3;
  }

  /** A new program of the radio; its id is new with each request the server takes. */
  private static ModelProtos.ProgramPbMessage program(ServerState state, long radioId, String name, int duration) {
    return ModelProtos.ProgramPbMessage.newBuilder().setId(9000000L + state.requests.size()).setRadio(state.radios.get(radioId)).setName(name)
        .setDuration(duration).setCreateTime((int) (System.currentTimeMillis() / 1000)).buildPartial();
  }
}
