package aig.mssc.database;

import app.App;
import app.Utils;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTanda;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Database access for competicion.
 */
public class CompeticionRepository {
    private DatabaseHelper dbHelper;

    /**
     * Loads one stored result row with its series and shots. Returns null when no row matches;
     * only the first matching row is used.
     */
    public DtoPreResultadoGrabar loadResultadoGrabar(int ccdcompeti_PRU, int idPrecRes, int idPrecTanda, int idPrePru,int  ccdcopru_fa_serie){
        DtoPreResultadoGrabar res=null;
        SQLiteDatabase db;
        Cursor q, qs;

        try{
            db = dbHelper.getReadableDatabase();
            String[] campos = {"CCDRES_int", "CCDPRECINS_PRU", "CCDCOPRUTANDA",
                    "CCDCOPRU", "CCDCOPRU_FASE", "CCDCOPRU_FA_SERIE", "HayInterrupcion",
                    "CTIPO_RESOL_INTER", "Puesto", "CERTIFICADO", "CERTIFICADOGUID",
                    "TotalInterrupciones"
            };
            // Passing 0 as the series id makes the last clause true for every row, so any series
            // of the result matches and the first row found is loaded.
            String filtro = "CCDPRECINS_PRU=? AND CCDCompeticion=? AND CCDCOPRUTANDA=? AND CCDCOPRU=? AND (CCDCOPRU_FA_SERIE=? OR '0'=?)";

            q = db.query("TCOMPETICIONES_PREC_RESULTADOS", campos, filtro, new String[]{String.valueOf(idPrecRes),String.valueOf(ccdcompeti_PRU),String.valueOf(idPrecTanda),String.valueOf(idPrePru),String.valueOf(ccdcopru_fa_serie),String.valueOf(ccdcopru_fa_serie)}, null, null, null);

            q.moveToFirst();
        	if(! q.isAfterLast()){
                res=new DtoPreResultadoGrabar();
                res._CCDRES_int = q.getInt(0);
                res.CCDPRECINS_PRU = q.getInt(1);
                res.CCDCOPRUTANDA = q.getInt(2);
                res.CCDCOPRU = q.getInt(3);
                res.CCDCOPRU_FASE = q.getInt(4);
                res.CCDCOPRU_FA_SERIE = q.getInt(5);
                res.HayInterrupcion = q.getInt(6) > 0;
                res.TipoResolInter = q.getInt(7);
                res.Puesto = q.getInt(8);
                res.Certificado = q.getString(9);
                res.CertificadoGUID = q.getString(10);
                res.TotalInterrupciones = q.getInt(11);


                String []campos2={"CCDSERIE_int", "diana", "HayInterrupcion", "CTIPO_INTER", "CTIPO_RESOL_INTER"};
                String filtro2= "CCDRES_int=?";
                qs = db.query("TCOMPETICIONES_PREC_RES_SERIES", campos2, filtro2, new String[]{String.valueOf(res._CCDRES_int)}, null, null, null);
                qs.moveToFirst();
                while(! qs.isAfterLast()){
                    int ccdserie_int=qs.getInt(0);
                    DtoPreResultado.fase.serie serie=new DtoPreResultado.fase.serie();
                    serie.diana = qs.getString(1);
                    serie.HayInterrupcion = qs.getInt(2) > 0;
                    serie.CTIPO_INTER = qs.getInt(3);
                    serie.CTIPO_RESOL_INTER = qs.getInt(4);
                    serie.CCDCOPRU_FA_SERIE = res.CCDCOPRU_FA_SERIE;

                    String campos3[]={"CNDISPARO", "Fecha", "top_interior", "Puntuado", "tipo_cero", "Puntos"};
                    String filtro3="CCDSERIE_int=?";
                    Vector disparos= new Vector();
                    Cursor qd = db.query("TCOMPETICIONES_PREC_RES_SERIES_DISPAROS", campos3, filtro3, new String[]{String.valueOf(ccdserie_int)}, null, null, null);
                    qd.moveToFirst();
                    while(! qd.isAfterLast()){
                        DtoPreResultado.fase.serie.dis disp=new DtoPreResultado.fase.serie.dis();
                        disp.CNDISPARO = qd.getInt(0);
                        disp.Fecha = toDate(qd.getLong(1));
                        disp.top_interior = qd.getInt(2) > 0;
                        disp.Puntuado = qd.getInt(3) > 0;
                        disp.tipo_cero = qd.getInt(4);
                        disp.Puntos = qd.getFloat(5);
                        disparos.add(disp);
                        qd.moveToNext();
                    }//	End while(! qd.isAfterLast()){
                    qd.close();
                    serie.disparos = (DtoPreResultado.fase.serie.dis[]) disparos.toArray(new DtoPreResultado.fase.serie.dis[0]);

                    // A series is placed by its interruption type: type 0 goes to serie3 when the
                    // result has an interruption and to serie1 otherwise, Repeticion to serie2 and
                    // Inicial to serie1. Series of any other type are dropped.
                    if(serie.CTIPO_INTER == 0 && ! res.HayInterrupcion){
                        res.serie1 = serie;
                    }else if(serie.CTIPO_INTER == 0 && res.HayInterrupcion){
                        res.serie3 = serie;
                    }else if(res.HayInterrupcion && serie.CTIPO_INTER == DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType()){
                        res.serie2 = serie;
                    }else if(res.HayInterrupcion && serie.CTIPO_INTER == DtoEnum.TE_Tipo_Interrupcion.Inicial.getNumericType()){
                        res.serie1 = serie;
                    }
                    qs.moveToNext();
                }//	End while(! qs.isAfterLast()){
                qs.close();
            }else{
                res=null;
            }//	End if(! q.isAfterLast()){
        	q.close();
        }catch(Exception e){
            // If a read fails after the result row was found, the partly filled result is returned
            // rather than null.
            Utils.logException(e);
        }

    	return res;
    }

    /**
     * Inserts or updates one result row, then its series. Returns the row id, or -1 when the
     * preconditions fail or the insert fails.
     */
    public int saveResultado(int ccdcompeti_PRU, DtoPreResultadoGrabar resultado, boolean bSync){
        int idRes=-1;
        SQLiteDatabase db;
        Cursor q;

        // A participant id and a tanda id of 0 or less are rejected before the database is opened.
        if(dbHelper == null || resultado == null || resultado.CCDPRECINS_PRU <= 0 || resultado.CCDCOPRUTANDA <= 0){
            return idRes;
        }//	End if(dbHelper == null || resultado == null || resultado.CCDPRECINS_PRU <= 0 || resultado.CCDCOPRUTANDA <= 0){

        long lhoy = new Date().getTime();
        ContentValues cv = new ContentValues();
        cv.put("CCDPRECINS_PRU", resultado.CCDPRECINS_PRU);
        cv.put("CCDCompeticion",ccdcompeti_PRU);
        cv.put("CCDCOPRUTANDA", resultado.CCDCOPRUTANDA);
        cv.put("CCDCOPRU", resultado.CCDCOPRU);
        cv.put("CCDCOPRU_FASE", resultado.CCDCOPRU_FASE);
        cv.put("CCDCOPRU_FA_SERIE", resultado.CCDCOPRU_FA_SERIE);
        cv.put("HayInterrupcion", resultado.HayInterrupcion);
        cv.put("CTIPO_RESOL_INTER", resultado.TipoResolInter);
        // Puesto is written only when positive, so an update keeps any stored Puesto when the new
        // one is 0 or less.
        if(resultado.Puesto > 0){
            cv.put("Puesto", resultado.Puesto);
        }//	End if(resultado.Puesto > 0){
        // Certificate fields and the interruption total are written only on sync saves, and a
        // blank GUID never overwrites a stored one.
        if(bSync){
            cv.put("CERTIFICADO", resultado.Certificado);
            if(! Utils.isBlank(resultado.CertificadoGUID)){
                cv.put("CERTIFICADOGUID", resultado.CertificadoGUID);
            }//	End if(! Utils.isBlank(resultado.CertificadoGUID)){
            cv.put("TotalInterrupciones", resultado.TotalInterrupciones);
        }//	End if(bSync){
        // Both sync stamps are set to now on every save; a sync save clears FSYNCOK afterwards,
        // leaving the row pending confirmation.
        cv.put("FSYNC", lhoy);
        cv.put("FSYNCOK", lhoy);
        cv.put("FUPDATE", lhoy);

        try{
            db = dbHelper.getWritableDatabase();

            String[] campos = {"CCDRES_int", "FSYNC", "FSYNCOK"};
            // This lookup does not include CCDCompeticion, unlike the one in loadResultadoGrabar.
            String filtro = "CCDPRECINS_PRU=? AND CCDCOPRUTANDA=? AND CCDCOPRU=? AND CCDCOPRU_FA_SERIE=?";
            q = db.query("TCOMPETICIONES_PREC_RESULTADOS", campos, filtro, new String[]{String.valueOf(resultado.CCDPRECINS_PRU),String.valueOf(resultado.CCDCOPRUTANDA),String.valueOf(resultado.CCDCOPRU),String.valueOf(resultado.CCDCOPRU_FA_SERIE)}, null, null, null);

            if(q.moveToFirst()){
				idRes=q.getInt(0);
				// A synced result that is still pending confirmation is not overwritten locally
				if(!bSync && (q.getFloat(1) > 0 && q.getFloat(2) == 0)){
					q.close();
					return idRes;
				}
			}
            q.close();

            if(idRes > 0){
                // If the row disappeared between the lookup and the update, zero rows change and a
                // new row is inserted instead.
                if(db.update("TCOMPETICIONES_PREC_RESULTADOS", cv, "CCDRES_int=?", new String[]{String.valueOf(idRes)}) == 0){
                    cv.put("FCREATE", lhoy);
                    idRes = (int) db.insert("TCOMPETICIONES_PREC_RESULTADOS", null, cv);
                }//	End if(db.update(...) == 0){
            }else{
                cv.put("FCREATE", lhoy);
                idRes = (int) db.insert("TCOMPETICIONES_PREC_RESULTADOS", null, cv);
            }//	End if(idRes > 0){

            if(idRes > 0){
                resultado._CCDRES_int = idRes;
                // saveSerie keys a series by result and CTIPO_INTER, so the three series get
                // distinct types here, and the result's interruption data is copied onto each of
                // them. All three must be non-null, otherwise the exception is logged and the id
                // of the already written row is still returned.
                if(resultado.HayInterrupcion){
                    resultado.serie1.CTIPO_INTER = DtoEnum.TE_Tipo_Interrupcion.Inicial.getNumericType();
                    resultado.serie2.CTIPO_INTER = DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType();
                    resultado.serie3.CTIPO_INTER = DtoEnum.TE_Tipo_Interrupcion.None.getNumericType();
                    resultado.serie1.CTIPO_RESOL_INTER = resultado.TipoResolInter;
                    resultado.serie2.CTIPO_RESOL_INTER = resultado.TipoResolInter;
                    resultado.serie3.CTIPO_RESOL_INTER = resultado.TipoResolInter;
                    resultado.serie1.HayInterrupcion = true;
                    resultado.serie2.HayInterrupcion = true;
                    resultado.serie3.HayInterrupcion = true;
                    this.saveSerie(idRes, resultado.serie2);
                    this.saveSerie(idRes, resultado.serie3);
                }//	End if(resultado.HayInterrupcion){

                this.saveSerie(idRes, resultado.serie1);
            }//	End if(idRes > 0){

            // FSYNCOK is cleared only after the series are saved, so a later non-sync save leaves
            // this row and its series untouched.
            if(idRes > 0 && bSync){
                cv = new ContentValues();
                cv.put("FSYNCOK", 0);
                db.update("TCOMPETICIONES_PREC_RESULTADOS", cv, "CCDRES_int=?", new String[]{String.valueOf(idRes)});
            }//	End if(idRes > 0 && bSync){
        }catch(Exception e){
            Utils.logException(e);
        }

        return idRes;
    }

    /**
     * Inserts or updates one series of a result and replaces all of its shots. Returns the series
     * id, or -1 on bad input or a failed insert.
     */
    public int saveSerie(int idResultado, DtoPreResultado.fase.serie serie){
        int ret = -1;
        SQLiteDatabase db;
        Cursor q;

        if(dbHelper == null || idResultado <= 0 || serie == null){
            return ret;
        }//	End if(dbHelper == null || idResultado <= 0 || serie == null){

        long lhoy = new Date().getTime();
        ContentValues cv = new ContentValues();
        cv.put("CCDRES_int", idResultado);
        cv.put("HayInterrupcion", serie.HayInterrupcion);
        cv.put("CTIPO_INTER", serie.CTIPO_INTER);
        cv.put("CTIPO_RESOL_INTER", serie.CTIPO_RESOL_INTER);
        cv.put("diana",serie.diana);
        cv.put("FUPDATE", lhoy);

        try{
            db = dbHelper.getWritableDatabase();

            String[] campos = {"CCDSERIE_int"};
            // At most one series row per result and interruption type is reused; if several match,
            // the first one is updated.
            String filtro = "CCDRES_int=? AND CTIPO_INTER=?";
            String[] filtroArgs = {String.valueOf(idResultado), String.valueOf(serie.CTIPO_INTER)};
            q = db.query("TCOMPETICIONES_PREC_RES_SERIES", campos, filtro, filtroArgs, null, null, null);
            if(q.moveToFirst()){
                ret = q.getInt(0);
            }//	End if(q.moveToFirst()){
            q.close();

            if(ret > 0){
                if(db.update("TCOMPETICIONES_PREC_RES_SERIES", cv, "CCDSERIE_int=?", new String[]{String.valueOf(ret)}) == 0){
                    cv.put("FCREATE", lhoy);
                    ret = (int) db.insert("TCOMPETICIONES_PREC_RES_SERIES", null, cv);
                }//	End if(db.update(...) == 0){
            }else{
                cv.put("FCREATE", lhoy);
                ret = (int) db.insert("TCOMPETICIONES_PREC_RES_SERIES", null, cv);
            }//	End if(ret > 0){

            if(ret > 0){
                String filtro2="CCDSERIE_int=?";
                // Stored shots are always deleted first, so an empty or null shot array leaves the
                // series with no shots.
                db.delete("TCOMPETICIONES_PREC_RES_SERIES_DISPAROS", filtro2, new String[]{String.valueOf(ret)});

                if(serie.disparos != null && serie.disparos.length > 0){
                    try{
                        db.beginTransaction();
                        for(DtoPreResultado.fase.serie.dis disparo : serie.disparos){
                            ContentValues cvs=new ContentValues();
                            cvs.put("CCDSERIE_int", ret);
                            cvs.put("CNDISPARO", disparo.CNDISPARO);
                            // A shot without a date is stored with the current time.
                            cvs.put("Fecha",(disparo.Fecha == null ? new Date() : disparo.Fecha).getTime());
                            cvs.put("top_interior", disparo.top_interior);
                            cvs.put("Puntuado", disparo.Puntuado);
                            cvs.put("tipo_cero", disparo.tipo_cero);
                            cvs.put("Puntos", disparo.Puntos);
                            db.insert("TCOMPETICIONES_PREC_RES_SERIES_DISPAROS", null, cvs);
                        }//	End for(DtoPreResultado.fase.serie.dis disparo : serie.disparos){
                        db.setTransactionSuccessful();
                    }catch(Exception e1){
                        // The transaction is rolled back and the series id is still returned
                    }finally {
                        db.endTransaction();
                    }//	End try{
                }//	End if(serie.disparos != null && serie.disparos.length > 0){
            }//	End if(ret > 0){
        }catch(Exception e){
            Utils.logException(e);
        }

        return ret;
    }

    /**
     * Rebuilds a full result from the stored rows for the phases of the selected tanda. Returns
     * null when no phase has any stored series, or when an exception occurs before the result is
     * built.
     */
    public DtoPreResultado buildResultado(int idPrecTanda, int idPrecRes, int idPrecPru, int idCopru, int idSerie){
        DtoPreResultado res=null;

        try{
            DtoPreTanda tanda = App.getValidState().session.precisionData.getTandaSelected();
            DtoPrePruebaFase[] fases = App.getValidState().session.precisionData.getFases(tanda.CCDGrupo, tanda.Tipo);
            Vector lfases = new Vector();

            for(DtoPrePruebaFase fase : fases){
                DtoPreResultado.fase oFase = null;
                Vector series = new Vector();

                for(DtoPrePruebaSerie serie:fase.Series){
                    // An idSerie of 0 or less includes every series; a positive value keeps only
                    // that series.
                    if(idSerie > 0 && idSerie != serie.CCDCOPRU_FA_SERIE){
                        continue;
                    }//	End if(idSerie > 0 && idSerie != serie.CCDCOPRU_FA_SERIE){

                    DtoPreResultadoGrabar res_serie = this.loadResultadoGrabar(idPrecTanda, idPrecRes, idPrecPru, idCopru, serie.CCDCOPRU_FA_SERIE);
                    if(res_serie != null){
                        if(oFase == null){
                            oFase = new DtoPreResultado.fase();
                            oFase.CCDCOPRU_FASE = fase.CCDCOPRU_FASE;
                        }//	End if(oFase == null){

                        if(res_serie.serie1 != null){
                            series.add(res_serie.serie1);
                        }//	End if(res_serie.serie1 != null){
                        if(res_serie.serie2 != null){
                            series.add(res_serie.serie2);
                        }//	End if(res_serie.serie2 != null){
                        if(res_serie.serie3 != null){
                            series.add(res_serie.serie3);
                        }//	End if(res_serie.serie3 != null){
                    }//	End if(res_serie != null){

                    // The array is rebuilt after each series, so it always holds everything
                    // collected for the phase so far, in the order serie1, serie2, serie3.
                    if(oFase != null){
                        oFase.series = (DtoPreResultado.fase.serie[])series.toArray(new DtoPreResultado.fase.serie[0]);
                    }//	End if(oFase != null){
                }//	End for(DtoPrePruebaSerie serie:fase.Series){

                if(oFase != null){
                    lfases.add(oFase);
                }//	End if(oFase != null){
            }//	End for(DtoPrePruebaFase fase : fases){

            if(lfases.size() > 0){
                res = new DtoPreResultado();
                res.CCDCOPRUTANDA = idPrecPru;
                res.CCDPRECINS_PRU = idPrecRes;
                res.CCDRESULTADO = 0;
                res.fases = (DtoPreResultado.fase[])lfases.toArray(new DtoPreResultado.fase[0]);
            }else{
                return null;
            }
        }catch(Exception e){
            Utils.logException(e);
        }

        return res;
    }

    /**
     * Saves one result row per distinct series and phase pair. The counter starts at -1 and rises
     * by one for each saved row: three saved pairs return 2, and none saved returns -1, the same
     * value as invalid input.
     */
    public int saveAllResultados(int ccdcompeti_PRU, int idPrecPru, DtoPreResultado resultado){
        int duplicados = -1;

        try{
            if(resultado == null || resultado.fases == null){
                return duplicados;
            }

            List<Pair<Integer, Integer>> indices = new ArrayList<Pair<Integer, Integer>>();
            for(DtoPreResultado.fase fase : resultado.fases){
                for(DtoPreResultado.fase.serie serie : fase.series){
                    // The pair compares by value, so a series id repeated within a phase is saved
                    // only once.
                    if(!indices.contains(new Pair<Integer, Integer>(serie.CCDCOPRU_FA_SERIE, fase.CCDCOPRU_FASE))){
                        indices.add(new Pair<Integer, Integer>(serie.CCDCOPRU_FA_SERIE, fase.CCDCOPRU_FASE));
                    }//	End if(!indices.contains(new Pair(serie.CCDCOPRU_FA_SERIE, fase.CCDCOPRU_FASE))){
                }//	End for(DtoPreResultado.fase.serie serie : fase.series){
            }//	End for(DtoPreResultado.fase fase : resultado.fases){

            for(Pair<Integer, Integer> indice : indices){
                DtoPreResultadoGrabar resultadoGrabar = new DtoPreResultadoGrabar();
                resultadoGrabar.CCDCOPRU = idPrecPru;
                resultadoGrabar.CCDCOPRUTANDA = resultado.CCDCOPRUTANDA;
                resultadoGrabar.CCDPRECINS_PRU = resultado.CCDPRECINS_PRU;
                resultadoGrabar.CCDCOPRU_FA_SERIE = indice.first;
                resultadoGrabar.CCDCOPRU_FASE = indice.second;

                // The series with no interruption type is the final one for the pair; if it is
                // missing, the loop stops and rows saved for earlier pairs stay in the database.
                DtoPreResultado.fase.serie serieFinal = resultado.getSeriebyCCD(resultadoGrabar.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.None.getNumericType());
                if(serieFinal == null){
                    return duplicados;
                }//	End if(serieFinal == null){

                resultadoGrabar.diana = serieFinal.diana;
                resultadoGrabar.HayInterrupcion = serieFinal.HayInterrupcion;
                resultadoGrabar.TipoResolInter = serieFinal.CTIPO_RESOL_INTER;
                // Only when the final series has an interruption are the initial and repeated
                // series looked up. If either is missing, saveResultado logs the error after
                // writing the result row.
                if(resultadoGrabar.HayInterrupcion){
                    resultadoGrabar.serie1 = resultado.getSeriebyCCD(resultadoGrabar.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.Inicial.getNumericType());
                    resultadoGrabar.serie2 = resultado.getSeriebyCCD(resultadoGrabar.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType());
                    resultadoGrabar.serie3 = serieFinal;
                }else{
                    resultadoGrabar.serie1 = serieFinal;
                }//	End if(resultadoGrabar.HayInterrupcion){

                // This is a non-sync save, so a row still pending confirmation is not overwritten,
                // yet its id is returned and it is counted.
                int id = this.saveResultado(ccdcompeti_PRU, resultadoGrabar, false);
                if(id > 0){
                    duplicados++;
                }//	End if(id > 0){
            }//	End for(Pair<Integer, Integer> indice : indices){
        }catch(Exception e){
            Utils.logException(e);
        }

        return duplicados;
    }

}
