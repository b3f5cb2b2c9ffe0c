/*
 * Click listener for a page header. On a tap it opens the header's imageUrl in WebViewActivity,
 * titled with the header title, and does nothing when the url is null or empty. The header info is
 * read at click time.
 */
package com.dorvinia.lizhifm.page.json.view;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.model.page.PageHeaderParser;
import com.dorvinia.lizhifm.page.json.WebViewActivity;

/** Opens a page header's picture when the header is tapped. */
final class HeaderClickListener implements View.OnClickListener {
    final PageHeaderParser.HeaderInfo headerInfo;
    final Context context;

    HeaderClickListener(PageHeaderParser.HeaderInfo headerInfo, Context context) {
        this.headerInfo = headerInfo;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (headerInfo.imageUrl != null && headerInfo.imageUrl.length() > 0) {
            context.startActivity(WebViewActivity.createIntent(context, 0, headerInfo.imageUrl, true, headerInfo.title));
        }
    }
}
