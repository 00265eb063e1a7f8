/*
 * Collects stateless static helpers: big-endian conversion between numbers and byte arrays, array
 * copying, searching and merging, splitting and joining of bytes and strings, hex dumps, percent
 * encoding, stream reading, fixed-point trigonometry, random alphanumeric strings and day
 * differences between dates. The methods keep no shared mutable state and need no call order.
 * Several build on one another: the String-array split calls the single-String split,
 * findIndexInTable runs the identity search on each row, and readTrimDataFromStream trims the
 * buffer that readDataFromStream returns. The trigonometry runs from the SINES table through
 * baseSin and sineTimes256 to rotate and getArcPostion.
 */
package com.obreno.center.net.model;

import com.obreno.center.util.LogWawa;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

public class MobileUtil {
    public static int MODELCODE = 0;
    public static final String gameCommPak = "gameComm.pak";
    public static final String commPak = "comm.pak";
    public static final String localPak = "/local.pak";
    public static final String SEPERATOR = "\n";
    public static final String SEPERATOR_ENTER = "\r\n";
    private static final String Tag = "MobileUtil";

    /**
     * Sleeps for the given milliseconds; an interrupt or any other Throwable from Thread.sleep is
     * swallowed, so the call may return early and the thread's interrupt status is left cleared.
     */
    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Throwable e) {
        }
    }

    // 数字和字母
    public static boolean isNumberOrLetter(String nick) {
        // Returns true only when every UTF-8 byte is an ASCII digit or letter. Null or empty input
        // gives false, and any non-ASCII character fails because its UTF-8 bytes are negative as
        // Java bytes, so "ab1" passes while "a_1" and "aé" do not.
        boolean ret = false;
        if (nick != null && nick.length() > 0) {
            try {
                byte[] nickByte = nick.getBytes("UTF-8");
                for (int i = 0; i < nickByte.length; i++) {
                    if ((nickByte[i] >= 48 && nickByte[i] <= 57)
                            || (nickByte[i] >= 65 && nickByte[i] <= 90)
                            || (nickByte[i] >= 97 && nickByte[i] <= 122))
                        continue;
                    else
                        return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ret = true;
        }
        return ret;
    }

    public static boolean isNumber(String str) {
        // Same check as isNumberOrLetter, restricted to ASCII '0'..'9' (0x30..0x39): "0123" gives
        // true, while "", null, "-1" and "1.5" give false.
        boolean ret = false;
        if (str != null && str.length() > 0) {
            try {
                byte[] ba = str.getBytes("UTF-8");
                for (int i = 0; i < ba.length; i++) {
                    if (ba[i] < 0x30 || ba[i] > 0x39)
                        return false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ret = true;
        }
        return ret;
    }

    public static int bytes2ToInt(byte[] b) {
        // Big-endian, with b[0] as the high byte; both bytes are masked, so the result is
        // 0..65535, e.g. {0xFF,0x01} gives 65281. Only the first two elements are read.
        return ((b[0] & 0xff) << 8) | ((b[1] & 0xff) << 0);
    }

    public static short bytes2ToShort(byte[] b) {
        // Unlike bytes2ToInt, b[0] keeps its sign, and the cast to short keeps the low 16 bits, so
        // {0xFF,0x01} gives -255.
        return (short) (((b[0] << 8) | (b[1] & 0xff) << 0));
    }

    public static int bytes3ToInt(byte[] b) {
        // Reads three big-endian bytes as an unsigned value 0..16777215, e.g. {0x01,0x02,0x03}
        // gives 66051.
        return ((b[0] & 0xff) << 16) | ((b[1] & 0xff) << 8)
                | ((b[2] & 0xff) << 0);
    }

    public static int bytes4ToInt(byte[] b) {
        // b[0] is not masked, but the shift by 24 pushes its sign-extension bits out of the int,
        // so the result is the plain two's-complement big-endian value, e.g. {0xFF,0xFF,0xFF,0xFE}
        // gives -2.
        return (b[0] << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8)
                | ((b[3] & 0xff) << 0);
    }

    // byte 到 long 的转换
    public static long bytesToLong(byte[] b) {
        // Eight big-endian bytes with b[0] highest; the unmasked first byte again loses its extra
        // sign bits in the 56-bit shift. This is the inverse of longToBytes.
        return ((long) b[0] << 56) | ((long) (b[1] & 0xff) << 48)
                | ((long) (b[2] & 0xff) << 40) | ((long) (b[3] & 0xff) << 32)
                | ((long) (b[4] & 0xff) << 24) | ((long) (b[5] & 0xff) << 16)
                | ((long) (b[6] & 0xff) << 8) | ((long) (b[7] & 0xff) << 0);
    }

    public static byte[] intToBytes2(int value) {
        // Keeps only the low 16 bits, high byte first, so 0x12345 becomes {0x23,0x45}; bytes2ToInt
        // reverses it for values 0..65535.
        byte b[] = new byte[2];
        b[0] = (byte) (value >>> 8 & 0xff);
        b[1] = (byte) (value >>> 0 & 0xff);
        return b;
    }

    public static byte[] intToBytes3(int value) {
        // Keeps the low 24 bits, big-endian; this is the inverse of bytes3ToInt for 0..16777215.
        byte b[] = new byte[3];
        b[0] = (byte) (value >>> 16 & 0xff);
        b[1] = (byte) (value >>> 8 & 0xff);
        b[2] = (byte) (value >>> 0 & 0xff);
        return b;
    }

    public static byte[] intToBytes4(int value) {
        // Writes the full int big-endian, e.g. -2 becomes {0xFF,0xFF,0xFF,0xFE}; bytes4ToInt
        // reverses it.
        byte b[] = new byte[4];
        b[0] = (byte) (value >>> 24 & 0xff);
        b[1] = (byte) (value >>> 16 & 0xff);
        b[2] = (byte) (value >>> 8 & 0xff);
        b[3] = (byte) (value >>> 0 & 0xff);
        return b;
    }

    // long 到字节数组 的转换.
    public static byte[] longToBytes(long values) {
        // Big-endian counterpart of bytesToLong; every long round-trips through the pair.
        byte b[] = new byte[8];
        b[0] = (byte) ((values >>> 56) & 0xff);
        b[1] = (byte) ((values >>> 48) & 0xff);
        b[2] = (byte) ((values >>> 40) & 0xff);
        b[3] = (byte) ((values >>> 32) & 0xff);
        b[4] = (byte) ((values >>> 24) & 0xff);
        b[5] = (byte) ((values >>> 16) & 0xff);
        b[6] = (byte) ((values >>> 8) & 0xff);
        b[7] = (byte) ((values >>> 0) & 0xff);
        return b;
    }

    public static byte[] copyOf(byte[] original, int newLength) {
        // Returns a new array of exactly newLength: a shorter length truncates, a longer one pads
        // with zeros, and a null original yields all zeros, e.g. copyOf({1,2},4) gives {1,2,0,0}.
        if (newLength < 0) {
            throw new IllegalArgumentException("Negative newLength: "
                    + newLength);
        }
        byte[] copy = new byte[newLength];
        if (original != null) {
            System.arraycopy(original, 0, copy, 0, Math.min(
                    original.length, newLength));
        }
        return copy;
    }

    public static byte[] copyOfRange(byte[] original, int from, int to) {
        // Copies original[from..to) into a new array of length to-from, and any part past the end
        // of the source stays zero, e.g. copyOfRange({1,2,3},1,5) gives {2,3,0,0}. A from beyond
        // the source length gives arraycopy a negative count, which throws.
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException("Negative newLength: " + from
                    + " > " + to);
        byte[] copy = new byte[newLength];
        if (original != null) {
            System.arraycopy(original, from, copy, 0, Math.min(
                    original.length - from, newLength));
        }
        return copy;
    }

    public static String byte2hex(byte[] b) {
        if (b != null) {
            // Formats each byte as two uppercase hex digits joined by colons, e.g. {0x0A,0xFF}
            // gives "0A:FF". An empty array gives "" and null gives the literal text "null"; the
            // capacity allows three characters per byte.
            StringBuffer sb = new StringBuffer((b.length + 1) * 3);
            String stmp = "";
            for (int n = 0; n < b.length; n++) {
                stmp = Integer.toHexString(b[n] & 0xFF);
                if (stmp.length() == 1)
                    sb.append("0").append(stmp);
                else
                    sb.append(stmp);
                if (n < b.length - 1)
                    sb.append(":");
            }
            stmp = null;
            return sb.toString().toUpperCase();
        } else
            return "null";
    }

    public static String byte2hexMax2K(byte[] b) {
        if (b != null) {
            StringBuffer sb = new StringBuffer((b.length + 1) * 3);
            String stmp = "";
            for (int n = 0; n < b.length; n++) {
                // For long arrays this prints bytes 0..2047, puts a run of dots in place of index
                // 2048, skips indices up to length-20 and prints what follows (at most 19 bytes);
                // length 3000 shows bytes 0..2047 and 2981..2999. Arrays of 2048 bytes or fewer
                // print as in byte2hex.
                if (n == 2048)
                    sb.append(".......................");
                else if (n >= 2048 && n <= b.length - 20)
                    continue;
                else {
                    stmp = Integer.toHexString(b[n] & 0xFF);
                    if (stmp.length() == 1)
                        sb.append("0").append(stmp);
                    else
                        sb.append(stmp);
                    if (n < b.length - 1)
                        sb.append(":");
                }
            }
            stmp = null;
            return sb.toString().toUpperCase();
        } else
            return "null";
    }

    public static byte[][] split(byte[] sourceBytes, byte regex) {
        return split(sourceBytes, regex, 0);
    }

    public static byte[][] split(byte[] sourceBytes, byte regex, int off) {
        // Splits at every regex byte at or after off and keeps empty pieces, e.g. {1,0,2,0} split
        // on 0 gives {1},{2},{}. The first piece starts at off, so bytes before off are dropped.
        int count = 0;
        byte[][] bytesArrays = null;
        int len = sourceBytes.length;
        for (int i = off; i < len; i++)
            if (sourceBytes[i] == regex)
                count++;
        if (count != 0) {
            bytesArrays = new byte[count + 1][];
        } else {
            // With no separator the result holds sourceBytes itself, not a copy, and off is
            // ignored.
            bytesArrays = new byte[1][];
            bytesArrays[0] = sourceBytes;
            return bytesArrays;
        }
        int tempS = off, tempE = off;
        int index = 0;
        for (int i = off; i < len; i++)
            if (sourceBytes[i] == regex) {
                tempE = i;
                byte[] temps = new byte[tempE - tempS];
                System.arraycopy(sourceBytes, tempS, temps, 0, temps.length);
                tempS = tempE + 1;
                bytesArrays[index++] = temps;
            }
        // The last piece runs from just after the final separator to the end; it is empty when the
        // array ends with a separator.
        byte[] temps = new byte[sourceBytes.length - tempS];
        System.arraycopy(sourceBytes, tempS, temps, 0, temps.length);
        bytesArrays[index] = temps;
        return bytesArrays;
    }

    public static String replaceAll(String src, String fnd, String rep) {
        return replaceAll(src, fnd, rep, 0);
    }

    public static String replaceAll(String src, String fnd, String rep,
            int offset) {
        // Null or empty src, or null rep, returns src unchanged.
        if (src == null || src.equals("") || rep == null) {
            return src;
        }
        int idx = 0, old = 0;
        StringBuffer tmpStr = new StringBuffer(src.length());

        // offset only delays the first match; text before offset is still copied because old
        // starts at 0, e.g. replaceAll("a-b-c","-","+",2) gives "a-b+c".
        idx = src.indexOf(fnd, offset);

        while (idx >= 0) {
            tmpStr.append(src.substring(old, idx)).append(rep);
            idx += fnd.length();
            old = idx;
            idx = src.indexOf(fnd, old);
        }

        // Appends the text after the last match; nothing is left when src ends with fnd.
        if (old < src.length()) {
            tmpStr.append(src.substring(old));
        }

        src = tmpStr.toString();
        return src;
    }

    public static String[] splitOld(String original, String regex) {
        String[] array;
        // Splits on every occurrence of regex and keeps empty pieces, e.g. "a,,b" split on ","
        // gives {"a","","b"} and "a," gives {"a",""}. Without a match the single element is
        // original itself.
        int startIndex = original.indexOf(regex);
        if (startIndex == -1) {
            array = new String[1];
            array[0] = original;
        } else {
            int index = 0;
            Vector v = new Vector();
            while (startIndex < original.length() && startIndex != -1) {
                v.addElement(original.substring(index, startIndex));
                index = startIndex + regex.length();
                startIndex = original.indexOf(regex, index);
            }
            v.addElement(original.substring(index));
            array = new String[v.size()];
            v.copyInto(array);
            v.removeAllElements();
            v = null;
        }
        return array;
    }

    public static boolean checkLength(String s, int len) {
        // Weighs characters: control characters, space and everything from 0x7F up (all non-ASCII
        // included) count 2, and printable ASCII counts 1, so "ab 中" weighs 6. Returns true when
        // the weight is at most len; null gives false.
        boolean result = false;
        if (s != null) {
            int totalLen = 0;
            char[] charArrays = s.toCharArray();
            for (int i = 0; i < charArrays.length; i++) {
                char ch = charArrays[i];
                if (ch <= 0x20 || ch >= 0x7F) {
                    totalLen += 2;
                } else {
                    totalLen += 1;
                }
            }
            charArrays = null;
            LogWawa.i("checkLength totalLen=" + totalLen + ",len=" + len);
            result = (len >= totalLen);
        }
        return result;
    }

    // find position
    public static int equalsIndexInArray(String value, String[] array) {
        // Linear search by equals, returning the first matching index, or -1 for no match or a
        // null array. value is dereferenced, so it must not be null; null entries simply never
        // match.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static int findIndexInArray(Object value, Object[] array) {
        // Matches by reference (==), not equals, so an equal but distinct object is not found.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static int findStringInArray(String value, String[] array) {
        // Uses the same equals-based search as equalsIndexInArray.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static int findIndexInTable(Object value, Object[][] array) {
        // Returns the index of the first row that holds value by reference; a null row is passed
        // over because the row search returns -1 for it.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (MobileUtil.findIndexInArray(value, array[i]) != -1) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static int findIndexInArray(long value, long[] array) {
        // Returns the first index holding value, or -1 for a null array or no match.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static int findIndexInArray(int value, int[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public static byte findIndexInArray(byte value, byte[] array) {
        // Searches from index 0 and narrows the int index to a byte; the cast keeps -1 and indices
        // 0..127 as they are.
        return (byte) findIndexInArray(value, array, 0);
    }

    public static int findIndexInArray(byte value, byte[] array, int offset) {
        // Searching starts at offset: an offset at or beyond the length gives -1, and a negative
        // one throws on the array access.
        if (array == null || array.length == 0)
            return -1;
        for (int i = offset; i < array.length; i++)
            if (array[i] == value)
                return i;
        return -1;
    }

    public static int findIndexInArray(int value, int[] array, int offset) {
        if (array == null || array.length == 0)
            return -1;
        for (int i = offset; i < array.length; i++)
            if (array[i] == value)
                return i;
        return -1;
    }

    public static int[] appendValueToArray(int[] src, int increase) {
        // Treats a null src as empty and always returns a new array one element longer, e.g.
        // appendValueToArray(null,7) gives {7}.
        int len = 0;
        if (src != null) {
            len = src.length;
        }
        int[] dst = new int[len + 1];
        if (len > 0)
            System.arraycopy(src, 0, dst, 0, len);
        dst[len] = increase;
        return dst;
    }

    public static String getTimeHMS(long ms) {
        // Formats as hh:mm:ss with at least two digits per field and drops the sub-second
        // remainder. Hours do not wrap at 24, so 3723000 gives "01:02:03" and 90000000 gives
        // "25:00:00".
        boolean neg = ms < 0 ? true : false;
        long s = Math.abs(ms) / 1000;
        long h = s / 3600;
        s %= 3600;
        int m = (int) s / 60;
        s %= 60;
        String hms = (h < 10 ? "0" : "") + h + ":" + (m < 10 ? "0" : "") + m
                + ":" + (s < 10 ? "0" : "") + s;
        // A negative duration gets its minus sign appended at the end, so -3723000 gives
        // "01:02:03-".
        if (neg)
            hms += "-";
        return hms;
    }

    public static Object[] appendObjectArray(Object[] src, Object[] append) {
        // Concatenates src and then append into a new array; if either is null the result is null
        // rather than the other array.
        Object[] merged = null;
        if (src != null && append != null) {
            merged = new Object[src.length + append.length];
            System.arraycopy(src, 0, merged, 0, src.length);
            System.arraycopy(append, 0, merged, src.length, append.length);
        }
        return merged;
    }

    /**
     * get array 1 in array 2 / remove
     */
    public static int[] removeArray(int[] src, int[] cards) {
        // Returns src without any value that appears anywhere in cards, keeping the order and
        // dropping every duplicate, e.g. src {3,5,3,7} with cards {3} gives {5,7}. It fills a
        // scratch array the size of src, then trims it to the kept count.
        int[] tempCards = new int[src.length];
        int pt = 0;
        for (int i = 0; i < src.length; i++) {
            boolean needAppend = true;
            for (int j = 0; j < cards.length; j++) {
                if (cards[j] == src[i]) {
                    needAppend = false;
                    break;
                }
            }
            if (needAppend) {
                tempCards[pt++] = src[i];
            }
        }
        int[] ret = new int[pt];
        System.arraycopy(tempCards, 0, ret, 0, pt);
        return ret;
    }

    public static void weave(int m, int n) // 从前面m个数里面选择
    {// 假设m=4,n=3,相当于组合
        // Enumerates in ascending order every set of n distinct numbers from 1..m, printing each
        // set to System.out followed by a LogWawa.i() call; for m=4 and n=3 it prints 1 2 3, 1 2
        // 4, 1 3 4 and 2 3 4.
        int i, j;
        int[] r = new int[n];
        i = 0;
        r[0] = 1;
        while (true) {
            // Position i may hold at most m-n+1+i, so only the last position can reach m. Past
            // that limit the loop backtracks and increments the previous position, and it ends
            // when position 0 overflows.
            if (r[i] - i > m - n + 1)// 超出范围则回溯
            {
                if (i == 0)
                    break;
                i--;
                r[i]++;
            } else if (i == n - 1) {
                for (j = 0; j < n; j++)
                    System.out.print(r[j] + " ");
                LogWawa.i();
                r[i]++;
            } else {
                i++;
                // Each deeper position starts one above the previous one, which keeps every
                // printed set strictly increasing.
                r[i] = r[i - 1] + 1;
            }
        }
    }

    /**
     * Sines of 0, 5, 10 ... 90 degrees scaled by 256, so 256 stands for 1.0.
     */
    public static final int[] SINES = { 0, 22, 44, 66, 88, 108, 128, 147, 165,
        181, 196, 210, 222, 232, 241, 247, 252, 255, 256 };
    /**
     * 90 / 18 gives 5 degrees per table entry.
     */
    public static final int degreeStep = 90 / (SINES.length - 1);

    private static int baseSin(int x) {
        // Adding half a step before dividing rounds to the nearest entry: x=33 gives (2+33)/5 = 7,
        // and SINES[7] = 147 stands for 35 degrees. Only x in 0..90 stays inside the table.
        return SINES[((degreeStep >> 1) + x) / degreeStep];
    }

    public static int sineTimes256(int angle) {
        // Reduces any angle to 0..90 by quadrant symmetry: % leaves -359..359, negative angles use
        // sin(-x) = -sin(x), and 210 maps to -baseSin(30) = -128.
        int i = angle % 360;
        return (i < 0) ? -sineTimes256(-i)
                : (i <= 90) ? baseSin(i)
                        : (i <= 180) ? baseSin(180 - i)
                                : (i <= 270) ? -baseSin(i - 180) : -baseSin(360
                                        - i);
    }

    public static void rotate(int x, int y, int a, int[] result) {
        // Fixed-point rotation by a degrees, with cos taken as sin(90-a); >>8 divides out the 256
        // scale and rounds toward negative infinity. rotate(100,0,90,r) gives r = {0,100}, and
        // result needs at least two elements.
        result[0] = (x * sineTimes256(90 - a) - y * sineTimes256(a)) >> 8;
        result[1] = (x * sineTimes256(a) + y * sineTimes256(90 - a)) >> 8;
    }

    public static int sqrt(int x) {
        // Integer floor square root by subtracting the odd numbers 1, 3, 5 ... from x; r counts
        // the subtractions until x is used up, so x=10 gives 3 and x=9 gives 3. Zero and negative
        // input give 0, and the loop runs about sqrt(x) times.
        int j = 3, s = x - 1, r = 0;
        while (s >= 0) {
            s -= j;
            j += 2;
            r++;
        }
        return r;
    }

    public static int[][] getArcPostion(int ox, int oy, int rad,
            int startDegree, int totalDegree, int count) {
        // Places count points on a circle of radius rad around (ox,oy), starting at startDegree
        // and stepping by totalDegree/count with integer division; this local step hides the field
        // of the same name, and count 0 throws ArithmeticException. Centre 0,0, radius 100, start
        // 0, total 180 and count 3 give (100,0), (50,86) and (-50,86).
        int degreeStep = totalDegree / count;
        int[][] newSeatXY = new int[count][2];
        for (int i = 0; i < count; i++) {
            newSeatXY[i][0] = sineTimes256(90 - startDegree) * rad / 256 + ox;
            newSeatXY[i][1] = sineTimes256(startDegree) * rad / 256 + oy;
            startDegree += degreeStep;
        }
        return newSeatXY;
    }

    public static String Utf8URLencode(String text) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters 0..255 are copied unescaped, spaces and symbols included; only characters
            // above 255 become percent-encoded UTF-8 in uppercase hex, e.g. '中' becomes
            // "%E4%B8%AD".
            if (c >= 0 && c <= 255) {
                result.append(c);
            } else {
                byte[] b = new byte[0];
                try {
                    b = ("" + c).getBytes("UTF-8");
                } catch (Throwable ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Adding 256 turns a signed byte into 0..255 before formatting; the UTF-8
                    // bytes of these characters are all at least 0x80, so each one yields two hex
                    // digits.
                    if (k < 0)
                        k += 256;
                    result.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return result.toString();
    }

    public static String encode(String s, String enc) throws java.io.IOException {
        java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dout = new java.io.DataOutputStream(bout);
        StringBuffer result = new StringBuffer();

        // writeUTF produces modified UTF-8 behind a two-byte length prefix, which the two reads
        // below drop; an encoding longer than 65535 bytes makes it throw UTFDataFormatException.
        dout.writeUTF(s);
        java.io.ByteArrayInputStream bin = new java.io.ByteArrayInputStream(
                bout.toByteArray());

        bin.read();
        bin.read(); // 读掉前2个字节
        // Form-style encoding: letters, digits and . - * _ pass through, space becomes '+', other
        // ASCII becomes %xx, and a lead byte below 224 or below 240 pulls in one or two
        // continuation bytes. writeUTF never emits a lead byte of 240 or more, so these branches
        // cover every sequence, e.g. "a b/" gives "a+b%2f".
        for (int c = bin.read(); c >= 0; c = bin.read()) {
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'
                    || c >= '0' && c <= '9' || c == '.' || c == '-' || c == '*'
                    || c == '_') {
                result.append((char) c);
            } else if (c == ' ') {
                result.append('+');
            } else if (c < 128) {
                appendHex(c, result);
            } else if (c < 224) {
                appendHex(c, result);
                appendHex(bin.read(), result);
            } else if (c < 240) {
                appendHex(c, result);
                appendHex(bin.read(), result);
                appendHex(bin.read(), result);
            }
        }
        bin.close();
        return result.toString();
    }

    private static void appendHex(int c, StringBuffer result) {
        // Writes '%' and lowercase hex, padding values below 0x10 to two digits.
        result.append('%');
        if (c < 0x10)
            result.append('0'); // 不足补0~
        result.append(Integer.toHexString(c));
    }

    private static String[] split(String[] sourceArray, String regex) {
        // Splits each non-null element with split(String,String) and concatenates all pieces in
        // order; null elements add nothing, and a null array or regex gives null.
        if (sourceArray == null || regex == null) {
            return null;
        }
        int countArray = 0;
        String[][] arrays = new String[sourceArray.length][];
        for (int i = 0; i < sourceArray.length; i++) {
            if (sourceArray[i] != null) {
                arrays[i] = MobileUtil.split(sourceArray[i], regex);
                countArray += arrays[i].length;
            }
        }

        String[] strArray2 = new String[countArray];
        int destPos = 0;
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] != null) {
                System.arraycopy(arrays[i], 0, strArray2, destPos,
                        arrays[i].length);
                destPos += arrays[i].length;
                arrays[i] = null;
            }
        }

        return strArray2;
    }

    public static String[] split(String sourceStr, String regex) {
        // Splits at every occurrence and keeps empty pieces, a trailing one included, e.g. "a,b,"
        // split on "," gives {"a","b",""} and "" gives {""}. A null source or regex gives null.
        if (sourceStr == null || regex == null) {
            return null;
        }
        Vector res = new Vector();
        int prevIndex = 0;
        while (true) {
            int nextIndex = sourceStr.indexOf(regex, prevIndex);
            if (nextIndex < 0) {
                res.addElement(sourceStr.substring(prevIndex));
                break;
            } else {
                res.addElement(sourceStr.substring(prevIndex, nextIndex));
                prevIndex = nextIndex + regex.length();
            }
        }
        // we're done
        String[] splitted = new String[res.size()];
        res.copyInto(splitted);
        res.removeAllElements();
        return splitted;
    }

    public static byte[] getAllAfterData(byte[][] parts, int start) {
        // Joins the parts from start onward into one array, with a 0x7F byte after each non-null
        // part not at the last index, e.g. {{1},{2}} gives {1,0x7F,2}. Null parts are skipped in
        // both passes, and the first pass must count exactly what the second one writes.
        int picSize = 0;
        byte[] byteData;
        for (int i = start; i < parts.length; i++) {
            if (parts[i] != null) {
                picSize += parts[i].length;
                if (i < parts.length - 1) {
                    picSize += 1; // separator
                }
            }
        }
        byteData = new byte[picSize];
        picSize = 0;
        for (int j = start; j < parts.length; j++) {
            if (parts[j] != null) {
                System.arraycopy(parts[j], 0, byteData, picSize, parts[j].length);
                // picSize moves past a separator slot even after the last part, but that slot is
                // written only when another index follows, so nothing lands beyond the array.
                picSize += parts[j].length + 1;
                if (j < parts.length - 1) {
                    byteData[picSize - 1] = (byte) 0x7F;
                }
            }
        }
        return byteData;
    }

    public static byte[] readTrimDataFromStream(int contentLength,
            InputStream inputStream) throws Exception {
        // Trims the buffer to the bytes actually read, so the returned array's length equals the
        // byte count.
        Object[] streamData = readDataFromStream(contentLength, inputStream);
        byte[] buffer = (byte[]) streamData[0];
        int count = ((Integer) streamData[1]).intValue();
        if (count < buffer.length) {
            byte[] newRet = new byte[count];
            System.arraycopy(buffer, 0, newRet, 0, count);
            buffer = newRet;
        }
        return buffer;
    }

    public static Object[] readDataFromStream(int contentLength,
            InputStream inputStream) throws Exception {
        byte[] b = null;
        int count = 0;
        // With a known positive length this loops because read may return fewer bytes than asked.
        // An early end of stream leaves the buffer at full size, with count telling how many bytes
        // are valid.
        if (contentLength > 0) {
            b = new byte[contentLength];
            while (count < contentLength) {
                int n = inputStream.read(b, count, contentLength - count);
                if (n < 0) {
                    break;
                }
                count += n;
            }
        } else {
            // Otherwise it reads single bytes into a buffer that starts at 1024 and doubles when
            // full, until end of stream or any Throwable; either one ends the read with the bytes
            // gathered so far.
            int index = 0;
            try {
                b = new byte[1024];
                while (true) {
                    int c = inputStream.read();
                    if (c == -1) {
                        index = count;
                        break;
                    }
                    index = count;
                    if (index >= b.length) {
                        byte[] newBuf = new byte[b.length * 2];
                        System.arraycopy(b, 0, newBuf, 0, b.length);
                        b = newBuf;
                    }
                    b[index] = (byte) c;
                    count = index + 1;
                }
            } catch (Throwable ex) {
                index = count;
            }
            count = index;
        }
        // Returns {buffer, Integer count}, where the buffer may be longer than count; the stream
        // is not closed here.
        if (b != null) {
            return new Object[] { b, new Integer(count) };
        }
        return null;
    }

    public static byte[] readInStream(FileInputStream inStream) {
        // Reads the file stream to its end in 1 KB chunks and closes both streams after a full
        // read; on IOException it logs the message and returns null.
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inStream.close();
            return outStream.toByteArray();
        } catch (IOException e) {
            LogWawa.i(e.getMessage());
        }
        return null;
    }

    private static char randomChar() {
        // Uses a new SecureRandom for each character. A draw is kept only if it is '0'..'9',
        // 'A'..'Z' or 'a'..'z', and the last range ends at 122 because of the % 123.
        Random random = new SecureRandom();
        int randInt = 0;
        while (true) {
            // nextInt() % 123 is in -122..122, and abs keeps it non-negative. Values outside
            // digits and letters are drawn again.
            randInt = Math.abs(random.nextInt() % 123);

            // 只保留数字和字母
            if (randInt < 0x30 ||
                    (0x39 < randInt && randInt < 0x41) ||
                    (0x5A < randInt && randInt < 0x61)
                    ) {
                continue;
            }
            break;
        }

        return (char) randInt;
    }

    // 生成随机字母和数字组成的字符串
    public static String randomAsciiString(int len) {
        // Builds len random ASCII digits and letters; len 0 gives "" and a negative len throws
        // NegativeArraySizeException.
        char[] password = new char[len];
        for (int i = 0; i < password.length; i++) {
            password[i] = randomChar();
        }
        return new String(password);
    }

    public static void swap(int[] value, int i, int j) {
        int tmp = value[i];
        value[i] = value[j];
        value[j] = tmp;
    }

    public static int getDifferDays(String starttime, String endtime) {
        // Parses both texts as yyyy-MM-dd and returns the signed day distance, positive when
        // endtime is later. It steps the earlier date forward one calendar day at a time until it
        // is no longer before the other, so the work grows with the gap; dates five days apart
        // give 5 one way and -5 the other, and equal dates give 0.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateFrom = null;
        Date dateTo = null;
        try {
            dateFrom = dateFormat.parse(starttime);
            dateTo = dateFormat.parse(endtime);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        Calendar cal = null;
        int day = 0;
        if (dateFrom.equals(dateTo))
            return day;
        if (dateFrom.before(dateTo))
            while (dateFrom.before(dateTo)) {
                cal = Calendar.getInstance();
                cal.setTime(dateFrom);
                day++;
                // Adding a calendar day rather than 24 hours keeps the local time of day, so a day
                // with a clock change still counts as one step.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                dateFrom = cal.getTime();
            }
        else
            while (dateTo.before(dateFrom)) {
                cal = Calendar.getInstance();
                cal.setTime(dateTo);
                day--;
                cal.add(Calendar.DAY_OF_MONTH, 1);
                dateTo = cal.getTime();
            }
        return day;
    }
}
