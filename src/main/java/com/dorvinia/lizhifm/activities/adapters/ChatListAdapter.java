/*
 * Shows the messages field as it stands, one text row per message. setMessages swaps the whole
 * list by reference, so later changes to that list appear on the next refresh.
 */
package com.dorvinia.lizhifm.activities.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.emoji.EmojiManager;
import com.dorvinia.lizhifm.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/** The messages of a chat, oldest first: the user's own on the right, the other's on the left. */
public final class ChatListAdapter extends BaseAdapter {
  private final Context context;
  public List<ChatMessage> messages = new ArrayList<ChatMessage>();

  public ChatListAdapter(Context context, long jocketId) {
    this.context = context;
  }

  public void setMessages(List<ChatMessage> messages) {
    this.messages = messages;
  }

  @Override
  public int getCount() {
    return messages.size();
  }

  @Override
  public Object getItem(int position) {
    return messages.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids come from the message itself, so an id stays with its message if the list is reordered.
    return messages.get(position).id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view is reused as given; the cast assumes the row layout's root is a TextView.
    TextView view = convertView != null ? (TextView) convertView
        : (TextView) View.inflate(context, R.layout.view_chat_message, null);
    ChatMessage message = messages.get(position);
    // Type 1 is right-aligned as the user's own; every other type goes left.
    view.setGravity(message.type == 1 ? Gravity.RIGHT : Gravity.LEFT);
    view.setText(EmojiManager.parseEmoji(message.content));
    return view;
  }
}
