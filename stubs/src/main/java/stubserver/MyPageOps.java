package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.RadioProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The radio search and a radio's albums: op 36 (a page of ten of the radios whose name holds the
 * keyword, from the request's offset; sent with a cover, as the page lists send them) and op 55 with a radio id (a page of the radio's albums after
 * the album whose id is the request's performanceId, the first page when it is empty; op 55 without
 * a radio id is the page lists' radio list, {@link PageResources}). The albums are seeded from the
 * catalogue's albums, each with the count of the programs filed under it (op 63); op 58 removes one
 * (rcode 1: no such album) and op 75 makes or edits one of the signed-in jockey's radio. The radio list page also gets the top programs, as a program list whose
 * programs' jockey is the catalogue's first user.
 */
final class MyPageOps {
  static final int SEARCH_PAGE = 10;

  static void register(StubServer server) {
    try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
      JSONArray albums = new JSONObject(new String(StubServer.readAll(in), "UTF-8")).getJSONArray("albums");
      for (int i = 0; i < albums.length(); i++) {
        JSONObject album = albums.getJSONObject(i);
        addAlbum(server.state, album.getLong("radioId"), ModelProtos.AlbumPbMessage.newBuilder()
            .setId(album.getLong("id")).setName(album.getString("name")).setIntro(album.optString("intro"))
            .setPrograms(album.getJSONArray("programs").length()).buildPartial());
      }
      addTopPrograms(server.state);
    } catch (IOException | JSONException e) {
      throw new IllegalStateException(e);
    }
    server.op(36, MyPageOps::searchRadio);
    server.op(55, MyPageOps::radioAlbums);
    server.op(58, MyPageOps::removeAlbum);
    server.op(75, MyPageOps::editAlbum);
  }

  static void addAlbum(ServerState state, long radioId, ModelProtos.AlbumPbMessage album) {
    List<ModelProtos.AlbumPbMessage> albums = state.radioAlbums.get(radioId);
    if (albums == null) {
      albums = new ArrayList<>();
      state.radioAlbums.put(radioId, albums);
    }
    albums.add(album);
  }

  private static void addTopPrograms(ServerState state) throws JSONException {
    Catalogue.Account jockey = state.accounts.values().iterator().next();
    JSONArray items = new JSONArray();
    for (List<ModelProtos.ProgramPbMessage> programs : state.radioPrograms.values()) {
      for (ModelProtos.ProgramPbMessage program : programs) {
        if (state.topPrograms.contains(program.id)) {
          items.put(new JSONObject()
              .put("program", new JSONObject().put("id", program.id).put("name", program.getName())
                  .put("duration", program.duration))
              .put("radio", new JSONObject().put("id", program.radio.id).put("name", program.radio.getName())
                  .put("waveband", program.radio.getWaveband()))
              .put("jockey", new JSONObject().put("id", jockey.uid).put("name", jockey.name)));
        }
      }
    }
    JSONObject page = new JSONObject(state.pages.get(PageResources.FM_LIST_PAGE));
    page.getJSONArray("components").put(new JSONObject().put("type", "programList").put("name", "热门节目")
        .put("items", items));
    state.pages.put(PageResources.FM_LIST_PAGE, page.toString());
  }

  static byte[] searchRadio(ServerState state, byte[] body) throws IOException {
    ServiceProtos.RequestSearchRadio request = ServiceProtos.RequestSearchRadio.parseFrom(body);
    String keyword = request.getKeyword().toLowerCase(Locale.ROOT);
    List<ModelProtos.RadioPbMessage> found = new ArrayList<>();
    for (ModelProtos.RadioPbMessage radio : state.radios.values()) {
      if (!keyword.isEmpty() && radio.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
        found.add(radio);
      }
    }
    int from = Math.min(found.size(), Math.max(0, request.offset));
    int to = Math.min(found.size(), from + SEARCH_PAGE);
    ServiceProtos.ResponseSearchRadio.Builder response = ServiceProtos.ResponseSearchRadio.newBuilder().setRcode(0)
        .setIsLastPage(to >= found.size() ? 1 : 0);
    for (ModelProtos.RadioPbMessage radio : found.subList(from, to)) {
      response.addRadios(PageResources.withCover(radio));
    }
    return response.buildPartial().toByteArray();
  }

  static byte[] removeAlbum(ServerState state, byte[] body) throws IOException {
    long albumId = RadioProtos.RequestRemoveAlbum.parseFrom(body).albumId;
    int rcode = 1;
    for (List<ModelProtos.AlbumPbMessage> albums : state.radioAlbums.values()) {
      for (int i = 0; i < albums.size(); i++) {
        if (albums.get(i).id == albumId) {
          albums.remove(i);
          rcode = 0;
          break;
        }
      }
    }
    return RadioProtos.ResponseRemoveAlbum.newBuilder().setRcode(rcode).buildPartial().toByteArray();
  }

  /**
   * Op 75: a new album of the signed-in jockey's radio (album id 0; first in its list, with an id
   * past every album's), or a new name and intro for one of its albums. rcode 1 not signed in, 2 no
   * name, 3 not the account's radio or no such album of it.
   */
  static byte[] editAlbum(ServerState state, byte[] body) throws IOException {
    RadioProtos.RequestEditAlbum request = RadioProtos.RequestEditAlbum.parseFrom(body);
    RadioProtos.ResponseEditAlbum.Builder response = RadioProtos.ResponseEditAlbum.newBuilder();
    Catalogue.Account account = SceneOps.account(state, request.head);
    List<ModelProtos.AlbumPbMessage> albums = state.radioAlbums.get(request.radioId);
    int index = -1;
    for (int i = 0; albums != null && i < albums.size(); i++) {
      if (albums.get(i).id == request.albumId) {
        index = i;
      }
    }
    int rcode = account == null ? 1 : request.getName().trim().isEmpty() ? 2
        : account.radioId != request.radioId || (request.albumId != 0 && index < 0) ? 3 : 0;
    if (rcode != 0) {
      return response.setRcode(rcode).buildPartial().toByteArray();
    }
    long id = request.albumId != 0 ? request.albumId : Collections.max(state.albumPrograms.keySet()) + 1;
    ModelProtos.AlbumPbMessage album = ModelProtos.AlbumPbMessage.newBuilder().setId(id).setName(request.getName())
        .setIntro(request.getIntro()).buildPartial();
    if (index < 0) {
      state.albumPrograms.put(id, new ArrayList<Long>());
      state.radioAlbums.computeIfAbsent(request.radioId, radio -> new ArrayList<>()).add(0, album);
    } else {
      albums.set(index, album);
    }
    return response.setRcode(0).setAlbum(withPrograms(state, album)).buildPartial().toByteArray();
  }

  /** The album with the count of the programs filed under it. */
  private static ModelProtos.AlbumPbMessage withPrograms(ServerState state, ModelProtos.AlbumPbMessage album) {
    List<Long> programs = state.albumPrograms.get(album.id);
    return programs == null ? album
        : ModelProtos.AlbumPbMessage.newBuilder(album).setPrograms(programs.size()).buildPartial();
  }

  static byte[] radioAlbums(ServerState state, byte[] body) throws IOException {
    RadioProtos.RequestRadioAlbums request = RadioProtos.RequestRadioAlbums.parseFrom(body);
    if (!request.hasRadioId()) {
      return PageResources.radioList(state, body);
    }
    List<ModelProtos.AlbumPbMessage> albums = state.radioAlbums.get(request.radioId);
    if (albums == null) {
      albums = new ArrayList<>();
    }
    int from = 0;
    for (int i = 0; i < albums.size(); i++) {
      if (String.valueOf(albums.get(i).id).equals(request.getPerformanceId())) {
        from = i + 1;
      }
    }
    int to = Math.min(albums.size(), from + Math.max(1, request.count));
    RadioProtos.ResponseRadioAlbums.Builder response = RadioProtos.ResponseRadioAlbums.newBuilder().setRcode(0)
        .setIsLastPage(to >= albums.size() ? 1 : 0);
    for (ModelProtos.AlbumPbMessage album : albums.subList(from, to)) {
      response.addAlbums(withPrograms(state, album));
    }
    return response.buildPartial().toByteArray();
  }
}
