package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.precision.DtoPreArbitroRole;
import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Date;
import java.util.Vector;

// Reads and writes the precision test tables (tandas, closing signatures, categories, roles and phases).
public class CompeticionRepository {

    private DatabaseHelper dbHelper;

    /**
     * Filters only by CCDCOPRU, so tandas are not restricted to one competition.
     */
    public DtoPreTanda [] getTandas(int ccdCOPRU) {
        Vector<DtoPreTanda> list = new Vector<>();

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db.query(
                    "TCOMPETICIONES_PREC_PRUEBA_TANDAS",
                    new String[] {"CCDCOPRUTANDA", "Numero", "CCDGrupo", "Tipo", "CFDesde", "CFHasta", "CFVerificacion_OK", "totaltiradores"},
                    "CCDCOPRU=?",
                    new String[] {String.valueOf(ccdCOPRU)}, null, null, null);

            // On an empty result isAfterLast is already true, so the loop is skipped and an empty
            // array is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                DtoPreTanda tanda = new DtoPreTanda();

                tanda.CCDCOPRUTANDA = cursor.getInt(0);
                tanda.Numero = cursor.getInt(1);
                tanda.CCDGrupo = cursor.getInt(2);
                tanda.Tipo = cursor.getInt(3);
                tanda.CFDesde = toDate(cursor.getLong(4));
                tanda.CFHasta = toDate(cursor.getLong(5));
                tanda.CFVerificacion_OK = toDate(cursor.getLong(6));
                tanda.totaltiradores = cursor.getInt(7);

                list.add(tanda);

                cursor.moveToNext();
            }

            cursor.close();


        } catch (Exception ex) {
            // On failure the tandas read before the error are still returned, possibly none.
            MsscUtils.logException(ex);
        }

        return (list.toArray(new DtoPreTanda[0]));
    }

    public int saveCategoria(int idCompeticion, int ccdCOPRU, DtoPair cat) {

        // Invalid input returns -1 without touching the database; on success the category's Codigo
        // is returned.
        if (dbHelper == null || cat == null || idCompeticion <= 0) {
            return -1;
        }

        // One timestamp serves as FUPDATE and, for new rows, as FCREATE, so a freshly inserted row
        // has both equal.
        long l = new Date().getTime();

        ContentValues values = new ContentValues();

        values.put("CCDCompeticion", idCompeticion);
        values.put("CCDCOPRU", ccdCOPRU);
        values.put("Codigo", cat.Codigo);
        values.put("Texto", cat.Texto);
        values.put("FUPDATE", l);

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Update-then-insert upsert keyed by competition, prueba and Codigo; FCREATE is added
            // only on the insert path, so existing rows keep their creation time.
            int res = db.update("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", values, "CCDCompeticion=? AND CCDCOPRU=? AND Codigo=? ",
                    new String[]{String.valueOf(idCompeticion), String.valueOf(ccdCOPRU), String.valueOf(cat.Codigo)});

            if (res == 0) {
                values.put("FCREATE", l);
                db.insert("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", null, values);
            }

        } catch (Exception e) {
            MsscUtils.logException(e);

            return -1;
        }

        return cat.Codigo;
    }

    public int saveArbitroRole(int idCompeticion, int ccdCOPRU, DtoPreArbitroRole ar) {

        if (dbHelper == null || ar == null || idCompeticion <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();
        values.put("CCDCompeticion", idCompeticion);
        values.put("CCDCOPRU", ccdCOPRU);
        values.put("CCDCOARBITRO", ar.CCDCOARBITRO);
        // The role's own CCDCOPRU goes to CCDCOPRU_ROLE; the CCDCOPRU column holds the parameter
        // and is part of the match key.
        values.put("CCDCOPRU_ROLE", ar.CCDCOPRU);
        values.put("CCDCOPRUTANDA", ar.CCDCOPRUTANDA);
        values.put("CCDCOPRUGALERIASECCION", ar.CCDCOPRUGALERIASECCION);
        values.put("FUPDATE", l);

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Only the referee is in the key with competition and prueba, so each referee has one
            // role row per prueba and saving again replaces its tanda and section.
            int res = db.update("TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOARBITRO=? ",
                    new String[]{String.valueOf(idCompeticion), String.valueOf(ccdCOPRU), String.valueOf(ar.CCDCOARBITRO)});

            if (res == 0) {
                values.put("FCREATE", l);
                db.insert("TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES", null, values);
            }

        } catch (Exception e) {
            MsscUtils.logException(e);

            return -1;
        }

        return ar.CCDCOARBITRO;
    }


    /**
     * Returns 1 when the signature was written and -1 on invalid input or failure.
     */
    public int saveFirmaCierre(int idCompeticion, DtoPreTandaCierreFirma f, boolean toSync) {

        if (dbHelper == null || f == null || idCompeticion <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        SQLiteDatabase db;

        try {

            db = dbHelper.getWritableDatabase();

            try {

                db.beginTransaction();

                ContentValues values = new ContentValues();

                values.put("CCDCompeticion", idCompeticion);
                values.put("CCDCOPRU", f.CCDCOPRU);
                values.put("CCDCOPRUTANDA", f.CCDCOPRUTANDA);
                values.put("CCDPRECINS_PRU", f.Cod_PrecInsPru);
                values.put("Firma", f.Firma);
                values.put("CertificadoTiquet", f.Certificado);
                values.put("CertificadoTiquetGUID", f.CertificadoGUID);
                values.put("FUPDATE", l);
                // With toSync the row is stamped and FSYNCOK reset to 0, marking it as pending;
                // without it, an update leaves the sync columns as they were.
                if (toSync) {
                    values.put("FSYNC", l);
                    values.put("FSYNCOK", 0);
                }

                // The key includes the certificate GUID and the inscription, so each distinct
                // certificate for the same tanda and inscription gets its own row rather than
                // replacing the earlier one.
                int res = db.update("TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET", values,
                        "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUTANDA=? AND CertificadoTiquetGUID=? AND CCDPRECINS_PRU=?",
                        new String[]{String.valueOf(idCompeticion), String.valueOf(f.CCDCOPRU), String.valueOf(f.CCDCOPRUTANDA), f.CertificadoGUID, String.valueOf(f.Cod_PrecInsPru)});

                if (res == 0) {
                    values.put("FCREATE", l);
                    db.insert("TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET", null, values);
                }

                db.setTransactionSuccessful();

            } catch (Exception e) {
                // Ending the transaction here is needed because the return skips the
                // endTransaction below; setTransactionSuccessful was never reached, so the update
                // or insert is rolled back.
                db.endTransaction();
                return -1;
            } catch (Error e) {
                // Errors still close the transaction before propagating, so the open transaction
                // is not left behind on this connection.
                db.endTransaction();
                throw e;
            }

        } catch (Exception e) {
            MsscUtils.logException(e);

            return -1;
        }

        // The data is already committed here, so a failure closing the transaction still counts as saved
        try {
            db.endTransaction();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return 1;
    }


    public DtoPreTandaCierreFirma getFirmaCierre(int ccdCOPRU, int ccdCOPRUTANDA, int ccdPrecInsPru) {

        DtoPreTandaCierreFirma result = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Several rows can match when different certificate GUIDs were saved; sorting by
            // FUPDATE descending and reading only the first row returns the most recently saved
            // one.
            Cursor cursor = db.query(
                    "TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET",
                    new String[] {"CCDCOPRUTANDA","CCDCOPRU","CCDPRECINS_PRU","Firma","CertificadoTiquet", "CertificadoTiquetGUID"},
                    "CCDCOPRU=? AND CCDCOPRUTANDA=? AND CCDPRECINS_PRU=?",
                    new String[] {String.valueOf(ccdCOPRU),String.valueOf(ccdCOPRUTANDA),String.valueOf(ccdPrecInsPru)}, null, null, "FUPDATE DESC");

            cursor.moveToFirst();

            // Stays null when no signature matches or the query fails.
            if (!cursor.isAfterLast()) {

                result = new DtoPreTandaCierreFirma();

                result.CCDCOPRUTANDA = cursor.getInt(0);
                result.CCDCOPRU = cursor.getInt(1);
                result.Cod_PrecInsPru = cursor.getInt(2);
                result.Firma = cursor.getString(3);
                result.Certificado = cursor.getString(4);
                result.CertificadoGUID = cursor.getString(5);

            }

            cursor.close();

        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return result;
    }

    public int saveTandaVerificacion(int idCompeticion, int ccdCOPRU, int ccdCOPRUTANDA, Date f, boolean toSync) {

        // Unlike the other saves, idCompeticion is not checked; a non-positive one simply matches
        // no row.
        if (dbHelper == null || ccdCOPRUTANDA <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();
        // A null date is stored as 0.
        values.put("CFVerificacion_OK", f != null ? f.getTime() : 0L);

        // Sync markers use the _T columns so tanda verification sync is tracked apart from the
        // stage closing sync (_E columns).
        if (toSync) {
            values.put("FSYNC_T", l);
            values.put("FSYNCOK_T", 0);
        }

        values.put("FUPDATE", l);

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Only updates; the tanda must already exist, otherwise -1 is returned.
            int res = db.update("TCOMPETICIONES_PREC_PRUEBA_TANDAS", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUTANDA=?",
                    new String[]{String.valueOf(idCompeticion), String.valueOf(ccdCOPRU), String.valueOf(ccdCOPRUTANDA)});

            if (res != 0) {
                return ccdCOPRUTANDA;
            }

        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return -1;
    }

    public int saveTandas(int idCompeticion, int ccdCOPRU, DtoPreTanda [] tandas) {

        if (dbHelper == null || tandas == null || idCompeticion <= 0 || tandas.length <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {

                // All tandas are written in one transaction, so an exception in any of them rolls
                // back the whole batch.
                db.beginTransaction();

                for (DtoPreTanda tanda : tandas) {

                    ContentValues values = new ContentValues();
                    values.put("CCDCompeticion", idCompeticion);
                    values.put("CCDCOPRU", ccdCOPRU);
                    values.put("CCDCOPRUTANDA", tanda.CCDCOPRUTANDA);
                    values.put("Numero", tanda.Numero);
                    values.put("CCDGrupo", tanda.CCDGrupo);
                    values.put("Tipo", tanda.Tipo);
                    // Null dates are stored as 0 in all three date columns.
                    values.put("CFDesde", tanda.CFDesde != null ? tanda.CFDesde.getTime() : 0L);
                    values.put("CFHasta", tanda.CFHasta != null ? tanda.CFHasta.getTime() : 0L);
                    values.put("CFVerificacion_OK", tanda.CFVerificacion_OK != null ? tanda.CFVerificacion_OK.getTime() : 0L);
                    values.put("totaltiradores", tanda.totaltiradores);
                    values.put("FUPDATE", l);

                    // The match also includes CCDGrupo and Tipo, so a tanda whose group or type
                    // changed is inserted as a new row instead of updating the existing one.
                    int res = db.update("TCOMPETICIONES_PREC_PRUEBA_TANDAS", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUTANDA=? AND CCDGrupo=? AND Tipo=?",
                            new String[]{String.valueOf(idCompeticion), String.valueOf(ccdCOPRU), String.valueOf(tanda.CCDCOPRUTANDA), String.valueOf(tanda.CCDGrupo), String.valueOf(tanda.Tipo)});

                    if (res == 0) {
                        values.put("FCREATE", l);
                        db.insert("TCOMPETICIONES_PREC_PRUEBA_TANDAS", null, values);
                    }
                }

                db.setTransactionSuccessful();

            } catch (Exception e) {
                return -1;
            } finally {
                // Runs on success and failure alike; the batch is committed only if
                // setTransactionSuccessful was reached.
                db.endTransaction();
            }

        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return -1;
    }


    public DtoPrePruebaCerrar getPruebaCerrar(int idCompeticion, int ccdCOPRU, int tipoTanda) {

        DtoPrePruebaCerrar result = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // The WHERE already fixes CCDCOPRU and Tipo, so grouping yields at most one row; Max
            // picks the latest stage verification date across every tanda of that type.
            Cursor cursor = db.query(
                    "TCOMPETICIONES_PREC_PRUEBA_TANDAS",
                    new String[] {"CCDCOPRU","Tipo","Max(CFVerificacion_Etapa_OK) as CFVerificacion_Etapa_OK"},
                    "CCDCompeticion=? AND CCDCOPRU=? AND Tipo=?  ",
                    new String[] {String.valueOf(idCompeticion),String.valueOf(ccdCOPRU),String.valueOf(tipoTanda)}, "CCDCOPRU,Tipo", null, null);

            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {

                result = new DtoPrePruebaCerrar();

                result.CCDCOPRU = cursor.getInt(0);
                result.TipoTanda = cursor.getInt(1);
                result.FCierre = toDate(cursor.getLong(2));
                // Signatures are loaded for the same prueba and tanda type as the closing date.
                result.firmas = getFirmas(idCompeticion, result.CCDCOPRU, result.TipoTanda);

                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return result;
    }

    public int savePruebaCerrar(int idCompeticion, DtoPrePruebaCerrar v, boolean toSync) {

        if (dbHelper == null || v == null) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();

        try {

            values.put("CFVerificacion_Etapa_OK", v.FCierre != null ? v.FCierre.getTime() : 0L);

            if (toSync) {
                values.put("FSYNC_E", l);
                values.put("FSYNCOK_E", 0);
            }

            values.put("FUPDATE", l);

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // This stamps every tanda of the given type, not one tanda; signatures are saved only
            // when at least one tanda row matched.
            int res = db.update("TCOMPETICIONES_PREC_PRUEBA_TANDAS", values, "CCDCompeticion=? AND CCDCOPRU=? AND Tipo=?",
                    new String[]{String.valueOf(idCompeticion), String.valueOf(v.CCDCOPRU), String.valueOf(v.TipoTanda)});

            if (res != 0 && v.firmas != null) {

                for (DtoPreFirma f : v.firmas) {
                    saveFirma(idCompeticion, v.CCDCOPRU, v.TipoTanda, f);
                }

            }

        } catch (Exception e) {
            MsscUtils.logException(e);

            return -1;
        }

        return v.CCDCOPRU;
    }



    public int savePruebaFase(int idCompeticion, int ccdCOPRU, DtoPrePruebaFase f) {

        if (dbHelper == null || f == null || idCompeticion <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();
        values.put("CCDCompeticion", idCompeticion);
        values.put("CCDCOPRU", ccdCOPRU);
        values.put("CCDCOPRU_FASE", f.CCDCOPRU_FASE);
        values.put("Numero", f.Numero);
        values.put("Descripcion", f.Descripcion);
        values.put("Tiempo", f.Tiempo);
        values.put("Tiempo_preparacion", f.Tiempo_preparacion);
        values.put("tipo", f.tipo);
        values.put("num_blancos_ensayo", f.num_blancos_ensayo);
        values.put("num_disparos_ensayo", f.num_disparos_ensayo);
        values.put("TipoEtapa", f.TipoEtapa);
        values.put("puntos", f.puntos);
        values.put("puntos_decimales_top", f.puntos_decimales_top);
        values.put("puntos_decimales", f.puntos_decimales);
        values.put("puntos_tipo_top", f.puntos_tipo_top);
        // The boolean is stored as 1 or 0.
        values.put("puntos_tipo_top_aplica", f.puntos_tipo_top_aplica ? 1 : 0);
        values.put("FUPDATE", l);

        int faseCreated = -1;

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // The phase is upserted outside any transaction, so it stays saved even if its series
            // fail below.
            int res = db.update("TCOMPETICIONES_PREC_PRUEBA_FASES", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRU_FASE=?",
                    new String[]{String.valueOf(idCompeticion), String.valueOf(ccdCOPRU), String.valueOf(f.CCDCOPRU_FASE)});

            if (res == 0) {
                values.put("FCREATE", l);
                db.insert("TCOMPETICIONES_PREC_PRUEBA_FASES", null, values);
            }

            faseCreated = f.CCDCOPRU_FASE;

            // Series are written only for a positive phase id and a non-empty array.
            if (faseCreated > 0 && f.Series != null && f.Series.length > 0) {

                try {

                    db.beginTransaction();

                    for (DtoPrePruebaSerie s : f.Series) {

                        values = new ContentValues();
                        values.put("CCDCompeticion", idCompeticion);
                        values.put("CCDCOPRU", ccdCOPRU);
                        values.put("CCDCOPRU_FA_SERIE", s.CCDCOPRU_FA_SERIE);
                        // Each series keeps its own CCDCOPRU_FASE value rather than taking the
                        // parent phase's id.
                        values.put("CCDCOPRU_FASE", s.CCDCOPRU_FASE);
                        values.put("Serie", s.Serie);
                        values.put("Ensayo", s.Ensayo ? 1 : 0);
                        values.put("Disparos", s.Disparos);
                        values.put("Tiempo", s.Tiempo);
                        values.put("fase", s.fase);
                        values.put("FUPDATE", l);
                        values.put("FCREATE", l);

                        // Series use a plain insert with no update-first step, unlike the phase
                        // itself, and get FCREATE equal to FUPDATE.
                        db.insert("TCOMPETICIONES_PREC_PRUEBA_FASES_SERIES", null, values);
                    }

                    db.setTransactionSuccessful();

                } catch (Exception e) {
                    // The phase itself is already saved, so its id is still returned
                    return faseCreated;
                } finally {
                    db.endTransaction();
                }

            }


        } catch (Exception ex) {
            MsscUtils.logException(ex);
        }

        return faseCreated;
    }
}
