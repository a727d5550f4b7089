// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (the host, which can't be had here): message bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;

/**
 * Wraps a Netty ByteBuf and offers only these calls, whereas Minecraft's class itself extends
 * ByteBuf.
 */
public class FriendlyByteBuf {
    private final ByteBuf buf;
    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }
    public int readInt() { return buf.readInt(); }
    public FriendlyByteBuf writeLong(long v) { buf.writeLong(v); return this; }
    public long readLong() { return buf.readLong(); }
    public FriendlyByteBuf writeDouble(double v) { buf.writeDouble(v); return this; }
    public double readDouble() { return buf.readDouble(); }
    public int readableBytes() { return buf.readableBytes(); }
    /** writeVarInt: 7 bits a byte, low first, high bit set when more follow */
    public FriendlyByteBuf m_130130_(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) buf.writeByte(v & 0x7F | 0x80);
        buf.writeByte(v);
        return this;
    }
    /** readVarInt */ public int m_130242_() {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << shift;
            if (b >= 0) return v;
        }
        throw new IllegalArgumentException("VarInt too big");
    }
    /** writeUtf (max 32767) */ public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    /** writeUtf: VarInt byte length, UTF-8; throws past maxLength */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Too long strings throw IllegalArgumentException here, where Minecraft's buffer throws
        // Netty's EncoderException.
        if (s.length() > maxLength || bytes.length > maxLength * 3) throw new IllegalArgumentException("String longer than " + maxLength);
        m_130130_(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }
    /** readUtf (max 32767) */ public String m_130277_() { return m_130136_(32767); }
    /** readUtf: throws past maxLength */ public String m_130136_(int maxLength) {
        int size = m_130242_();
        // Bad lengths throw IllegalArgumentException here, not Netty's DecoderException as in
        // Minecraft.
        if (size < 0 || size > maxLength * 3 || size > buf.readableBytes()) throw new IllegalArgumentException("Bad string length " + size);
        byte[] bytes = new byte[size];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
        return s;
    }
    /** writeUUID */ public FriendlyByteBuf m_130077_(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    /** readUUID */ public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    /** writeBlockPos */ public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    /** readBlockPos */ public BlockPos m_130135_() { return BlockPos.of(readLong()); }
    /** writeEnum */ public FriendlyByteBuf m_130068_(Enum<?> v) { return m_130130_(v.ordinal()); }
    /** readEnum */ public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }
    /** writeId */ public <T> void m_236818_(IdMap<T> map, T value) {
        int id = map.getId(value);
        if (id < 0) throw new IllegalArgumentException("No id for " + value);
        m_130130_(id);
    }
    /** readById */ public <T> T m_236816_(IdMap<T> map) { return map.byId(m_130242_()); }
    /** writeCollection */ public <T> void m_236828_(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) {
        m_130130_(values.size());
        for (T v : values) writer.accept(this, v);
    }
    /** readList */ public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        List<T> list = new ArrayList<>();
        for (int i = m_130242_(); i > 0; i--) list.add(reader.apply(this));
        return list;
    }
}
