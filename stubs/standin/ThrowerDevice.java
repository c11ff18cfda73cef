// Stand-in for the clay thrower controller ("distribuidora") that aig/mssc/b/DeviceClient talks to
// over TCP port 8081 (a_plato_distribuidora, TrajectoryDemoDialog, DiscoveryDialog). It listens on
// 127.0.0.1 only. Each connection carries one DataOutputStream.writeUTF request and gets one
// writeUTF reply: the bare text "isalive?" is answered "OK"; any other request is a Gson packet
// {tiquet:{Localizador,DeviceIp,DeviceName,Type},param} answered in the JSON of the app's DTOs.
// The encrypted Localizador is never decrypted.
//
// The stand-in keeps the squads it is sent (one active, one queued), the thrower state set by the
// keys (reset, started, paused) and the shots a referee keys on the thrower. Shots come from lines
// given to key(String) or from a key file (read at start and again, for appended lines, before
// every packet is answered). One line per shot:
//   <shooter> <result> [machine] [post]
//   shooter: the shooter's Puesto, or its cod1 when no shooter has that Puesto
//            ("puesto:N" or "cod1:N" force one of them)
//   result:  hit or 1 (1 point), miss or 0 (0 points)
//   machine: nmaquina of the shot (default 1); post: puesto of the shot (default the shooter's Puesto)
// Empty lines and lines starting with # are skipped. A shot goes to the next shot number of that
// shooter in the active squad; lines keyed while no squad is active wait for one.
//
// Run by hand: java standin.ThrowerDevice [port] [keyfile]; lines typed on stdin are keyed too.
package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalviro.interfaces.skeet.DtoDemoTrayectoria;
import com.zalviro.interfaces.skeet.DtoDevice;
import com.zalviro.interfaces.skeet.DtoEscuadra;
import com.zalviro.interfaces.skeet.DtoEscuadras;
import com.zalviro.interfaces.skeet.DtoPacket;
import com.zalviro.interfaces.skeet.DtoPressKey;
import com.zalviro.interfaces.skeet.DtoTirador;
import com.zalviro.interfaces.webservice.DtoResultado;
import com.zalviro.interfaces.webservice.skeet.DtoSkeetScored;

public class ThrowerDevice {

	public static final int DEFAULT_PORT = 8081;

	/** Thrower state set by the keys RESET (0x11), INICIO (0x0E) and PAUSA (0x0D). */
	public enum State { RESET, STARTED, PAUSED }

	/** What the device reports about itself (DtoDevice). */
	public String nombre = "DISTRIBUIDORA";
	public String descripcion = "CANCHA 1";

	private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	private State state = State.RESET;
	private final List<Byte> keys = new ArrayList<Byte>();
	private DtoEscuadra active;
	private DtoEscuadra queued;
	/** Order of the shot in the active squad's series, stored in Disparo.tiempo. */
	private int shotOrder;
	private final List<String> pending = new ArrayList<String>();
	private final List<String> rejected = new ArrayList<String>();
	private final List<DtoDemoTrayectoria> demos = new ArrayList<DtoDemoTrayectoria>();

	private File keyFile;
	private long keyFileOffset;
	private ServerSocket server;
	private Thread acceptThread;
	private ExecutorService workers;

	public ThrowerDevice() {
	}

	public int start() throws IOException {
		return start(DEFAULT_PORT, null);
	}

	/** Binds 127.0.0.1:port (0 picks a free port) and returns the bound port. */
	public int start(int port) throws IOException {
		return start(port, null);
	}

	/** Same as start(port), reading keyed shots from keyFile (may be null). */
	public synchronized int start(int port, File keyFile) throws IOException {
		if (server != null) {
			throw new IllegalStateException("already started on port " + server.getLocalPort());
		}
		this.keyFile = keyFile;
		this.keyFileOffset = 0;
		readKeyFile();
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 128);
		server = socket;
		workers = Executors.newCachedThreadPool(new DaemonFactory());
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop(socket);
			}
		}, "ThrowerDevice:" + socket.getLocalPort());
		acceptThread.setDaemon(true);
		acceptThread.start();
		return socket.getLocalPort();
	}

	public void stop() {
		ServerSocket socket;
		Thread thread;
		ExecutorService pool;
		synchronized (this) {
			socket = server;
			thread = acceptThread;
			pool = workers;
			server = null;
			acceptThread = null;
			workers = null;
		}
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (IOException ignore) {
		}
		pool.shutdownNow();
		try {
			thread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized int getPort() {
		return server == null ? -1 : server.getLocalPort();
	}

	/**
	 * Keys one shot (format at the top of this file). Returns true when the shot went to a shooter
	 * of the active squad, false when it waits for a squad or names no shooter of it. A line that
	 * does not parse throws IllegalArgumentException.
	 */
	public synchronized boolean key(String line) {
		if (parse(line) == null) {
			return false;
		}
		pending.add(line.trim());
		int before = rejected.size();
		applyPending();
		return pending.isEmpty() && rejected.size() == before;
	}

	// ---- state for tests ----

	public synchronized State getState() {
		return state;
	}

	public synchronized List<Byte> getKeys() {
		return new ArrayList<Byte>(keys);
	}

	/** A copy of the active squad with the scores keyed so far, or null. */
	public synchronized DtoEscuadra getActive() {
		return copy(active);
	}

	/** True while a squad is active and the thrower is started or paused. */
	public synchronized boolean isSerieEnCurso() {
		return active != null && state != State.RESET;
	}

	public synchronized List<DtoDemoTrayectoria> getDemos() {
		return new ArrayList<DtoDemoTrayectoria>(demos);
	}

	// ---- requests ----

	private void acceptLoop(ServerSocket socket) {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				workers.execute(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				});
			} catch (Exception e) {
				// closed by stop(), or the pool was shut down
			}
		}
	}

	private void serve(Socket client) {
		try {
			client.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(client.getInputStream());
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			String request = in.readUTF();
			out.writeUTF(answer(request));
			out.flush();
		} catch (IOException e) {
			// the client went away: nothing to answer
		} finally {
			try {
				client.close();
			} catch (IOException ignore) {
			}
		}
	}

	/** Builds the reply to one request from the current state. */
	public synchronized String answer(String request) {
		if ("isalive?".equals(request)) {
			return "OK";
		}
		readKeyFile();
		JsonObject packet;
		DtoPacket.DtoTiquet tiquet;
		try {
			packet = JsonParser.parseString(request).getAsJsonObject();
			tiquet = gson.fromJson(packet.get("tiquet"), DtoPacket.DtoTiquet.class);
		} catch (RuntimeException e) {
			return gson.toJson(result(0, "paquete no valido"));
		}
		String type = tiquet == null ? null : tiquet.Type;
		JsonElement param = packet.get("param");
		if (param != null && param.isJsonNull()) {
			param = null;
		}
		if ("isalive?".equals(type)) {
			DtoDevice device = new DtoDevice();
			device.Nombre = nombre;
			device.Descripcion = descripcion;
			device.ServiceOK = true;
			return gson.toJson(device);
		} else if ("call_presskey".equals(type)) {
			return gson.toJson(pressKey(param == null ? null : gson.fromJson(param, DtoPressKey.class)));
		} else if ("call_getTiradores".equals(type)) {
			DtoEscuadras escuadras = new DtoEscuadras();
			escuadras.activa = active;
			escuadras.espera = queued;
			escuadras.serieencurso = isSerieEnCurso();
			return gson.toJson(escuadras);
		} else if ("call_setTiradores".equals(type)) {
			return gson.toJson(setSquad(param == null ? null : gson.fromJson(param, DtoEscuadra.class)));
		} else if ("call_getTiradores_Resultados".equals(type)) {
			// "null" when no squad is active: the app reads it as no reply
			return gson.toJson(active);
		} else if ("call_demo_trayectoria".equals(type)) {
			return gson.toJson(demo(param == null ? null : gson.fromJson(param, DtoDemoTrayectoria.class)));
		}
		return gson.toJson(result(0, "tipo desconocido: " + type));
	}

	private DtoResultado pressKey(DtoPressKey dto) {
		if (dto == null || dto.press < DtoPressKey.KEYS.KEY_1 || dto.press > DtoPressKey.KEYS.Cero_al_segundo_plato) {
			return result(0, "tecla desconocida");
		}
		keys.add(dto.press);
		if (dto.press == DtoPressKey.KEYS.RESET) {
			// the series ends: the queued squad, if any, takes the thrower
			state = State.RESET;
			activate(queued);
			queued = null;
		} else if (dto.press == DtoPressKey.KEYS.INICIO) {
			state = State.STARTED;
		} else if (dto.press == DtoPressKey.KEYS.PAUSA) {
			state = State.PAUSED;
		}
		return result(1, state.name());
	}

	private DtoResultado setSquad(DtoEscuadra escuadra) {
		if (escuadra == null) {
			return result(0, "sin escuadra");
		}
		if (active == null) {
			activate(escuadra);
			return result(1, "activa");
		}
		if (DtoEscuadra.Equals(active, escuadra)) {
			// the same squad again: its shooters are replaced, the shots already keyed stay
			for (DtoTirador tirador : shooters(escuadra)) {
				DtoTirador old = findByCod1(active, tirador.cod1);
				tirador.score = old != null ? old.score : null;
			}
			escuadra.enespera = false;
			active = escuadra;
			addScores(active);
			return result(1, "activa");
		}
		escuadra.enespera = true;
		queued = escuadra;
		return result(1, "en espera");
	}

	private DtoResultado demo(DtoDemoTrayectoria dto) {
		if (dto == null) {
			return result(0, "sin trayectoria");
		}
		demos.add(dto);
		for (byte secuencia : DtoDemoTrayectoria.getSecuencia(dto.codMenuTiro)) {
			if (secuencia == dto.maquina) {
				return result(1, "trayectoria " + dto.maquina);
			}
		}
		return result(0, "trayectoria desconocida");
	}

	private void activate(DtoEscuadra escuadra) {
		active = escuadra;
		shotOrder = 0;
		if (active != null) {
			active.enespera = false;
			addScores(active);
			applyPending();
		}
	}

	/** Gives every shooter a score (no shots yet) carrying the squad's codes. */
	private void addScores(DtoEscuadra escuadra) {
		for (DtoTirador tirador : shooters(escuadra)) {
			if (tirador.score == null) {
				tirador.score = new DtoSkeetScored();
				tirador.score.diparos = new DtoSkeetScored.Disparo[0];
			}
			tirador.score.CCDCOPRUTANDA = escuadra.CodCustom1;
			tirador.score.CCDCOPRU_FA_SERIE = tirador.cod2 != 0 ? tirador.cod2 : escuadra.CodCustom2;
			tirador.score.CCDPRECINS_PRU = tirador.cod1;
			tirador.score.Puesto = tirador.Puesto;
		}
	}

	// ---- keyed shots ----

	/** Parsed line: {kind (0 any, 1 puesto, 2 cod1), number, points, machine, post or -1}; null to skip. */
	private static int[] parse(String line) {
		if (line == null) {
			return null;
		}
		String text = line.trim();
		if (text.isEmpty() || text.startsWith("#")) {
			return null;
		}
		String[] parts = text.split("\\s+");
		if (parts.length < 2 || parts.length > 4) {
			throw new IllegalArgumentException("expected <shooter> <hit|miss> [machine] [post]: " + line);
		}
		int kind = 0;
		String who = parts[0].toLowerCase();
		if (who.startsWith("puesto:")) {
			kind = 1;
			who = who.substring(7);
		} else if (who.startsWith("cod1:")) {
			kind = 2;
			who = who.substring(5);
		}
		String what = parts[1].toLowerCase();
		int points;
		if (what.equals("hit") || what.equals("1")) {
			points = 1;
		} else if (what.equals("miss") || what.equals("0")) {
			points = 0;
		} else {
			throw new IllegalArgumentException("result must be hit, miss, 1 or 0: " + line);
		}
		try {
			return new int[] { kind, Integer.parseInt(who), points,
					parts.length > 2 ? Integer.parseInt(parts[2]) : 1,
					parts.length > 3 ? Integer.parseInt(parts[3]) : -1 };
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("shooter, machine and post are numbers: " + line);
		}
	}

	private void applyPending() {
		if (active == null) {
			return;
		}
		for (String line : pending) {
			int[] shot = parse(line);
			DtoTirador tirador = null;
			if (shot[0] != 2) {
				for (DtoTirador t : shooters(active)) {
					if (t.Puesto == shot[1]) {
						tirador = t;
						break;
					}
				}
			}
			if (tirador == null && shot[0] != 1) {
				tirador = findByCod1(active, shot[1]);
			}
			if (tirador == null) {
				rejected.add(line);
				continue;
			}
			DtoSkeetScored.Disparo[] old = tirador.score.diparos;
			DtoSkeetScored.Disparo[] diparos = new DtoSkeetScored.Disparo[old.length + 1];
			System.arraycopy(old, 0, diparos, 0, old.length);
			shotOrder++;
			diparos[old.length] = DtoSkeetScored.Disparo.Create(old.length + 1, shot[2], new Date(), shotOrder,
					shot[3], shot[4] >= 0 ? shot[4] : tirador.Puesto);
			tirador.score.diparos = diparos;
		}
		pending.clear();
	}

	/** Keys the complete lines appended to the key file since it was last read. */
	private void readKeyFile() {
		if (keyFile == null || !keyFile.isFile()) {
			return;
		}
		try {
			RandomAccessFile file = new RandomAccessFile(keyFile, "r");
			try {
				long length = file.length();
				if (length <= keyFileOffset) {
					return;
				}
				byte[] data = new byte[(int) (length - keyFileOffset)];
				file.seek(keyFileOffset);
				file.readFully(data);
				int end = data.length;
				while (end > 0 && data[end - 1] != '\n') {
					end--;
				}
				keyFileOffset += end;
				for (String line : new String(data, 0, end, StandardCharsets.UTF_8).split("\n")) {
					try {
						key(line);
					} catch (IllegalArgumentException e) {
						rejected.add(line.trim());
					}
				}
			} finally {
				file.close();
			}
		} catch (IOException e) {
			// the file is read again before the next packet
		}
	}

	// ---- helpers ----

	private static DtoTirador[] shooters(DtoEscuadra escuadra) {
		return escuadra == null || escuadra.tiradores == null ? new DtoTirador[0] : escuadra.tiradores;
	}

	private static DtoTirador findByCod1(DtoEscuadra escuadra, int cod1) {
		for (DtoTirador t : shooters(escuadra)) {
			if (t.cod1 == cod1) {
				return t;
			}
		}
		return null;
	}

	private static DtoResultado result(int correctas, String descripcion) {
		DtoResultado r = new DtoResultado();
		r.Correctas = correctas;
		r.Error = correctas > 0 ? 0 : 1;
		r.Descripcion = descripcion;
		return r;
	}

	private DtoEscuadra copy(DtoEscuadra escuadra) {
		return escuadra == null ? null : gson.fromJson(gson.toJson(escuadra), DtoEscuadra.class);
	}

	private static class DaemonFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ThrowerDevice-conn");
			thread.setDaemon(true);
			return thread;
		}
	}

	public static void main(String[] args) throws Exception {
		ThrowerDevice device = new ThrowerDevice();
		int port = device.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
				args.length > 1 ? new File(args[1]) : null);
		System.out.println("thrower stand-in on 127.0.0.1:" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				System.out.println(device.key(line) ? "keyed" : "waiting or rejected");
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
		Thread thread;
		synchronized (device) {
			thread = device.acceptThread;
		}
		if (thread != null) {
			thread.join();
		}
	}
}
