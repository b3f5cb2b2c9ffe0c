/*
 * parseEmoji scans the text with a regex for bracketed codes and looks each one up as a drawable
 * by name at runtime. When a drawable is found, an ImageSpan covers the whole code. getInstance
 * returns a shared instance, though parseEmoji is itself static.
 */
package com.dorvinia.lizhifm.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.dorvinia.lizhifm.AppContextHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emoji codes in text as pictures: a code "[name]" becomes the app's drawable "emoji_name",
 * when the app has one; other text, and codes without a picture, stay as they are.
 */
public final class EmojiManager {
  private static final EmojiManager instance = new EmojiManager();
  /**
   * Only lowercase letters, digits and underscores between brackets match, so "[Smile]" or "[a-b]"
   * stay plain text.
   */
  private static final Pattern CODE = Pattern.compile("\\[([a-z0-9_]+)\\]");

  public static EmojiManager getInstance() {
    return instance;
  }

  public static SpannableStringBuilder parseEmoji(CharSequence text) {
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    Context context = AppContextHolder.getAppContext();
    Matcher matcher = CODE.matcher(text);
    while (matcher.find()) {
      // getIdentifier returns 0 when no drawable has that name, and the code then stays as text.
      int id = context.getResources().getIdentifier("emoji_" + matcher.group(1), "drawable",
          context.getPackageName());
      if (id != 0) {
        // In "hi [ok]" the span covers indices 3 to 7. EXCLUSIVE_EXCLUSIVE keeps text typed just
        // before or after the code out of the span.
        builder.setSpan(new EmojiSpan(context, id), matcher.start(), matcher.end(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return builder;
  }

  /** The picture of one emoji code in a text. */
  public static final class EmojiSpan extends ImageSpan {
    EmojiSpan(Context context, int drawableId) {
      super(context, drawableId);
    }
  }
}
