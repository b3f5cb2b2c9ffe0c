package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.activities.account.UploadProgramActivity;
import com.dorvinia.lizhifm.dialogs.DialogBuilder;
import com.dorvinia.lizhifm.model.Album;
import com.dorvinia.lizhifm.model.Upload;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

import java.util.ArrayList;

/**
 * Publishing a draft: its name, the album of its radio it goes into, a picture and a text, kept
 * with the upload; done hands the upload on to be published (UploadProgramActivity).
 */
public class PubProgramActivity extends BaseActivity {
  Upload upload;
  long radioId;
  Album selectedAlbum;
  String programText;
  String attachment;
  private EditText nameEdit;
  private TextView albumText;
  private TextView textText;
  private ImageView picImage;

  public static Intent createIntent(Context context, long uploadId) {
    return new IntentBuilder(context, PubProgramActivity.class).putExtra("upload_id", uploadId).intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    upload = AppComponents.getStorage().uploadStorage.getUploadById(getIntent().getLongExtra("upload_id", 0L));
    if (upload == null) {
      finish();
      return;
    }
    setContentLayout(R.layout.activity_pub_program, false);
    radioId = upload.radioId;
    programText = upload.programText;
    attachment = upload.programImageUri;
    if (upload.albumIds != null && !upload.albumIds.isEmpty()) {
      selectedAlbum = AppComponents.getStorage().albumStorage.getAlbum(upload.albumIds.get(0));
    }
    // Made again (turned, say) while its album list is open: the choices the screen before it
    // held, the album picked there too, are this one's, and so are the picks still to come.
    if (savedInstanceState != null && SelectAlbumActivity.picker != null) {
      selectedAlbum = SelectAlbumActivity.picker.selectedAlbum;
      programText = SelectAlbumActivity.picker.programText;
      attachment = SelectAlbumActivity.picker.attachment;
      SelectAlbumActivity.picker = this;
    }
    Header header = (Header) findViewById(R.id.header);
    header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    header.setRightButtonOnClickListener(new PubProgramDoneListener(this));
    nameEdit = (EditText) findViewById(R.id.pub_program_name);
    nameEdit.setText(upload.name);
    albumText = (TextView) findViewById(R.id.pub_program_album);
    albumText.setOnClickListener(new PubProgramAlbumClickListener(this));
    findViewById(R.id.pub_program_pic).setOnClickListener(new PubProgramPicClickListener(this));
    picImage = (ImageView) findViewById(R.id.pub_program_pic_image);
    textText = (TextView) findViewById(R.id.pub_program_text);
    textText.setOnClickListener(new PubProgramTextClickListener(this));
    showChoices();
  }

  /** Leaving asks first; yes leaves without publishing. */
  @Override
  public void onBackPressed() {
    DialogBuilder.createConfirmDialog(this, getString(R.string.pub_program_quit_title), getString(R.string.pub_program_quit_msg),
        getString(R.string.pub_program_quit_ok), null, getString(R.string.pub_program_quit_cancel), new PubProgramBackRunnable(this)).show();
  }

  /** The album picked (SelectAlbumActivity). */
  void setSelectedAlbum(Album album) {
    selectedAlbum = album;
    showChoices();
  }

  /** The text comes back with request 5, the picture from the camera with 1, from the gallery with 2. */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != RESULT_OK || data == null) {
      return;
    }
    if (requestCode == 5) {
      programText = data.getStringExtra("content");
    } else if (requestCode == 1 && data.getExtras() != null) {
      attachment = MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data.getExtras().get("data"), upload.name, null);
    } else if (requestCode == 2 && data.getData() != null) {
      attachment = data.getData().toString();
    }
    showChoices();
  }

  /** Keeps the name, album, text and picture with the upload and has it published. */
  void publish(Upload upload, String attachment, boolean finishAfter) {
    upload.name = nameEdit.getText().toString().trim();
    upload.albumIds = new ArrayList<Long>();
    if (selectedAlbum != null) {
      upload.albumIds.add(selectedAlbum.id);
    }
    upload.programText = programText;
    upload.programImageUri = attachment;
    AppComponents.getStorage().uploadStorage.replaceUpload(upload);
    hideSoftKeyboard();
    startActivity(UploadProgramActivity.createIntent(this, upload.id));
    if (finishAfter) {
      finish();
    }
  }

  private void showChoices() {
    albumText.setText(selectedAlbum == null ? getString(R.string.pub_program_no_album) : selectedAlbum.name);
    textText.setText(programText == null || programText.isEmpty() ? getString(R.string.pub_program_text_title) : programText);
    picImage.setImageURI(attachment == null ? null : Uri.parse(attachment));
  }
}
