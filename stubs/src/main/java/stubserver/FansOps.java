package stubserver;

import com.dorvinia.lizhifm.info.RadioProtos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A radio's fans: the signed-in users keeping it as a favorite (op 42 and 43 record them). */
final class FansOps {

  static void register(StubServer server) {
    server.op(60, FansOps::radioFans);
  }

  /** Op 60: a page of the radio's fans from start, in the order they came; rcode 1 unknown radio. */
  static byte[] radioFans(ServerState state, byte[] request) throws IOException {
    RadioProtos.RequestRadioFans ask = RadioProtos.RequestRadioFans.parseFrom(request);
    RadioProtos.ResponseRadioFans.Builder answer = RadioProtos.ResponseRadioFans.newBuilder();
    if (!state.radios.containsKey(ask.radioId)) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    List<Long> fans = new ArrayList<>(fans(state, ask.radioId));
    int end = Math.min(fans.size(), ask.start + ask.count);
    for (int i = Math.max(0, ask.start); i < end; i++) {
      answer.addUsers(Catalogue.user(state, fans.get(i)));
    }
    return answer.setRcode(0).setIsLastPage(end >= fans.size() ? 1 : 0).buildPartial().toByteArray();
  }

  static Set<Long> fans(ServerState state, long radioId) {
    Set<Long> fans = state.radioFans.get(radioId);
    if (fans == null) {
      fans = new LinkedHashSet<>();
      state.radioFans.put(radioId, fans);
    }
    return fans;
  }
}
