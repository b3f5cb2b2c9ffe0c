/*
 * Checks that Player4_1Widget turns an update broadcast into a home screen widget's views. A
 * widget is created through Robolectric's shadow AppWidgetManager, onReceive is fed intents from
 * buildUpdateIntent, and the shadow's view is read back by id.
 */
package com.dorvinia.lizhifm.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.PlayingProgramData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen widget shows what the player service broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetTest {

  @Test
  public void showsTheProgramAndStateTheServiceSends() {
    Context context = RuntimeEnvironment.getApplication();
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    // createWidget registers a widget of this provider with the given layout and returns its id,
    // so updates from the provider reach that view.
    int id = shadowOf(manager).createWidget(Player4_1Widget.class, R.layout.widget_player);
    PlayingProgramData data = new PlayingProgramData();
    data.programName = "早间新闻";
    data.radioName = "城市之声";

    // State 3 gives the playing text. A new provider object handles each broadcast, so the update
    // can't rest on fields of an earlier instance.
    new Player4_1Widget().onReceive(context, Player4_1Widget.buildUpdateIntent(data, 3));
    View widget = shadowOf(manager).getViewFor(id);
    assertEquals("早间新闻", text(widget, R.id.widget_program_name));
    assertEquals(context.getString(R.string.widget_playing), text(widget, R.id.widget_play_state));

    // The same data with state 1 gives the paused text; the view is fetched again after the
    // update.
    new Player4_1Widget().onReceive(context, Player4_1Widget.buildUpdateIntent(data, 1));
    assertEquals(context.getString(R.string.widget_paused), text(shadowOf(manager).getViewFor(id), R.id.widget_play_state));
  }

  /**
   * The cast assumes the id names a TextView in the widget layout.
   */
  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }
}
