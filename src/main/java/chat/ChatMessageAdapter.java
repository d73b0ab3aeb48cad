/*
 * Adapter for chat room messages kept in arrival order. add appends a message, and each row is a
 * plain white TextView built in code that shows the sender's name, a full-width colon and the
 * message text. Only text and gift messages supply text; any other content type shows an empty
 * text after the name.
 */
package chat;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Chat list rows: "name: text" for text and gift messages.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final List<MessageContent> messages = new ArrayList<>();

    /**
     * Only appends to the list; the adapter does not notify its observers itself.
     */
    public void add(MessageContent message) {
        messages.add(message);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageContent getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row can be cast to TextView because this adapter only ever creates TextView
        // rows.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            row.setTextColor(Color.WHITE);
        }
        MessageContent message = messages.get(position);
        String text = "";
        if (message instanceof TextMessage) {
            text = ((TextMessage) message).getContent();
        } else if (message instanceof GiftMessage) {
            text = ((GiftMessage) message).getContent();
        }
        // The sender name comes from the user info carried by the content, which
        // RongChatRoom.sendMessage attaches to content this client sends.
        String name = message.getUserInfo().getName();
        row.setText(name + "：" + text);
        return row;
    }
}
