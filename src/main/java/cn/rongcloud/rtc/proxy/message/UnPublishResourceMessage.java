/*
 * A signalling message whose body is the list of resources being withdrawn. The list is kept as
 * given and read only when the message is encoded.
 */
package cn.rongcloud.rtc.proxy.message;

import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.utils.ResourceTools;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Signalling message telling the room that these resources are no longer published.
 */
public class UnPublishResourceMessage extends MessageContent {

    private final List<MediaResourceInfo> resources;

    public UnPublishResourceMessage(List<MediaResourceInfo> resources) {
        this.resources = resources;
    }

    @Override
    public byte[] encode() {
        // The JSON array leaves out each resource's state. A null or empty list encodes as the
        // UTF-8 bytes of "[]" instead.
        return ResourceTools.getURIS(resources, false, "[]").getBytes(StandardCharsets.UTF_8);
    }
}
