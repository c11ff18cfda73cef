package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoActa;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoSync;
import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.webservice.datos.DtoTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreFirma;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Date;
import java.util.Vector;

/**
 * Local SQLite access for competition data. Each row carries FSYNC, the millisecond time of its
 * last local change, and FSYNCOK, the time it was confirmed. Rows with FSYNC > 0 and FSYNCOK 0 or
 * NULL count as pending. Every method logs exceptions instead of throwing and returns whatever it
 * had built so far.
 */
public class CompeticionRepository {

    private DatabaseHelper dbHelper;

    public Integer[] getStagesAusencias(int iCCDCompeticion, int iCCDInscripcion) {

        Integer[] aStages = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_TIRADORES", new String[]{"Stages_Ausencias"}, "CCDCompeticion=? AND CCDINSCRIPCION=? ", new String[]{String.valueOf(iCCDCompeticion), String.valueOf(iCCDInscripcion)}, null, null, null);
            c.moveToFirst();
            // Returns null when the shooter row is missing or on error. Otherwise it holds
            // whatever the stored JSON decodes to.
            aStages = !c.isAfterLast() ? (Integer[]) MsscUtils.fromJson(c.getString(0), Integer[].class) : null;
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return aStages;
    }


    public int getOrdenTirada(int iCCDCompeticion, int iCCDInscripcion, int iNumStage, boolean bPrematch) {

        int iResult = -1;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_TIRADORES_ORDENTIRADA",
                    new String[]{"orden"},
                    "CCDInscripcion=? AND CCDCompeticion=? AND  NStage=?  AND PreMatch=?",
                    new String[]{String.valueOf(iCCDInscripcion), String.valueOf(iCCDCompeticion), String.valueOf(iNumStage), String.valueOf(bPrematch ? 1 : 0)},
                    null, null, null);
            c.moveToFirst();
            // Returns -1 when no row matches or on error. If several rows match, the first one is
            // used.
            iResult = !c.isAfterLast() ? c.getInt(0) : -1;
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return iResult;
    }

    public int saveOrdenTirada(DtoTirador[] aTirada, int iCCDCompeticion, int iNEscuadra,int iNumStage, boolean bPrematch) {

        int iResult = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The whole order for this squad, stage and prematch flag is replaced. A null or empty
            // array just clears it.
            db.delete("TCOMPETICIONES_TIRADORES_ORDENTIRADA",
                    "NEscuadra=? AND CCDCompeticion=? AND  NStage=? AND PreMatch=?",
                    new String[]{String.valueOf(iNEscuadra), String.valueOf(iCCDCompeticion), String.valueOf(iNumStage), String.valueOf(bPrematch ? 1 : 0)});

            if (aTirada != null && aTirada.length > 0) {
                for (DtoTirador t : aTirada) {
                    ContentValues values = new ContentValues();
                    values.put("CCDINSCRIPCION", t.CCDINSCRIPCION);
                    values.put("CCDCompeticion", iCCDCompeticion);
                    values.put("NEscuadra", iNEscuadra);
                    values.put("NStage", iNumStage);
                    // The boolean is stored as 1 or 0, which is how the queries compare PreMatch.
                    values.put("PreMatch", bPrematch);
                    values.put("orden", t.OrdenTirada);
                    db.insert("TCOMPETICIONES_TIRADORES_ORDENTIRADA", null, values);
                    // This counts insert calls. db.insert reports a failure by returning -1, and
                    // that result is not checked here.
                    iResult++;
                }
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return iResult;
    }

    public int countOrdenTirada(int iCCDCompeticion, int iNEscuadra, int iNumStage,boolean bPrematch) {
        int iResult = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_TIRADORES_ORDENTIRADA",
                    new String[]{"orden"},
                    "NEscuadra=? AND CCDCompeticion=? AND  NStage=?  AND PreMatch=?",
                    new String[]{String.valueOf(iNEscuadra), String.valueOf(iCCDCompeticion), String.valueOf(iNumStage), String.valueOf(bPrematch ? 1 : 0)},
                    null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int i = c.getInt(0);
                // Rows with orden 0 or below are not counted.
                if(i> 0)
                {
                    iResult++;
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return iResult;
    }

    public DtoActa getActa(int iCCDCompeticion) {
        DtoActa acta = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES",
                    new String[]{"CCDCOMPETICION"},
                    "CCDCompeticion=?",
                    new String[]{String.valueOf(iCCDCompeticion)},
                    null, null, null);
            c.moveToFirst();
            // This only checks that the competition exists. Its signatures are then loaded with no
            // sync filter.
            if (!c.isAfterLast()) {
                acta = new DtoActa();
                acta.firmas = getFirmas(iCCDCompeticion, false);
                c.moveToNext();
            } else {
                acta = null;
            }
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return acta;
    }

    public int saveActa(int iCCDCompeticion, DtoActa acta, boolean bPendiente) {

        int iResult = 0;

        if (acta != null) {
            if (acta.firmas != null) {
                for (DtoPreFirma firma : acta.firmas) {
                    // Only calls that return a value above 0 are counted. A rejected signature
                    // (-1) is skipped, and so is one whose CCDCERTIFICADO is 0 or negative, even
                    // if it was stored.
                    iResult += saveFirma(iCCDCompeticion, firma, bPendiente) > 0 ? 1 : 0;
                }
            }
        }
        return iResult;
    }


    public int saveFirma(int iCCDCompeticion, DtoPreFirma firma, boolean bPendiente) {

        int iResult = -1;
        if (dbHelper != null && firma != null && iCCDCompeticion > 0) {

            long iUpdateTime = new Date().getTime();
            ContentValues values = new ContentValues();
            values.put("CCDCompeticion", iCCDCompeticion);
            values.put("CCDCERTIFICADO", firma.CCDCERTIFICADO);
            values.put("Nombre", firma.Nombre);
            values.put("Firma", firma.Firma);
            values.put("GUID", firma.GUID);
            // A missing annulment date is stored as 0, not NULL. getFirmas reads it back through
            // toDate(0).
            values.put("CFANULA", firma.CFANULA != null ? firma.CFANULA.getTime() : 0L);

            values.put("FSYNC", Long.valueOf(iUpdateTime));
            // Pending signatures stay unconfirmed (FSYNCOK = 0)
            values.put("FSYNCOK", bPendiente ? 0L : iUpdateTime);
            values.put("FUPDATE", Long.valueOf(iUpdateTime));

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                // The signature is matched by competition and GUID. Saving the same GUID again
                // overwrites the row instead of adding a second one.
                int r = db.update("TCOMPETICIONES_ACTAS_CERTIFICADOS", values, "CCDCompeticion=? AND GUID=?", new String[]{String.valueOf(iCCDCompeticion), String.valueOf(firma.GUID)});

                // FCREATE is set only when a new row is inserted, so an update keeps the original
                // creation time.
                if (r == 0) {
                    values.put("FCREATE", Long.valueOf(iUpdateTime));
                    db.insert("TCOMPETICIONES_ACTAS_CERTIFICADOS", null, values);
                }

                // On success this returns the certificate code, not a row id. It stays -1 when
                // there is no helper, no signature, a competition id of 0 or below, or a database
                // exception.
                iResult = firma.CCDCERTIFICADO;

            } catch (Exception e) {

                MsscUtils.logException(e);
            }
        }
        return iResult;
    }

    public int markFirmaSynced(int iCCDCompeticion, int iCCDInc, boolean bSincronizado) {
        int iResult = -1;
        if (dbHelper != null && iCCDInc > 0 && iCCDCompeticion > 0) {

            long iCurrentTime = new Date().getTime();

            ContentValues values = new ContentValues();
            values.put("FSYNCOK", bSincronizado ? iCurrentTime : 0L);
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                // The row is matched by CCDINC, not by GUID as in saveFirma. The method returns
                // iCCDInc only if at least one row changed, and -1 otherwise.
                int r = db.update("TCOMPETICIONES_ACTAS_CERTIFICADOS", values, "CCDCompeticion=? AND CCDINC=?", new String[]{String.valueOf(iCCDCompeticion), String.valueOf(iCCDInc)});
                if (r > 0) {
                    iResult = iCCDInc;
                }
            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return iResult;
    }

    public DtoPreFirma[] getFirmas(int iCCDCompeticion, boolean bNoSynced) {

        Vector<DtoPreFirma> firmas = new Vector<>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            long iNow = new Date().getTime();
            //Prearar la query...

            StringBuilder selection = new StringBuilder();
            selection.append(" CCDCompeticion=?");
            if(bNoSynced){

                // The current time is written into the SQL as a literal. Only signatures last
                // changed more than 10000 ms ago are returned. For example, with now = 1000000 and
                // FSYNC = 995000 the difference is 5000, so the row is held back until a later
                // call.
                selection.append(" AND FSYNC IS NOT NULL AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ".replace("#NOW",String.valueOf(iNow)));
            }

            Cursor c = db.query("TCOMPETICIONES_ACTAS_CERTIFICADOS",
                    new String[]{"CCDCERTIFICADO", "Nombre", "Firma", "GUID","CFANULA","CCDINC"},
                    selection.toString(),
                    new String[]{String.valueOf(iCCDCompeticion)},
                    null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DtoPreFirma firma = new DtoPreFirma();
                firma.CCDCERTIFICADO = c.getInt(0);
                firma.Nombre = c.getString(1);
                firma.Firma = c.getString(2);
                firma.GUID = c.getString(3);
                firma.CFANULA = toDate(c.getLong(4));
                firma.CCDINC = c.getInt(5);
                c.moveToNext();
                firmas.add(firma);
            }
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        // Returns an empty array on error, or the signatures read before the exception.
        return firmas.toArray(new DtoPreFirma[0]);
    }

    public int markCompeticionSynced(int iCCDCompeticion, boolean error) {
        int iResult = 0;
        if (dbHelper != null) {

            long iCurrentTime = new Date().getTime();

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("FSYNCOK", error ? 0L : iCurrentTime);
                // When error is true, FSYNCOK is reset to 0 so these rows count as pending again.
                // Only rows with FSYNC > 0 are touched. The result adds up the rows changed in
                // both tables.
                int r = db.update("TCOMPETICIONES_TIRADORES", values, "FSYNC>0 AND FSYNC IS NOT NULL  AND CCDCompeticion=?", new String[]{String.valueOf(iCCDCompeticion)});
                if (r > 0) {
                    iResult += r;
                }


                int r2 = db.update("TCOMPETICIONES_TIRADORES_RESULTADOS", values, "FSYNC>0 AND FSYNC IS NOT NULL AND CCDCompeticion=?", new String[]{String.valueOf(iCCDCompeticion)});
                if (r2 > 0) {
                    iResult += r2;
                }


            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return iResult;
    }


    public DtoSync getSyncStatus(int iCCDCompeticion,boolean bIsNew) {
        DtoSync sync = new DtoSync();
        // With no helper or a competition id of 0 or below, an empty DtoSync is returned. After an
        // exception, counts already read stay set.
        if (dbHelper != null && iCCDCompeticion > 0) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                // bIsNew selects the standard tables. Otherwise the precision (PREC) tables are
                // counted. Counters for the other branch keep their DtoSync defaults.
                if(bIsNew)
                {
                    cursor = db.query("TCOMPETICIONES_TIRADORES",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.Presentados = cursor.getCount();
                    cursor.close();

                    cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.Resultados = cursor.getCount();
                    cursor.close();

                    cursor = db.query("TCOMPETICIONES_ACTAS_CERTIFICADOS",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.ActaFirmas = cursor.getCount();
                    cursor.close();
                }else{

                    cursor = db.query("TCOMPETICIONES_PREC_TIRADORES_PRU",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.PresentadosPrec = cursor.getCount();
                    cursor.close();

                    cursor = db.query("TCOMPETICIONES_PREC_RESULTADOS",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.ResultadosPrec = cursor.getCount();
                    cursor.close();

                    // This is the same table as PresentadosPrec, but it uses the separate _FULL
                    // sync columns, so the two counts are tracked independently.
                    cursor = db.query("TCOMPETICIONES_PREC_TIRADORES_PRU",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC_FULL>0 AND FSYNC_FULL IS NOT NULL AND (FSYNCOK_FULL=0 OR FSYNCOK_FULL IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.TiradoresPrec = cursor.getCount();
                    cursor.close();

                    //Obtenemos los numeros de tandas
                    cursor = db.query("TCOMPETICIONES_PREC_PRUEBA_TANDAS",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC_T>0 AND FSYNC_T IS NOT NULL AND (FSYNCOK_T=0 OR FSYNCOK_T IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.TandasCerrarPrec = cursor.getCount();
                    cursor.close();

                    // Etapas pendientes, agrupadas por prueba y tipo
                    cursor = db.query("TCOMPETICIONES_PREC_PRUEBA_TANDAS",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC_E>0 AND FSYNC_E IS NOT NULL AND (FSYNCOK_E=0 OR FSYNCOK_E IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, "CCDCOPRU,Tipo", null, null);
                    // Because of the GROUP BY on CCDCOPRU and Tipo, this counts distinct test/type
                    // groups, not rows.
                    sync.EtapasCerrarPrec = cursor.getCount();
                    cursor.close();

                    //Obtenemos los numeros de tandas
                    cursor = db.query("TCOMPETICIONES_PREC_TIRADORES_TANDAS",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.TandasTirPrec = cursor.getCount();
                    cursor.close();

                    //Obtenemos los numeros de tandas
                    cursor = db.query("TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET",
                            new String[]{"CCDCompeticion"},
                            "CCDCompeticion=? AND FSYNC>0 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL)",
                            new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
                    sync.TandasCerrarPrecFirma = cursor.getCount();
                    cursor.close();
                }
            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return sync;
    }

    public int saveTiradorChecks(int iCCDCompeticion, DtoTiradorCheck[] aCheck, boolean error) {
        int iResult = 0;
        if (dbHelper != null && aCheck != null && aCheck.length > 0) {

            long iCurrentTime = new Date().getTime();

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                for (DtoTiradorCheck check : aCheck) {
                    ContentValues values = new ContentValues();
                    values.put("Presentado", check.Presentado);
                    values.put("Stages_Presentados", MsscUtils.toJson(check.Stages_Presentados));
                    values.put("Stages_Ausencias", MsscUtils.toJson(check.Stages_Ausencias));


                    values.put("FSYNC", iCurrentTime);
                    // FSYNC is always set to now. With error true, FSYNCOK is 0, so
                    // getPendingChecks returns the check once 10 seconds have passed.
                    values.put("FSYNCOK", error ? 0L : iCurrentTime);


                    // This only updates existing shooter rows. A check for an inscription with no
                    // row is not inserted and is not counted.
                    int r = db.update("TCOMPETICIONES_TIRADORES", values, "CCDINSCRIPCION=? AND CCDCompeticion=?", new String[]{String.valueOf(check.CCDINSCRIPCION), String.valueOf(iCCDCompeticion)});

                    if (r > 0) {
                        iResult++;
                    }
                }

            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return iResult;
    }

    public DtoTiradorCheck[] getPendingChecks(int iCCDCompeticion) {
        Vector<DtoTiradorCheck> checks = new Vector<>();
        SQLiteDatabase db = null;
        try {
            long iNow = new Date().getTime();
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_TIRADORES",
                    new String[]{"CCDINSCRIPCION", "Presentado", "Stages_Presentados","Stages_Ausencias", "FSYNC"},
                    "CCDCompeticion=? AND FSYNC IS NOT NULL AND #NOW-FSYNC > 10000 AND FSYNC IS NOT NULL AND (FSYNCOK=0 OR FSYNCOK IS NULL) ".replace("#NOW",String.valueOf(iNow)),
                    new String[]{String.valueOf(iCCDCompeticion)}, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                DtoTiradorCheck check = new DtoTiradorCheck();
                check.CCDINSCRIPCION = c.getInt(0);
                // Presentado is stored as an integer, and any value above 0 reads as true.
                check.Presentado = c.getInt(1) > 0;
                check.Stages_Presentados = (Integer[]) MsscUtils.fromJson(c.getString(2), Integer[].class);
                check.Stages_Ausencias = (Integer[]) MsscUtils.fromJson(c.getString(3), Integer[].class);

                check.Fecha = toDate(c.getLong(4));
                checks.add(check);
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return checks.toArray(new DtoTiradorCheck[0]);
    }

    // Returns how many checks could not be marked
    public int markChecksSynced(int iCCDCompeticion, DtoTiradorCheck[] aChecks) {

        int iResult = 0;
        if (dbHelper != null && aChecks != null && aChecks.length > 0) {

            long iCurrentTime = new Date().getTime();


            ContentValues values = new ContentValues();
            values.put("FSYNCOK", iCurrentTime);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                for (DtoTiradorCheck check : aChecks) {
                    int r = db.update("TCOMPETICIONES_TIRADORES", values, "CCDINSCRIPCION=? AND CCDCompeticion=?", new String[]{String.valueOf(check.CCDINSCRIPCION), String.valueOf(iCCDCompeticion)});
                    if (r == 0) {
                        iResult++;
                    }
                }

            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return iResult;
    }


    // Returns how many synced results could not be marked
    public int markResultadosSynced(int iCCDCompeticion, DtoStageResultado[] aResultados) {
        int iResult = 0;
        if (dbHelper != null && aResultados != null && aResultados.length > 0) {

            long iCurrentTime = new Date().getTime();

            ContentValues values = new ContentValues();
            values.put("FSYNCOK", iCurrentTime);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                for (DtoStageResultado resultado : aResultados) {
                    // Results whose _syncok is false are left pending and are not counted as
                    // failures.
                    if (resultado._syncok) {
                        int r = db.update("TCOMPETICIONES_TIRADORES_RESULTADOS", values, "CCDCompeticion=? AND Num_Stage=? AND CodInscripcion=?",
                                new String[]{String.valueOf(iCCDCompeticion), String.valueOf(resultado.Num_Stage), String.valueOf(resultado.CodInscripcion)});

                        if (r == 0) {
                            iResult++;
                        }
                    }
                }
            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return iResult;
    }




}
