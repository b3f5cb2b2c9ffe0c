package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.v4.app.Fragment;

/** The "My" page's content (the user's own entries); it shows nothing of its own yet. */
public class MyFragment extends Fragment {
}
