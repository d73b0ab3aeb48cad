package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues danmaku messages and hands each to the first idle channel; a channel asks for the next
 * one when its line has crossed the screen.
 */
public class DanmakuAction {
    private final List<DanmakuChannel> channels = new ArrayList<>();
    private final LinkedList<DanmakuMessage> messages = new LinkedList<>();

    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);
    }

    public void addMessage(DanmakuMessage message) {
        messages.add(message);
        next();
    }

    void next() {
        for (DanmakuChannel channel : channels) {
            if (!channel.running && !messages.isEmpty()) {
                channel.play(messages.poll());
            }
        }
    }
}
