// Stand-in for the IM library's message content base: a content encodes itself to bytes.
package io.rong.imlib.model;

public abstract class MessageContent {

    public abstract byte[] encode();
}
