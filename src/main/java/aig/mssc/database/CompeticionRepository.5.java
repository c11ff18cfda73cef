package aig.mssc.database;

import app.App;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoDisparo;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;
import aig.mssc.webservice.datos.DtoTiradorDetalle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Date;
import java.util.Vector;

/**
 * Local SQLite store for stage results, their per-element scoring rows and timer shots, all linked
 * by ccdresult_int.
 */
public class CompeticionRepository
{
	private DatabaseHelper dbHelper;
	
	//Resultado
	public int saveStageResult(int CCDCompeticion, DtoStageResultado r, boolean http_ok){
		
		if(dbHelper==null) return -1;
		
		if(r==null) return -1;
		if(r.Num_Stage<=0) return -1;
		
		int ID=0;
		
		java.util.Date hoy=new java.util.Date();
		long long_hoy=hoy.getTime();
		
		ContentValues insertValues = new ContentValues();
		insertValues.put("Cod_Res_Stage", r.Cod_Res_Stage);
		insertValues.put("CCDCompeticion", CCDCompeticion);
		insertValues.put("Cod_Stage", r.Cod_Stage);
		insertValues.put("Num_Stage", r.Num_Stage);
		insertValues.put("Cod_Resultado", r.Cod_Resultado);
		insertValues.put("Orden", r.Orden);
		insertValues.put("Tiempo", r.Tiempo);
		insertValues.put("Puntos", r.Puntos);
		insertValues.put("HitFactor", r.HitFactor);
		// Fecha must not be null. This line is outside the try, so the exception reaches the
		// caller instead of returning -1.
		insertValues.put("Fecha", r.Fecha.getTime());
		insertValues.put("Advertencias", r.Advertencias);
		insertValues.put("Descalificado", r.Descalificado);
		insertValues.put("Descalificado_necesita_autorizacion", r.Descalificado_necesita_autorizacion);
		insertValues.put("Retirado", r.Retirado);
		
		insertValues.put("Disparos", r.Disparos);
		insertValues.put("TotA", r.TotA);
		insertValues.put("TotB", r.TotB);
		insertValues.put("TotC", r.TotC);
		insertValues.put("TotD", r.TotD);
		insertValues.put("TotMis", r.TotMis);
		insertValues.put("TotNS", r.TotNS);
		insertValues.put("TotPro", r.TotPro);
		insertValues.put("Deduccion", r.Deduccion);
		insertValues.put("cerostage", r.cerostage);
		insertValues.put("Certificado", r.Certificado);

		insertValues.put("CertificadoTiquet", r.CertificadoTiquet);
		insertValues.put("CertificadoTiquetGUID", r.CertificadoTiquetGUID);
		
		insertValues.put("FirmaTirador", r.FirmaTirador);
		insertValues.put("CambiarAOpen", r.CambiarAOpen);
		insertValues.put("cequipo_no_open", r.cequipo_no_open);
		insertValues.put("Advertencias_Actuales", r.Advertencias_Actuales);
		insertValues.put("Observaciones_Actuales", r.Observaciones_Actuales);
		insertValues.put("CodInscripcion", r.CodInscripcion);
		insertValues.put("Cod_ReglaDQ", r.Cod_ReglaDQ);
		insertValues.put("Cod_ReglaDQ_necesita_autorizacion", r.Cod_ReglaDQ_necesita_autorizacion);
		insertValues.put("EquipoOK", r.EquipoOK);
		insertValues.put("OverTimePenalties", r.OverTimePenalties);


		insertValues.put("Series", r.SerietoArrayString());
		insertValues.put("reshoot_motivo", r.reshoot_motivo);

		//Control de sincronización
		insertValues.put("FSYNC", long_hoy);
		// FSYNCOK=0 makes the row eligible for the filtered listing in getStageResults(int) once
		// 10 s have passed since FSYNC. Any other value, here the save time, keeps it out of that
		// listing.
		if(http_ok)	insertValues.put("FSYNCOK", 0L);
		else insertValues.put("FSYNCOK", long_hoy);
		insertValues.put("FUPDATE", long_hoy);



		try
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] {"ccdresult_int"},
					"CCDCompeticion=? AND Num_Stage=? AND CodInscripcion=?",
					new String[] { String.valueOf(CCDCompeticion) , String.valueOf(r.Num_Stage) , String.valueOf(r.CodInscripcion) }, null, null, null);

			// Only the first match is used if more than one row shares the key.
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
			{
				ID=cursor.getInt(0);
			}
			cursor.close();

			db = dbHelper.getWritableDatabase();
			// Upsert keyed by competition, stage number and registration. ID stays 0 when no row
			// matched, and the update then only counts as done if it changes at least one row.
			int filasInsert=db.update("TCOMPETICIONES_TIRADORES_RESULTADOS", insertValues,
					"ccdresult_int=?", new String[]{ String.valueOf(ID) });

			if(filasInsert==0)
			{
				// FCREATE is set only on insert, so later updates keep the original creation time.
				insertValues.put("FCREATE", long_hoy);	//solo cuando se inserta
				// insert returns -1 on failure, which skips the ID>0 block so the method returns
				// -1.
				ID = (int) db.insert("TCOMPETICIONES_TIRADORES_RESULTADOS", null, insertValues);
			}
			
			if(ID>0)
			{
				// Child rows are replaced, not merged. The delete runs even when Detalle is null
				// or empty, so such a save leaves no element rows for this result.
				db.delete("TCOMPETICIONES_TIRADORES_RESULTADOS_ELEMENTOS", "ccdresult_int=?", new String[]{ String.valueOf(ID) });
				
				if(r.Detalle!=null && r.Detalle.length>0)
				{
					try
					{
						// The delete above is outside this transaction. If an insert throws, the
						// batch rolls back, the result is left with no element rows, and the save
						// still returns ID.
						db.beginTransaction();

						for(DtoStageResultadoElemento dto : r.Detalle)
						{
							insertValues.clear();
							insertValues.put("ccdresult_int", ID);
							insertValues.put("CCDCompeticion", CCDCompeticion);
							insertValues.put("Cod_Elemento", dto.Cod_Elemento);
							insertValues.put("CCDTARGET", dto.CCDTARGET);
							insertValues.put("MULTIPLICADOR", dto.MULTIPLICADOR);
							insertValues.put("CDISSAPERING", (dto.CDISSAPERING? 1:0));
							
							insertValues.put("CA", dto.CA);
							insertValues.put("CB", dto.CB);
							insertValues.put("CC", dto.CC);
							insertValues.put("CD", dto.CD);
							insertValues.put("Miss", dto.Miss);
							insertValues.put("N_S", dto.N_S);
							insertValues.put("ErrorProcedimiento", dto.ErrorProcedimiento);
							insertValues.put("Comentario", dto.Comentario);
							
							db.insert("TCOMPETICIONES_TIRADORES_RESULTADOS_ELEMENTOS", null, insertValues);
						}
						db.setTransactionSuccessful();
					}
					catch(Exception ex)
					{
						// sin confirmar la transacción se descartan los elementos y se sigue guardando
					}
					finally
					{
						db.endTransaction();
					}					
				}


				db.delete("TCOMPETICIONES_TIRADORES_RESULTADOS_DISPAROS",
						"ccdresult_int="+String.valueOf(ID), null);
				if(r.DisparosTimer!=null && r.DisparosTimer.length>0)
				{
					try
					{
						db.beginTransaction();
						int i=0;

						for(DtoDisparo dto : r.DisparosTimer)
						{
							insertValues.clear();
							i++;
							insertValues.put("ccdresult_int", ID);
							insertValues.put("CCDCompeticion", CCDCompeticion);
							// Shots are renumbered from 1 in array order, so any NumeroDisparo
							// already in the DTO is not stored.
							insertValues.put("NumeroDisparo", i);
							insertValues.put("Split", dto.Split);
							insertValues.put("TiempoDesdeInicio", dto.TiempoDesdeInicio);

							db.insert("TCOMPETICIONES_TIRADORES_RESULTADOS_DISPAROS", null, insertValues);
						}
						db.setTransactionSuccessful();
					}
					catch(Exception ex)
					{
						// sin confirmar la transacción se descartan los disparos y se sigue guardando
					}
					finally
					{
						db.endTransaction();
					}
				}


				//actualizar DQ, abandono y división en competicion_tirador
				DtoTiradorDetalle tiradorDetalle=getTiradorDetalle(CCDCompeticion, r.CodInscripcion, r.Num_Stage);
				// Copies withdrawal, DQ and equipment state onto the shooter's registration for
				// the competition.
				if(tiradorDetalle!=null)
				{
					tiradorDetalle.Abandona=r.Retirado;
					tiradorDetalle.Descalificado=r.Descalificado;
					tiradorDetalle.EquipoOK=r.EquipoOK;

					DtoDivision d = App.getValidState().competicion.getDivision(tiradorDetalle.DivisionCod);
					if(d!=null)
					{
						//Marca global del tirador, sin cambiar la división
						tiradorDetalle.cequipo_no_open=(App.getValidState().stage.resultado.EquipoOK==0 && d.esOpen());

						// The equipment flag is read from the app state's current stage result,
						// not from r. A non-open division with EquipoOK 0 is moved to its
						// CCDDIVISION_AOPEN division; an open one only gets the cequipo_no_open
						// mark.
						if(App.getValidState().stage.resultado.EquipoOK==0 && !d.esOpen())
						{
							tiradorDetalle.DivisionCod=d.CCDDIVISION_AOPEN;
						}
					}

					saveTirador(CCDCompeticion,tiradorDetalle, null);
				}

				return ID;
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}
		
		return -1;
	}

	public DtoStageResultado[] getStageResults(int ccdcompeticion)
	{
		// Lists only results not yet confirmed as synced (see the filter below).
		return getStageResults( ccdcompeticion, 0, 0,true );
	}


	public DtoStageResultado getStageResult(int ccdcompeticion,int num_stage,int ccdcompeticion_tirador)
	{
		DtoStageResultado[] r= getStageResults( ccdcompeticion, num_stage, ccdcompeticion_tirador,false );
		if(r!=null && r.length>0) return r[0];

		// Returns an empty DTO rather than null when no result exists.
		return new DtoStageResultado();
	}


	private DtoStageResultado[] getStageResults(int ccdcompeticion,int num_stage,int ccdcompeticion_tirador,boolean filtrosync)
	{
		Vector<DtoStageResultado> DIR=new Vector<DtoStageResultado>();
		SQLiteDatabase db;

		try
		{
			db = dbHelper.getReadableDatabase();

			Cursor cursor = null;

			// A registration code <= 0 lists every result of the competition, and num_stage is
			// then ignored.
			if(ccdcompeticion_tirador<=0)
			{
				java.util.Date hoy=new java.util.Date();
				long now=hoy.getTime();

				String where="CCDCompeticion=?";
				// With filtrosync, only rows whose last save is more than 10000 ms old and whose
				// FSYNCOK is 0 or NULL are returned. The current time is written into the SQL
				// text, not bound as a parameter.
				if(filtrosync) where+=" AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ".replace("#NOW",String.valueOf(now));

				cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS",
						new String[] {" ccdresult_int ", " Cod_Res_Stage ", " Cod_Stage ", " Num_Stage ", " Cod_Resultado ", " Orden ",
								" Tiempo ", " Puntos ", " HitFactor ", " Fecha ", " Advertencias ", " Descalificado ", " Descalificado_necesita_autorizacion ",
								" Retirado ", " Disparos ", " TotA ", " TotB ", " TotC ", " TotD ", " TotMis ", " TotNS ", " TotPro ", " Deduccion ",
								" cerostage ", " Certificado ", " FirmaTirador ", " CambiarAOpen ", " cequipo_no_open ", " Advertencias_Actuales ",
								" Observaciones_Actuales ", " CodInscripcion ", " Cod_ReglaDQ ", " Cod_ReglaDQ_necesita_autorizacion ", " EquipoOK ",
								" OverTimePenalties ", " Series ", " CertificadoTiquet ", " CertificadoTiquetGUID ", " reshoot_motivo "

						},
						where, new String[] {  String.valueOf(ccdcompeticion)}, null, null, null);
			}
			else
			{
				cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS",
						new String[] {" ccdresult_int ", " Cod_Res_Stage ", " Cod_Stage ", " Num_Stage ", " Cod_Resultado ", " Orden ",
								" Tiempo ", " Puntos ", " HitFactor ", " Fecha ", " Advertencias ", " Descalificado ", " Descalificado_necesita_autorizacion ",
								" Retirado ", " Disparos ", " TotA ", " TotB ", " TotC ", " TotD ", " TotMis ", " TotNS ", " TotPro ", " Deduccion ",
								" cerostage ", " Certificado ", " FirmaTirador ", " CambiarAOpen ", " cequipo_no_open ", " Advertencias_Actuales ",
								" Observaciones_Actuales ", " CodInscripcion ", " Cod_ReglaDQ ", " Cod_ReglaDQ_necesita_autorizacion ", " EquipoOK ",
								" OverTimePenalties ", " Series ", " CertificadoTiquet ", " CertificadoTiquetGUID ", " reshoot_motivo "

						},
						"CCDCompeticion=? AND Num_Stage=? AND CodInscripcion=?", new String[] {  String.valueOf(ccdcompeticion) ,  String.valueOf(num_stage),  String.valueOf(ccdcompeticion_tirador) }, null, null, null);
			}
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				DtoStageResultado r = new DtoStageResultado();

				// Column indexes follow the projection order above; a column added there must be
				// read at the matching index.
				int CCDResultInt= cursor.getInt(0);

				r.Cod_Res_Stage= cursor.getInt(1);
				r.Cod_Stage= cursor.getInt(2);
				r.Num_Stage= cursor.getInt(3);
				r.Cod_Resultado= cursor.getInt(4);
				r.Orden= cursor.getInt(5);
				r.Tiempo= cursor.getFloat(6);
				r.Puntos= cursor.getInt(7);
				r.HitFactor= cursor.getFloat(8);
				r.Fecha= toDate(cursor.getLong(9));
				r.Advertencias= cursor.getString(10);
				// Flags are stored as integers, and any value > 0 reads as true.
				r.Descalificado= cursor.getInt(11)>0?true:false;
				r.Descalificado_necesita_autorizacion= cursor.getInt(12)>0?true:false;
				r.Retirado= cursor.getInt(13)>0?true:false;
				r.Disparos= cursor.getInt(14);
				r.TotA= cursor.getInt(15);
				r.TotB= cursor.getInt(16);
				r.TotC= cursor.getInt(17);
				r.TotD= cursor.getInt(18);
				r.TotMis= cursor.getInt(19);
				r.TotNS= cursor.getInt(20);
				r.TotPro= cursor.getInt(21);
				r.Deduccion= cursor.getInt(22);
				r.cerostage= cursor.getInt(23)>0?true:false;
				r.Certificado= cursor.getString(24);
				r.FirmaTirador= cursor.getInt(25)>0?true:false;
				r.CambiarAOpen= cursor.getInt(26)>0?true:false;
				r.cequipo_no_open= cursor.getInt(27);
				r.Advertencias_Actuales= cursor.getString(28);
				r.Observaciones_Actuales= cursor.getString(29);
				r.CodInscripcion= cursor.getInt(30);
				r.Cod_ReglaDQ= cursor.getInt(31);
				r.Cod_ReglaDQ_necesita_autorizacion= cursor.getInt(32);
				r.EquipoOK= cursor.getInt(33);
				r.OverTimePenalties= cursor.getInt(34);

				r.series=r.SeriegetArray(cursor.getString(35));

				// Marks the result as loaded from the local database.
				r.OrigenOFFLINE=true;
				r.CertificadoTiquet= cursor.getString(36);
				r.CertificadoTiquetGUID= cursor.getString(37);
				r.reshoot_motivo = cursor.getString(38);

				//RESULTADOS ELEMENTOS
				Cursor crg= db.query("TCOMPETICIONES_TIRADORES_RESULTADOS_ELEMENTOS",
						new String[] {"Cod_Elemento", "CCDTARGET", "MULTIPLICADOR", "CDISSAPERING", "CA", "CB", "CC", "CD", "Miss",
								"N_S", "ErrorProcedimiento", "Comentario"}, "ccdresult_int=?", new String[] { String.valueOf(CCDResultInt) }, null, null, null);

				Vector<DtoStageResultadoElemento> vdetalle = new Vector<DtoStageResultadoElemento>();

				crg.moveToFirst();
				while (!crg.isAfterLast())
				{
					DtoStageResultadoElemento rge=new DtoStageResultadoElemento();

					rge.Cod_Elemento = crg.getInt(0);
					rge.CCDTARGET = crg.getInt(1);
					rge.MULTIPLICADOR = crg.getInt(2);
					rge.CDISSAPERING = crg.getInt(3)>0?true:false;
					rge.CA = crg.getInt(4);
					rge.CB = crg.getInt(5);
					rge.CC = crg.getInt(6);
					rge.CD = crg.getInt(7);
					rge.Miss = crg.getInt(8);
					rge.N_S = crg.getInt(9);
					rge.ErrorProcedimiento = crg.getInt(10);
					rge.Comentario= crg.getString(11);

					vdetalle.add(rge);

					crg.moveToNext();

				}
				crg.close();

				r.Detalle=vdetalle.toArray(new DtoStageResultadoElemento[0]);

				r.DisparosTimer=getDisparosByResultado(CCDResultInt);

				DIR.add(r);

				cursor.moveToNext();
			}
			cursor.close();
		}
		catch (Exception ex)
		{
			// On an error the rows already read are still returned, so the array may be partial
			// but is never null.
			MsscUtils.logException(ex);
		}


		return DIR.toArray(new DtoStageResultado[0]);
	}

	public DtoDisparo[] getDisparosByStage(int ccdcompeticion,int num_stage,int ccdcompeticion_tirador)
	{
		int ID=0;
		try
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] {" ccdresult_int "},
					"CCDCompeticion=? AND Num_Stage=? AND CodInscripcion=?",
					new String[] { String.valueOf(ccdcompeticion) , String.valueOf(num_stage) , String.valueOf(ccdcompeticion_tirador) }, null, null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast())
			{
				ID=cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		// Returns null both when no result row exists and when the lookup fails.
		if(ID>0) return getDisparosByResultado(ID);

		return null;
	}

	public DtoDisparo[] getDisparosByResultado(int ccdresult_int)
	{
		try
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// No ORDER BY, so shots come back in the order SQLite returns them.
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS_DISPAROS", new String[] {"NumeroDisparo", "Split", "TiempoDesdeInicio"},
					"ccdresult_int=?", new String[] { String.valueOf(ccdresult_int) }, null, null, null);

			Vector<DtoDisparo> Ds = new Vector<DtoDisparo>();

			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				DtoDisparo d=new DtoDisparo();

				d.NumeroDisparo=cursor.getInt(0);
				d.Split=cursor.getFloat(1);
				d.TiempoDesdeInicio=cursor.getFloat(2);

				Ds.add(d);

				cursor.moveToNext();
			}
			cursor.close();

			// An empty array means the result has no shots; null means the read failed.
			return Ds.toArray(new DtoDisparo[0]);

		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		
		return null;
	}
	
	
	public float getBestTime(int competicionCod,int Num_Stage){

		float bestTime = Float.MAX_VALUE;

		try
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] {" Tiempo "},
					"CCDCompeticion=? AND Num_Stage=?", new String[] { String.valueOf(competicionCod) , String.valueOf(Num_Stage) }, null, null, null);

			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{

				float tiempo=cursor.getFloat(0);

				// Times <= 0 are skipped as no time. For 0, 12.5 and 9.8 the best time is 9.8.
				if(bestTime>tiempo && tiempo>0)
				{
					bestTime=tiempo;
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}


		// Returns 0 when no positive time exists or the read failed.
		if(bestTime == Float.MAX_VALUE){
			bestTime = 0;
		}
		
		return bestTime;
	}


}
