/*
 * Shows a titled list of programs on a JSON page. parseJson turns each JSON item into a
 * ProgramItem that links a program, radio and jockey. createView builds the view once, stacking
 * one row per complete item in a RelativeLayout. A click on a row goes to
 * ProgramItemClickListener, which opens the program. A click on a row's cover goes to onPlayClick,
 * which starts playback. Both paths first save the item's models through cacheItemData and then
 * log an analytics event.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.EventAgent;
import com.dorvinia.lizhifm.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.audioengine.playlist.PlayerManager;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.GeneralTitleView;
import com.dorvinia.lizhifm.views.ProgramPlayOrPauseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListComponent extends BaseComponent implements ProgramPlayOrPauseView.PlayPauseListener {
    protected String title;
    protected ProgramItem[] items = new ProgramItem[0];
    /**
     * Maps each shown program's id to its row view. It is cleared and refilled only when the view
     * is first built.
     */
    protected Map<Long, View> programViews = new HashMap();
    private View rootView;

    public ProgramListComponent() {
        super(null);
    }

    @Override
    protected final void onRelease() {
    }

    public final String getFinderLink(long id) {
        // Looks the program up in program storage by id, so the play source reflects whatever was
        // last saved there, for example by cacheItemData.
        return Analytics.buildPlaySource("finder", AppComponents.getStorage().programStorage.getProgram(id));
    }

    @Override
    public final void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        JSONArray array;
        int i;
        if (json.has("name")) {
            this.title = json.getString("name");
        }
        if (json.has("items")) {
            array = json.getJSONArray("items");
            // An empty or missing items array leaves the current array in place, which at first is
            // zero-length, so createView then adds no rows.
            if (array.length() > 0) {
                this.items = new ProgramItem[array.length()];
                for (i = 0; i < array.length(); i++) {
                    this.items[i] = new ProgramItem(array.getJSONObject(i));
                }
            }
        }
    }

    @Override
    public final View createView() {
        // The view is built once; later calls return the same root without re-reading items.
        if (this.rootView != null) {
            return this.rootView;
        }
        View itemView;
        FragmentActivity activity = this.page.getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.rootView = inflater.inflate(R.layout.view_component, null);
        ((GeneralTitleView) this.rootView.findViewById(R.id.general_title)).setTitle(this.title);
        RelativeLayout container = (RelativeLayout) this.rootView.findViewById(R.id.content_container);
        this.programViews.clear();
        int marginBetweenItems = DisplayUtils.dpToPx(activity, 24.0f);
        // Holds the index of the last row actually added. Incomplete items are skipped, so a row
        // is placed below that row and not below index i − 1.
        int prevIndex = -1;
        for (int i = 0; i < this.items.length; i++) {
            ProgramItem item = this.items[i];
            // A ProgramItem can be left partly filled when its JSON fails, so any item missing its
            // program, radio or jockey gets no row. Every clickable row therefore has all three
            // set.
            if (!(item.program == null || item.radio == null || item.jockey == null)) {
                itemView = inflater.inflate(R.layout.view_program_list_item, container, false);
                itemView.setTag(Integer.valueOf(i));
                itemView.setId(buildViewId(i));
                itemView.setPadding(0, 0, 0, 0);
                this.programViews.put(Long.valueOf(item.program.id), itemView);
                if (prevIndex >= 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
                    // Rule 3 places this row below the last row that was added, whose id is
                    // buildViewId(prevIndex).
                    lp.addRule(3, buildViewId(prevIndex));
                    lp.topMargin = marginBetweenItems;
                }
                prevIndex = i;
                // The number label is hidden. The duration label splits the value into two-digit
                // minutes and seconds, so 125 shows as 02'05''.
                itemView.findViewById(R.id.program_list_item_no_txt).setVisibility(8);
                ((TextView) itemView.findViewById(R.id.program_item_text_name)).setText(item.program.name);
                ((TextView) itemView.findViewById(R.id.program_item_duration_txt)).setText(String.format("%02d'%02d''", new Object[]{Integer.valueOf(item.program.duration / 60), Integer.valueOf(item.program.duration % 60)}));
                ((TextView) itemView.findViewById(R.id.program_item_comments_txt)).setText(TextFormatUtils.formatPlayCount(item.program.commentCount));
                itemView.findViewById(R.id.program_list_item_download_status_img).setVisibility(8);
                // A visibility of 0 shows the high-quality flag and 8 hides it.
                itemView.findViewById(R.id.img_hq_flag).setVisibility(item.program.isHighQuality() ? 0 : 8);
                ((TextView) itemView.findViewById(R.id.program_item_play_count_txt)).setText(TextFormatUtils.formatPlayCount(item.program.playCount));
                String imgUrl = null;
                // The program's cover is used first, then the radio's original cover file. If
                // neither exists, no image is loaded and the cover view keeps its current content.
                if (item.program.coverUrl != null) {
                    imgUrl = item.program.coverUrl;
                } else if (!(item.radio == null || item.radio.cover == null || item.radio.cover.original == null || item.radio.cover.original.file == null)) {
                    imgUrl = item.radio.cover.original.file;
                }
                ProgramPlayOrPauseView imageView = (ProgramPlayOrPauseView) itemView.findViewById(R.id.program_list_item_img_cover);
                // onPlayClick reads this tag and looks the item up by index, the same index the
                // row tag holds.
                imageView.setTag(Integer.valueOf(i));
                imageView.setOnSelectPlayOnClickListener(this);
                if (imgUrl != null) {
                    ImageLoader.getInstance().displayImage(imgUrl, imageView, AppComponents.programCoverOptions);
                }
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).topMargin = 0;
                itemView.setOnClickListener(new ProgramItemClickListener(this, item));
                container.addView(itemView);
            }
        }
        return this.rootView;
    }

    @Override
    public final void onPlayClick(ProgramPlayOrPauseView v) {
        Integer position = (Integer) v.getTag();
        // The tag is checked against the array bounds before use. Because only complete items get
        // a cover view, the item's radio and program are set here.
        if (this.items != null && position != null && position.intValue() >= 0 && position.intValue() < this.items.length) {
            ProgramItem item = this.items[position.intValue()];
            cacheItemData(item);
            PlayerManager.play(0, item.radio.id, item.program.id);
            EventAgent.onEvent(this.page.getActivity(), "EVENT_FINDER_MODULE_CLICK", Analytics.buildFinderModuleClick(this.page.getSourceTitle(), getType(), this.title, item.radio.id, item.program.id, position.intValue(), this.position, "playProgram"));
        }
    }

    /**
     * Saves the radio, the program and the jockey to their stores. Both click paths call it before
     * they play or open the program, so the next screen can read them from storage.
     */
    static void cacheItemData(ProgramItem item) {
        AppComponents.getStorage().radioStorage.saveRadio(item.radio);
        AppComponents.getStorage().programStorage.saveProgram(item.program);
        AppComponents.getStorage().userStorage.saveUser(item.jockey);
    }

    // Combines the title hash with the item index into a view id.
    private int buildViewId(int index) {
        // The title hash is shifted into the upper bits and the index fills the low 16 bits, so
        // indexes up to 65535 in one list stay distinct. The mask keeps the low 28 bits, which
        // makes the id positive. String.valueOf turns a null title into "null", so a list without
        // a name still gets ids.
        return ((String.valueOf(this.title).hashCode() << 16) | index) & 268435455;
    }

    final class ProgramItem {
        int listenerCount;
        Program program;
        User jockey;
        Radio radio;

        /**
         * A JSONException stops parsing at the field that failed and is only logged. The item
         * keeps whichever of its fields were set before that point.
         */
        public ProgramItem(JSONObject json) {
            try {
                if (json.has("listener")) {
                    listenerCount = json.getInt("listener");
                }
                if (json.has("program")) {
                    program = Program.fromJson(json.getJSONObject("program"));
                }
                if (json.has("jockey")) {
                    jockey = User.fromJson(json.getJSONObject("jockey"));
                }
                if (json.has("radio")) {
                    radio = Radio.fromJson(json.getJSONObject("radio"));
                }
                // Link program, radio and jockey to each other.
                if (radio != null && program != null && jockey != null) {
                    program.jockeyId = jockey.id;
                    program.radioId = radio.id;
                    // The list is replaced by a fresh ArrayList unless it already is one, so that
                    // clear and add run on a known list type. After this block the radio lists
                    // exactly one jockey and the jockey exactly one radio.
                    if (radio.jockeyIds == null || !(radio.jockeyIds instanceof ArrayList)) {
                        radio.jockeyIds = new ArrayList<>();
                    }
                    radio.jockeyIds.clear();
                    radio.jockeyIds.add(Long.valueOf(jockey.id));
                    if (jockey.radioIds == null || !(jockey.radioIds instanceof ArrayList)) {
                        jockey.radioIds = new ArrayList<>();
                    }
                    jockey.radioIds.clear();
                    jockey.radioIds.add(Long.valueOf(radio.id));
                }
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }
}
