package org.dorretro.ym.module.main.activity;

import com.alibaba.fastjson.JSON;

import org.dorretro.ym.backend.Backend;
import org.dorretro.ym.module.main.entity.LiveChannel;

/** What the live screens' tests share: a channel as the live hall hands it on, from the stand-in's seed. */
final class Live {

    private Live() {
    }

    /** The seeded channel (or, with imageText, picture-and-text live) as the live hall lists it. */
    static LiveChannel channel(String id, boolean imageText) throws Exception {
        Backend backend = Backend.start();
        LiveChannel channel = JSON.parseObject(imageText ? backend.store.find("liveImagetexts", "id", id).toJSONString()
                : backend.store.find("liveChannels", "channelId", id).toJSONString(), LiveChannel.class);
        if (imageText) {
            channel.type = 4;
        }
        return channel;
    }
}
