// Stand-in for Minecraft (class_2540, PacketByteBuf): only what the addon calls.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/** Wraps a netty buffer; var-ints are 7 bits per byte, strings are a var-int length plus UTF-8 bytes. */
public class class_2540 {
    private static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    // An independent buffer with the same readable bytes (what a receiver gets).
    public class_2540 copy() {
        return new class_2540(parent.copy());
    }

    public int readableBytes() {
        return parent.readableBytes();
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            parent.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public int method_10816() {
        int result = 0;
        int shift = 0;
        byte current;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            current = parent.readByte();
            result |= (current & 0x7F) << shift;
            shift += 7;
        } while ((current & 0x80) != 0);
        return result;
    }

    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Throws IllegalArgumentException where Minecraft throws a netty EncoderException.
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too long: " + value.length() + " > " + MAX_STRING_LENGTH);
        }
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        int length = method_10816();
        // Checks the length only against the bytes left, unlike Minecraft, which also caps it and
        // throws a DecoderException.
        if (length < 0 || length > parent.readableBytes()) {
            throw new IllegalStateException("Bad string length " + length);
        }
        byte[] bytes = new byte[length];
        parent.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public ByteBuf writeFloat(float value) {
        return parent.writeFloat(value);
    }

    public float readFloat() {
        return parent.readFloat();
    }
}
