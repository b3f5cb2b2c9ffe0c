package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page of the other component types (hot tags, radio groups, recommended and replaceable
 * programs, an entrance, groups, label classes, a new version row, an ad, a link to the same-city
 * radio list) and a text opening each special, made from the catalogue when the server starts; the
 * label class page links to it.
 */
final class ComponentsOps {
  static final int COMPONENTS_PAGE = 3005;
  static final int SAME_CITY_PAGE = 3006;

  static void register(StubServer server) {
    try {
      server.state.pages.put(COMPONENTS_PAGE, componentsPage(server.state).toString());
      // The same-city list scrolls by itself, so it has a page of its own, linked from this one.
      server.state.pages.put(SAME_CITY_PAGE, new JSONObject().put("title", "同城电台").put("components", new JSONArray()
          .put(new JSONObject().put("type", "sameCityRadioList").put("request", new JSONObject().put("key", "sameCity"))))
          .toString());
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JSONObject componentsPage(ServerState state) throws JSONException {
    JSONArray radios = new JSONArray();
    JSONArray programs = new JSONArray();
    for (ModelProtos.RadioPbMessage radio : state.radios.values()) {
      JSONObject radioJson = new JSONObject().put("id", radio.id).put("name", radio.getName())
          .put("waveband", radio.getWaveband()).put("cover", PageResources.coverJson(radio));
      radios.put(radioJson);
      List<ModelProtos.ProgramPbMessage> radioPrograms = state.radioPrograms.get(radio.id);
      if (radioPrograms != null && !radioPrograms.isEmpty()) {
        ModelProtos.ProgramPbMessage program = radioPrograms.get(0);
        // The programs' jockey is the catalogue's first user, as on the user's own page.
        ModelProtos.UserPbMessage jockey = Catalogue.user(state, state.accounts.keySet().iterator().next());
        programs.put(new JSONObject().put("radio", radioJson)
            .put("program", new JSONObject().put("id", program.id).put("name", program.getName())
                .put("duration", program.duration))
            .put("jockey", new JSONObject().put("id", jockey.id).put("name", jockey.getName())));
      }
    }
    JSONArray groups = new JSONArray();
    for (Catalogue.Sns sns : state.sns.values()) {
      groups.put(new JSONObject().put("id", sns.id).put("name", "群组 " + sns.id));
    }
    JSONObject firstRadio = radios.getJSONObject(0);
    JSONArray components = new JSONArray();
    for (com.dorvinia.lizhifm.info.ProgramProtos.Special special : state.specials.values()) {
      components.put(new JSONObject().put("type", "text").put("text", special.getTitle())
          .put("action", new JSONObject().put("type", 4).put("id", special.id)));
    }
    return new JSONObject().put("title", "更多").put("components", components
        .put(new JSONObject().put("type", "andNewVersion"))
        .put(new JSONObject().put("type", "entrance").put("text", "排行榜").put("url", "")
            .put("action", new JSONObject().put("type", 2).put("id", PageResources.RANK_PAGE)))
        .put(new JSONObject().put("type", "text").put("text", "同城电台")
            .put("action", new JSONObject().put("type", 2).put("id", SAME_CITY_PAGE)))
        .put(new JSONObject().put("type", "hotTags").put("id", 2).put("name", "热门标签").put("items", new JSONArray()
            .put(new JSONObject().put("tagId", 1).put("tagName", "全部电台"))))
        .put(new JSONObject().put("type", "labelClass").put("name", "分类标签"))
        .put(new JSONObject().put("type", "recommendRadios").put("name", "推荐电台").put("items", radios))
        .put(new JSONObject().put("type", "radiosGroup").put("name", "电台组").put("items", radios))
        .put(new JSONObject().put("type", "recommendPrograms").put("name", "推荐节目").put("items", programs))
        .put(new JSONObject().put("type", "replaceRecomPrograms").put("name", "猜你喜欢").put("items", programs))
        .put(new JSONObject().put("type", "multiColSnsList").put("name", "群组").put("items", groups))
        .put(new JSONObject().put("type", "thirdAd").put("title", firstRadio.getString("name")).put("url", "")
            .put("action", new JSONObject().put("type", 3).put("id", firstRadio.getLong("id")))));
  }
}
