package com.belrerel.store.sdk.live.mediastreaming.animationdan;

/**
 * One danmaku line: sender name, text and portrait URL.
 */
public class DanmakuMessage {
    final String name;
    final String content;
    final String portrait;

    public DanmakuMessage(String name, String content, String portrait) {
        this.name = name;
        this.content = content;
        this.portrait = portrait;
    }
}
