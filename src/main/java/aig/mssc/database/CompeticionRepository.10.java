package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Date;

public class CompeticionRepository {
	private DatabaseHelper dbHelper;


    public int saveTirador(int competicionId, DtoPreTirador tirador) {
        int result=-1;

        // Rows are keyed by CCDPRECINSCRIPCION, so an id of 0 or below is rejected and -1 is
        // returned.
        if(this.dbHelper==null || tirador==null || tirador.CCDPRECINSCRIPCION<=0)
            return result;

        // One timestamp in epoch milliseconds is used for both FUPDATE and FCREATE, so a newly
        // created row has equal values.
        long FECHA = (new Date()).getTime();

        ContentValues values=new ContentValues();
        values.put("CCDPRECINSCRIPCION", tirador.CCDPRECINSCRIPCION);
        values.put("CCDCompeticion", competicionId);
        values.put("NInscripcion", tirador.NInscripcion);
        values.put("Pais_img", tirador.Pais_img);
        values.put("Pais_Sigla", tirador.Pais_Sigla);
        values.put("Nombre", tirador.Nombre);
        values.put("Apellidos", tirador.Apellidos);
        values.put("FUPDATE", FECHA);

        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            String whereClause= "CCDCompeticion=? AND CCDPRECINSCRIPCION=?";

            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(tirador.CCDPRECINSCRIPCION) };

            int rows_updated = db.update("TCOMPETICIONES_PREC_TIRADORES",values, whereClause, whereArgs);

            // Upsert: update first and insert only when no row matched. FCREATE is added only for
            // the insert, so an existing row keeps its creation time.
            if (rows_updated==0) {
                values.put("FCREATE", FECHA);
                db.insert("TCOMPETICIONES_PREC_TIRADORES", null,values);
            }

            // The result is set before the pruebas are saved. savePrueba catches its own
            // exceptions, so a failing prueba does not change this return value.
            result=tirador.CCDPRECINSCRIPCION;

            if(tirador.Pruebas==null || tirador.Pruebas.length<=0)
                return result;


            for(DtoPreTiradorPru prueba : tirador.Pruebas) {
                // false: saving from a tirador does not mark pruebas or their tandas as pending
                // sync.
                savePrueba(competicionId, tirador.CCDPRECINSCRIPCION, prueba, false);
            }

        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }


    public int savePrueba(int competicionId, int tiradorId, DtoPreTiradorPru pruebas, boolean update_FSYNC) {
        int result=-1;

        if(this.dbHelper==null || pruebas==null || pruebas.CCDCOPRU<=0)
            return result;

        long FECHA = (new Date()).getTime();

        // A tiradorId of 0 is looked up from CCDPRECINS_PRU before it is used in the row key and
        // the stored values.
        if(tiradorId==0)
            tiradorId=this.getTiradorIdByPrueba(competicionId, pruebas.CCDPRECINS_PRU);

        ContentValues values=new ContentValues();
        values.put("CCDCOPRU", pruebas.CCDCOPRU);
        values.put("CCDCompeticion", competicionId);
        values.put("CCDPRECINSCRIPCION", tiradorId);
        values.put("CCDPRECINS_PRU", pruebas.CCDPRECINS_PRU);
        values.put("Abandona", pruebas.Abandona);
        values.put("Descalificado", pruebas.Descalificado);
        values.put("CCDRULE", pruebas.CCDRULE);
        values.put("Presentado", pruebas.Presentado);
        values.put("CategoriaDeportiva", pruebas.CategoriaDeportiva);
        values.put("NTirador", pruebas.NTirador);
        values.put("ObservacionesGenerales", pruebas.ObservacionesGenerales);
        values.put("CCDCOPRUTANDA", pruebas.CCDCOPRUTANDA);

        values.put("Shoot_off_only_save", pruebas.Shoot_off_only_save);
        values.put("Puntuado", pruebas.Puntuado);

        values.put("Equipo_Armas", this.joinValues(pruebas.Equipo_Armas));

        // Marks the prueba as pending full sync: FSYNC_FULL is set to now and FSYNCOK_FULL is
        // reset to 0.
        if(update_FSYNC) {
            values.put("FSYNC_FULL", FECHA);
            values.put("FSYNCOK_FULL", 0);
        }

        values.put("FUPDATE", FECHA);


        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            String whereClause= "CCDCompeticion=? AND CCDPRECINSCRIPCION=? AND CCDCOPRU=?";

            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(tiradorId), String.valueOf(pruebas.CCDCOPRU) };

            int rows_updated = db.update("TCOMPETICIONES_PREC_TIRADORES_PRU",values, whereClause, whereArgs);

            if (rows_updated==0) {
                values.put("FCREATE", FECHA);
                db.insert("TCOMPETICIONES_PREC_TIRADORES_PRU", null,values);
            }

            result=pruebas.CCDPRECINS_PRU;


            // Warnings, penalizaciones and tandas are keyed by CCDPRECINS_PRU, not tiradorId. They
            // are saved whether the prueba row was updated or inserted.
            if(pruebas.warning!=null && pruebas.warning.length>0) {
                for(DtoPreTiradorWarning warning : pruebas.warning)
                    this.saveWarning(competicionId, pruebas.CCDCOPRU, pruebas.CCDPRECINS_PRU, warning);
            }

            if(pruebas.penalizaciones!=null && pruebas.penalizaciones.length>0) {
                for(DtoPreTiradorPenalizacion penalizacion : pruebas.penalizaciones)
                    this.savePenalizacion(competicionId, pruebas.CCDCOPRU, pruebas.CCDPRECINS_PRU, penalizacion);
            }

            if(pruebas.Tandas==null || pruebas.Tandas.length<=0)
                return result;

            for(DtoPreTiradorTanda tanda : pruebas.Tandas)
                this.saveTanda(competicionId, pruebas.CCDCOPRU, pruebas.CCDPRECINS_PRU, tanda, false);


        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }


    public int saveWarning(int competicionId, int ccdcopru, int precins_pru, DtoPreTiradorWarning warning) {
        int result=-1;

        if(this.dbHelper==null || warning==null)
            return result;

        long FECHA = (new Date()).getTime();

        ContentValues values=new ContentValues();
        values.put("CCDCompeticion", competicionId);
        values.put("CCDCOPRU", ccdcopru);
        values.put("CCDPRECINS_PRU", precins_pru);

        values.put("CCDWARNING", warning.CCDWARNING);
        values.put("CCDCOPRUTANDA", warning.CCDCOPRUTANDA);
        // A null date is stored as 0, not as SQL NULL.
        values.put("Fecha", (warning.Fecha!=null ? warning.Fecha.getTime() : 0L));

        values.put("CCDRULE", warning.CCDRULE);
        values.put("RULE", warning.RULE);
        values.put("COBSERVACIONES", warning.COBSERVACIONES);
        values.put("CFANULA", (warning.CFANULA!=null ? warning.CFANULA.getTime() : 0L));
        values.put("GUID", warning.GUID);

        values.put("FUPDATE", FECHA);


        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            // A row matches by CCDWARNING or by GUID, and GUID<>'' keeps blank GUIDs from matching
            // every blank-GUID row. A null GUID becomes the text "null" through String.valueOf. If
            // the two branches hit different rows, all of them are updated.
            String whereClause= "CCDCompeticion=? AND CCDPRECINS_PRU=? AND CCDCOPRU=? AND (CCDWARNING=? OR (GUID=? AND GUID<>''))";

            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(precins_pru), String.valueOf(ccdcopru), String.valueOf(warning.CCDWARNING), String.valueOf(warning.GUID) };

            int rows_updated = db.update("TCOMPETICIONES_PREC_TIRADORES_WAR",values, whereClause, whereArgs);

            if (rows_updated == 0) {
                values.put("FCREATE", FECHA);
                db.insert("TCOMPETICIONES_PREC_TIRADORES_WAR", null,values);
            }

            result=warning.CCDWARNING;

        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }

    public int savePenalizacion(int competicionId, int ccdcopru, int precins_pru, DtoPreTiradorPenalizacion penalizacion) {
        int result=-1;

        if(this.dbHelper==null || penalizacion==null)
            return result;

        long FECHA = (new Date()).getTime();

        ContentValues values=new ContentValues();
        values.put("CCDCompeticion", competicionId);
        values.put("CCDCOPRU", ccdcopru);
        values.put("CCDPRECINS_PRU", precins_pru);

        values.put("CCDPENALIZACION", penalizacion.CCDPENALIZACION);
        values.put("CCDCOPRUTANDA", penalizacion.CCDCOPRUTANDA);
        values.put("CCDCOPRU_FASE_SERIE", penalizacion.CCDCOPRU_FASE_SERIE);
        values.put("CDONDEAPLICA", penalizacion.CDONDEAPLICA);
        values.put("puntos", penalizacion.puntos);
        values.put("Fecha", (penalizacion.Fecha!=null ? penalizacion.Fecha.getTime() : 0L));

        values.put("CCDRULE", penalizacion.CCDRULE);
        values.put("RULE", penalizacion.RULE);
        values.put("COBSERVACIONES", penalizacion.COBSERVACIONES);
        values.put("CFANULA", (penalizacion.CFANULA!=null ? penalizacion.CFANULA.getTime() : 0L));
        values.put("GUID", penalizacion.GUID);

        values.put("FUPDATE", FECHA);


        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            // Same matching rule as warnings: by CCDPENALIZACION or by a non-blank GUID.
            String whereClause= "CCDCompeticion=? AND CCDPRECINS_PRU=? AND CCDCOPRU=? AND (CCDPENALIZACION=? OR (GUID=? AND GUID<>''))";

            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(precins_pru), String.valueOf(ccdcopru), String.valueOf(penalizacion.CCDPENALIZACION), String.valueOf(penalizacion.GUID) };

            int rows_updated = db.update("TCOMPETICIONES_PREC_TIRADORES_PEN",values, whereClause, whereArgs);

            if (rows_updated == 0) {
                values.put("FCREATE", FECHA);
                db.insert("TCOMPETICIONES_PREC_TIRADORES_PEN", null,values);
            }

            result=penalizacion.CCDPENALIZACION;

        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }

    //Elimina las tandas de la fase/serie cuyo tirador no esté en el array de tiradores
    public int removeObsoleteTandas(int competicionId,int ccdcopru,int ccdcoprutanda_to_save,DtoPreTirador[] tiradores){
        int result = 0;



        //Si no nos pasan ningún tirador para guardar, no borramos nada
        if(tiradores==null || tiradores.length==0) return result;

        // A tanda id of 0 would select no real tanda, so nothing is deleted.
        if(ccdcoprutanda_to_save==0) return result;


        try {

            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            //Obtener las tandas de esta prueba y fase/serie; solo se tienen en cuenta las que no están pendientes de sincronizar
            String[] columns_tandas = { "CCDINC", "CCDPRECINS_PRU", "Puesto" };

            // Rows that are pending sync are never read here, so they are never deleted even if
            // their tirador is missing from tiradores.
            String whereClause= "CCDCompeticion=? AND CCDCOPRU=?  AND CCDCOPRUTANDA=? AND (FSYNC is null  OR (FSYNC is not null AND FSYNCOK is not null))";
            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(ccdcoprutanda_to_save) };

            Cursor res_tandas=db.query("TCOMPETICIONES_PREC_TIRADORES_TANDAS", columns_tandas, whereClause, whereArgs, null, null, null);

            //Para cada tanda, si su tirador no está entre los que se guardan en la tanda ccdcoprutanda_to_save, se borra
            if(res_tandas.moveToFirst()) {
                do {
                    int ccdinc=res_tandas.getInt(0);
                    int ccdprecins_pru=res_tandas.getInt(1);

                    // The match is by CCDPRECINS_PRU within ccdcoprutanda_to_save, so a tirador
                    // kept in the array keeps every row it has in that tanda.
                    boolean esta_en_tandas=DtoPreTirador.isTiradorTanda(tiradores,ccdprecins_pru,ccdcoprutanda_to_save);

                    if(!esta_en_tandas) {
                        String rowWhereClause = "CCDCompeticion=? AND CCDCOPRU=? AND CCDINC=? AND CCDCOPRUTANDA=?";
                        String[] rowwhereArgs = { String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(ccdinc), String.valueOf(ccdcoprutanda_to_save) };

                        db.delete("TCOMPETICIONES_PREC_TIRADORES_TANDAS",rowWhereClause, rowwhereArgs);
                    }
                } while(res_tandas.moveToNext());
            }

            res_tandas.close();
            // The result is 0 on every path, whether or not rows were deleted or an exception was
            // logged.
            result=0;
        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }



        return result;

    }

    public int saveTanda(int competicionId, int ccdcopru, int precinsPruId, DtoPreTiradorTanda tanda, boolean update_FSYNC) {
        int result = -1;

        if (this.dbHelper == null || tanda == null)
            return result;

        long FECHA = (new Date()).getTime();

        //Si se mueve el tirador de tanda, no se guardan la puntuación, el shoot off ni los resultados
        boolean movertirador = tanda._movertirador;

        ContentValues tandaContentValues = new ContentValues();

        tandaContentValues.put("CCDCompeticion", competicionId);
        tandaContentValues.put("CCDCOPRU", ccdcopru);
        tandaContentValues.put("CCDPRECINS_PRU", precinsPruId);
        tandaContentValues.put("CCDCOPRUTANDA", tanda.CCDCOPRUTANDA);
        tandaContentValues.put("CCDCOPRUGALERIA", tanda.CCDCOPRUGALERIA);
        tandaContentValues.put("CCDPRUGALERIASECCION", tanda.CCDPRUGALERIASECCION);
        tandaContentValues.put("Puesto", tanda.Puesto);

        tandaContentValues.put("CCDCOPRUTANDA_old", tanda._CCDCOPRUTANDA_old);
        tandaContentValues.put("CCDGRUPO_old", tanda._CCDGRUPO_old);
        tandaContentValues.put("CTIPO_old", tanda._CTIPO_old);


        // When the tirador is being moved, these columns are left out. An update then keeps the
        // stored score and shoot off, and an insert gets the column defaults.
        if (!movertirador) {
            tandaContentValues.put("Puntuado", tanda.Puntuado ? 1 : 0);
            tandaContentValues.put("Shoot_off", tanda.Shoot_off);
        }

        if (update_FSYNC) {
            tandaContentValues.put("FSYNC", FECHA);
            tandaContentValues.put("FSYNCOK", 0);
        }

        tandaContentValues.put("FUPDATE", FECHA);

        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            String whereClause = "CCDCompeticion=? AND CCDCOPRU=? AND CCDPRECINS_PRU=? AND CCDCOPRUTANDA=?";
            String[] whereArgs = { String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(precinsPruId), String.valueOf(tanda.CCDCOPRUTANDA) };

            int ccdinc_old = 0;
            float fsync_old = 0;
            float fsyncok_old = 0;
            String[] columns = {"CCDINC", "FSYNC", "FSYNCOK"};

            Cursor r = db.query("TCOMPETICIONES_PREC_TIRADORES_TANDAS", columns, whereClause, whereArgs, null, null, null);

            // Only the first matching row is read. With no match, CCDINC stays 0 and the code
            // takes the insert branch below.
            if (r.moveToFirst()) {
                ccdinc_old = r.getInt(0);
                result = ccdinc_old;
                fsync_old = r.getFloat(1);
                fsyncok_old = r.getFloat(2);
            }

            //La tanda está pendiente de sincronizar: no se sobrescribe
            if (fsync_old > 0 && fsyncok_old == 0) {
                r.close();
                return ccdinc_old;
            }

            r.close();

            long rowId;

            if (ccdinc_old > 0) {
                String whereClauseCcdinc = "CCDINC=?";
                String[] whereArgsCcdinc = { String.valueOf(ccdinc_old) };
                rowId = db.update("TCOMPETICIONES_PREC_TIRADORES_TANDAS", tandaContentValues, whereClauseCcdinc, whereArgsCcdinc);

                // update returns the count of changed rows, not a row id. Zero means the CCDINC
                // row disappeared after the query, so it is inserted again.
                if (rowId == 0) {
                    tandaContentValues.put("FCREATE", FECHA);
                    db.insert("TCOMPETICIONES_PREC_TIRADORES_TANDAS", null, tandaContentValues);
                }
            } else {
                tandaContentValues.put("FCREATE", FECHA);

                db.insert("TCOMPETICIONES_PREC_TIRADORES_TANDAS", null, tandaContentValues);
            }

            // On success the result is CCDCOPRUTANDA; when an existing pending row blocks the save
            // it is that row's CCDINC.
            result = tanda.CCDCOPRUTANDA;

            // Resultados are skipped when moving, for the same reason the score columns are.
            if (tanda.resultados != null && !movertirador) {
                saveTandaResultados(competicionId, ccdcopru, tanda.resultados);
            }

            // The row under the old tanda is deleted only after the row under the new tanda has
            // been written. Its key has the same shape, so a move never leaves the tirador in both
            // tandas, and an interrupted move keeps the new row.
            if (tanda._CCDCOPRUTANDA_old > 0 && tanda._CCDCOPRUTANDA_old != tanda.CCDCOPRUTANDA) {
                //Borrar los datos de la tanda antigua, si las hubiera
                db.delete("TCOMPETICIONES_PREC_TIRADORES_TANDAS", "CCDCompeticion=? AND CCDCOPRU=? AND CCDPRECINS_PRU=? AND CCDCOPRUTANDA=?", new String[]{String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(precinsPruId), String.valueOf(tanda._CCDCOPRUTANDA_old)});
            }
        } catch (Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }

    //Cuenta las pruebas de la fase/serie; con solo_si_no_existe, solo las que no tienen ninguna tanda
    public int countPruebasWithoutTanda(int competicionId,int ccdcopru,boolean solo_si_no_existe){
        int result=0;

        try{
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            String[] columns_pru = { "CCDPRECINS_PRU" };

            // The '0'=? argument switches the filter: with solo_si_no_existe false it receives
            // "0", the test is true and every prueba of the fase/serie is counted. With true it
            // receives "1", so only pruebas with no tanda row for this CCDCOPRU count. Inside the
            // subquery, the unqualified CCDPRECINS_PRU and CCDCOPRU belong to the tandas table;
            // the qualified name ties it to the outer prueba row.
            String whereClause= "  CCDCompeticion=? and  ccdcopru=?  and ( '0'=? OR  not exists (select CCDPRECINS_PRU from " + "TCOMPETICIONES_PREC_TIRADORES_TANDAS" + " where " + "TCOMPETICIONES_PREC_TIRADORES_PRU" + ".CCDPRECINS_PRU=CCDPRECINS_PRU AND CCDCOPRU=?))  ";

            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(solo_si_no_existe?"1":"0"), String.valueOf(ccdcopru) };

            Cursor res_pruebas=db.query("TCOMPETICIONES_PREC_TIRADORES_PRU", columns_pru, whereClause, whereArgs, null, null, null);

            result= res_pruebas.getCount();

            res_pruebas.close();
        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }

    public String getCertificadoGuid(int competicionId, int precinspru, int ccdcopru_fa_serie)
    {
        String ret = "";

        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            String whereClause = " CCDCompeticion=? and CCDPRECINS_PRU=? and CCDCOPRU_FA_SERIE=? ";
            String[] whereArgs = {String.valueOf(competicionId), String.valueOf(precinspru), String.valueOf(ccdcopru_fa_serie) };
            String[] columns = {"CERTIFICADOGUID"};

            Cursor res_resultados = db.query("TCOMPETICIONES_PREC_RESULTADOS", columns, whereClause, whereArgs, null, null, null);

            // On an empty cursor moveToFirst fails and isAfterLast is true, so "" is returned.
            // With several rows only the first is read.
            res_resultados.moveToFirst();

            if (!res_resultados.isAfterLast())
                ret =  res_resultados.getString(0);

            res_resultados.close();
        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return ret;
    }

    public int getTotalInterrupciones(int competicionId, int precinspru, int ccdcopru_fa_serie)
    {
        int ret = 0;

        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            String whereClause = " CCDCompeticion=? and CCDPRECINS_PRU=? and CCDCOPRU_FA_SERIE=? ";
            String[] whereArgs = {String.valueOf(competicionId), String.valueOf(precinspru), String.valueOf(ccdcopru_fa_serie) };
            String[] columns = {"TotalInterrupciones"};

            Cursor res_resultados = db.query("TCOMPETICIONES_PREC_RESULTADOS", columns, whereClause, whereArgs, null, null, null);

            // With no matching row the total stays 0.
            res_resultados.moveToFirst();

            if (!res_resultados.isAfterLast())
                ret =  res_resultados.getInt(0);

            res_resultados.close();
        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return ret;
    }



}
