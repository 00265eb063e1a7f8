// Stand-in for the game server's hand evaluator: the best five of up to seven cards, in the client's card bytes.
package standin.server;

import java.util.Arrays;

final class Hands {
	private Hands() {
	}

	/** Card byte: high nibble suit+1, low nibble rank+1 with rank 0 = three ... 11 = ace, 12 = two. Returns 2..14. */
	static int value(byte c) {
		int r = (c & 15) - 1;
		return r == 12 ? 2 : r + 3;
	}

	/**
	 * Score of the best five of the first n cards: category << 20 | five ranks, so a higher score is a
	 * better hand. Category is the client's hand type: 1 high card, 2 pair, 3 two pair, 4 three of a
	 * kind, 5 straight, 6 flush, 7 full house, 8 four of a kind, 9 straight flush, 10 royal flush.
	 * The five cards go into best when it is not null.
	 */
	static int best(byte[] cards, int n, byte[] best) {
		int top = 0;
		byte[] five = new byte[5];
		for (int m = 0; m < 1 << n; m++) {
			if (Integer.bitCount(m) != 5) {
				continue;
			}
			for (int i = 0, k = 0; i < n; i++) {
				if ((m >> i & 1) != 0) {
					five[k++] = cards[i];
				}
			}
			int s = score(five);
			if (s > top) {
				top = s;
				if (best != null) {
					System.arraycopy(five, 0, best, 0, 5);
				}
			}
		}
		return top;
	}

	static int category(int score) {
		return score >> 20;
	}

	static int score(byte[] f) {
		int[] cnt = new int[15];
		boolean flush = true;
		for (byte c : f) {
			cnt[value(c)]++;
			flush &= (c & 0xF0) == (f[0] & 0xF0);
		}
		// ranks ordered by how often they occur, then by rank: 8 8 8 3 3, K K 5 5 2, ...
		int[] order = new int[5];
		int k = 0, most = 0, pairs = 0;
		for (int c = 4; c >= 1; c--) {
			for (int v = 14; v >= 2; v--) {
				if (cnt[v] == c) {
					for (int i = 0; i < c; i++) {
						order[k++] = v;
					}
					most = Math.max(most, c);
					pairs += c == 2 ? 1 : 0;
				}
			}
		}
		int high = 0;
		if (most == 1) {
			high = order[0] - order[4] == 4 ? order[0] : order[0] == 14 && order[1] == 5 ? 5 : 0;
		}
		int cat = high > 0 && flush ? (high == 14 ? 10 : 9) : most == 4 ? 8 : most == 3 && pairs == 1 ? 7
				: flush ? 6 : high > 0 ? 5 : most == 3 ? 4 : pairs == 2 ? 3 : pairs == 1 ? 2 : 1;
		if (high > 0) {
			Arrays.fill(order, high);
		}
		int key = 0;
		for (int v : order) {
			key = key << 4 | v;
		}
		return cat << 20 | key;
	}
}
