/*
 * Holds one competition's pruebas, stages, targets, rules, referees, divisions and categories,
 * plus its type and status flags. The lookup methods scan these arrays linearly and return null or
 * an empty result when nothing matches. Referee access is checked by turning each referee's stored
 * locator into a user/password pair and comparing it with the entered values. The matched referee
 * is cached in _ArbitroActual, which getArbitroActual fills lazily from the app state and the
 * referee helpers read. Type checks compare tipoCompeticion with the K_TIPO_ codes and return
 * false while it is null.
 */
package aig.mssc.webservice.datos;

import app.App;
import com.zalviro.AesCrypto;
import app.AppState;
import app.MsscUtils;
import aig.mssc.database.CompeticionRepository;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPrePrueba;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DtoCompeticion implements Serializable {
	private static final long serialVersionUID = 5788285350723796445L;

	/**
	 * Rule codes that mssc_rule_check looks for in mssc_rules.
	 */
	public class K_MSSC_RULES {
		public static final String AUTORIZAR_RESCORE_RM = "CO_GRANT_RESCORE_RM";
		public static final String AUTORIZAR_RESHOOT_RM = "CO_GRANT_RESHOOT_RM";
		public static final String AUTORIZAR_DQ_RM = "CO_GRANT_DQ_RM";

		public static final String PRINT_TIQUETS_SHOOTER = "CO_GRANT_PRT_SHOOTER";
		public static final String PRINT_TIQUETS_STAFF = "CO_GRANT_PRT_STAFF";

	}

	/**
	 * Exact, case-sensitive match against each entry; false when the list is null or empty.
	 */
	public boolean mssc_rule_check(String rule) {
		if (mssc_rules == null || mssc_rules.length==0) {
			return false;
		}
		for (String rule1 : mssc_rules) {
			if (rule1.equals(rule)) {
				return true;
			}
		}
		return false;
	}
	
	public int CCDCompeticion;
	public int CCDPrueba;
	public int Areas;
	public int StagesTotal;
	public int EscuadrasTotal;
	public int EscuadrasTotal_PreMacth;
	public int[] EscuadrasTotal_Shooter_PreMacth_list;
	public int[] EscuadrasTotal_Shooter_list;
	
	public String Competicion;
	public String CompeticionLocalizacion;
	public String CompeticionPrueba;
	public String CompeticionObservaciones;
	public boolean CompeticionAbierta;
	public boolean RC;
	
	public boolean CompeticionPremacthAbierta; 
	public Date PreMatchFDesde;
	public Date PreMatchFHasta;
	public Date CompeticionFDesde;
	public Date CompeticionFHasta; 
	public String CompeticionMatchDirector;
	public int MaxStringTime;
	public boolean activarMensajeria;
	
	public boolean finalizada;
	
	public boolean esRC() {
		return RC;		
	}	
	
	public String[] mssc_rules;
	

	public String tipoCompeticion;
	
	public static String K_TIPO_IPSC = "I";
	public static String K_TIPO_UPSA = "U";
	public static String K_TIPO_STEELCHALLENGE = "S";
	public static String K_TIPO_PRECISION = "P";
	public static String K_TIPO_PLATO = "T";
	
	public boolean esUSPSA() {
		return tipoCompeticion!=null?tipoCompeticion.equals(K_TIPO_UPSA):false;
	}
	public boolean esSTEELCHALLENGE() {
		return tipoCompeticion!=null?tipoCompeticion.equals(K_TIPO_STEELCHALLENGE):false;
	}
	
	/**
	 * Factor is shown for every type except steel challenge, including when tipoCompeticion is
	 * null.
	 */
	public boolean mostrarfactor() {
		return !esSTEELCHALLENGE();
	}
	
	public boolean esPrecision() {
		return tipoCompeticion!=null?tipoCompeticion.equals(K_TIPO_PRECISION):false; 
	}
	
	public boolean esPlato() {
		return tipoCompeticion!=null?tipoCompeticion.equals(K_TIPO_PLATO):false; 
	}

	
	public DtoPair[] Stages;
	
	public DtoPrePrueba[] Pruebas;
	
	public DtoTarget[] Targets;
	public DtoRule[] Rules;
	
	public DtoArbitro[] Arbitros;
	/**
	 * Cached current referee: read by the name, type and stage helpers and replaced by
	 * setArbitroActual.
	 */
	private DtoArbitro _ArbitroActual;
	
	public DtoDivision[] Divisiones;
	

	public DtoPair[] Categorias;
	
	/**
	 * Picks the current referee's prematch or match stage list by CompeticionPremacthAbierta.
	 * Returns an empty array when there is no referee, but the referee's own list may be null.
	 */
	public DtoPair[] getStagesRelacionados() {
		_ArbitroActual = getArbitroActual();
		DtoPair[] Stages = new DtoPair[0];
		if (_ArbitroActual!=null) {
			if (EsPreMatch()) {
				Stages = _ArbitroActual.StagesRelacionadosPreMatch;
			} else {
				Stages = _ArbitroActual.StagesRelacionadosMatch;
			} 
		} 
		return Stages;
	}

	/**
	 * Formats as "Apellidos, Nombre", or returns an empty string when no referee resolves.
	 */
	public String getArbitroNombreApellidos() {
		String r = "";
		
		if (_ArbitroActual==null) {
			_ArbitroActual = getArbitroActual();
		}
		if (_ArbitroActual!=null) {
			r = _ArbitroActual.Apellidos + ", " + _ArbitroActual.Nombre;
		} 
		
		return r;
		
	}

	/**
	 * Unlike the no-argument overload, returns null when no referee has that code.
	 */
	public String getArbitroNombreApellidos(int arbitroid ) {
		String r = null;
		
		if (Arbitros!=null) {
			for (DtoArbitro a : Arbitros) {
				if (a.codigo==arbitroid) {
					r = a.Apellidos + ", " + a.Nombre;
					return r;
				}
			}
		} 
		
		return r;
		
	}



	
	/**
	 * True for the first referee whose Tipo equals TipoRoles and whose locator's second part
	 * matches localizador. Only that part is compared, not the user name.
	 */
	public boolean check_arbitro_access(String localizador, int TipoRoles) {
		boolean ok = false;
		if (Arbitros!=null) {
			for (DtoArbitro a : Arbitros) {
				if (a.Tipo==TipoRoles && CheckPass(a.Localizador,localizador)) {
					ok = true;
					return ok;
				}
			}
		} 
		return ok;
	}
	
	/**
	 * RC is checked before precision and plate, so an RC competition uses the TE_Arbitro
	 * descriptions. Otherwise the result is empty when there is no referee or no matching type.
	 */
	public String getArbitroTipo() {
		String r = "";
		
		if (_ArbitroActual==null) {
			_ArbitroActual = getArbitroActual();
		}
		if (RC) {
			if (_ArbitroActual!=null) {
				r = DtoEnum.TE_Arbitro.fromValue(_ArbitroActual.Tipo).getDescription();
			} 
		} else if (esPrecision()) {
			if (_ArbitroActual!=null) {
				r = DtoEnum.TE_Arbitro_prec.fromValue(_ArbitroActual.Tipo).getDescription();
			} 			
		} else if (esPlato()) {
			if (_ArbitroActual!=null) {
				r = DtoEnum.TE_Arbitro_plato.fromValue(_ArbitroActual.Tipo).getDescription();
			} 			
		}
		
		return r;
	}
	
	/**
	 * The stored locator is turned into bytes with AesCrypto.digestBase64 and split with
	 * splitValues. It matches only when it yields exactly two parts equal to user and pass, both
	 * lower-cased in the app language's locale. A null digest means no match; user and pass must
	 * not be null.
	 */
	public static boolean CheckLocalizador(String localizadorCode, String user, String pass) {
		boolean ok=false;
		AppState state = App.getValidState();
		AesCrypto k = new AesCrypto("<LOCALIZADOR_KEY>");
		
		byte[] l = k.digestBase64(localizadorCode);
		if (l!=null) {
			String localizador = new String(l);
			final String[] f = CompeticionRepository.splitValues(localizador);
			 ok = (
						f.length==2 &&
						f[0].toLowerCase(state.language).equals(user.toLowerCase(state.language)) && 
						f[1].toLowerCase(state.language).equals(pass.toLowerCase(state.language))
			 );
		}
		return ok;
	}

	/**
	 * Same decoding as CheckLocalizador, but only the second part is compared with pass.
	 */
	public static boolean CheckPass(String localizadorCode, String pass) {
		boolean ok=false;

		AppState state = App.getValidState();
		AesCrypto k = new AesCrypto("<LOCALIZADOR_KEY>");
		
		byte[] l = k.digestBase64(localizadorCode);
		if (l!=null) {
			String localizador = new String(l);
			final String[] f = CompeticionRepository.splitValues(localizador);
			 ok = (
						f.length==2 && 
						f[1].toLowerCase(state.language).equals(pass.toLowerCase(state.language))
			 );
		}
		return ok;
	}

	/**
	 * Returns the first referee whose locator matches both values, or null.
	 */
	public DtoArbitro getArbitro(String usuario, String clave ) {
		DtoArbitro r = null;
		
		if (Arbitros!=null) {
			for (DtoArbitro a : Arbitros) {
				if (CheckLocalizador(a.Localizador,usuario, clave)) { 
					r = a;
					return r;
				}
			}
		} 
		
		return r;
		
	}
	
	//Estas 2 funciones nos permite setear el arbitro que interesa
	public void setArbitroActual(DtoArbitro a) {
		_ArbitroActual = a;
	}
	
	/**
	 * Resolves lazily, using state.subtitle and state.label as user and key. While no referee
	 * matches, the cache stays null and the lookup repeats on every call.
	 */
	public DtoArbitro getArbitroActual() {
		if (_ArbitroActual==null) {
			AppState state = App.getValidState();
			_ArbitroActual = getArbitro(state.subtitle, state.label);
		}
		return _ArbitroActual;
	}
	
	/**
	 * Stage numbers come from each pair's Texto via parseIntSafe. The list is empty when there is
	 * no referee or no stage list.
	 */
	public ArrayList<Integer> getArbitroActualNStagesMatch() {
		ArrayList<Integer> r = new ArrayList<Integer>();
		_ArbitroActual = getArbitroActual();
		if (_ArbitroActual!=null && _ArbitroActual.StagesRelacionadosMatch!=null) {
			for (DtoPair p : _ArbitroActual.StagesRelacionadosMatch) {
				r.add(MsscUtils.parseIntSafe(p.Texto));
			}
		} 
		
		return r;
		
	}
	
	public ArrayList<Integer> getArbitroActualNStagesPreMatch() {
		ArrayList<Integer> r = new ArrayList<Integer>();
		_ArbitroActual = getArbitroActual();
		if (_ArbitroActual.StagesRelacionadosPreMatch!=null) {
			for (DtoPair p : _ArbitroActual.StagesRelacionadosPreMatch) {
				r.add(MsscUtils.parseIntSafe(p.Texto));
			}
		} 
		return r;
		
	}
	
	public ArrayList<Integer> getArbitroActualNStages() {
		if (EsPreMatch()) {
			return getArbitroActualNStagesPreMatch();
		}
		return getArbitroActualNStagesMatch();
		
	}
	
	/**
	 * Uses Integer.parseInt, so a non-numeric Texto throws NumberFormatException; the referee
	 * variants use parseIntSafe instead.
	 */
	public ArrayList<Integer> getAllNStages() {
		ArrayList<Integer> r = new ArrayList<Integer>();
		
		if (Stages!=null) {
			for (DtoPair p : Stages) {
				r.add(Integer.parseInt(p.Texto));
			}
		} 
		
		return r;
		
	}
	
	public boolean EsPreMatch() {
		return CompeticionPremacthAbierta;
	}
	
	public DtoPrePrueba getPruebabyCCD(int CCDCOPRU) {
		DtoPrePrueba p = null;
		if (Pruebas!=null) {
			for (DtoPrePrueba ap : Pruebas) {
				if (ap.CCDCOPRU==CCDCOPRU) {
					p = ap;
					break;
				}
			}
		} 
		return p;
	}
	
	public DtoTarget getTarget(int Codigo) {
		DtoTarget p = null;
		if (Targets!=null) {
			for (DtoTarget ap : Targets) {
				if (ap.CCDTARGET==Codigo) {
					p = ap;
					break;
				}
			}
		}
		
		return p;
	}
	
	
	/**
	 * With rules, the header is followed by DtoRule.Count's text. Without any, the header is
	 * dropped and only the no-rules line is returned.
	 */
	public String RulesToString(int splitType) {
		String r = "<BR><font color='white'>" + App.getStringById(R.string.a_prec_rules) + "</font>";
		
		if (Rules!=null && Rules.length>0) {
			r += "<BR>" +  DtoRule.Count(Rules,-1,splitType);
		} else {
			r = "<BR>"+App.getStringById(R.string.a_prec_no_hay_rules);
		}
		
		return r;
	}
	
	public DtoPairPlus getRule(int id ) {
		
		DtoPairPlus p = null;
		
		if (Rules!=null && Rules.length>0) {
			for (DtoRule r : Rules) {
				if (r.CCDRULE==id) {
					p = new DtoPairPlus();
					p.Codigo=r.CCDRULE;
					p.sCodigo=r.Codigo;
					p.sTitulo=r.Titulo;
					p.Texto=r.Descripcion;
					break;
				}
			}
		}
		
		return p;
	}
	
	
	
	/**
	 * Keeps rules of the given type whose CCDPRUEBA is 0 or equals CCDCOPRU, so a rule with prueba
	 * 0 is returned for every prueba. Each match is copied into a new DtoPairPlus, in array order.
	 */
	public DtoPairPlus[] getRules(int CCDCOPRU, DtoEnum.TE_TipoAmonestacion tipo ) {
		
		ArrayList<DtoPairPlus> r = new ArrayList<DtoPairPlus>();
		
		if (Rules!=null && Rules.length>0) {
			for (DtoRule r1 : Rules) {
				if (r1.tipo == tipo.getNumericType()) {
					if (r1.CCDPRUEBA==0 || r1.CCDPRUEBA==CCDCOPRU) {
						DtoPairPlus p = new DtoPairPlus();
						p.Codigo=r1.CCDRULE;
						p.sCodigo=r1.Codigo;
						p.sTitulo=r1.Titulo;
						p.Texto=r1.Descripcion;
						
						r.add(p);
					}
				}
			}
		}
		
		return r.toArray(new DtoPairPlus[0]);
	}

	
	public DtoDivision  getDivision( int P2) {
		return getDivision(CCDPrueba, P2);
	}

	public DtoDivision  getDivisionTo( int P2) {
		return getDivisionTo(CCDPrueba, P2);
	}

	/**
	 * Returns a fresh copy of the first division whose CCDDIVISION equals P2, not the stored
	 * instance.
	 */
	public DtoDivision  getDivision(int PCCDPrueba, int P2) {
		DtoDivision r = null;
		
		if (Divisiones!=null && Divisiones.length>0) {
			for (DtoDivision td : Divisiones) {
				if (td.CCDDIVISION==P2) {
					r = new DtoDivision();
					r.CCDDIVISION = td.CCDDIVISION;
					r.CCDPRUEBA = td.CCDPRUEBA;
					r.CCDDIVISION_AOPEN = td.CCDDIVISION_AOPEN;
					r.CDIVISION = td.CDIVISION;
					r.CNEMO = td.CNEMO;
					r.f_May=td.f_May;
					r.f_men=td.f_men;
					break;
				}
			}
		}
		
		return r;
	}
	
	/**
	 * Follows one CCDDIVISION_AOPEN link. For example, division 4 with CCDDIVISION_AOPEN 9 returns
	 * a copy of division 9. Returns null when division 4 is missing, the link is 0 or less, or the
	 * target is absent.
	 */
	public DtoDivision  getDivisionTo(int PCCDPrueba, int P2) {
		DtoDivision r = null;
		
		DtoDivision d = getDivision(PCCDPrueba, P2);
		if (d!=null && d.CCDDIVISION_AOPEN>0) {
			r = getDivision(PCCDPrueba, d.CCDDIVISION_AOPEN);
		}
		
		return r;
	}

	
	/**
	 * Returns a new DtoPair copied from the matching category, or null.
	 */
	public DtoPair getCategoria(int codigo ) {
		
		DtoPair r = null;
		
		
		if (Categorias!=null && Categorias.length>0) {
			for (DtoPair pair : Categorias) {
				if (pair.Codigo==codigo) {
					r = new DtoPair(pair.Codigo, pair.Texto);
					break;
				}
			}
		}
		
		return r;
		
	}

	
}
