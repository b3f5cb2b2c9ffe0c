/*
 * Three kinds of send share op 192. The constructor chosen sets the type, target, content and
 * local id. doScene sends the type, target and content. Once rcode is 0, onResponse branches on
 * the type: type 0 caches the server's copy of the comment, type 1 builds a chat message from the
 * sent content and the session uid, and type 2 swaps the local id in the cached moment's comment
 * JSON for the server's id.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.activities.fm.comment.CommentCache;
import com.dorvinia.lizhifm.activities.moments.cache.MomentCache;
import com.dorvinia.lizhifm.model.Comment;
import com.dorvinia.lizhifm.model.ChatMessage;
import com.dorvinia.lizhifm.model.Moment;
import com.dorvinia.lizhifm.network.NetworkScene;
import com.dorvinia.lizhifm.network.ReqResp;
import com.dorvinia.lizhifm.network.ResponseHandler;
import com.dorvinia.lizhifm.network.reqresp.SendCommentReqResp;
import com.dorvinia.lizhifm.network.request.SendCommentRequestPacket;
import com.dorvinia.lizhifm.network.response.SendCommentResponse;
import com.dorvinia.lizhifm.protocol.ProtoModels;

/**
 * Op 192: sends a comment on a target (type 0), a chat message to a user (type 1) or a comment on
 * a moment (type 2); the answer's rcode says whether it was taken (0). A taken comment goes into
 * the CommentCache as the server keeps it; a taken chat message is kept in the message storage
 * under its local id; a moment's comment, shown at once under its local id, takes the server's id.
 */
public final class SendCommentRequest extends NetworkScene implements ResponseHandler {
  public final SendCommentReqResp reqResp = new SendCommentReqResp();
  /**
   * These fields are not final because create fills them in after the private constructor has run.
   */
  private int type;
  private long targetId;
  private String content;
  /**
   * The local id is never sent; it is kept only to label or find the local copy when the answer
   * arrives.
   */
  private long localId;

  private SendCommentRequest() {
  }

  /** A chat message (type 1) to the user targetId; the three ids the chat leaves 0 are not sent. */
  public SendCommentRequest(int type, long targetId, long id1, long id2, long id3, String content,
      long localId) {
    this.type = type;
    this.targetId = targetId;
    this.content = content;
    this.localId = localId;
  }

  /** A comment (JSON: content, toUser) on the moment momentId. */
  public SendCommentRequest(String content, long localId, long momentId) {
    this.type = 2;
    this.targetId = momentId;
    this.content = content;
    this.localId = localId;
  }

  /**
   * Builds a type 0 comment on targetId. type and localId stay 0, so a successful answer goes into
   * CommentCache.
   */
  public static SendCommentRequest create(long targetId, String content) {
    SendCommentRequest scene = new SendCommentRequest();
    scene.targetId = targetId;
    scene.content = content;
    return scene;
  }

  @Override
  public int doScene() {
    SendCommentRequestPacket request = (SendCommentRequestPacket) reqResp.getRequest();
    request.type = type;
    request.targetId = targetId;
    // localId is not part of the request.
    request.content = content;
    return dispatch(reqResp, this);
  }

  @Override
  public int getOp() {
    return 192;
  }

  @Override
  public void onResponse(int op, int errType, int errCode, String errMsg, ReqResp reqResp) {
    if (errType == 0) {
      ProtoModels.ResponseSendComment response = ((SendCommentResponse) reqResp.getResponse()).pbResponse;
      // A non-zero rcode skips all three branches, so a rejected send touches nothing local.
      if (response.rcode == 0 && type == 0) {
        CommentCache.getInstance().putComment(new Comment(response.comment));
      } else if (response.rcode == 0 && type == 1) {
        // The message is built from the sent content and target, not from the answer; the third
        // argument, 1, is passed as it stands.
        ChatMessage message = new ChatMessage(targetId, content, 1);
        // The stored message takes the local id, not an id from the server.
        message.id = localId;
        message.senderId = AppComponents.getStorage().sessionStorage.getUid();
        AppComponents.getStorage().messageStorage.saveMessage(message);
      } else if (response.rcode == 0) {
        Moment moment = MomentCache.getInstance().getMoment(targetId);
        // A moment that is no longer in MomentCache is skipped, because there is nothing to patch.
        if (moment != null) {
          // The id is swapped by plain text replacement. For example, with localId 5 and commentId
          // 812, the text "id":5 in commentsJson becomes "id":812.
          moment.commentsJson = moment.commentsJson.replace("\"id\":" + localId, "\"id\":" + response.commentId);
          MomentCache.getInstance().updateMoment(moment);
        }
      }
    }
    callback.onSceneEnd(errType, errCode, errMsg, this);
  }
}
