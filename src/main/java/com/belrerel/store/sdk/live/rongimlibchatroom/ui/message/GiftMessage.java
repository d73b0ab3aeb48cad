package com.belrerel.store.sdk.live.rongimlibchatroom.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in the chat room: type is the gift id; content is either empty (the receiver looks
 * the gift up in its gift list) or a JSON object with gift_name and gift_img.
 */
public class GiftMessage extends MessageContent {
    private final String type;
    private String content;

    public GiftMessage(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
