/*
 * Lists one folder at a time: openDir reads and sorts the folder's entries and fills the list with
 * their names, a folder tapped or picked in the navigate view opens through openDir, and back
 * climbs to the parent until the top folder, where it closes. files and the adapter's rows share
 * one order, so a row's position indexes files.
 */
package com.dorvinia.lizhifm.activities.record.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.FileNavigateView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Picks a file (the recording's background track) from the external storage: a folder's entries,
 * folders first; a folder opens, a file is the result (extra "path").
 */
public class FileBrowserActivity extends BaseActivity implements FileNavigateView.NavigateListener,
    AdapterView.OnItemClickListener {
  private FileNavigateView navigateView;
  private ArrayAdapter<String> adapter;
  private File currentDir;
  private File[] files = new File[0];

  public static Intent createIntent(Context context) {
    return new IntentBuilder(context, FileBrowserActivity.class).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_file_browser, false);
    navigateView = (FileNavigateView) findViewById(R.id.file_navigate);
    navigateView.setOnFileNavigateViewListener(this);
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
    ListView list = (ListView) findViewById(R.id.file_list);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    openDir(FileBrowserUtils.getTopDir());
  }

  private void openDir(File dir) {
    currentDir = dir;
    navigateView.setCurPath(dir);
    File[] entries = dir.listFiles();
    // listFiles gives null when the folder can't be read, which shows as an empty list.
    files = entries == null ? new File[0] : entries;
    // Example: Music (folder), b.mp3 and A.mp3 sort to Music/, A.mp3, b.mp3.
    Arrays.sort(files, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
          return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
      }
    });
    adapter.clear();
    for (File file : files) {
      adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    File file = files[position];
    if (file.isDirectory()) {
      openDir(file);
      return;
    }
    // The absolute path is returned under "path" with RESULT_OK; going back from the top finishes
    // with no result set.
    setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
    finish();
  }

  @Override
  public void onPathSelected(File file) {
    openDir(file);
  }

  @Override
  public void onBack() {
    if (FileBrowserUtils.isAtTop(currentDir)) {
      finish();
    } else {
      // Not at the top means getParentFile is non-null, as isAtTop checks.
      openDir(currentDir.getParentFile());
    }
  }
}
