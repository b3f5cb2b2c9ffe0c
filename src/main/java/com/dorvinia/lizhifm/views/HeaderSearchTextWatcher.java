/*
 * Watches the header's search field. On each text change it shows the clear button when the text
 * is non-empty and hides it otherwise, then forwards the text to the header's search listener if
 * one is set.
 */
package com.dorvinia.lizhifm.views;

import android.text.Editable;
import android.text.TextWatcher;

final class HeaderSearchTextWatcher
  implements TextWatcher
{
  final Header header;

  HeaderSearchTextWatcher(Header header)
  {
    this.header = header;
  }

  @Override
  public final void afterTextChanged(Editable text)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // A null text is treated the same as empty text.
    if ((text != null) && (text.length() > 0))
      this.header.searchDeleteBtn.setVisibility(0);
    else
      this.header.searchDeleteBtn.setVisibility(8);
    if (this.header.searchOptionsListener != null)
      this.header.searchOptionsListener.onSearchTextChanged(text);
  }
}
