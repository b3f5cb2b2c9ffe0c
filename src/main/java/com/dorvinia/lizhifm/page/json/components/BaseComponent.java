/*
 * Builds page components from a page's JSON description. A static table maps each JSON "type"
 * string to a component class. parseComponent creates that class, binds it to its PageFragment,
 * lets it hook into the page through accept, and then fills it through parseJson. parseChildren
 * runs the same factory over a JSON array and attaches the results to a parent, dropping any child
 * whose action type is not in its accepted set. Subclasses supply createView, which detachView
 * wraps, and onRelease, which destroy calls before recursing into the children. Margins are held
 * in dp and turned into pixels only in applyMargins.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.page.json.PageFragment;
import com.dorvinia.lizhifm.page.json.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseComponent {
    // maps the "type" of a component's JSON to the class that renders it
    private static HashMap<String, Class<? extends BaseComponent>> typeRegistry = new HashMap<>();

    static {
        typeRegistry.put("linelayer", LineLayerComponent.class);
        typeRegistry.put("text", TextComponent.class);
        typeRegistry.put("group", GroupComponent.class);
        typeRegistry.put("image", ImageComponent.class);
        typeRegistry.put("banner", BannerComponent.class);
        typeRegistry.put("search", SearchComponent.class);
        typeRegistry.put("list", ListComponent.class);
        typeRegistry.put("tabsIndicator", TabComponent.class);
        typeRegistry.put("hotTags", HotTagsComponent.class);
        typeRegistry.put("tagClass", TagGroupComponent.class);
        typeRegistry.put("radiosGroup", RadiosGroupComponent.class);
        typeRegistry.put("recommendRadios", RecommendRadiosComponent.class);
        typeRegistry.put("andNewVersion", NewVersionComponent.class);
        typeRegistry.put("radioList", RadioListComponent.class);
        typeRegistry.put("multiColRadioList", MultiColRadioListComponent.class);
        typeRegistry.put("multiColSnsList", MultiColSnsListComponent.class);
        typeRegistry.put("recommendPrograms", RecommendProgramsComponent.class);
        typeRegistry.put("radioRankList", RadioRankComponent.class);
        typeRegistry.put("sameCityRadioList", SameCityRadioListComponent.class);
        typeRegistry.put("entrance", EntranceComponent.class);
        typeRegistry.put("replaceRecomPrograms", ReplaceRecomProgramsComponent.class);
        typeRegistry.put("labelClass", LabelClassComponent.class);
        typeRegistry.put("liveProgram", LiveProgramComponent.class);
        typeRegistry.put("thirdAd", ThirdAdComponent.class);
        typeRegistry.put("programList", ProgramListComponent.class);
    }

    /**
     * Returns null when the object has no "type", when the type is unregistered, when
     * instantiation throws, or when reading the JSON throws; these failures are logged, not
     * rethrown. The page is assigned before accept and parseJson run, because the subclass
     * no-argument constructors pass a null page.
     */
    public static BaseComponent parseComponent(PageFragment page, JSONObject jsonObject) {
        BaseComponent result = null;
        try {
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                Class<? extends BaseComponent> clazz = typeRegistry.get(type);
                BaseComponent component;
                if (clazz != null) {
                    try {
                        component = clazz.newInstance();
                        if (component != null) {
                            component.page = page;
                            if (page != null) {
                                component.accept(page);
                            }
                        } else {
                            component = null;
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                        component = null;
                    }
                } else {
                    component = null;
                }
                if (component != null) {
                    component.parseJson(jsonObject);
                    result = component;
                }
            }
        } catch (JSONException e2) {
            Logger.logException(e2);
        }
        return result;
    }


    /**
     * Left and right margins default to 12 dp; top and bottom stay 0 until parseJson reads them.
     * accept runs here only when a page is given.
     */
    public BaseComponent(PageFragment page) {
        this.marginLeft = 12;
        this.marginRight = 12;
        this.destroyed = false;
        this.page = page;
        this.children = new ArrayList<>();
        if (page != null) {
            accept(page);
        }
    }


    public BaseComponent() {
        this(null);
    }


    /**
     * Hook where a subclass registers with its page, for instance as a resume listener. The
     * default does nothing.
     */
    protected void accept(PageFragment pageFragment) {
    }


    public final void setParent(BaseComponent baseComponent) {
        this.parent = baseComponent;
    }


    /**
     * Releases this component's own resources first, then each child recursively. It then marks
     * the component destroyed so finalize does not repeat the work.
     */
    public final void destroy() {
        int i;
        onRelease();
        for (i = 0; i < this.children.size(); i++) {
            this.children.get(i).destroy();
        }
        this.destroyed = true;
    }


    /**
     * Runs destroy when the collector finalizes an object whose destroy was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        if (!this.destroyed) {
            destroy();
        }
        super.finalize();
    }


    protected abstract void onRelease();

    protected abstract View createView();

    public final List<BaseComponent> getChildren() {
        return this.children;
    }


    public final Action getAction() {
        return this.action;
    }


    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("type")) {
            this.type = jsonObject.getString("type");
        }
        if (jsonObject.has("action")) {
            // The action is parsed with the page's source title, so page must already be set when
            // this runs, as parseComponent ensures.
            this.action = Action.parse(jsonObject.getJSONObject("action"), this.page.getSourceTitle());
        }
        if (jsonObject.has("marginTop")) {
            this.marginTop = jsonObject.getInt("marginTop");
        }
        if (jsonObject.has("marginBottom")) {
            this.marginBottom = jsonObject.getInt("marginBottom");
        }
    }


    /**
     * A null argument is replaced by WRAP_CONTENT params (-2 by -2); otherwise the given width and
     * height are kept. Each dp margin is converted for the page's activity, so at a density of 2
     * the default 12 dp side margins become 24 px.
     */
    public ViewGroup.MarginLayoutParams applyMargins(ViewGroup.MarginLayoutParams layoutParams) {
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        }
        layoutParams.leftMargin = DisplayUtils.dpToPx(this.page.getActivity(), this.marginLeft);
        layoutParams.topMargin = DisplayUtils.dpToPx(this.page.getActivity(), this.marginTop);
        layoutParams.rightMargin = DisplayUtils.dpToPx(this.page.getActivity(), this.marginRight);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this.page.getActivity(), this.marginBottom);
        return layoutParams;
    }


    /**
     * createView may return a cached view still attached to an earlier container. Removing it from
     * that parent lets the caller add it to a new one without the "child already has a parent"
     * error.
     */
    public final View detachView() {
        View view = createView();
        if (!(view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup))) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }


    public String getType() {
        return this.type;
    }


    /**
     * position keeps the index in the JSON array, not in children, so skipped or unparseable
     * entries leave gaps. For example, if entry 1 of three fails, the kept children have positions
     * 0 and 2. Entries without an action are always kept.
     */
    public static void parseChildren(PageFragment page, JSONArray jsonArray, BaseComponent parentComponent) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseComponent child = parseComponent(page, jsonArray.getJSONObject(i));
            if (child != null) {
                child.position = i;
                child.parent = parentComponent;
                boolean supported = true;
                if (child.action != null) {
                    // Any action type outside this list, such as 8, 10 or 13, causes the child to
                    // be dropped.
                    switch (child.action.type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 11:
                        case 12:
                        case 14:
                            break;
                        default:
                            supported = false;
                            break;
                    }
                    // skip children whose action type is not handled
                    if (!supported) {
                        continue;
                    }
                }
                parentComponent.children.add(child);
            }
        }
    }


    /**
     * Index of this component within its parent's JSON array, set by parseChildren and sent in
     * module click analytics.
     */
    int position;

    protected int marginTop;

    protected int marginLeft = 12;

    protected int marginRight = 12;

    protected int marginBottom;

    protected boolean destroyed = false;

    protected PageFragment page;

    /**
     * Filled by parseChildren and walked by destroy.
     */
    protected List<BaseComponent> children;

    protected BaseComponent parent;

    protected Action action;

    private String type;

}
