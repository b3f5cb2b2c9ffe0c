/*
 * Hosts the share editing page for one platform and drives its authorization. onCreate reads the
 * platform id and quiet flag, builds the platforms view and any custom edit view, and then either
 * starts authorization, with this activity as the AuthCallback, or shares at once in quiet mode.
 * Authorization results come back through onActivityResult via AuthResultHelper into the three
 * AuthCallback methods. In quiet mode a successful authorization shares and finishes, while cancel
 * or failure finish after the share listener is told.
 */
package com.dorvinia.lizhifm.share.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.BaseActivity;
import com.dorvinia.lizhifm.share.ShareAuthenticator;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.ShareStore;
import com.dorvinia.lizhifm.share.helper.AuthResultHelper;
import com.dorvinia.lizhifm.share.helper.ShareEditHelper;
import com.dorvinia.lizhifm.share.views.SharePlatformsView;
import com.dorvinia.lizhifm.util.IntentBuilder;
import com.dorvinia.lizhifm.views.Header;

public class EditPageActivity extends BaseActivity implements ShareStore.AuthCallback {

	private static final String KEY_PLATFORM_ID = "platform_id";
	private static final String KEY_QUIETLY = "quietly";

	public static Intent newIntent(Context context, int platformId, boolean quietly) {
		final IntentBuilder builder = new IntentBuilder(context, EditPageActivity.class);
		builder.putExtra(KEY_PLATFORM_ID, platformId);
		builder.putExtra(KEY_QUIETLY, quietly);
		return builder.intent;
	}

	private ShareStore shareManager = ShareManager.getShareStore();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		platformId = getIntent().getIntExtra(KEY_PLATFORM_ID, -1);
		quietly = getIntent().getBooleanExtra(KEY_QUIETLY, false);

		platformAdapter = shareManager.createPlatformsView(this);

		setContentLayout(R.layout.activity_edit_share, false);

		header = (Header) findViewById(R.id.header);
		customViewContainer = (LinearLayout) findViewById(R.id.custom_edit_share_view_container);
		platformsLayout = (LinearLayout) findViewById(R.id.edit_share_layout_platforms);

		platformsLayout.addView(platformAdapter);
		if (ShareEditHelper.getInstance().editViewProvider != null) {
			View v = ShareEditHelper.getInstance().editViewProvider.getEditView();
			// addView throws IllegalStateException for a child that already has a parent, so the
			// view is detached from any earlier container first.
			if (v.getParent() != null) {
				((ViewGroup)v.getParent()).removeView(v);
			}
			customViewContainer.addView(v);

		}
		header.setLeftButtonOnClickListener(new EditPageLeftButtonListener(this));

		header.setRightButtonOnClickListener(new EditPageRightButtonListener(this));

		ShareAuthenticator authenticator = shareManager.getAuthenticator(platformId);
		if (!authenticator.isAuthorized()) {
			authenticator.authorize(this, this);
		} else if (quietly && ShareEditHelper.getInstance().editViewProvider != null) {
			authenticator.share(this, ShareEditHelper.getInstance().getContentProvider().getShareContent(authenticator.getId()));
			finish();
		}
	}

	private Header header;
	private LinearLayout customViewContainer;
	private LinearLayout platformsLayout;
	int platformId;
	private boolean quietly;

	SharePlatformsView platformAdapter;

	/**
	 * Set by a back press or a quiet cancel, so onStop can tell a user exit from a finish after
	 * sharing.
	 */
	boolean finishedByUser = false;
	@Override
	public void onBackPressed() {
		finishedByUser = true;
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// onStop also runs when the page is only hidden, and isFinishing limits the cancel report
		// to real exits.
		if (isFinishing() && finishedByUser) {
			ShareAuthenticator authenticator = shareManager.getAuthenticator(platformId);
			if(authenticator.getShareListener() != null) {
				authenticator.getShareListener().onShareCanceled(platformId, "");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AuthResultHelper.onActivityResult(this, this, requestCode, resultCode, data);
	}

	@Override
	public final void onAuthSucceeded(int platform) {
		if (platformAdapter != null) {
			platformAdapter.updatePlatformAuthorized(platform);
		}

		if (quietly && ShareEditHelper.getInstance().editViewProvider != null) {
			ShareManager.getShareStore().getAuthenticator(platform).share(this, ShareEditHelper.getInstance().getContentProvider().getShareContent(platform));
			finish();
		}
	}

	@Override
	public final void onAuthCanceled(int platform) {
		if (quietly) {
			// Marking this finish as user driven makes onStop report onShareCanceled.
			finishedByUser = true;
			finish();
		}
	}

	@Override
	public final void onAuthFailed(int platform, ShareStore.AuthError error) {
		if (platformAdapter != null) {
			platformAdapter.showPlatformAuthError(platform, error);
		}

		if (quietly) {
			// The failure is reported for the page's own platformId, not the platform argument.
			ShareAuthenticator authenticator = shareManager.getAuthenticator(platformId);
			if(authenticator.getShareListener() != null) {
				authenticator.getShareListener().onShareFailed(platformId, "");
			}

			finish();
		}
	}

}
