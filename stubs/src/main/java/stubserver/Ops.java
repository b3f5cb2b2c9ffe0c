package stubserver;

import com.dorvinia.lizhifm.info.PushProtos;

import java.io.IOException;

/** The ops the stand-in server answers, each from its state and the request. */
final class Ops {

  static void register(StubServer server) {
    SceneOps.register(server);
    AudioResources.register(server);
    PageResources.register(server);
    UpdateOps.register(server);
    WebOps.register(server);
    SocialOps.register(server);
    AccountOps.register(server);
    MyPageOps.register(server);
    FansOps.register(server);
    ComponentsOps.register(server);
    // After the other op-55 answers: it takes type 1 (a radio's programs) and hands the rest on.
    SubAppOps.register(server);
    server.op(11, new StubServer.Op() {
      @Override
      public byte[] answer(ServerState state, byte[] request) throws IOException {
        PushProtos.RequestPushStatus push = PushProtos.RequestPushStatus.parseFrom(request);
        state.pushStatus.put(push.head.getDeviceId(), push.pushType);
        return PushProtos.ResponsePushStatus.newBuilder().setRcode(0).buildPartial().toByteArray();
      }
    });
    server.resource("/splash/ad", new StubServer.Resource() {
      @Override
      public byte[] get(ServerState state, String path) throws IOException {
        return state.splashAdJson == null ? null : state.splashAdJson.getBytes("UTF-8");
      }
    });
    server.resource("/image/", new StubServer.Resource() {
      @Override
      public byte[] get(ServerState state, String path) {
        return state.images.get(path);
      }
    });
  }
}
