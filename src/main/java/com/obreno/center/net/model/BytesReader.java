/*
 * Sequential reader over a byte array that holds a binary message. It decodes bytes, booleans,
 * shorts, 3-, 4- and 8-byte integers, length-prefixed byte blocks and UTF-8 strings from a moving
 * position. Multi-byte values are converted by MobileUtil helpers, and each read appends a short
 * hex trace of the consumed bytes to the param vector, which reset and printAfterRead empty. mark
 * and reset let a caller rewind to a saved position.
 */
package com.obreno.center.net.model;

import com.obreno.center.util.LogWawa;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * BytesReader.java
 * 数据读取
 */
public final class BytesReader implements Serializable, Cloneable {
    private final byte[] buf;

    /**
     * Exclusive end index of the readable window, not a length measured from the offset.
     */
    private final int count;

    private int position = 0;

    private int mark = 0;

    Vector param = new Vector(10);

    public BytesReader(byte[] buf) {
        this.buf = buf;
        this.count = buf.length;
    }

    public BytesReader(byte[] buf, int offset, int len) {
        this.buf = buf;
        this.position = offset;
        // With offset 4 and len 10, reads run from index 4 through 13, and length() reports 14.
        this.count = offset + len;

        // mark starts at the offset, so an immediate reset returns to the start of the window.
        this.mark = this.position;
    }

    public int available() {
        return this.count - this.position;
    }

    public void mark() {
        this.mark = this.position;
    }

    public void reset() {
        this.position = this.mark;
        param.removeAllElements();
    }

    public int position() {
        return this.position;
    }

    public int length() {
        return this.count;
    }

    public BytesReader skip(int len) {
        read(len);
        return this;
    }

    public byte[] read(int len) {
        if (len > 0) {

            // Throws before position moves, so a failed read leaves the reader where it was; the
            // trace is cleared first.
            if (len > available()) {
                printAfterRead(-1);
                throw new IndexOutOfBoundsException("read length " + len
                        + " exceeds available " + available());
            }
            byte[] value = MobileUtil.copyOfRange(buf, position, position
                    + len);
            position += len;
            
            String paramStr = "";
            for(int i=0;i<value.length;i++){
            	paramStr=paramStr+Integer.toHexString(value[i])+":";
            	// The trace keeps at most 12 bytes: once index 11 is appended, it adds "..." and
            	// stops.
            	if(i>10){
            		paramStr=paramStr+"...";
            		break;
            	}
            }
            paramStr=paramStr+"\n";

            param.addElement(paramStr);
            return value;
        }
        
        // A len of zero or less consumes nothing and returns null.
        return null;
    }

    public int read() {
        int value = -1;
        // At the end of the data this returns -1 without moving; readByte has no such check.
        if (available() > 0) {
            value = buf[position++] & 0xff;
        }
        param.addElement(Integer.toHexString(value) + ":\n");
        return value;
    }

    public byte readByte() {
        byte value = buf[position++];
        param.addElement(Integer.toHexString(value) + ":\n");
        return value;
    }

    public int readUnsignedByte() {
        return read();
    }

    public boolean readBoolean() {
        return (read() != 0);
    }

    public short readShort() {
        byte[] ch = read(2);
        return MobileUtil.bytes2ToShort(ch);
    }

    public int readUnsignedShort() {
        byte[] ch = read(2);
        return MobileUtil.bytes2ToInt(ch);
    }
    
    public int readInt3() {
        byte[] ch = read(3);
        return MobileUtil.bytes3ToInt(ch);
    }

    public int readInt() {
        byte[] ch = read(4);
        return MobileUtil.bytes4ToInt(ch);
    }

    public long readLong() {
        byte[] ch = read(8);
        return MobileUtil.bytesToLong(ch);
    }

    public byte[] readBytes() {
        int len = readUnsignedShort();
        // A 2-byte unsigned prefix gives the length, and 65535 means a 4-byte int length follows.
        // For example, a prefix of 5 reads 5 bytes, while 65535 followed by an int 70000 reads
        // 70000 bytes. A length of zero gives null.
        if (len == 65535) {
            len = readInt();
        }
        return (len == 0 ? null : read(len));
    }

    public String readUTF() {
        byte[] bytearr = readBytes();
        String s = null;
        if (bytearr != null) {
            try {
                // An absent or empty string comes back as null, because readBytes returns null for
                // length zero.
                s = new String(bytearr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                s = new String(bytearr);
            }

        }
        return s;
    }

    public byte[] buffer() {
        return buf;
    }

    public void printAfterRead(int msgID) {
        LogWawa.i("printAfterRead msgID = " + Integer.toHexString(msgID)
                + "");
        param.removeAllElements();
        LogWawa.i("end printAfterRead msgID = " + Integer.toHexString(msgID)
                + "");
    }
    
    @Override
    public BytesReader clone() {
    	BytesReader o = null;
        // Shallow copy: buf and param are shared with the original, while position and mark are
        // copied.
        try {
         o = (BytesReader) super.clone();
         } catch(CloneNotSupportedException e) {
         e.printStackTrace();
         }
        return o;
    }
}
