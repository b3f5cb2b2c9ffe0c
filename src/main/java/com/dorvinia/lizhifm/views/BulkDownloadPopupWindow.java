/*
 * refresh fills the offered list and the adapter side by side from the fragment's programs.
 * onClick maps each ticked row back to offered by the same index, then saves, records and queues
 * those programs. With no download service available, each download is only stored, and the
 * service is restarted once after the loop. The popup always closes after the button is pressed.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.RadioProgramsFragment;
import com.dorvinia.lizhifm.model.Download;
import com.dorvinia.lizhifm.model.Program;
import com.dorvinia.lizhifm.network.download.DownloadService;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;
import com.dorvinia.lizhifm.util.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads several of a radio's listed programs at once: those not yet downloaded are offered,
 * the ones ticked are saved with their audio url, queued as the user's own downloads (from_type 0,
 * listed in the downloads) and handed to the download service. type is where it opens (3: a radio's
 * page).
 */
public final class BulkDownloadPopupWindow extends PopupWindow implements View.OnClickListener {
  private final RadioProgramsFragment fragment;
  private final TextView titleView;
  private final ListView listView;
  private final ArrayAdapter<String> adapter;
  /**
   * Kept in step with the adapter: row i of the list is offered.get(i). Both are cleared and
   * refilled together in refresh.
   */
  private final List<Program> offered = new ArrayList<Program>();

  public BulkDownloadPopupWindow(BaseActivity activity, long radioId, RadioProgramsFragment fragment, int type) {
    super(activity);
    this.fragment = fragment;
    View view = LayoutInflater.from(activity).inflate(R.layout.view_bulk_download, null);
    setContentView(view);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Focusable, so the popup's list and button take input while it is shown.
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_f7f4e9)));
    titleView = (TextView) view.findViewById(R.id.bulk_download_title);
    listView = (ListView) view.findViewById(R.id.bulk_download_list);
    // Multiple choice lets several rows be ticked. getCheckedItemPositions reads them back by row
    // index.
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice);
    listView.setAdapter(adapter);
    view.findViewById(R.id.bulk_download_button).setOnClickListener(this);
  }

  public void setPay(boolean pay) {
    titleView.setText(pay ? R.string.bulk_download_pay_title : R.string.bulk_download_title);
  }

  /** Offers the listed programs not yet downloaded, none ticked. */
  public void refresh() {
    offered.clear();
    adapter.clear();
    // Choices are cleared too, because ticks are kept by position and would otherwise fall on
    // whatever new program lands in that row.
    listView.clearChoices();
    for (Program program : fragment.programs) {
      // A program that already has a download record is left out, so it cannot be queued twice
      // from here.
      if (AppComponents.getStorage().downloadStorage.getDownload(program.id) == null) {
        offered.add(program);
        adapter.add(program.name);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Rows never ticked are absent from the array, and get returns false for them.
    SparseBooleanArray ticked = listView.getCheckedItemPositions();
    DownloadService service = DownloadUtils.getDownloadDispatcher();
    for (int i = 0; i < offered.size(); i++) {
      if (ticked.get(i)) {
        Download download = new Download();
        // The program is stored before its download record is made and added.
        AppComponents.getStorage().programStorage.saveProgram(offered.get(i));
        download.init(offered.get(i), 0);
        AppComponents.getStorage().downloadStorage.add(download);
        try {
          // With no service, the record stays stored without being handed over. The single restart
          // below picks it up.
          if (service != null) {
            service.addDownload(download);
          }
        } catch (RemoteException e) {
          // A failed hand-over is logged and the loop goes on, so the other ticked programs are
          // still queued. This one's record is already stored.
          Logger.exception(e);
        }
      }
    }
    if (service == null) {
      AppComponents.getStorage().downloadStorage.restartDownloadService();
    }
    // Closes even when nothing was ticked.
    dismiss();
  }
}
