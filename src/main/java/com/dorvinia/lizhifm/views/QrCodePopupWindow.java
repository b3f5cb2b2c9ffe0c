/*
 * Shows a focusable 280x320dp popup with a QR code for the given target, plus a full-screen dim
 * mask in the activity's content frame while the popup is shown. The constructor shows the loading
 * layout, disables saving, and starts the QR load through QrCodeLoader with a listener built from
 * this window. The save button's listener gets the same target type, id and whichOne.
 * showAtLocation adds the mask and dismiss removes it.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.QrCodeLoader;

/**
 * 二维码弹出窗口
 */
public final class QrCodePopupWindow extends PopupWindow {

	ImageView qrImageView;
	View loadingLayout;
	Button saveButton;
	private View maskView;
	BaseActivity activity;

	public QrCodePopupWindow(BaseActivity activity, String targetType, String id, int whichOne) {
		super(activity);

		this.activity = activity;
		setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
		// Inflated with a null parent because the popup's content view has no parent view.
		View mainView = LayoutInflater.from(activity).inflate(R.layout.view_qrcodes, null);

		this.setContentView(mainView);
		qrImageView = (ImageView)mainView.findViewById(R.id.qrcodes_image);
		loadingLayout = mainView.findViewById(R.id.loading_qrcodes_layout);
		saveButton = (Button)mainView.findViewById(R.id.btn_save_qrcodes);

		// The mask is a plain view with a translucent color that fills the content frame it is
		// added to.
		maskView = new View(activity);
		maskView.setBackgroundColor(activity.getResources().getColor(R.color.color_bb000000));
		maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		setFocusable(true);

		setWidth(DisplayUtils.dpToPx(activity, 280.0F));
		setHeight(DisplayUtils.dpToPx(activity, 320.0F));

		// This is the starting state while the QR code loads: the loading layout is visible and
		// the save button is disabled.
		loadingLayout.setVisibility(View.VISIBLE);
		saveButton.setEnabled(false);
		QrCodeLoader.getInstance().load(targetType, id, whichOne, new QrCodeLoadListener(this));

		saveButton.setOnClickListener(new SaveQrClickListener(this, targetType, id, whichOne, activity));
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {

		super.showAtLocation(parent, gravity, x, y);

		FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
		// The mask is added after the popup appears; showing again before dismiss would add a view
		// that already has a parent, which Android rejects with an exception.
		content.addView(maskView);
	}

	@Override
	public final void dismiss() {
		super.dismiss();

		FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
		content.removeView(maskView);

	}

}
