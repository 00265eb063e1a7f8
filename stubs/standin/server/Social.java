// Stand-in for the game server's hall services: friends and gifts, the mailbox and notices, rankings, the daily sign-in award, the share reward and location.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.GameServerStandIn.User;

final class Social {
	/** The client's config sign_type_id: the RequestInfo type of the sign-in award request. */
	static final int SIGN_TYPE_ID = 50, GIFT_CHIPS = 1000, SHARE_CHIPS = 500;
	static final int[] SIGN_AWARDS = { 500, 1000, 1500, 2000, 3000, 5000 };
	/** Notices of the hall's notice box: id, subject, content. */
	static final String[][] NOTICES = { { "1", "Weekend tournament", "Play a hand on Saturday or Sunday for a bonus of 2000 chips." } };

	/** One message of a mailbox: type 10 tip, 13 mail, 21 friend request, 31 gift box. */
	static final class Mail {
		final int id, type, from, refer;
		final String content, time;
		int status = 1;

		Mail(int id, int type, String content, int from, int refer) {
			this.id = id;
			this.type = type;
			this.content = content;
			this.from = from;
			this.refer = refer;
			time = GameServerStandIn.now("yyyy-MM-dd HH:mm");
		}
	}

	/** What the hall keeps for one user. */
	static final class Hall {
		final List<Mail> mails = new ArrayList<>();
		final Set<Integer> gifted = new HashSet<>(), noticesRead = new HashSet<>();
		String signDay, shareDay, region = "Local";
		int days;
	}

	private final GameServerStandIn s;
	private final Map<Integer, Hall> halls = new HashMap<>();
	private int nextMail = 1000;

	Social(GameServerStandIn s) {
		this.s = s;
	}

	Hall hall(User u) {
		Hall h = halls.get(u.id);
		if (h == null) {
			halls.put(u.id, h = new Hall());
			mail(u, 10, "Welcome to the poker table. Good luck!", 0, 0);
			mail(u, 13, "Welcome to Texas Poker! Sign in every day for free chips.", 0, 0);
		}
		return h;
	}

	private Mail mail(User to, int type, String content, int from, int refer) {
		Mail m = new Mail(nextMail++, type, content, from, refer);
		hall(to).mails.add(m);
		return m;
	}

	static byte[] notify(int type, String desc, String object) {
		return new Wire().type(0x2A010D).u8(type).utf(desc).utf(object).done();
	}

	static String today() {
		return GameServerStandIn.now("yyyy-MM-dd");
	}

	/** Award info after the logon: days signed in a row, the last sign-in day and the award of each day. */
	byte[] awardInfo(User u) {
		Hall h = hall(u);
		Wire w = new Wire().type(0x020118).i32(streak(h)).u16(0).utf(h.signDay != null ? h.signDay : "2000-01-01").u16(SIGN_AWARDS.length);
		for (int i = 0; i < SIGN_AWARDS.length; i++) {
			w.u8(i + 1).i32(SIGN_AWARDS[i]);
		}
		return w.done();
	}

	/** DPInfoReq types of the hall's social side; false for any other. */
	boolean infoReq(User u, int type, int objectId, int p1) {
		Hall h = hall(u);
		User o = s.users.get(objectId);
		switch (type) {
		case 5:
		case 19:
			List<User> list = new ArrayList<>();
			for (User b : s.users.values()) {
				if (type == 19 ? u.friends.contains(b.id) : b.bot && !u.friends.contains(b.id)) {
					list.add(b);
				}
			}
			u.send(buddies(u, type == 19 ? 0 : 1, list));
			break;
		case 13:
			boolean known = o != null && o != u;
			Mail asked = known ? from(h, o.id) : null;
			if (known && (o.bot || asked != null)) {
				// a stand-in opponent agrees at once; so does a player whose own request is waiting here
				h.mails.remove(asked);
				befriend(u, o);
			} else if (known && !u.friends.contains(o.id)) {
				String text = u.nick + " (ID " + u.id + ") wants to be your friend";
				Mail m = mail(o, 21, text, u.id, u.id);
				o.send(notify(1, text, u.id + ":" + m.id + ":" + today()));
			}
			u.send(GameServerStandIn.root(0x2A0103, u.id, known ? 0 : 1, known ? "Friend request sent" : "No such player", 13));
			break;
		case 16:
			Wire w = new Wire().type(0x2A010E).u16(h.mails.size());
			for (Mail m : h.mails) {
				w.i32(m.id).u8(m.type).utf(m.content).utf(m.time).i32(m.from).i32(m.refer);
			}
			for (Mail m : h.mails) {
				w.u8(m.status);
			}
			u.send(w.done());
			break;
		case 17:
			Mail ask = find(h, objectId, 21);
			if (ask != null) {
				h.mails.remove(ask);
				User from = s.users.get(ask.from);
				if (p1 == 1 && from != null) {
					befriend(u, from);
				}
			}
			break;
		case 18:
			StringBuilder ids = new StringBuilder();
			int chips = 0;
			for (Iterator<Mail> it = h.mails.iterator(); it.hasNext();) {
				Mail m = it.next();
				if (m.type == 31 && (objectId == -1 || m.id == objectId)) {
					it.remove();
					ids.append(ids.length() > 0 ? "," : "").append(m.id);
					chips += m.refer;
				}
			}
			u.send(notify(17, ids.toString(), String.valueOf(chips)));
			// the hall takes its chips from the user info, as after a logon
			s.setChips(u.id, u.chips + chips);
			break;
		case 20:
			if (o != null && u.friends.contains(o.id) && h.gifted.add(o.id)) {
				String text = u.nick + " sent you a gift of " + GIFT_CHIPS + " chips";
				Mail m = mail(o, 31, text, u.id, GIFT_CHIPS);
				o.send(notify(4, text, u.id + ":" + m.id + ":" + today()));
			}
			break;
		case 31:
			u.friends.remove(objectId);
			if (o != null) {
				o.friends.remove(u.id);
			}
			u.send(GameServerStandIn.root(0x2A0103, u.id, 0, String.valueOf(objectId), 31));
			break;
		case 43:
			boolean first = !today().equals(h.shareDay);
			if (first) {
				h.shareDay = today();
				u.chips += SHARE_CHIPS;
			}
			u.send(notify(15, SHARE_CHIPS + "," + u.chips, first ? "1" : "0"));
			break;
		case 45:
			Mail m = find(h, objectId, -1);
			if (m != null) {
				if (p1 == 4) {
					h.mails.remove(m);
				} else {
					m.status = p1;
				}
			}
			u.send(notify(19, objectId + "," + p1, m != null ? "1" : "0"));
			break;
		default:
			return false;
		}
		return true;
	}

	/** Friends both ways; each side, if online, refreshes its friend lists. */
	private static void befriend(User a, User b) {
		a.friends.add(b.id);
		b.friends.add(a.id);
		a.send(notify(7, null, null));
		b.send(notify(7, null, null));
	}

	/** The friend request from this user waiting in a mailbox, or null. */
	private static Mail from(Hall h, int userId) {
		for (Mail m : h.mails) {
			if (m.type == 21 && m.from == userId) {
				return m;
			}
		}
		return null;
	}

	private static Mail find(Hall h, int id, int type) {
		for (Mail m : h.mails) {
			if (m.id == id && (type == -1 || m.type == type)) {
				return m;
			}
		}
		return null;
	}

	byte[] buddies(User to, int type, List<User> list) {
		Wire w = new Wire().type(0x2A0102).u8(type).u16(list.size());
		for (User b : list) {
			boolean on = b.isOnline();
			w.i32(b.id).i32(0).utf(null).utf(b.nick).utf(String.valueOf(b.chips)).utf(b.onlineStr()).u8(presented(to, b) ? 1 : 0)
					.u8(on ? 1 : 0).i32(b.table != null ? b.table.id : 0).u8(0).i32(b.table != null ? b.table.roomId : 0);
		}
		for (User b : list) {
			w.u8(b.gender);
		}
		for (int i = 0; i < list.size(); i++) {
			w.i32(0);
		}
		return w.done();
	}

	boolean presented(User from, User to) {
		return hall(from).gifted.contains(to.id);
	}

	String mailbox(User u) {
		StringBuilder b = new StringBuilder();
		for (Mail m : hall(u).mails) {
			b.append(b.length() > 0 ? "," : "").append(m.type).append(':').append(m.status);
		}
		return b.toString();
	}

	String region(User u) {
		return hall(u).region;
	}

	/** The blank-type hall requests, told apart by their shape; false for any other. */
	boolean handle(User u, byte[] p) {
		Wire.In r = new Wire.In(p);
		int first = p.length >= 4 ? Shop.i32(p, 0) : -1;
		if (p.length == 17 && first == u.id && p[8] == 6 && Shop.i32(p, 4) >= 34 && Shop.i32(p, 4) <= 36) {
			// rank list: userId, rank type, frequency 6, start, count, game id
			r.i32();
			int rankType = r.i32();
			r.u8();
			u.send(rank(u, rankType, r.u16(), r.u16()));
		} else if (p.length == 5 && p[0] >= 1 && p[0] <= 3) {
			notices(u, p[0]);
		} else if (p.length == 5 && first >= 1 && first <= NOTICES.length) {
			hall(u).noticesRead.add(first);
			u.send(new Wire().type(0x040105).utf(NOTICES[first - 1][2]).u8(0).u8(0).i32(first).u8(p[4]).done());
		} else {
			return false;
		}
		return true;
	}

	/** Location: 1, province, city, country, country code. */
	void location(User u, Wire.In r) {
		r.i32();
		String province = r.utf(), city = r.utf(), country = r.utf();
		hall(u).region = join(join(province, city), country);
		u.send(GameServerStandIn.root(0x01012E, u.id, 0, null, 0));
	}

	private static String join(String a, String b) {
		return a == null || a.isEmpty() ? b : b == null || b.isEmpty() ? a : a + " " + b;
	}

	/** Days signed in a row up to the last sign-in; a day missed since ends the row. */
	private static int streak(Hall h) {
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		return today().equals(h.signDay) || yesterday.equals(h.signDay) ? h.days : 0;
	}

	void signIn(User u) {
		Hall h = hall(u);
		if (today().equals(h.signDay)) {
			u.send(GameServerStandIn.root(0x010101, u.id, 1, "You have signed in today", 33));
			return;
		}
		h.days = streak(h) + 1;
		h.signDay = today();
		int award = SIGN_AWARDS[Math.min(h.days, SIGN_AWARDS.length) - 1];
		u.chips += award;
		u.send(GameServerStandIn.root(0x010101, u.id, 0, String.valueOf(award), 33));
	}

	private void notices(User u, int box) {
		Wire w = new Wire().type(0x040102).u16(NOTICES.length);
		for (String[] n : NOTICES) {
			int id = Integer.parseInt(n[0]);
			w.i32(id).i32(0).u8(2).u8(hall(u).noticesRead.contains(id) ? 2 : 1).u16(2).u8(0).utf(GameServerStandIn.now("yyyy-MM-dd"))
					.utf(n[1]).utf(null).u16(0);
		}
		u.send(w.u8(box).done());
	}

	/** Week and day lists rank the chips won at the tables, the wealth list the chips held. */
	private byte[] rank(User u, int rankType, int start, int count) {
		List<User> all = new ArrayList<>(s.users.values());
		all.sort((a, b) -> Integer.compare(score(b, rankType), score(a, rankType)));
		int mine = all.indexOf(u) + 1;
		List<User> rows = all.subList(Math.min(Math.max(start, 1) - 1, all.size()), Math.min(start - 1 + count, all.size()));
		Wire w = new Wire().type(0x03011B).i32(rankType).utf(GameServerStandIn.now("yyyy-MM-dd HH:mm")).i32(mine)
				.utf(String.valueOf(score(u, rankType))).u16(rows.size());
		for (User b : rows) {
			w.i32(all.indexOf(b) + 1).i32(b.id).utf(b.nick).utf(region(b)).utf(String.valueOf(score(b, rankType)));
		}
		w.u16(rows.size());
		for (User b : rows) {
			w.i32(0).utf(null);
		}
		for (User b : rows) {
			w.utf(region(b)).i32(0);
		}
		return w.done();
	}

	private static int score(User u, int rankType) {
		return rankType == 36 ? u.chips : u.won;
	}
}
