/*
 * Registers op 57 and op 80, which look up a program or a user in the state and answer rcode 1
 * when it is missing, and a page resource under /web/program/. Programs are found by scanning
 * every radio's list. The page's HTML is built from the program's name, its radio and its
 * comments, with buttons whose onclick calls the page's JS bridge with JSON parameters, escaping
 * single quotes for the attribute. A missing program gives null and so a 404.
 */
package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.WebProtos;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view's part of the server: /web/program/{id}, a program's web page made from the state
 * (its name, radio and comments, and buttons that call the app through the JS bridge); op 57 (a
 * program's details, with its audio url) and op 80 (a user's details).
 */
final class WebOps {
  static void register(StubServer server) {
    server.op(57, WebOps::programInfo);
    server.op(80, WebOps::userInfo);
    server.resource("/web/program/", WebOps::programPage);
  }

  private static ModelProtos.ProgramPbMessage program(ServerState state, long id) {
    for (List<ModelProtos.ProgramPbMessage> programs : state.radioPrograms.values()) {
      for (ModelProtos.ProgramPbMessage program : programs) {
        if (program.id == id) {
          return program;
        }
      }
    }
    return null;
  }

  /** Op 57: rcode 1 for an unknown program. */
  static byte[] programInfo(ServerState state, byte[] request) throws IOException {
    long id = WebProtos.RequestProgramInfo.parseFrom(request).programId;
    ModelProtos.ProgramPbMessage program = program(state, id);
    WebProtos.ResponseProgramInfo.Builder answer = WebProtos.ResponseProgramInfo.newBuilder()
        .setRcode(program == null ? 1 : 0);
    if (program != null) {
      answer.setProgram(program.toBuilder().setFile(AudioResources.url(state, id)).buildPartial());
    }
    return answer.buildPartial().toByteArray();
  }

  /** Op 80: rcode 1 for an unknown user. */
  static byte[] userInfo(ServerState state, byte[] request) throws IOException {
    long id = WebProtos.RequestUserInfo.parseFrom(request).userId;
    WebProtos.ResponseUserInfo.Builder answer = WebProtos.ResponseUserInfo.newBuilder()
        .setRcode(state.accounts.containsKey(id) ? 0 : 1);
    if (state.accounts.containsKey(id)) {
      answer.setUser(Catalogue.user(state, id));
    }
    return answer.buildPartial().toByteArray();
  }

  /** The page of a program (null, 404, for an unknown one). */
  static byte[] programPage(ServerState state, String path) throws IOException {
    long id = Long.parseLong(path.substring("/web/program/".length()));
    ModelProtos.ProgramPbMessage program = program(state, id);
    if (program == null) {
      return null;
    }
    try {
      String host = "http://" + state.cdnHosts.get(0);
      StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(program.getName())
          .append("</title></head><body><h1>").append(program.getName()).append("</h1><p>")
          .append(program.radio.getName()).append("</p>\n")
          .append(call("playProgram", new JSONObject().put("programId", "" + id), "播放"))
          .append(call("scanRadio", new JSONObject().put("radioId", "" + program.radio.id), "电台"))
          .append(call("shareUrl", new JSONObject().put("url", host + path).put("title", program.getName())
              .put("desc", program.radio.getName()).put("image-url", host + "/image/program/" + id), "分享"))
          .append(call("gotoMoreComments", new JSONObject().put("programId", "" + id), "更多评论"))
          .append("<ul>\n");
      List<ModelProtos.CommentBuf> comments = state.programComments.get(id);
      for (int i = 0; comments != null && i < comments.size(); i++) {
        ModelProtos.CommentBuf comment = comments.get(i);
        html.append("<li>").append(comment.user.getName()).append("：").append(comment.getContent())
            .append(call("showCommentMenu", new JSONObject().put("commentId", "" + comment.id)
                .put("userId", "" + comment.user.id), "…")).append("</li>\n");
      }
      html.append("</ul><script>document.addEventListener('LizhiJSBridgeReady', function() {\n")
          .append("  LizhiJSBridge.call('showOrHideBottomInput', ")
          .append(new JSONObject().put("show", true).put("targetId", "" + id)).append(");\n")
          .append("});</script></body></html>\n");
      return html.toString().getBytes("UTF-8");
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /** A button calling the function with the params (JSON in a single-quoted attribute). */
  private static String call(String function, JSONObject params, String label) {
    return "<button onclick='LizhiJSBridge.call(\"" + function + "\", " + params.toString().replace("'", "&#39;")
        + ")'>" + label + "</button>\n";
  }
}
