package com.dorvinia.lizhifm.views;

import android.text.Editable;
import android.text.TextWatcher;

final class HeaderSearchTextWatcher
  implements TextWatcher
{
  final Header header;

  HeaderSearchTextWatcher(Header paramHeader)
  {
    this.header = paramHeader;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The clear button shows only while there is text; null counts as empty.
    if ((paramCharSequence != null) && (paramCharSequence.length() > 0))
      this.header.searchDeleteBtn.setVisibility(0);
    else
      this.header.searchDeleteBtn.setVisibility(8);
    // The search listener is optional, and it is also called when the text becomes empty.
    if (this.header.searchOptionsListener != null)
      this.header.searchOptionsListener.onSearchTextChanged(paramCharSequence);
  }
}
