// Stand-in for the game's TCP server (framing, handshake, heartbeat, logon, register, hall and table requests); it also starts the wap HTTP pages.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One instance at a time: start() builds it (or returns the running one), stop() closes every socket and
 * thread. All state is guarded by the instance lock; every thread is a daemon.
 */
public final class GameServerStandIn {
	public static final int TCP_PORT = 18081, HTTP_PORT = 18080;
	/** Pre-seeded account for tests. */
	public static final int TEST_USER = 10001;
	public static final String TEST_PASSWORD = "123456";
	/** roomId, small blind, seats, least, most and default buy-in; each room has two tables. */
	static final int[][] ROOMS = { { 1001, 5, 9, 100, 2000, 500 }, { 1002, 25, 5, 500, 10000, 2500 },
			{ 1003, 100, 2, 2000, 40000, 10000 } };
	static final String[] ROOM_NAMES = { "Beginner", "Five Seats", "Heads Up" };
	static final String[] BOT_NAMES = { "Ada", "Bill", "Cleo", "Dan", "Eve", "Finn" };
	static final int NEW_USER_CHIPS = 10000;
	static final int TASK_PRIZE = 1000;
	static final String[] TASKS = { "1018001003", "1018001005" };

	private static GameServerStandIn instance;

	final Map<Integer, User> users = new HashMap<>();
	final Map<String, Integer> guests = new HashMap<>();
	final List<Table> tables = new ArrayList<>();
	final List<Conn> conns = new ArrayList<>();
	final List<byte[]> requests = new ArrayList<>();
	final Shop shop = new Shop(this);
	final Social social = new Social(this);
	final Map<Integer, Integer> channelAcks = new HashMap<>(), vers = new HashMap<>();
	final Map<Integer, String[]> members = new HashMap<>();
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-timer"));
	long seed = Long.getLong("standin.seed", 7L);
	int botMs = Integer.getInteger("standin.botDelay", 1000), pauseMs = Integer.getInteger("standin.pause", 5000),
			stepTime = Integer.getInteger("standin.stepTime", 15), graceMs = 20000;
	int nextUserId = TEST_USER + 1, nextChannel = 1, nextPlayId = 1;
	private final ServerSocket serverSocket;
	private final WapHttp http;

	private GameServerStandIn() throws IOException {
		addUser(TEST_USER, TEST_PASSWORD, "Tester", 50000);
		for (int i = 0; i < ROOMS.length; i++) {
			for (int k = 1; k <= 2; k++) {
				User bot = addUser(90000 + tables.size() + 1, null, BOT_NAMES[tables.size()], 0);
				tables.add(new Table(this, ROOMS[i][0] * 10 + k, ROOMS[i], ROOM_NAMES[i] + " " + k, bot));
			}
		}
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), TCP_PORT));
		http = new WapHttp(HTTP_PORT);
		daemon(this::accept, "standin-accept").start();
	}

	public static synchronized GameServerStandIn start() {
		if (instance == null) {
			try {
				instance = new GameServerStandIn();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server cannot listen", e);
			}
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server on 127.0.0.1:" + TCP_PORT + " (tcp) and :" + HTTP_PORT + " (http)");
		while (true) {
			Thread.sleep(Long.MAX_VALUE);
		}
	}

	// ---- hooks for tests ----

	/** verStatus of the next logon profiles for this user (0: every user): 0 playable, 1 optional update, 2 forced update. */
	public synchronized void setVerStatus(int userId, int verStatus) {
		vers.put(userId, verStatus);
	}

	/** Membership in the user infos of this user (0: every user): a member card's service code and its end "yyyy-MM-dd HH:mm:ss". */
	public synchronized void setMembership(int userId, int serviceCode, String endDate) {
		members.put(userId, new String[] { String.valueOf(serviceCode), endDate });
	}

	/** Message_Control_Point 0x000001 to a connected user: controlType 0 is a toast, 2 a tip dialog. */
	public synchronized void pushControlPoint(int userId, int controlType, String content) {
		Wire w = new Wire().type(0x000001).u8(controlType).utf("Notice").utf(content).u8(0).utf(null).utf(null);
		(controlType == 3 ? w.i32(0) : w.bytes(null)).i32(0).utf(null).bytes(null);
		send(userId, w.done());
	}

	/** "Logged on elsewhere": the root message of inner type 0 with result 1 (MVE_OTHER_LOGON). */
	public synchronized void pushOtherLogon(int userId, String reason) {
		send(userId, root(0, userId, 1, reason, 0));
	}

	/** Seeds every table's deck (each table uses seed + tableId). */
	public synchronized void setSeed(long seed) {
		this.seed = seed;
		for (Table t : tables) {
			t.rnd.setSeed(seed + t.id);
		}
	}

	/** Think time of the stand-in opponent (and of each board card when all are all-in), and the pause between hands. */
	public synchronized void setPace(int botMs, int pauseMs) {
		this.botMs = botMs;
		this.pauseMs = pauseMs;
	}

	/**
	 * Seconds a player has to act; the server acts for a silent player stepTime seconds plus a 20 s grace later, so the
	 * client's own timer, which starts once the hand's animations are done, acts first also on a busy machine.
	 */
	public synchronized void setStepTime(int seconds) {
		stepTime = seconds;
	}

	public synchronized int chips(int userId) {
		return users.get(userId).chips;
	}

	public synchronized int tableChips(int userId) {
		User u = users.get(userId);
		return u.pos == 0 ? 0 : u.table.stack[u.pos];
	}

	/** How many requests (heartbeats aside) began with these bytes; a blank-type request begins with its fields. */
	public synchronized int received(byte... head) {
		int n = 0;
		for (byte[] p : requests) {
			n += p.length >= head.length && Arrays.equals(Arrays.copyOf(p, head.length), head) ? 1 : 0;
		}
		return n;
	}

	/** A hall request (DPInfoReq type and object id) of another player, as if that user had sent it. */
	public synchronized void request(int userId, int type, int objectId) {
		infoReq(users.get(userId), type, objectId, 0, 0, null);
	}

	public synchronized String nick(int userId) {
		return users.get(userId).nick;
	}

	public synchronized boolean isFriend(int userId, int friendId) {
		return users.get(userId).friends.contains(friendId);
	}

	/** The mailbox of this user as "type:status" of each message, oldest first. */
	public synchronized String mailbox(int userId) {
		return social.mailbox(users.get(userId));
	}

	/** The picture this user last posted to the avatar upload page, or null. */
	public byte[] avatar(int userId) {
		return http.avatars.get(String.valueOf(userId));
	}

	/** A head that this user uploaded: kept as icon id 101, and the user is told. */
	synchronized void uploaded(int userId) {
		User u = users.get(userId);
		if (u != null) {
			u.icon = 101;
			u.send(userInfo(u, u, userId));
		}
	}

	/** Sets a user's chips, as a lost game would, and tells the user; a bankrupt user is told when the subsidy comes. */
	public synchronized void setChips(int userId, int chips) {
		User u = users.get(userId);
		u.chips = chips;
		u.send(userInfo(u, u, userId));
		shop.bust(u);
	}

	/** Sets a user's gold bars, as won at a gold table. */
	public synchronized void setBullion(int userId, int bullion) {
		shop.acct(users.get(userId)).bullion = bullion;
	}

	public synchronized int bullion(int userId) {
		return shop.acct(users.get(userId)).bullion;
	}

	/** Seconds a bankrupt user waits for the subsidy. */
	public synchronized void setSubsidyWait(int seconds) {
		shop.subsidyWait = seconds;
	}

	/** A user's orders, each {order no, price in fen, request type, state}: no payment ever arrives, so all are unpaid. */
	public synchronized List<String[]> orders(int userId) {
		return new ArrayList<>(shop.orders(userId));
	}

	/** The network drops this user's connection; the server keeps the user (and the seat, until the next hand). */
	public synchronized void drop(int userId) {
		User u = users.get(userId);
		if (u.conn != null) {
			u.conn.closeSocket();
		}
	}

	public synchronized boolean isOnline(int userId) {
		User u = users.get(userId);
		return u != null && u.conn != null;
	}

	// ---- internals ----

	static final class User {
		final int id;
		final boolean bot;
		String pwd, nick;
		/** Icon id: 0 the bundled head, 101 a head the user uploaded. */
		int gender = 1, chips, pos, played, wins, flops, showdowns, bestScore, won, icon;
		byte[] best, record;
		Conn conn;
		/** When the user's connection last closed, or when the user was made. */
		long seen = System.currentTimeMillis();
		Table table;
		final Set<Integer> friends = new LinkedHashSet<>();
		final Set<String> tasks = new LinkedHashSet<>();
		final int[] props = { 3, 3, 3, 3, 3 };

		User(int id, boolean bot) {
			this.id = id;
			this.bot = bot;
		}

		/** Whether the user is online: the opponent always is, a person while connected. */
		boolean isOnline() {
			return bot || conn != null;
		}

		/** A buddy's online text: "Online", or when the user was last online. */
		String onlineStr() {
			return isOnline() ? "Online" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(seen));
		}

		void send(byte[] m) {
			if (conn != null) {
				conn.send(m);
			}
		}
	}

	final class Conn implements Runnable {
		final Socket socket;
		private final DataInputStream in;
		private final OutputStream out;
		int serverId, clientSendId, channel;
		User user;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		@Override
		public void run() {
			try {
				byte[] confer = new byte[in.readUnsignedShort()];
				in.readFully(confer);
				synchronized (GameServerStandIn.this) {
					confer(this, confer);
				}
				while (true) {
					int n = in.readUnsignedShort();
					if (n == 0xFFFF) {
						n = in.readInt();
					}
					in.readUnsignedByte();
					int sendId = in.readUnsignedByte();
					byte[] p = new byte[n];
					in.readFully(p);
					// 12 02 01 is the heartbeat; a blank-type request whose first field is 18 also begins with 0x12
					if (n == 3 && p[0] == 0x12) {
						send(new Wire().type(0x7F7F7F).done());
						continue;
					}
					clientSendId = sendId;
					synchronized (GameServerStandIn.this) {
						requests.add(p);
						try {
							handle(this, p);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				// closed by either side
			} finally {
				closeSocket();
				synchronized (GameServerStandIn.this) {
					conns.remove(this);
					channelAcks.put(channel, clientSendId);
					if (user != null && user.conn == this) {
						user.conn = null;
						user.seen = System.currentTimeMillis();
					}
				}
			}
		}

		/** Frame: u16 length, server message id, ack (the last client message id), payload. */
		synchronized void send(byte[] p) {
			ByteArrayOutputStream b = new ByteArrayOutputStream(p.length + 8);
			if (p.length >= 0xFFFF) {
				b.write(0xFF);
				b.write(0xFF);
				b.write(p.length >>> 24);
				b.write(p.length >> 16);
			}
			b.write(p.length >> 8);
			b.write(p.length);
			serverId = (serverId + 1) & 0xFF;
			b.write(serverId);
			b.write(clientSendId);
			b.write(p, 0, p.length);
			try {
				out.write(b.toByteArray());
				out.flush();
			} catch (IOException e) {
				closeSocket();
			}
		}

		void closeSocket() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				synchronized (this) {
					conns.add(c);
				}
				daemon(c, "standin-conn").start();
			} catch (IOException e) {
				// stopped
			}
		}
	}

	private void close() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		http.stop();
		timer.shutdownNow();
		synchronized (this) {
			for (Conn c : new ArrayList<>(conns)) {
				c.closeSocket();
			}
		}
	}

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	static byte[] root(int inner, int userId, int result, String reason, int reasonType) {
		return new Wire().type(0).type(inner).i32(userId).u8(result).utf(reason).u16(reasonType).done();
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	User addUser(int id, String pwd, String nick, int chips) {
		User u = new User(id, pwd == null);
		u.pwd = pwd;
		u.nick = nick;
		u.chips = chips;
		users.put(id, u);
		return u;
	}

	private void send(int userId, byte[] m) {
		User u = users.get(userId);
		if (u != null) {
			u.send(m);
		}
	}

	/** Handshake: 12 00 00 00, type 00 00 03, needSave, then on a reconnect userId, password, recvMsgID, channelID. */
	void confer(Conn c, byte[] p) {
		Wire.In r = new Wire.In(p);
		r.i32();
		r.u24();
		c.channel = nextChannel++;
		if (r.u8() != 0) {
			User u = users.get(r.i32());
			String pwd = r.utf();
			r.u8();
			int channel = r.i32();
			if (channelAcks.containsKey(channel)) {
				c.channel = channel;
				c.clientSendId = channelAcks.get(channel);
			}
			if (u != null && !u.bot && u.pwd.equals(pwd)) {
				c.user = u;
				u.conn = c;
			}
		}
		c.send(new Wire().type(0x120000).i32(c.channel).u8(1).done());
	}

	void handle(Conn c, byte[] p) {
		Wire.In r = new Wire.In(p);
		switch (p.length >= 3 ? r.u24() : -1) {
		case 0x020101:
			logon(c, r);
			return;
		case 0x010105:
			register(c, r);
			return;
		case 0x010104:
			personSave(c, r);
			return;
		case 0x010133:
			if (c.user != null) {
				taskCommit(c.user, r);
			}
			return;
		case 0x010101:
			if (c.user != null) {
				requestInfo(c.user, r);
			}
			return;
		case 0x01012E:
			if (c.user != null) {
				social.location(c.user, r);
			}
			return;
		case 0x2A0103:
			if (c.user != null) {
				infoReq(c.user, r.u8(), r.i32(), r.i32(), r.i32(), r.utf());
			}
			return;
		case 0x2A0109:
			if (c.user != null) {
				userAction(c.user, r);
			}
			return;
		default:
			break;
		}
		// the senders below keep a blank type: told apart by their shape
		if (c.user == null || shop.handle(c.user, p) || social.handle(c.user, p)) {
			return;
		}
		r = new Wire.In(p);
		if (p.length == 5 && r.i32() == c.user.id && p[4] == 1) {
			logout(c.user);
		} else if (p.length == 17 && (p[0] == 0 || p[0] == 1)) {
			equip(c.user, r);
		}
	}

	private void logon(Conn c, Wire.In r) {
		// account, password, logon type ... IMSI (26), IMEI or device id (27) ... MAC (32)
		String[] f = r.fields("uubisibiuubbbuuussussiiuuuuuuisbuub");
		String id = f[0], pwd = f[1], device = f[27] + "|" + f[32] + "|" + f[26];
		User u;
		if ("111".equals(id) && "111".equals(pwd)) {
			Integer known = guests.get(device);
			if (known == null) {
				int gid = nextUserId++;
				u = addUser(gid, "g" + Integer.toString(gid * 7919, 36), "Guest" + gid, NEW_USER_CHIPS);
				guests.put(device, gid);
			} else {
				u = users.get(known);
			}
		} else {
			u = id != null && id.matches("\\d{1,9}") ? users.get(Integer.parseInt(id)) : null;
			if (u == null || u.bot || !u.pwd.equals(pwd)) {
				c.send(root(0x020101, 0, 1, "Wrong user ID or password", 0));
				return;
			}
		}
		c.user = u;
		u.conn = c;
		int ver = vers.getOrDefault(u.id, vers.getOrDefault(0, 0));
		c.send(new Wire().type(0x020102).u8(ver).utf(ver != 0 ? "http://127.0.0.1:" + HTTP_PORT + "/wap/download" : null)
				.utf(ver != 0 ? "A new version is available." : null).i32(u.id).utf(u.nick).u8(u.gender).u8(0).i32(0).u16(0).u16(0)
				.utf(null).utf(null).utf(null).utf(null).utf(u.pwd).utf("1.0").u8(0).i32(0).i32(0).u16(0).u16(0).u16(0).utf(null)
				.done());
		// the hall, built before the logon, asks for its user's info only on later resumes: the server tells it now
		c.send(userInfo(u, u, u.id));
		c.send(shop.slotInfo());
		c.send(taskInfo(u));
		c.send(social.awardInfo(u));
	}

	/** MSG_GAME_TASK_INFO: the avatar and tutorial tasks, each done (1) or not (0), with its prize. */
	private static byte[] taskInfo(User u) {
		Wire w = new Wire().type(0x010132).i32(u.id).i32(0).u16(TASKS.length);
		for (String t : TASKS) {
			w.utf(t).u8(u.tasks.contains(t) ? 1 : 0).i32(TASK_PRIZE);
		}
		return w.done();
	}

	private void register(Conn c, Wire.In r) {
		// user type, 0, password, null, mdn, language, nickname, gender, ...
		String[] f = r.fields("bbuuubub");
		int id = nextUserId++;
		User u = addUser(id, f[2] != null ? f[2] : "p" + id, f[6] != null ? f[6] : "Player" + id, NEW_USER_CHIPS);
		u.gender = f[7] != null ? Integer.parseInt(f[7]) : 1;
		c.send(root(0x010105, id, 0, id + ":" + u.pwd, 2));
	}

	/** Task commit (gameId, taskId, param, type): the first one of a task, unless of type 2 (the hall offering it), pays TASK_PRIZE. */
	private void taskCommit(User u, Wire.In r) {
		r.i32();
		String task = r.utf();
		r.utf();
		boolean done = r.u8() != 2 && u.tasks.add(task);
		u.chips += done ? TASK_PRIZE : 0;
		// "taskId:prize" completes the task in the client; the bare id only acknowledges
		u.send(root(0x010133, u.id, 0, done ? task + ":" + TASK_PRIZE : task, done ? TASK_PRIZE : 0));
	}

	/** RequestInfo (id, type, param1, param2, text): the sign-in award, the subsidy (60) or its collection (35). */
	private void requestInfo(User u, Wire.In r) {
		r.i32();
		int type = r.u8();
		if (type == Social.SIGN_TYPE_ID) {
			social.signIn(u);
		} else if (type == 60 || type == 35) {
			shop.subsidy(u, type == 60);
		}
	}

	private void personSave(Conn c, Wire.In r) {
		int id = r.i32();
		User u = c.user;
		if (u == null || u.id != id) {
			return;
		}
		String pwd = r.utf(), nick = r.utf();
		int gender = r.u8();
		if (pwd != null) {
			u.pwd = pwd;
		}
		if (nick != null) {
			u.nick = nick;
		}
		if (gender == 1 || gender == 2) {
			u.gender = gender;
		}
		c.send(root(0x010104, id, 0, null, 0));
	}

	private void logout(User u) {
		if (u.table != null) {
			u.table.leave(u);
		}
		u.send(new Wire().type(0x020104).i32(u.id).u8(1).i32(0).i32(0).i32(0).i32(u.chips).i32(0).u16(0).u8(0).i32(0)
				.utf(String.valueOf(u.chips)).done());
	}

	/** Prop list (type 0) or use of a prop on a player (type 1: gameId, targetId, equipId or fId, tableId). */
	private void equip(User u, Wire.In r) {
		int type = r.u8(), gameId = r.i32(), target = r.i32(), object = r.i32();
		if (type == 0) {
			Wire w = new Wire().type(0x110C02).i32(u.id).i32(gameId).u16(u.props.length);
			for (int i = 0; i < u.props.length; i++) {
				w.i32(i + 1).i32(10 * (i + 1)).utf(null).i32(10181121 + i).i32(u.props[i]);
			}
			u.send(w.done());
			return;
		}
		int i = object >= 10181121 ? object - 10181121 : object - 1;
		if (i < 0 || i >= u.props.length) {
			return;
		}
		boolean own = u.props[i] > 0;
		if (own) {
			u.props[i]--;
		} else {
			u.chips = Math.max(0, u.chips - 10 * (i + 1));
		}
		byte[] m = new Wire().type(0x110C03).i32(u.id).i32(target).utf(String.valueOf(u.chips)).i32(i + 1).i32(10181121 + i)
				.i32(u.props[i]).u8(own ? 1 : 0).done();
		if (u.table != null) {
			u.table.all(m);
		} else {
			u.send(m);
		}
	}

	private void userAction(User u, Wire.In r) {
		r.i32();
		r.i32();
		r.i32();
		int type = r.u8();
		String object = r.utf();
		Table t = u.table;
		if (t == null) {
			return;
		}
		switch (type) {
		case 5:
			t.standUp(u);
			break;
		case 6:
			t.all(t.ua(u.id, 6, object, 0, null));
			break;
		case 7:
			t.buy(u, Table.num(object, 0));
			break;
		case 11:
			t.showCards(u);
			break;
		default:
			t.act(u, type, object);
			break;
		}
	}

	private void infoReq(User u, int type, int objectId, int p1, int p2, String str) {
		if (social.infoReq(u, type, objectId, p1) || shop.infoReq(u, type, objectId)) {
			return;
		}
		switch (type) {
		case 0:
			u.send(new Wire().type(0x2A010D).u8(2).utf(null).utf(String.valueOf(online())).done());
			break;
		case 6:
			enter(u, pick(u, 0, 0), 0, 6);
			break;
		case 7:
			Table t = table(objectId);
			if (t == null || u.table != t) {
				u.send(root(0x2A0103, u.id, 1, "Table not found", 7));
			} else {
				t.sit(u, p2, Table.num(str, t.defaultBi));
			}
			break;
		case 8:
			enter(u, u.table == null ? null : pick(u, u.table.roomId, u.table.id), 0, 8);
			break;
		case 10:
			if (u.table != null) {
				u.table.back(u);
			}
			break;
		case 11:
			u.send(u.record != null ? u.record
					: new Wire().type(0x2A0110).utf("0").utf(null).utf(null).u8(0).u8(0).u8(0).bytes(null).u8(0).u8(0).done());
			break;
		case 12:
			u.send(userInfo(u, users.get(objectId), objectId));
			break;
		case 15:
			if (u.table != null) {
				u.table.leave(u);
			}
			u.send(root(0x2A0103, u.id, 0, null, 15));
			break;
		case 37:
			u.send(roomList());
			break;
		case 38:
			enter(u, pick(u, objectId, 0), 0, 38);
			break;
		case 42:
			u.send(shop.privileges());
			break;
		case 44:
			if (u.table != null) {
				u.send(u.table.detail(u, 5));
			}
			break;
		default:
			break;
		}
	}

	/** First table with a free seat: in room roomId (any room the user can afford when 0), other than table skip. */
	private Table pick(User u, int roomId, int skip) {
		for (Table t : tables) {
			if ((roomId == 0 ? u.chips >= t.leastBi : t.roomId == roomId) && t.id != skip && t.free(0) != 0) {
				return t;
			}
		}
		return null;
	}

	private Table table(int id) {
		for (Table t : tables) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** Joins t as a watcher (leaving any other table) and sends its detail; no table answers the root failure of reasonType. */
	private void enter(User u, Table t, int enterType, int reasonType) {
		if (t == null) {
			u.send(root(0x2A0103, u.id, 1, reasonType == 6 ? "Not enough chips for any room" : "No free table", reasonType));
			return;
		}
		if (u.table != null && u.table != t) {
			u.table.leave(u);
		}
		if (u.table != t) {
			u.table = t;
			t.here.add(u);
		}
		u.send(t.detail(u, enterType));
	}

	int online() {
		int n = tables.size();
		for (Conn c : conns) {
			n += c.user != null ? 1 : 0;
		}
		return n;
	}

	private byte[] roomList() {
		Wire w = new Wire().type(0x2A0104).u8(3).utf("All rooms").u16(ROOMS.length);
		for (int i = 0; i < ROOMS.length; i++) {
			int[] r = ROOMS[i];
			w.i32(r[0]).i32(r[1]).u8(r[2]).i32(r[3]).i32(r[4]).i32(r[5]).i32(0).u16(2).utf(ROOM_NAMES[i]).utf(r[2] + " seats");
		}
		w.utf(String.valueOf(ROOMS[0][3]));
		for (int i = 0; i < ROOMS.length; i++) {
			w.u8(0).i32(0).u8(0).i32(stepTime);
		}
		return w.done();
	}

	private byte[] userInfo(User to, User u, int id) {
		Wire w = new Wire().type(0x2A0101).i32(id).i32(u == null ? 0 : u.icon).utf(null);
		if (u == null) {
			w.utf(null).utf("0").u8(0).i32(0).i32(0).i32(0).i32(0).utf("0").utf(null).utf("0").bytes(null).u8(0).u8(0).i32(0).u8(0)
					.i32(0).utf(null).u8(0);
		} else {
			boolean on = u.isOnline();
			w.utf(u.nick).utf(String.valueOf(u.chips)).u8(u.gender).i32(u.wins).i32(u.flops).i32(u.showdowns).i32(u.played)
					.utf("0").utf(social.region(u)).utf("0").bytes(u.best).u8(to.friends.contains(u.id) ? 1 : 0).u8(on ? 1 : 0)
					.i32(u.table != null ? u.table.id : 0).u8(0).i32(u.table != null ? u.table.roomId : 0)
					.utf(u.onlineStr()).u8(social.presented(to, u) ? 1 : 0);
		}
		String date = now("yyyy-MM-dd HH:mm:ss");
		String[] m = members.getOrDefault(id, members.getOrDefault(0, new String[] { "0", date }));
		return w.i32(u == null ? 0 : shop.acct(u).bullion).i32(Integer.parseInt(m[0])).utf(m[1]).utf(date).i32(0).i32(0).done();
	}
}
