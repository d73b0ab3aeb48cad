package com.belrerel.store.sdk.live.mediastreaming.animationright;

/**
 * A gift to show in a gift slot: sender name, text, portrait and gift image.
 */
public class GiftModel {
    int type;
    String name;
    String content;
    String portrait;
    String giftImage;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftImage() {
        return giftImage;
    }
}
