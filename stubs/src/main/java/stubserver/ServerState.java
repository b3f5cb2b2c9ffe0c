package stubserver;

import com.dorvinia.lizhifm.info.AdProtos;
import com.dorvinia.lizhifm.info.ModelProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in server's data, kept in memory while it runs. */
public final class ServerState {
  /** The ops asked for, in order. */
  public final List<Integer> requests = new ArrayList<>();
  /** The push status each device reported last (device id to push type). */
  public final Map<String, Integer> pushStatus = new HashMap<>();
  /** The splash ad served at /splash/ad, or null for none. */
  public String splashAdJson;

  // The network scenes' data (SceneOps), seeded from catalogue.json by Catalogue.
  /** Catalogue radios by id in catalogue order, each radio's programs, and the top programs. */
  public final Map<Long, ModelProtos.RadioPbMessage> radios = new LinkedHashMap<>();
  public final Map<Long, List<ModelProtos.ProgramPbMessage>> radioPrograms = new HashMap<>();
  public final Set<Long> topPrograms = new HashSet<>();
  /** Audio files served under /audio/ (path to ID3 title). */
  public final Map<String, String> audio = new HashMap<>();
  /** Each album's program ids. */
  public final Map<Long, List<Long>> albumPrograms = new HashMap<>();
  /** Each program's barrage texts. */
  public final Map<Long, List<String>> barrages = new HashMap<>();
  /** Accounts by uid; the account each device is signed in as; SMS codes sent and tokens given. */
  public final Map<Long, Catalogue.Account> accounts = new LinkedHashMap<>();
  public final Map<String, Long> deviceUids = new HashMap<>();
  public final Map<String, String> smsCodes = new HashMap<>();
  public final Map<String, String> smsTokens = new HashMap<>();
  /** Each device's favorite radios in the order added; hidden recommendations (radios, ads). */
  public final Map<String, Set<Long>> favorites = new HashMap<>();
  public final Set<Long> hiddenRadios = new LinkedHashSet<>();
  public final Set<Long> hiddenAds = new LinkedHashSet<>();
  /** SNS groups and their feeds (with comment conversations). */
  public final Map<Long, Catalogue.Sns> sns = new LinkedHashMap<>();
  public final Map<Long, Catalogue.Feed> feeds = new LinkedHashMap<>();
  /** Moments and the comment ids under each; the user's gallery pictures. */
  public final Map<Long, Set<Long>> moments = new LinkedHashMap<>();
  public final Set<Long> galleryPictures = new LinkedHashSet<>();
  /** Ad command reports received; network-check reports uploaded. */
  public final List<AdProtos.RequestAdCmdReport> adReports = new ArrayList<>();
  public final List<String> netCheckReports = new ArrayList<>();
  /** The CDN hosts ("host:port") handed out for the speed test and the endpoint check. */
  public final List<String> cdnHosts = new ArrayList<>();

  public ServerState() {
    Catalogue.load(this);
  }
}
