// Stand-in for the game server's table: seats, a stand-in opponent that checks or calls, a shuffled deck, blinds, betting rounds, side pots and showdown.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.server.GameServerStandIn.User;

/** Positions are 1-based; per-seat arrays are indexed by position. Called with the server lock held. */
final class Table {
	/**
	 * Runs hold'em hands at one table: maybeStart schedules startHand, which deals from a deck
	 * shuffled with the server seed plus the table id, posts blinds and gives the turn on. Each
	 * act, or a turn's timeout, updates the per-position arrays; when next returns 0 the street
	 * ends, endStreet collects bets into pots and deals the board, and settle splits each pot
	 * among its best scores. later keeps one pending step, and cancel bumps seq so an older timer
	 * finds seq changed and does nothing. hu holds who was dealt in and seat who sits now, so a
	 * departed player's winnings go to their chips.
	 */
	final GameServerStandIn s;
	final int id, roomId, sb, seats, leastBi, mostBi, defaultBi;
	final String name;
	final Random rnd;
	/** Everyone at the table with a connection: seated players and watchers. */
	final List<User> here = new ArrayList<>();
	final User[] seat, hu;
	final int[] stack, bet, total, st, buy, endRound;
	final boolean[] folded, allIn, acted, out;
	final byte[][] hole;
	final List<List<int[]>> log = new ArrayList<>();
	final byte[] board = new byte[5];
	byte[] deck;
	int playId, lastPlayId, round, nb, dp, btn, cur, sbPos, bbPos, curStake, lastStake, minRaise, seq;
	int[] startStack;
	String startTime;
	List<int[]> pots = new ArrayList<>();
	private ScheduledFuture<?> task;

	Table(GameServerStandIn s, int id, int[] room, String name, User bot) {
		this.s = s;
		this.id = id;
		this.name = name;
		roomId = room[0];
		sb = room[1];
		seats = room[2];
		leastBi = room[3];
		mostBi = room[4];
		defaultBi = room[5];
		rnd = new Random(s.seed + id);
		int n = seats + 1;
		seat = new User[n];
		hu = new User[n];
		hole = new byte[n][];
		stack = new int[n];
		bet = new int[n];
		total = new int[n];
		st = new int[n];
		buy = new int[n];
		endRound = new int[n];
		folded = new boolean[n];
		allIn = new boolean[n];
		acted = new boolean[n];
		out = new boolean[n];
		for (int p = 0; p < n; p++) {
			log.add(new ArrayList<>());
		}
		seat[2] = bot;
		bot.pos = 2;
		bot.table = this;
		stack[2] = defaultBi;
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	void all(byte[] m) {
		for (User u : here) {
			u.send(m);
		}
	}

	int uid(int p) {
		return p > 0 && hu[p] != null ? hu[p].id : 0;
	}

	boolean live(int p) {
		return hu[p] != null && !folded[p];
	}

	int remaining() {
		int n = 0;
		for (int p = 1; p <= seats; p++) {
			n += live(p) ? 1 : 0;
		}
		return n;
	}

	/** The requested seat when it is free, else the first free seat, else 0. */
	int free(int want) {
		if (want >= 1 && want <= seats && seat[want] == null) {
			return want;
		}
		for (int p = 1; p <= seats; p++) {
			if (seat[p] == null) {
				return p;
			}
		}
		return 0;
	}

	private void later(int ms, Runnable r) {
		cancel();
		int my = seq;
		task = s.timer.schedule(() -> {
			synchronized (s) {
				if (my == seq) {
					task = null;
					try {
						r.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}, ms, TimeUnit.MILLISECONDS);
	}

	private void cancel() {
		seq++;
		if (task != null) {
			task.cancel(false);
			task = null;
		}
	}

	void maybeStart() {
		if (round == 0 && task == null) {
			later(1000, this::startHand);
		}
	}

	// ---- seats ----

	void sit(User u, int want, int amount) {
		if (u.pos != 0) {
			return;
		}
		int amt = Math.min(Math.min(amount, mostBi), u.chips), p = free(want);
		if (amt < leastBi || p == 0) {
			u.send(GameServerStandIn.root(0x2A0103, u.id, 1, p == 0 ? "The table is full" : "Not enough chips to sit down", 7));
			return;
		}
		seat[p] = u;
		u.pos = p;
		stack[p] = amt;
		u.chips -= amt;
		out[p] = false;
		all(enterPlayer(0, p, u, String.valueOf(amt), round > 0 ? uid(cur) : 0));
		maybeStart();
	}

	/** Takes u off its seat (folding a live hand, chips back to the bank): the next step of the hand, see proceed. */
	private int vacate(User u) {
		int p = u.pos;
		if (p == 0) {
			return -2;
		}
		boolean inHand = round > 0 && hu[p] == u && !folded[p];
		if (inHand) {
			fold(p);
		}
		u.chips += stack[p];
		stack[p] = 0;
		buy[p] = 0;
		out[p] = false;
		seat[p] = null;
		u.pos = 0;
		if (!inHand) {
			return -2;
		}
		return remaining() < 2 ? -1 : cur == p ? next(p) : -2;
	}

	private int nextUid(int n) {
		return n > 0 ? uid(n) : n == -2 && round > 0 ? uid(cur) : 0;
	}

	void standUp(User u) {
		if (u.pos == 0) {
			return;
		}
		int n = vacate(u);
		all(ua(u.id, 5, String.valueOf(u.chips), nextUid(n), null));
		proceed(n);
	}

	void leave(User u) {
		int p = u.pos, n = vacate(u);
		here.remove(u);
		u.table = null;
		all(enterPlayer(1, p, u, "0", nextUid(n)));
		proceed(n);
	}

	void back(User u) {
		if (u.pos != 0) {
			out[u.pos] = false;
			all(GameServerStandIn.root(0x2A0103, u.id, 0, null, 10));
			maybeStart();
		}
	}

	void buy(User u, int amount) {
		int p = u.pos;
		if (p == 0) {
			return;
		}
		if (round > 0 && live(p) && hu[p] == u) {
			buy[p] += amount;
			return;
		}
		int amt = Math.min(Math.min(amount, u.chips), mostBi - stack[p]);
		if (amt <= 0) {
			u.send(GameServerStandIn.root(0x2A0109, u.id, 1, "No chips can be added", 7));
			return;
		}
		u.chips -= amt;
		stack[p] += amt;
		all(GameServerStandIn.root(0x2A0109, u.id, 0, stack[p] + "," + u.chips, 7));
		maybeStart();
	}

	void showCards(User u) {
		int p = u.pos;
		if (round == 0 && p != 0 && hu[p] == u && hole[p] != null) {
			all(openCards(0x2A0115, new int[] { p }));
		}
	}

	// ---- a hand ----

	void startHand() {
		for (int p = 1; p <= seats; p++) {
			User u = seat[p];
			if (u != null && u.bot && stack[p] < leastBi) {
				stack[p] = defaultBi;
			} else if (u != null && !u.bot && u.conn == null) {
				leave(u);
			}
		}
		int dealt = 0;
		for (int p = 1; p <= seats; p++) {
			boolean in = seat[p] != null && stack[p] > 0 && !out[p];
			hu[p] = in ? seat[p] : null;
			dealt += in ? 1 : 0;
			hole[p] = null;
			bet[p] = total[p] = 0;
			st[p] = in ? 10 : 0;
			folded[p] = allIn[p] = acted[p] = false;
			endRound[p] = 5;
			log.get(p).clear();
		}
		if (dealt < 2) {
			Arrays.fill(hu, null);
			return;
		}
		List<Byte> cards = new ArrayList<>();
		for (int suit = 1; suit <= 4; suit++) {
			for (int rank = 1; rank <= 13; rank++) {
				cards.add((byte) (suit << 4 | rank));
			}
		}
		Collections.shuffle(cards, rnd);
		deck = new byte[52];
		for (int i = 0; i < 52; i++) {
			deck[i] = cards.get(i);
		}
		dp = 0;
		playId = s.nextPlayId++;
		round = 1;
		nb = 0;
		Arrays.fill(board, (byte) 0);
		pots.clear();
		startTime = GameServerStandIn.now("HH:mm:ss");
		startStack = stack.clone();
		btn = nextIn(btn);
		sbPos = dealt == 2 ? btn : nextIn(btn);
		bbPos = nextIn(sbPos);
		for (int i = 0; i < 2; i++) {
			for (int p = btn, k = 0; k < seats; k++) {
				p = p % seats + 1;
				if (hu[p] != null) {
					if (i == 0) {
						hole[p] = new byte[2];
					}
					hole[p][i] = deck[dp++];
				}
			}
		}
		for (int p = 1; p <= seats; p++) {
			if (hu[p] != null) {
				hu[p].played++;
			}
		}
		blind(sbPos, sb, 1);
		blind(bbPos, 2 * sb, 2);
		curStake = Math.max(bet[sbPos], bet[bbPos]);
		lastStake = 0;
		minRaise = 2 * sb;
		int first = next(bbPos);
		for (User u : here) {
			Wire w = new Wire().type(0x2A0108).i32(playId).i32(id).bytes(u.pos != 0 && hu[u.pos] == u ? hole[u.pos] : null)
					.i32(uid(btn)).i32(uid(first)).i32(uid(sbPos)).i32(uid(bbPos)).utf(String.valueOf(u.chips)).u8(dealt);
			for (int p = 1; p <= seats; p++) {
				if (hu[p] != null) {
					w.i32(hu[p].id).utf(String.valueOf(startStack[p]));
				}
			}
			u.send(w.done());
		}
		if (first > 0) {
			turn(first);
		} else {
			later(s.botMs, this::endStreet);
		}
	}

	private int nextIn(int from) {
		for (int i = 1; i <= seats; i++) {
			int p = (from + i - 1) % seats + 1;
			if (hu[p] != null) {
				return p;
			}
		}
		return 0;
	}

	private void blind(int p, int amount, int record) {
		int amt = Math.min(amount, stack[p]);
		put(p, amt);
		st[p] = allIn[p] ? 3 : 6;
		log.get(p).add(new int[] { round, record, amt });
	}

	private void put(int p, int amt) {
		stack[p] -= amt;
		bet[p] += amt;
		total[p] += amt;
		allIn[p] = stack[p] == 0;
	}

	private void fold(int p) {
		folded[p] = true;
		st[p] = 4;
		endRound[p] = round;
		log.get(p).add(new int[] { round, 7, 0 });
	}

	/** The next player after from who still has to act this street, 0 when the street is over. */
	private int next(int from) {
		int free = 0, only = 0;
		for (int p = 1; p <= seats; p++) {
			if (live(p) && !allIn[p]) {
				free++;
				only = p;
			}
		}
		if (free == 0 || free == 1 && bet[only] >= curStake) {
			return 0;
		}
		for (int i = 1; i <= seats; i++) {
			int p = (from + i - 1) % seats + 1;
			if (live(p) && !allIn[p] && (!acted[p] || bet[p] < curStake)) {
				return p;
			}
		}
		return 0;
	}

	private void turn(int p) {
		cur = p;
		User u = hu[p];
		later(u.bot ? s.botMs : s.stepTime * 1000 + s.graceMs, () -> {
			if (cur == p) {
				act(u, curStake == bet[p] ? 4 : u.bot ? 0 : 3, null);
			}
		});
	}

	/** n > 0: that player acts; 0: the street is over; -1: one player is left; -2: nothing changes. */
	private void proceed(int n) {
		if (n > 0) {
			turn(n);
		} else if (n == 0) {
			endStreet();
		} else if (n == -1) {
			settle(false);
		}
	}

	/** The player to act: 0 call, 1 raise (object = chips added), 2 all-in, 3 fold, 4 check, 8/9 fold and sit out. */
	void act(User u, int type, String object) {
		int p = u.pos;
		if (round == 0 || p == 0 || p != cur || hu[p] != u || type > 4 && type != 8 && type != 9) {
			return;
		}
		cancel();
		int call = curStake - bet[p], amt = 0, t = type == 4 && call > 0 ? 3 : type;
		if (t == 3 || t == 8 || t == 9) {
			fold(p);
			out[p] = t != 3;
		} else if (t == 4) {
			st[p] = 5;
			log.get(p).add(new int[] { round, 8, 0 });
		} else {
			amt = t == 2 ? stack[p] : t == 1 ? num(object, call) : call;
			if (t == 1 && amt > call && amt - call < minRaise) {
				amt = call + minRaise;
			}
			amt = Math.min(Math.max(amt, call), stack[p]);
			int before = curStake;
			put(p, amt);
			if (bet[p] > curStake) {
				if (bet[p] - curStake >= minRaise) {
					minRaise = bet[p] - curStake;
					Arrays.fill(acted, false);
				}
				lastStake = curStake;
				curStake = bet[p];
			}
			t = allIn[p] ? 2 : amt == 0 ? 4 : bet[p] > before ? 1 : 0;
			st[p] = t == 2 ? 3 : t == 1 ? 2 : t == 0 ? 1 : 5;
			log.get(p).add(new int[] { round, t == 2 ? (bet[p] > before ? 6 : 5) : t == 1 ? 4 : t == 0 ? 3 : 8, amt });
		}
		acted[p] = true;
		int n = remaining() < 2 ? -1 : next(p);
		all(ua(u.id, t, t <= 2 ? String.valueOf(amt) : null, n > 0 ? uid(n) : 0, null));
		proceed(n);
	}

	/** Returns an uncalled bet (type 10) and collects the bets into the pots (type 20). */
	private void collect() {
		int top = 0, second = 0;
		for (int p = 1; p <= seats; p++) {
			if (bet[p] > bet[top]) {
				top = p;
			}
		}
		for (int p = 1; p <= seats; p++) {
			if (p != top) {
				second = Math.max(second, bet[p]);
			}
		}
		int excess = bet[top] - second;
		if (excess > 0) {
			bet[top] -= excess;
			total[top] -= excess;
			if (seat[top] == hu[top]) {
				stack[top] += excess;
				allIn[top] = false;
			} else {
				hu[top].chips += excess;
			}
			all(ua(uid(top), 10, String.valueOf(excess), 0, null));
		}
		Arrays.fill(bet, 0);
		Arrays.fill(acted, false);
		curStake = lastStake = 0;
		minRaise = 2 * sb;
		pots = pots();
		String[] amounts = new String[pots.size()];
		for (int i = 0; i < amounts.length; i++) {
			amounts[i] = String.valueOf(pots.get(i)[0]);
		}
		all(ua(0, 20, null, 0, amounts));
	}

	/** Main and side pots from what each player put in: {amount, bit mask of the positions that can win it}. */
	private List<int[]> pots() {
		List<int[]> r = new ArrayList<>();
		TreeSet<Integer> levels = new TreeSet<>();
		for (int p = 1; p <= seats; p++) {
			if (live(p) && total[p] > 0) {
				levels.add(total[p]);
			}
		}
		int prev = 0;
		for (int level : levels) {
			int amt = 0, mask = 0;
			for (int p = 1; p <= seats; p++) {
				amt += Math.min(total[p], level) - Math.min(total[p], prev);
				mask |= live(p) && total[p] >= level ? 1 << p : 0;
			}
			r.add(new int[] { amt, mask });
			prev = level;
		}
		for (int p = 1; p <= seats && !r.isEmpty(); p++) {
			r.get(r.size() - 1)[0] += Math.max(0, total[p] - prev);
		}
		return r;
	}

	private void endStreet() {
		if (remaining() < 2 || round == 4) {
			settle(remaining() > 1);
			return;
		}
		cur = 0;
		collect();
		int k = round == 1 ? 3 : 1;
		byte[] cards = Arrays.copyOfRange(deck, dp, dp + k);
		dp += k;
		System.arraycopy(cards, 0, board, nb, k);
		nb += k;
		round++;
		for (int p = 1; p <= seats; p++) {
			// a new street: no one who can still bet has acted on it yet
			st[p] = live(p) && !allIn[p] ? 10 : st[p];
			if (round == 2 && live(p)) {
				hu[p].flops++;
			}
		}
		int n = next(btn);
		for (User u : here) {
			u.send(new Wire().type(0x2A010A).i32(playId).bytes(cards).i32(uid(n)).u8(rank(u)).done());
		}
		if (n > 0) {
			turn(n);
		} else {
			later(s.botMs, this::endStreet);
		}
	}

	/** The hand type (1..10) of u's cards and the board so far, 0 when u holds no cards. */
	private int rank(User u) {
		int p = u.pos;
		if (p == 0 || hu[p] != u || nb == 0) {
			return 0;
		}
		byte[] c = Arrays.copyOf(hole[p], 2 + nb);
		System.arraycopy(board, 0, c, 2, nb);
		return Hands.category(Hands.best(c, c.length, null));
	}

	private byte[] openCards(int type, int[] ps) {
		Wire w = new Wire().type(type).i32(playId).u8(ps.length);
		for (int p : ps) {
			w.i32(uid(p)).bytes(hole[p]);
		}
		return w.done();
	}

	/** Showdown (or the last player left) and DPGameOver; the next hand follows after the pause. */
	private void settle(boolean show) {
		cancel();
		cur = 0;
		// pots again with only the players still in: a fold since the last street may change who can win
		collect();
		int[] score = new int[seats + 1], won = new int[seats + 1];
		byte[][] best = new byte[seats + 1][];
		List<Integer> live = new ArrayList<>();
		for (int p = 1; p <= seats; p++) {
			if (live(p)) {
				live.add(p);
				log.get(p).add(new int[] { 5, 0, 0 });
				if (show) {
					best[p] = new byte[5];
					byte[] c = Arrays.copyOf(hole[p], 7);
					System.arraycopy(board, 0, c, 2, 5);
					score[p] = Hands.best(c, 7, best[p]);
					User u = hu[p];
					u.showdowns++;
					if (score[p] > u.bestScore) {
						u.bestScore = score[p];
						u.best = best[p];
					}
				}
			}
		}
		if (show) {
			int[] ps = new int[live.size()];
			for (int i = 0; i < ps.length; i++) {
				ps[i] = live.get(i);
			}
			all(openCards(0x2A010B, ps));
		}
		StringBuilder[] idx = new StringBuilder[seats + 1], amts = new StringBuilder[seats + 1];
		for (int k = 0; k < pots.size(); k++) {
			int[] pot = pots.get(k);
			int top = -1;
			List<Integer> winners = new ArrayList<>();
			for (int i = 1; i <= seats; i++) {
				int p = (btn + i - 1) % seats + 1;
				if ((pot[1] >> p & 1) != 0 && score[p] >= top) {
					if (score[p] > top) {
						winners.clear();
						top = score[p];
					}
					winners.add(p);
				}
			}
			for (int i = 0; i < winners.size(); i++) {
				int p = winners.get(i), share = pot[0] / winners.size() + (i == 0 ? pot[0] % winners.size() : 0);
				won[p] += share;
				if (idx[p] == null) {
					idx[p] = new StringBuilder().append(k);
					amts[p] = new StringBuilder().append(share);
				} else {
					idx[p].append(',').append(k);
					amts[p].append(',').append(share);
				}
			}
		}
		List<Integer> ws = new ArrayList<>();
		for (int p = 1; p <= seats; p++) {
			if (idx[p] != null) {
				ws.add(p);
			}
		}
		Wire w = new Wire().type(0x2A010C).i32(playId).u8(ws.size());
		for (int p : ws) {
			w.i32(uid(p)).utf(String.valueOf(won[p])).utf(idx[p].toString()).utf(amts[p].toString())
					.u8(show ? Hands.category(score[p]) : 0).bytes(show ? best[p] : null);
		}
		for (int i = 0; i < ws.size(); i++) {
			w.i32(0);
		}
		for (int p : ws) {
			w.utf(String.valueOf(total[p]));
		}
		all(w.done());
		for (int p : ws) {
			hu[p].wins++;
			hu[p].won += won[p];
			if (seat[p] == hu[p]) {
				stack[p] += won[p];
			} else {
				hu[p].chips += won[p];
			}
		}
		for (User u : here) {
			u.record = record(u, won, score, best, show);
		}
		lastPlayId = playId;
		round = 0;
		for (int p = 1; p <= seats; p++) {
			if (buy[p] > 0 && seat[p] != null) {
				int amount = buy[p];
				buy[p] = 0;
				buy(seat[p], amount);
			}
		}
		later(s.pauseMs, this::startHand);
	}

	/** Message_PlayRecord of the hand just played, as to sees it: other players' cards only when shown down. */
	private byte[] record(User to, int[] won, int[] score, byte[][] best, boolean show) {
		Wire w = new Wire().type(0x2A0110).utf(String.valueOf(playId)).utf(startTime).utf(GameServerStandIn.now("HH:mm:ss"))
				.u8(btn).u8(sbPos).u8(bbPos).bytes(board.clone());
		int n = 0;
		for (int p = 1; p <= seats; p++) {
			n += hu[p] != null ? 1 : 0;
		}
		w.u8(n);
		for (int p = 1; p <= seats; p++) {
			User u = hu[p];
			if (u == null) {
				continue;
			}
			boolean open = u == to || show && live(p);
			w.u8(p).i32(u.id).i32(0).utf(null).utf(u.nick).utf(String.valueOf(startStack[p])).bytes(open ? hole[p] : null)
					.u8(show && live(p) ? Hands.category(score[p]) : 0).bytes(show && live(p) ? best[p] : null)
					.u8(won[p] > 0 ? 1 : 0).utf(String.valueOf(won[p] - total[p])).u8(endRound[p]).u8(open ? 1 : 0)
					.u16(log.get(p).size());
			for (int[] a : log.get(p)) {
				w.u8(a[0]).u8(a[1]).utf(String.valueOf(a[2]));
			}
		}
		w.u8(pots.size());
		for (int[] pot : pots) {
			w.utf(String.valueOf(pot[0])).utf("0");
		}
		return w.done();
	}

	// ---- messages ----

	byte[] ua(int userId, int type, String object, int nextUserId, String[] pots) {
		Wire w = new Wire().type(0x2A0109).i32(userId).i32(playId).i32(id).u8(type).utf(object).i32(nextUserId)
				.u8(pots == null ? 0 : pots.length);
		for (int i = 0; pots != null && i < pots.length; i++) {
			w.utf(pots[i]);
		}
		return w.done();
	}

	private byte[] enterPlayer(int type, int pos, User u, String bankroll, int nextUserId) {
		return new Wire().type(0x2A0107).u8(type).i32(id).u8(pos).i32(u.id).i32(0).utf(null).utf(u.nick).utf(bankroll)
				.i32(nextUserId).u8(u.gender).i32(0).done();
	}

	/** Message_DPTableDetail for to: seated players, then watchers (to among them) at position 0. */
	byte[] detail(User to, int enterType) {
		boolean playing = round > 0;
		byte[] cards = playing && nb > 0 ? Arrays.copyOf(board, nb) : null;
		Wire w = new Wire().type(0x2A0106).u8(enterType).i32(s.online()).i32(id).utf(name).i32(playId).u8(round)
				.u8(playing ? btn : 0).bytes(playing && to.pos != 0 && hu[to.pos] == to ? hole[to.pos] : null).bytes(cards)
				.i32(uid(cur)).u8(playing ? pots.size() : 0);
		for (int i = 0; playing && i < pots.size(); i++) {
			w.utf(String.valueOf(pots.get(i)[0]));
		}
		List<User> ps = new ArrayList<>();
		for (int p = 1; p <= seats; p++) {
			if (seat[p] != null) {
				ps.add(seat[p]);
			}
		}
		for (User u : here) {
			if (u.pos == 0) {
				ps.add(u);
			}
		}
		w.u8(ps.size());
		for (User u : ps) {
			int p = u.pos;
			w.u8(p).i32(u.id).u8(p != 0 && playing && hu[p] == u ? st[p] : 0).i32(0).utf(null).utf(u.nick)
					.utf(String.valueOf(stack[p])).utf(String.valueOf(bet[p])).u8(p != 0 && out[p] ? 1 : 0);
		}
		w.i32(roomId).i32(sb).u8(seats).i32(leastBi).i32(mostBi).i32(defaultBi).i32(0).utf(String.valueOf(leastBi)).i32(lastPlayId)
				.i32(curStake).i32(lastStake).u8(playing ? rank(to) : 0).utf(String.valueOf(to.chips)).u8(s.stepTime).u8(3).u8(0).u8(0)
				.u8(0).i32(0).u8(0);
		for (User u : ps) {
			w.u8(u.gender);
		}
		w.i32(0);
		for (int i = 0; i < ps.size(); i++) {
			w.i32(0);
		}
		return w.done();
	}
}
