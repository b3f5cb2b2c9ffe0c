/*
 * Recomputes a FixBytesEditText's remaining-word count and paint color on every text change, from
 * the byte length of the current text.
 */
package com.dorvinia.lizhifm.views;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

//限制输入字节长度的监听器
final class ByteLimitTextWatcher implements TextWatcher {
	
    final FixBytesEditText editText;
    
    ByteLimitTextWatcher(FixBytesEditText fixbytesedittext)
    {
        editText = fixbytesedittext;
    }
    
    public void afterTextChanged(Editable editable)
    {
    }
    
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
    
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        int leftBytes = editText.maxBytes - charsequence.toString().getBytes().length + editText.extraBytes;
        //leftWordsCount 可输入的字数，负数时向下取整
        editText.leftWordsCount = (leftBytes < 0 && leftBytes % 3 != 0 ? leftBytes - 3 : leftBytes) / 3;
        // The paint is gray while the count is zero or more, and another fixed color once the
        // limit is passed.
        if(editText.leftWordsCount >= 0)
            editText.paint.setColor(Color.rgb(170, 170, 170));
        else
            editText.paint.setColor(-65536);
    }
}
