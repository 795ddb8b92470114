// Stand-in of the host: the network byte buffer, written then read in order (see README).
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(64);
    private int readIndex;

    private FriendlyByteBuf put(int bytes, java.util.function.Consumer<ByteBuffer> writer) {
        if (buffer.remaining() < bytes) buffer = ByteBuffer.allocate(buffer.capacity() * 2 + bytes).put(buffer.flip());
        writer.accept(buffer);
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) { return put(1, b -> b.put((byte) (value ? 1 : 0))); }
    public FriendlyByteBuf writeFloat(float value) { return put(4, b -> b.putFloat(value)); }

    /**
     * Reading past what was written can give zeros here; Netty's buffer throws instead.
     */
    public boolean readBoolean() { return buffer.get(readIndex++) != 0; }

    public float readFloat() {
        float value = buffer.getFloat(readIndex);
        readIndex += 4;
        return value;
    }
}
