/*
 * Inflates the page and sends all five entries' taps to onClick, which checks the tapped view's
 * id. The two download entries open the downloads screen on its programs or radios page with no
 * sign-in needed. The other three need a session, and read it, together with upload storage, to
 * pick which screen to open.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.AccountSecurityActivity;
import com.dorvinia.lizhifm.activities.account.BaseToolbarActivity;
import com.dorvinia.lizhifm.activities.account.BirthdayActivity;
import com.dorvinia.lizhifm.activities.account.ChangePhoneActivity;
import com.dorvinia.lizhifm.activities.account.UploadProgramActivity;
import com.dorvinia.lizhifm.activities.fm.DraftListActivity;
import com.dorvinia.lizhifm.activities.fm.MyDownloadActivity;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.util.storage.SessionStorage;

import java.util.List;

/**
 * The "My" page's content (the user's own entries): the account's security (the bound phone), the
 * birthday, and publishing the newest upload. Each wants a signed-in user; signed out, it opens
 * the sign-in. And the downloads: the programs downloaded, and the radios they come from.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my, container, false);
    // One listener serves every entry, and onClick tells them apart by id.
    view.findViewById(R.id.my_account_security).setOnClickListener(this);
    view.findViewById(R.id.my_birthday).setOnClickListener(this);
    view.findViewById(R.id.my_upload).setOnClickListener(this);
    view.findViewById(R.id.my_downloads).setOnClickListener(this);
    view.findViewById(R.id.my_download_radios).setOnClickListener(this);
    return view;
  }

  @Override
  public void onClick(View v) {
    // The hosting activity must be a BaseToolbarActivity, which offers startLogin. Any other host
    // fails on this cast.
    BaseToolbarActivity activity = (BaseToolbarActivity) getActivity();
    SessionStorage session = AppComponents.getStorage().sessionStorage;
    // This is checked before the sign-in test, so downloads open even when signed out.
    if (v.getId() == R.id.my_downloads || v.getId() == R.id.my_download_radios) {
      activity.startActivity(MyDownloadActivity.createIntent(activity, v.getId() == R.id.my_downloads
          ? MyDownloadActivity.PAGE_PROGRAMS : MyDownloadActivity.PAGE_RADIOS));
    } else if (!session.isLoggedIn()) {
      // When signed out, none of the three entries' own screens opens, only the sign-in.
      activity.startLogin();
    } else if (v.getId() == R.id.my_account_security) {
      // A bound phone (session key 48) can be changed; without one, the page offers to bind one.
      String phone = session.get(48);
      activity.startActivity(TextFormatUtils.isEmptyText(phone) ? AccountSecurityActivity.newIntent(activity)
          : ChangePhoneActivity.newIntent(activity));
    } else if (v.getId() == R.id.my_birthday) {
      // The value kept under session key 37 is handed over as a Long.
      activity.startActivity(BirthdayActivity.newIntent(activity, session.<Long>get(37)));
    } else {
      // With no upload yet, the drafts are where one is made.
      List<Upload> uploads = AppComponents.getStorage().uploadStorage.getUploadsForJockey(session.getUid());
      // The uploads are read for the signed-in user's uid, and the first one listed is opened by
      // its id.
      activity.startActivity(uploads.isEmpty() ? DraftListActivity.createIntent(activity)
          : UploadProgramActivity.createIntent(activity, uploads.get(0).id));
    }
  }
}
