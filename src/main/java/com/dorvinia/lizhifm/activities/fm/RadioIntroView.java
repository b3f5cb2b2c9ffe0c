/*
 * Shows a radio's intro panel: identity badges, intro text, label and class tags, play count and a
 * row of fan avatars. setRadioId is the entry point. It stores the id, reads the radio from local
 * storage and fills each section, hiding sections that have no data, then calls setRadioLabel and
 * updateFans. Fan avatars are created once as placeholder icons sized to fit the screen width, and
 * are later given users by setFansUsers from a static list held by FMInfoActivity. In the
 * constructor, the fans row and the label text get click listeners.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stats.agent.Analytics;
import com.dorvinia.lizhifm.AppComponents;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.image.loader.ImageLoader;
import com.dorvinia.lizhifm.model.PictureInfo;
import com.dorvinia.lizhifm.model.Radio;
import com.dorvinia.lizhifm.model.LabelClass;
import com.dorvinia.lizhifm.model.RadioLabel;
import com.dorvinia.lizhifm.model.User;
import com.dorvinia.lizhifm.util.DisplayUtils;
import com.dorvinia.lizhifm.util.TextFormatUtils;
import com.dorvinia.lizhifm.views.UserIconHollowImageView;

import java.util.ArrayList;
import java.util.List;

public final class RadioIntroView
  extends LinearLayout
{
  /**
   * These initialisers run right after the super constructor, so getContext() is already valid.
   * Identity rows use a 20dp icon, a 16dp gap above each row, an 8dp gap after the icon and a 2dp
   * gap above the text.
   */
  int identityIconSize = DisplayUtils.dpToPx(getContext(), 20.0F);
  int identityTopMargin = DisplayUtils.dpToPx(getContext(), 16.0F);
  int identityIconRightMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
  int identityTextTopMargin = DisplayUtils.dpToPx(getContext(), 2.0F);
  /**
   * Id of the radio shown. openFansList and updateFans use it to fetch the radio from storage
   * again, so it must be set through setRadioId first.
   */
  public long radioId;
  private LinearLayout identitiesLayout;
  private TextView introText;
  private TextView labelText;
  private TextView classText;
  private View classPointer;
  private TextView playCountText;
  private TextView fansText;
  private LinearLayout fansContainer;
  private LinearLayout certificationLayout;
  private LinearLayout introLayout;
  private LinearLayout tagsLayout;
  private LinearLayout fansLayout;
  
  /**
   * Opens the fans list for the view's current radio, looked up again by radioId; if the radio is
   * not in storage, nothing opens and no event is logged.
   */
  static void openFansList(RadioIntroView view)
  {
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(view.radioId);
    if (radio != null)
    {
      view.getContext().startActivity(RadioFansListActivity.createIntent(view.getContext(), radio.id, radio.name));
      Analytics.onEvent(view.getContext(), "EVENT_OTHER_RADIO_CLICK_FANS");
    }
  }
  
  public RadioIntroView(Context context)
  {
    this(context, null);
  }
  
  public RadioIntroView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  /**
   * All constructors lead here. It makes this a vertical LinearLayout (orientation 1) that matches
   * its parent's width and wraps its height (-1, -2), and inflates the intro layout into it. It
   * then caches the child views, which must come after inflate because findViewById returns null
   * before the children exist.
   */
  public RadioIntroView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setOrientation(1);
    inflate(getContext(), R.layout.view_fm_radio_intro, this);
    setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    this.identitiesLayout = ((LinearLayout)findViewById(R.id.fm_radio_info_identies_layout));
    this.introText = ((TextView)findViewById(R.id.radio_intro_info));
    this.labelText = ((TextView)findViewById(R.id.radio_intro_lable));
    this.classText = ((TextView)findViewById(R.id.radio_intro_class));
    this.classPointer = findViewById(R.id.radio_intro_class_pointer);
    this.playCountText = ((TextView)findViewById(R.id.radio_playcount_tv));
    this.fansText = ((TextView)findViewById(R.id.radio_intro_fans_text));
    this.fansContainer = ((LinearLayout)findViewById(R.id.radio_intro_fans_container));
    this.certificationLayout = ((LinearLayout)findViewById(R.id.radio_intro_certification_layout));
    this.introLayout = ((LinearLayout)findViewById(R.id.radio_intro_parent_info));
    this.tagsLayout = ((LinearLayout)findViewById(R.id.radio_intro_tags_parent_layout));
    this.fansLayout = ((LinearLayout)findViewById(R.id.radio_intro_fans_layout));
    this.fansLayout.setOnClickListener(new RadioFansClickListener(this));
    this.labelText.setOnClickListener(new RadioLabelClickListener(this));
  }
  
  /**
   * If the radio is not in storage, only the id is stored and every section keeps its previous
   * content.
   */
  public final void setRadioId(long radioId)
  {
    this.radioId = radioId;
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(this.radioId);
    if (radio != null)
    {
      // Identity rows are rebuilt from scratch each time. The certification block is shown
      // whenever the list is non-empty, even if every entry lacks an icon URL and so adds no row.
      if ((radio.identities != null) && (radio.identities.size() > 0))
      {
        List identities = radio.identities;
        this.identitiesLayout.removeAllViews();
        // The loop walks a copy of the list, so changes to radio.identities during the loop do not
        // affect it.
        List list = new ArrayList<>(identities);
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
          PictureInfo identity = (PictureInfo)list.get(i);
          // An entry with an empty or null icon URL is skipped whole, text included.
          if (!TextUtils.isEmpty(identity.iconUrl))
          {
            // Each row is an icon followed by a 12sp text in color_817b74 with normal style, added
            // with full width below the previous row.
            LinearLayout itemLayout = new LinearLayout(getContext());
            ImageView iconView = new ImageView(getContext());
            ImageLoader.getInstance().displayImage(identity.iconUrl, iconView);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.identityIconSize, this.identityIconSize);
            iconParams.rightMargin = this.identityIconRightMargin;
            itemLayout.addView(iconView, iconParams);
            String text = identity.text;
            int color = getContext().getResources().getColor(R.color.color_817b74);
            Typeface typeface = Typeface.defaultFromStyle(0);
            TextView textView = new TextView(getContext());
            textView.setTextSize(12.0F);
            textView.setTextColor(color);
            textView.setTypeface(typeface);
            textView.setText(text);
            textView.setSingleLine(false);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
            textParams.topMargin = this.identityTextTopMargin;
            itemLayout.addView(textView, textParams);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.topMargin = this.identityTopMargin;
            this.identitiesLayout.addView(itemLayout, itemParams);
          }
        }
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so hidden sections take no layout
        // space.
        this.certificationLayout.setVisibility(0);
      }
      else
      {
        this.certificationLayout.setVisibility(8);
      }
      // An intro that isEmptyText counts as empty hides the whole intro block, rather than showing
      // an empty text.
      if (TextFormatUtils.isEmptyText(radio.intro))
      {
        this.introLayout.setVisibility(8);
      }
      else
      {
        this.introText.setText(radio.intro);
        this.introLayout.setVisibility(0);
      }
      // The play count is formatted by formatPlayCount and placed into the fm_radio_playcount
      // format string.
      this.playCountText.setText(String.format(getContext().getResources().getString(R.string.fm_radio_playcount), TextFormatUtils.formatPlayCount(radio.playCount)));
      setRadioLabel(radio.label);
      updateFans();
    }
  }
  
  /**
   * A null label hides the whole tags block. Otherwise the label object is stored as the label
   * text's tag. The class name, together with its pointer view, is shown only when label.classId
   * resolves in label class storage, and is hidden otherwise.
   */
  public final void setRadioLabel(RadioLabel label)
  {
    if (label == null)
    {
      this.tagsLayout.setVisibility(8);
      return;
    }
    this.tagsLayout.setVisibility(0);
    this.labelText.setText(label.name);
    this.labelText.setTag(label);
    LabelClass radioClass = AppComponents.getStorage().radioLabelClassStorage.getLabelClass(label.classId);
    if (radioClass != null)
    {
      this.classText.setText(radioClass.name);
      this.classText.setVisibility(0);
      this.classPointer.setVisibility(0);
      return;
    }
    this.classText.setVisibility(8);
    this.classPointer.setVisibility(8);
  }
  
  /**
   * Hides the fans row when the radio is missing or has no fans. Otherwise it makes sure the
   * placeholder icons exist, assigns the static fan users and shows the formatted fan total.
   */
  private void updateFans()
  {
    Radio radio = AppComponents.getStorage().radioStorage.getRadio(this.radioId);
    if ((radio == null) || (radio.fansCount <= 0))
    {
      this.fansLayout.setVisibility(8);
      return;
    }
    // Placeholder icons are created once; later calls only refresh their users.
    if (this.fansContainer.getChildCount() <= 0)
    {
      int iconSize = DisplayUtils.dpToPx(getContext(), 40.0F);
      int iconMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
      int displayCount = getDisPlayFansCount();
      // The loop makes no more icons than fit on screen or than there are fans; for example, 3
      // fans with room for 7 give 3 icons. Every icon after the first gets an 8dp left margin,
      // matching the spacing that getDisPlayFansCount assumes.
      for (int i = 0; (i < displayCount) && (i < radio.fansCount); i++)
      {
        UserIconHollowImageView iconView = new UserIconHollowImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        if (i > 0) {
          params.setMargins(iconMargin, 0, 0, 0);
        }
        // Icons start with the default cover and are made non-clickable, so they do not consume
        // taps themselves.
        iconView.setImageResource(R.drawable.default_user_cover);
        iconView.setClickable(false);
        this.fansContainer.addView(iconView, params);
      }
    }
    // If the static list is null or empty, setFansUsers returns at once and the icons keep their
    // current images.
    setFansUsers(FMInfoActivity.fansUsers);
    this.fansLayout.setVisibility(0);
    this.fansText.setText(String.format(getContext().getResources().getString(R.string.fm_radio_intro_fans), TextFormatUtils.formatPlayCount(radio.fansCount)));
  }
  
  /**
   * Counts how many 40dp icons with 8dp gaps fit in the screen width minus 32dp. n icons need n*40
   * + (n-1)*8 dp, so adding one gap to the width gives (width - 32 + 8) / 48. In dp terms, a 360dp
   * screen gives 336 / 48 = 7 icons.
   */
  private int getDisPlayFansCount()
  {
    int screenWidth = DisplayUtils.getScreenWidth(getContext());
    int iconSize = DisplayUtils.dpToPx(getContext(), 40.0F);
    int iconMargin = DisplayUtils.dpToPx(getContext(), 8.0F);
    return (screenWidth - DisplayUtils.dpToPx(getContext(), 32.0F) + iconMargin) / (iconSize + iconMargin);
  }
  
  /**
   * Assigns users to the existing icons in order and stops when either runs out. Extra users are
   * ignored, and extra icons keep their previous user or the default cover. Called before
   * updateFans has created any icons, it does nothing.
   */
  public final void setFansUsers(List<User> users)
  {
    if ((this.fansContainer == null) || (users == null) || (users.isEmpty())) {
      return;
    }
    int childCount = this.fansContainer.getChildCount();
    int size = users.size();
    int i = 0;
    while ((i < childCount) && (i < size))
    {
      UserIconHollowImageView iconView = (UserIconHollowImageView)this.fansContainer.getChildAt(i);
      iconView.setUser((User)users.get(i));
      i += 1;
    }
  }
}
