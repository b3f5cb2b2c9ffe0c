/*
 * Two sources fill one adapter. onUploadChanged loads all uploads plus the programs of the radio
 * stored under session key 10; it runs at creation and on every change the uploads storage
 * reports. Picking a radio is split across calls: pickRadio remembers the program and shows the
 * dialog. A radio row then calls onRadioPicked, which closes the dialog and records the pairing in
 * DraftCache. isDrafted answers only for the last radio picked.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.drafts.adapter.DraftListAdapter;
import com.dorvinia.lizhifm.activities.drafts.adapter.RadioSelectAdapter;
import com.dorvinia.lizhifm.activities.drafts.cache.DraftCache;
import com.dorvinia.lizhifm.activities.drafts.item.DraftProgramItemView;
import com.dorvinia.lizhifm.activities.profile.views.RadioItemView;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.page.json.BackButtonListener;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.util.storage.UploadStorage;
import com.dorvinia.lizhifm.views.Header;

/**
 * The user's drafts: the uploads kept in the uploads storage, then the programs of the user's own
 * radio. A draft's button picks one of the radios the user follows for it (DraftCache), after which
 * the row shows it as contributed there. A tap on an upload opens its publishing (PubProgramActivity).
 */
public class DraftListActivity extends BaseActivity implements DraftProgramItemView.DraftItemListener,
    RadioItemView.RadioItemListener, UploadStorage.UploadListener {
  private DraftListAdapter adapter;
  /**
   * Set by pickRadio and read when a radio is picked, which ties the dialog's answer to the
   * program that opened it.
   */
  private long pickingProgramId;
  /**
   * The last radio picked on this screen, 0 before any; isDrafted checks contributions to this
   * radio alone.
   */
  private long pickedRadioId;
  private AlertDialog radioDialog;

  public static Intent createIntent(Context context) {
    return createIntent(context, false);
  }

  public static Intent createIntent(Context context, boolean showPubGuide) {
    IntentBuilder builder = new IntentBuilder(context, DraftListActivity.class);
    builder.putExtra("show_pub_guide", showPubGuide);
    return builder.intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_draft_list, false);
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new BackButtonListener(this));
    header.setTitle(R.string.draft_list_screen);
    adapter = new DraftListAdapter(this, this);
    ((ListView) findViewById(R.id.draft_list)).setAdapter(adapter);
    ((ListView) findViewById(R.id.draft_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows can be uploads or programs; only an upload row opens publishing, passing the
        // upload's id.
        if (adapter.getItem(position) instanceof Upload) {
          startActivity(PubProgramActivity.createIntent(DraftListActivity.this, ((Upload) adapter.getItem(position)).id));
        }
      }
    });
    AppComponents.getStorage().uploadStorage.addListener(this);
    onUploadChanged();
  }

  @Override
  protected void onDestroy() {
    AppComponents.getStorage().uploadStorage.removeListener(this);
    AppComponents.getNotificationCenter().removeObservers(this);
    super.onDestroy();
  }

  @Override
  public void onUploadChanged() {
    adapter.uploads = AppComponents.getStorage().uploadStorage.getAllUploads();
    // Reading with a default of 0 avoids a null when key 10 is unset.
    long myRadioId = AppComponents.getStorage().sessionStorage.get(10, Long.valueOf(0L)).longValue();
    adapter.updatePrograms(AppComponents.getStorage().radioStorage.getRadioPrograms(myRadioId, false));
  }

  @Override
  public void onProgramSelected(long id) {
    pickRadio(id);
  }

  @Override
  public void onUploadSelected(long id) {
    Upload upload = AppComponents.getStorage().uploadStorage.getUploadById(id);
    if (upload != null) {
      // An upload is paired by its program id, so uploads and programs use one id space in
      // DraftCache; an upload missing from storage does nothing.
      pickRadio(upload.programId);
    }
  }

  @Override
  public boolean isDrafted(long id) {
    return DraftCache.isContributed(pickedRadioId, id);
  }

  /** Offers the radios the user follows for the program. */
  private void pickRadio(long programId) {
    pickingProgramId = programId;
    // The same uid scopes both the adapter and the favorite radio ids it is given.
    long uid = AppComponents.getStorage().sessionStorage.getUid();
    RadioSelectAdapter radios = new RadioSelectAdapter(this, uid, this);
    radios.updateRadioIds(AppComponents.getStorage().favoriteStorage.getRadioIds(uid));
    ListView list = new ListView(this);
    list.setAdapter(radios);
    // Kept so that onRadioPicked can dismiss it; show() both builds and displays the dialog.
    radioDialog = new AlertDialog.Builder(this).setTitle(R.string.draft_pick_radio).setView(list).show();
  }

  @Override
  public void onRadioPicked(long radioId) {
    // Dismisses first, then records the pairing; this assumes pickRadio ran, since radioDialog is
    // null until then.
    radioDialog.dismiss();
    pickedRadioId = radioId;
    DraftCache.addContribution(radioId, pickingProgramId);
  }
}
