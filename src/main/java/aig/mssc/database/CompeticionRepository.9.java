package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleriaSeccion;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Date;
import java.util.Vector;

/**
 * Repository over the SQLite tables of precision competitions. Every public method catches and
 * logs exceptions instead of throwing them. Save methods return -1 when they fail before the
 * write, and read methods return an empty or partial array.
 */
public class CompeticionRepository {
	private DatabaseHelper dbHelper;
	
	/**
	 * Graba una galeria de prueba
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba
	 * @param galeria Datos de la galeria
	 * @return id de la galeria
	 */
	public int saveGaleria(int competicion, int prueba, DtoPrePruebaGaleria galeria) {
		int idGaleria = -1;
		if (dbHelper==null || galeria==null || competicion<=0) return idGaleria;
		// One timestamp is shared by FUPDATE and FCREATE, so a new row gets identical values in
		// both.
		long now = (new Date()).getTime();
		
		try {
			ContentValues values = new ContentValues();
			values.put("CCDCompeticion", competicion);
			values.put("CCDCOPRU", prueba);
			values.put("CCDCOPRUGALERIA", galeria.CCDCOPRUGALERIA);
			values.put("Descripcion", galeria.Descripcion);            
			// A null date is stored as 0 rather than left empty.
			values.put("CFDesde", galeria.CFDesde!=null ? galeria.CFDesde.getTime() : 0);  
			values.put("CFHasta", galeria.CFHasta!=null ? galeria.CFHasta.getTime() : 0);
			values.put("Puestos", galeria.Puestos);
			values.put("PuestosTotales", galeria.PuestosTotales);
			values.put("FUPDATE", now);
			
		    
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
		    
		    // Actualizar
		    int rows = db.update("TCOMPETICIONES_PREC_PRUEBA_GAL", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUGALERIA=?", new String[] {String.valueOf(competicion), String.valueOf(prueba), String.valueOf(galeria.CCDCOPRUGALERIA)});
			if (rows==0) {
				// FCREATE is set only on insert, so an update keeps the original creation time.
				values.put("FCREATE", now);  

				// Insertar dato si no ha actualizado
				db.insert("TCOMPETICIONES_PREC_PRUEBA_GAL", null, values);
			}
		    
			// The returned id comes from the input data, not from the result of the insert.
			idGaleria = galeria.CCDCOPRUGALERIA;
			// Secciones are saved only when the galeria id is positive. A null list is skipped.
			if (idGaleria>0 && galeria.Secciones!=null) {
				// Guardar las secciones
				for (DtoPrePruebaGaleriaSeccion seccion : galeria.Secciones)
					saveSeccion(competicion, prueba, galeria.CCDCOPRUGALERIA, seccion);
			}
		}
		catch (Exception ex) {
			// Un fallo al grabar las secciones conserva el id de la galeria ya grabada
			MsscUtils.logException(ex);
		}
		
		return idGaleria;
	}

	/**
	 * Graba una seccion de prueba
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba
	 * @param galeria Id de la galeria
	 * @param seccion Datos de la seccion
	 * @return id de la seccion
	 */
	public int saveSeccion(int competicion, int prueba, int galeria, DtoPrePruebaGaleriaSeccion seccion) {
		int idSeccion = -1;
		if (dbHelper==null || seccion==null || competicion<=0) return idSeccion;

		long now = (new Date()).getTime();
		
		try {
			ContentValues values = new ContentValues();
			values.put("CCDCompeticion", competicion);
			values.put("CCDCOPRU", prueba);
			values.put("CCDCOPRUGALERIA", galeria);
			values.put("CCDPRUGALERIASECCION", seccion.CCDPRUGALERIASECCION);
			values.put("Descripcion", seccion.Descripcion);            
			values.put("Puestos", seccion.Puestos);
			values.put("PuestosTotales", seccion.PuestosTotales);
			values.put("FUPDATE", now);
			
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
		    
		    // Actualizar
		    int rows = db.update("TCOMPETICIONES_PREC_PRUEBA_GAL_SEC", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUGALERIA=? AND CCDPRUGALERIASECCION=?", new String[] {String.valueOf(competicion), String.valueOf(prueba), String.valueOf(galeria), String.valueOf(seccion.CCDPRUGALERIASECCION)});
			if (rows==0) {
				values.put("FCREATE", now);  

				// Insertar dato si no ha actualizado
				db.insert("TCOMPETICIONES_PREC_PRUEBA_GAL_SEC", null, values);
			}
			
			idSeccion = seccion.CCDPRUGALERIASECCION;
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		
		return idSeccion;
	}

	/**
	 * Graba una firma de certificado de tanda
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba
	 * @param tipoTanda id del tipo de tanda
	 * @param firma Datos de la firma
	 * @return id del certificado
	 */
	public int saveFirma(int competicion, int prueba, int tipoTanda, DtoPreFirma firma) {
		int idFirma = -1;
		// Returns -1 without touching the database when there is no helper, no firma, or a
		// competicion id of 0 or less.
		if (dbHelper==null || firma==null || competicion<=0) return idFirma;
		
		long now = (new Date()).getTime();
		
		try {
			ContentValues values = new ContentValues();
			values.put("CCDCompeticion", competicion);
			values.put("CCDCOPRU", prueba);
			// TipoTanda is stored but takes no part in the update match, so an existing GUID gets
			// its TipoTanda overwritten.
			values.put("TipoTanda", tipoTanda);
			values.put("CCDCERTIFICADO", firma.CCDCERTIFICADO);
			values.put("Nombre", firma.Nombre);            
			values.put("Firma", firma.Firma);
			values.put("GUID", firma.GUID);
			values.put("CFANULA", firma.CFANULA!=null ? firma.CFANULA.getTime() : 0);
			values.put("FUPDATE", now);
			
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
		    
		    // Actualizar
		    int rows = db.update("TCOMPETICIONES_PREC_PRUEBA_CERTIFICADOS", values, "CCDCompeticion=? AND CCDCOPRU=? AND GUID=?", new String[] {String.valueOf(competicion), String.valueOf(prueba), String.valueOf(firma.GUID)});
			if (rows==0) {
				values.put("FCREATE", now);  

				// Insertar dato si no ha actualizado
				db.insert("TCOMPETICIONES_PREC_PRUEBA_CERTIFICADOS", null, values);
			}
			
			idFirma = firma.CCDCERTIFICADO;
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		
		return idFirma;
	}
	
	/**
	 * Obtiene las firmas del tipo de tanda dado
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba
	 * @param tipoTanda id del tipo de tanda
	 * @return firmas de la tanda
	 */
	public DtoPreFirma[] getFirmas(int competicion, int prueba, int tipoTanda) {
		Vector<DtoPreFirma> result = new Vector<DtoPreFirma>();
		try {
			// There is no null check on dbHelper here. Any failure is caught below and yields the
			// rows read so far, often none.
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String where = " CCDCompeticion=? and CCDCOPRU=? AND  TipoTanda =?";
			String[] whereArgs = new String[] {String.valueOf(competicion), String.valueOf(prueba), String.valueOf(tipoTanda)};
			
			// Leer el dato
			Cursor cursor = db.query("TCOMPETICIONES_PREC_PRUEBA_CERTIFICADOS", new String[] { 
					"CCDCERTIFICADO", "Nombre", "Firma", "GUID", "CFANULA", "CCDINC" }, where, whereArgs, null, null, null);
			
			// On an empty cursor, isAfterLast is already true after moveToFirst, so the loop is
			// skipped and an empty array is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DtoPreFirma data = new DtoPreFirma();
				data.CCDCERTIFICADO = cursor.getInt(0);
				data.Nombre = cursor.getString(1);
				data.Firma = cursor.getString(2);
				data.GUID = cursor.getString(3);
				data.CFANULA = toDate(cursor.getLong(4));      
				data.CCDINC = cursor.getInt(5);

				cursor.moveToNext();
				result.add(data);
			}
			cursor.close();
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		
		return result.toArray(new DtoPreFirma[0]);
	}
	
	/**
	 * Obtiene los tiradores de la prueba de precision
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba, o 0 para no filtrar por prueba
	 * @param tanda Id de la tanda, o 0 para no filtrar por tanda
	 * @param fase Id de la fase
	 * @param idtirador Opcional, si tiene valor filtra por este tirador
	 * @param todosResultados Indica que deben cargarse los resultados de las tandas del tirador
	 * @return tiradores
	 */
	public DtoPreTirador[] getTiradores(int competicion, int prueba, int tanda, int fase, int idtirador, boolean todosResultados) {
		Vector<DtoPreTirador> result = new Vector<DtoPreTirador>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// Each filter below is written as '0'=? OR condition, so passing 0 turns that filter
			// off. For example, prueba=0 binds '0'='0', which is true, and the EXISTS subquery no
			// longer restricts the rows.
			String where = " CCDCompeticion=? "+
							" and ('0'=? OR exists (select CCDCOPRU from TCOMPETICIONES_PREC_TIRADORES_PRU where TCOMPETICIONES_PREC_TIRADORES.ccdprecinscripcion=TCOMPETICIONES_PREC_TIRADORES_PRU.ccdprecinscripcion and ccdcopru=?))"+
							" and ('0'=? OR exists (select TA.CCDCOPRUTANDA from TCOMPETICIONES_PREC_TIRADORES_TANDAS TA inner join TCOMPETICIONES_PREC_TIRADORES_PRU PRU ON TA.CCDPRECINS_PRU = PRU.CCDPRECINS_PRU "+
							" where PRU.ccdprecinscripcion=TCOMPETICIONES_PREC_TIRADORES.ccdprecinscripcion and TA.CCDCOPRUTANDA=?))"+
							" and ('0'=? OR CCDPRECINSCRIPCION=?)";
		
			// Every optional filter value is bound twice, once for the '0'=? check and once for
			// the condition itself. The order of these seven arguments must follow the
			// placeholders in the where text.
			String[] whereArgs= new String[] { String.valueOf(competicion), String.valueOf(prueba), String.valueOf(prueba), String.valueOf(tanda), String.valueOf(tanda), String.valueOf(idtirador), String.valueOf(idtirador)};
			
			// Leer el dato
			Cursor cursor = db.query("TCOMPETICIONES_PREC_TIRADORES", new String[] { 
					"CCDPRECINSCRIPCION", "Nombre", "Apellidos", "NInscripcion", "Pais_img", "Pais_Sigla" }, where, whereArgs, null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DtoPreTirador data = new DtoPreTirador();
				data.CCDPRECINSCRIPCION = cursor.getInt(0);
				data.Nombre = cursor.getString(1);
				data.Apellidos = cursor.getString(2);
				data.NInscripcion = cursor.getString(3);      
				data.Pais_img = cursor.getString(4);
				data.Pais_Sigla = cursor.getString(5);

				// Cargar las pruebas
				data.Pruebas = getPruebas(competicion, prueba, tanda, fase, data.CCDPRECINSCRIPCION, todosResultados);
				
				cursor.moveToNext();
				result.add(data);
			}
			cursor.close();
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		
		return result.toArray(new DtoPreTirador[0]);
	}
	
	/**
	 * Obtiene el identificador de tirador asociado a la inscripcion en la prueba
	 * @param competicion Id del evento
	 * @param prueba Id de la inscripcion del tirador en la prueba
	 * @return id de tirador, o -1 si no existe
	 */
	public int getTiradorIdByPrueba(int competicion, int prueba) {
		int result = -1;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String where = " CCDCompeticion=? AND CCDPRECINS_PRU=?";
			String[] whereArgs = new String[] { String.valueOf(competicion), String.valueOf(prueba)};
			
			// Leer el dato
			Cursor cursor = db.query("TCOMPETICIONES_PREC_TIRADORES_PRU", new String[] { 
					"CCDPRECINSCRIPCION" }, where, whereArgs, null, null, null);

			cursor.moveToFirst();
			// Only the first matching row is used. The method returns -1 when nothing matches or
			// the query fails.
			if (!cursor.isAfterLast()) {
				result = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		
		return result;
	}
	
	/**
	 * Obtiene las pruebas del tirador
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba
	 * @param tanda Id de la tanda, o 0 para no filtrar por tanda
	 * @param fase Id de la fase
	 * @param idtirador Id del tirador
	 * @param todosResultados Indica que deben cargarse los resultados de las tandas del tirador
	 * @return pruebas
	 */
	public DtoPreTiradorPru[] getPruebas(int competicion, int prueba, int tanda, int fase, int idtirador, boolean todosResultados) {
		Vector<DtoPreTiradorPru> result = new Vector<DtoPreTiradorPru>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// Rows with CCDCOPRU=0 always match, whatever prueba is. Unlike tanda, prueba=0 is not
			// a wildcard here: it selects only the CCDCOPRU=0 rows.
			String where = "CCDCompeticion=? AND (CCDCOPRU=0 OR CCDCOPRU=?) AND CCDPRECINSCRIPCION=?"+
							" and ('0'=? OR exists (select TA.CCDCOPRUTANDA from TCOMPETICIONES_PREC_TIRADORES_TANDAS TA where TCOMPETICIONES_PREC_TIRADORES_PRU.CCDPRECINS_PRU=TA.CCDPRECINS_PRU and TA.CCDCOPRUTANDA=?))";
			// tanda is bound twice for the '0'=? OR EXISTS pattern, so tanda=0 keeps every prueba
			// of the tirador.
			String[] whereArgs = new String[] { String.valueOf(competicion), String.valueOf(prueba), String.valueOf(idtirador), String.valueOf(tanda), String.valueOf(tanda)};

			// Leer el dato
			Cursor cursor = db.query("TCOMPETICIONES_PREC_TIRADORES_PRU", new String[] { 
					"CCDCOPRU", "CCDPRECINS_PRU", "Abandona", "Descalificado", "CCDRULE", "Presentado", "CategoriaDeportiva", "NTirador", "ObservacionesGenerales", "CCDCOPRUTANDA", "CFOUT", "Shoot_off_only_save", "Puntuado", "Equipo_Armas" }, 
					where, whereArgs, null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DtoPreTiradorPru data = new DtoPreTiradorPru();
				data.CCDCOPRU = cursor.getInt(0);
				data.CCDPRECINS_PRU = cursor.getInt(1);
				// Flags are stored as integers, and any value above 0 reads as true.
				data.Abandona = cursor.getInt(2)>0;
				data.Descalificado = cursor.getInt(3)>0;
				data.CCDRULE = cursor.getInt(4);
				data.Presentado = cursor.getInt(5)>0;
				data.CategoriaDeportiva = cursor.getString(6);
				data.NTirador = cursor.getString(7);
				data.ObservacionesGenerales = cursor.getString(8);
				data.CCDCOPRUTANDA = cursor.getInt(9);
				data.CFOUT = toDate(cursor.getLong(10));	
				data.Shoot_off_only_save = cursor.getFloat(11);
				data.Puntuado = cursor.getInt(12) > 0;
				data.Equipo_Armas = splitValues(cursor.getString(13));
				
				// Cargar los warnings
				Cursor c1 = db.query("TCOMPETICIONES_PREC_TIRADORES_WAR", new String[] { 
						"CCDWARNING", "CCDCOPRUTANDA", "Fecha", "CCDRULE", "RULE", "COBSERVACIONES", "CFANULA", "GUID" },
						"CCDCompeticion=? AND CCDCOPRU=? AND CCDPRECINS_PRU=?", new String[] { String.valueOf(competicion), String.valueOf(data.CCDCOPRU), String.valueOf(data.CCDPRECINS_PRU)}, null, null, null);
				
				Vector<DtoPreTiradorWarning> warnings = new Vector<DtoPreTiradorWarning>();
				c1.moveToFirst();
				while (!c1.isAfterLast()) {
					DtoPreTiradorWarning w = new DtoPreTiradorWarning();
					w.CCDWARNING = c1.getInt(0);
					w.CCDCOPRUTANDA = c1.getInt(1);
					w.Fecha = toDate(c1.getLong(2));
					w.CCDRULE = c1.getInt(3);
					w.RULE = c1.getString(4);
					w.COBSERVACIONES = c1.getString(5);
					w.CFANULA = toDate(c1.getLong(6));
					w.GUID = c1.getString(7);
					warnings.add(w);
					c1.moveToNext();
				}
				c1.close();
				data.warning = warnings.toArray(new DtoPreTiradorWarning[0]);
				
				// Cargar las penalizaciones
				c1 = db.query("TCOMPETICIONES_PREC_TIRADORES_PEN", new String[] { 
						"CCDPENALIZACION", "CCDCOPRUTANDA", "CCDCOPRU_FASE_SERIE", "Fecha", "CCDRULE", "RULE", "COBSERVACIONES", "CFANULA", "GUID", "CDONDEAPLICA", "puntos" },
						"CCDCompeticion=? AND CCDCOPRU=? AND CCDPRECINS_PRU=?", new String[] { String.valueOf(competicion), String.valueOf(data.CCDCOPRU), String.valueOf(data.CCDPRECINS_PRU)}, null, null, null);
				
				Vector<DtoPreTiradorPenalizacion> penalizaciones = new Vector<DtoPreTiradorPenalizacion>();
				c1.moveToFirst();
				while (!c1.isAfterLast()) {
					DtoPreTiradorPenalizacion p = new DtoPreTiradorPenalizacion();
					p.CCDPENALIZACION = c1.getInt(0);
					p.CCDCOPRUTANDA = c1.getInt(1);
					p.CCDCOPRU_FASE_SERIE = c1.getInt(2);
					p.Fecha = toDate(c1.getLong(3));
					p.CCDRULE = c1.getInt(4);
					p.RULE = c1.getString(5);
					p.COBSERVACIONES = c1.getString(6);
					p.CFANULA = toDate(c1.getLong(7));
					p.GUID = c1.getString(8);
					p.CDONDEAPLICA = c1.getInt(9);
					p.puntos = c1.getFloat(10);
					penalizaciones.add(p);
					c1.moveToNext();
				}
				c1.close();
				data.penalizaciones = penalizaciones.toArray(new DtoPreTiradorPenalizacion[0]);
				
				// Cargar las tandas del tirador
				c1 = db.query("TCOMPETICIONES_PREC_TIRADORES_TANDAS", new String[] { 
						"CCDCOPRUTANDA", "CCDCOPRUGALERIA", "CCDPRUGALERIASECCION", "Puesto", "Puntuado", "Shoot_off" },
						"CCDCompeticion=? AND CCDCOPRU=? AND CCDPRECINS_PRU=?", new String[] { String.valueOf(competicion), String.valueOf(data.CCDCOPRU), String.valueOf(data.CCDPRECINS_PRU)}, null, null, null);
				
				Vector<DtoPreTiradorTanda> tandas = new Vector<DtoPreTiradorTanda>();
				c1.moveToFirst();
				while (!c1.isAfterLast()) {
					DtoPreTiradorTanda t = new DtoPreTiradorTanda();
					t.CCDCOPRUTANDA = c1.getInt(0);
					t.CCDCOPRUGALERIA = c1.getInt(1);
					t.CCDPRUGALERIASECCION = c1.getInt(2);
					t.Puesto = c1.getInt(3);
					t.Puntuado = c1.getInt(4)>0;
					t.Shoot_off = c1.getFloat(5);
					if (todosResultados) t.resultados = buildResultado(competicion, data.CCDPRECINS_PRU, tanda, data.CCDCOPRU, 0);
					tandas.add(t);
					
					c1.moveToNext();
				}
				c1.close();
				data.Tandas = tandas.toArray(new DtoPreTiradorTanda[0]);
				
				result.add(data);
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch (Exception ex) {
			MsscUtils.logException(ex);
		}
		
		return result.toArray(new DtoPreTiradorPru[0]);
	}
	
	/**
	 * Graba una lista de tiradores
	 * @param competicion Id del evento
	 * @param tiradores Tiradores a salvar
	 * @return Numero de tiradores grabados
	 */
	public int countTiradores(int competicion, DtoPreTirador[] tiradores) {
		int count=0;
		// tiradores must not be null, or the loop throws. Only saves that return an id above 0 are
		// counted, so the result can be smaller than the array length.
		for (DtoPreTirador tirador : tiradores) {
			if (saveTirador(competicion, tirador)>0) count++;
		}
		return count;
	}
}
