/*
 * Search entry box for a JSON page. It shows a tappable text field whose hint comes from the JSON
 * "default" value, and opening the search screen is the tap's action. It registers as a resume
 * listener with its page in accept and unregisters in onRelease, so the two calls stay paired over
 * the component's life.
 */
package com.dorvinia.lizhifm.page.json.components;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.FinderSearchActivity;
import com.dorvinia.lizhifm.page.json.PageFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchComponent extends BaseComponent implements PageFragment.ResumeListener {
    public SearchComponent() {
        this((byte) 0);
    }

    /**
     * Passes a null page; parseComponent sets the page and calls accept afterwards.
     */
    private SearchComponent(byte b) {
        super(null);
    }

    @Override
    public final void onResume() {
    }

    @Override
    protected final void accept(PageFragment visitor) {
        visitor.addResumeListener(this);
    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        if (jsonObject.has("id")) {
            this.id = jsonObject.getInt("id");
        }
        if (jsonObject.has("default")) {
            this.defaultHint = jsonObject.getString("default");
        }
    }

    @Override
    public final void onRelease() {
        this.page.removeResumeListener(this);
    }

    /**
     * The layout is inflated once. A non-null inputView marks it as built, and later calls return
     * the same root, sized to full width and wrap-content height.
     */
    @Override
    public final View createView() {
        View view;
        if (this.inputView != null) {
            view = this.rootView;
        } else {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(page.getActivity())
                    .inflate(R.layout.activity_finder_search_textview, null);
            view = layout;
            this.rootView = layout;
            layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
            this.inputView = (TextView) layout.findViewById(R.id.finder_search_input_content);
            this.inputView.setClickable(true);
            this.inputView.setHint(this.defaultHint);
            this.inputView.setId(R.id.finder_search_input_content);
            this.inputView.setOnClickListener(new SearchClickListener(this));
        }
        return view;
    }


    public final void openSearch() {
        page.startActivity(FinderSearchActivity.createIntent(page.getActivity()));
    }

    private String defaultHint;

    private int id;

    private TextView inputView;

    private View rootView;

}
