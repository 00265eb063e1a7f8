/*
 * Growable byte buffer that appends fixed-width integers through MobileUtil, one-byte booleans,
 * and byte blocks or UTF-8 strings. Blocks and strings carry a 2-byte length prefix that escapes
 * to 65535 plus a 4-byte length, the scheme BytesReader.readBytes expects. Writes append at count,
 * and toByteArray trims the array to the written size.
 */
package com.obreno.center.net.model;

/**
 * 数据写入
 */
public final class BytesWriter {
    private byte[] buf;

    private int count = 0;

    private int sendID;

    public BytesWriter(int size) {
        buf = new byte[size];
    }

    public BytesWriter() {
        this(128);
    }

    public int getSendID() {
        return sendID;
    }

    public void setSendID(int sendID) {
        this.sendID = sendID;
    }

    public byte[] toByteArray() {
        // Returns the internal array itself when it is exactly full, null when nothing was
        // written, and otherwise a trimmed copy.
        return buf.length == count ? buf : (count == 0 ? null : MobileUtil
                .copyOf(buf, count));
    }

    public BytesWriter write(byte[] value) {
        return write(value, 0, value == null ? 0 : value.length);
    }

    public BytesWriter write(byte[] data, int offset, int len) {
        if (data == null || len == 0)
            return this;
        int newcount = count + len;
        if (newcount > buf.length) {
            // Grows to double the size or to the needed size, whichever is larger; with 100 of 128
            // bytes used, a 300-byte write grows the array to max(256, 400) = 400.
            buf = MobileUtil.copyOf(buf, Math.max(buf.length << 1, newcount));
        }
        System.arraycopy(data, offset, buf, count, len);
        count = newcount;
        return this;
    }

    public BytesWriter writeInt(int value) {
        return write(MobileUtil.intToBytes4(value));
    }

    public BytesWriter writeLong(long value) {
        return write(MobileUtil.longToBytes(value));
    }

    public BytesWriter writeShort(int value) {
        return write(MobileUtil.intToBytes2(value));
    }

    public BytesWriter writeByte(int value) {
        int newcount = count + 1;
        if (newcount > buf.length) {
            buf = MobileUtil.copyOf(buf, Math.max(buf.length << 1, newcount));
        }
        buf[count] = (byte) value;
        count = newcount;
        return this;
    }

    public BytesWriter writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public BytesWriter writeBytes(byte[] value) {
        int length = (value == null ? 0 : value.length);
        // Any length of 65535 or more uses the escape, so 65535 never appears as a plain prefix
        // and readBytes can treat it as the marker.
        if (length >= 65535) {
            writeShort(65535);
            writeInt(length);
        } else {
            writeShort(length);
        }
        return write(value);
    }

    public BytesWriter writeUTF(String str) {
        if (str == null || str.length() == 0)
            return writeShort(0);
        byte[] data = null;
        try {
            data = str.getBytes("UTF-8");
        } catch (Throwable e) {
        }
        return writeBytes(data);
    }
}
