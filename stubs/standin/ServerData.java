// Stand-in for the data and the operations of the competition's SOAP web service (see
// SoapServer): holds the seed competitions (seed.json) and what the app saved, and answers every
// operation mssc.webservice.WebServiceClient sends from them. Replies are gson trees whose member
// names are the app's DTO field names; SoapServer writes them as XML. No reply is canned.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps the seed and everything the app saves in memory, as gson trees that the handlers change in
 * place, so later replies show earlier saves. No method is synchronized, so concurrent calls to
 * answer share these collections without any guard.
 */
class ServerData {

	/** The key string the app gives DtoCompeticion.CheckLocalizador; the server holds the same. */
	static final String LOCALIZADOR_KEY = "<LOCALIZADOR_KEY>";
	/** The app's AesCrypto: AES/CBC/PKCS5Padding, key = MD5 of the key string, this fixed IV. */
	static final byte[] IV = new byte[] { 10, 13, 22, 14, 16, 1, 32, 24, 18, 1, 5, 8, 37, 0, 1, 2 };

	/**
	 * The format has no milliseconds and no zone. SimpleDateFormat uses the JVM's default time
	 * zone, so every date written or read here is local server time.
	 */
	static final String ISO = "yyyy-MM-dd'T'HH:mm:ss";
	/** Seed dates: "today", "today+2", "today-1T08:30" (days from the day the server runs). */
	static final Pattern TODAY = Pattern.compile("^today(?:([+-]\\d+))?(?:T(\\d{1,2}):(\\d{2}))?$");
	/**
	 * Matches an ISO timestamp followed by fractional seconds. Group 1 is the text without them,
	 * so a value ending in ":05.123" is cut back to end at ":05".
	 */
	static final Pattern ISO_MS = Pattern.compile("^(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)\\.\\d+$");

	/**
	 * The relay type code for a normal relay: enTipo lets every entry through for it, and
	 * tipoTanda shows it as "Normal".
	 */
	static final int TANDA_NORMAL = 10;
	/**
	 * The relay type for finals. precSeguimiento folds the final variants 42 and 43 into this code
	 * when it looks up relay groups.
	 */
	static final int TANDA_FINAL = 40;

	/** The seed's competitions: {competicion, stages, tiradores, tiradoresPrec, socios}. */
	final List<JsonObject> competiciones = new ArrayList<JsonObject>();

	/**
	 * Every operation name in arrival order. answer adds it before any lookup, so unknown
	 * operations and requests that end in a fault are listed too.
	 */
	final List<String> operations = new ArrayList<String>();
	/**
	 * The request DTOs each handler passed to store, grouped by operation name and kept in
	 * first-seen order. Several handlers store before they validate, so rejected saves also appear
	 * here.
	 */
	final Map<String, List<JsonObject>> received = new LinkedHashMap<String, List<JsonObject>>();
	/**
	 * IPSC stage results. tiradorResultadoGrabar keeps at most one per pair of CodInscripcion and
	 * Cod_Stage: a later save replaces the earlier one in place.
	 */
	final List<JsonObject> resultados = new ArrayList<JsonObject>();
	/**
	 * Precision results keyed as "CCDPRECINS_PRU/CCDCOPRUTANDA", for example "12/7" for entry 12
	 * in relay 7. Each holds fases, then series, then disparos.
	 */
	final Map<String, JsonObject> resultadosPrec = new LinkedHashMap<String, JsonObject>();
	/**
	 * Raw IPSC squad check items. Only those whose shooter was found are added.
	 */
	final List<JsonObject> checks = new ArrayList<JsonObject>();
	/**
	 * Raw precision check items, one for each item whose entry was found.
	 */
	final List<JsonObject> checksPrec = new ArrayList<JsonObject>();
	/**
	 * Messages, seeded by the constructor and added by mensajeSend. Confirmation writes a Fecha
	 * into the matching recipient object of a message.
	 */
	final List<JsonObject> mensajes = new ArrayList<JsonObject>();
	/**
	 * A record of relay, stage and acta closures. Each carries an "Op" member naming the operation
	 * that added it.
	 */
	final List<JsonObject> cierres = new ArrayList<JsonObject>();
	/**
	 * Traces sent through LogTrace, each stamped with the USERNAME header and the server's time.
	 */
	final List<JsonObject> traces = new ArrayList<JsonObject>();
	/** Battery level (LEVEL header) of each referee that sent something, by codigo. */
	final Map<Integer, Integer> baterias = new LinkedHashMap<Integer, Integer>();

	/**
	 * One counter for every generated id: results, messages, members, enrolments, relays and
	 * signatures. Every use pre-increments it, so the first id handed out is 900001 and no two
	 * kinds share an id.
	 */
	private int nextId = 900000;

	/** The competition entry and the referee a request comes from. */
	static class Ctx {
		/**
		 * The seed entry itself, not a copy: it holds stages, tiradores, tiradoresPrec and socios,
		 * plus the lazily added _rm, _etapas and _acta.
		 */
		JsonObject entry;
		/**
		 * The "competicion" object of entry, also live, so writes through it change what later
		 * replies show.
		 */
		JsonObject comp;
		/**
		 * The referee object inside comp.Arbitros whose identificacion matched the USERNAME
		 * header.
		 */
		JsonObject arbitro;
	}

	/**
	 * Reads the seed once at startup. Any I/O or JSON error ends construction with an exception.
	 */
	ServerData(File seed) throws IOException {
		JsonObject root;
		// The charset is set to UTF-8 explicitly, so accented names do not depend on the platform
		// default.
		Reader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8);
		try {
			// Fails if the top-level JSON value is not an object.
			root = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		// arr gives an empty array when the key is missing, so a seed without competiciones leaves
		// the list empty and every referee lookup fails.
		for (JsonObject entry : objs(arr(root, "competiciones"))) {
			JsonObject comp = entry.getAsJsonObject("competicion");
			// Like the real server, each referee's Localizador is "identification&amp;localizador"
			// encrypted the app's way.
			for (JsonObject a : objs(arr(comp, "Arbitros"))) {
				// Overwrites any Localizador already in the seed with the encrypted pair of the
				// referee's identification and localizador, joined by the literal text between
				// them.
				a.addProperty("Localizador", cifrar(s(a, "identificacion") + "&amp;" + s(a, "localizador")));
			}
			// Seed order matters: arbitro returns the first referee that matches, searching the
			// competitions in this order.
			competiciones.add(entry);
		}
		// Messages already on the server when the app starts.
		for (JsonObject m : objs(arr(root, "mensajes"))) {
			// Seeded messages are shared live objects, so mensajesConfirm marks them just like
			// messages sent at runtime.
			mensajes.add(m);
		}
	}

	/**
	 * The key is the 16-byte MD5 digest of the key string, which makes it AES-128. Because the IV
	 * is fixed, the same plaintext always gives the same ciphertext.
	 */
	static String cifrar(String plain) {
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(LOCALIZADOR_KEY.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
			byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			// android.util.Base64.DEFAULT: lines of 76 characters, each ended by "\n"
			return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(enc) + "\n";
		} catch (Exception e) {
			// Any crypto failure, such as a missing algorithm, is rethrown unchecked, which makes
			// the constructor fail.
			throw new IllegalStateException(e);
		}
	}

	// =====================================================================================
	// dispatch
	// =====================================================================================

	JsonElement answer(String op, Map<String, String> cab, Element req) throws SoapServer.Fault {
		// Recorded before any check, so the list shows every call in arrival order.
		operations.add(op);
		// cab holds the request headers. A missing USERNAME gives null, and arbitro treats that as
		// no referee.
		String usuario = cab.get("USERNAME");

		// Conexion and LogTrace are answered before the referee lookup, so they work with a
		// missing or unknown USERNAME.
		if ("Conexion".equals(op)) {
			return resultado(0, 1, "Conexión correcta");
		}
		if ("LogTrace".equals(op)) {
			JsonObject t = new JsonObject();
			t.addProperty("title", txt(req, "title"));
			t.addProperty("trace", txt(req, "trace"));
			t.addProperty("xtr", txt(req, "xtr"));
			t.addProperty("USERNAME", usuario);
			// The trace is stamped with the server's clock, not a time sent by the app.
			t.addProperty("Fecha", iso(new Date()));
			traces.add(t);
			store(op, t);
			return resultado(0, 1, "Traza registrada");
		}

		// Every other operation needs a referee: the USERNAME header picks both the referee and
		// the competition.
		Ctx c = arbitro(usuario);
		// The battery level is kept only for a known referee. A LEVEL that is not an integer after
		// trimming is ignored.
		if (c != null && cab.get("LEVEL") != null) {
			try {
				// Keyed by the referee's codigo, so the latest report replaces the earlier one.
				baterias.put(i(c.arbitro, "codigo"), Integer.parseInt(cab.get("LEVEL").trim()));
			} catch (NumberFormatException ignore) {
			}
		}
		// Competicion reports an unknown referee as a result with Error 1 and no competicion
		// member, while the operations below answer with a SOAP fault.
		if ("Competicion".equals(op)) {
			JsonObject r = new JsonObject();
			if (c == null) {
				r.add("res", resultado(1, 0, "Árbitro no encontrado"));
			} else {
				r.add("res", resultado(0, 1, "Competición del árbitro"));
				r.add("competicion", competicion(c));
			}
			return r;
		}
		// From here on an unknown referee ends the request with a soap:Client fault.
		if (c == null) {
			throw new SoapServer.Fault("soap:Client", "Árbitro no encontrado: " + usuario);
		}
		// Each case passes the referee context and the request element to one handler, which
		// returns a gson tree for SoapServer to write.
		switch (op) {
			case "Stage": return stage(c, req);
			case "Stage_grabar": return stageGrabar(c, req);
			case "Tiradores": return tiradores(c, req);
			case "Tirador": return tirador(c, req);
			case "TiradoresEscuadraCheck": return escuadraCheck(c, req);
			case "TiradorResultado": return tiradorResultado(c, req);
			case "TiradorResultadoGrabar": return tiradorResultadoGrabar(c, req);
			case "TiradorCambiosRM": return cambiosRM(c, req);
			case "CompeticionSeguimiento": return seguimiento(c, req);
			case "prec_CompeticionSeguimiento": return precSeguimiento(c, req);
			case "CompeticionRM_obtener": return competicionRM(c, req);
			case "CompeticionRM_PublicadoOK": return publicado(c, req);
			case "CompeticionRM_ResultadoOK": return resultadoOK(c, req);
			case "MensajesGet": return mensajesGet(c, req);
			case "MensajeSend": return mensajeSend(c, req);
			case "MensajesConfirm": return mensajesConfirm(c, req);
			case "prec_Tandas": return precTandas(c, req);
			case "prec_Tiradores": return precTiradores(c, req);
			case "prec_TiradoresTandaCheck": return precCheck(c, req);
			case "prec_TiradoresGrabar": return precTiradorGrabar(c, req);
			case "prec_TiradoresResultadoGrabar": return precResultadoGrabar(c, req);
			case "prec_TiradoresTandaUPD": return precTandaUPD(c, req);
			case "prec_TiradoresLocalizar": return precLocalizar(c, req);
			case "prec_TiradoresInscribir": return precInscribir(c, req);
			case "prec_TandaCerrar": return precTandaCerrar(c, req);
			case "prec_TandaCerrar_det": return precTandaCerrarDet(c, req);
			case "prec_EtapaCerrar_get": return precEtapaGet(c, req);
			case "prec_EtapaCerrar": return precEtapaCerrar(c, req);
			case "prec_Clasificacion": return precClasificacion(c, req);
			case "StagesActa_get": return actaGet(c);
			case "StagesActaGrabar": return actaGrabar(c, req);
			// Any operation name not listed is a client fault. It is still recorded in operations.
			default:
				throw new SoapServer.Fault("soap:Client", "Operación desconocida: " + op);
		}
	}

	/** The referee whose identification is the USERNAME header, with his competition. */
	Ctx arbitro(String usuario) {
		// A null or blank header never matches a referee.
		if (usuario == null || usuario.trim().length() == 0) return null;
		for (JsonObject entry : competiciones) {
			JsonObject comp = entry.getAsJsonObject("competicion");
			for (JsonObject a : objs(arr(comp, "Arbitros"))) {
				// The comparison trims the header and ignores case. The first match in seed order
				// wins, across all competitions.
				if (usuario.trim().equalsIgnoreCase(s(a, "identificacion"))) {
					Ctx c = new Ctx();
					c.entry = entry;
					c.comp = comp;
					c.arbitro = a;
					return c;
				}
			}
		}
		return null;
	}

	// =====================================================================================
	// competition
	// =====================================================================================

	JsonObject competicion(Ctx c) {
		// Works on a deep copy, so the computed flags, the trimmed referee list and the rebuilt
		// Pruebas never enter the seed.
		JsonObject comp = c.comp.deepCopy();
		Date now = new Date();
		boolean fin = b(comp, "finalizada");
		// Both open flags are computed at each call from the server clock. A finalizada
		// competition is never open, and entre includes both bounds.
		comp.addProperty("CompeticionAbierta", !fin && entre(now, s(comp, "CompeticionFDesde"), s(comp, "CompeticionFHasta")));
		comp.addProperty("CompeticionPremacthAbierta", !fin && entre(now, s(comp, "PreMatchFDesde"), s(comp, "PreMatchFHasta")));

		// Referees are copied without identificacion and localizador. Only the encrypted
		// Localizador added by the constructor goes out.
		JsonArray arbitros = new JsonArray();
		for (JsonObject a : objs(arr(c.comp, "Arbitros"))) {
			JsonObject x = a.deepCopy();
			x.remove("identificacion");
			x.remove("localizador");
			arbitros.add(x);
		}
		comp.add("Arbitros", arbitros);

		JsonArray stages = new JsonArray();
		// One code-and-text pair per stage, in seed order: Codigo is CCDSTAGE and Texto is the
		// stage number as text.
		for (JsonObject st : objs(arr(c.entry, "stages"))) {
			JsonObject p = new JsonObject();
			p.addProperty("Codigo", i(st, "CCDSTAGE"));
			p.addProperty("Texto", String.valueOf(i(st, "Numero")));
			stages.add(p);
		}
		// Stages is left out when there are none, but StagesTotal is still sent, as 0.
		if (stages.size() > 0) comp.add("Stages", stages);
		comp.addProperty("StagesTotal", stages.size());
		// The squads of each phase come from the shooter list. For example, match shooters in
		// squads 3, 1, 3 and 0 give the sorted set [1, 3], so EscuadrasTotal is 2.
		Set<Integer> match = escuadras(c, false);
		Set<Integer> pre = escuadras(c, true);
		comp.addProperty("EscuadrasTotal", match.size());
		comp.addProperty("EscuadrasTotal_PreMacth", pre.size());
		comp.add("EscuadrasTotal_Shooter_list", ints(match));
		comp.add("EscuadrasTotal_Shooter_PreMacth_list", ints(pre));

		// Pruebas is rebuilt only when the seed competition has it. It is built from the live
		// c.comp, so relays added by nuevaTanda appear.
		if (comp.has("Pruebas")) {
			JsonArray pruebas = new JsonArray();
			for (JsonObject p : objs(arr(c.comp, "Pruebas"))) pruebas.add(prueba(c, p));
			comp.add("Pruebas", pruebas);
		}
		return comp;
	}

	JsonObject prueba(Ctx c, JsonObject p) {
		JsonObject x = p.deepCopy();
		// The same open rule as the competition, using the event's own Finalizada, CFDesde and
		// CFHasta.
		x.addProperty("PruebaAbierta", !b(p, "Finalizada") && entre(new Date(), s(p, "CFDesde"), s(p, "CFHasta")));
		JsonArray tandas = new JsonArray();
		for (JsonObject t : objs(arr(p, "Tandas"))) tandas.add(tanda(c, t));
		x.add("Tandas", tandas);
		return x;
	}

	/**
	 * totaltiradores counts the enrolment entries whose Tandas list this relay, computed from the
	 * live entries at each call.
	 */
	JsonObject tanda(Ctx c, JsonObject t) {
		JsonObject x = t.deepCopy();
		int n = 0;
		for (JsonObject[] tp : inscritos(c)) {
			if (tandaDe(tp[1], i(t, "CCDCOPRUTANDA")) != null) n++;
		}
		x.addProperty("totaltiradores", n);
		return x;
	}

	/**
	 * Only shooters of the requested phase with a squad number above 0 count. The TreeSet removes
	 * duplicates and sorts ascending.
	 */
	Set<Integer> escuadras(Ctx c, boolean prematch) {
		Set<Integer> r = new TreeSet<Integer>();
		for (JsonObject t : objs(arr(c.entry, "tiradores"))) {
			if (b(t, "PreMatch") == prematch && i(t, "NEscuadra") > 0) r.add(i(t, "NEscuadra"));
		}
		return r;
	}

	/**
	 * This time window decides which phase, match or prematch, tracking, ranking and the shooter
	 * lists default to.
	 */
	boolean prematchAbierto(Ctx c) {
		return !b(c.comp, "finalizada") && entre(new Date(), s(c.comp, "PreMatchFDesde"), s(c.comp, "PreMatchFHasta"));
	}

	// =====================================================================================
	// stages and shooters (IPSC-style)
	// =====================================================================================

	/** By CCDSTAGE or by stage number. */
	JsonObject stageDe(Ctx c, int id) {
		// Ids of 0 or below never match. A CCDSTAGE match is tried before a number match, so id 3
		// picks the stage with CCDSTAGE 3 even when another stage has Numero 3.
		if (id <= 0) return null;
		for (JsonObject st : objs(arr(c.entry, "stages"))) {
			if (i(st, "CCDSTAGE") == id) return st;
		}
		for (JsonObject st : objs(arr(c.entry, "stages"))) {
			if (i(st, "Numero") == id) return st;
		}
		return null;
	}

	/**
	 * i gives 0 for a missing field, so insc 0 matches the first shooter that has no
	 * CCDINSCRIPCION.
	 */
	JsonObject tiradorDe(Ctx c, int insc) {
		for (JsonObject t : objs(arr(c.entry, "tiradores"))) {
			if (i(t, "CCDINSCRIPCION") == insc) return t;
		}
		return null;
	}

	/**
	 * A null stage gives null, so callers may pass a failed stageDe lookup straight in.
	 */
	JsonObject resultadoDe(int insc, JsonObject st) {
		if (st == null) return null;
		for (JsonObject r : resultados) {
			if (i(r, "CodInscripcion") == insc && i(r, "Cod_Stage") == i(st, "CCDSTAGE")) return r;
		}
		return null;
	}

	/** The squad of the last shooter scored on the stage, or the stage's first squad. */
	int escuadraActual(Ctx c, JsonObject st) {
		// The result list is in save order, and a replaced result keeps its place. For example,
		// results on the stage for shooters in squad 2 and then squad 4 give 4. With no results
		// the stage's EscuadraInicial is used.
		int esc = i(st, "EscuadraInicial");
		for (JsonObject r : resultados) {
			if (i(r, "Cod_Stage") == i(st, "CCDSTAGE")) {
				JsonObject t = tiradorDe(c, i(r, "CodInscripcion"));
				if (t != null) esc = i(t, "NEscuadra");
			}
		}
		return esc;
	}

	JsonElement stage(Ctx c, Element req) throws SoapServer.Fault {
		// A missing or non-numeric pCCDStage becomes 0, which stageDe never matches, and leads to
		// the fault below.
		JsonObject st = stageDe(c, num(req, "pCCDStage", 0));
		if (st == null) throw new SoapServer.Fault("soap:Client", "Stage desconocido: " + txt(req, "pCCDStage"));
		JsonObject x = st.deepCopy();
		// The squad now on the stage is computed from the saved results at each call and added
		// only to the copy.
		x.addProperty("EscuadraActual", escuadraActual(c, st));
		return x;
	}

	JsonElement stageGrabar(Ctx c, Element req) {
		// A missing rStage gives an empty object, because toJson of a null element has no
		// children.
		JsonObject in = toJson(kid(req, "rStage"));
		// Stored before the stage lookup, so saves for unknown stages are recorded too.
		store("Stage_grabar", in);
		// CCDSTAGE goes through stageDe, so a stage number is also accepted.
		JsonObject st = stageDe(c, i(in, "CCDSTAGE"));
		if (st == null) return resultado(1, 0, "Stage desconocido");
		// Only the listed fields are copied, as sent, into the live seed stage. Fields that were
		// not sent keep their earlier values.
		for (String k : new String[] { "Elem_PenaltyTargets", "Briefing_ReadyCondition", "Briefing_StartPosition",
				"Briefing_ProcedureResolver", "Briefing_designNotes", "Briefing_Penalties", "Nseries", "Nseries_best", "Elem_MinRounds" }) {
			if (in.has(k)) st.add(k, in.get(k));
		}
		// Sent elements replace the whole Elementos list. Derived fields come from the
		// competition's target of the same CCDTARGET when one exists.
		if (in.has("Elementos")) {
			JsonArray elementos = new JsonArray();
			int disparos = 0;
			for (JsonObject e : objs(arr(in, "Elementos"))) {
				JsonObject target = targetDe(c, i(e, "CCDTARGET"));
				JsonObject x = new JsonObject();
				x.addProperty("CCDTARGET", i(e, "CCDTARGET"));
				x.addProperty("CCANTIDAD", i(e, "CCANTIDAD"));
				x.addProperty("CIMPACTOS", i(e, "CIMPACTOS"));
				x.addProperty("CDISSAPERING", b(e, "CDISSAPERING"));
				x.addProperty("CTYPE", target != null ? s(target, "CTYPE") : "");
				// The multiplier is at least 1, so a missing or zero value scores as 1.
				x.addProperty("CP_MULTIPLICADOR", Math.max(1, i(e, "CP_MULTIPLICADOR")));
				// Without a known target, the element groups under its own CCDTARGET.
				x.addProperty("CCDTARGET_AGRUPACION", target != null ? i(target, "CCDTARGET_AGRUPACION") : i(e, "CCDTARGET"));
				// Total hits for the element are quantity times hits per target. For example, 3
				// targets with 2 hits each give 6.
				x.addProperty("CIMPACTOS_TOTALES", i(e, "CCANTIDAD") * i(e, "CIMPACTOS"));
				x.addProperty("CPUNTUACION_UNIFICADA", target != null && b(target, "CPUNTUACION_UNIFICADA"));
				// A target has B zones when either of its B point values is positive.
				x.addProperty("CTIENE_B", target != null && (i(target, "CP_MAY_B") > 0 || i(target, "CP_MEN_B") > 0));
				disparos += i(e, "CCANTIDAD") * i(e, "CIMPACTOS");
				elementos.add(x);
			}
			st.add("Elementos", elementos);
			// Each required hit is worth up to 5 points: 6 hits give 30. competicionRM uses this
			// maximum to scale the stage points.
			st.addProperty("Elem_PuntosMax", disparos * 5);
		}
		return resultado(0, 1, "Stage grabado");
	}

	JsonObject targetDe(Ctx c, int id) {
		for (JsonObject t : objs(arr(c.comp, "Targets"))) {
			if (i(t, "CCDTARGET") == id) return t;
		}
		return null;
	}

	/** DtoTiradorDetalle with what the app saved: scored stages, presence, DQ, log. */
	JsonObject detalle(JsonObject t, JsonObject st) {
		// A copy of the seed shooter with two fields added from resultados, so the seed shooter is
		// left unchanged.
		JsonObject d = t.deepCopy();
		int insc = i(t, "CCDINSCRIPCION");
		JsonArray puntuados = new JsonArray();
		for (JsonObject r : resultados) {
			// Puntuados lists the stage number of every saved result of the shooter, in save
			// order.
			if (i(r, "CodInscripcion") == insc) puntuados.add(i(r, "Num_Stage"));
		}
		d.add("Puntuados", puntuados);
		// When the stage lookup failed, st is null and Puntuado is false.
		d.addProperty("Puntuado", resultadoDe(insc, st) != null);
		return d;
	}

	JsonElement tiradores(Ctx c, Element req) {
		// A missing pStageActual still lists the squad, but every Puntuado is false.
		JsonObject st = stageDe(c, num(req, "pStageActual", 0));
		int escuadra = num(req, "pNumEscuadra", 0);
		String p = txt(req, "pPreMatch");
		// Without pPreMatch the current prematch window decides. When it is sent, only "true"
		// (ignoring case and spaces) selects the prematch shooters.
		boolean pre = p != null ? "true".equalsIgnoreCase(p.trim()) : prematchAbierto(c);
		JsonArray out = new JsonArray();
		for (JsonObject t : objs(arr(c.entry, "tiradores"))) {
			// Squad 0, the default, matches shooters with no squad number.
			if (b(t, "PreMatch") == pre && i(t, "NEscuadra") == escuadra) out.add(detalle(t, st));
		}
		return out;
	}

	JsonElement tirador(Ctx c, Element req) throws SoapServer.Fault {
		// pCCDInscripcion defaults to 0, which can only match a shooter that has no
		// CCDINSCRIPCION.
		JsonObject t = tiradorDe(c, num(req, "pCCDInscripcion", 0));
		if (t == null) throw new SoapServer.Fault("soap:Client", "Tirador desconocido: " + txt(req, "pCCDInscripcion"));
		// The stage is optional: without it Puntuado is false.
		return detalle(t, stageDe(c, num(req, "pNumStageActual", 0)));
	}

	JsonElement escuadraCheck(Ctx c, Element req) {
		int n = 0;
		List<Element> lista = items(req, "pTiradoresCheck");
		for (Element it : lista) {
			// Each item child of pTiradoresCheck is read as a flat DTO, with lists for its
			// Stages_* arrays.
			JsonObject ck = toJson(it);
			JsonObject t = tiradorDe(c, i(ck, "CCDINSCRIPCION"));
			// Items for unknown shooters are skipped and neither stored nor counted.
			if (t == null) continue;
			t.addProperty("Presentado", b(ck, "Presentado"));
			Set<Integer> ausencias = new TreeSet<Integer>();
			// The absences become the held ones plus the sent ones, minus the stages sent as
			// presented. For example, held [1, 2], sent absences [3] and presented [2] give [1,
			// 3].
			for (JsonElement e : arr(t, "Stages_Ausencias")) ausencias.add(toInt(e));
			for (JsonElement e : arr(ck, "Stages_Ausencias")) ausencias.add(toInt(e));
			for (JsonElement e : arr(ck, "Stages_Presentados")) ausencias.remove(toInt(e));
			t.add("Stages_Ausencias", ints(ausencias));
			checks.add(ck);
			store("TiradoresEscuadraCheck", ck);
			n++;
		}
		// Error is 1 only when items were sent and none matched. An empty list is a success with 0
		// Correctas.
		return resultado(lista.size() > 0 && n == 0 ? 1 : 0, n, n + " tiradores verificados");
	}

	JsonElement tiradorResultado(Ctx c, Element req) {
		int insc = num(req, "pCCDInscripcion", 0);
		JsonObject st = stageDe(c, num(req, "pNumStageActual", 0));
		// Both the shooter and the stage must match a saved result, and a failed stage lookup
		// gives none.
		JsonObject r = resultadoDe(insc, st);
		// A copy is returned, so the caller cannot change the stored result.
		if (r != null) return r.deepCopy();
		JsonObject vacio = new JsonObject();
		// With no saved result the reply has Cod_Res_Stage and Cod_Stage set to 0, while Num_Stage
		// and CodInscripcion still say what was asked.
		vacio.addProperty("Cod_Res_Stage", 0);
		vacio.addProperty("Cod_Stage", 0);
		vacio.addProperty("Num_Stage", st != null ? i(st, "Numero") : 0);
		vacio.addProperty("CodInscripcion", insc);
		return vacio;
	}

	JsonElement tiradorResultadoGrabar(Ctx c, Element req) {
		Element pr = kid(req, "pResultado");
		// A request without pResultado is answered with Error 1 and is not stored.
		if (pr == null) return resultado(1, 0, "Sin resultado");
		JsonObject in = toJson(pr);
		// The stored copy is the request as it arrived, before the stage fields are rewritten
		// below.
		store("TiradorResultadoGrabar", in.deepCopy());
		int insc = i(in, "CodInscripcion");
		JsonObject t = tiradorDe(c, insc);
		JsonObject st = stageDe(c, i(in, "Cod_Stage"));
		// When Cod_Stage finds no stage, Num_Stage is tried, and stageDe itself also accepts a
		// number.
		if (st == null) st = stageDe(c, i(in, "Num_Stage"));
		if (t == null || st == null) return resultado(1, 0, "Tirador o stage desconocido");
		// Rewritten to the seed's values, so every saved result is keyed by the real CCDSTAGE and
		// resultadoDe finds it.
		in.addProperty("Cod_Stage", i(st, "CCDSTAGE"));
		in.addProperty("Num_Stage", i(st, "Numero"));
		JsonObject old = resultadoDe(insc, st);
		// A re-save keeps the old Cod_Res_Stage and its place in the list, so escuadraActual is
		// not moved by corrections.
		if (old != null) {
			in.addProperty("Cod_Res_Stage", i(old, "Cod_Res_Stage"));
			resultados.set(resultados.indexOf(old), in);
		} else {
			in.addProperty("Cod_Res_Stage", ++nextId);
			resultados.add(in);
		}
		// A non-blank warning text is copied to Advertencias and appended to the shooter's
		// warnning list on every save, so saving the same text twice adds it twice.
		String adv = s(in, "Advertencias_Actuales");
		if (adv != null && adv.trim().length() > 0) {
			in.addProperty("Advertencias", adv);
			arrSet(t, "warnning").add(adv);
		}
		// A DQ that needs authorization is only queued as pending, and Descalificado stays
		// unchanged. Its rule is the *_necesita_autorizacion code when above 0, otherwise
		// Cod_ReglaDQ.
		if (b(in, "Descalificado_necesita_autorizacion")) {
			JsonObject dq = new JsonObject();
			dq.addProperty("n_stage", i(st, "Numero"));
			dq.addProperty("cod_stage", i(st, "CCDSTAGE"));
			dq.addProperty("ccdrule", i(in, "Cod_ReglaDQ_necesita_autorizacion") > 0 ? i(in, "Cod_ReglaDQ_necesita_autorizacion") : i(in, "Cod_ReglaDQ"));
			dq.addProperty("active", true);
			arrSet(t, "dq_pend_autorizacion").add(dq);
			log(t, 3, "DQ pendiente de autorización", "Stage " + i(st, "Numero") + ": " + regla(c, i(dq, "ccdrule")));
		} else if (b(in, "Descalificado")) {
			t.addProperty("Descalificado", true);
			t.addProperty("ccdrule", i(in, "Cod_ReglaDQ"));
			log(t, 3, "Descalificación", "Stage " + i(st, "Numero") + ": " + regla(c, i(in, "Cod_ReglaDQ")));
		}
		// Retirado can only set Abandona to true here. Only cambiosRM clears it.
		if (b(in, "Retirado")) t.addProperty("Abandona", true);
		// Every save, including a re-save, adds a log entry of type 1.
		log(t, 1, "Puntuación", "Stage " + i(st, "Numero") + " puntuado por " + nombre(c.arbitro));
		return resultado(0, 1, "Resultado grabado");
	}

	JsonElement cambiosRM(Ctx c, Element req) {
		// A missing cambios element gives an empty object, so no shooter matches and Error 1 is
		// returned after storing.
		JsonObject in = toJson(kid(req, "cambios"));
		store("TiradorCambiosRM", in);
		JsonObject t = tiradorDe(c, i(in, "Cod_Inscripcion"));
		if (t == null) return resultado(1, 0, "Tirador desconocido");
		StringBuilder cambios = new StringBuilder();
		// Each cambio call copies one field onto the seed shooter and appends "campo=value" to the
		// summary, skipping fields that are absent or -1.
		cambio(t, in, "CambioEscuadra", "NEscuadra", false, cambios);
		cambio(t, in, "Factor", "FactorCod", false, cambios);
		cambio(t, in, "Division", "DivisionCod", false, cambios);
		cambio(t, in, "Categoria", "CodCategoria", false, cambios);
		// The category text follows its code.
		t.addProperty("CategoriaDeportiva", categoria(c.comp, i(t, "CodCategoria")));
		// The flags are read as numbers: above 0 is true and 0 is false.
		cambio(t, in, "Equipo_no_open", "cequipo_no_open", true, cambios);
		cambio(t, in, "Verif_Equipo_OK", "EquipoOK", false, cambios);
		cambio(t, in, "Descalificado", "Descalificado", true, cambios);
		cambio(t, in, "Cod_ReglaDQ", "ccdrule", false, cambios);
		cambio(t, in, "Retirado", "Abandona", true, cambios);
		cambio(t, in, "Presentado", "Presentado", true, cambios);
		// Observations replace ObservacionesGenerales as a whole, and an empty text clears them.
		if (in.has("Observaciones")) {
			t.addProperty("ObservacionesGenerales", s(in, "Observaciones"));
			cambios.append(" Observaciones");
		}
		// Each annulled entry removes every pending DQ with the same stage number and rule. The
		// loop runs backwards so that a removal does not skip the next element.
		for (JsonObject anulado : objs(arr(in, "dq_pendiente_autorizacion_anulados"))) {
			JsonArray pend = arrSet(t, "dq_pend_autorizacion");
			for (int k = pend.size() - 1; k >= 0; k--) {
				JsonObject p = pend.get(k).getAsJsonObject();
				if (i(p, "n_stage") == i(anulado, "n_stage") && i(p, "ccdrule") == i(anulado, "ccdrule")) pend.remove(k);
			}
			cambios.append(" DQ pendiente anulada");
		}
		// For example, the log text is "Apellidos, Nombre: CambioEscuadra=4 Retirado=1" when those
		// two fields were sent.
		log(t, 2, "Cambios RM", nombre(c.arbitro) + ":" + cambios);
		return resultado(0, 1, "Cambios aplicados");
	}

	/** The text of the category with that code in the owner's Categorias; "" when none has it. */
	static String categoria(JsonObject owner, int codigo) {
		// When several categories share the code, the last one in the list wins.
		String texto = "";
		for (JsonObject cat : objs(arr(owner, "Categorias"))) {
			if (i(cat, "Codigo") == codigo) texto = s(cat, "Texto");
		}
		return texto;
	}

	/** A DtoCambiosRM value of -1 means "unchanged". */
	static void cambio(JsonObject t, JsonObject in, String campo, String destino, boolean booleano, StringBuilder cambios) {
		// i reads the value as a number, so flags must arrive as 0 or 1. A text that is not a
		// number reads as 0, which is not negative and is applied.
		if (!in.has(campo) || i(in, campo) < 0) return;
		if (booleano) t.addProperty(destino, i(in, campo) > 0);
		else t.addProperty(destino, i(in, campo));
		cambios.append(' ').append(campo).append('=').append(i(in, campo));
	}

	/**
	 * Appended to the shooter's log list, which is created if missing. Tipo is 1 for scoring, 2
	 * for range master changes and 3 for DQs.
	 */
	void log(JsonObject t, int tipo, String descripcion, String texto) {
		JsonObject l = new JsonObject();
		l.addProperty("Tipo", tipo);
		l.addProperty("Tipo_descripcion", descripcion);
		l.addProperty("Fecha", iso(new Date()));
		l.addProperty("log", texto);
		arrSet(t, "log").add(l);
	}

	/**
	 * A known rule gives "Codigo Titulo". An unknown positive code gives the bare number, and 0
	 * gives "".
	 */
	String regla(Ctx c, int ccdrule) {
		for (JsonObject r : objs(arr(c.comp, "Rules"))) {
			if (i(r, "CCDRULE") == ccdrule) return s(r, "Codigo") + " " + s(r, "Titulo");
		}
		return ccdrule > 0 ? String.valueOf(ccdrule) : "";
	}

	// =====================================================================================
	// tracking and range master
	// =====================================================================================

	JsonElement seguimiento(Ctx c, Element req) {
		// The current prematch window chooses the phase whose shooters are counted.
		boolean pre = prematchAbierto(c);
		Set<Integer> areas = new TreeSet<Integer>();
		// Each item of areas is read through toInt, so a non-numeric item becomes area 0.
		for (Element it : items(req, "areas")) areas.add(toInt(new JsonPrimitive(it.getTextContent())));
		int nAreas = i(c.comp, "Areas");
		List<JsonObject> stages = objs(arr(c.entry, "stages"));
		List<JsonObject> tirs = new ArrayList<JsonObject>();
		for (JsonObject t : objs(arr(c.entry, "tiradores"))) {
			if (b(t, "PreMatch") == pre) tirs.add(t);
		}

		JsonObject r = new JsonObject();
		r.addProperty("Descripcion", s(c.comp, "Competicion") + (pre ? " - Prematch" : " - Match"));
		r.addProperty("EsPreMatch", pre);
		r.addProperty("FechaFiltro", iso(new Date()));
		JsonArray detalle = new JsonArray();
		JsonArray porStage = new JsonArray();
		JsonArray dqs = new JsonArray();
		JsonArray warnings = new JsonArray();
		for (JsonObject st : stages) {
			// Stage numbers are spread evenly over the areas. With 6 stages and 3 areas, stages 1
			// and 2 fall in area 1, stages 3 and 4 in area 2, and stages 5 and 6 in area 3.
			int area = nAreas > 0 && stages.size() > 0 ? (i(st, "Numero") - 1) * nAreas / stages.size() + 1 : 0;
			// The filter applies only when areas were requested and the competition has areas.
			if (!areas.isEmpty() && nAreas > 0 && !areas.contains(area)) continue;
			int puntuados = 0, totalDQ = 0, totalW = 0;
			Map<Integer, int[]> esc = new LinkedHashMap<Integer, int[]>(); // squad -> {scored, absent, total}
			for (JsonObject t : tirs) {
				int[] e = esc.get(i(t, "NEscuadra"));
				if (e == null) esc.put(i(t, "NEscuadra"), e = new int[3]);
				e[2]++;
				// A shooter absent from this stage is counted as absent even when he also has a
				// result on it.
				if (ausente(t, st)) e[1]++;
				JsonObject res = resultadoDe(i(t, "CCDINSCRIPCION"), st);
				// Shooters without a result on this stage add to the squad total only.
				if (res == null) continue;
				puntuados++;
				e[0]++;
				// DQ and warning rows come from the result of this stage, not from the shooter's
				// own flags.
				if (b(res, "Descalificado")) {
					totalDQ++;
					JsonObject dq = new JsonObject();
					dq.addProperty("Hora", hora(s(res, "Fecha")));
					dq.addProperty("Num_Stage", String.valueOf(i(st, "Numero")));
					dq.addProperty("Num_Escuadra", String.valueOf(i(t, "NEscuadra")));
					dq.addProperty("NombreCompleto", nombre(t));
					dq.addProperty("MotivoDQ", regla(c, i(res, "Cod_ReglaDQ")));
					dqs.add(dq);
				}
				String adv = s(res, "Advertencias_Actuales");
				if (adv != null && adv.trim().length() > 0) {
					totalW++;
					JsonObject w = new JsonObject();
					w.addProperty("Hora", hora(s(res, "Fecha")));
					w.addProperty("Num_Stage", String.valueOf(i(st, "Numero")));
					w.addProperty("Num_Escuadra", String.valueOf(i(t, "NEscuadra")));
					w.addProperty("NombreCompleto", nombre(t));
					w.addProperty("Warning", adv);
					warnings.add(w);
				}
			}
			// Pending means not scored on this stage. Absent shooters still count as pending.
			int pendientes = tirs.size() - puntuados;
			int escPuntuadas = 0;
			JsonArray estados = new JsonArray();
			for (Map.Entry<Integer, int[]> e : esc.entrySet()) {
				// A squad counts as fully scored when all of its shooters have a result here. A
				// squad with no shooters cannot appear.
				if (e.getValue()[0] == e.getValue()[2]) escPuntuadas++;
				JsonObject x = new JsonObject();
				x.addProperty("Escuadra", e.getKey());
				x.addProperty("TiradoresPuntuados", e.getValue()[0]);
				x.addProperty("TiradoresAusentes", e.getValue()[1]);
				x.addProperty("TiradoresTotales", e.getValue()[2]);
				estados.add(x);
			}
			JsonObject d = new JsonObject();
			d.addProperty("Num_Stage", i(st, "Numero"));
			d.addProperty("Escuadra_Actual", escuadraActual(c, st));
			d.addProperty("Escuadra_Prevista", i(st, "EscuadraInicial"));
			d.addProperty("Desfase_Horario", 0);
			// Three units per pending shooter, so 5 pending give 15.
			d.addProperty("Tiempo_Restante", pendientes * 3);
			d.addProperty("Tiradores_Puntuados", puntuados);
			d.addProperty("Tiradores_Pendientes", pendientes);
			// Both percentages use integer division, and pending is the complement, so the two
			// always add up to 100. For example, 1 of 3 scored gives 33 and 67.
			d.addProperty("Porcentaje_Puntuados", tirs.isEmpty() ? 0 : puntuados * 100 / tirs.size());
			d.addProperty("Porcentaje_Pendientes", tirs.isEmpty() ? 0 : 100 - puntuados * 100 / tirs.size());
			d.addProperty("Escuadra_Puntuadas", escPuntuadas);
			d.addProperty("Total_Warnings", totalW);
			d.addProperty("Total_DQ", totalDQ);
			detalle.add(d);
			JsonObject es = new JsonObject();
			es.addProperty("Num_Stage", i(st, "Numero"));
			es.add("EstadoEscuadras", estados);
			porStage.add(es);
		}
		// Only shooters marked FueraEscuadra are listed. "Last stage" means the stage of their
		// last result in save order, not the highest stage number.
		JsonArray fueraEsc = new JsonArray();
		for (JsonObject t : tirs) {
			if (!b(t, "FueraEscuadra")) continue;
			JsonObject f = new JsonObject();
			int n = 0, ultimo = 0;
			for (JsonObject res : resultados) {
				if (i(res, "CodInscripcion") == i(t, "CCDINSCRIPCION")) {
					n++;
					ultimo = i(res, "Num_Stage");
				}
			}
			f.addProperty("Num_Escuadra", String.valueOf(i(t, "NEscuadra")));
			f.addProperty("NombreCompleto", nombre(t));
			f.addProperty("UltimoStagePuntuado", ultimo > 0 ? String.valueOf(ultimo) : "");
			f.addProperty("StagesPuntuados", n);
			fueraEsc.add(f);
		}
		r.add("Detalle", detalle);
		r.add("EscuadrasxStage", porStage);
		r.add("TiradoresFEsc", fueraEsc);
		r.add("EstadoBateriasArbitros", baterias(c));
		r.add("TiradoresDQ", dqs);
		r.add("TiradoresWarning", warnings);
		return r;
	}

	/**
	 * A listed absence matches either the stage number or its CCDSTAGE.
	 */
	static boolean ausente(JsonObject t, JsonObject st) {
		for (JsonElement e : arr(t, "Stages_Ausencias")) {
			int v = toInt(e);
			if (v == i(st, "Numero") || v == i(st, "CCDSTAGE")) return true;
		}
		return false;
	}

	/**
	 * Only referees of this competition that have sent a LEVEL appear, in seed order.
	 */
	JsonArray baterias(Ctx c) {
		JsonArray r = new JsonArray();
		for (JsonObject a : objs(arr(c.comp, "Arbitros"))) {
			Integer nivel = baterias.get(i(a, "codigo"));
			if (nivel == null) continue;
			JsonObject x = new JsonObject();
			x.addProperty("NombreArbitro", nombre(a));
			x.addProperty("bateria_nivel", nivel);
			// The level must be above 20 to count as OK, so exactly 20 shows BAJA.
			x.addProperty("bateria_status", nivel > 20 ? "OK" : "BAJA");
			r.add(x);
		}
		return r;
	}

	JsonObject rm(Ctx c) {
		// The range master state is kept under "_rm" in the live seed entry and created on first
		// use, so it lasts for the server's lifetime.
		JsonObject rm = c.entry.getAsJsonObject("_rm");
		if (rm == null) {
			rm = new JsonObject();
			rm.addProperty("cargaresultadofinalizada", false);
			c.entry.add("_rm", rm);
		}
		return rm;
	}

	/**
	 * Winners per division: IPSC match points (stage points = hit factor / best hit factor of the
	 * division on the stage * stage maximum), from the stored results; disqualified shooters out.
	 */
	JsonElement competicionRM(Ctx c, Element req) {
		// Referees' own entries count only when incluirarbitros is "true".
		boolean conArbitros = bool(req, "incluirarbitros");
		boolean pre = prematchAbierto(c);
		List<JsonObject> tirs = new ArrayList<JsonObject>();
		for (JsonObject t : objs(arr(c.entry, "tiradores"))) {
			// The phase comes from the prematch window, and shooters already disqualified are left
			// out of the ranking altogether.
			if (b(t, "PreMatch") != pre || b(t, "Descalificado")) continue;
			if (!conArbitros && esArbitro(c, t)) continue;
			tirs.add(t);
		}
		// Every included shooter starts at 0, so puntos.get below never meets a missing key.
		Map<Integer, Double> puntos = new LinkedHashMap<Integer, Double>();
		for (JsonObject t : tirs) puntos.put(i(t, "CCDINSCRIPCION"), 0.0);
		for (JsonObject st : objs(arr(c.entry, "stages"))) {
			for (JsonObject t : tirs) {
				JsonObject r = resultadoDe(i(t, "CCDINSCRIPCION"), st);
				if (r == null || b(r, "Descalificado")) continue;
				// The best hit factor is taken over the included shooters of the same division
				// that have a result on this stage.
				double mejor = 0;
				for (JsonObject o : tirs) {
					JsonObject ro = resultadoDe(i(o, "CCDINSCRIPCION"), st);
					if (ro != null && i(o, "DivisionCod") == i(t, "DivisionCod")) mejor = Math.max(mejor, d(ro, "HitFactor"));
				}
				// When the best is 0 nobody in the division gains points on the stage. Otherwise
				// points are HF / best * maximum: HF 4.0 against a best of 5.0 on a 30-point stage
				// gives 24.
				if (mejor > 0) {
					puntos.put(i(t, "CCDINSCRIPCION"), puntos.get(i(t, "CCDINSCRIPCION")) + d(r, "HitFactor") / mejor * i(st, "Elem_PuntosMax"));
				}
			}
		}
		JsonArray ganadores = new JsonArray();
		for (JsonObject div : objs(arr(c.comp, "Divisiones"))) {
			List<JsonObject> enDiv = new ArrayList<JsonObject>();
			for (JsonObject t : tirs) {
				// Shooters with 0 points are not placed, so a division with no scores lists
				// nobody.
				if (i(t, "DivisionCod") == i(div, "CCDDIVISION") && puntos.get(i(t, "CCDINSCRIPCION")) > 0) enDiv.add(t);
			}
			// Sorted by points, highest first.
			enDiv.sort((a, b) -> Double.compare(puntos.get(i(b, "CCDINSCRIPCION")), puntos.get(i(a, "CCDINSCRIPCION"))));
			// The top three of each division are placed 1 to 3 under "General".
			for (int k = 0; k < enDiv.size() && k < 3; k++) {
				ganadores.add(ganador(s(div, "CDIVISION"), "General", k + 1, enDiv.get(k)));
			}
			// For each category, the highest-ranked shooter of the division in it is added as its
			// only winner, at place 1.
			for (JsonObject cat : objs(arr(c.comp, "Categorias"))) {
				for (JsonObject t : enDiv) {
					if (i(t, "CodCategoria") == i(cat, "Codigo")) {
						ganadores.add(ganador(s(div, "CDIVISION"), s(cat, "Texto"), 1, t));
						break;
					}
				}
			}
		}
		JsonObject rm = rm(c);
		JsonObject r = new JsonObject();
		// Reports the state set by CompeticionRM_ResultadoOK and CompeticionRM_PublicadoOK.
		r.addProperty("cargaresultadofinalizada", b(rm, "cargaresultadofinalizada"));
		if (rm.has("resultadospublicados")) r.add("resultadospublicados", rm.get("resultadospublicados"));
		r.add("Ganadores", ganadores);
		// Team winners are always an empty list.
		r.add("GanadoresEquipo", new JsonArray());
		return r;
	}

	static JsonObject ganador(String division, String categoria, int puesto, JsonObject t) {
		JsonObject g = new JsonObject();
		g.addProperty("Division", division);
		g.addProperty("Categoria", categoria);
		g.addProperty("Clasificacion", puesto);
		g.addProperty("NombreCompleto", nombre(t));
		return g;
	}

	/**
	 * A shooter counts as a referee when his "Apellidos, Nombre" equals a referee's, ignoring
	 * case.
	 */
	boolean esArbitro(Ctx c, JsonObject t) {
		for (JsonObject a : objs(arr(c.comp, "Arbitros"))) {
			if (nombre(a).equalsIgnoreCase(nombre(t))) return true;
		}
		return false;
	}

	JsonElement publicado(Ctx c, Element req) {
		String p = txt(req, "publicado");
		JsonObject rm = rm(c);
		// Only a value that normaliza turns into a readable date is kept. Anything else, including
		// a missing value, clears the publication.
		if (p != null && fecha(normaliza(p)) != null) rm.addProperty("resultadospublicados", normaliza(p));
		else rm.remove("resultadospublicados");
		// What is stored is the resulting range master state, not the request.
		store("CompeticionRM_PublicadoOK", rm.deepCopy());
		return resultado(0, 1, rm.has("resultadospublicados") ? "Resultados publicados" : "Resultados no publicados");
	}

	JsonElement resultadoOK(Ctx c, Element req) {
		// Anything other than "true" (ignoring case and spaces), including a missing value,
		// reopens the loading of results.
		rm(c).addProperty("cargaresultadofinalizada", bool(req, "resultadoOK"));
		store("CompeticionRM_ResultadoOK", rm(c).deepCopy());
		return resultado(0, 1, "Carga de resultados " + (bool(req, "resultadoOK") ? "finalizada" : "abierta"));
	}

	// =====================================================================================
	// messages
	// =====================================================================================

	static JsonObject destino(JsonObject m, int codigo) {
		// The recipient object of that referee code in the message, or null. Confirmation writes
		// its Fecha there.
		for (JsonObject to : objs(arr(m, "to"))) {
			if (i(to, "codigo") == codigo) return to;
		}
		return null;
	}

	/**
	 * solopendientes selects only unread messages.
	 */
	JsonElement mensajesGet(Ctx c, Element req) {
		boolean pendientes = bool(req, "solopendientes");
		int yo = i(c.arbitro, "codigo");
		JsonArray out = new JsonArray();
		for (JsonObject m : mensajes) {
			JsonObject to = destino(m, yo);
			// A message without from reads as sender code 0.
			boolean propio = i(m.getAsJsonObject("from"), "codigo") == yo;
			// Pending means addressed to me and not yet confirmed, that is, without Fecha on my
			// recipient entry. Otherwise every message addressed to me or sent by me is returned,
			// as copies.
			if (pendientes ? (to != null && !to.has("Fecha")) : (to != null || propio)) out.add(m.deepCopy());
		}
		return out;
	}

	JsonElement mensajeSend(Ctx c, Element req) {
		Element msg = kid(req, "msg");
		// Without msg nothing is stored and no id is used.
		if (msg == null) return resultado(1, 0, "Sin mensaje");
		Element from = kid(msg, "from");
		JsonObject m = new JsonObject();
		// The id is taken before the recipients are checked, so a rejected message still uses up a
		// number.
		m.addProperty("cod_mensaje", ++nextId);
		JsonObject de = new JsonObject();
		// A sender code of 0 or less, or none at all, falls back to the calling referee.
		de.addProperty("codigo", num(from, "codigo", 0) > 0 ? num(from, "codigo", 0) : i(c.arbitro, "codigo"));
		String f = txt(from, "Fecha");
		// A send time that does not parse after normaliza is replaced by the server's time.
		de.addProperty("Fecha", f != null && fecha(normaliza(f)) != null ? normaliza(f) : iso(new Date()));
		m.add("from", de);
		JsonArray to = new JsonArray();
		for (Element it : items(msg, "to")) {
			int codigo = num(it, "codigo", 0);
			// Recipients without a positive codigo are dropped.
			if (codigo <= 0) continue;
			JsonObject a = new JsonObject();
			a.addProperty("codigo", codigo);
			to.add(a);
		}
		m.add("to", to);
		m.addProperty("msg", txt(msg, "msg"));
		// The message is stored even when it is rejected for having no recipients.
		store("MensajeSend", m.deepCopy());
		if (to.size() == 0) return resultado(1, 0, "Mensaje sin destinatarios");
		mensajes.add(m);
		// The new message id travels as the Descripcion text.
		return resultado(0, 1, String.valueOf(i(m, "cod_mensaje")));
	}

	JsonElement mensajesConfirm(Ctx c, Element req) {
		int yo = i(c.arbitro, "codigo");
		int n = 0;
		for (Element it : items(req, "msgs")) {
			// Each item is read through toInt, so an id that is not a number becomes 0.
			int cod = toInt(new JsonPrimitive(it.getTextContent()));
			for (JsonObject m : mensajes) {
				// Only my own recipient entry of the message with that id is marked. Other
				// recipients are not affected.
				JsonObject to = i(m, "cod_mensaje") == cod ? destino(m, yo) : null;
				if (to == null) continue;
				// The first confirmation time is kept. Confirming again still adds to the count.
				if (!to.has("Fecha")) to.addProperty("Fecha", iso(new Date()));
				n++;
			}
		}
		return resultado(0, n, n + " mensajes confirmados");
	}

	// =====================================================================================
	// precision and clay
	// =====================================================================================

	JsonObject pruebaDe(Ctx c, int copru) {
		// Looks up an event by CCDCOPRU among the competition's Pruebas; null when none has it.
		for (JsonObject p : objs(arr(c.comp, "Pruebas"))) {
			if (i(p, "CCDCOPRU") == copru) return p;
		}
		return null;
	}

	/**
	 * Looks up a relay definition of the event by CCDCOPRUTANDA.
	 */
	JsonObject tandaPrueba(JsonObject prueba, int ccd) {
		for (JsonObject t : objs(arr(prueba, "Tandas"))) {
			if (i(t, "CCDCOPRUTANDA") == ccd) return t;
		}
		return null;
	}

	/** Every {DtoPreTirador, DtoPreTiradorPru} of the competition. */
	List<JsonObject[]> inscritos(Ctx c) {
		// Built anew at each call, but the pairs hold live seed objects. Each pair is {shooter,
		// enrolment entry}, one per event the shooter entered.
		List<JsonObject[]> r = new ArrayList<JsonObject[]>();
		for (JsonObject t : objs(arr(c.entry, "tiradoresPrec"))) {
			for (JsonObject p : objs(arr(t, "Pruebas"))) r.add(new JsonObject[] { t, p });
		}
		return r;
	}

	/**
	 * The first pair whose entry has that CCDPRECINS_PRU. Entries added by precInscribir are found
	 * too.
	 */
	JsonObject[] inscritoDe(Ctx c, int ccdPru) {
		for (JsonObject[] tp : inscritos(c)) {
			if (i(tp[1], "CCDPRECINS_PRU") == ccdPru) return tp;
		}
		return null;
	}

	/**
	 * Searches the entry's own Tandas, the relay places assigned to it, not the event's relay
	 * definitions.
	 */
	static JsonObject tandaDe(JsonObject pru, int ccdTanda) {
		for (JsonObject te : objs(arr(pru, "Tandas"))) {
			if (i(te, "CCDCOPRUTANDA") == ccdTanda) return te;
		}
		return null;
	}

	JsonElement precTandas(Ctx c, Element req) {
		// Without a pCCDCOPRU every event's relays are listed, each with totaltiradores counted
		// live.
		int copru = num(req, "pCCDCOPRU", 0);
		JsonArray out = new JsonArray();
		for (JsonObject p : objs(arr(c.comp, "Pruebas"))) {
			if (copru > 0 && i(p, "CCDCOPRU") != copru) continue;
			for (JsonObject t : objs(arr(p, "Tandas"))) out.add(tanda(c, t));
		}
		return out;
	}

	JsonElement precTiradores(Ctx c, Element req) {
		int copru = num(req, "pCCDCOPRU", 0);
		int tanda = num(req, "pCCDCOPRUTANDA", 0);
		int tipo = num(req, "pTipoEtapa", 0);
		int insc = num(req, "pCCDINSCRIPCION", 0);
		boolean conResultados = bool(req, "incluirResultados");
		boolean conWP = bool(req, "incluirWP");
		JsonArray out = new JsonArray();
		for (JsonObject t : objs(arr(c.entry, "tiradoresPrec"))) {
			JsonArray prus = new JsonArray();
			for (JsonObject p : objs(arr(t, "Pruebas"))) {
				if (copru > 0 && i(p, "CCDCOPRU") != copru) continue;
				// pCCDINSCRIPCION may be either the shooter's enrolment id or one entry's id.
				if (insc > 0 && i(t, "CCDPRECINSCRIPCION") != insc && i(p, "CCDPRECINS_PRU") != insc) continue;
				// With a relay filter, only entries placed in that relay remain.
				if (tanda > 0 && tandaDe(p, tanda) == null) continue;
				if (tipo > 0 && !enTipo(c, p, tipo)) continue;
				prus.add(pru(p, conResultados, conWP));
			}
			// Shooters with no entry left after filtering are not sent at all.
			if (prus.size() == 0) continue;
			// A copy of the shooter carrying only the filtered entries, each with Puntuado
			// computed.
			JsonObject x = t.deepCopy();
			x.add("Pruebas", prus);
			out.add(x);
		}
		return out;
	}

	/** Every entry shoots the normal stage; the other stages only those placed in one of its relays. */
	boolean enTipo(Ctx c, JsonObject pru, int tipo) {
		// With any other stage type, an entry qualifies only if one of its relay places is a relay
		// of that type in the event.
		if (tipo == TANDA_NORMAL) return true;
		JsonObject prueba = pruebaDe(c, i(pru, "CCDCOPRU"));
		for (JsonObject te : objs(arr(pru, "Tandas"))) {
			JsonObject t = prueba != null ? tandaPrueba(prueba, i(te, "CCDCOPRUTANDA")) : null;
			if (t != null && i(t, "Tipo") == tipo) return true;
		}
		return false;
	}

	/** DtoPreTiradorPru with Puntuado from the stored results (and the results when asked). */
	JsonObject pru(JsonObject p, boolean conResultados, boolean conWP) {
		// A copy: the Puntuado flags and the attached results never reach the seed entry.
		JsonObject x = p.deepCopy();
		boolean puntuado = false;
		for (JsonObject te : objs(arr(x, "Tandas"))) {
			JsonObject res = resultadosPrec.get(i(p, "CCDPRECINS_PRU") + "/" + i(te, "CCDCOPRUTANDA"));
			// A relay counts as scored when its stored result has at least one scored shot, so an
			// empty result record does not count.
			boolean tp = res != null && disparosPuntuados(res) > 0;
			te.addProperty("Puntuado", tp);
			puntuado |= tp;
			if (conResultados && res != null) te.add("resultados", res.deepCopy());
		}
		x.addProperty("Puntuado", puntuado);
		// Without incluirWP, warnings and penalties are removed from the copy only.
		if (!conWP) {
			x.remove("warning");
			x.remove("penalizaciones");
		}
		return x;
	}

	/**
	 * Counts the shots marked Puntuado in all phases and series of one stored result.
	 */
	static int disparosPuntuados(JsonObject res) {
		int n = 0;
		for (JsonObject f : objs(arr(res, "fases"))) {
			for (JsonObject s : objs(arr(f, "series"))) {
				for (JsonObject d : objs(arr(s, "disparos"))) {
					if (b(d, "Puntuado")) n++;
				}
			}
		}
		return n;
	}

	JsonElement precCheck(Ctx c, Element req) {
		int n = 0;
		List<Element> lista = items(req, "pTiradoresCheck");
		for (Element it : lista) {
			JsonObject ck = toJson(it);
			// The item is matched by its entry id. Unknown entries are skipped and not stored.
			JsonObject[] tp = inscritoDe(c, i(ck, "CCDPRECINS_PRU"));
			if (tp == null) continue;
			tp[1].addProperty("Presentado", b(ck, "Presentado"));
			checksPrec.add(ck);
			store("prec_TiradoresTandaCheck", ck);
			n++;
		}
		// Error is 1 only when items were sent and none matched.
		return resultado(lista.size() > 0 && n == 0 ? 1 : 0, n, n + " tiradores verificados");
	}

	JsonElement precTiradorGrabar(Ctx c, Element req) {
		// A missing pTirador gives an empty object, whose entry id 0 finds nothing.
		JsonObject in = toJson(kid(req, "pTirador"));
		store("prec_TiradoresGrabar", in.deepCopy());
		JsonObject[] tp = inscritoDe(c, i(in, "CCDPRECINS_PRU"));
		if (tp == null) return resultado(1, 0, "Inscripción desconocida");
		JsonObject p = tp[1];
		// The listed fields are copied as sent, as text, onto the live entry. Fields not sent are
		// kept.
		for (String k : new String[] { "Abandona", "Descalificado", "CCDRULE", "ObservacionesGenerales", "Presentado", "CFOUT" }) {
			if (in.has(k)) p.add(k, in.get(k));
		}
		// The current relay changes only when a positive one is sent.
		if (i(in, "CCDCOPRUTANDA") > 0) p.addProperty("CCDCOPRUTANDA", i(in, "CCDCOPRUTANDA"));
		// Warnings and penalties are merged with the held ones, not replaced. See merge.
		if (in.has("warning")) p.add("warning", merge(c, arr(p, "warning"), arr(in, "warning"), "CCDWARNING"));
		if (in.has("penalizaciones")) p.add("penalizaciones", merge(c, arr(p, "penalizaciones"), arr(in, "penalizaciones"), "CCDPENALIZACION"));
		// d reads the value as a number, so 0, a missing value or a non-number skips this. The
		// shoot-off goes to the entry's place in its current relay.
		if (d(in, "Shoot_off_only_save") != 0) {
			JsonObject te = tandaDe(p, i(p, "CCDCOPRUTANDA"));
			if (te != null) te.add("Shoot_off", in.get("Shoot_off_only_save"));
		}
		return resultado(0, 1, "Tirador grabado");
	}

	/** Warnings / penalties: the ones held, updated by GUID; new ones get an id and the rule text. */
	JsonArray merge(Ctx c, JsonArray held, JsonArray sent, String id) {
		// A copy of the held list: the live entry changes only when the caller stores the result.
		JsonArray r = held.deepCopy();
		for (JsonObject w : objs(sent)) {
			JsonObject x = null;
			for (JsonObject h : objs(r)) {
				// A sent item matches a held one by equal GUID, or by equal positive id. When
				// several match, the last wins.
				if ((s(w, "GUID") != null && s(w, "GUID").equals(s(h, "GUID"))) || (i(w, id) > 0 && i(w, id) == i(h, id))) x = h;
			}
			if (x == null) {
				x = new JsonObject();
				// A new item keeps a positive id sent by the app, otherwise it gets a fresh one.
				x.addProperty(id, i(w, id) > 0 ? i(w, id) : ++nextId);
				r.add(x);
			}
			for (Map.Entry<String, JsonElement> e : w.entrySet()) {
				// Every other sent field overwrites the held value. The id itself is never
				// overwritten.
				if (!e.getKey().equals(id)) x.add(e.getKey(), e.getValue());
			}
			// The rule text is recomputed from CCDRULE each time. A missing CCDRULE gives "".
			x.addProperty("RULE", regla(c, i(w, "CCDRULE")));
		}
		return r;
	}

	JsonElement precResultadoGrabar(Ctx c, Element req) {
		Element pr = kid(req, "pResultado");
		// Without pResultado nothing is stored.
		if (pr == null) return resultado(1, 0, "Sin resultado");
		JsonObject in = toJson(pr);
		// Stored before validation, so results for unknown entries are recorded too.
		store("prec_TiradoresResultadoGrabar", in.deepCopy());
		JsonObject[] tp = inscritoDe(c, i(in, "CCDPRECINS_PRU"));
		if (tp == null) return resultado(1, 0, "Inscripción desconocida");
		int tanda = i(in, "CCDCOPRUTANDA");
		// One result record per entry and relay. Later saves add phases and series to it.
		String key = i(in, "CCDPRECINS_PRU") + "/" + tanda;
		JsonObject res = resultadosPrec.get(key);
		if (res == null) {
			res = new JsonObject();
			res.addProperty("CCDRESULTADO", ++nextId);
			res.addProperty("CCDCOPRUTANDA", tanda);
			res.addProperty("CCDPRECINS_PRU", i(in, "CCDPRECINS_PRU"));
			res.add("fases", new JsonArray());
			resultadosPrec.put(key, res);
		}
		JsonObject fase = null;
		for (JsonObject f : objs(arr(res, "fases"))) {
			// The phase is matched by CCDCOPRU_FASE. A missing value reads as 0 and matches a
			// phase stored with 0.
			if (i(f, "CCDCOPRU_FASE") == i(in, "CCDCOPRU_FASE")) fase = f;
		}
		if (fase == null) {
			fase = new JsonObject();
			fase.addProperty("CCDCOPRU_FASE", i(in, "CCDCOPRU_FASE"));
			fase.add("series", new JsonArray());
			arrSet(res, "fases").add(fase);
		}
		for (JsonObject s : objs(arr(in, "series"))) {
			JsonObject x = new JsonObject();
			// A series without its own positive id takes the request's top-level
			// CCDCOPRU_FA_SERIE.
			int ccd = i(s, "CCDCOPRU_FA_SERIE") > 0 ? i(s, "CCDCOPRU_FA_SERIE") : i(in, "CCDCOPRU_FA_SERIE");
			x.addProperty("CCDCOPRU_FA_SERIE", ccd);
			// the app sends the interruption flag as "HayInterupcion"
			x.addProperty("HayInterrupcion", b(s, "HayInterupcion") || b(s, "HayInterrupcion"));
			if (s.has("diana")) x.add("diana", s.get("diana"));
			// The interruption type is part of the key used below, so a series repeated after an
			// interruption is kept next to the first one.
			x.addProperty("CTIPO_INTER", i(s, "CTIPO_INTER"));
			x.addProperty("CTIPO_RESOL_INTER", i(s, "CTIPO_RESOL_INTER"));
			// The shots are copied whole, replacing those of any series with the same key.
			x.add("disparos", arr(s, "disparos").deepCopy());
			JsonArray series = arrSet(fase, "series");
			boolean reemplazada = false;
			for (int k = 0; k < series.size(); k++) {
				JsonObject o = series.get(k).getAsJsonObject();
				// A series replaces a held one only when both the series id and CTIPO_INTER match.
				// precClasificacion later keeps the one with the higher type.
				if (i(o, "CCDCOPRU_FA_SERIE") == ccd && i(o, "CTIPO_INTER") == i(x, "CTIPO_INTER")) {
					series.set(k, x);
					reemplazada = true;
				}
			}
			if (!reemplazada) series.add(x);
		}
		JsonObject te = tandaDe(tp[1], tanda);
		// The certificate is saved only when Certificado was sent and the entry has a place in
		// that relay.
		if (te != null && s(in, "Certificado") != null) {
			te.add("Certificado", in.get("Certificado"));
			if (in.has("CertificadoGUID")) te.add("CertificadoGUID", in.get("CertificadoGUID"));
		}
		return resultado(0, 1, "Resultado grabado");
	}

	JsonElement precTandaUPD(Ctx c, Element req) {
		JsonObject up = toJson(kid(req, "pTirador"));
		store("prec_TiradoresTandaUPD", up.deepCopy());
		JsonObject[] tp = inscritoDe(c, i(up, "CCDPRECINS_PRU"));
		JsonObject prueba = pruebaDe(c, i(up, "CCDCOPRU"));
		// Both the entry and its event must exist. Nothing changes otherwise, although the request
		// has already been stored.
		if (tp == null || prueba == null) return resultado(1, 0, "Inscripción desconocida");
		int anterior = i(up, "CCDCOPRUTANDA");
		int destino = i(up, "CCDCOPRUTANDA_destino");
		JsonObject tDestino = destino > 0 ? tandaPrueba(prueba, destino) : null;
		// A positive destination must be a relay of this event.
		if (destino > 0 && tDestino == null) return resultado(1, 0, "Tanda desconocida");
		// -1 is the app's "nueva tanda": a new relay of that type and group, after the last one
		if (destino == -1) {
			tDestino = nuevaTanda(prueba, i(up, "CTIPO"), i(up, "CCDGRUPO"));
			if (tDestino == null) return resultado(1, 0, "Tanda desconocida");
			destino = i(tDestino, "CCDCOPRUTANDA");
		}
		JsonArray tandas = arrSet(tp[1], "Tandas");
		// Removes the old place and any place in a relay of the destination's type and group, so
		// an entry holds at most one place per type and group. The loop runs backwards so removals
		// skip nothing.
		for (int k = tandas.size() - 1; k >= 0; k--) {
			JsonObject te = tandas.get(k).getAsJsonObject();
			JsonObject t = tandaPrueba(prueba, i(te, "CCDCOPRUTANDA"));
			boolean mismoGrupo = t != null && tDestino != null && i(t, "Tipo") == i(tDestino, "Tipo") && i(t, "CCDGrupo") == i(tDestino, "CCDGrupo");
			if (i(te, "CCDCOPRUTANDA") == anterior || mismoGrupo) tandas.remove(k);
		}
		// A destination of 0, or any other value of 0 or less except -1, only takes the entry out
		// of the relay.
		if (tDestino != null) {
			JsonObject te = new JsonObject();
			te.addProperty("CCDCOPRUTANDA", destino);
			te.addProperty("CCDCOPRUGALERIA", i(up, "CCDCOPRUGALERIA_destino"));
			te.addProperty("CCDPRUGALERIASECCION", i(up, "CCDPRUGALERIASECCION_destino"));
			te.addProperty("Puesto", i(up, "CPUESTO_destino"));
			tandas.add(te);
		}
		// Updated only when the moved relay was current or none was set. For example, current 5,
		// anterior 5 and destino 8 give 8. A removal gives the first remaining place, or 0.
		if (i(tp[1], "CCDCOPRUTANDA") == anterior || i(tp[1], "CCDCOPRUTANDA") == 0) {
			tp[1].addProperty("CCDCOPRUTANDA", destino > 0 ? destino : (tandas.size() > 0 ? i(tandas.get(0).getAsJsonObject(), "CCDCOPRUTANDA") : 0));
		}
		return resultado(0, 1, destino > 0 ? "Tirador asignado" : "Tirador retirado de la tanda");
	}

	/** A copy of the last relay of that type and group (times, group), numbered next, not verified. */
	JsonObject nuevaTanda(JsonObject prueba, int tipo, int grupo) {
		// The number is the highest of all relays of that type in any group, and the template is
		// the last relay of that type in the requested group.
		JsonObject ultima = null;
		int numero = 0;
		for (JsonObject t : objs(arr(prueba, "Tandas"))) {
			if (i(t, "Tipo") != tipo) continue;
			numero = Math.max(numero, i(t, "Numero"));
			if (i(t, "CCDGrupo") == grupo) ultima = t;
		}
		// Without a relay of that type and group to copy, null is returned and the caller answers
		// "Tanda desconocida".
		if (ultima == null) return null;
		JsonObject t = ultima.deepCopy();
		// The copy starts open, since a closed mark on the template must not carry over.
		t.remove("CFVerificacion_OK");
		t.addProperty("CCDCOPRUTANDA", ++nextId);
		t.addProperty("Numero", numero + 1);
		// Added to the live event, so tandaPrueba and precTandas see the new relay at once. For
		// example, with type 20 relays numbered 1 to 3, the new one is 4.
		arrSet(prueba, "Tandas").add(t);
		return t;
	}

	JsonElement precLocalizar(Ctx c, Element req) {
		Element loc = kid(req, "pLocalizador");
		// Only stored when the request had a pLocalizador.
		if (loc != null) store("prec_TiradoresLocalizar", toJson(loc));
		int copru = num(loc, "CCDCOPRU", 0);
		JsonObject socio = null;
		for (JsonObject so : objs(arr(c.entry, "socios"))) {
			// The first member matching on user id, email, member number, NIF or Localizador is
			// used. Texts are compared trimmed and ignoring case, and blanks never match.
			if ((num(loc, "CCDUSUARIO", 0) > 0 && num(loc, "CCDUSUARIO", 0) == i(so, "ccdusuario"))
					|| igual(txt(loc, "EMAIL"), s(so, "email")) || igual(txt(loc, "NUMSOCIO"), s(so, "NUMSOCIO"))
					|| igual(txt(loc, "NIF"), s(so, "NIF")) || igual(txt(loc, "Localizador"), s(so, "Localizador"))) {
				socio = so;
				break;
			}
		}
		// The member's enrolment in the requested event, or 0.
		int insc = socio != null ? inscripcion(c, socio, copru) : 0;
		JsonObject r = new JsonObject();
		// With SoloLocalizarIns a member without an enrolment in the event is treated as not
		// found.
		if (socio == null || (bool(loc, "SoloLocalizarIns") && insc == 0)) {
			// not found: an empty member for a new enrolment
			r.addProperty("CCDPRECINSCRIPCION", 0);
			r.addProperty("CCDCOPRU", copru);
			r.addProperty("ccdsocio", 0);
			r.addProperty("ccdusuario", 0);
			if (txt(loc, "NIF") != null) r.addProperty("NIF", txt(loc, "NIF"));
			if (txt(loc, "EMAIL") != null) r.addProperty("email", txt(loc, "EMAIL"));
			return r;
		}
		// CCDPRECINSCRIPCION is 0 when the member was found but is not enrolled in the event.
		r.addProperty("CCDPRECINSCRIPCION", insc);
		r.addProperty("CCDCOPRU", copru);
		// Copies only the listed member fields that exist, as deep copies, so the reply cannot
		// change the member.
		for (String k : new String[] { "ccdsocio", "ccdusuario", "Nombre", "Apellidos", "NIF", "email", "FNacimiento", "Sexo", "Nivel", "CategoriaDeportiva", "Notas" }) {
			if (socio.has(k)) r.add(k, socio.get(k).deepCopy());
		}
		return r;
	}

	static boolean igual(String a, String b) {
		// Null or blank values never match, so two missing NIFs are not taken as equal.
		return a != null && b != null && a.trim().length() > 0 && a.trim().equalsIgnoreCase(b.trim());
	}

	/** The member's enrolment (CCDPRECINSCRIPCION) in that event, 0 when none. */
	int inscripcion(Ctx c, JsonObject socio, int copru) {
		// Each enrolment id of the member is checked against the shooters, and only one with an
		// entry in the event counts.
		for (JsonElement e : arr(socio, "inscripciones")) {
			for (JsonObject t : objs(arr(c.entry, "tiradoresPrec"))) {
				if (i(t, "CCDPRECINSCRIPCION") != toInt(e)) continue;
				for (JsonObject p : objs(arr(t, "Pruebas"))) {
					if (i(p, "CCDCOPRU") == copru) return toInt(e);
				}
			}
		}
		return 0;
	}

	JsonElement precInscribir(Ctx c, Element req) {
		JsonObject in = toJson(kid(req, "pTirador"));
		store("prec_TiradoresInscribir", in.deepCopy());
		int copru = i(in, "CCDCOPRU");
		JsonObject prueba = pruebaDe(c, copru);
		if (prueba == null) return resultado(1, 0, "Prueba desconocida");
		JsonObject socio = null;
		for (JsonObject so : objs(arr(c.entry, "socios"))) {
			// The member matches by a positive ccdsocio or by NIF. When several match, the last
			// wins.
			if ((i(in, "ccdsocio") > 0 && i(in, "ccdsocio") == i(so, "ccdsocio")) || igual(s(in, "NIF"), s(so, "NIF"))) socio = so;
		}
		if (socio == null) {
			// An unknown member is created with a fresh ccdsocio and added to the live socios
			// list.
			socio = new JsonObject();
			socio.addProperty("ccdsocio", ++nextId);
			arrSet(c.entry, "socios").add(socio);
		} else if (inscripcion(c, socio, copru) > 0) {
			return resultado(1, 0, "El tirador ya está inscrito en la prueba");
		}
		// The member's personal fields are updated from the request when they were sent.
		for (String k : new String[] { "Nombre", "Apellidos", "NIF", "email", "FNacimiento", "Sexo", "Nivel", "CategoriaDeportiva" }) {
			if (in.has(k)) socio.add(k, in.get(k));
		}
		// The enrolment and the entry take two consecutive ids, for example 900010 and 900011.
		int insc = ++nextId;
		arrSet(socio, "inscripciones").add(insc);
		// The request sends a category code, and the entry stores the matching text from the
		// event's Categorias, or "" when none matches.
		String categoria = categoria(prueba, i(in, "CategoriaDeportiva"));
		JsonObject p = new JsonObject();
		p.addProperty("CCDCOPRU", copru);
		p.addProperty("CCDPRECINS_PRU", ++nextId);
		// A new entry has no relay: CCDCOPRUTANDA 0 and an empty Tandas list until precTandaUPD
		// places it.
		p.addProperty("CCDCOPRUTANDA", 0);
		p.addProperty("Abandona", false);
		p.addProperty("Descalificado", false);
		p.addProperty("Presentado", false);
		p.addProperty("CCDRULE", 0);
		p.addProperty("CategoriaDeportiva", categoria);
		p.addProperty("NTirador", String.valueOf(insc));
		p.add("Tandas", new JsonArray());
		JsonObject t = new JsonObject();
		t.addProperty("CCDPRECINSCRIPCION", insc);
		t.addProperty("NInscripcion", String.valueOf(insc));
		t.addProperty("Apellidos", s(in, "Apellidos"));
		t.addProperty("Nombre", s(in, "Nombre"));
		t.addProperty("Pais_Sigla", "ESP");
		JsonArray pruebas = new JsonArray();
		pruebas.add(p);
		t.add("Pruebas", pruebas);
		// Appended to the live tiradoresPrec, so inscritos and the later handlers see it.
		arrSet(c.entry, "tiradoresPrec").add(t);
		// the app takes Correctas as the new inscription (a_prec_man_Tirador's CCDINSCRIPCION)
		return resultado(0, insc, "Tirador inscrito");
	}

	JsonElement precTandaCerrar(Ctx c, Element req) {
		int copru = num(req, "CCDCOPRU", 0);
		// A CCDCOPRUTANDA of 0 closes every relay of the event.
		int ccd = num(req, "CCDCOPRUTANDA", 0);
		JsonObject prueba = pruebaDe(c, copru);
		int n = 0;
		if (prueba != null) {
			for (JsonObject t : objs(arr(prueba, "Tandas"))) {
				if (ccd > 0 && i(t, "CCDCOPRUTANDA") != ccd) continue;
				// The first closing time is kept. Closing again still counts the relay.
				if (!t.has("CFVerificacion_OK")) t.addProperty("CFVerificacion_OK", iso(new Date()));
				n++;
			}
		}
		JsonObject cierre = new JsonObject();
		cierre.addProperty("Op", "prec_TandaCerrar");
		cierre.addProperty("CCDCOPRU", copru);
		cierre.addProperty("CCDCOPRUTANDA", ccd);
		cierre.addProperty("Tandas", n);
		// A closure record is kept even when nothing was closed.
		cierres.add(cierre);
		store("prec_TandaCerrar", cierre.deepCopy());
		return n > 0 ? resultado(0, n, "Tanda cerrada") : resultado(1, 0, "Tanda desconocida");
	}

	JsonElement precTandaCerrarDet(Ctx c, Element req) {
		// A missing tandacerrarfirma gives an empty object, which matches no entry and returns
		// Error 1 after being recorded.
		JsonObject f = toJson(kid(req, "tandacerrarfirma"));
		f.addProperty("Op", "prec_TandaCerrar_det");
		cierres.add(f);
		store("prec_TandaCerrar_det", f.deepCopy());
		// The signer's entry is found by Cod_PrecInsPru, and its place in the relay receives the
		// certificate.
		JsonObject[] tp = inscritoDe(c, i(f, "Cod_PrecInsPru"));
		JsonObject te = tp != null ? tandaDe(tp[1], i(f, "CCDCOPRUTANDA")) : null;
		if (te == null) return resultado(1, 0, "Tirador no está en la tanda");
		if (f.has("Certificado")) te.add("Certificado", f.get("Certificado"));
		if (f.has("CertificadoGUID")) te.add("CertificadoGUID", f.get("CertificadoGUID"));
		return resultado(0, 1, "Firma registrada");
	}

	JsonObject etapa(Ctx c, int copru, int tipo) {
		// Stage closures live in the seed entry under "_etapas", keyed "CCDCOPRU/TipoTanda", and
		// each one is created on first use.
		JsonObject etapas = c.entry.getAsJsonObject("_etapas");
		if (etapas == null) c.entry.add("_etapas", etapas = new JsonObject());
		String key = copru + "/" + tipo;
		JsonObject e = etapas.getAsJsonObject(key);
		if (e == null) {
			e = new JsonObject();
			e.addProperty("CCDCOPRU", copru);
			e.addProperty("TipoTanda", tipo);
			e.addProperty("OrigenOFFLINE", false);
			e.add("firmas", new JsonArray());
			etapas.add(key, e);
		}
		return e;
	}

	JsonElement precEtapaGet(Ctx c, Element req) throws SoapServer.Fault {
		int copru = num(req, "CCDCOPRU", 0);
		// The event must exist. The stage itself is created when missing, so reading it creates an
		// empty record with no signatures.
		if (pruebaDe(c, copru) == null) throw new SoapServer.Fault("soap:Client", "Prueba desconocida: " + copru);
		return etapa(c, copru, num(req, "TipoTanda", 0)).deepCopy();
	}

	JsonElement precEtapaCerrar(Ctx c, Element req) {
		JsonObject in = toJson(kid(req, "pCerrar"));
		JsonObject cierre = in.deepCopy();
		cierre.addProperty("Op", "prec_EtapaCerrar");
		cierres.add(cierre);
		// Recorded before the event check, so closures of unknown events are stored too.
		store("prec_EtapaCerrar", in.deepCopy());
		if (pruebaDe(c, i(in, "CCDCOPRU")) == null) return resultado(1, 0, "Prueba desconocida");
		JsonObject e = etapa(c, i(in, "CCDCOPRU"), i(in, "TipoTanda"));
		// The sent signatures replace the held list. See firmas.
		e.add("firmas", firmas(arr(e, "firmas"), arr(in, "firmas")));
		// A sent FCierre closes the stage, and a request without one reopens it.
		if (s(in, "FCierre") != null) e.add("FCierre", in.get("FCierre"));
		else e.remove("FCierre");
		return resultado(0, 1, e.has("FCierre") ? "Etapa cerrada" : "Etapa grabada");
	}

	/** The list sent replaces the one held; signatures already held keep their ids and certificate. */
	JsonArray firmas(JsonArray held, JsonArray sent) {
		// Held signatures that were not sent are dropped.
		JsonArray r = new JsonArray();
		for (JsonObject f : objs(sent)) {
			JsonObject x = f.deepCopy();
			JsonObject h = null;
			for (JsonObject o : objs(held)) {
				// Only a GUID links a sent signature to a held one. Without one the signature
				// counts as new.
				if (s(f, "GUID") != null && s(f, "GUID").equals(s(o, "GUID"))) h = o;
			}
			// New signatures take two consecutive fresh ids, an incidence id and a certificate id.
			x.addProperty("CCDINC", h != null ? i(h, "CCDINC") : ++nextId);
			x.addProperty("CCDCERTIFICADO", h != null ? i(h, "CCDCERTIFICADO") : ++nextId);
			r.add(x);
		}
		return r;
	}

	/** Ranking of the event's entries by their stored points in relays of that type, per category. */
	JsonElement precClasificacion(Ctx c, Element req) throws SoapServer.Fault {
		int copru = num(req, "CCDCOPRU", 0);
		int tipo = num(req, "tipotanda", 0);
		JsonObject prueba = pruebaDe(c, copru);
		if (prueba == null) throw new SoapServer.Fault("soap:Client", "Prueba desconocida: " + copru);
		Map<String, List<Object[]>> porCategoria = new LinkedHashMap<String, List<Object[]>>();
		for (JsonObject[] tp : inscritos(c)) {
			JsonObject p = tp[1];
			// Only entries in this event count, and disqualified ones are left out.
			if (i(p, "CCDCOPRU") != copru || b(p, "Descalificado")) continue;
			double total = 0;
			int interiores = 0;
			boolean alguno = false;
			for (JsonObject te : objs(arr(p, "Tandas"))) {
				JsonObject t = tandaPrueba(prueba, i(te, "CCDCOPRUTANDA"));
				// tipotanda 0 counts every relay type.
				if (t == null || (tipo > 0 && i(t, "Tipo") != tipo)) continue;
				JsonObject res = resultadosPrec.get(i(p, "CCDPRECINS_PRU") + "/" + i(te, "CCDCOPRUTANDA"));
				if (res == null) continue;
				for (JsonObject f : objs(arr(res, "fases"))) {
					// a repeated series (interruption) replaces the first one
					Map<Integer, JsonObject> series = new LinkedHashMap<Integer, JsonObject>();
					for (JsonObject s : objs(arr(f, "series"))) {
						JsonObject o = series.get(i(s, "CCDCOPRU_FA_SERIE"));
						if (o == null || i(s, "CTIPO_INTER") > i(o, "CTIPO_INTER")) series.put(i(s, "CCDCOPRU_FA_SERIE"), s);
					}
					for (JsonObject s : series.values()) {
						for (JsonObject d : objs(arr(s, "disparos"))) {
							if (!b(d, "Puntuado")) continue;
							alguno = true;
							// Only scored shots add their Puntos.
							total += d(d, "Puntos");
							if (b(d, "top_interior")) interiores++;
						}
					}
				}
			}
			// Penalties not annulled (no CFANULA) subtract their points, even before the check
			// below.
			for (JsonObject pen : objs(arr(p, "penalizaciones"))) {
				if (!pen.has("CFANULA")) total -= d(pen, "puntos");
			}
			// Entries with no scored shot are left out, whatever their penalties.
			if (!alguno) continue;
			String cat = s(p, "CategoriaDeportiva");
			// Entries with a blank category are ranked together under "General".
			if (cat == null || cat.trim().length() == 0) cat = "General";
			if (!porCategoria.containsKey(cat)) porCategoria.put(cat, new ArrayList<Object[]>());
			porCategoria.get(cat).add(new Object[] { tp[0], p, total, interiores });
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, List<Object[]>> e : porCategoria.entrySet()) {
			List<Object[]> lista = e.getValue();
			// Ranking within each category is by total, highest first, with more interior hits
			// breaking ties.
			lista.sort((a, b) -> {
				int r = Double.compare((Double) b[2], (Double) a[2]);
				return r != 0 ? r : Integer.compare((Integer) b[3], (Integer) a[3]);
			});
			int puesto = 0;
			for (Object[] o : lista) {
				JsonObject t = (JsonObject) o[0];
				double total = (Double) o[2];
				JsonObject pp = new JsonObject();
				pp.addProperty("Codigo", ++puesto);
				// Whole totals are shown without decimals and others with one decimal: 95.0 shows
				// as "95 puntos", 94.5 with 3 interiors as "94.5 puntos (3 interiores)".
				pp.addProperty("Texto", (total == Math.rint(total) ? String.valueOf((long) total) : String.format(Locale.ROOT, "%.1f", total))
						+ " puntos" + ((Integer) o[3] > 0 ? " (" + o[3] + " interiores)" : ""));
				pp.addProperty("Key1", i((JsonObject) o[1], "CCDPRECINS_PRU"));
				// Key2 is the total rounded to the nearest integer.
				pp.addProperty("Key2", (int) Math.round(total));
				pp.addProperty("Key3", (Integer) o[3]);
				pp.addProperty("sCodigo", e.getKey());
				pp.addProperty("sTitulo", nombre(t));
				out.add(pp);
			}
		}
		return out;
	}

	static String tipoTanda(int tipo) {
		// Relay type codes to their display names. Unknown codes show as the number.
		switch (tipo) {
			case 10: return "Normal";
			case 20: return "Eliminatoria";
			case 30: return "Clasificatoria";
			case 40: return "Final";
			case 42: return "Final MB";
			case 43: return "Final MO";
			default: return String.valueOf(tipo);
		}
	}

	JsonElement precSeguimiento(Ctx c, Element req) throws SoapServer.Fault {
		// The event comes from piCod_CoPru. An unknown one is a client fault.
		JsonObject prueba = pruebaDe(c, num(req, "piCod_CoPru", 0));
		if (prueba == null) throw new SoapServer.Fault("soap:Client", "Prueba desconocida: " + txt(req, "piCod_CoPru"));
		JsonObject r = new JsonObject();
		r.addProperty("Descripcion", s(prueba, "Descripcion"));
		JsonArray xTandas = new JsonArray();
		for (JsonObject t : objs(arr(prueba, "Tandas"))) {
			int ccd = i(t, "CCDCOPRUTANDA");
			List<JsonObject[]> enTanda = new ArrayList<JsonObject[]>();
			for (JsonObject[] tp : inscritos(c)) {
				if (tandaDe(tp[1], ccd) != null) enTanda.add(tp);
			}
			// The final variants 42 and 43 use the group rows defined for type 40.
			int tipo = i(t, "Tipo") == 42 || i(t, "Tipo") == 43 ? TANDA_FINAL : i(t, "Tipo");
			JsonArray series = new JsonArray();
			// One progress row per relay group of the same group and type, taken from the event's
			// TandasGrupos.
			for (JsonObject g : objs(arr(prueba, "TandasGrupos"))) {
				if (i(g, "CCDGrupo") != i(t, "CCDGrupo") || i(g, "Tipo") != tipo) continue;
				JsonObject serie = null;
				// The series definition gives the planned shot count. When several phases share
				// the id, the last one wins.
				for (JsonObject f : objs(arr(prueba, "Fases"))) {
					for (JsonObject s : objs(arr(f, "Series"))) {
						if (i(s, "CCDCOPRU_FA_SERIE") == i(g, "CCDCOPRU_FA_SERIE")) serie = s;
					}
				}
				int puntuados = 0, ultimo = 0;
				boolean firma = false;
				for (JsonObject[] tp : enTanda) {
					JsonObject te = tandaDe(tp[1], ccd);
					// The row shows a signature when any shooter's place in the relay holds a
					// certificate.
					if (te.has("CertificadoGUID") || te.has("Certificado")) firma = true;
					JsonObject res = resultadosPrec.get(i(tp[1], "CCDPRECINS_PRU") + "/" + ccd);
					boolean alguno = false;
					// res is null for entries never scored, and arr then gives an empty array, so
					// those entries count as unscored.
					for (JsonObject f : objs(arr(res, "fases"))) {
						for (JsonObject s : objs(arr(f, "series"))) {
							if (i(s, "CCDCOPRU_FA_SERIE") != i(g, "CCDCOPRU_FA_SERIE")) continue;
							for (JsonObject d : objs(arr(s, "disparos"))) {
								if (!b(d, "Puntuado")) continue;
								alguno = true;
								// The highest shot number scored by anyone in this series of the
								// relay.
								ultimo = Math.max(ultimo, i(d, "CNDISPARO"));
							}
						}
					}
					if (alguno) puntuados++;
				}
				JsonObject x = new JsonObject();
				x.addProperty("totalpuntuados", puntuados);
				x.addProperty("totaldisparos", serie != null ? i(serie, "Disparos") : 0);
				x.addProperty("ultimodisparopuntuado", ultimo);
				x.addProperty("HayFirma", firma);
				series.add(x);
			}
			JsonObject x = new JsonObject();
			x.addProperty("Numero", i(t, "Numero"));
			x.addProperty("Descripcion", tipoTanda(i(t, "Tipo")) + " " + i(t, "Numero"));
			// Cerrada is present only once prec_TandaCerrar has closed the relay.
			if (t.has("CFVerificacion_OK")) x.add("Cerrada", t.get("CFVerificacion_OK"));
			x.addProperty("totaltiradores", enTanda.size());
			x.add("seriesxtandas", series);
			xTandas.add(x);
		}
		r.add("xTandas", xTandas);
		r.add("EstadoBateriasArbitros", baterias(c));
		JsonArray dqs = new JsonArray();
		JsonArray penas = new JsonArray();
		JsonArray warnings = new JsonArray();
		for (JsonObject[] tp : inscritos(c)) {
			JsonObject p = tp[1];
			if (i(p, "CCDCOPRU") != i(prueba, "CCDCOPRU")) continue;
			// The squad shown is the number of the entry's current relay, or "" when it has none.
			JsonObject tm = tandaPrueba(prueba, i(p, "CCDCOPRUTANDA"));
			String escuadra = tm != null ? String.valueOf(i(tm, "Numero")) : "";
			if (b(p, "Descalificado")) {
				JsonObject dq = new JsonObject();
				// The DQ time comes from CFOUT. It shows "" when that is missing or unreadable.
				dq.addProperty("Hora", hora(s(p, "CFOUT")));
				dq.addProperty("Num_Stage", "");
				dq.addProperty("Num_Escuadra", escuadra);
				dq.addProperty("NombreCompleto", nombre(tp[0]));
				dq.addProperty("MotivoDQ", regla(c, i(p, "CCDRULE")));
				dqs.add(dq);
			}
			for (JsonObject pen : objs(arr(p, "penalizaciones"))) {
				// Annulled penalties are not listed.
				if (pen.has("CFANULA")) continue;
				JsonObject x = new JsonObject();
				x.addProperty("Hora", hora(s(pen, "Fecha")));
				x.addProperty("Num_Escuadra", escuadra);
				x.addProperty("NombreCompleto", nombre(tp[0]));
				// The text is the rule text stored by merge, followed by the observations when
				// there are any.
				x.addProperty("Penalizacion", s(pen, "RULE") + (s(pen, "COBSERVACIONES") != null ? " " + s(pen, "COBSERVACIONES") : ""));
				x.addProperty("Warning", "");
				penas.add(x);
			}
			for (JsonObject w : objs(arr(p, "warning"))) {
				// Annulled warnings are left out too.
				if (w.has("CFANULA")) continue;
				JsonObject x = new JsonObject();
				x.addProperty("Hora", hora(s(w, "Fecha")));
				x.addProperty("Num_Stage", "");
				x.addProperty("Num_Escuadra", escuadra);
				x.addProperty("NombreCompleto", nombre(tp[0]));
				x.addProperty("Warning", s(w, "RULE") + (s(w, "COBSERVACIONES") != null ? " " + s(w, "COBSERVACIONES") : ""));
				warnings.add(x);
			}
		}
		r.add("TiradoresDQ", dqs);
		r.add("TiradoresPenalizacion", penas);
		r.add("TiradoresWarning", warnings);
		return r;
	}

	// =====================================================================================
	// record of the stages (acta)
	// =====================================================================================

	JsonObject acta(Ctx c) {
		// The acta is kept under "_acta" in the seed entry and created on first use, with no
		// signatures.
		JsonObject a = c.entry.getAsJsonObject("_acta");
		if (a == null) {
			a = new JsonObject();
			a.addProperty("OrigenOFFLINE", false);
			a.add("firmas", new JsonArray());
			c.entry.add("_acta", a);
		}
		return a;
	}

	JsonElement actaGet(Ctx c) {
		// A copy, so the reply cannot change the stored acta.
		return acta(c).deepCopy();
	}

	JsonElement actaGrabar(Ctx c, Element req) {
		JsonObject in = toJson(kid(req, "pActa"));
		JsonObject cierre = in.deepCopy();
		cierre.addProperty("Op", "StagesActaGrabar");
		// Recorded as a closure before it is applied.
		cierres.add(cierre);
		store("StagesActaGrabar", in.deepCopy());
		JsonObject a = acta(c);
		// The signatures are merged by GUID just as in stage closures.
		a.add("firmas", firmas(arr(a, "firmas"), arr(in, "firmas")));
		// Unlike prec_EtapaCerrar, every save closes the acta and stamps the server's time.
		a.addProperty("FCierre", iso(new Date()));
		return resultado(0, 1, "Acta grabada");
	}

	// =====================================================================================
	// helpers
	// =====================================================================================

	void store(String op, JsonObject o) {
		// The list for the operation name is created on first use.
		List<JsonObject> l = received.get(op);
		if (l == null) received.put(op, l = new ArrayList<JsonObject>());
		l.add(o);
	}

	/**
	 * The common result DTO: Error 0 means success and 1 failure, and Correctas carries a count
	 * or, for some operations, a new id.
	 */
	static JsonObject resultado(int error, int correctas, String descripcion) {
		JsonObject r = new JsonObject();
		r.addProperty("Error", error);
		r.addProperty("Correctas", correctas);
		r.addProperty("Descripcion", descripcion);
		return r;
	}

	/**
	 * "Apellidos, Nombre". Referee matching and the ranking lists use this same text.
	 */
	static String nombre(JsonObject t) {
		return s(t, "Apellidos") + ", " + s(t, "Nombre");
	}

	static JsonArray ints(Set<Integer> values) {
		JsonArray a = new JsonArray();
		for (Integer v : values) a.add(v);
		return a;
	}

	// ---- gson ----

	static JsonArray arr(JsonObject o, String k) {
		// Never returns null: a missing or non-array value gives a fresh, detached array, so
		// adding to it changes nothing, and arrSet exists for that.
		JsonElement e = o != null ? o.get(k) : null;
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The array held under k, created when missing, to add to. */
	static JsonArray arrSet(JsonObject o, String k) {
		// A value that is not an array is replaced by a new, attached empty array.
		JsonElement e = o.get(k);
		if (e == null || !e.isJsonArray()) o.add(k, e = new JsonArray());
		return e.getAsJsonArray();
	}

	/**
	 * Non-object elements are skipped, so mixed arrays give only their objects.
	 */
	static List<JsonObject> objs(JsonArray a) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		if (a != null) {
			for (JsonElement e : a) {
				if (e != null && e.isJsonObject()) r.add(e.getAsJsonObject());
			}
		}
		return r;
	}

	static int i(JsonObject o, String k) {
		return toInt(o != null ? o.get(k) : null);
	}

	/**
	 * Booleans read as 1 or 0. Text is trimmed and parsed as an integer, then as a decimal cut
	 * toward zero: "7" gives 7, "7.9" gives 7 and "abc" gives 0.
	 */
	static int toInt(JsonElement e) {
		if (e == null || !e.isJsonPrimitive()) return 0;
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
		String s = p.getAsString().trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException ex) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException ex2) {
				return 0;
			}
		}
	}

	/**
	 * Missing, non-primitive or non-numeric values read as 0.
	 */
	static double d(JsonObject o, String k) {
		JsonElement e = o != null ? o.get(k) : null;
		if (e == null || !e.isJsonPrimitive()) return 0;
		try {
			return Double.parseDouble(e.getAsString().trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * Only a boolean true or the text "true" (ignoring case and spaces) counts: "1" reads as
	 * false.
	 */
	static boolean b(JsonObject o, String k) {
		JsonElement e = o != null ? o.get(k) : null;
		if (e == null || !e.isJsonPrimitive()) return false;
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isBoolean()) return p.getAsBoolean();
		return "true".equalsIgnoreCase(p.getAsString().trim());
	}

	/**
	 * Numbers and booleans come back as their text. Arrays, objects and missing keys give null.
	 */
	static String s(JsonObject o, String k) {
		JsonElement e = o != null ? o.get(k) : null;
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	/** Text on the wire: seed dates resolved against today, booleans true/false. */
	static String text(JsonPrimitive p) {
		// A seed text such as "today+2" goes out as an ISO date and time. A "today" text that does
		// not fit the pattern is sent unchanged.
		if (p.isBoolean()) return p.getAsBoolean() ? "true" : "false";
		String s = p.getAsString();
		if (p.isString() && s.startsWith("today")) {
			Date d = fecha(s);
			if (d != null) return iso(d);
		}
		return s;
	}

	// ---- dates ----

	static String iso(Date d) {
		// A new formatter on each call, because SimpleDateFormat instances must not be shared
		// between threads.
		return new SimpleDateFormat(ISO).format(d);
	}

	/** "today..." of the seed, or yyyy-MM-dd'T'HH:mm:ss[...]; null for anything else. */
	static Date fecha(String s) {
		// Accepts the seed's relative form or an ISO date; anything else gives null.
		if (s == null) return null;
		Matcher m = TODAY.matcher(s.trim());
		if (m.matches()) {
			// The optional signed group adds or subtracts days, and time defaults to 00:00.
			// "today-1T08:30" is yesterday at 08:30, local time.
			LocalDate day = LocalDate.now().plusDays(m.group(1) != null ? Integer.parseInt(m.group(1)) : 0);
			int h = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
			int min = m.group(3) != null ? Integer.parseInt(m.group(3)) : 0;
			return Date.from(day.atTime(h, min).atZone(ZoneId.systemDefault()).toInstant());
		}
		try {
			// parse reads a leading match and ignores any text after it, so trailing milliseconds
			// are accepted. SimpleDateFormat is lenient by default, so out-of-range fields roll
			// over.
			return new SimpleDateFormat(ISO).parse(s.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	static boolean entre(Date d, String desde, String hasta) {
		Date a = fecha(desde), b = fecha(hasta);
		// Both bounds are included. If either bound does not parse, the result is false, so a
		// competition without dates is never open.
		return a != null && b != null && !d.before(a) && !d.after(b);
	}

	static String hora(String fecha) {
		Date d = fecha(fecha);
		// Hours and minutes in local time, or "" when the value does not parse.
		return d != null ? new SimpleDateFormat("HH:mm").format(d) : "";
	}

	/** Request dates come with milliseconds (or as Date.toString()); stored as the replies send them. */
	static String normaliza(String s) {
		if (s == null) return null;
		// Cuts fractional seconds off an ISO value, so stored dates match the format the replies
		// send.
		Matcher m = ISO_MS.matcher(s.trim());
		if (m.matches()) return m.group(1);
		// Text of at least 20 characters starting with a letter is tried as Date.toString output,
		// in English, and rewritten as ISO.
		if (s.length() >= 20 && Character.isLetter(s.charAt(0))) {
			try {
				return iso(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).parse(s.trim()));
			} catch (ParseException ignore) {
			}
		}
		// Anything else comes back unchanged. toJson runs every leaf text through here, not only
		// dates.
		return s;
	}

	// ---- request XML ----

	static Element kid(Element p, String name) {
		// Child lookup by name is delegated to SoapServer.
		return SoapServer.child(p, name);
	}

	/**
	 * getTextContent joins the text of all descendants. A missing child gives null.
	 */
	static String txt(Element p, String name) {
		Element e = kid(p, name);
		return e != null ? e.getTextContent() : null;
	}

	/**
	 * Only plain integers parse, so "3.0", a blank or a missing child give def.
	 */
	static int num(Element p, String name, int def) {
		String t = txt(p, name);
		if (t == null) return def;
		try {
			return Integer.parseInt(t.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Only "true", ignoring case and spaces, is true, so "1" is false.
	 */
	static boolean bool(Element p, String name) {
		String t = txt(p, name);
		return t != null && "true".equalsIgnoreCase(t.trim());
	}

	/**
	 * Collects only direct child elements, skipping text and comments. A null parent gives an
	 * empty list.
	 */
	static List<Element> elements(Element p) {
		List<Element> r = new ArrayList<Element>();
		if (p != null) {
			for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) r.add((Element) n);
			}
		}
		return r;
	}

	/** The item children of a wrapper element (regTiradorCheck, int, ...). */
	static List<Element> items(Element p, String wrapper) {
		// A missing wrapper gives an empty list, since elements accepts null.
		return elements(kid(p, wrapper));
	}

	/**
	 * A request DTO as a gson object of its element texts; an element with children is a list
	 * (Elementos, Detalle, firmas, warning, disparos, Stages_Ausencias, ...).
	 */
	static JsonObject toJson(Element e) {
		JsonObject o = new JsonObject();
		// Keys are the local names of the children, so any namespace prefix is dropped.
		for (Element c : elements(e)) {
			List<Element> hijos = elements(c);
			if (hijos.isEmpty()) {
				// Every leaf becomes a string. Numbers and flags are parsed later through i, d and
				// b.
				o.addProperty(c.getLocalName(), normaliza(c.getTextContent()));
			} else {
				JsonArray a = new JsonArray();
				for (Element it : hijos) {
					// List items that are leaves become strings, and others become nested objects.
					// A nested single DTO therefore also turns into an array of its leaf texts,
					// not an object.
					if (elements(it).isEmpty()) a.add(normaliza(it.getTextContent()));
					else a.add(toJson(it));
				}
				o.add(c.getLocalName(), a);
			}
		}
		return o;
	}
}
