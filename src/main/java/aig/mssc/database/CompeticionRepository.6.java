package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierre;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Date;
import java.util.Vector;

/**
 * Local store for precision-shooting data recorded offline. Each data kind has a getPending method
 * that lists rows still owed to the server and a mark method that stamps them as sent once the
 * server accepts them.
 */
public class CompeticionRepository 
{
	private DatabaseHelper dbHelper;

	public DtoPreResultadoGrabar[] getPendingResultados (int CCDCOMPETICION)
	{
		Vector <DtoPreResultadoGrabar> v = new Vector <DtoPreResultadoGrabar> ();
		try
		{
			// Rows are pending only if their FSYNC stamp is over 10000 ms old and FSYNCOK is 0 or
			// NULL. #NOW is replaced by this millisecond value as a literal. With NOW =
			// 1000015000, a row stamped 1000000000 is 15000 ms old and is returned, while one
			// stamped 1000008000 is only 7000 ms old and waits for a later call.
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_RESULTADOS", 
					new String [] {
							"CCDPRECINS_PRU", "CCDCOPRUTANDA", "CCDCOPRU", "CCDCOPRU_FA_SERIE",
							    "FSYNC" },
					("CCDCompeticion=? AND FSYNC IS NOT NULL AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					null, //group by
					null, //having
					null); //order by
			// An empty match yields an empty array, never null. Any exception is logged and
			// whatever was collected so far is returned.
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				// Rows for which the loader returns null are left out.
				DtoPreResultadoGrabar x = loadResultadoGrabar(CCDCOMPETICION, cr.getInt(0), cr.getInt(1), cr.getInt(2),  cr.getInt(3));
				if (x!=null) v.add (x);
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPreResultadoGrabar [0]);
	}
	public int markResultadosSynced (int CCDCOMPETICION, DtoPreResultadoGrabar [] sended)
	{
		int resul = 0;
		// Returns the number of rows stamped. It is 0 for a null helper or a null or empty batch.
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		// One timestamp and one ContentValues are shared by the whole batch, so every row stamped
		// here gets the same FSYNCOK.
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK", FSYNCOK);
		// CERTIFICADO is overwritten with an empty string in the same update that sets FSYNCOK.
		video.put("CERTIFICADO", "");
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreResultadoGrabar x:sended)
			{
				// Only entries the server acknowledged through _syncok are stamped. The others
				// keep FSYNCOK unset and show up again in the next getPending call.
				if (!x._syncok) continue;
				int affectedRows = s.update("TCOMPETICIONES_PREC_RESULTADOS", 
						video, "CCDCompeticion=? AND CCDRES_int=?", new String [] {String.valueOf(CCDCOMPETICION), String.valueOf(x._CCDRES_int)});
				if (affectedRows!=0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}
	/**
	 * Writes Presentado for each check, keyed by inscription, competition and the given prueba.
	 * Returns how many checks matched a row.
	 */
	public int updateTiradorChecks (int CCDCOMPETICION, int CCDCOPRU_tiradores_UPDATED, DtoPreTiradorCheck [] checks, boolean actualizarcampoSync)
	{
		int resul = 0;
		if ((dbHelper==null)||(checks==null)||(checks.length<=0)) return resul;
		long FSYNC = (new Date()).getTime();
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreTiradorCheck x:checks)
			{
				ContentValues video = new ContentValues();
				video.put("Presentado", x.Presentado);
				// FSYNC is what getPendingTiradorChecks measures the 10000 ms age against.
				video.put("FSYNC", FSYNC);
				// pending sync is marked with FSYNCOK = 0
				video.put("FSYNCOK", (actualizarcampoSync?0L:FSYNC));
				int affectedRows = s.update("TCOMPETICIONES_PREC_TIRADORES_PRU", 
						video, "CCDPRECINS_PRU=? AND CCDCompeticion=? AND CCDCOPRU=?", new String [] {String.valueOf(x.CCDPRECINS_PRU), String.valueOf(CCDCOMPETICION), String.valueOf(CCDCOPRU_tiradores_UPDATED)});
				if (affectedRows>0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}
	public DtoPreTiradorCheck [] getPendingTiradorChecks (int CCDCOMPETICION)
	{
		Vector <DtoPreTiradorCheck> v = new Vector <DtoPreTiradorCheck> ();
		try
		{
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_TIRADORES_PRU", 
					new String [] {
							"CCDCOPRU", "CCDPRECINS_PRU",
							"Presentado",  "FSYNC" },
					("CCDCompeticion=? AND FSYNC IS NOT NULL AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					null, //group by
					null, //having
					null); //order by
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				DtoPreTiradorCheck x = new DtoPreTiradorCheck();
				x.CCDCOPRU = cr.getInt(0);
				x.CCDPRECINS_PRU = cr.getInt(1);
				// Any positive stored value counts as presentado. Zero or NULL counts as not
				// presented.
				x.Presentado = (cr.getInt(2)>0);
				x.Fecha = toDate(cr.getLong(3));
				x.OrigenOFFLINE = true;
				v.add (x);
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPreTiradorCheck [0]);
	}
	public int markTiradorChecksSynced (int CCDCOMPETICION, DtoPreTiradorCheck [] sended)
	{
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK", FSYNCOK);
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreTiradorCheck x:sended)
			{					
				// Every entry in the batch is stamped; there is no _syncok filter here.
				int affectedRows = s.update ("TCOMPETICIONES_PREC_TIRADORES_PRU",
						video, "CCDCOPRU=? AND CCDPRECINS_PRU=? AND CCDCompeticion=?", new String [] {String.valueOf(x.CCDCOPRU), String.valueOf(x.CCDPRECINS_PRU), String.valueOf(CCDCOMPETICION)});
				if (affectedRows!=0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}
	public DtoPreTiradorPru [] getPendingTiradorPrus (int CCDCOMPETICION)
	{
		Vector <DtoPreTiradorPru> v = new Vector <DtoPreTiradorPru> ();
		try
		{
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_TIRADORES_PRU", 
					new String [] {
							"CCDCOPRU", "CCDPRECINSCRIPCION"},
					("CCDCompeticion=? AND FSYNC_FULL IS NOT NULL AND #NOW-FSYNC_FULL > 10000 AND FSYNC_FULL IS NOT NULL AND (FSYNCOK_FULL=0 OR FSYNCOK_FULL IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					null, //group by
					null, //having
					null); //order by
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				// Only the first prueba returned is sent, and the row is skipped when none comes
				// back.
				DtoPreTiradorPru [] pruas = getPruebas(CCDCOMPETICION, cr.getInt(0), 0, 0, cr.getInt(1), false);
				if ((pruas!=null)&&(pruas.length>0)) 
				{
					pruas[0].OrigenOFFLINE = true;
					v.add(pruas[0]);
				}
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPreTiradorPru [0]);
	}	
	public int markTiradorPrusSynced (int CCDCOMPETICION, DtoPreTiradorPru [] sended)
	{
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		// Sets only FSYNCOK_FULL, so FSYNCOK for check syncing on these rows is left as it was.
		video.put("FSYNCOK_FULL", FSYNCOK);
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreTiradorPru x:sended)
			{				
				if (!x._syncok) continue;
				int affectedRows = s.update ("TCOMPETICIONES_PREC_TIRADORES_PRU", 
						video, "CCDCOPRU=? AND CCDPRECINS_PRU=? AND CCDCompeticion=?", new String [] {String.valueOf(x.CCDCOPRU), String.valueOf(x.CCDPRECINS_PRU), String.valueOf(CCDCOMPETICION)});
				if (affectedRows!=0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}	
	public DtoPreTandaCierre [] getPendingTandaCierres (int CCDCOMPETICION)
	{
		Vector <DtoPreTandaCierre> v = new Vector <DtoPreTandaCierre> ();
		try
		{
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_PRUEBA_TANDAS", 
					new String [] {
							"CCDCOPRU", "CCDCOPRUTANDA",
							"CFVerificacion_OK"},
					("CCDCompeticion=? AND FSYNC_T IS NOT NULL AND #NOW-FSYNC_T > 10000 AND FSYNC_T IS NOT NULL AND (FSYNCOK_T=0 OR FSYNCOK_T IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					null, //group by
					null, //having
					null); //order by
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				DtoPreTandaCierre x = new DtoPreTandaCierre();
				x.CCDCompeticion = CCDCOMPETICION;
				x.CCDCOPRU = cr.getInt(0);
				x.CCDCOPRUTANDA = cr.getInt(1);
				// CFVerificacion_OK is stored as a long and turned into a date here.
				x.CFVerificacion_OK = (toDate(cr.getLong(2)));
				x.OrigenOFFLINE = true;
				v.add(x);
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPreTandaCierre [0]);
	}	
	public int markTandaCierresSynced (int CCDCOMPETICION, DtoPreTandaCierre [] sended)
	{
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK_T", FSYNCOK);
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreTandaCierre x:sended)
			{				
				if (!x._syncok) continue;
				int affectedRows = s.update ("TCOMPETICIONES_PREC_PRUEBA_TANDAS", 
						video, "CCDCOPRU=? AND CCDCOPRUTANDA=? AND CCDCompeticion=?", new String [] {String.valueOf(x.CCDCOPRU), String.valueOf(x.CCDCOPRUTANDA), String.valueOf(CCDCOMPETICION)});
				if (affectedRows!=0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}	
	public DtoPreTandaCierreFirma [] getPendingTandaCierreFirmas (int CCDCOMPETICION)
	{
		Vector <DtoPreTandaCierreFirma> v = new Vector <DtoPreTandaCierreFirma> ();
		try
		{
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET", 
					new String [] {
							"CCDCOPRUTANDA", "CCDCOPRU", "CCDPRECINS_PRU",
							"CertificadoTiquet", "CertificadoTiquetGUID",
							"CCDINC"},
					("CCDCompeticion=? AND FSYNC IS NOT NULL AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					null, //group by
					null, //having
					null); //order by
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				new DtoPreTandaCierreFirma();
				DtoPreTandaCierreFirma x = new DtoPreTandaCierreFirma();
				x.CCDCOPRUTANDA = cr.getInt(0);
				x.CCDCOPRU = cr.getInt(1);
				x.Cod_PrecInsPru = cr.getInt(2);
				x.Certificado = cr.getString(3);
				x.CertificadoGUID = cr.getString(4);
				x._CCDINC = cr.getInt(5);
				x.OrigenOFFLINE = true;
				v.add(x);
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPreTandaCierreFirma [0]);
	}	
	public int markTandaCierreDetSynced (int CCDCOMPETICION, int CCDINC_)
	{
		int resul = 0;
		// Stamps a single CIERRE_DET row by its CCDINC key. Keys of zero or below are rejected and
		// return 0.
		if ((dbHelper==null)||(CCDINC_<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK", FSYNCOK);
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			int affectedRows = s.update ("TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET", 
					video, "CCDINC=? AND CCDCompeticion=?", new String [] {String.valueOf(CCDINC_), String.valueOf(CCDCOMPETICION)});
			if (affectedRows!=0) resul++;
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}		
	public DtoPreTiradorTandaUPD [] getPendingTiradorTandaUpds (int CCDCOMPETICION)
	{
		Vector <DtoPreTiradorTandaUPD> v = new Vector <DtoPreTiradorTandaUPD> ();
		try
		{
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_TIRADORES_TANDAS", 
					new String [] {
							"CCDPRECINS_PRU", "CCDCOPRU",
							" CCDCOPRUTANDA ",
							" CCDCOPRUGALERIA ", 
							" CCDPRUGALERIASECCION ", 
							" Puesto ",
							" CCDCOPRUTANDA_old ",
							" CCDGRUPO_old ",
							" CTIPO_old "
				},
					("CCDCompeticion=? AND FSYNC IS NOT NULL AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					null, //group by
					null, //having
					null); //order by
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				DtoPreTiradorTandaUPD x = new DtoPreTiradorTandaUPD();
				x.OrigenOFFLINE = true;
				x.CCDPRECINS_PRU = cr.getInt(0);
				x.CCDCOPRU = cr.getInt(1);
				// Columns 2 to 5 are the current placement and are read as the destination. The
				// _old columns become the plain CCDCOPRUTANDA / CCDGRUPO / CTIPO fields.
				x.CCDCOPRUTANDA_destino = cr.getInt(2);
				x.CCDCOPRUGALERIA_destino = cr.getInt(3);
				x.CCDPRUGALERIASECCION_destino = cr.getInt(4);
				x.CPUESTO_destino = cr.getInt(5);
				x.CCDCOPRUTANDA = cr.getInt(6);
				x.CCDGRUPO = cr.getInt(7);
				x.CTIPO = cr.getInt(8);
				v.add(x);
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPreTiradorTandaUPD [0]);
	}	
	public int markTiradorTandaUpdsSynced (int CCDCOMPETICION, DtoPreTiradorTandaUPD [] sended)
	{
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK", FSYNCOK);
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreTiradorTandaUPD x:sended)
			{				
				if (!x._syncok) continue;
				int affectedRows = s.update ("TCOMPETICIONES_PREC_TIRADORES_TANDAS", 
						video, "CCDCOPRU=? AND CCDCOPRUTANDA=? AND CCDCompeticion=? AND CCDPRECINS_PRU=?", new String [] {String.valueOf(x.CCDCOPRU), String.valueOf(x.CCDCOPRUTANDA_destino), String.valueOf(CCDCOMPETICION), String.valueOf(x.CCDPRECINS_PRU)});
				if (affectedRows!=0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}		
	public DtoPrePruebaCerrar [] getPendingPruebaCerrars (int CCDCOMPETICION)
	{
		Vector <DtoPrePruebaCerrar> v = new Vector <DtoPrePruebaCerrar> ();
		try
		{
			long FSYNC = (new Date()).getTime();
			Cursor cr = dbHelper.getReadableDatabase().query(
					"TCOMPETICIONES_PREC_PRUEBA_TANDAS", 
					new String [] {
							"CCDCOPRU", "Tipo"},
					("CCDCompeticion=? AND FSYNC_E IS NOT NULL AND #NOW-FSYNC_E > 10000 AND FSYNC_E IS NOT NULL AND (FSYNCOK_E=0 OR FSYNCOK_E IS NULL) ").replace("#NOW",String.valueOf(FSYNC)), 
					new String [] {String.valueOf(CCDCOMPETICION)}, 
					"CCDCOPRU,Tipo", //group by
					null, //having
					null); //order by
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				DtoPrePruebaCerrar x = this.getPruebaCerrar(CCDCOMPETICION, cr.getInt(0), cr.getInt(1));
				x.OrigenOFFLINE = true;
				if (x!=null) v.add(x);
			}
			cr.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return v.toArray(new DtoPrePruebaCerrar [0]);
	}	
	public int markPruebaCerrarsSynced (int CCDCOMPETICION, DtoPrePruebaCerrar [] sended)
	{
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK_E", FSYNCOK);
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPrePruebaCerrar x:sended)
			{				
				if (!x._syncok) continue;
				int affectedRows = s.update ("TCOMPETICIONES_PREC_PRUEBA_TANDAS", 
						video, "CCDCOPRU=? AND Tipo=? AND CCDCompeticion=?", new String [] {String.valueOf(x.CCDCOPRU), String.valueOf(x.TipoTanda), String.valueOf(CCDCOMPETICION)});
				if (affectedRows!=0) resul++;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		return resul;		
	}		
}
