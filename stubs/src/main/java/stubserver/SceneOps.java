package stubserver;

import com.dorvinia.lizhifm.info.AccountProtos;
import com.dorvinia.lizhifm.info.AdProtos;
import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.NetProtos;
import com.dorvinia.lizhifm.info.ProgramProtos;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.info.RecommendProtos;
import com.dorvinia.lizhifm.info.SnsProtos;
import com.dorvinia.lizhifm.info.UserProtos;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ops of the network scenes, each answered from the state and the request: the
 * account (register, SMS code, profile, bound platform), favorites, albums, recommendations,
 * programs, barrage, groups, feeds, comments, moments, gallery, ad reports and CDN hosts; and the
 * CDN check's files (/audio/, /feedback/ endpoint list, /netcheck/report upload).
 */
final class SceneOps {
  private static final int PAGE = 10;

  static void register(StubServer server) {
    server.op(0, SceneOps::register);
    server.op(16, SceneOps::cdnHosts);
    server.op(28, SceneOps::checkSmsCode);
    server.op(42, SceneOps::addFavorites);
    server.op(43, SceneOps::removeFavorites);
    server.op(63, SceneOps::addAlbumProgram);
    server.op(72, SceneOps::hideRadio);
    server.op(96, SceneOps::deleteGalleryImage);
    server.op(98, SceneOps::userProfile);
    server.op(147, SceneOps::bindPlatform);
    server.op(148, SceneOps::radioPrograms);
    server.op(150, SceneOps::barrage);
    server.op(211, SceneOps::comments);
    server.op(215, SceneOps::commentConversation);
    server.op(216, SceneOps::feed);
    server.op(219, SceneOps::exitSns);
    server.op(217, SceneOps::snsInfo);
    server.op(77, SceneOps::special);
    server.op(288, SceneOps::recommendRadios);
    server.op(354, SceneOps::momentDelete);
    server.op(355, SceneOps::momentCommentDelete);
    server.op(385, SceneOps::adCmdReport);
    server.resource("/audio/", SceneOps::audio);
    server.resource("/feedback/", SceneOps::endpoints);
    server.upload("/netcheck/report", (state, path, body) -> {
      state.netCheckReports.add(new String(body, "UTF-8"));
      return new byte[] {'o', 'k'};
    });
  }

  /**
   * Op 0: signs in with a bound platform, an SMS token or email and password; a new one registers.
   * The answer tells the account's name and a jockey's radio.
   */
  static byte[] register(ServerState state, byte[] request) throws IOException {
    AccountProtos.RequestRegister register = AccountProtos.RequestRegister.parseFrom(request);
    Catalogue.Account account = null;
    int rcode = 0;
    if (register.hasShareInfo()) {
      ModelProtos.ShareInfo share = register.shareInfo;
      for (Catalogue.Account a : state.accounts.values()) {
        if (share.getUid().equals(a.platforms.get(share.platId))) {
          account = a;
        }
      }
      if (account == null) {
        account = newAccount(state, null, null, share.hasNickname() ? share.getNickname() : share.getUid());
        account.platforms.put(share.platId, share.getUid());
      }
    } else if (register.hasToken() && state.smsTokens.containsKey(register.getToken())) {
      String phone = state.smsTokens.get(register.getToken());
      for (Catalogue.Account a : state.accounts.values()) {
        if (phone.equals(a.email)) {
          account = a;
        }
      }
      if (account == null) {
        account = newAccount(state, phone, register.getPassword(), register.hasName() ? register.getName() : phone);
      }
    } else if (register.hasEmail()) {
      for (Catalogue.Account a : state.accounts.values()) {
        if (register.getEmail().equals(a.email)) {
          account = a;
        }
      }
      if (account != null && !account.password.equals(register.getPassword())) {
        account = null;
        rcode = 3;
      } else if (account == null && register.hasPassword() && register.hasName()) {
        account = newAccount(state, register.getEmail(), register.getPassword(), register.getName());
      } else if (account == null) {
        rcode = 1;
      }
    } else {
      rcode = 1;
    }
    AccountProtos.ResponseRegister.Builder answer = AccountProtos.ResponseRegister.newBuilder().setRcode(rcode);
    if (account != null) {
      account.session = "s" + account.uid + "-" + state.requests.size();
      answer.setUid(account.uid).setSession(account.session)
          .setSessionData(com.d.a.d.a(account.uid + ":" + account.session));
      if (account.name != null) {
        answer.setName(account.name);
      }
      if (state.radios.containsKey(account.radioId)) {
        answer.setRadio(state.radios.get(account.radioId));
      }
    }
    return answer.buildPartial().toByteArray();
  }

  private static Catalogue.Account newAccount(ServerState state, String email, String password, String name) {
    Catalogue.Account account = new Catalogue.Account(10000 + state.accounts.size());
    account.email = email;
    account.password = password;
    account.name = name;
    state.accounts.put(account.uid, account);
    return account;
  }

  /** The account the request's head signs in as (its uid with that account's session), or null. */
  static Catalogue.Account account(ServerState state, ModelProtos.RequestHead head) {
    Catalogue.Account account = state.accounts.get(head.uid);
    return account != null && account.session != null && account.session.equals(head.getSession()) ? account : null;
  }

  static byte[] cdnHosts(ServerState state, byte[] request) throws IOException {
    NetProtos.RequestCdnHostList.parseFrom(request);
    NetProtos.ResponseCdnHostList.Builder answer =
        NetProtos.ResponseCdnHostList.newBuilder().setRcode(state.cdnHosts.isEmpty() ? 1 : 0);
    for (String host : state.cdnHosts) {
      answer.addHosts(host);
    }
    return answer.buildPartial().toByteArray();
  }

  /**
   * Op 28: the code sent to the phone must match (no phone is texted: one never sent is the
   * catalogue's "smsCode"); a token for signing in is handed out if asked.
   */
  static byte[] checkSmsCode(ServerState state, byte[] request) throws IOException {
    AccountProtos.RequestCheckSmsCode check = AccountProtos.RequestCheckSmsCode.parseFrom(request);
    String sent = state.smsCodes.getOrDefault(check.getPhoneNumber(), state.smsCode);
    AccountProtos.ResponseCheckSmsCode.Builder answer = AccountProtos.ResponseCheckSmsCode.newBuilder();
    if (sent == null || !sent.equals(check.getSmsCode())) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    if (check.getToken) {
      String token = "t" + check.getPhoneNumber() + "-" + state.requests.size();
      state.smsTokens.put(token, check.getPhoneNumber());
      answer.setToken(token);
    }
    return answer.setRcode(0).buildPartial().toByteArray();
  }

  /** Op 42: rcode 1 unknown radio, 2 already a favorite. */
  static byte[] addFavorites(ServerState state, byte[] request) throws IOException {
    RadioProtos.RequestAddFavorites add = RadioProtos.RequestAddFavorites.parseFrom(request);
    ModelProtos.RadioPbMessage radio = state.radios.get(add.radioId);
    RadioProtos.ResponseAddFavorites.Builder answer = RadioProtos.ResponseAddFavorites.newBuilder();
    if (radio == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    boolean added = favorites(state, add.head).add(add.radioId);
    if (add.head.uid != 0) {
      FansOps.fans(state, add.radioId).add(add.head.uid);
    }
    return answer.setRcode(added ? 0 : 2).setRadio(radio).setFavoriteState(1).buildPartial().toByteArray();
  }

  /** Op 43: rcode 1 unknown radio, 2 not a favorite. */
  static byte[] removeFavorites(ServerState state, byte[] request) throws IOException {
    RadioProtos.RequestRemoveFavorites remove = RadioProtos.RequestRemoveFavorites.parseFrom(request);
    ModelProtos.RadioPbMessage radio = state.radios.get(remove.radioId);
    RadioProtos.ResponseRemoveFavorites.Builder answer = RadioProtos.ResponseRemoveFavorites.newBuilder();
    if (radio == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    boolean removed = favorites(state, remove.head).remove(remove.radioId);
    FansOps.fans(state, remove.radioId).remove(remove.head.uid);
    return answer.setRcode(removed ? 0 : 2).setRadio(radio).buildPartial().toByteArray();
  }

  private static Set<Long> favorites(ServerState state, ModelProtos.RequestHead head) {
    Set<Long> favorites = state.favorites.get(head.getDeviceId());
    if (favorites == null) {
      favorites = new LinkedHashSet<>();
      state.favorites.put(head.getDeviceId(), favorites);
    }
    return favorites;
  }

  /** Op 63: operation 1 adds the program to the album, 0 removes it; rcode 1 unknown, 2 no change. */
  static byte[] addAlbumProgram(ServerState state, byte[] request) throws IOException {
    RadioProtos.RequestAddAlbumProgram change = RadioProtos.RequestAddAlbumProgram.parseFrom(request);
    List<Long> programs = state.albumPrograms.get(change.albumId);
    int rcode;
    if (programs == null) {
      rcode = 1;
    } else if (change.operation == 1) {
      rcode = programs.contains(change.programId) ? 2 : 0;
      if (rcode == 0) {
        programs.add(change.programId);
      }
    } else {
      rcode = programs.remove(change.programId) ? 0 : 2;
    }
    return RadioProtos.ResponseAddAlbumProgram.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 72: hides a radio (or, hide type 4, an ad) from the recommendations; rcode 1 unknown radio. */
  static byte[] hideRadio(ServerState state, byte[] request) throws IOException {
    RadioProtos.RequestHideRadio hide = RadioProtos.RequestHideRadio.parseFrom(request);
    int rcode = 0;
    if (hide.hideType == 4) {
      state.hiddenAds.add(hide.adId);
    } else if (state.radios.containsKey(hide.radioId)) {
      state.hiddenRadios.add(hide.radioId);
    } else {
      rcode = 1;
    }
    return RadioProtos.ResponseHideRadio.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /**
   * Op 288: pageSize radios from index on (wrapping), leaving out hidden ones; rcode 1 if none is left.
   * Each with a cover (empty when it has none), as the radio cards expect one.
   */
  static byte[] recommendRadios(ServerState state, byte[] request) throws IOException {
    RecommendProtos.RequestRecommendRadios ask = RecommendProtos.RequestRecommendRadios.parseFrom(request);
    List<ModelProtos.RadioPbMessage> visible = new ArrayList<>();
    for (ModelProtos.RadioPbMessage radio : state.radios.values()) {
      if (!state.hiddenRadios.contains(radio.id)) {
        visible.add(radio);
      }
    }
    RecommendProtos.ResponseRecommendRadios.Builder answer =
        RecommendProtos.ResponseRecommendRadios.newBuilder().setRcode(visible.isEmpty() ? 1 : 0);
    for (int i = 0; i < Math.min(ask.pageSize, visible.size()); i++) {
      answer.addRadios(PageResources.withCover(visible.get((ask.index + i) % visible.size())));
    }
    return answer.buildPartial().toByteArray();
  }

  /** Op 96: rcode 1 when the picture is not in the gallery. */
  static byte[] deleteGalleryImage(ServerState state, byte[] request) throws IOException {
    UserProtos.RequestDeleteGalleryImage delete = UserProtos.RequestDeleteGalleryImage.parseFrom(request);
    int rcode = state.galleryPictures.remove(delete.pictureId) ? 0 : 1;
    return UserProtos.ResponseDeleteGalleryImage.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 98 (name, email, birthday): rcode 1 not signed in, 2 no name, 3 the email is another account's. */
  static byte[] userProfile(ServerState state, byte[] request) throws IOException {
    UserProtos.RequestUserProfile profile = UserProtos.RequestUserProfile.parseFrom(request);
    Catalogue.Account account = account(state, profile.head);
    int rcode = account == null ? 1 : profile.hasName() && !profile.getName().isEmpty() ? 0 : 2;
    for (Catalogue.Account other : state.accounts.values()) {
      if (rcode == 0 && other != account && profile.hasEmail() && profile.getEmail().equals(other.email)) {
        rcode = 3;
      }
    }
    if (rcode == 0) {
      account.name = profile.getName();
      account.email = profile.hasEmail() ? profile.getEmail() : account.email;
      account.birthday = profile.hasBirthday() ? profile.birthday : account.birthday;
    }
    return UserProtos.ResponseUserProfile.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 147: binds the platform account to the signed-in account; rcode 1 not signed in or no data. */
  static byte[] bindPlatform(ServerState state, byte[] request) throws IOException {
    UserProtos.RequestBindPlatform bind = UserProtos.RequestBindPlatform.parseFrom(request);
    Catalogue.Account account = account(state, bind.head);
    int rcode = account == null || !bind.hasShareInfo() ? 1 : 0;
    if (rcode == 0) {
      account.platforms.put(bind.platformType, bind.shareInfo.getUid());
    }
    return UserProtos.ResponseBindPlatform.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /**
   * Op 148: a page of a radio's programs (matching the keyword), PAGE a page, pageIndex from 0;
   * list type 1 also gets the top programs, each with its audio url. performanceId is the next page's index.
   */
  static byte[] radioPrograms(ServerState state, byte[] request) throws IOException {
    ProgramProtos.RequestRadioPrograms ask = ProgramProtos.RequestRadioPrograms.parseFrom(request);
    List<ModelProtos.ProgramPbMessage> programs = state.radioPrograms.get(ask.radioId);
    ProgramProtos.ResponseRadioPrograms.Builder answer = ProgramProtos.ResponseRadioPrograms.newBuilder();
    if (programs == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    List<ModelProtos.ProgramPbMessage> matching = new ArrayList<>();
    for (ModelProtos.ProgramPbMessage program : programs) {
      boolean top = state.topPrograms.contains(program.id);
      if (top && ask.listType == 1) {
        answer.addHeadPrograms(AudioResources.withFile(state, program));
      } else if (!top && (!ask.hasKeyword() || program.getName().contains(ask.getKeyword()))) {
        matching.add(program);
      }
    }
    for (int i = ask.pageIndex * PAGE; i < Math.min(matching.size(), (ask.pageIndex + 1) * PAGE); i++) {
      answer.addPrograms(AudioResources.withFile(state, matching.get(i)));
    }
    return answer.setRcode(0).setTotalCount(programs.size()).setPerformanceId(String.valueOf(ask.pageIndex + 1))
        .buildPartial().toByteArray();
  }

  /** Op 150: the program's barrage items (and their count), up to the limit; rcode 1 unknown program. */
  static byte[] barrage(ServerState state, byte[] request) throws IOException {
    ProgramProtos.RequestBarrage ask = ProgramProtos.RequestBarrage.parseFrom(request);
    List<String> texts = state.barrages.get(ask.id);
    ProgramProtos.ResponseBarrage.Builder answer = ProgramProtos.ResponseBarrage.newBuilder();
    if (texts == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    int count = ask.limit > 0 ? Math.min(ask.limit, texts.size()) : texts.size();
    for (int i = 0; i < count; i++) {
      // One item every two seconds of play from the start.
      answer.addBarrages(ModelProtos.BarrageItem.newBuilder().setId(i + 1).setText(texts.get(i)).setTime(i * 2000L)
          .buildPartial());
    }
    return answer.setRcode(0).setBarrageCount(count).buildPartial().toByteArray();
  }

  /** Op 211: a page of a feed's conversations (performanceId is the next offset); rcode 1 unknown feed. */
  static byte[] comments(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestComments ask = SnsProtos.RequestComments.parseFrom(request);
    Catalogue.Feed feed = state.feeds.get(ask.feedId);
    SnsProtos.ResponseComments.Builder answer = SnsProtos.ResponseComments.newBuilder();
    if (feed == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    int from = ask.freshType == 1 ? 0 : offset(ask.getPerformanceId());
    int to = Math.min(feed.conversations.size(), from + PAGE);
    for (int i = from; i < to; i++) {
      List<ModelProtos.CommentBuf> comments = feed.conversations.get(i);
      ModelProtos.ConversationBuf.Builder conversation = ModelProtos.ConversationBuf.newBuilder()
          .setTotal(comments.size()).setFloor(i + 1).setText(comments.get(0).getContent());
      for (ModelProtos.CommentBuf comment : comments) {
        conversation.addCommentBufs(comment);
      }
      answer.addComments(conversation.buildPartial());
    }
    return answer.setRcode(0).setPerformanceId(String.valueOf(to)).buildPartial().toByteArray();
  }

  /**
   * Op 215: a page of the conversation under a root comment; flag is the requester's role in the
   * feed's group (absent if none). rcode 1 when the comment is gone.
   */
  static byte[] commentConversation(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestCommentConversation ask = SnsProtos.RequestCommentConversation.parseFrom(request);
    SnsProtos.ResponseCommentConversation.Builder answer = SnsProtos.ResponseCommentConversation.newBuilder();
    for (Catalogue.Feed feed : state.feeds.values()) {
      for (List<ModelProtos.CommentBuf> comments : feed.conversations) {
        if (comments.get(0).id != ask.commentId) {
          continue;
        }
        int from = ask.freshType == 1 ? 0 : offset(ask.getPerformanceId());
        int to = Math.min(comments.size(), from + 2 * PAGE);
        for (int i = from; i < to; i++) {
          answer.addComments(comments.get(i));
        }
        Integer flag = flag(state, ask.head, feed.snsId);
        if (flag != null) {
          answer.setFlag(flag);
        }
        return answer.setRcode(0).setTotal(comments.size()).setPerformanceId(String.valueOf(to))
            .buildPartial().toByteArray();
      }
    }
    return answer.setRcode(1).buildPartial().toByteArray();
  }

  private static int offset(String performanceId) {
    try {
      return Integer.parseInt(performanceId);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** The requester's role in a group: 8 owner, 1 member, null none. */
  private static Integer flag(ServerState state, ModelProtos.RequestHead head, long snsId) {
    Catalogue.Account account = account(state, head);
    Catalogue.Sns sns = state.sns.get(snsId);
    if (account == null || sns == null) {
      return null;
    }
    return sns.owner == account.uid ? Integer.valueOf(8) : sns.members.contains(account.uid) ? Integer.valueOf(1) : null;
  }

  /** Op 216: the feed with its group and the requester's role there; rcode 1 when the feed is gone. */
  static byte[] feed(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestFeed ask = SnsProtos.RequestFeed.parseFrom(request);
    Catalogue.Feed feed = state.feeds.get(ask.feedId);
    SnsProtos.ResponseFeed.Builder answer = SnsProtos.ResponseFeed.newBuilder();
    if (feed == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    Integer flag = flag(state, ask.head, feed.snsId);
    if (flag != null) {
      answer.setFlag(flag);
    }
    return answer.setRcode(0).setFeed(feed.feed).setSnsId(feed.snsId).buildPartial().toByteArray();
  }

  /** Op 219: a member leaves the group; rcode 1 unknown group or not a member, 2 the owner can't leave. */
  /** Op 217: the group of snsId, else the group of radioId, with its feeds; rcode 1 no such group. */
  static byte[] snsInfo(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestSnsInfo ask = SnsProtos.RequestSnsInfo.parseFrom(request);
    Catalogue.Sns sns = state.sns.containsKey(ask.snsId) ? state.sns.get(ask.snsId) : radioSns(state, ask.radioId);
    SnsProtos.ResponseSnsInfo.Builder answer = SnsProtos.ResponseSnsInfo.newBuilder();
    if (sns == null) {
      return answer.setRcode(1).buildPartial().toByteArray();
    }
    for (Catalogue.Feed feed : state.feeds.values()) {
      if (feed.snsId == sns.id) {
        answer.addFeeds(feed.feed);
      }
    }
    return answer.setRcode(0).setSns(simpleSns(state, ask.head, sns)).buildPartial().toByteArray();
  }

  static Catalogue.Sns radioSns(ServerState state, long radioId) {
    for (Catalogue.Sns sns : state.sns.values()) {
      if (radioId != 0 && sns.radioId == radioId) {
        return sns;
      }
    }
    return null;
  }

  /** A group as SnsDao reads it: flags 0x01 id, 0x04 title, 0x08 members, 0x10 feeds, 0x40 radio, 0x20 the asker's role. */
  static ModelProtos.SimpleSns simpleSns(ServerState state, ModelProtos.RequestHead head, Catalogue.Sns sns) {
    int feeds = 0;
    for (Catalogue.Feed feed : state.feeds.values()) {
      feeds += feed.snsId == sns.id ? 1 : 0;
    }
    ModelProtos.SimpleSns.Builder simple = ModelProtos.SimpleSns.newBuilder().setId(sns.id).setTitle(sns.title)
        .setMembers(sns.members.size()).setFeeds(feeds).setRadioId(sns.radioId);
    Integer role = flag(state, head, sns.id);
    if (role != null) {
      simple.setRole(role);
    }
    return simple.setFlags(0x5d | (role != null ? 0x20 : 0)).buildPartial();
  }

  /** Op 77: rcode 1 no such special. */
  static byte[] special(ServerState state, byte[] request) throws IOException {
    ProgramProtos.Special special = state.specials.get(ProgramProtos.RequestSpecial.parseFrom(request).specialId);
    ProgramProtos.ResponseSpecial.Builder answer = ProgramProtos.ResponseSpecial.newBuilder().setRcode(special == null ? 1 : 0);
    if (special != null) {
      answer.setSpecial(special);
    }
    return answer.buildPartial().toByteArray();
  }

  static byte[] exitSns(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestExitSns exit = SnsProtos.RequestExitSns.parseFrom(request);
    Catalogue.Account account = account(state, exit.head);
    Catalogue.Sns sns = state.sns.get(exit.snsId);
    int rcode = 1;
    if (account != null && sns != null && sns.owner == account.uid) {
      rcode = 2;
    } else if (account != null && sns != null && sns.members.remove(account.uid)) {
      rcode = 0;
    }
    return SnsProtos.ResponseExitSns.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** Op 354: value 0 when the moment was deleted, 1 when there is no such moment. */
  static byte[] momentDelete(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestMomentDelete delete = SnsProtos.RequestMomentDelete.parseFrom(request);
    return intMessage(state.moments.remove(delete.momentId) != null ? 0 : 1);
  }

  /** Op 355: deletes a comment of a moment; value is the moment's comment count after. No such one: 404. */
  static byte[] momentCommentDelete(ServerState state, byte[] request) throws IOException {
    SnsProtos.RequestChannel delete = SnsProtos.RequestChannel.parseFrom(request);
    Set<Long> comments = state.moments.get(delete.id);
    if (comments == null || !comments.remove(delete.channelId)) {
      return null;
    }
    return intMessage(comments.size());
  }

  /** info.Messages.IntValueMessage / IntResponseMessage: field 1, an int32. */
  private static byte[] intMessage(int value) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    out.writeInt32(1, value);
    out.flush();
    return bytes.toByteArray();
  }

  /** Op 385: keeps the report; rcode 1 when it names no ad. */
  static byte[] adCmdReport(ServerState state, byte[] request) throws IOException {
    AdProtos.RequestAdCmdReport report = AdProtos.RequestAdCmdReport.parseFrom(request);
    state.adReports.add(report);
    int rcode = report.hasAdId() && !report.getAdId().isEmpty() ? 0 : 1;
    return AdProtos.ResponseAdCmdReport.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /** An MP3 file of the catalogue: an ID3v2.3 tag with its title, then silent MPEG frames. */
  static byte[] audio(ServerState state, String path) throws IOException {
    String title = state.audio.get(path);
    if (title == null) {
      return null;
    }
    byte[] text = title.getBytes("UTF-16");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int frameSize = 1 + text.length;
    int tagSize = 10 + frameSize;
    out.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (tagSize >> 7 & 0x7f), (byte) (tagSize & 0x7f)});
    out.write(new byte[] {'T', 'I', 'T', '2', 0, 0, (byte) (frameSize >> 8), (byte) frameSize, 0, 0, 1});
    out.write(text);
    for (int i = 0; i < 20; i++) {
      byte[] frame = new byte[417];
      frame[0] = (byte) 0xff;
      frame[1] = (byte) 0xfb;
      frame[2] = (byte) 0x90;
      out.write(frame);
    }
    return out.toByteArray();
  }

  /** The endpoint list of the network check: each CDN host, to be checked as an HTTP server. */
  static byte[] endpoints(ServerState state, String path) throws IOException {
    JSONArray list = new JSONArray();
    try {
      for (String host : state.cdnHosts) {
        String[] parts = host.split(":");
        list.put(new JSONObject().put("host", parts[0]).put("port", Integer.parseInt(parts[1])).put("type", "hc"));
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    return list.toString().getBytes("UTF-8");
  }
}
