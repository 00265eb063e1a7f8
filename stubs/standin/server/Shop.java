// Stand-in for the game server's shop side: charge menus and orders (every payment ends unpaid), the bankruptcy subsidy, the exchange center, the slot machine, the fold bonus and bullion.
package standin.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.server.GameServerStandIn.User;

final class Shop {
	static final int GAME_ID = 1016, SHOP_MENU = 1, FIRST_CHARGE = 20020003;
	/** Chip packages of the shop menu: item id, price in fen, chips, bonus chips, badge (1 hot, 2 recommended). */
	static final int[][] PACKS = { { 101, 600, 6000, 0, 0 }, { 102, 1200, 12000, 1000, 0 }, { 103, 3000, 30000, 5000, 1 },
			{ 104, 6800, 68000, 12000, 2 }, { 105, 12800, 128000, 22000, 0 }, { 106, 32800, 328000, 92000, 0 } };
	/** Ways to pay for a package: SMS, Alipay, WeChat, Google Play. */
	static final int[] PAY_WAYS = { 11, 13, 35, 19 };
	/** Member cards: magic id, service code, price in fen, chips, props, charge bonus %, bankruptcy protections, free folds. */
	static final int[][] MEMBERS = { { 1001, 30121004, 3000, 300000, 10, 10, 0, 1 }, { 1002, 30121005, 6800, 800000, 30, 20, 1, 2 },
			{ 1003, 30121006, 12800, 1800000, 60, 30, 2, 3 } };

	static final int SUBSIDY = 2000, SUBSIDY_TIMES = 3, FOLDS = 3, FOLD_HANDS = 10, BULLION_ROOM = 1002;
	/** Prizes of the exchange center: exchange id, equip id, gold bars needed, stock, kind (1 phone card, 2 sent by post, 3 chips), value. */
	static final int[][] PRIZES = { { 1, 501, 10, 50, 1, 1000 }, { 2, 502, 30, 20, 2, 0 }, { 3, 503, 5, 999, 3, 50000 } };
	static final String[] PRIZE_NAMES = { "Phone card 10", "Poker mug", "50,000 chips" };
	/** Fold bonus rewards: reward id, name, count (chips, gold bars, roses); each card shows all three, its own, drawn at random, first. */
	static final Object[][] FOLD_REWARDS = { { 10180998, "Chips", 2000 }, { 10181501, "Gold bars", 2 }, { 10181121, "Rose", 2 } };

	/** Slot machine: pots (id, bet, first prize in hundredths of the bet) and what three of each icon pays; icon 8 is not in the client. */
	static final int[][] POTS = { { 1, 100, 5000 }, { 2, 500, 5000 }, { 3, 2000, 5000 } };
	static final int[] SLOT_PAYS = { 5000, 2500, 1500, 1000, 800, 500, 300, 200, 150 };

	/** What the shop side keeps for one user. */
	static final class Acct {
		final List<String[]> orders = new ArrayList<>();
		/** Exchanges: record id, prize index, time, phone, name, address. */
		final List<String[]> exchanges = new ArrayList<>();
		/** The reward of each fold card left, once drawn. */
		final List<Integer> foldDraws = new ArrayList<>();
		long subsidyAt;
		int subsidies = SUBSIDY_TIMES, bullion, folds = FOLDS, nextFold;
	}

	private final GameServerStandIn s;
	private final Map<Integer, Acct> accts = new HashMap<>();
	private final int[] stock = { PRIZES[0][3], PRIZES[1][3], PRIZES[2][3] };
	private final List<Object[]> spins = new ArrayList<>();
	final Random rnd = new Random(Long.getLong("standin.seed", 7L));
	private int nextOrder = 1, nextExchange = 1;
	/** Seconds a bankrupt player waits for the subsidy. */
	int subsidyWait = 60;

	Shop(GameServerStandIn s) {
		this.s = s;
	}

	Acct acct(User u) {
		return accts.computeIfAbsent(u.id, k -> new Acct());
	}

	/** Orders of a user, each {order no, price in fen, request type, state, date, chips}; none is ever paid. */
	List<String[]> orders(int userId) {
		return acct(s.users.get(userId)).orders;
	}

	/** A shop-side request, told apart by its type where the client writes one, else by its shape; false for any other. */
	boolean handle(User u, byte[] p) {
		Wire.In r = new Wire.In(p);
		int head = p.length >= 3 ? r.u24() : -1;
		if (head == 0x640112) {
			order(u, r, i32(p, p.length - 4));
		} else if (head == 0x640101) {
			chargeInfo(u, r);
		} else if (head == 0x110905) {
			exchange(u, r);
		} else if (p.length == 17 && i32(p, 1) == GAME_ID && (p[0] == 5 || p[0] == 16 || p[0] == 18 || p[0] == 19)) {
			exchangeData(u, p[0], i32(p, 5));
		} else if (p.length >= 21 && i32(p, 0) == u.id && i32(p, 11) == GAME_ID && p[4] >= 0 && p[4] <= 6) {
			chargeInfo(u, new Wire.In(p));
		} else if (p.length == 13 && p[0] >= 1 && p[0] <= 6) {
			slot(u, p[0], i32(p, 1), i32(p, 5), i32(p, 9));
		} else if (p.length > 40 && i32(p, 0) == u.id && i32(p, p.length - 12) == GAME_ID && i32(p, p.length - 8) == 0) {
			afterCharge(u, new Wire.In(p), i32(p, p.length - 4));
		} else {
			return false;
		}
		return true;
	}

	static int i32(byte[] p, int at) {
		return (p[at] & 0xFF) << 24 | (p[at + 1] & 0xFF) << 16 | (p[at + 2] & 0xFF) << 8 | p[at + 3] & 0xFF;
	}

	/** Charge information: userId, kind (0 menu, 3 fast charge, 6 first charge or member card), item, sp, game id, ... */
	private void chargeInfo(User u, Wire.In r) {
		r.i32();
		int kind = r.u8(), item = r.i32();
		r.u16();
		r.i32();
		r.utf();
		r.utf();
		r.u8();
		r.utf();
		if (kind == 0) {
			u.send(item == SHOP_MENU ? shopMenu() : pack(item) != null ? payMenu(pack(item)) : tail(menu(item, 0), 0, 0, 0, 0));
		} else if (kind == 3) {
			r.i32();
			int chips = r.i32(), from = 3;
			try {
				from = r.i32();
			} catch (RuntimeException e) {
				// the request without a source screen
			}
			u.send(fastMenu(chips, from));
		} else if (kind == 6) {
			r.i32();
			r.i32();
			int magicId = r.i32();
			int[] m = member(magicId);
			if (magicId == FIRST_CHARGE) {
				u.send(single(item, PACKS[0], 1, FIRST_CHARGE, 11, "First charge pack", "pack_" + magicId));
				// the gifts that come with the first charge: extra chips, gold bars and roses
				u.send(new Wire().type(0x010137).i32(u.id).utf("10000").i32(1000).utf("First charge gifts").u16(2).utf("Gold bars").i32(1)
						.i32(5).utf(null).i32(10181501).u16(0).utf("Rose").i32(2).i32(3).utf(null).i32(10181121).u16(0).done());
			} else if (m != null) {
				u.send(single(item, new int[] { m[0], m[2], m[3], 0, 0 }, 0, magicId, 19, "Member card", "member_" + (m[0] - 1000)));
			} else {
				u.send(tail(menu(0, 0), 0, 0, 0, 6));
			}
		}
	}

	static int[] pack(int id) {
		for (int[] k : PACKS) {
			if (k[0] == id) {
				return k;
			}
		}
		return null;
	}

	static int[] member(int magicId) {
		for (int[] m : MEMBERS) {
			if (m[0] == magicId) {
				return m;
			}
		}
		return null;
	}

	private static Wire menu(int parent, int count) {
		return new Wire().type(0x640115).i32(parent).u16(count);
	}

	/** One menu entry: id, name, icon, badge, cash type 6 (chips), pay way, command, product, price, sp, service, chips, bonus, tips, desc. */
	private static void item(Wire w, int id, String name, byte[] icon, int hot, int way, String cmd, String product, int fen,
			int chips, int bonus, String tip, String desc) {
		w.i32(id).utf(name).bytes(icon).u8(hot).u8(6).u8(way).u8(0).utf(cmd).utf(product).i32(0).i32(fen).i32(1).i32(id)
				.i32(chips).i32(bonus).utf(null).utf(tip).utf(desc).utf(null);
	}

	/** After the entries: per entry a confirm flag, SMS type and order, menu type and magic id; then the request type. */
	private static byte[] tail(Wire w, int count, int menuType, int magicId, int reqType) {
		for (int i = 0; i < count; i++) {
			w.u8(0);
		}
		for (int i = 0; i < count; i++) {
			w.u16(0).utf(null);
		}
		for (int i = 0; i < count; i++) {
			w.u8(menuType).i32(magicId);
		}
		return w.u8(reqType).done();
	}

	private static byte[] icon() {
		try {
			return WapHttp.png();
		} catch (IOException e) {
			return null;
		}
	}

	private static String chips(int[] k) {
		return String.format("%,d chips", k[2] + k[3]);
	}

	private static byte[] shopMenu() {
		Wire w = menu(SHOP_MENU, PACKS.length);
		for (int[] k : PACKS) {
			item(w, k[0], chips(k), null, k[4], 0, null, "chips_" + k[0], k[1], k[2], k[3], null, null);
		}
		return tail(w, PACKS.length, 0, 0, 0);
	}

	private static byte[] payMenu(int[] k) {
		Wire w = menu(k[0], PAY_WAYS.length);
		for (int way : PAY_WAYS) {
			item(w, k[0], way == 19 ? "Google Play" : chips(k), way == 19 ? icon() : null, 0, way,
					way == 11 ? "10658008,TP" + k[0] : null, "chips_" + k[0], k[1], k[2], k[3],
					String.format("Send an SMS to pay %.2f for %s?", k[1] / 100.0, chips(k)), "Your order has been sent.");
		}
		return tail(w, PAY_WAYS.length, 0, 0, 0);
	}

	/** A one-entry menu: the first-charge pack (menu type 1) or a member card. */
	private static byte[] single(int parent, int[] k, int menuType, int magicId, int way, String name, String product) {
		Wire w = menu(parent, 1);
		item(w, k[0], name, null, 0, way, "10658008,TP" + k[0], product, k[1], k[2], k[3],
				String.format("Send an SMS to pay %.2f for the %s?", k[1] / 100.0, name.toLowerCase()), "Your order has been sent.");
		return tail(w, 1, menuType, magicId, 6);
	}

	/** Member privileges (DPInfoReq 42): per card its magic id, service code, gifts and price; then the store's product ids. */
	byte[] privileges() {
		Wire w = new Wire().type(0x2A0116).u16(MEMBERS.length);
		for (int i = 0; i < MEMBERS.length; i++) {
			int[] m = MEMBERS[i];
			w.i32(m[0]).i32(m[1]).i32(0).i32(m[3]).i32(m[4]).u8(m[5]).u8(i > 0 ? 1 : 0).u8(i > 1 ? 1 : 0).u8(m[6]).u8(1).u8(m[7])
					.i32(m[2]).u16(30);
		}
		for (int[] m : MEMBERS) {
			w.utf("member_" + (m[0] - 1000));
		}
		return w.done();
	}

	/** Fast-charge menu: the smallest package that gives at least the chips asked for, for the screen that asked. */
	private static byte[] fastMenu(int chips, int from) {
		int[] k = PACKS[PACKS.length - 1];
		for (int[] c : PACKS) {
			if (c[2] + c[3] >= chips) {
				k = c;
				break;
			}
		}
		Wire w = new Wire().type(0x640110).u8(0);
		for (int i = 0; i < 6; i++) {
			w.utf(null);
		}
		w.i32(0).u16(0).i32(0).i32(0).u8(0).utf(null).i32(0).i32(0).u8(0).utf(null).i32(0).u16(0).utf(null).u8(0).u8(0).i32(0).u8(0);
		w.u16(1).u8(11).utf("10658008").utf("TP" + k[0]).utf(String.format("Send an SMS to pay %.2f for %s?", k[1] / 100.0, chips(k)))
				.utf(null).utf("1." + k[0]).utf("Your order has been sent.").i32(k[1]).u16(1).i32(k[2] + k[3]).i32(k[0]).u8(6)
				.utf(chips(k)).i32(0).i32(from).u8(0).utf(null).i32(k[1]).u16(0).utf(null).u8(0).u8(0).i32(0).u8(0);
		return w.done();
	}

	/** Order request: userId, price, IMEI, -, sp, item, name, money type, request type (23 SMS, 0 Google Play, 24 failed), ...; price in fen last. */
	private void order(User u, Wire.In r, int fen) {
		r.i32();
		r.i32();
		r.utf();
		r.utf();
		r.i32();
		int item = r.i32();
		r.utf();
		r.u8();
		int type = r.u8();
		if (type == 24) {
			u.send(result(u, fen, null, "The SMS could not be sent. You have not been charged."));
			return;
		}
		String no = String.valueOf(nextOrder++);
		int[] k = pack(item), m = member(item);
		acct(u).orders.add(new String[] { no, String.valueOf(fen), String.valueOf(type), "unpaid",
				GameServerStandIn.now("yyyy-MM-dd HH:mm"), String.valueOf(k != null ? k[2] + k[3] : m != null ? m[3] : 0) });
		u.send(GameServerStandIn.root(0x640112, u.id, 0, type == 23 ? "TP" + item + "," + no : no, type));
	}

	/** Report after a payment attempt: userId, price, IMEI, -, sp, item, -, money type, outcome, order no, ...; the provider never confirms it. */
	private void afterCharge(User u, Wire.In r, int fen) {
		r.i32();
		r.i32();
		r.utf();
		r.utf();
		r.i32();
		r.i32();
		r.utf();
		r.u8();
		r.u8();
		String no = r.utf();
		u.send(result(u, fen, no, "Order " + no + " has not been paid. No chips were added."));
	}

	/** Charge result 0: not paid, no chips added; its text is what the client shows. */
	private static byte[] result(User u, int fen, String no, String desc) {
		String now = GameServerStandIn.now("yyyy-MM-dd HH:mm:ss");
		return new Wire().type(0x640103).i32(u.id).u8(0).i32(0).i32(fen).utf(desc).u8(6).utf(no).u8(11).utf(no).utf(now).utf("0")
				.utf(String.valueOf(u.chips)).utf(null).i32(0).utf(null).i32(0).utf(null).u8(0).i32(0).done();
	}

	/** A player who cannot buy in at the smallest table is bankrupt: the subsidy comes after a wait, a few times a day. */
	void bust(User u) {
		Acct a = acct(u);
		if (u.chips < GameServerStandIn.ROOMS[0][3] && a.subsidies > 0) {
			if (a.subsidyAt == 0) {
				a.subsidyAt = System.currentTimeMillis() + subsidyWait * 1000L;
			}
			long left = Math.max(0, a.subsidyAt - System.currentTimeMillis() + 999) / 1000;
			u.send(new Wire().type(0x010108).i32(u.id).u8(12).u8(0).utf("Bankruptcy subsidy").i32((int) left)
					.utf(a.subsidies + "," + SUBSIDY).done());
		}
	}

	/** Subsidy request (RequestInfo 60, answered by SysNotify 0 with the subsidies left today and the chips) or its collection as an extra award (35, answered by root 0x010101). */
	void subsidy(User u, boolean request) {
		Acct a = acct(u);
		boolean due = u.chips < GameServerStandIn.ROOMS[0][3] && a.subsidies > 0 && a.subsidyAt != 0
				&& System.currentTimeMillis() >= a.subsidyAt;
		if (due) {
			u.chips += SUBSIDY;
			a.subsidies--;
			a.subsidyAt = 0;
			u.send(request ? new Wire().type(0x2A010D).u8(0).utf(String.valueOf(a.subsidies))
					.utf(String.valueOf(SUBSIDY)).done() : GameServerStandIn.root(0x010101, u.id, 0, String.valueOf(SUBSIDY), 35));
		} else if (request) {
			bust(u);
		} else {
			u.send(GameServerStandIn.root(0x010101, u.id, 1, "No subsidy to collect now.", 35));
		}
	}

	/** DPInfoReq types of the shop side: 14 charge records (all still awaiting payment), 35 fold cards, 36 a card flipped, 39 gold bars, 40 where to win them. */
	boolean infoReq(User u, int type, int objectId) {
		Acct a = acct(u);
		if (type == 14) {
			Wire w = new Wire().type(0x2A010F).u16(a.orders.size());
			for (String[] o : a.orders) {
				w.utf(o[4]).utf(o[5]).utf(o[1]).u8(2);
			}
			u.send(w.done());
		} else if (type == 35) {
			drawFolds(a);
			Wire w = new Wire().type(0x2A0114).i32(FOLDS).i32(FOLD_HANDS).i32(a.folds).i32(0).u8(objectId).u16(a.folds);
			for (int i = 0; i < a.folds; i++) {
				w.i32(a.nextFold + i + 1).u16(FOLD_REWARDS.length);
				for (int k = 0; k < FOLD_REWARDS.length; k++) {
					Object[] f = FOLD_REWARDS[(a.foldDraws.get(i) + k) % FOLD_REWARDS.length];
					w.i32(k + 1).utf((String) f[1]).utf(null).i32((Integer) f[0]).i32((Integer) f[2]);
				}
			}
			u.send(w.done());
		} else if (type == 36) {
			if (a.folds > 0 && objectId == a.nextFold + 1) {
				drawFolds(a);
				Object[] f = FOLD_REWARDS[a.foldDraws.remove(0)];
				a.nextFold++;
				a.folds--;
				int id = (Integer) f[0], n = (Integer) f[2];
				if (id == 10180998) {
					u.chips += n;
				} else if (id == 10181501) {
					a.bullion += n;
				} else {
					u.props[id - 10181121] += n;
				}
				u.send(new Wire().type(0x2A010D).u8(9).utf(u.chips + "," + a.bullion).utf(f[1] + " x" + n).done());
			}
		} else if (type == 39) {
			u.send(new Wire().type(0x2A010D).u8(12).utf(null).utf(String.valueOf(a.bullion)).done());
		} else if (type == 40) {
			u.send(new Wire().type(0x2A010D).u8(13).utf(null).utf(String.valueOf(BULLION_ROOM)).done());
		} else {
			return false;
		}
		return true;
	}

	/** Draws the reward of each fold card left that has none yet, from the seeded random. */
	private void drawFolds(Acct a) {
		while (a.foldDraws.size() < a.folds) {
			a.foldDraws.add(rnd.nextInt(FOLD_REWARDS.length));
		}
	}

	/** Exchange center data: 5 a prize's details, 16 the prizes, 18 the user's exchanges, 19 everyone's latest. */
	private void exchangeData(User u, int type, int exchId) {
		Acct a = acct(u);
		if (type == 5) {
			int[] z = PRIZES[Math.max(0, Math.min(exchId, PRIZES.length) - 1)];
			u.send(new Wire().type(0x110904).i32(z[0]).i32(z[1]).i32(z[5]).i32(z[2]).i32(stock[z[0] - 1]).i32(z[3] - stock[z[0] - 1])
					.utf(PRIZE_NAMES[z[0] - 1]).done());
		} else if (type == 16) {
			Wire w = new Wire().type(0x110902).i32(u.id).u8(16).i32(a.bullion).u16(PRIZES.length);
			for (int[] z : PRIZES) {
				w.i32(z[0]).i32(z[1]).utf(PRIZE_NAMES[z[0] - 1]).i32(stock[z[0] - 1]).i32(z[2]).u8(z[4]).utf("2099-12-31");
			}
			for (int i = 0; i < PRIZES.length; i++) {
				w.i32(0).u8(0);
			}
			u.send(w.done());
		} else {
			List<User> who = new ArrayList<>();
			List<String[]> recs = new ArrayList<>();
			for (User o : s.users.values()) {
				for (String[] e : acct(o).exchanges) {
					if (type == 19 || o == u && PRIZES[Integer.parseInt(e[1])][4] != 1) {
						who.add(o);
						recs.add(e);
					}
				}
			}
			Wire w = new Wire().type(0x110908).u8(type).i32(GAME_ID).u16(recs.size());
			for (String[] e : recs) {
				int i = Integer.parseInt(e[1]);
				w.i32(Integer.parseInt(e[0])).i32(PRIZES[i][1]).utf(PRIZE_NAMES[i]).utf(e[2]).utf(" exchanged gold bars for [" + PRIZE_NAMES[i] + "]").u8(1)
						.u8(PRIZES[i][4]);
			}
			for (int k = 0; k < recs.size(); k++) {
				String[] e = recs.get(k);
				w.i32(who.get(k).id).utf(who.get(k).nick).i32(PRIZES[Integer.parseInt(e[1])][2]).utf(e[3]).utf(e[5]);
			}
			u.send(w.done());
		}
	}

	/** Takes the gold bars for a prize: 0 done, 1 too few gold bars, 2 out of stock. */
	int take(User u, int exchId, String phone, String name, String address) {
		Acct a = acct(u);
		if (exchId < 1 || exchId > PRIZES.length) {
			return 2;
		}
		int[] z = PRIZES[exchId - 1];
		if (a.bullion < z[2]) {
			return 1;
		}
		if (stock[exchId - 1] == 0) {
			return 2;
		}
		a.bullion -= z[2];
		stock[exchId - 1]--;
		u.chips += z[4] == 3 ? z[5] : 0;
		a.exchanges.add(new String[] { String.valueOf(nextExchange++), String.valueOf(exchId - 1),
				GameServerStandIn.now("yyyy-MM-dd HH:mm:ss"), phone == null ? "" : phone, name, address });
		return 0;
	}

	/** Exchange commit: kind (2 by post, 3 chips), exchange id, equip id, count, name, phone, address, prize name. */
	private void exchange(User u, Wire.In r) {
		r.u8();
		int exchId = r.i32();
		r.i32();
		r.i32();
		String name = r.utf(), phone = r.utf(), address = r.utf();
		int result = take(u, exchId, phone, name, address);
		u.send(GameServerStandIn.root(0x110905, u.id, result == 0 ? 0 : 1, result == 0 ? phone == null ? "" : phone
				: result == 1 ? "Not enough gold bars." : "Out of stock.", 0));
	}

	/** The user's phone card exchanges, for the exchange record page. */
	List<String[]> cards(User u) {
		List<String[]> list = new ArrayList<>();
		for (String[] e : acct(u).exchanges) {
			if (PRIZES[Integer.parseInt(e[1])][4] == 1) {
				list.add(e);
			}
		}
		return list;
	}

	/** The exchange card page: a phone card for gold bars, answered [{"result":code}]. */
	String cardPage(Map<String, String> q) {
		synchronized (s) {
			User u = s.users.get(Table.num(q.get("userid"), 0));
			return "[{\"result\":" + (u == null ? -1 : take(u, Table.num(q.get("exchid"), 0), q.get("phone"), null, null)) + "}]";
		}
	}

	/** The exchange record page: the user's phone cards, each topped up at once: chargeno is its state (1 paying, 2 failed, 3 sent). */
	String recordPage(Map<String, String> q) {
		synchronized (s) {
			User u = s.users.get(Table.num(q.get("userid"), 0));
			StringBuilder b = new StringBuilder("[");
			for (String[] e : u == null ? new ArrayList<String[]>() : cards(u)) {
				int[] z = PRIZES[Integer.parseInt(e[1])];
				b.append(b.length() > 1 ? "," : "").append("{\"userid\":").append(u.id).append(",\"ecount\":").append(z[2])
						.append(",\"recount\":").append(z[2]).append(",\"phone\":").append(e[3]).append(",\"magicid\":").append(z[0])
						.append(",\"magicname\":\"").append(PRIZE_NAMES[z[0] - 1].replace(' ', '+')).append("\",\"chargefee\":")
						.append(z[5]).append(",\"chargetime\":\"").append(e[2]).append("\",\"chargeno\":\"3\",\"chargestatus\":\"Sent\"}");
			}
			return b.append("]").toString();
		}
	}

	/** The slot machine's pots and icons, sent after logon. */
	byte[] slotInfo() {
		Wire w = new Wire().type(0x2B0102).u8(0).i32(1).utf("Lucky Seven").u16(POTS.length);
		for (int[] p : POTS) {
			w.i32(p[0]).i32(p[1]).i32(p[2]);
		}
		w.u16(SLOT_PAYS.length);
		for (int i = 0; i < SLOT_PAYS.length; i++) {
			w.i32(i);
		}
		return w.done();
	}

	/** Slot requests: 1 an icon, 2 the pays, 3 the user's spins, 4 all spins, 5 a spin (pot, serial no), 6 the latest big win. */
	private void slot(User u, int type, int object, int p1, int p2) {
		int[] pot = POTS[0];
		for (int[] p : POTS) {
			pot = p[0] == p1 ? p : pot;
		}
		if (type == 1) {
			u.send(new Wire().type(0x2B0103).u8(1).i32(object).u8(p1).u8(0).bytes(icon()).done());
		} else if (type == 2) {
			Wire w = new Wire().type(0x2B0104).u8(2).u16(SLOT_PAYS.length);
			for (int i = 0; i < SLOT_PAYS.length; i++) {
				w.i32(i + 1).utf("Three of a kind").i32(i).i32(i).i32(i).i32(pot[1]).i32(SLOT_PAYS[i]);
			}
			u.send(w.done());
		} else if (type == 5) {
			if (u.chips < pot[1]) {
				return;
			}
			int[] icons = { rnd.nextInt(SLOT_PAYS.length), rnd.nextInt(SLOT_PAYS.length), rnd.nextInt(SLOT_PAYS.length) };
			int multiple = icons[0] == icons[1] && icons[1] == icons[2] ? SLOT_PAYS[icons[0]] : 0;
			u.chips += pot[1] * multiple / 100 - pot[1];
			String time = GameServerStandIn.now("yyyy-MM-dd HH:mm:ss");
			spins.add(new Object[] { u, icons, pot[1], multiple, time });
			u.send(new Wire().type(0x2B0107).u8(5).i32(p2).utf(String.valueOf(u.chips)).u16(1).i32(icons[0]).i32(icons[1]).i32(icons[2])
					.i32(pot[1]).i32(multiple).u8(multiple == SLOT_PAYS[0] ? 1 : 0).utf(time).done());
		} else {
			List<Object[]> logs = new ArrayList<>();
			for (int i = spins.size() - 1; i >= 0 && logs.size() < 20; i--) {
				Object[] sp = spins.get(i);
				if (type == 3 ? sp[0] == u : type == 4 || (Integer) sp[3] >= 1000) {
					logs.add(sp);
				}
			}
			Wire w = new Wire().type(type == 4 ? 0x2B0106 : 0x2B0105).u8(type);
			if (type == 4) {
				w.u16(0);
			}
			w.u16(type == 6 ? Math.min(1, logs.size()) : logs.size());
			for (Object[] sp : type == 6 && !logs.isEmpty() ? logs.subList(0, 1) : logs) {
				int[] icons = (int[]) sp[1];
				w.i32(((User) sp[0]).id).utf(((User) sp[0]).nick).i32(icons[0]).i32(icons[1]).i32(icons[2]).i32((Integer) sp[2])
						.i32((Integer) sp[3]).utf((String) sp[4]);
			}
			u.send(w.done());
		}
	}
}
