package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ServiceProtos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen's JSON pages, made from the catalogue's radios when the server starts and served
 * at /page/{id} (a page taken out of {@link ServerState#pages} is answered with 404), and the ops
 * of the pages' radio lists: 55 (a page of a keyed list: the catalogue's radios in order) and 70
 * (the details of the radios asked for). A radio without a picture in the catalogue is sent with an
 * empty cover, as the app's lists expect a cover on every radio.
 */
final class PageResources {
  static final int FM_LIST_PAGE = 3003;
  static final int LABEL_CLASS_PAGE = 164;
  static final int RANK_PAGE = 3004;

  static void register(StubServer server) {
    try {
      server.state.pages.put(FM_LIST_PAGE, fmListPage(server.state).toString());
      server.state.pages.put(LABEL_CLASS_PAGE, labelClassPage().toString());
      server.state.pages.put(RANK_PAGE, rankPage().toString());
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    server.resource("/page/", new StubServer.Resource() {
      @Override
      public byte[] get(ServerState state, String path) throws IOException {
        String page;
        try {
          page = state.pages.get(Integer.valueOf(path.substring("/page/".length())));
        } catch (NumberFormatException e) {
          return null;
        }
        return page == null ? null : page.getBytes("UTF-8");
      }
    });
    server.op(55, PageResources::radioList);
    server.op(70, PageResources::radioExposure);
  }

  /** The radio list page: a search box, a banner of the radios, the top three, all radios. */
  private static JSONObject fmListPage(ServerState state) throws JSONException {
    JSONArray radios = new JSONArray();
    JSONArray slides = new JSONArray();
    for (ModelProtos.RadioPbMessage radio : state.radios.values()) {
      radios.put(new JSONObject().put("id", radio.id).put("name", radio.getName())
          .put("waveband", radio.getWaveband()).put("cover", coverJson(radio)));
      slides.put(new JSONObject().put("type", "text").put("text", radio.getName())
          .put("action", new JSONObject().put("type", 3).put("id", radio.id)));
    }
    JSONArray top = new JSONArray();
    for (int i = 0; i < 3 && i < radios.length(); i++) {
      top.put(radios.get(i));
    }
    return new JSONObject().put("title", "电台").put("components", new JSONArray()
        .put(new JSONObject().put("type", "search").put("id", 1).put("default", "搜索电台、节目"))
        .put(new JSONObject().put("type", "banner").put("aspect", 0.3).put("interval", 4).put("loop", true)
            .put("items", slides))
        .put(new JSONObject().put("type", "radioRankList").put("id", 1).put("pageId", RANK_PAGE)
            .put("name", "排行榜").put("items", top))
        .put(new JSONObject().put("type", "multiColRadioList").put("name", "全部电台").put("items", radios)));
  }

  /** The class page: the classes, a line, and a way to the rank. */
  private static JSONObject labelClassPage() throws JSONException {
    return new JSONObject().put("title", "分类").put("components", new JSONArray()
        .put(new JSONObject().put("type", "tagClass").put("id", 1).put("name", "分类").put("items", new JSONArray()
            .put(new JSONObject().put("pageId", RANK_PAGE).put("tagName", "排行榜"))
            .put(new JSONObject().put("tagId", 1).put("tagName", "全部电台"))))
        .put(new JSONObject().put("type", "linelayer"))
        .put(new JSONObject().put("type", "text").put("text", "查看排行榜")
            .put("action", new JSONObject().put("type", 2).put("id", RANK_PAGE)))
        .put(new JSONObject().put("type", "text").put("text", "更多")
            .put("action", new JSONObject().put("type", 2).put("id", ComponentsOps.COMPONENTS_PAGE))));
  }

  /** The rank page: the list of radios, got page by page. */
  private static JSONObject rankPage() throws JSONException {
    return new JSONObject().put("title", "排行榜").put("components", new JSONArray()
        .put(new JSONObject().put("type", "radioList").put("request", new JSONObject().put("key", "rank"))));
  }

  /** A radio's cover in page JSON: its picture's URL in both sizes, empty when it has none. */
  static JSONObject coverJson(ModelProtos.RadioPbMessage radio) throws JSONException {
    ModelProtos.PhotoPbMessage cover = withCover(radio).cover;
    return new JSONObject().put("thumb", new JSONObject().put("file", cover.thumb.getFile()))
        .put("original", new JSONObject().put("file", cover.original.getFile()));
  }

  static ModelProtos.RadioPbMessage withCover(ModelProtos.RadioPbMessage radio) {
    if (radio.hasCover()) {
      return radio;
    }
    ModelProtos.ImagePbMessage none = ModelProtos.ImagePbMessage.newBuilder().setFile("").buildPartial();
    return radio.toBuilder().setCover(ModelProtos.PhotoPbMessage.newBuilder().setBaseUrl("").setThumb(none)
        .setOriginal(none).buildPartial()).buildPartial();
  }

  static byte[] radioList(ServerState state, byte[] body) throws IOException {
    ServiceProtos.RequestRadioList request = ServiceProtos.RequestRadioList.parseFrom(body);
    List<ModelProtos.RadioPbMessage> all = new ArrayList<>(state.radios.values());
    int from = Math.min(all.size(), request.page * request.count);
    int to = Math.min(all.size(), from + request.count);
    ServiceProtos.ResponseRadioList.Builder response = ServiceProtos.ResponseRadioList.newBuilder().setRcode(0)
        .setIsLastPage(to >= all.size() ? 1 : 0);
    for (ModelProtos.RadioPbMessage radio : all.subList(from, to)) {
      response.addRadios(withCover(radio));
    }
    return response.buildPartial().toByteArray();
  }

  static byte[] radioExposure(ServerState state, byte[] body) throws IOException {
    ServiceProtos.RequestRadioExposure request = ServiceProtos.RequestRadioExposure.parseFrom(body);
    ServiceProtos.ResponseRadioInfos.Builder response = ServiceProtos.ResponseRadioInfos.newBuilder().setRcode(0);
    for (Long radioId : request.getRadioIds()) {
      ModelProtos.RadioPbMessage radio = state.radios.get(radioId);
      if (radio != null) {
        response.addRadios(ModelProtos.RadioInfo.newBuilder().setRadio(withCover(radio)).buildPartial());
      }
    }
    return response.buildPartial().toByteArray();
  }
}
