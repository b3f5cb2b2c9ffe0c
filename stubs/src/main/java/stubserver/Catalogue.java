package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ProgramProtos;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Seeds the server's state from catalogue.json: radios with programs and covers, audio, albums, users, groups. */
public final class Catalogue {
  /** A user account; a request signs in as it with its uid and current session. */
  public static final class Account {
    public final long uid;
    public String email;
    public String password;
    public String name;
    public String session;
    /** The birthday (ms), set with the profile (op 98). */
    public long birthday;
    /** A jockey's radio (the catalogue's "radio"), 0 for a listener; told with the sign-in (op 0). */
    public long radioId;
    /** Third-party accounts bound to it (platform id to the platform's uid). */
    public final Map<Integer, String> platforms = new HashMap<>();

    Account(long uid) {
      this.uid = uid;
    }
  }

  /** An SNS group: its owner (flag 8 for the owner, 1 for a member), members, title and radio. */
  public static final class Sns {
    public final long id;
    public final long owner;
    public String title;
    public long radioId;
    public final Set<Long> members = new LinkedHashSet<>();

    Sns(long id, long owner) {
      this.id = id;
      this.owner = owner;
    }
  }

  /** A feed of a group, with its comment conversations (each a root comment and its replies). */
  public static final class Feed {
    public final ModelProtos.FeedPbMessage feed;
    public final long snsId;
    public final List<List<ModelProtos.CommentBuf>> conversations = new ArrayList<>();

    Feed(ModelProtos.FeedPbMessage feed, long snsId) {
      this.feed = feed;
      this.snsId = snsId;
    }
  }

  static void load(ServerState state) {
    try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
      JSONObject json = new JSONObject(new String(StubServer.readAll(in), "UTF-8"));
      JSONArray audio = json.getJSONArray("audio");
      for (int i = 0; i < audio.length(); i++) {
        state.audio.put(audio.getJSONObject(i).getString("path"), audio.getJSONObject(i).getString("title"));
      }
      JSONArray users = json.getJSONArray("users");
      for (int i = 0; i < users.length(); i++) {
        JSONObject user = users.getJSONObject(i);
        Account account = new Account(user.getLong("id"));
        account.name = user.getString("name");
        account.email = user.getString("email");
        account.password = user.getString("password");
        account.radioId = user.optLong("radio");
        state.accounts.put(account.uid, account);
      }
      loadRadios(state, json.getJSONArray("radios"));
      JSONArray albums = json.getJSONArray("albums");
      for (int i = 0; i < albums.length(); i++) {
        state.albumPrograms.put(albums.getJSONObject(i).getLong("id"),
            longs(albums.getJSONObject(i).getJSONArray("programs")));
      }
      JSONArray barrages = json.getJSONArray("barrages");
      for (int i = 0; i < barrages.length(); i++) {
        JSONArray texts = barrages.getJSONObject(i).getJSONArray("texts");
        List<String> list = new ArrayList<>();
        for (int j = 0; j < texts.length(); j++) {
          list.add(texts.getString(j));
        }
        state.barrages.put(barrages.getJSONObject(i).getLong("programId"), list);
      }
      loadSns(state, json.getJSONArray("sns"));
      JSONArray specials = json.getJSONArray("specials");
      for (int i = 0; i < specials.length(); i++) {
        JSONObject item = specials.getJSONObject(i);
        state.specials.put(item.getLong("id"), ProgramProtos.Special.newBuilder().setId(item.getLong("id"))
            .setTitle(item.getString("title")).setIntro(item.getString("intro")).buildPartial());
      }
      JSONArray moments = json.getJSONArray("moments");
      for (int i = 0; i < moments.length(); i++) {
        state.moments.put(moments.getJSONObject(i).getLong("id"),
            new LinkedHashSet<>(longs(moments.getJSONObject(i).getJSONArray("comments"))));
      }
      state.galleryPictures.addAll(longs(json.getJSONArray("gallery")));
      state.smsCode = json.getString("smsCode");
      SocialOps.seed(state, json);
    } catch (IOException | JSONException e) {
      throw new IllegalStateException("catalogue.json", e);
    }
  }

  private static void loadRadios(ServerState state, JSONArray radios) throws JSONException, IOException {
    for (int i = 0; i < radios.length(); i++) {
      JSONObject item = radios.getJSONObject(i);
      ModelProtos.RadioPbMessage.Builder builder = ModelProtos.RadioPbMessage.newBuilder().setId(item.getLong("id"))
          .setName(item.getString("name")).setIntro(item.getString("intro"))
          .setWaveband(item.getString("waveband"));
      if (item.has("cover")) {
        // A picture beside catalogue.json, served under /image/; both sizes are its URL.
        String path = "/image/" + item.getString("cover");
        try (InputStream in = Catalogue.class.getResourceAsStream(item.getString("cover"))) {
          state.images.put(path, StubServer.readAll(in));
        }
        ModelProtos.ImagePbMessage image = ModelProtos.ImagePbMessage.newBuilder()
            .setFile("http://" + state.cdnHosts.get(0) + path).buildPartial();
        builder.setCover(ModelProtos.PhotoPbMessage.newBuilder().setBaseUrl("").setThumb(image).setOriginal(image)
            .buildPartial());
      }
      ModelProtos.RadioPbMessage radio = builder.buildPartial();
      state.radios.put(radio.id, radio);
      List<ModelProtos.ProgramPbMessage> list = new ArrayList<>();
      JSONArray programs = item.getJSONArray("programs");
      for (int j = 0; j < programs.length(); j++) {
        JSONObject program = programs.getJSONObject(j);
        list.add(ModelProtos.ProgramPbMessage.newBuilder().setId(program.getLong("id")).setRadio(radio)
            .setName(program.getString("name")).setDuration(program.getInt("duration"))
            .setCreateTime(program.getInt("createTime")).buildPartial());
        if (program.optBoolean("top")) {
          state.topPrograms.add(program.getLong("id"));
        }
      }
      state.radioPrograms.put(radio.id, list);
    }
  }

  private static void loadSns(ServerState state, JSONArray groups) throws JSONException {
    for (int i = 0; i < groups.length(); i++) {
      JSONObject group = groups.getJSONObject(i);
      Sns sns = new Sns(group.getLong("id"), group.getLong("owner"));
      sns.members.addAll(longs(group.getJSONArray("members")));
      sns.title = group.getString("title");
      sns.radioId = group.getLong("radioId");
      state.sns.put(sns.id, sns);
      JSONArray feeds = group.getJSONArray("feeds");
      for (int j = 0; j < feeds.length(); j++) {
        JSONObject item = feeds.getJSONObject(j);
        Feed feed = new Feed(ModelProtos.FeedPbMessage.newBuilder().setId(item.getLong("id"))
            .setUser(user(state, item.getLong("userId"))).setContent(item.getString("content"))
            .setCreateTime(item.getInt("createTime")).buildPartial(), sns.id);
        JSONArray conversations = item.getJSONArray("conversations");
        for (int k = 0; k < conversations.length(); k++) {
          List<ModelProtos.CommentBuf> comments = new ArrayList<>();
          JSONArray list = conversations.getJSONArray(k);
          for (int m = 0; m < list.length(); m++) {
            JSONObject comment = list.getJSONObject(m);
            comments.add(ModelProtos.CommentBuf.newBuilder().setId(comment.getLong("id"))
                .setUser(user(state, comment.getLong("userId"))).setContent(comment.getString("content"))
                .setCreateTime(comment.getLong("createTime")).buildPartial());
          }
          feed.conversations.add(comments);
        }
        state.feeds.put(feed.feed.id, feed);
      }
    }
  }

  static ModelProtos.UserPbMessage user(ServerState state, long uid) {
    ModelProtos.UserPbMessage.Builder user = ModelProtos.UserPbMessage.newBuilder().setId(uid);
    Account account = state.accounts.get(uid);
    if (account != null && account.name != null) {
      user.setName(account.name);
    }
    return user.buildPartial();
  }

  private static List<Long> longs(JSONArray array) throws JSONException {
    List<Long> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      list.add(array.getLong(i));
    }
    return list;
  }
}
