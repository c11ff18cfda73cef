package aig.mssc.database;

import app.App;
import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoCompeticion;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class CompeticionRepository {
	private DatabaseHelper dbHelper;

	/**
	 * Lectura de arbitros de la competicion
	 */
	public DtoArbitro[] getArbitros(int competicionId) {
		Vector<DtoArbitro> vtmp = new Vector<DtoArbitro>();
		
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("TCOMPETICIONES_ARBITROS", new String[] { 
							"CCDArbitroCompeticion", "Nombre", "Apellidos", "Tipo", "PASS_LOCALIZADOR" 
						}, "CCDCompeticion=?", new String[] { String.valueOf(competicionId) }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DtoArbitro dto = new DtoArbitro();
				dto.codigo = cursor.getInt(0);
				dto.Nombre = cursor.getString(1);
				dto.Apellidos = cursor.getString(2);
				dto.Tipo = cursor.getInt(3);
				dto.Localizador = cursor.getString(4);
				// Runs one extra query per referee to fetch that referee's stages.
				Cursor stagescursor = db.query("TCOMPETICIONES_ARBITROS_STAGES", new String[] { 
							"CCDStage", "Descripcion", "PreMatch" 
						}, "CCDCompeticion=? AND CCDArbitroCompeticion=?", new String[] { String.valueOf(competicionId), String.valueOf(dto.codigo) }, null, null, null);
				Vector<DtoPair> vmatch = new Vector<DtoPair>();
				Vector<DtoPair> vprematch = new Vector<DtoPair>();
				stagescursor.moveToFirst();
				while (!stagescursor.isAfterLast()) {
					DtoPair pair = new DtoPair();
					pair.Codigo = stagescursor.getInt(0);
					pair.Texto = stagescursor.getString(1);
					if (stagescursor.getInt(2) > 0)
						vprematch.add(pair);
					else
						vmatch.add(pair);
					stagescursor.moveToNext();
				}
				stagescursor.close();
				dto.StagesRelacionadosMatch = vmatch.toArray(new DtoPair[0]);
				dto.StagesRelacionadosPreMatch = vprematch.toArray(new DtoPair[0]);
				vtmp.add(dto);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return vtmp.toArray(new DtoArbitro[0]);
	}
	
	public int countArbitros(int competicionId) {
		int total = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("TCOMPETICIONES_ARBITROS", new String[] { 
					"CCDCompeticion" 
						}, "CCDCompeticion=?", new String[] { String.valueOf(competicionId) }, null, null, null);
			total = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return total;
	}
	
	/**
	 * prematch is compared as 1 or 0 in the PreMatch column.
	 */
	public int countTiradores(int competicionId, int numero_escuadra, boolean prematch) {
		int total = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query("TCOMPETICIONES_TIRADORES", new String[] { 
					"CCDCompeticion" 
						}, "CCDCompeticion=? AND PreMatch=? AND NEscuadra=?", new String[] { String.valueOf(competicionId), String.valueOf(prematch ? 1 : 0), String.valueOf(numero_escuadra) }, null, null, null);
			total = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return total;
	}
	/**
	 * Scans every referee row in all competitions and returns the first competition whose locator
	 * matches. Returns 0 when nothing matches or on error.
	 */
	public int findCompeticionByLocalizador(String password_localizador, String identificacion) {
		int competicion_id = 0;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("TCOMPETICIONES_ARBITROS", new String[] { 
						"CCDCompeticion", "PASS_LOCALIZADOR" 
					}, null, null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (DtoCompeticion.CheckLocalizador(cursor.getString(1), password_localizador, identificacion)) {
					competicion_id = cursor.getInt(0);
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return competicion_id;
	}

	/**
	 * Inserts one result row per stage in stages that has no row yet for this competition and
	 * inscription. When active is non-null, only stages listed in it are saved. A stage repeated
	 * in stages is inserted once per occurrence, because exists is read only once, before the
	 * loop.
	 */
	public void saveStageResultados(int competicionId, int codInscripcion, int[] stages, ArrayList<Integer> active) {
		if (stages == null || stages.length==0)
			return;
		ContentValues values = new ContentValues();
		values.put("CCDCompeticion", competicionId);
		values.put("CodInscripcion", codInscripcion);
		long time = new Date().getTime();
        boolean hasValues = false;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ArrayList<Integer> save = new ArrayList<Integer>();
				ArrayList<Integer> exists = new ArrayList<Integer>();
                SQLiteDatabase dbreadable = dbHelper.getReadableDatabase();
                Cursor cursor = dbreadable.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] { "Num_Stage" }, "CCDCompeticion=? AND CodInscripcion=?", new String[] { String.valueOf(competicionId), String.valueOf(codInscripcion) }, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                	exists.add(cursor.getInt(0));
                	cursor.moveToNext();
                }
                cursor.close();
                for (int i : stages) {
    				// hasValues is overwritten on each stage. If nothing is queued, it ends false,
    				// so the finally block does not end a transaction that was never begun.
    				hasValues = !exists.contains(i) && (active == null || active.contains(i));
    				if (hasValues) 
    					save.add(i);
    			}
                if (save.size() > 0){
	                // From here on, hasValues means a transaction has been started and must be
	                // ended in the finally block.
	                hasValues = true;
	                db.beginTransaction();
	                for (int i : save) {
	                	// The same ContentValues is reused for every row. Only Num_Stage changes,
	                	// and all rows share one FCREATE timestamp.
	                	values.put("FCREATE", time);
						values.put("Num_Stage", i);
						db.insert("TCOMPETICIONES_TIRADORES_RESULTADOS", null, values);
	                }
	                db.setTransactionSuccessful();
                }
    		} catch (Exception e) {
    			// failures while saving are ignored; an open transaction is still closed
    		} finally {
				// endTransaction without setTransactionSuccessful rolls back. A failed insert
				// therefore leaves none of this call's rows.
				if (hasValues) {
					db.endTransaction();
				}
    		}
        } catch (Exception ex) {
            MsscUtils.logException(ex);
        }
	}
	
	/**
	 * Returns 0 for a stage number of 0 or less without querying. Returns 0 when no stage is
	 * found. When several rows match, the first one is used.
	 */
	public int getStageCodigo(int competicionId, int Numero) {
		int codigo = 0;
		if (Numero>0) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				Cursor cursor = db.query("TCOMPETICIONES_STAGES", new String[] { "CCDSTAGE" }, " CCDCompeticion=? AND Numero=?", new String[] { String.valueOf(competicionId), String.valueOf(Numero) }, null, null, null);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					codigo = cursor.getInt(0);
				}
				cursor.close();
			} catch (Exception e) {
				MsscUtils.logException(e);
			}
		}
		return codigo;
	}
	public boolean hasResultado(int competicionId, int codInscripcion, int stage) {
		boolean exist = false;
		// A stage of 0 or less, or an inscription code of 0, counts as having no result.
		if (stage > 0 && codInscripcion != 0) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				Cursor cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] { "CodInscripcion" }, "CodInscripcion=? AND CCDCompeticion=? AND Num_Stage=?", new String[] { String.valueOf(codInscripcion), String.valueOf(competicionId), String.valueOf(stage) }, null, null, null);
				cursor.moveToFirst();
				exist = cursor.getCount() > 0;
				cursor.close();
			} catch (Exception e) {
				MsscUtils.logException(e);
			}
		}
		return exist;
	}

	/**
	 * Returns -1 for a null helper, a null shooter or an inscription code of 0 or less. After an
	 * update it returns the inscription code; after an insert it returns the new row id, which is
	 * -1 if the insert failed.
	 */
	public int saveTirador(int CCDCompeticion, DtoTiradorDetalle pTirador, ArrayList<Integer> stages) {
		if (dbHelper == null || pTirador == null || pTirador.CCDINSCRIPCION <= 0) return -1;
		long period = new Date().getTime();
		ContentValues values = new ContentValues();
		values.put("CCDINSCRIPCION", pTirador.CCDINSCRIPCION);
		values.put("CCDCompeticion", CCDCompeticion);
		values.put("NEscuadra", pTirador.NEscuadra);
		values.put("Nombre", pTirador.Nombre);
		values.put("Apellidos", pTirador.Apellidos);
		values.put("Division", pTirador.getDivision());
		values.put("DivisionCod", pTirador.DivisionCod);
		values.put("Abandona", pTirador.Abandona);
		values.put("Descalificado", pTirador.Descalificado);
		values.put("NoFactorMin", pTirador.NoFactorMin);
		values.put("cequipo_no_open", pTirador.cequipo_no_open);
		values.put("Presentado", pTirador.PresentadoCompeticion());
		// A squad number of zero or less is stored as outside any squad.
		values.put("FueraEscuadra", pTirador.NEscuadra<=0);
		values.put("PreMatch", pTirador.PreMatch);
		values.put("OrdenInicial", pTirador.OrdenInicial);
		
		DtoPair pair = new DtoPair(pTirador.Equipo_PosicionFunda_cod, pTirador.Equipo_PosicionFunda);
		values.put("Equipo_PosicionFunda", MsscUtils.toJson(pair));

		// Null equipment lists are stored as an empty string rather than JSON.
		values.put("Equipo_Armas", pTirador.Equipo_Armas == null ? "" : MsscUtils.toJson(pTirador.Equipo_Armas));
		values.put("Equipo_PortaCargadores", pTirador.Equipo_PortaCargadores == null ? "" : MsscUtils.toJson(pTirador.Equipo_PortaCargadores));
		values.put("EquipoOK", pTirador.EquipoOK);
		values.put("PasarCrono", pTirador.PasarCrono);
		values.put("CategoriaDeportiva", pTirador.CategoriaDeportiva);
		values.put("NTirador", pTirador.NTirador);
		values.put("NInscripcion", pTirador.NInscripcion);
		values.put("Factor", pTirador.getFactor());
		values.put("FactorCod", pTirador.FactorCod);
		values.put("ObservacionesGenerales", pTirador.ObservacionesGenerales);
		values.put("warnning", joinValues(pTirador.warnning));
		values.put("ReEntry", pTirador.ReEntry?1:0);
		values.put("CID_INTERNACIONAL", pTirador.CID_INTERNACIONAL);
		values.put("PAIS", pTirador.sigla_pais);
		values.put("FUPDATE", period);
		int result = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String where = "CCDINSCRIPCION=? AND CCDCompeticion=?";
			String[] whereArgs = new String[] { String.valueOf(pTirador.CCDINSCRIPCION), String.valueOf(CCDCompeticion) };
			int updated = db.update("TCOMPETICIONES_TIRADORES", values, where, whereArgs);
			// No row matched, so the shooter is new. FCREATE is set only on insert, so updates
			// keep the original creation time.
			if (updated == 0) {
				values.put("FCREATE", period);
				result = (int) db.insert("TCOMPETICIONES_TIRADORES", null, values);
			} else {
				result = pTirador.CCDINSCRIPCION;
			}
			// Stage results are saved after the shooter row, even when the row write returned -1.
			if (pTirador.Puntuados != null && pTirador.Puntuados.length>0)
				saveStageResultados(CCDCompeticion, pTirador.CCDINSCRIPCION, pTirador.Puntuados, stages);
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return result;
	}

	/**
	 * The row is matched by inscription code alone; CCDCompeticion and CCDStage only feed the
	 * per-stage fields. If nothing is found, an empty DtoTiradorDetalle is returned, never null.
	 */
	public DtoTiradorDetalle getTiradorDetalle (int CCDCompeticion, int codInscripcion, int CCDStage) {
		DtoTiradorDetalle tirador = new DtoTiradorDetalle();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES", columnNames, "CCDINSCRIPCION=?", new String[] { String.valueOf(codInscripcion) }, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				tirador = readTiradorDetalle(cursor, CCDCompeticion, CCDStage);
			}
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return tirador;
	}

	/**
	 * Column indexes must follow the order of columnNames. Each call also runs its own queries for
	 * results, absences and shooting order.
	 */
	private DtoTiradorDetalle readTiradorDetalle(Cursor cursor, int CCDCompeticion, int CCDStage) {
		DtoTiradorDetalle detalle = new DtoTiradorDetalle();
		detalle.CCDINSCRIPCION = cursor.getInt(0);
		detalle.NEscuadra = cursor.getInt(23);
		detalle.PreMatch = cursor.getInt(24) > 0;
		detalle.Puntuado = hasResultado(CCDCompeticion, detalle.CCDINSCRIPCION, CCDStage);
		detalle.setStages_Ausencias(getStagesAusencias(CCDCompeticion, detalle.CCDINSCRIPCION));
		detalle.Nombre = cursor.getString(1);
		detalle.Apellidos = cursor.getString(2);
		detalle.DivisionCod = cursor.getInt(4);
		detalle.Abandona = cursor.getInt(5) > 0;
		detalle.Descalificado = cursor.getInt(6) > 0;
		detalle.NoFactorMin = cursor.getInt(7) > 0;
		detalle.cequipo_no_open = cursor.getInt(8) > 0;
		detalle.Presentado = cursor.getInt(9) > 0;
		detalle.OrdenInicial = cursor.getInt(10);
		detalle.OrdenTirada = getOrdenTirada(CCDCompeticion, detalle.CCDINSCRIPCION, CCDStage, detalle.PreMatch);
		DtoPair posicionfunda = (DtoPair) MsscUtils.fromJson(cursor.getString(11), DtoPair.class);
		DtoTirador.Arma[] equipo_armas = (DtoTirador.Arma[]) MsscUtils.fromJson(cursor.getString(12), DtoTirador.Arma[].class);
		DtoTirador.PortaCargador[] equipo_portacargadores = (DtoTirador.PortaCargador[]) MsscUtils.fromJson(cursor.getString(13), DtoTirador.PortaCargador[].class);
		if (posicionfunda != null) {
			detalle.Equipo_PosicionFunda = posicionfunda.Texto;
			detalle.Equipo_PosicionFunda_cod = posicionfunda.Codigo;
		}
		if (equipo_armas != null) detalle.Equipo_Armas = equipo_armas;
		if (equipo_portacargadores != null) detalle.Equipo_PortaCargadores = equipo_portacargadores;
		detalle.EquipoOK = cursor.getInt(14);
		detalle.PasarCrono = cursor.getInt(15) > 0;
		detalle.CategoriaDeportiva = cursor.getString(16);
		detalle.NTirador = cursor.getString(17);
		detalle.NInscripcion = cursor.getString(18);
		detalle.FactorCod = cursor.getInt(20);
		detalle.ObservacionesGenerales = cursor.getString(21);
		detalle.warnning = splitValues(cursor.getString(22));
		detalle.FueraEscuadra = cursor.getInt(25) > 0;
		detalle.ReEntry = cursor.getInt(26) > 0;
		detalle.CID_INTERNACIONAL = cursor.getString(27);
		detalle.sigla_pais = cursor.getString(28);
		return detalle;
	}

	public int saveTiradores(int CCDCompeticion, DtoTiradorDetalle[] pTiradores, ArrayList<Integer> stages) {
		int saved = 0;
		// Only saves returning more than 0 are counted. For example, 3 shooters where one has
		// inscription 0 gives 2.
		for(DtoTiradorDetalle tirador : pTiradores) {
			if (saveTirador(CCDCompeticion, tirador, stages)>0 )
				saved++;
		}
		return saved;
	}

	public DtoTiradorDetalle[] getTiradores(int competicionId, int escuadra, int stage_selected, boolean preMatch) {
		Vector<DtoTiradorDetalle> vector = new Vector<DtoTiradorDetalle>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// a negative squad number selects every squad
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES", columnNames, "(NEscuadra=? "+(escuadra<0?" OR 1=1":"")+") AND CCDCompeticion=? AND PreMatch=?", new String[] { String.valueOf(escuadra), String.valueOf(competicionId), String.valueOf(preMatch?1:0) }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				vector.add(readTiradorDetalle(cursor, competicionId, stage_selected));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return vector.toArray(new DtoTiradorDetalle[0]);
	}

	public DtoPairPlus[] getTiradoresPairs(int competicionId, boolean pPreMatch) {
		Vector<DtoPairPlus> vector = new Vector<DtoPairPlus>();
		try {
			Context con = App.getContext();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES", new String[] { "CCDINSCRIPCION", "Apellidos", "Nombre", "CID_INTERNACIONAL", "NEscuadra", "Division", "NInscripcion", "Presentado", "Abandona", "Descalificado", "PAIS" }, " CCDCompeticion=? AND PreMatch=?", new String[] { String.valueOf(competicionId), String.valueOf(pPreMatch?1:0) }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DtoPairPlus pair = new DtoPairPlus();
				pair.Codigo = cursor.getInt(0);
				// Produces "Apellidos Nombre (CID) (PAIS)". Each bracketed part is dropped when
				// blank, so with no CID and PAIS "ES" the result is "Apellidos Nombre (ES)".
				pair.sTitulo = cursor.getString(1) + " " + cursor.getString(2) + (MsscUtils.isBlank(cursor.getString(3)) ? "" : " (" + cursor.getString(3) + ")") + (MsscUtils.isBlank(cursor.getString(10)) ? "" : " (" + cursor.getString(10) + ")");
				pair.Key1 = cursor.getInt(4);
				// The squad number, or the out-of-squad abbreviation when it is 0 or less,
				// followed by a right-pointing triangle HTML entity.
				pair.sCodigo = (pair.Key1<=0 ? con.getString(R.string.adap_tiradores_fueraescuadra_abreviatura) : String.valueOf(pair.Key1)) + "&#9654;";
				// The text is HTML: bold division, the registration number, then flags. Withdrawn
				// and DQ are shown in red.
				pair.Texto = String.format("<b>%s</b> (No.%s) %s ", cursor.getString(5), cursor.getString(6),
						((cursor.getInt(7)>=1) ? con.getString(R.string.l_stages_tirador_master_presentado_ON) :"")
						+ ((cursor.getInt(8)>=1) ? " <font color='red'>"+con.getString(R.string.l_stages_tirador_master_retirado_ON)+"</font>":"")
						+ ((cursor.getInt(9)>=1) ? " <font color='red'>DQ</font>" : "")
						+ (pair.Key1<=0 ? " ("+con.getString(R.string.l_stages_tirador_master_fuera_de_escuadra_ON)+")" : ""));
				cursor.moveToNext();
				vector.add(pair);
			}
			cursor.close();
			// Sorting runs after the cursor is closed and covers the whole list.
			Collections.sort(vector, new KeyTitleComparator(this));
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return vector.toArray(new DtoPairPlus[0]);
	}
}
