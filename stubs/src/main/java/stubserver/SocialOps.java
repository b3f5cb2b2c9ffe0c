package stubserver;

import com.dorvinia.lizhifm.info.FmProtos;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.Protos;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.info.UserProtos;
import com.dorvinia.lizhifm.protocol.ProtoModels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments, chat and moments: a program's comments (op 191), a comment, chat message or
 * moment comment sent (op 192), a comment lauded and the laud taken back (ops 193, 194), a comment
 * deleted (op 149, which the app names FmAlbumScene: its album id is the comment's); a friend
 * asked for, the blacklist and the state between two users (ops 85 to 87); a moment liked (op 356)
 * and a user's moments (op 357). Each answers from the state and the signed-in user of the request.
 */
final class SocialOps {

  static void register(StubServer server) {
    server.op(191, SocialOps::programComments);
    server.op(192, SocialOps::sendComment);
    server.op(193, (state, request) -> laudComment(state, request, true));
    server.op(194, (state, request) -> laudComment(state, request, false));
    server.op(149, SocialOps::deleteComment);
    server.op(85, SocialOps::addFriend);
    server.op(86, SocialOps::blacklist);
    server.op(87, SocialOps::jocketState);
    server.op(356, SocialOps::momentLaud);
    server.op(357, SocialOps::moments);
  }

  /** Seeds the moments' posts and comments and the programs' comments from catalogue.json. */
  static void seed(ServerState state, JSONObject json) throws JSONException {
    JSONArray posts = json.getJSONArray("momentPosts");
    for (int i = 0; i < posts.length(); i++) {
      JSONObject post = posts.getJSONObject(i);
      state.momentPosts.put(post.getLong("id"), Protos.ProtoMoment.newBuilder().setId(post.getLong("id"))
          .setUser(Catalogue.user(state, post.getLong("userId"))).setContent(post.getString("content"))
          .setCreateTime(post.getLong("createTime")).buildPartial());
    }
    JSONArray comments = json.getJSONArray("momentComments");
    for (int i = 0; i < comments.length(); i++) {
      JSONObject comment = comments.getJSONObject(i);
      state.momentComments.put(comment.getLong("id"), momentComment(state, comment.getLong("id"),
          comment.getLong("momentId"), comment.getLong("userId"), 0, comment.getString("content")));
    }
    JSONArray programComments = json.getJSONArray("programComments");
    for (int i = 0; i < programComments.length(); i++) {
      JSONObject comment = programComments.getJSONObject(i);
      list(state.programComments, comment.getLong("programId")).add(ModelProtos.CommentBuf.newBuilder()
          .setId(comment.getLong("id")).setUser(Catalogue.user(state, comment.getLong("userId")))
          .setContent(comment.getString("content")).setCreateTime(comment.getLong("createTime")).buildPartial());
    }
  }

  /** Op 191: rcode 1 for a program not in the catalogue. */
  static byte[] programComments(ServerState state, byte[] request) throws IOException {
    ProtoModels.RequestProgramComments ask = ProtoModels.RequestProgramComments.parseFrom(request);
    ProtoModels.ResponseProgramComments.Builder answer = ProtoModels.ResponseProgramComments.newBuilder();
    if (!isProgram(state, ask.targetId)) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    Catalogue.Account account = SceneOps.account(state, ask.head);
    List<ModelProtos.CommentBuf> comments = list(state.programComments, ask.targetId);
    for (int i = comments.size() - 1; i >= 0; i--) {
      answer.addComments(asSeenBy(state, comments.get(i), account));
    }
    return answer.setRcode(0).buildPartial().toByteArray();
  }

  /**
   * Op 192: rcode 4 when not signed in, 1 when the target (program, user or moment) is unknown, 5
   * for a chat message between users one of whom blacklisted the other.
   */
  static byte[] sendComment(ServerState state, byte[] request) throws IOException {
    ProtoModels.RequestSendComment send = ProtoModels.RequestSendComment.parseFrom(request);
    ProtoModels.ResponseSendComment.Builder answer = ProtoModels.ResponseSendComment.newBuilder();
    Catalogue.Account account = SceneOps.account(state, send.head);
    long id = 100000 + state.requests.size();
    if (account == null) {
      return answer.setRcode(4).buildPartial().toByteArray();
    }
    try {
      if (send.type == 1) {
        if (!state.accounts.containsKey(send.targetId)) {
          return answer.setRcode(1).buildPartial().toByteArray();
        }
        if (set(state.blacklists, send.targetId).contains(account.uid)
            || set(state.blacklists, account.uid).contains(send.targetId)) {
          return answer.setRcode(5).buildPartial().toByteArray();
        }
        list(state.chatMessages, send.targetId).add(account.uid + ": " + send.getContent());
      } else if (send.type == 2) {
        Set<Long> comments = state.moments.get(send.targetId);
        if (comments == null) {
          return answer.setRcode(1).buildPartial().toByteArray();
        }
        JSONObject content = new JSONObject(send.getContent());
        comments.add(id);
        state.momentComments.put(id, momentComment(state, id, send.targetId, account.uid,
            content.optLong("toUser"), content.getString("content")));
      } else {
        if (!isProgram(state, send.targetId)) {
          return answer.setRcode(1).buildPartial().toByteArray();
        }
        JSONObject content = new JSONObject(send.getContent());
        ModelProtos.CommentBuf.Builder comment = ModelProtos.CommentBuf.newBuilder().setId(id)
            .setUser(Catalogue.user(state, account.uid)).setContent(content.getString("content"))
            .setCreateTime(System.currentTimeMillis() / 1000);
        ModelProtos.CommentBuf replied = find(state, content.optLong("replyCommentId"));
        if (replied != null) {
          comment.setReplyUser(replied.user).setOriginContent(replied.getContent());
        }
        list(state.programComments, send.targetId).add(comment.buildPartial());
        answer.setComment(comment.buildPartial());
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    return answer.setRcode(0).setCommentId(id).buildPartial().toByteArray();
  }

  /** Ops 193 and 194: rcode 1 for an unknown comment, 4 when not signed in. */
  static byte[] laudComment(ServerState state, byte[] request, boolean laud) throws IOException {
    ProtoModels.RequestLaudComment ask = ProtoModels.RequestLaudComment.parseFrom(request);
    ProtoModels.ResponseLaudComment.Builder answer = ProtoModels.ResponseLaudComment.newBuilder();
    Catalogue.Account account = SceneOps.account(state, ask.head);
    if (account == null || find(state, ask.commentId) == null) {
      return answer.setRcode(account == null ? 4 : 1).buildPartial().toByteArray();
    }
    Set<Long> lauds = set(state.commentLauds, ask.commentId);
    if (laud) {
      lauds.add(account.uid);
    } else {
      lauds.remove(account.uid);
    }
    return answer.setRcode(0).setLaudCount(lauds.size()).buildPartial().toByteArray();
  }

  /** Op 149: the asking user's comment deleted; rcode 1 no such comment, 2 not the user's. */
  static byte[] deleteComment(ServerState state, byte[] request) throws IOException {
    FmProtos.RequestFmAlbum ask = FmProtos.RequestFmAlbum.parseFrom(request);
    Catalogue.Account account = SceneOps.account(state, ask.head);
    ModelProtos.CommentBuf comment = find(state, ask.albumId);
    int rcode = comment == null ? 1 : account == null || comment.user.id != account.uid ? 2 : 0;
    if (rcode == 0) {
      for (List<ModelProtos.CommentBuf> comments : state.programComments.values()) {
        comments.remove(comment);
      }
    }
    return FmProtos.ResponseFmAlbum.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 85: rcode 0 added, 1 a friend already, 4 not signed in. */
  static byte[] addFriend(ServerState state, byte[] request) throws IOException {
    UserProtos.RequestAddFriend ask = UserProtos.RequestAddFriend.parseFrom(request);
    Catalogue.Account account = SceneOps.account(state, ask.head);
    int rcode = account == null ? 4 : set(state.friends, account.uid).add(ask.userId) ? 0 : 1;
    return UserProtos.AddFriendResult.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 86: op 1 puts the user on the asking user's blacklist, op 2 takes them off; 4 not signed in. */
  static byte[] blacklist(ServerState state, byte[] request) throws IOException {
    UserProtos.RequestBlacklist ask = UserProtos.RequestBlacklist.parseFrom(request);
    Catalogue.Account account = SceneOps.account(state, ask.head);
    if (account == null) {
      return UserProtos.BlacklistResult.newBuilder().setRcode(4).buildPartial().toByteArray();
    }
    if (ask.op == 1) {
      set(state.blacklists, account.uid).add(ask.userId);
    } else {
      set(state.blacklists, account.uid).remove(ask.userId);
    }
    return UserProtos.BlacklistResult.newBuilder().setRcode(0).buildPartial().toByteArray();
  }

  /** Op 87: flags bit 1 when the asking user has blacklisted the other; 4 not signed in. */
  static byte[] jocketState(ServerState state, byte[] request) throws IOException {
    UserProtos.RequestJocketState ask = UserProtos.RequestJocketState.parseFrom(request);
    Catalogue.Account account = SceneOps.account(state, ask.head);
    if (account == null) {
      return UserProtos.JocketStateResult.newBuilder().setRcode(4).buildPartial().toByteArray();
    }
    int flags = set(state.blacklists, account.uid).contains(ask.userId) ? 1 : 0;
    return UserProtos.JocketStateResult.newBuilder().setRcode(0).setFlags(flags).buildPartial().toByteArray();
  }

  /** Op 356: rcode 1 no such moment, 2 liked already, 4 not signed in. */
  static byte[] momentLaud(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestMomentLaud ask = SnsProtos.RequestMomentLaud.parseFrom(request);
    Catalogue.Account account = SceneOps.account(state, ask.head);
    int rcode = account == null ? 4 : !state.moments.containsKey(ask.momentId) ? 1
        : set(state.momentLauds, ask.momentId).add(account.uid) ? 0 : 2;
    return SnsProtos.ResponseMomentLaud.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 357: the user's moments not deleted, newest first, with their likes and comments. */
  static byte[] moments(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestMoments ask = SnsProtos.RequestMoments.parseFrom(request);
    List<Protos.ProtoMoment> moments = new ArrayList<>();
    for (Protos.ProtoMoment post : state.momentPosts.values()) {
      if (post.user.id == ask.ownerId && state.moments.containsKey(post.id)) {
        moments.add(post);
      }
    }
    moments.sort((a, b) -> Long.compare(b.createTime, a.createTime));
    SnsProtos.ResponseMoments.Builder answer = SnsProtos.ResponseMoments.newBuilder().setRcode(0);
    for (Protos.ProtoMoment post : moments) {
      Protos.ProtoMoment.Builder moment = Protos.ProtoMoment.newBuilder(post);
      for (long uid : set(state.momentLauds, post.id)) {
        moment.addLikedUsers(Catalogue.user(state, uid));
      }
      JSONArray comments = new JSONArray();
      for (long id : state.moments.get(post.id)) {
        try {
          comments.put(new JSONObject(state.momentComments.get(id)));
        } catch (JSONException e) {
          throw new IOException(e);
        }
      }
      answer.addMoments(moment.setCommentCount(comments.length()).setComments(comments.toString()).buildPartial());
    }
    return answer.buildPartial().toByteArray();
  }

  /** A moment's comment as the app keeps it: id, fromUser, toUser (when it answers one), content. */
  private static String momentComment(ServerState state, long id, long momentId, long uid, long toUid,
      String content) throws JSONException {
    JSONObject comment = new JSONObject().put("id", id).put("momentId", momentId).put("content", content)
        .put("fromUser", new JSONObject().put("id", uid).put("name", Catalogue.user(state, uid).getName()));
    if (toUid != 0) {
      comment.put("toUser", new JSONObject().put("id", toUid).put("name", Catalogue.user(state, toUid).getName()));
    }
    return comment.toString();
  }

  /** The comment with the asking user's laud flag (bit 1) and its laud count. */
  private static ModelProtos.CommentBuf asSeenBy(ServerState state, ModelProtos.CommentBuf comment,
      Catalogue.Account account) {
    Set<Long> lauds = set(state.commentLauds, comment.id);
    return ModelProtos.CommentBuf.newBuilder(comment).setLaudCount(lauds.size())
        .setFlags(account != null && lauds.contains(account.uid) ? 1 : 0).buildPartial();
  }

  private static boolean isProgram(ServerState state, long programId) {
    for (List<ModelProtos.ProgramPbMessage> programs : state.radioPrograms.values()) {
      for (ModelProtos.ProgramPbMessage program : programs) {
        if (program.id == programId) {
          return true;
        }
      }
    }
    return false;
  }

  private static ModelProtos.CommentBuf find(ServerState state, long commentId) {
    for (List<ModelProtos.CommentBuf> comments : state.programComments.values()) {
      for (ModelProtos.CommentBuf comment : comments) {
        if (comment.id == commentId) {
          return comment;
        }
      }
    }
    return null;
  }

  private static <T> List<T> list(Map<Long, List<T>> map, long key) {
    List<T> list = map.get(key);
    if (list == null) {
      list = new ArrayList<>();
      map.put(key, list);
    }
    return list;
  }

  private static Set<Long> set(Map<Long, Set<Long>> map, long key) {
    Set<Long> set = map.get(key);
    if (set == null) {
      set = new LinkedHashSet<>();
      map.put(key, set);
    }
    return set;
  }
}
