// Stand-in for the game server's message codec: big-endian fields in the layout of the client's BytesWriter and BytesReader.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Wire {
	private final ByteArrayOutputStream b = new ByteArrayOutputStream();

	Wire type(int t) {
		return u8(t >> 16).u8(t >> 8).u8(t);
	}

	Wire u8(int v) {
		b.write(v);
		return this;
	}

	Wire u16(int v) {
		return u8(v >> 8).u8(v);
	}

	Wire i32(int v) {
		return u16(v >> 16).u16(v);
	}

	/** null and "" both go out as length 0, which the client reads back as null. */
	Wire utf(String s) {
		return bytes(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
	}

	Wire bytes(byte[] d) {
		int n = d == null ? 0 : d.length;
		if (n >= 0xFFFF) {
			u16(0xFFFF).i32(n);
		} else {
			u16(n);
		}
		b.write(d == null ? new byte[0] : d, 0, n);
		return this;
	}

	byte[] done() {
		return b.toByteArray();
	}

	static final class In {
		private final byte[] d;
		private int p;

		In(byte[] d) {
			this.d = d;
		}

		int u8() {
			return d[p++] & 0xFF;
		}

		int u16() {
			return u8() << 8 | u8();
		}

		int u24() {
			return u8() << 16 | u16();
		}

		int i32() {
			return u16() << 16 | u16();
		}

		byte[] bytes() {
			int n = u16();
			if (n == 0xFFFF) {
				n = i32();
			}
			if (n < 0 || p + n > d.length) {
				throw new IndexOutOfBoundsException("length " + n);
			}
			p += n;
			return n == 0 ? null : Arrays.copyOfRange(d, p - n, p);
		}

		String utf() {
			byte[] s = bytes();
			return s == null ? null : new String(s, StandardCharsets.UTF_8);
		}

		/** Fields by letter (b u8, s u16, i i32, u UTF) as text; those past the end of a short message stay null. */
		String[] fields(String spec) {
			String[] f = new String[spec.length()];
			try {
				for (int i = 0; i < f.length; i++) {
					char c = spec.charAt(i);
					f[i] = c == 'u' ? utf() : String.valueOf(c == 'b' ? u8() : c == 's' ? u16() : i32());
				}
			} catch (RuntimeException e) {
				// the fields read so far are kept
			}
			return f;
		}
	}
}
