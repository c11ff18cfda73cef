/*
 * Persists and reloads one device's competition data in SQLite: the competition header with its
 * rules and arbitros, plus either the RC data (divisions, stages, targets, tiradores, stage
 * results) or the precision and plato data (pruebas with tandas, fases, galerias, tiradores and
 * series results). Writes mostly update by the business key and insert, adding FCREATE, only when
 * no row matched; dependent rows are usually cleared and rewritten. Local changes meant for the
 * server carry an FSYNC time and a zero or null FSYNCOK; the getPending methods read such rows
 * once they are more than 10000 ms old, and the mark methods stamp FSYNCOK after a send. All work
 * goes through the DatabaseHelper taken in the constructor. Most methods catch exceptions, log
 * them through MsscUtils and return -1, 0, null or an empty array.
 */
package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoCompeticion;
import aig.mssc.webservice.datos.DtoDivision;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoRule;
import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zalviro.util.AppUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoTarget;
import java.util.ArrayList;
import app.App;
import scoring.main.R;
import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.webservice.datos.DtoTiradorDetalle;
import java.util.Collections;
import aig.mssc.webservice.datos.DtoActa;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoSync;
import aig.mssc.webservice.datos.DtoTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreFirma;
import aig.mssc.webservice.datos.DtoDisparo;
import aig.mssc.webservice.datos.DtoStageResultadoElemento;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierre;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;
import aig.mssc.webservice.datos.precision.DtoPreArbitroRole;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleriaSeccion;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreTandaGrupo;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPenalizacion;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorWarning;
import aig.mssc.webservice.datos.DtoEnum;
import aig.mssc.webservice.datos.precision.DtoPreResultado;
import android.util.Pair;
import java.util.List;

public class CompeticionRepository {

    /**
     * One string holds the whole select list, so SQLiteDatabase.query receives a single column
     * entry while the statement still returns 30 columns. readTiradorDetalle reads them by
     * position (0 is CCDINSCRIPCION, 23 NEscuadra, 24 PreMatch, 28 PAIS), so adding, removing or
     * reordering a name here shifts every index that method uses.
     */
    private final String[] columnNames={
            " CCDINSCRIPCION,"
                    +"  Nombre, Apellidos, Division, DivisionCod, Abandona, Descalificado, NoFactorMin, cequipo_no_open, Presentado, OrdenInicial"
                    +", Equipo_PosicionFunda, Equipo_Armas, Equipo_PortaCargadores, EquipoOK, PasarCrono"
                    +", CategoriaDeportiva, NTirador, NInscripcion"
                    +", Factor, FactorCod, ObservacionesGenerales, warnning, "
                    +" NEscuadra, "
                    +" PreMatch, "
                    +" FueraEscuadra, "
                    +" ReEntry, "
                    +" CID_INTERNACIONAL, "
                    +" PAIS, "
                    +" Stages_Ausencias "
    };

    /**
     * Shared helper for every query and write; the save methods test it for null and return their
     * failure value instead of writing.
     */
    private DatabaseHelper dbHelper;

    /**
     * Every repository built on the same context receives the helper returned by
     * DatabaseHelper.getInstance, and each method opens its readable or writable database through
     * it per call.
     */
    public CompeticionRepository(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }
    public DatabaseHelper getDatabase() {
        return dbHelper;
    }
    /**
     * The field keeps its reference after closing, so later calls still go through the same helper
     * instance.
     */
    public void close() {
        if (dbHelper!=null) {
            dbHelper.close();
        }
    }


    /**
     * Turns stored epoch milliseconds back into a Date; 0 or any negative value becomes null,
     * which pairs with the writers below that store 0 for a missing date (for example a null
     * CFDesde in saveTandas).
     */
    private Date toDate(long date) {
        return date>0?new Date(date):null;
    }

    /**
     * The separator is the literal five-character text "&amp;". String.split drops trailing empty
     * pieces: "a&amp;" gives ["a"]. A null input gives null.
     */
    public static String[] splitValues(String value) {
        String[] r = null;
        if (value!=null) {
            r = value.split("&amp;");
        }
        return r;
    }
    /**
     * This is the inverse of splitValues. ["a","b"] becomes "a&amp;b". A null or empty array gives
     * null, and a null element is appended as the text "null".
     */
    private String joinValues(String[] strings) {
        String r = null;
        if (strings!= null && strings.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s:strings) {
                if (sb.length() > 0) {
                    sb.append("&amp;");
                }
                sb.append(s);
            }
            r = sb.toString();
        }
        return r;
    }

    /**
     * Upserts the competition header and rewrites its dependent tables. The result is
     * CCDCompeticion when an existing row was updated, the insert's row id when a new row was
     * added, and -1 when dbHelper or the argument is null or CCDCompeticion is not positive.
     * CompeticionFDesde and CompeticionFHasta are dereferenced before the try, so null start or
     * end dates throw to the caller; the pre-match dates may be null.
     */
    public int saveCompeticion(DtoCompeticion competicion) {
        int saved = -1;
        if (dbHelper!=null &&
                competicion!=null &&
                competicion.CCDCompeticion>0) {
            // One timestamp serves as FUPDATE, and on insert as FCREATE, for the header and for
            // every rule and division row written in this call.
            long fupdate = new Date().getTime();
            //Compet. data
            ContentValues cv_compet = new ContentValues();
            cv_compet.put("CCDCompeticion",            competicion.CCDCompeticion          );
            cv_compet.put("CCDPRUEBA",                 competicion.CCDPrueba               );
            cv_compet.put("Competicion",               competicion.Competicion             );
            cv_compet.put("CompeticionLocalizacion",   competicion.CompeticionLocalizacion );
            cv_compet.put("CompeticionMatchDirector",  competicion.CompeticionMatchDirector);
            cv_compet.put("CompeticionObservaciones",  competicion.CompeticionObservaciones);
            cv_compet.put("CompeticionPrueba",         competicion.CompeticionPrueba       );
            cv_compet.put("EscuadrasTotal",            competicion.EscuadrasTotal          );
            cv_compet.put("EscuadrasTotalPreMatch",    competicion.EscuadrasTotal_PreMacth );
            cv_compet.put("StagesTotal",               competicion.StagesTotal             );
            cv_compet.put("CompeticionFDesde",         competicion.CompeticionFDesde.getTime()      );
            cv_compet.put("CompeticionFHasta",         competicion.CompeticionFHasta.getTime()      );
            // Missing pre-match dates are stored as 0, which loadCompeticion reads back as null
            // through toDate and then treats as no pre-match window.
            cv_compet.put("PreMatchFDesde",            competicion.PreMatchFDesde!=null?competicion.PreMatchFDesde.getTime():0);
            cv_compet.put("PreMatchFHasta",            competicion.PreMatchFHasta!=null?competicion.PreMatchFHasta.getTime():0);
            // Booleans are stored as 1 or 0 and read back in loadCompeticion with a > 0 test.
            cv_compet.put("Finalizada",                competicion.finalizada?1:0          );
            cv_compet.put("tipoCompeticion",           competicion.tipoCompeticion         );
            cv_compet.put("activarMensajeria",         competicion.activarMensajeria?1:0   );
            cv_compet.put("RC",                        competicion.RC?1:0   );
            cv_compet.put("MAXSTRINGTIME",               competicion.MaxStringTime);
            cv_compet.put("AREAS",                     competicion.Areas);

            // The rules string array is stored as JSON text; loadCompeticion turns it back into
            // String[] with AppUtils.fromJson.
            cv_compet.put("MSSC_RULES",                AppUtils.toJson(competicion.mssc_rules));

            cv_compet.put("FUPDATE",                   fupdate                       );
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Update first, matched on CCDCompeticion: an existing row keeps its original
                // FCREATE, and only when zero rows change is FCREATE added and a new row inserted.
                int num_up = db.update("TCOMPETICIONES",
                        cv_compet,
                        "CCDCompeticion=?",
                        new String[]{ String.valueOf(competicion.CCDCompeticion) });
                if (num_up == 0) {
                    //Not exits. Insert it now
                    cv_compet.put("FCREATE",fupdate);
                    // db.insert returns the new row id, or -1 when the insert fails, narrowed here
                    // to int.
                    saved = (int)db.insert(
                            "TCOMPETICIONES",
                            null,
                            cv_compet);
                } else {
                    saved = competicion.CCDCompeticion;
                }
                // deleteRows is called on the arbitro and arbitro-stage tables of this competition
                // before saveArbitros rewrites them further down, and on the rules table before
                // the rules below are inserted.
                dbHelper.deleteRows("TCOMPETICIONES_ARBITROS", DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);
                dbHelper.deleteRows("TCOMPETICIONES_ARBITROS_STAGES", DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);
                //Compet. Rules
                dbHelper.deleteRows("TCOMPETICIONES_RULES",DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);

                // All rule inserts share one transaction: an exception skips
                // setTransactionSuccessful, so endTransaction rolls back every rule of this call
                // while the rest of the save carries on. A plain failed insert only returns -1 and
                // does not stop the remaining rules.
                if (competicion.Rules != null && competicion.Rules.length > 0) {
                    try {
                        db.beginTransaction();
                        for (DtoRule rule:competicion.Rules) {
                            ContentValues cv_rule = new ContentValues();
                            cv_rule.put("CCDCompeticion",  competicion.CCDCompeticion);
                            cv_rule.put("CCDPRUEBA",       rule.CCDPRUEBA     );
                            cv_rule.put("CCDRULE",         rule.CCDRULE       );
                            cv_rule.put("tipo",            rule.tipo          );
                            cv_rule.put("Titulo",          rule.Titulo        );
                            cv_rule.put("Codigo",          rule.Codigo        );
                            cv_rule.put("Descripcion",     rule.Descripcion   );
                            cv_rule.put("FUPDATE",         fupdate            );
                            cv_rule.put("FCREATE",         fupdate            );

                            db.insert(
                                    "TCOMPETICIONES_RULES",
                                    null,
                                    cv_rule
                            );
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        // continue saving the remaining data
                    } finally {
                        db.endTransaction();
                    }
                }
                // Only RC competitions write divisions, competition-level categories, stages and
                // targets; other types skip this whole block.
                if (competicion.esRC()) {
                    int ccdcompeticion = competicion.CCDCompeticion;
                    //Compet. Division
                    dbHelper.deleteRows("TCOMPETICIONES_DIVISIONES", DbOperation.CCDCOMPETICION, ccdcompeticion,0);
                    // The competition-level categories live in the prueba category table and are
                    // written back below with CCDCOPRU 0, the value loadCategorias filters on for
                    // the competition level.
                    dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", DbOperation.CCDCOMPETICION, ccdcompeticion,0);

                    // Divisions are inserted, not matched, inside one transaction, right after
                    // deleteRows ran on their table for this competition; an exception rolls back
                    // all divisions of this call.
                    if (competicion.Divisiones != null && competicion.Divisiones.length > 0) {
                        try {
                            db.beginTransaction();
                            for (DtoDivision division:competicion.Divisiones) {
                                ContentValues cv_division = new ContentValues();
                                cv_division.put("CCDDivision",               division.CCDDIVISION           );
                                cv_division.put("CCDCompeticion",            ccdcompeticion                );
                                cv_division.put("CCDPrueba",                 division.CCDPRUEBA             );
                                cv_division.put("Division",                  division.CDIVISION             );
                                cv_division.put("Nemo",                      division.CNEMO                 );
                                cv_division.put("CCDDivision_aopen",         division.CCDDIVISION_AOPEN     );
                                cv_division.put("f_May",                       division.f_May                   );
                                cv_division.put("f_men",                     division.f_men                 );
                                cv_division.put("FUPDATE",                   fupdate                        );
                                cv_division.put("FCREATE",                   fupdate                        );

                                db.insert(
                                        "TCOMPETICIONES_DIVISIONES",
                                        null,
                                        cv_division
                                );
                            }
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            // continue saving the remaining data
                        } finally {
                            db.endTransaction();
                        }
                    }
                    // Categories are upserted one by one through saveCategoria with CCDCOPRU 0,
                    // outside any transaction. After them, saveStages upserts the stage list
                    // without deleting, so stored stages absent from the array remain, and
                    // saveTargets deletes and reinserts every target of the competition.
                    if (competicion.Categorias!=null) {
                        for (DtoPair categoria:competicion.Categorias) {
                            saveCategoria(competicion.CCDCompeticion, 0, categoria);
                        }
                    }

                    //Compet. Stages
                    saveStages(db, ccdcompeticion, competicion.Stages);

                    //Compet. Targets
                    saveTargets(db, ccdcompeticion, competicion.Targets);

                }
                // Runs for every competition type, after the arbitro tables had deleteRows called
                // on them above.
                saveArbitros(competicion.CCDCompeticion, competicion.Arbitros);
                // Precision and plato competitions rebuild their pruebas: deleteRows runs on the
                // prueba table for the competition, then each prueba goes through savePrueba,
                // which in turn rewrites that prueba's tandas, fases, galerias, roles and
                // categories.
                if (competicion.esPrecision() || competicion.esPlato()) {
                    //Compet. Pruebas
                    dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA", DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);
                    if (competicion.Pruebas!=null) {
                        for (DtoPrePrueba prueba : competicion.Pruebas) {
                            savePrueba(competicion.CCDCompeticion, prueba);
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception ends the save here after logging; saved keeps the value it already
                // had, so a caller may receive a positive id even though later tables were not
                // written.
                MsscUtils.logException(e);
            }

        }
        return saved;
    }

    /**
     * Returns when the competition was marked downloaded, or null when there is no row, the stored
     * value is 0, or an exception is logged.
     */
    public Date getDownloadDate(int CCDCompeticion) {
        Date date = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            Cursor cursor = db.query("TCOMPETICIONES",
                    new String[] {
                            "FDOWNLOAD_OK",
                    }, "CCDCompeticion=?",
                    new String[]{
                            String.valueOf(CCDCompeticion)
                    }, null, null, null);
            cursor.moveToFirst();
            date = !cursor.isAfterLast()? toDate(cursor.getLong(0)): null;
            cursor.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return date;
    }

    /**
     * Stamps FDOWNLOAD_OK with the current time on an existing competition row; nothing is
     * inserted when the row is missing, and nothing is written for ids that are not positive.
     */
    public int markDownloaded(int cCdcompeticion) {
        int saved = -1;
        if (dbHelper!=null &&
                cCdcompeticion >0) {
            long fupdate = new Date().getTime();
            ContentValues cv = new ContentValues();
            cv.put("FDOWNLOAD_OK",fupdate );
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                int num_up = db.update("TCOMPETICIONES",
                        cv,
                        "CCDCompeticion=?",
                        new String[]{ String.valueOf(cCdcompeticion) });
                if (num_up == 0) {
                    saved = cCdcompeticion;
                }
            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return saved;
    }

    /**
     * Rebuilds a competition from its header row and the type-specific child tables. The returned
     * object is never null: with no matching row it is a fresh DtoCompeticion whose rules and
     * arbitros are still looked up with the given id.
     */
    public DtoCompeticion loadCompeticion (int CCDCompeticion) {
        DtoCompeticion competicion = new DtoCompeticion();
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            Cursor cursor = db.query("TCOMPETICIONES",
                    new String[] {
                    "CCDCompeticion",           //0
                    "Competicion",              //1
                    "CompeticionPrueba",        //2
                    "CompeticionLocalizacion",  //3
                    "CompeticionObservaciones", //4
                    "CompeticionFDesde",        //5
                    "CompeticionFHasta",        //6
                    "CompeticionMatchDirector", //7
                    "PreMatchFDesde",           //8
                    "PreMatchFHasta",           //9
                    "StagesTotal",              //10
                    "EscuadrasTotal",           //11
                    "EscuadrasTotalPreMatch",   //12
                    "Finalizada",               //13
                    "tipoCompeticion",          //14
                    "CCDPRUEBA",                //15
                    "activarMensajeria",        //16
                    "RC",                       //17
                    "MAXSTRINGTIME",                       //18
                    "AREAS",                       //19
                    "MSSC_RULES",                       //20
            }, "CCDCompeticion=?",
                    new String[]{
                            String.valueOf(CCDCompeticion)
                    }, null, null, null);
            // Columns are read by the index noted in the projection above, so the projection and
            // these reads must change together.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                competicion.CCDCompeticion            =cursor.getInt(    0);
                competicion.Competicion               =cursor.getString (1);
                competicion.CompeticionPrueba         =cursor.getString (2);
                competicion.CompeticionLocalizacion   =cursor.getString (3);
                competicion.CompeticionObservaciones   =cursor.getString (4);
                competicion.CompeticionFDesde         =toDate(cursor.getLong(5));
                competicion.CompeticionFHasta         =toDate(cursor.getLong(6));
                competicion.CompeticionMatchDirector  =cursor.getString (7);
                competicion.PreMatchFDesde            =toDate(cursor.getLong(8));
                competicion.PreMatchFHasta            =toDate(cursor.getLong(9));
                competicion.StagesTotal               =cursor.getInt   ( 10);
                competicion.EscuadrasTotal            =cursor.getInt   ( 11);
                competicion.EscuadrasTotal_PreMacth   =cursor.getInt   ( 12);
                competicion.finalizada                =cursor.getInt   ( 13)>0;
                competicion.tipoCompeticion           =cursor.getString( 14);
                competicion.CCDPrueba                 =cursor.getInt   ( 15);
                competicion.activarMensajeria         =cursor.getInt   ( 16)>0;
                competicion.RC                        =cursor.getInt   ( 17)>0;
                competicion.MaxStringTime             =cursor.getInt   ( 18);
                competicion.Areas             =cursor.getInt   ( 19);
                // MSSC_RULES holds the JSON written by saveCompeticion and comes back as a
                // String[].
                competicion.mssc_rules                 =(String[]) AppUtils.fromJson(cursor.getString( 20), String[].class);



                // now is the current time plus one hour, so a start up to an hour ahead already
                // counts as reached: a start at 10:30 with the clock at 09:45 gives now 10:45,
                // which passes the <= test below.
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                //Sumar una hora
                today.add(Calendar.HOUR,1);
                long now = today.getTime().getTime();
                Date today_d = new Date();

                // The competition stays open until 7 days after its end date, compared in whole
                // epoch days: ending on day 100 it is open through day 107 and closed on day 108.
                // A finalizada competition is closed regardless of dates.
                int days_keeper_open = 7;
                //Abierta a la fecha
                competicion.CompeticionAbierta =
                        competicion.CompeticionFDesde.getTime()<=now &&
                                (MsscUtils.toEpochDay(competicion.CompeticionFHasta) + days_keeper_open)>=MsscUtils.toEpochDay(today_d) &&
                                !competicion.finalizada;
                // The pre-match window needs both dates stored (non-null and positive), uses the
                // same one-hour lead on the start, and ends on the day PreMatchFHasta falls, with
                // no extra days added.
                competicion.CompeticionPremacthAbierta =
                        competicion.PreMatchFDesde!=null &&
                                competicion.PreMatchFHasta!=null &&
                                competicion.PreMatchFDesde.getTime()>0 &&
                                competicion.PreMatchFHasta.getTime()>0 &&
                                competicion.PreMatchFDesde.getTime()<=now &&
                                MsscUtils.toEpochDay(competicion.PreMatchFHasta) >=MsscUtils.toEpochDay(today_d) &&
                                !competicion.finalizada;
            }
            cursor.close();
            // Rules are loaded whether or not the header row was found.
            competicion.Rules=loadRules(db, CCDCompeticion);
            // RC competitions receive divisions, stage pairs, targets and the CCDCOPRU 0
            // categories; precision and plato ones receive their full prueba trees from
            // loadPruebas. Arbitros are then read for every type.
            if (competicion!=null && competicion.esRC()) {
                competicion.Divisiones=loadDivisiones(db, CCDCompeticion);
                competicion.Stages=loadStagePairs(db, CCDCompeticion);
                competicion.Targets=loadTargets(db, CCDCompeticion);
                competicion.Categorias=loadCategorias(db, CCDCompeticion, 0);
            } else if (competicion!=null && (competicion.esPrecision() || competicion.esPlato())){
                competicion.Pruebas=loadPruebas(CCDCompeticion);
            }
            competicion.Arbitros=getArbitros(CCDCompeticion);
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return competicion;
    }

    /**
     * Reads the categories stored for a competition and prueba; CCDCOPRU 0 selects the
     * competition-level list that saveCompeticion writes. There is no try block here, so query
     * errors reach the caller.
     */
    public DtoPair[] loadCategorias(SQLiteDatabase db, int CCDCompeticion, int CCDPRUEBA){
        Cursor cursor = db.query("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS",new String[] {
                        "Codigo",
                        "Texto"
                }, "CCDCompeticion=? AND CCDCOPRU=?",
                new String[]{
                        String.valueOf(CCDCompeticion)
                        ,
                        String.valueOf(CCDPRUEBA)
                }, null, null, null);
        Vector<DtoPair> result = new Vector<DtoPair>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DtoPair item=new DtoPair();
            item.Codigo=cursor.getInt(0);
            item.Texto=cursor.getString(1);
            result.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return result.toArray(new DtoPair[]{});
    }
    /**
     * Reads the rules written by saveCompeticion. Errors are not caught here; from loadCompeticion
     * they land in its own catch.
     */
    public DtoRule[] loadRules(SQLiteDatabase db, int CCDCompeticion){
        Cursor cursor = db.query("TCOMPETICIONES_RULES",new String[] {
                "CCDRULE",
                "CCDPRUEBA",
                "tipo",
                "Codigo",
                "Titulo",
                "Descripcion"
                }, "CCDCompeticion=?",
                new String[]{
                        String.valueOf(CCDCompeticion)
                }, null, null, null);
        Vector<DtoRule> result = new Vector<DtoRule>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DtoRule item=new DtoRule();
            item.CCDRULE=cursor.getInt(0);
            item.CCDPRUEBA=cursor.getInt(1);
            item.tipo=cursor.getInt(2);
            item.Codigo=cursor.getString(3);
            item.Titulo=cursor.getString(4);
            item.Descripcion=cursor.getString(5);
            result.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return result.toArray(new DtoRule[]{});
    }


    /**
     * Reads the division rows with f_May and f_men copied as stored. Errors are not caught here
     * and reach the caller.
     */
    public DtoDivision[] loadDivisiones(SQLiteDatabase db, int CCDCompeticion){
        Cursor cursor = db.query("TCOMPETICIONES_DIVISIONES",new String[] {
                "CCDDivision",
                "CCDPrueba",
                "Division",
                "Nemo",
                "CCDDivision_aopen",
                "f_May",
                "f_men"
        }, "CCDCompeticion=?",
                new String[]{
                        String.valueOf(CCDCompeticion)
                }, null, null, null);
        Vector<DtoDivision> result = new Vector<DtoDivision>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DtoDivision item=new DtoDivision();
            item.CCDDIVISION=cursor.getInt(0);
            item.CCDPRUEBA=cursor.getInt(1);
            item.CDIVISION=cursor.getString(2);
            item.CNEMO=cursor.getString(3);
            item.CCDDIVISION_AOPEN=cursor.getInt(4);
            item.f_May=cursor.getInt(5);
            item.f_men=cursor.getInt(6);
            result.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return result.toArray(new DtoDivision[]{});
    }

    /**
     * Loads every stored competition other than the given one, each through loadCompeticion, so
     * all child tables are read again per competition. Returns null when the id is not positive or
     * an exception occurs, otherwise an array that may be empty.
     */
    public DtoCompeticion[] loadOtherCompeticiones(int CCDCompeticion) {
        try {
            if (CCDCompeticion > 0) {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                Vector<DtoCompeticion> competiciones = new Vector<DtoCompeticion>();
                Cursor cursor = db.query("TCOMPETICIONES",
                        new String[] {
                                "CCDCompeticion",           //0
                        }, "CCDCompeticion<>?",
                        new String[]{
                                String.valueOf(CCDCompeticion)
                        }, null, null, null);
                cursor.moveToFirst();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    competiciones.add(loadCompeticion(cursor.getInt(0)));
                    cursor.moveToNext();
                }
                cursor.close();
                return competiciones.toArray(new DtoCompeticion[]{});
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return null;
    }

    /**
     * Upserts stage code and number pairs keyed by CCDSTAGE and competition. The update sets only
     * these columns and FUPDATE, so detail columns written earlier by saveStage survive a
     * competition resave, and stored stages missing from the array are not removed.
     */
    private int saveStages(SQLiteDatabase db, int ccdcompeticion, DtoPair[] stages) {
        int saved=-1;
        if (dbHelper!=null && stages!=null && ccdcompeticion > 0) {
            try {
                long fupdate = new Date().getTime();
                for (DtoPair stage:stages) {
                    ContentValues cv_division = new ContentValues();
                    cv_division.put("CCDCompeticion",            ccdcompeticion               );
                    cv_division.put("CCDStage",           stage.Codigo        );
                    cv_division.put("Numero",           stage.Texto        );
                    // FUPDATE is written as 0 here, whereas saveStage stamps the current time.
                    cv_division.put("FUPDATE",                     0                );
                    int res = db.update(
                            "TCOMPETICIONES_STAGES",
                            cv_division,
                            "CCDSTAGE=? AND CCDCompeticion=?",
                            new String[] {
                                    String.valueOf(stage.Codigo) ,
                                    String.valueOf(ccdcompeticion)
                            });
                    if (res==0) {
                        cv_division.put("FCREATE",  fupdate);
                        db.insert("TCOMPETICIONES_STAGES",null,cv_division);
                        saved++;
                    } else {
                        saved++;
                    }
                }
            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return saved;
    }


	/**
	 * Repositorio para gestión de competiciones en base de datos local SQLite
	 */
    
    // ==================== STAGES DE LA COMPETICION ====================
    
    /**
     * Obtener stages de una competición con texto para mostrar
     */
    private DtoPair[] loadStagePairs(SQLiteDatabase db, int idCompeticion) {
        // Codigo receives CCDStage and Texto the Numero column; on an exception the stages read so
        // far are still returned.
        ArrayList<DtoPair> stages = new ArrayList<>();
        try {
            Cursor cursor = db.query("TCOMPETICIONES_STAGES",
                    new String[]{
                            "CCDStage",
                            "Numero"
                    },
                    "CCDCompeticion=?",
                    new String[]{String.valueOf(idCompeticion)},
                    null, null, null);
            
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DtoPair dto = new DtoPair();
                dto.Codigo = cursor.getInt(0);
                dto.Texto = cursor.getString(1);
                stages.add(dto);
            }
            cursor.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return stages.toArray(new DtoPair[]{});
    }
    
    /**
     * Guardar stages de una competición
     */
    public int saveStage(int idCompeticion, DtoStage stage) {
    	// Upserts the full stage row and then replaces its elements. Returns the insert row id for
    	// a new row, CCDSTAGE for an updated one, and -1 when dbHelper or stage is null, CCDSTAGE
    	// is not positive, or an exception is thrown before either assignment.
    	int ccdStage=-1;
        if (dbHelper != null && stage != null && stage.CCDSTAGE > 0) {
            long timestamp = new Date().getTime();
            
            // Guardar en tabla principal
            ContentValues cv = new ContentValues();
            cv.put("CCDCompeticion", idCompeticion);
            cv.put("CCDSTAGE", stage.CCDSTAGE);
            cv.put("Nombre", stage.Nombre);
            cv.put("Numero", stage.Numero);
            cv.put("Localizacion", stage.Localizacion);
            cv.put("TipoPrueba", stage.TipoPrueba);
            cv.put("TipoPuntuacion", stage.TipoPuntuacion);
            
            cv.put("Elem_PenaltyTargets", stage.Elem_PenaltyTargets);
            cv.put("Elem_MinRounds", stage.Elem_MinRounds);
            cv.put("Elem_PuntosMax", stage.Elem_PuntosMax);
            cv.put("Elem_PuntosMax", stage.Elem_PuntosMax);
            
            cv.put("Briefing_ReadyCondition", stage.Briefing_ReadyCondition);
            cv.put("Briefing_StartPosition", stage.Briefing_StartPosition);
            cv.put("Briefing_TimeStart", stage.Briefing_TimeStart);
            cv.put("Briefing_ProcedureResolver", stage.Briefing_ProcedureResolver);
            cv.put("Briefing_designNotes", stage.Briefing_designNotes);
            cv.put("Briefing_Penalties", stage.Briefing_Penalties);
            
            cv.put("EscuadraInicial", stage.EscuadraInicial);
            // Flags are stored as 1 or 0; loadStage turns them back into booleans with > 0.
            cv.put("TieneMisses", stage.TieneMisses ? 1 : 0);
            cv.put("Factoriza", stage.Factoriza ? 1 : 0);
            cv.put("Nseries", stage.Nseries);
            cv.put("Nseries_best", stage.Nseries_best);
            
            cv.put("TimeScoring", stage.TimeScoring ? 1 : 0);
            cv.put("TimeScoring_Time", stage.TimeScoring_Time);
            cv.put("ID_clasificatorio", stage.ID_clasificatorio);
            cv.put("PermiteSeries", stage.PermiteSeries ? 1 : 0);
            
            cv.put("SOLO_PAPER", stage.SOLO_PAPER ? 1 : 0);
 

            cv.put("FUPDATE", timestamp);
            
            
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                
                // Intentar actualizar
                int rowsUpdated = db.update(
                        "TCOMPETICIONES_STAGES",
                        cv,
                        "CCDSTAGE=? AND CCDCompeticion=?",
                        new String[]{
                                String.valueOf(stage.CCDSTAGE),
                                String.valueOf(idCompeticion)
                        }
                );
                
                // Si no actualizó, insertar
                if (rowsUpdated == 0) {
                    // FCREATE is added only on the insert path, so an updated row keeps its
                    // creation time.
                    cv.put("FCREATE", timestamp);
                    ccdStage=(int) db.insert("TCOMPETICIONES_STAGES", null, cv);
                }
                else
                	ccdStage=stage.CCDSTAGE;
                
                // Elements are replaced on both paths. saveStageElementos does nothing when the
                // array is null or idCompeticion is not positive, leaving the stored elements in
                // place.
                saveStageElementos(db,idCompeticion, stage.CCDSTAGE, stage.Elementos);
                
                

            } catch (Exception e) {
                MsscUtils.logException(e);
            }
        }
        return ccdStage;
    }
    
    /**
     * Obtener stage completo por ID
     */
    public DtoStage loadStage(int idStage) {
        // Looks the stage up by CCDSTAGE alone, without the competition. With no match the result
        // is an empty DtoStage whose elements are still loaded for idStage.
        DtoStage stage = new DtoStage();
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            
            Cursor cursor = db.query(
                    "TCOMPETICIONES_STAGES",
                    new String[]{
                            "CCDSTAGE",
                            "Nombre",
                            "Numero",
                            "Localizacion",
                            "TipoPrueba",
                            "TipoPuntuacion",
                            "Elem_PenaltyTargets",
                            "Elem_MinRounds",
                            "Elem_PuntosMax",
                            "Briefing_ReadyCondition",
                            "Briefing_StartPosition",
                            "Briefing_TimeStart",
                            "Briefing_ProcedureResolver",
                            "Briefing_designNotes",
                            "Briefing_Penalties",
                            "EscuadraInicial",
                            "TieneMisses",
                            "Factoriza",
                            "Nseries",
                            "Nseries_best",
                            "TimeScoring",
                            "TimeScoring_Time",
                            "ID_clasificatorio",
                            "PermiteSeries",
                            "SOLO_PAPER"

                    },
                    "CCDSTAGE=?",
                    new String[]{ String.valueOf(idStage) },
                    null, null, null
            );
            
            cursor.moveToFirst();
            
            if (!cursor.isAfterLast()) {
                stage.CCDSTAGE=cursor.getInt(0); 
                stage.Nombre=cursor.getString(1);
                 stage.Numero=cursor.getInt(2);
                 stage.Localizacion=cursor.getString(3);
                 stage.TipoPrueba=cursor.getString(4);
                 stage.TipoPuntuacion=cursor.getString(5);
                 stage.Elem_PenaltyTargets=cursor.getInt(6);
                 stage.Elem_MinRounds=cursor.getInt(7);
                 stage.Elem_PuntosMax=cursor.getInt(8);
                 stage.Briefing_ReadyCondition=cursor.getString(9);
                 stage.Briefing_StartPosition=cursor.getString(10);
                 stage.Briefing_TimeStart=cursor.getString(11);
                 stage.Briefing_ProcedureResolver=cursor.getString(12);
                 stage.Briefing_designNotes=cursor.getString(13);
                 stage.Briefing_Penalties=cursor.getString(14);
                 stage.EscuadraInicial=cursor.getInt(15);
                 stage.TieneMisses=cursor.getInt(16)>0;
                 stage.Factoriza= cursor.getInt(17)>0;
                 stage.Nseries = cursor.getInt(18);
                 stage.Nseries_best= cursor.getInt(19);
                 stage.TimeScoring=cursor.getInt(20)>0;
                 stage.TimeScoring_Time=cursor.getInt(21);
                 stage.ID_clasificatorio=cursor.getString(22);
                 stage.PermiteSeries=cursor.getInt(23)>0;
                 stage.SOLO_PAPER=cursor.getInt(24)>0;
            }
            cursor.close();
            
            // Elements are read with the same database handle, also filtered by CCDSTAGE alone.
            stage.Elementos= this.loadStageElementos(db,idStage);
            
             

        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        
        return stage;
    }
    /**
     * Guardar los elementos de un stage
     */
    private int saveStageElementos(SQLiteDatabase db,int idCompeticion, int idStage, DtoStageElemento[] elementos) {
        // Replaces a stage's element rows: existing rows are deleted by CCDSTAGE only, then every
        // element is inserted with the given competition and stage ids inside one transaction, so
        // an exception during the inserts rolls them back and is logged.
        int registrosAñadidos = -1;
        
        if (dbHelper != null && elementos != null && idCompeticion > 0) {
            
            try {
                
                // Borrar elementos existentes
                db.delete(
                        "TCOMPETICIONES_STAGES_ELE",
                        "CCDSTAGE=" + String.valueOf(idStage),
                        null
                );
                
                // Guardar nuevos elementos
                long timestamp = new Date().getTime();
                
                db.beginTransaction();
                
                for (DtoStageElemento elemento : elementos) {
                    ContentValues cv = new ContentValues();
                    
                    cv.put("CCDTARGET", elemento.CCDTARGET);
                    cv.put("CCDCompeticion", idCompeticion); // Usar el parámetro
                    cv.put("CCDSTAGE", idStage); // Usar el parámetro
                    cv.put("CCANTIDAD", elemento.CCANTIDAD);
                    cv.put("CDISSAPERING", elemento.CDISSAPERING ? 1 : 0);
                    cv.put("CIMPACTOS", elemento.CIMPACTOS);
                    cv.put("CP_MULTIPLICADOR", elemento.CP_MULTIPLICADOR);
                    cv.put("CCDTARGET_AGRUPACION", elemento.CCDTARGET_AGRUPACION);
                    cv.put("CTYPE", elemento.CTYPE);
                    cv.put("CIMPACTOS_TOTALES", elemento.CIMPACTOS_TOTALES);
                    cv.put("CPUNTUACION_UNIFICADA", elemento.CPUNTUACION_UNIFICADA ? 1 : 0);
                    
                    cv.put("FUPDATE", timestamp);
                    cv.put("FCREATE", timestamp);
                    
                    // Intentar insertar
                    long insertResult = db.insert(
                            "TCOMPETICIONES_STAGES_ELE",
                            null,
                            cv
                    );
                    
                    // Si la inserción fue exitosa, incrementar contador
                    if (insertResult > 0) {
                        registrosAñadidos++;
                    }
                }
                
                db.setTransactionSuccessful();
                
            } catch (Exception e) {
                MsscUtils.logException(e);
                
            } finally {
                db.endTransaction();
            }
        }
        
        return registrosAñadidos;
    }
    
    /**
     * Cargar los elementos de un stage
     */
    private DtoStageElemento[] loadStageElementos(SQLiteDatabase db, int idStage) {
    	// Reads the elements of one stage by CCDSTAGE; CDISSAPERING and CPUNTUACION_UNIFICADA come
    	// back true for any stored value above 0.
    	ArrayList<DtoStageElemento> elementos = new ArrayList<>();
    	try {
    		Cursor cursor = db.query("TCOMPETICIONES_STAGES_ELE", new String[]{
    						"CCDTARGET",
    						"CCANTIDAD",
    						"CIMPACTOS",
    						"CDISSAPERING",
    						"CP_MULTIPLICADOR",
    						"CCDTARGET_AGRUPACION",
    						"CTYPE",
    						"CIMPACTOS_TOTALES",
    						"CPUNTUACION_UNIFICADA"},
    					"CCDSTAGE=?",
    					new String[]{ String.valueOf(idStage) },
    					null, null, null);
    		
    		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
    			DtoStageElemento dto      = new DtoStageElemento();
				dto.CCDTARGET             = cursor.getInt(0);
				dto.CCANTIDAD             = cursor.getInt(1);
				dto.CIMPACTOS             = cursor.getInt(2);
				dto.CDISSAPERING          = cursor.getInt(3)>0;
				dto.CP_MULTIPLICADOR      = cursor.getInt(4);
				dto.CCDTARGET_AGRUPACION  = cursor.getInt(5);
				dto.CTYPE                 = cursor.getString(6);
				dto.CIMPACTOS_TOTALES     = cursor.getInt(7);
				dto.CPUNTUACION_UNIFICADA = cursor.getInt(8)>0;
    			
    			elementos.add(dto);
    		}
    		cursor.close();
    	} catch(Exception e) {
    		MsscUtils.logException(e);
    	}
    	return elementos.toArray(new DtoStageElemento[]{});
    }
    
    
    /**
     * Guardar los targets de una competición
     */
    private int saveTargets(SQLiteDatabase db,int idCompeticion, DtoTarget[] targets) {
        // Replaces all targets of a competition: old rows are deleted by CCDCompeticion, then the
        // array is inserted in one transaction. A null array, or a non-positive id, leaves the
        // stored targets untouched.
        int registrosAñadidos = -1;

        if (dbHelper != null &&  targets != null && idCompeticion> 0) {
            
            try {
                // Borrar targets existentes
                db.delete(
                        "TCOMPETICIONES_TARGETS",
                        "CCDCompeticion=" + String.valueOf(idCompeticion),
                        null
                );
                
                // Guardar nuevos targets
                long timestamp = new Date().getTime();
                
                db.beginTransaction();
                
                for (DtoTarget target: targets) {
                	ContentValues cv = new ContentValues();
                    cv.put("CCDTARGET", target.CCDTARGET);
    				cv.put("CCDCompeticion", idCompeticion);
    				cv.put("CTARGET",       target.CTARGET);
    				cv.put("CTYPE",         target.CTYPE);
    				cv.put("CP_MAY_A",      target.CP_MAY_A);
    				cv.put("CP_MAY_B",      target.CP_MAY_B);
    				cv.put("CP_MAY_C",      target.CP_MAY_C);
    				cv.put("CP_MAY_D",      target.CP_MAY_D);

    				cv.put("CP_MEN_A",      target.CP_MEN_A);
    				cv.put("CP_MEN_B",      target.CP_MEN_B);
    				cv.put("CP_MEN_C",      target.CP_MEN_C);
    				cv.put("CP_MEN_D",      target.CP_MEN_D);

    				cv.put("CNEMO",         target.CNEMO);
    				cv.put("CCDTARGET_AGRUPACION", target.CCDTARGET_AGRUPACION);
    				// CPUNTUACION_UNIFICADA is stored as 1 or 0; loadTargets tests it with > 0.
    				cv.put("CPUNTUACION_UNIFICADA", target.CPUNTUACION_UNIFICADA ? 1:0);
    				cv.put("CP_MULTIPLICADOR", target.CP_MULTIPLICADOR);
                    
                    cv.put("FUPDATE", timestamp);
                    cv.put("FCREATE", timestamp);
                    
                    // Intentar insertar
                    long insertResult = db.insert(
                            "TCOMPETICIONES_TARGETS",
                            null,
                            cv
                    );
                    if (insertResult > 0) {
                        registrosAñadidos++;
                    }
                }
                
                db.setTransactionSuccessful();
            } catch (Exception e) {
                MsscUtils.logException(e);
            } finally {
                db.endTransaction();
            }
        }
        
        return registrosAñadidos;
    }
    
    /**
     * Cargar los targets de una competición
     */
    private DtoTarget[] loadTargets(SQLiteDatabase db, int idCompeticion) {
    	// Reads every target of the competition in the column order of the projection; errors are
    	// logged and the targets read so far are returned.
    	ArrayList<DtoTarget> targets = new ArrayList<>();
    	try {
    		Cursor cursor = db.query("TCOMPETICIONES_TARGETS",
    			new String[]{
    				"CCDTARGET",
    				"CTARGET",
    				"CTYPE",
    				"CP_MAY_A",
    				"CP_MAY_B",
    				"CP_MAY_C",
    				"CP_MAY_D",
    				"CP_MEN_A",
    				"CP_MEN_B",
    				"CP_MEN_C",
    				"CP_MEN_D",
    				"CNEMO",
    				"CCDTARGET_AGRUPACION",
    				"CPUNTUACION_UNIFICADA",
    				"CP_MULTIPLICADOR",
    			},
    			"CCDCompeticion=?",
    			new String[]{ String.valueOf(idCompeticion) }, null, null, null);
    		
    		for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
    			DtoTarget target               = new DtoTarget();
				target.CCDTARGET               = cursor.getInt(0);
				target.CTARGET                 = cursor.getString(1);
				target.CTYPE                   = cursor.getString(2);
				target.CP_MAY_A                = cursor.getInt(3);
				target.CP_MAY_B                = cursor.getInt(4);
				target.CP_MAY_C                = cursor.getInt(5);
				target.CP_MAY_D                = cursor.getInt(6);
				target.CP_MEN_A                = cursor.getInt(7);
				target.CP_MEN_B                = cursor.getInt(8);
				target.CP_MEN_C                = cursor.getInt(9);
				target.CP_MEN_D                = cursor.getInt(10);
				target.CNEMO                   = cursor.getString(11);

				target.CCDTARGET_AGRUPACION    = cursor.getInt(12);
				target.CPUNTUACION_UNIFICADA   = cursor.getInt(13)>0;
				target.CP_MULTIPLICADOR        = cursor.getInt(14);
    			
    			targets.add(target);
    		}
    		cursor.close();
    	} catch(Exception e) {
    		MsscUtils.logException(e);
    	}
    	return ( targets.toArray(new DtoTarget[]{}));
    }
    
    /**
     * Guardar todos los árbitros de una competición
     */
    public int saveArbitros(int idCompeticion,DtoArbitro[] arbitros) {
    	// Counts the arbitros whose saveArbitro result is positive; a null or empty array gives 0
    	// and writes nothing.
    	int rowsUpdated = 0;
    	if (arbitros != null && arbitros.length > 0)
    		for (DtoArbitro arbitro : arbitros) {
    			rowsUpdated += this.saveArbitro(idCompeticion,  arbitro)>0?1:0;
    		}
    	return rowsUpdated;
    }
    
    public int saveArbitro(int idCompeticion,  DtoArbitro arbitro) {
		// Upserts one arbitro keyed by competition and codigo, then replaces its stage links. The
		// result is arbitro.codigo once the update or insert has run, or -1 when a precondition
		// fails or an exception is thrown first.
		int ccdArbitroCompeticion = -1;
    	if (dbHelper != null && arbitro != null && idCompeticion > 0) {
			long timestamp = new Date().getTime();

			// Guardar en tabla principal
			ContentValues cv = new ContentValues();
			cv.put("CCDCompeticion", idCompeticion);
			cv.put("CCDArbitroCompeticion", arbitro.codigo);
			cv.put("Nombre", arbitro.Nombre);
			cv.put("Apellidos", arbitro.Apellidos);
			cv.put("Tipo", arbitro.Tipo);
			cv.put("PASS_LOCALIZADOR", arbitro.Localizador);
			cv.put("FUPDATE", timestamp);

			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				int updatedRows = db.update("TCOMPETICIONES_ARBITROS", cv,
						"CCDCompeticion=? AND CCDArbitroCompeticion=? ",
						new String[] {
								String.valueOf(idCompeticion),
								String.valueOf(arbitro.codigo)
						});

				// Si no actualizó ninguna fila, insertar nueva
				if (updatedRows == 0) {
					cv.put("FCREATE", timestamp);
					db.insert("TCOMPETICIONES_ARBITROS", null, cv);
					ccdArbitroCompeticion = arbitro.codigo;
				} else
					ccdArbitroCompeticion = arbitro.codigo;

				// Stage links are only rewritten when the codigo is positive.
				if (ccdArbitroCompeticion > 0) {
					// Recopila  en una ArrayList todos los StagesRelacionados tanto del arbitro.StagesRelacionadosPreMatch como del arbitro.StagesRelacionadosMatch
					java.util.ArrayList<DtoPairPlus> relacionados = new java.util.ArrayList<>();
					// Match and pre-match stages are merged into one list, each pair tagged with a
					// type marker that the insert loop below uses for the PreMatch column.
					if (arbitro.StagesRelacionadosMatch != null && arbitro.StagesRelacionadosMatch.length > 0) {
						for (DtoPair rel : arbitro.StagesRelacionadosMatch) {
                            relacionados.add(new DtoPairPlus(rel.Codigo, rel.Texto, "M"));
                        }
                    }
                    if (arbitro.StagesRelacionadosPreMatch != null && arbitro.StagesRelacionadosPreMatch.length > 0) {
                        for (DtoPair rel : arbitro.StagesRelacionadosPreMatch) {
                            relacionados.add(new DtoPairPlus(rel.Codigo, rel.Texto, "P"));
                        }
                    }

					// Eliminar todos los stages relacionados anteriores para esta competición y árbitro
					db.delete("TCOMPETICIONES_ARBITROS_STAGES", "CCDCompeticion=? AND CCDArbitroCompeticion=?",
							new String[]{ String.valueOf(idCompeticion), String.valueOf(arbitro.codigo) });

					// Insertar los nuevos stages relacionados y PreMatch
					cv.clear();
					// The links are inserted in one transaction; an exception leaves it unmarked,
					// so endTransaction discards every link of this arbitro, whose previous links
					// were already deleted just above.
					if (relacionados.size() > 0) {
						db.beginTransaction();
						try {
							for (DtoPairPlus rel : relacionados) {
								cv.clear();
								cv.put("CCDCompeticion", idCompeticion);
								cv.put("CCDArbitroCompeticion", ccdArbitroCompeticion);
								cv.put("CCDStage", rel.Codigo);
								cv.put("Descripcion", rel.sCodigo);
                                cv.put("PreMatch", rel.sTitulo=="P"? 1:0);
								cv.put("FCREATE", timestamp);
								cv.put("FUPDATE", timestamp);
								db.insert("TCOMPETICIONES_ARBITROS_STAGES", null, cv);
							}
							db.setTransactionSuccessful();
						} catch (Exception e) {
							// Ignore
						} finally {
							db.endTransaction();
						}
					}
				}

			} catch (Exception e) {
				MsscUtils.logException(e);
			}
		}
		return ccdArbitroCompeticion;
	}

	/**
	 * Lectura de arbitros de la competicion
	 */
	public DtoArbitro[] getArbitros(int competicionId) {
		// Reads the arbitros of a competition and, for each, runs a second query on the stage link
		// table, splitting links into match and pre-match lists. Errors are logged and the
		// arbitros gathered so far are returned.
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
					// Any positive PreMatch value sends the link to the pre-match list; every
					// other value sends it to the match list.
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
		// Counts the arbitro rows of the competition through Cursor.getCount; 0 on error as well.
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
	
	public int countTiradores(int competicionId, int numero_escuadra, boolean prematch) {
		// Counts tiradores in one squad of the competition for the match or pre-match list, with
		// the boolean compared as 1 or 0.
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
	public int findCompeticionByLocalizador(String password_localizador, String identificacion) {
		// Scans the arbitro rows of every stored competition and returns the competition id of the
		// first whose PASS_LOCALIZADOR passes DtoCompeticion.CheckLocalizador with the given
		// password and identificacion; 0 when none matches or on error.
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
	 * Adds one bare result row (competition, inscripcion, Num_Stage, FCREATE) for each number in
	 * stages that has no row yet and, when active is non-null, also appears in active. No FSYNC is
	 * written, so these rows are not picked up as pending results. For stages {1,2,3}, stored {2}
	 * and active {1,2}, only stage 1 is inserted.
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
                // Stored stage numbers are read first, so a stage that already holds a result row,
                // bare or complete, is never inserted twice.
                Cursor cursor = dbreadable.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] { "Num_Stage" }, "CCDCompeticion=? AND CodInscripcion=?", new String[] { String.valueOf(competicionId), String.valueOf(codInscripcion) }, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                	exists.add(cursor.getInt(0));
                	cursor.moveToNext();
                }
                cursor.close();
                for (int i : stages) {
    				// hasValues is reassigned on every pass; when nothing qualifies it ends false,
    				// and it is set true again just before beginTransaction, so the finally below
    				// ends a transaction only when one was begun.
    				hasValues = !exists.contains(i) && (active == null || active.contains(i));
    				if (hasValues) 
    					save.add(i);
    			}
                if (save.size() > 0){
	                hasValues = true;
	                db.beginTransaction();
	                for (int i : save) {
	                	// values keeps the competition and inscripcion put above; only FCREATE and
	                	// Num_Stage change from one stage to the next.
	                	values.put("FCREATE", time);
						values.put("Num_Stage", i);
						db.insert("TCOMPETICIONES_TIRADORES_RESULTADOS", null, values);
	                }
	                db.setTransactionSuccessful();
                }
    		} catch (Exception e) {
    			// failures while saving are ignored; an open transaction is still closed
    		} finally {
				if (hasValues) {
					db.endTransaction();
				}
    		}
        } catch (Exception ex) {
            MsscUtils.logException(ex);
        }
	}
	
	/**
	 * Maps a stage number to its CCDSTAGE for the competition; 0 when Numero is not positive or no
	 * stage matches. getReadableDatabase runs outside the try, so a failure to open propagates.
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
	/**
	 * True when any result row exists for the inscripcion and stage number, including the bare
	 * rows from saveStageResultados; false when stage is not positive or codInscripcion is 0.
	 */
	public boolean hasResultado(int competicionId, int codInscripcion, int stage) {
		boolean exist = false;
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
	 * Upserts an RC tirador keyed by inscripcion and competition, then adds bare result rows for
	 * its Puntuados stages filtered by stages. Returns the insert row id for a new row,
	 * CCDINSCRIPCION for an updated one, and -1 on bad input or an exception before the write.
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
		// Presentado is taken from PresentadoCompeticion(), not copied from the Presentado field
		// that readTiradorDetalle fills.
		values.put("Presentado", pTirador.PresentadoCompeticion());
		// A squad number of 0 or below marks the tirador as outside any squad; booleans put into
		// ContentValues are bound as 1 or 0, which the readers test with > 0.
		values.put("FueraEscuadra", pTirador.NEscuadra<=0);
		values.put("PreMatch", pTirador.PreMatch);
		values.put("OrdenInicial", pTirador.OrdenInicial);
		
		// Holster code and text are stored together as one JSON DtoPair, which readTiradorDetalle
		// decodes back into the two separate fields.
		DtoPair pair = new DtoPair(pTirador.Equipo_PosicionFunda_cod, pTirador.Equipo_PosicionFunda);
		values.put("Equipo_PosicionFunda", MsscUtils.toJson(pair));

		// Null equipment arrays are stored as an empty string instead of JSON; readTiradorDetalle
		// only copies decoded arrays that are non-null.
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
		// Warnings are joined with the same &amp; separator that splitValues splits on when the
		// row is read back.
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
			if (updated == 0) {
				values.put("FCREATE", period);
				result = (int) db.insert("TCOMPETICIONES_TIRADORES", null, values);
			} else {
				result = pTirador.CCDINSCRIPCION;
			}
			// Bare result rows are added only when Puntuados has entries; stages (null when called
			// from saveStageResult) limits which of them qualify.
			if (pTirador.Puntuados != null && pTirador.Puntuados.length>0)
				saveStageResultados(CCDCompeticion, pTirador.CCDINSCRIPCION, pTirador.Puntuados, stages);
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return result;
	}

	/**
	 * Reads an RC tirador by CCDINSCRIPCION alone, then fills the stage-dependent fields for
	 * CCDStage. With no row the result is an empty DtoTiradorDetalle, never null.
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
	 * Maps one row of the columnNames projection into a detail object, and on top of that row runs
	 * up to three more queries: whether a result exists for CCDStage, the absent stages, and the
	 * shooting order on that stage.
	 */
	private DtoTiradorDetalle readTiradorDetalle(Cursor cursor, int CCDCompeticion, int CCDStage) {
		DtoTiradorDetalle detalle = new DtoTiradorDetalle();
		detalle.CCDINSCRIPCION = cursor.getInt(0);
		detalle.NEscuadra = cursor.getInt(23);
		// PreMatch is read before getOrdenTirada below, which needs it to choose between the match
		// and pre-match order.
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
		// The three JSON columns are decoded through MsscUtils.fromJson; a null result leaves the
		// default field values in place.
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
		// Splits on &amp;, the inverse of joinValues in saveTirador; a null column gives a null
		// array.
		detalle.warnning = splitValues(cursor.getString(22));
		detalle.FueraEscuadra = cursor.getInt(25) > 0;
		detalle.ReEntry = cursor.getInt(26) > 0;
		detalle.CID_INTERNACIONAL = cursor.getString(27);
		detalle.sigla_pais = cursor.getString(28);
		return detalle;
	}

	/**
	 * Saves each tirador and counts positive results; pTiradores must be non-null, since it is
	 * iterated without a check.
	 */
	public int saveTiradores(int CCDCompeticion, DtoTiradorDetalle[] pTiradores, ArrayList<Integer> stages) {
		int saved = 0;
		for(DtoTiradorDetalle tirador : pTiradores) {
			if (saveTirador(CCDCompeticion, tirador, stages)>0 )
				saved++;
		}
		return saved;
	}

	/**
	 * Reads RC tiradores of one squad, or of every squad when escuadra is negative, in the match
	 * or pre-match list. With escuadra -1 the clause becomes (NEscuadra=? OR 1=1), so the bound -1
	 * never decides the result.
	 */
	public DtoTiradorDetalle[] getTiradores(int competicionId, int escuadra, int stage_selected, boolean preMatch) {
		Vector<DtoTiradorDetalle> vector = new Vector<DtoTiradorDetalle>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// a negative squad number selects every squad
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES", columnNames, "(NEscuadra=? "+(escuadra<0?" OR 1=1":"")+") AND CCDCompeticion=? AND PreMatch=?", new String[] { String.valueOf(escuadra), String.valueOf(competicionId), String.valueOf(preMatch?1:0) }, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Each row goes through readTiradorDetalle for stage_selected and so triggers its
				// extra queries.
				vector.add(readTiradorDetalle(cursor, competicionId, stage_selected));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return vector.toArray(new DtoTiradorDetalle[0]);
	}

	/**
	 * Builds display items for the tiradores of a competition: Codigo is the inscripcion, sTitulo
	 * the name line, Key1 the squad, sCodigo a squad label and Texto an HTML summary. The list is
	 * sorted with KeyTitleComparator before returning; errors return what was collected.
	 */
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
				// The name line is Apellidos, a space and Nombre, then CID_INTERNACIONAL and PAIS
				// in parentheses when not blank: Apellidos X, Nombre Y, blank CID and PAIS Z give
				// X Y (Z).
				pair.sTitulo = cursor.getString(1) + " " + cursor.getString(2) + (MsscUtils.isBlank(cursor.getString(3)) ? "" : " (" + cursor.getString(3) + ")") + (MsscUtils.isBlank(cursor.getString(10)) ? "" : " (" + cursor.getString(10) + ")");
				pair.Key1 = cursor.getInt(4);
				// A squad of 0 or below shows the out-of-squad abbreviation resource instead of a
				// number; an HTML entity is appended in both cases.
				pair.sCodigo = (pair.Key1<=0 ? con.getString(R.string.adap_tiradores_fueraescuadra_abreviatura) : String.valueOf(pair.Key1)) + "&#9654;";
				// Division is bold, followed by NInscripcion; status columns holding 1 or more add
				// the presented text, the withdrawn text in red, DQ in red, and the out-of-squad
				// note for squads of 0 or below.
				pair.Texto = String.format("<b>%s</b> (No.%s) %s ", cursor.getString(5), cursor.getString(6),
						((cursor.getInt(7)>=1) ? con.getString(R.string.l_stages_tirador_master_presentado_ON) :"")
						+ ((cursor.getInt(8)>=1) ? " <font color='red'>"+con.getString(R.string.l_stages_tirador_master_retirado_ON)+"</font>":"")
						+ ((cursor.getInt(9)>=1) ? " <font color='red'>DQ</font>" : "")
						+ (pair.Key1<=0 ? " ("+con.getString(R.string.l_stages_tirador_master_fuera_de_escuadra_ON)+")" : ""));
				cursor.moveToNext();
				vector.add(pair);
			}
			cursor.close();
			// Sorting runs after the cursor is closed, over the whole list at once.
			Collections.sort(vector, new KeyTitleComparator(this));
		} catch (Exception e) {
			MsscUtils.logException(e);
		}
		return vector.toArray(new DtoPairPlus[0]);
	}

    /**
     * Decodes the Stages_Ausencias JSON of one tirador into Integer[]; null when the row is
     * missing, the column decodes to null, or on error.
     */
    public Integer[] getStagesAusencias(int iCCDCompeticion, int iCCDInscripcion) {

        Integer[] aStages = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_TIRADORES", new String[]{"Stages_Ausencias"}, "CCDCompeticion=? AND CCDINSCRIPCION=? ", new String[]{String.valueOf(iCCDCompeticion), String.valueOf(iCCDInscripcion)}, null, null, null);
            c.moveToFirst();
            aStages = !c.isAfterLast() ? (Integer[]) MsscUtils.fromJson(c.getString(0), Integer[].class) : null;
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return aStages;
    }


    /**
     * Returns the stored orden of the tirador on one stage and phase, or -1 when none is saved or
     * on error.
     */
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
            iResult = !c.isAfterLast() ? c.getInt(0) : -1;
            c.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return iResult;
    }

    /**
     * Replaces the shooting order of a squad on one stage and phase: every existing row for that
     * key is deleted, then one row per tirador is inserted with its OrdenTirada. No transaction
     * wraps this, and the count returned is of insert calls made, not of rows actually inserted.
     */
    public int saveOrdenTirada(DtoTirador[] aTirada, int iCCDCompeticion, int iNEscuadra,int iNumStage, boolean bPrematch) {

        int iResult = 0;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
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
                    // The boolean is bound as 1 or 0, which getOrdenTirada and countOrdenTirada
                    // match with their "1" or "0" argument.
                    values.put("PreMatch", bPrematch);
                    values.put("orden", t.OrdenTirada);
                    db.insert("TCOMPETICIONES_TIRADORES_ORDENTIRADA", null, values);
                    iResult++;
                }
            }
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        return iResult;
    }

    /**
     * Counts only orders above 0 for the squad, stage and phase, so rows saved with 0 or a
     * negative order do not count.
     */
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

    /**
     * Builds the acta from every stored signature of the competition, synced or not; returns null
     * when the competition row is missing or on error.
     */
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

    /**
     * Saves each signature and counts the positive results; a null acta or null firmas list gives
     * 0.
     */
    public int saveActa(int iCCDCompeticion, DtoActa acta, boolean bPendiente) {

        int iResult = 0;

        if (acta != null) {
            if (acta.firmas != null) {
                for (DtoPreFirma firma : acta.firmas) {
                    iResult += saveFirma(iCCDCompeticion, firma, bPendiente) > 0 ? 1 : 0;
                }
            }
        }
        return iResult;
    }


    /**
     * Upserts a competition signature keyed by competition and GUID, stamping FSYNC on every
     * write; a null GUID is bound as the text null. The result is CCDCERTIFICADO once the write
     * ran, even if the insert itself returned -1.
     */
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
            // A missing annulment date is stored as 0, which toDate turns back into null.
            values.put("CFANULA", firma.CFANULA != null ? firma.CFANULA.getTime() : 0L);

            values.put("FSYNC", Long.valueOf(iUpdateTime));
            // Pending signatures stay unconfirmed (FSYNCOK = 0)
            values.put("FSYNCOK", bPendiente ? 0L : iUpdateTime);
            values.put("FUPDATE", Long.valueOf(iUpdateTime));

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                int r = db.update("TCOMPETICIONES_ACTAS_CERTIFICADOS", values, "CCDCompeticion=? AND GUID=?", new String[]{String.valueOf(iCCDCompeticion), String.valueOf(firma.GUID)});

                if (r == 0) {
                    values.put("FCREATE", Long.valueOf(iUpdateTime));
                    db.insert("TCOMPETICIONES_ACTAS_CERTIFICADOS", null, values);
                }

                iResult = firma.CCDCERTIFICADO;

            } catch (Exception e) {

                MsscUtils.logException(e);
            }
        }
        return iResult;
    }

    /**
     * Sets or clears the confirmation of one signature row chosen by its CCDINC; returns iCCDInc
     * when a row changed, else -1.
     */
    public int markFirmaSynced(int iCCDCompeticion, int iCCDInc, boolean bSincronizado) {
        int iResult = -1;
        if (dbHelper != null && iCCDInc > 0 && iCCDCompeticion > 0) {

            long iCurrentTime = new Date().getTime();

            ContentValues values = new ContentValues();
            values.put("FSYNCOK", bSincronizado ? iCurrentTime : 0L);
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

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

    /**
     * Reads the signatures of a competition; with bNoSynced only pending ones whose FSYNC is more
     * than 10000 ms old. #NOW is replaced in the SQL text by the current epoch milliseconds: with
     * now 50000, a row stamped 35000 (15000 ago) is returned and one stamped 45000 (5000 ago) is
     * not.
     */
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
        return firmas.toArray(new DtoPreFirma[0]);
    }

    /**
     * Sets FSYNCOK on every tirador and result row of the competition that has a positive FSYNC:
     * to the current time, or to 0 when error is true, which makes all of them pending again.
     * Returns the total rows changed across both tables.
     */
    public int markCompeticionSynced(int iCCDCompeticion, boolean error) {
        int iResult = 0;
        if (dbHelper != null) {

            long iCurrentTime = new Date().getTime();

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("FSYNCOK", error ? 0L : iCurrentTime);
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


    /**
     * Counts pending rows per kind: with bIsNew the RC tables (tiradores, results, acta
     * signatures), otherwise the precision tables. Unlike the getPending methods these counts
     * apply no 10000 ms age limit. With a non-positive id or no helper, an empty DtoSync is
     * returned.
     */
    public DtoSync getSyncStatus(int iCCDCompeticion,boolean bIsNew) {
        DtoSync sync = new DtoSync();
        if (dbHelper != null && iCCDCompeticion > 0) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getReadableDatabase();
                Cursor cursor = null;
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

                    // TiradoresPrec uses the FSYNC_FULL pair, which is separate from the
                    // Presentado FSYNC pair counted just above on the same table.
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
                    // Grouping by CCDCOPRU and Tipo makes getCount the number of groups: three
                    // pending tanda rows spread over two CCDCOPRU and Tipo pairs count as 2, one
                    // per closure that getPendingPruebaCerrars would return.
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

    /**
     * Writes presence and stage lists onto existing RC tirador rows, stamping FSYNC and confirming
     * them (FSYNCOK now) unless error is true, which leaves them pending. Tiradores without a row
     * are skipped; the count of updated rows is returned.
     */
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
                    // Both stage lists are stored as JSON arrays, read back as Integer[] by
                    // getPendingChecks and getStagesAusencias.
                    values.put("Stages_Presentados", MsscUtils.toJson(check.Stages_Presentados));
                    values.put("Stages_Ausencias", MsscUtils.toJson(check.Stages_Ausencias));


                    values.put("FSYNC", iCurrentTime);
                    values.put("FSYNCOK", error ? 0L : iCurrentTime);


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

    /**
     * Returns RC presence checks that are pending and older than 10000 ms, with Fecha taken from
     * FSYNC.
     */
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

                // Every check is confirmed with the same time; a check whose row is gone adds one
                // to the count.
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
        // Only results flagged _syncok are confirmed, matched by competition, stage number and
        // inscripcion.
        int iResult = 0;
        if (dbHelper != null && aResultados != null && aResultados.length > 0) {

            long iCurrentTime = new Date().getTime();

            ContentValues values = new ContentValues();
            values.put("FSYNCOK", iCurrentTime);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                for (DtoStageResultado resultado : aResultados) {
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

	/**
	 * Local SQLite store for stage results, their per-element scoring rows and timer shots, all linked
	 * by ccdresult_int.
	 */
	//Resultado
	public int saveStageResult(int CCDCompeticion, DtoStageResultado r, boolean http_ok){
		
		// Upserts one stage result, replaces its element and timer shot rows, then updates the
		// tirador's status. Returns the ccdresult_int row id, or -1 when a precondition fails, no
		// id is obtained, or an exception is logged. r.Fecha is dereferenced before the try, so a
		// null date throws to the caller.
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


		// Series are flattened to one string by SerietoArrayString; getStageResults parses it back
		// with SeriegetArray.
		insertValues.put("Series", r.SerietoArrayString());
		insertValues.put("reshoot_motivo", r.reshoot_motivo);

		//Control de sincronización
		insertValues.put("FSYNC", long_hoy);
		// With http_ok true the row is left pending (FSYNCOK 0), so getStageResults picks it up
		// once it is 10000 ms old; otherwise it is stored as confirmed at the same instant as
		// FSYNC.
		if(http_ok)	insertValues.put("FSYNCOK", 0L);
		else insertValues.put("FSYNCOK", long_hoy);
		insertValues.put("FUPDATE", long_hoy);



		try
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// The existing row id is found by competition, stage number and inscripcion; with no
			// row, ID stays 0.
			Cursor cursor = db.query("TCOMPETICIONES_TIRADORES_RESULTADOS", new String[] {"ccdresult_int"},
					"CCDCompeticion=? AND Num_Stage=? AND CodInscripcion=?",
					new String[] { String.valueOf(CCDCompeticion) , String.valueOf(r.Num_Stage) , String.valueOf(r.CodInscripcion) }, null, null, null);

			cursor.moveToFirst();
			if (!cursor.isAfterLast())
			{
				ID=cursor.getInt(0);
			}
			cursor.close();

			db = dbHelper.getWritableDatabase();
			// An update by ccdresult_int 0 matches no row, so a new result falls through to the
			// insert, which also supplies the ID used for the child rows.
			int filasInsert=db.update("TCOMPETICIONES_TIRADORES_RESULTADOS", insertValues,
					"ccdresult_int=?", new String[]{ String.valueOf(ID) });

			if(filasInsert==0)
			{
				insertValues.put("FCREATE", long_hoy);	//solo cuando se inserta
				ID = (int) db.insert("TCOMPETICIONES_TIRADORES_RESULTADOS", null, insertValues);
			}
			
			if(ID>0)
			{
				// Element rows are deleted even when r.Detalle is empty, so saving a result
				// without detail clears the old detail.
				db.delete("TCOMPETICIONES_TIRADORES_RESULTADOS_ELEMENTOS", "ccdresult_int=?", new String[]{ String.valueOf(ID) });
				
				if(r.Detalle!=null && r.Detalle.length>0)
				{
					try
					{
						// All element rows share one transaction; an exception discards them
						// without stopping the rest of the save.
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


				// Timer shots follow the same delete-then-insert pattern, in their own
				// transaction.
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
							// NumeroDisparo is the 1-based position in DisparosTimer, not a value
							// taken from the shot.
							i++;
							insertValues.put("ccdresult_int", ID);
							insertValues.put("CCDCompeticion", CCDCompeticion);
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
				// The tirador row is re-saved with Retirado, Descalificado and EquipoOK copied
				// from the result. If the tirador is not found, the empty detail has
				// CCDINSCRIPCION 0 and saveTirador returns -1 without writing.
				if(tiradorDetalle!=null)
				{
					tiradorDetalle.Abandona=r.Retirado;
					tiradorDetalle.Descalificado=r.Descalificado;
					tiradorDetalle.EquipoOK=r.EquipoOK;

					// The division comes from the competition held in App.getValidState(), and the
					// equipment test below reads App.getValidState().stageState.result.EquipoOK
					// rather than r.EquipoOK.
					DtoDivision d = App.getValidState().competition.getDivision(tiradorDetalle.DivisionCod);
					if(d!=null)
					{
						//Marca global del tirador, sin cambiar la división
						tiradorDetalle.cequipo_no_open=(App.getValidState().stageState.result.EquipoOK==0 && d.esOpen());

						// With that EquipoOK at 0, an open division only sets cequipo_no_open,
						// while any other division moves the tirador to its CCDDIVISION_AOPEN
						// division.
						if(App.getValidState().stageState.result.EquipoOK==0 && !d.esOpen())
						{
							tiradorDetalle.DivisionCod=d.CCDDIVISION_AOPEN;
						}
					}

					// stages is null here, so every stage in Puntuados qualifies for a bare result
					// row.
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
		// Returns the competition's pending results older than 10000 ms; stage and tirador are
		// passed as 0, which selects the competition-wide branch.
		return getStageResults( ccdcompeticion, 0, 0,true );
	}


	public DtoStageResultado getStageResult(int ccdcompeticion,int num_stage,int ccdcompeticion_tirador)
	{
		// Returns the first stored result for the stage and inscripcion, or a fresh empty
		// DtoStageResultado when none exists.
		DtoStageResultado[] r= getStageResults( ccdcompeticion, num_stage, ccdcompeticion_tirador,false );
		if(r!=null && r.length>0) return r[0];

		return new DtoStageResultado();
	}


	private DtoStageResultado[] getStageResults(int ccdcompeticion,int num_stage,int ccdcompeticion_tirador,boolean filtrosync)
	{
		// Reads results with their element rows and timer shots. A positive tirador selects one
		// stage result; otherwise every result of the competition, limited to pending rows older
		// than 10000 ms when filtrosync is true. Errors are logged and the results read so far are
		// returned.
		Vector<DtoStageResultado> DIR=new Vector<DtoStageResultado>();
		SQLiteDatabase db;

		try
		{
			db = dbHelper.getReadableDatabase();

			Cursor cursor = null;

			if(ccdcompeticion_tirador<=0)
			{
				java.util.Date hoy=new java.util.Date();
				long now=hoy.getTime();

				String where="CCDCompeticion=?";
				// #NOW becomes the current epoch milliseconds inside the SQL text, as in
				// getFirmas.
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

				// The internal row id links the element and shot queries below and is not copied
				// onto the DTO.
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

				// Every result read here is flagged as coming from local storage.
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

				// Shots come from a separate database call per result; a failure there leaves
				// DisparosTimer null.
				r.DisparosTimer=getDisparosByResultado(CCDResultInt);

				DIR.add(r);

				cursor.moveToNext();
			}
			cursor.close();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}


		return DIR.toArray(new DtoStageResultado[0]);
	}

	public DtoDisparo[] getDisparosByStage(int ccdcompeticion,int num_stage,int ccdcompeticion_tirador)
	{
		// Finds the result row for the stage and inscripcion and returns its timer shots; null
		// when no row exists or the lookup fails.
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

		if(ID>0) return getDisparosByResultado(ID);

		return null;
	}

	public DtoDisparo[] getDisparosByResultado(int ccdresult_int)
	{
		try
		{
			// Returns the shots of one result row in cursor order; null only when an exception is
			// logged.
			SQLiteDatabase db = dbHelper.getReadableDatabase();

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

			return Ds.toArray(new DtoDisparo[0]);

		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		
		return null;
	}
	
	
	public float getBestTime(int competicionCod,int Num_Stage){

		// Fastest positive Tiempo on one stage across every stored result of the competition; zero
		// times are skipped, so times 12.5, 0 and 9.8 give 9.8.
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


		// With no positive time the Float.MAX_VALUE start is untouched and is reported as 0.
		if(bestTime == Float.MAX_VALUE){
			bestTime = 0;
		}
		
		return bestTime;
	}

	public DtoPreResultadoGrabar[] getPendingResultados (int CCDCOMPETICION)
	{
		// Collects precision results pending sync and older than 10000 ms, rebuilding each through
		// loadResultadoGrabar from its inscription, tanda, prueba and series keys; rows that
		// cannot be rebuilt are skipped.
		Vector <DtoPreResultadoGrabar> v = new Vector <DtoPreResultadoGrabar> ();
		try
		{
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
			for (cr.moveToFirst();!cr.isAfterLast();cr.moveToNext())
			{
				// The competition id is loadResultadoGrabar's first argument, followed by
				// CCDPRECINS_PRU, CCDCOPRUTANDA, CCDCOPRU and CCDCOPRU_FA_SERIE.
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
		// Confirms the results flagged _syncok, matched by their internal CCDRES_int; returns how
		// many rows changed.
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
		video.put("FSYNCOK", FSYNCOK);
		// The stored CERTIFICADO text is emptied in the same update as the confirmation.
		video.put("CERTIFICADO", "");
		try
		{
			SQLiteDatabase s = dbHelper.getWritableDatabase();
			for (DtoPreResultadoGrabar x:sended)
			{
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
	public int updateTiradorChecks (int CCDCOMPETICION, int CCDCOPRU_tiradores_UPDATED, DtoPreTiradorCheck [] checks, boolean actualizarcampoSync)
	{
		// Writes Presentado for precision inscriptions of one prueba and stamps FSYNC;
		// actualizarcampoSync chooses between a 0 and a current-time FSYNCOK. Returns the rows
		// updated; nothing is inserted.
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
		// Reads precision presence checks that are pending and older than 10000 ms; Fecha is the
		// FSYNC time and each is flagged as coming from local storage.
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
		// Confirms every sent check, without looking at a _syncok flag, keyed by prueba,
		// inscription and competition.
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
		// Returns full inscription records pending through the FSYNC_FULL pair and older than
		// 10000 ms. Each is rebuilt with getPruebas for its prueba and CCDPRECINSCRIPCION, and
		// only the first returned entry is kept.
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
		// Confirms the FSYNC_FULL pair of the records flagged _syncok.
		int resul = 0;
		if ((dbHelper==null)||(sended==null)||(sended.length<=0)) return resul;
		long FSYNCOK = (new Date()).getTime();
		ContentValues video = new ContentValues();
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
		// Returns tanda closures pending through the FSYNC_T pair and older than 10000 ms, with
		// their verification date.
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
		// Confirms the FSYNC_T pair of each tanda closure flagged _syncok.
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
		// Returns closing signatures pending sync and older than 10000 ms; _CCDINC keeps the row
		// id that markTandaCierreDetSynced needs.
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
		// Confirms one closing signature row by CCDINC; returns 1 when it changed, else 0.
		int resul = 0;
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
		// Returns pending tanda moves. The row's current tanda, galeria, section and puesto fill
		// the _destino fields, while the stored _old columns fill CCDCOPRUTANDA, CCDGRUPO and
		// CTIPO.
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
				// The stored row holds the destination tanda, so the match uses
				// CCDCOPRUTANDA_destino rather than the old tanda.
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
		// Returns stage closures pending through the FSYNC_E pair, one per CCDCOPRU and Tipo
		// group, each built by getPruebaCerrar with its signatures.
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
		// Confirms FSYNC_E on every tanda row of each accepted prueba and Tipo.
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

    public int savePrueba(final int ccdCompeticion, final DtoPrePrueba prueba) {
        // Upserts a precision prueba and rebuilds its child tables: deleteRows runs on categories,
        // arbitro roles, tandas, grupos, fases, series, galerias and sections for this CCDCOPRU,
        // then each is written from the DTO. Returns the insert row id or CCDCOPRU. CFDesde and
        // CFHasta are dereferenced before the try, so null dates throw to the caller.
        int result = -1;
        if (this.dbHelper == null || prueba == null || prueba.CCDCOPRU <= 0) return result;
        long fupdate = new Date().getTime();
        ContentValues values = new ContentValues();
        values.put("CCDCompeticion", ccdCompeticion);
        values.put("CCDCOPRU", prueba.CCDCOPRU);
        values.put("CCDPRUEBA", prueba.CCDPRUEBA);
        values.put("CFDesde", prueba.CFDesde.getTime());
        values.put("CFHasta", prueba.CFHasta.getTime());
        values.put("Descripcion", prueba.Descripcion);
        values.put("Nemo", prueba.Nemo);
        values.put("Observaciones", prueba.Observaciones);
        values.put("Tiempo", prueba.Tiempo);
        values.put("Disparos", prueba.Disparos);
        values.put("Disparos_blancos", prueba.Disparos_blancos);
        values.put("PuestosFinalOlimpica", prueba.PuestosFinalOlimpica);
        values.put("PuestosClasificatoria", prueba.PuestosClasificatoria);
        values.put("Finalizada", (prueba.Finalizada ? 1 : 0));
        // A null ArmaHistorica is stored as an empty string.
        values.put("ArmaHistorica", prueba.ArmaHistorica != null ? prueba.ArmaHistorica : "");
        values.put("PruebaAbierta", (prueba.PruebaAbierta ? 1 : 0));
        values.put("Nemo", prueba.Nemo);
        values.put("FUPDATE", fupdate);
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            long rowUpdated = db.update("TCOMPETICIONES_PREC_PRUEBA", values, "CCDCompeticion=? AND CCDCOPRU=?", new String[]{String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU)});
            if (rowUpdated == 0) {
                values.put("FCREATE", fupdate);
                result = (int) db.insert("TCOMPETICIONES_PREC_PRUEBA", null, values);
            }
            else {
                result = prueba.CCDCOPRU;
            }
            // Every deleteRows call here runs before any child row of this prueba is written.
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            // Borrado de roles de arbitros
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            // Borrado de tandas
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_TANDAS", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            // Borrado de grupos en tanda
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_TANDAS_GRUPOS", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_FASES", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_FASES_SERIES", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_GAL", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            this.dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_GAL_SEC", DbOperation.CCDCOPRU, prueba.CCDCOPRU, 0L);
            if (prueba.Categorias != null) {
              for (DtoPair categoria : prueba.Categorias) {
                this.saveCategoria(ccdCompeticion, prueba.CCDCOPRU, categoria);
              }
            }
            if (prueba.ArbitrosRoles != null) {
              for (DtoPreArbitroRole arbitroRole : prueba.ArbitrosRoles) {
                this.saveArbitroRole(ccdCompeticion, prueba.CCDCOPRU, arbitroRole);
              }
            }
            // Tandas go through saveTandas, which upserts them in its own transaction.
            if (prueba.Tandas != null && prueba.Tandas.length > 0) {
                this.saveTandas(ccdCompeticion, prueba.CCDCOPRU, prueba.Tandas);
            }
            // Grupos are inserted in one transaction; an exception drops all of them and the fases
            // are still saved.
            if (prueba.TandasGrupos != null && prueba.TandasGrupos.length > 0) {
                try {
                    db.beginTransaction();
                    for (DtoPreTandaGrupo grupo : prueba.TandasGrupos) {
                        values = new ContentValues();
                        values.put("CCDCompeticion", ccdCompeticion);
                        values.put("CCDCOPRU", prueba.CCDCOPRU);
                        values.put("CCDGrupo", grupo.CCDGrupo);
                        values.put("Tipo", grupo.Tipo);
                        values.put("CCDCOPRU_FASE", grupo.CCDCOPRU_FASE);
                        values.put("CCDCOPRU_FA_SERIE", grupo.CCDCOPRU_FA_SERIE);
                        values.put("FUPDATE", fupdate);
                        values.put("FCREATE", fupdate);
                        db.insert("TCOMPETICIONES_PREC_PRUEBA_TANDAS_GRUPOS", null, values);
                    }
                    db.setTransactionSuccessful();
                }
                catch (Exception ex) {
                    // Si falla, los grupos no se guardan y se sigue con las fases
                }
                finally {
                    db.endTransaction();
                }
            }
            // Fases are saved one by one, and each call inserts that fase's series.
            if (prueba.Fases != null) {
              for (DtoPrePruebaFase fase : prueba.Fases) {
                this.savePruebaFase(ccdCompeticion, prueba.CCDCOPRU, fase);
              }
            }
            // Galerias and their sections are upserted one by one, outside a transaction.
            if (prueba.Galerias != null) {
                for (DtoPrePruebaGaleria galeria : prueba.Galerias) {
                    this.saveGaleria(ccdCompeticion, prueba.CCDCOPRU, galeria);
                }
            }
        }
        catch (Exception e) {
            MsscUtils.logException(e);
        }
        return result;
    }

    public DtoPrePrueba[] loadPruebas(final int ccdCompeticion) {
        // Loads every prueba of a competition ordered by CFDesde, with roles, categories, tandas,
        // grupos, fases with series and galerias with sections, one query per child table and
        // prueba. An exception ends the load and returns the pruebas completed so far.
        Vector<DtoPrePrueba> result = new Vector<DtoPrePrueba>();
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_PREC_PRUEBA", new String[] { "CCDCOPRU", "Descripcion", "Observaciones", "CFDesde", "CFHasta", "Tiempo", "Disparos", "Disparos_blancos", "PuestosFinalOlimpica", "PuestosClasificatoria", "PruebaAbierta", "Finalizada", "Nemo", "CCDPRUEBA", "ArmaHistorica" }, "CCDCompeticion=?", new String[] { String.valueOf(ccdCompeticion) }, null, null, "CFDesde");
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                DtoPrePrueba prueba = new DtoPrePrueba();
                prueba.CCDCOPRU = c.getInt(0);
                prueba.Descripcion = c.getString(1);
                prueba.Observaciones = c.getString(2);
                prueba.CFDesde = this.toDate(c.getLong(3));
                prueba.CFHasta = this.toDate(c.getLong(4));
                prueba.Tiempo = c.getInt(5);
                prueba.Disparos = c.getShort(6);
                prueba.Disparos_blancos = c.getShort(7);
                prueba.PuestosFinalOlimpica = c.getInt(8);
                prueba.PuestosClasificatoria = c.getInt(9);
                prueba.PruebaAbierta = c.getInt(10) > 0;
                prueba.Finalizada = c.getInt(11) > 0;
                prueba.Nemo = c.getString(12);
                prueba.CCDPRUEBA = c.getInt(13);
                prueba.ArmaHistorica = c.getString(14);
                // The stored PruebaAbierta is replaced by a computed one: open when CFDesde has
                // passed, today is at most 7 epoch days after CFHasta, and it is not finalizada.
                // Unlike loadCompeticion there is no one-hour lead on the start.
                long today = Calendar.getInstance().getTime().getTime();
                Date hoy = new Date();
                prueba.PruebaAbierta = prueba.CFDesde.getTime() <= today && (MsscUtils.toEpochDay(prueba.CFHasta) + 7) >= MsscUtils.toEpochDay(hoy) && !prueba.Finalizada;
                // ****************ROLES DE ARBITROS**********************
                Vector<DtoPreArbitroRole> aux = new Vector<DtoPreArbitroRole>();
                Cursor cs = db.query("TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES", 
                    new String[]{"CCDCOARBITRO","CCDCOPRU_ROLE","CCDCOPRUTANDA","CCDCOPRUGALERIASECCION"}, 
                    "CCDCompeticion=? AND CCDCOPRU=?", 
                    new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, 
                    null, null, null);
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    DtoPreArbitroRole cat = new DtoPreArbitroRole();
                    cat.CCDCOARBITRO = cs.getInt(0);
                    // The role's CCDCOPRU field comes from CCDCOPRU_ROLE, the column that
                    // saveArbitroRole fills from that same field.
                    cat.CCDCOPRU = cs.getInt(1);
                    cat.CCDCOPRUTANDA = cs.getInt(2);
                    cat.CCDCOPRUGALERIASECCION = cs.getInt(3);
                    aux.add(cat);
                }
                cs.close();
                prueba.ArbitrosRoles = aux.toArray(new DtoPreArbitroRole[0]);
                Vector<DtoPair> categorias = new Vector<DtoPair>();
                // Category rows are read by competition and CCDCOPRU, the key saveCategoria writes
                // with.
                cs = db.query("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", new String[]{"Codigo","Texto"}, "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, null, null, null);
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    DtoPair cat = new DtoPair();
                    cat.Codigo = cs.getInt(0);
                    cat.Texto = cs.getString(1);
                    categorias.add(cat);
                }
                cs.close();
                prueba.Categorias = categorias.toArray(new DtoPair[0]);
                // ****************TANDAS**********************
                prueba.Tandas = this.getTandas(prueba.CCDCOPRU);
                //***********************GRUPOS*******************
                Vector<DtoPreTandaGrupo> grupos = new Vector<DtoPreTandaGrupo>();
                // Grupos are read by competition and prueba, whereas the tandas above were read by
                // CCDCOPRU alone through getTandas.
                cs = db.query("TCOMPETICIONES_PREC_PRUEBA_TANDAS_GRUPOS", new String[]{"CCDGrupo","CCDCOPRU_FASE","CCDCOPRU_FA_SERIE","Tipo"}, "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, null, null, null);
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    DtoPreTandaGrupo aux2 = new DtoPreTandaGrupo();
                    aux2.CCDGrupo = cs.getInt(0);
                    aux2.CCDCOPRU_FASE = cs.getInt(1);
                    aux2.CCDCOPRU_FA_SERIE = cs.getInt(2);
                    aux2.Tipo = cs.getInt(3);
                    grupos.add(aux2);
                }
                cs.close();
                prueba.TandasGrupos = grupos.toArray(new DtoPreTandaGrupo[0]);
                // *************************FASES**********************
                Vector<DtoPrePruebaFase> fases = new Vector<DtoPrePruebaFase>();
                cs = db.query("TCOMPETICIONES_PREC_PRUEBA_FASES", new String[]{"CCDCOPRU_FASE","Numero","Descripcion","puntos"
                    ,"Tiempo","Tiempo_preparacion","tipo","num_blancos_ensayo","num_disparos_ensayo","TipoEtapa"
                    ,"puntos_decimales_top","puntos_decimales","puntos_tipo_top","puntos_tipo_top_aplica"}, "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, null, null, null);
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    DtoPrePruebaFase fase = new DtoPrePruebaFase();
                    fase.CCDCOPRU_FASE = cs.getInt(0);
                    fase.Numero = cs.getInt(1);
                    fase.Descripcion = cs.getString(2);
                    fase.puntos = cs.getString(3);
                    fase.Tiempo = cs.getInt(4);
                    fase.Tiempo_preparacion = cs.getInt(5);
                    fase.tipo = cs.getInt(6);
                    fase.num_blancos_ensayo = cs.getInt(7);
                    fase.num_disparos_ensayo = cs.getInt(8);
                    fase.TipoEtapa = cs.getInt(9);
                    fase.puntos_decimales_top = cs.getInt(10);
                    fase.puntos_decimales = cs.getInt(11);
                    fase.puntos_tipo_top = cs.getInt(12);
                    fase.puntos_tipo_top_aplica = cs.getInt(13) > 0;
                    //**********************SERIES****************************
                    Vector<DtoPrePruebaSerie> series = new Vector<DtoPrePruebaSerie>();
                    // Series are read per fase, filtered by competition, prueba and fase.
                    Cursor csSeries = db.query("TCOMPETICIONES_PREC_PRUEBA_FASES_SERIES"
                    , new String[]{ "CCDCOPRU_FA_SERIE", "CCDCOPRU_FASE", "Serie", "Ensayo", "Disparos", "Tiempo", "fase"},
                    "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRU_FASE=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU), String.valueOf(fase.CCDCOPRU_FASE) }, null, null, null);
                    for (csSeries.moveToFirst(); !csSeries.isAfterLast(); csSeries.moveToNext()) {
                        DtoPrePruebaSerie serie = new DtoPrePruebaSerie();
                        serie.CCDCOPRU_FA_SERIE = csSeries.getInt(0);
                        serie.CCDCOPRU_FASE = csSeries.getInt(1);
                        serie.Serie = csSeries.getInt(2);
                        serie.Ensayo = csSeries.getInt(3) > 0;
                        serie.Disparos = csSeries.getInt(4);
                        serie.Tiempo = csSeries.getInt(5);
                        serie.fase = csSeries.getString(6);
                        series.add(serie);
                    }
                    csSeries.close();
                    fase.Series = series.toArray(new DtoPrePruebaSerie[0]);
                    //*********************FIN SERIES*******************
                    fases.add(fase);
                }
                cs.close();
                prueba.Fases = fases.toArray(new DtoPrePruebaFase[0]);
                // ***********************GALERIAS************************
                cs = db.query("TCOMPETICIONES_PREC_PRUEBA_GAL", 
                    new String[]{"CCDCOPRUGALERIA","Descripcion","Puestos","CFDesde","CFHasta","PuestosTotales"}, 
                    "CCDCompeticion=? AND CCDCOPRU=?", 
                    new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, 
                    null, null, null);
                Vector<DtoPrePruebaGaleria> galerias = new Vector<DtoPrePruebaGaleria>();
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    DtoPrePruebaGaleria galeria = new DtoPrePruebaGaleria();
                    galeria.CCDCOPRUGALERIA = cs.getInt(0);
                    galeria.Descripcion = cs.getString(1);
                    galeria.Puestos = cs.getString(2);
                    galeria.CFDesde = this.toDate(cs.getLong(3));
                    galeria.CFHasta = this.toDate(cs.getLong(4));
                    galeria.PuestosTotales = cs.getInt(5);
                    // Leer las secciones
                    Vector<DtoPrePruebaGaleriaSeccion> secciones = new Vector<DtoPrePruebaGaleriaSeccion>();
                    // Sections are read per galeria with the competition, prueba and galeria key.
                    Cursor cs2 = db.query("TCOMPETICIONES_PREC_PRUEBA_GAL_SEC"
                        , new String[] { "CCDPRUGALERIASECCION", "PuestosTotales", "Puestos", "Descripcion"}
                        , "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUGALERIA=?"
                        , new String[]{String.valueOf(ccdCompeticion),String.valueOf(prueba.CCDCOPRU), String.valueOf(galeria.CCDCOPRUGALERIA)} 
                        , null, null, null);
                    for (cs2.moveToFirst(); !cs2.isAfterLast(); cs2.moveToNext()) {
                        DtoPrePruebaGaleriaSeccion seccion = new DtoPrePruebaGaleriaSeccion();
                        seccion.CCDPRUGALERIASECCION = cs2.getInt(0);
                        seccion.PuestosTotales = cs2.getInt(1);
                        seccion.Puestos= cs2.getString(2);
                        seccion.Descripcion= cs2.getString(3);
                        secciones.add(seccion);
                    }
                    cs2.close();
                    galeria.Secciones = secciones.toArray(new DtoPrePruebaGaleriaSeccion[0]);
                    // Fin secciones
                    galerias.add(galeria);
                }
                cs.close();
                prueba.Galerias = galerias.toArray(new DtoPrePruebaGaleria[0]);
                // ***********************FIN GALERIAS**********************
                result.add(prueba);
            }
            c.close();
        }
        catch (Exception ex) {
            MsscUtils.logException(ex);
        }
        return result.toArray(new DtoPrePrueba[0]);
    }

	// Reads and writes the precision test tables (tandas, closing signatures, categories, roles and phases).
    public DtoPreTanda [] getTandas(int ccdCOPRU) {
        // Reads the tandas of one prueba by CCDCOPRU only; stored zero dates come back null.
        Vector<DtoPreTanda> list = new Vector<>();

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db.query(
                    "TCOMPETICIONES_PREC_PRUEBA_TANDAS",
                    new String[] {"CCDCOPRUTANDA", "Numero", "CCDGrupo", "Tipo", "CFDesde", "CFHasta", "CFVerificacion_OK", "totaltiradores"},
                    "CCDCOPRU=?",
                    new String[] {String.valueOf(ccdCOPRU)}, null, null, null);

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
            MsscUtils.logException(ex);
        }

        return (list.toArray(new DtoPreTanda[0]));
    }

    public int saveCategoria(int idCompeticion, int ccdCOPRU, DtoPair cat) {

        // Upserts a category keyed by competition, CCDCOPRU and Codigo; CCDCOPRU 0 holds the
        // competition-level categories. Returns Codigo, or -1 on bad input or an exception.
        if (dbHelper == null || cat == null || idCompeticion <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();

        values.put("CCDCompeticion", idCompeticion);
        values.put("CCDCOPRU", ccdCOPRU);
        values.put("Codigo", cat.Codigo);
        values.put("Texto", cat.Texto);
        values.put("FUPDATE", l);

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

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

        // Upserts an arbitro role keyed by competition, prueba and arbitro, so an arbitro keeps a
        // single role row per prueba and a second role for the same arbitro overwrites the first.
        // Returns CCDCOARBITRO or -1.
        if (dbHelper == null || ar == null || idCompeticion <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();
        values.put("CCDCompeticion", idCompeticion);
        values.put("CCDCOPRU", ccdCOPRU);
        values.put("CCDCOARBITRO", ar.CCDCOARBITRO);
        // The DTO's CCDCOPRU is stored as CCDCOPRU_ROLE, apart from the prueba key column.
        values.put("CCDCOPRU_ROLE", ar.CCDCOPRU);
        values.put("CCDCOPRUTANDA", ar.CCDCOPRUTANDA);
        values.put("CCDCOPRUGALERIASECCION", ar.CCDCOPRUGALERIASECCION);
        values.put("FUPDATE", l);

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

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


    public int saveFirmaCierre(int idCompeticion, DtoPreTandaCierreFirma f, boolean toSync) {

        // Upserts a tanda closing signature inside a transaction and returns 1 after the commit,
        // -1 otherwise. The key includes CertificadoGUID bound as is, so a null GUID makes the
        // bind throw and the method returns -1.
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
                // With toSync the row becomes pending for getPendingTandaCierreFirmas; without it
                // the FSYNC columns keep their stored values.
                if (toSync) {
                    values.put("FSYNC", l);
                    values.put("FSYNCOK", 0);
                }

                // Matched by competition, prueba, tanda, certificate GUID and inscription; when
                // nothing matches a new row is inserted.
                int res = db.update("TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET", values,
                        "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUTANDA=? AND CertificadoTiquetGUID=? AND CCDPRECINS_PRU=?",
                        new String[]{String.valueOf(idCompeticion), String.valueOf(f.CCDCOPRU), String.valueOf(f.CCDCOPRUTANDA), f.CertificadoGUID, String.valueOf(f.Cod_PrecInsPru)});

                if (res == 0) {
                    values.put("FCREATE", l);
                    db.insert("TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET", null, values);
                }

                db.setTransactionSuccessful();

            } catch (Exception e) {
                // Ending the transaction without setTransactionSuccessful rolls the write back.
                db.endTransaction();
                return -1;
            } catch (Error e) {
                // Errors also end the transaction before being rethrown.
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

        // Reached only on the commit path; the result is 1, not an id.
        return 1;
    }


    public DtoPreTandaCierreFirma getFirmaCierre(int ccdCOPRU, int ccdCOPRUTANDA, int ccdPrecInsPru) {

        // Returns the newest closing signature (FUPDATE DESC) for the prueba, tanda and
        // inscription, or null when none exists.
        DtoPreTandaCierreFirma result = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db.query(
                    "TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET",
                    new String[] {"CCDCOPRUTANDA","CCDCOPRU","CCDPRECINS_PRU","Firma","CertificadoTiquet", "CertificadoTiquetGUID"},
                    "CCDCOPRU=? AND CCDCOPRUTANDA=? AND CCDPRECINS_PRU=?",
                    new String[] {String.valueOf(ccdCOPRU),String.valueOf(ccdCOPRUTANDA),String.valueOf(ccdPrecInsPru)}, null, null, "FUPDATE DESC");

            cursor.moveToFirst();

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

        // Sets or clears the verification date on an existing tanda and never inserts. Returns
        // ccdCOPRUTANDA when a row changed, -1 otherwise or when ccdCOPRUTANDA is not positive.
        if (dbHelper == null || ccdCOPRUTANDA <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();
        // A null date is stored as 0, which reads back as null.
        values.put("CFVerificacion_OK", f != null ? f.getTime() : 0L);

        if (toSync) {
            values.put("FSYNC_T", l);
            values.put("FSYNCOK_T", 0);
        }

        values.put("FUPDATE", l);

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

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

        // Upserts the tandas of a prueba in one transaction, keyed by competition, prueba, tanda,
        // grupo and tipo; an exception rolls the whole batch back. Null dates are stored as 0.
        if (dbHelper == null || tandas == null || idCompeticion <= 0 || tandas.length <= 0) {
            return -1;
        }

        long l = new Date().getTime();

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {

                db.beginTransaction();

                for (DtoPreTanda tanda : tandas) {

                    ContentValues values = new ContentValues();
                    values.put("CCDCompeticion", idCompeticion);
                    values.put("CCDCOPRU", ccdCOPRU);
                    values.put("CCDCOPRUTANDA", tanda.CCDCOPRUTANDA);
                    values.put("Numero", tanda.Numero);
                    values.put("CCDGrupo", tanda.CCDGrupo);
                    values.put("Tipo", tanda.Tipo);
                    values.put("CFDesde", tanda.CFDesde != null ? tanda.CFDesde.getTime() : 0L);
                    values.put("CFHasta", tanda.CFHasta != null ? tanda.CFHasta.getTime() : 0L);
                    values.put("CFVerificacion_OK", tanda.CFVerificacion_OK != null ? tanda.CFVerificacion_OK.getTime() : 0L);
                    values.put("totaltiradores", tanda.totaltiradores);
                    values.put("FUPDATE", l);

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
                db.endTransaction();
            }

        } catch (Exception e) {
            MsscUtils.logException(e);
        }

        return -1;
    }


    public DtoPrePruebaCerrar getPruebaCerrar(int idCompeticion, int ccdCOPRU, int tipoTanda) {

        // Builds a stage closure for a prueba and tipo from one grouped row: FCierre is the
        // largest CFVerificacion_Etapa_OK among those tandas. Returns null when the prueba has no
        // tanda of that tipo.
        DtoPrePruebaCerrar result = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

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
                // Signatures come from the prueba certificates table filtered by the same prueba
                // and tipo.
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

        // Writes the closure date onto every tanda of the prueba and tipo; signatures are saved
        // only when at least one tanda row changed. Returns CCDCOPRU even when no tanda matched,
        // and -1 on a null argument or an exception.
        if (dbHelper == null || v == null) {
            return -1;
        }

        long l = new Date().getTime();

        ContentValues values = new ContentValues();

        try {

            values.put("CFVerificacion_Etapa_OK", v.FCierre != null ? v.FCierre.getTime() : 0L);

            // With toSync the tandas become pending through the FSYNC_E pair read by
            // getPendingPruebaCerrars.
            if (toSync) {
                values.put("FSYNC_E", l);
                values.put("FSYNCOK_E", 0);
            }

            values.put("FUPDATE", l);

            SQLiteDatabase db = dbHelper.getWritableDatabase();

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

        // Upserts a fase keyed by competition, prueba and CCDCOPRU_FASE, then inserts its series
        // in one transaction without matching existing rows; savePrueba calls deleteRows on the
        // series table before saving fases. Returns CCDCOPRU_FASE, or -1 on bad input or an
        // exception before the fase write.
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
        values.put("puntos_tipo_top_aplica", f.puntos_tipo_top_aplica ? 1 : 0);
        values.put("FUPDATE", l);

        int faseCreated = -1;

        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            int res = db.update("TCOMPETICIONES_PREC_PRUEBA_FASES", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRU_FASE=?",
                    new String[]{String.valueOf(idCompeticion), String.valueOf(ccdCOPRU), String.valueOf(f.CCDCOPRU_FASE)});

            if (res == 0) {
                values.put("FCREATE", l);
                db.insert("TCOMPETICIONES_PREC_PRUEBA_FASES", null, values);
            }

            faseCreated = f.CCDCOPRU_FASE;

            if (faseCreated > 0 && f.Series != null && f.Series.length > 0) {

                try {

                    db.beginTransaction();

                    for (DtoPrePruebaSerie s : f.Series) {

                        values = new ContentValues();
                        values.put("CCDCompeticion", idCompeticion);
                        values.put("CCDCOPRU", ccdCOPRU);
                        values.put("CCDCOPRU_FA_SERIE", s.CCDCOPRU_FA_SERIE);
                        values.put("CCDCOPRU_FASE", s.CCDCOPRU_FASE);
                        values.put("Serie", s.Serie);
                        values.put("Ensayo", s.Ensayo ? 1 : 0);
                        values.put("Disparos", s.Disparos);
                        values.put("Tiempo", s.Tiempo);
                        values.put("fase", s.fase);
                        values.put("FUPDATE", l);
                        values.put("FCREATE", l);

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

	/**
	 * Graba una galeria de prueba
	 * @param competicion Id del evento
	 * @param prueba Id de la prueba
	 * @param galeria Datos de la galeria
	 * @return id de la galeria
	 */
	public int saveGaleria(int competicion, int prueba, DtoPrePruebaGaleria galeria) {
		// The upsert key is competition, prueba and CCDCOPRUGALERIA; null dates are stored as 0.
		int idGaleria = -1;
		if (dbHelper==null || galeria==null || competicion<=0) return idGaleria;
		long now = (new Date()).getTime();
		
		try {
			ContentValues values = new ContentValues();
			values.put("CCDCompeticion", competicion);
			values.put("CCDCOPRU", prueba);
			values.put("CCDCOPRUGALERIA", galeria.CCDCOPRUGALERIA);
			values.put("Descripcion", galeria.Descripcion);            
			values.put("CFDesde", galeria.CFDesde!=null ? galeria.CFDesde.getTime() : 0);  
			values.put("CFHasta", galeria.CFHasta!=null ? galeria.CFHasta.getTime() : 0);
			values.put("Puestos", galeria.Puestos);
			values.put("PuestosTotales", galeria.PuestosTotales);
			values.put("FUPDATE", now);
			
		    
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
		    
		    // Actualizar
		    int rows = db.update("TCOMPETICIONES_PREC_PRUEBA_GAL", values, "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUGALERIA=?", new String[] {String.valueOf(competicion), String.valueOf(prueba), String.valueOf(galeria.CCDCOPRUGALERIA)});
			if (rows==0) {
				values.put("FCREATE", now);  

				// Insertar dato si no ha actualizado
				db.insert("TCOMPETICIONES_PREC_PRUEBA_GAL", null, values);
			}
		    
			idGaleria = galeria.CCDCOPRUGALERIA;
			// Sections are saved only when the galeria id is positive.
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
		// The upsert key adds the section id to the galeria key.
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
		// The key is competition, prueba and GUID; TipoTanda is written but not part of the key,
		// so the same GUID under another tipo updates the existing row.
		int idFirma = -1;
		if (dbHelper==null || firma==null || competicion<=0) return idFirma;
		
		long now = (new Date()).getTime();
		
		try {
			ContentValues values = new ContentValues();
			values.put("CCDCompeticion", competicion);
			values.put("CCDCOPRU", prueba);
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
		// Reads the certificates of the prueba and tipo, with zero annulment dates returned as
		// null.
		Vector<DtoPreFirma> result = new Vector<DtoPreFirma>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String where = " CCDCompeticion=? and CCDCOPRU=? AND  TipoTanda =?";
			String[] whereArgs = new String[] {String.valueOf(competicion), String.valueOf(prueba), String.valueOf(tipoTanda)};
			
			// Leer el dato
			Cursor cursor = db.query("TCOMPETICIONES_PREC_PRUEBA_CERTIFICADOS", new String[] { 
					"CCDCERTIFICADO", "Nombre", "Firma", "GUID", "CFANULA", "CCDINC" }, where, whereArgs, null, null, null);
			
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
		// Reads precision tiradores with optional filters. Each filter is written as '0'=? OR
		// condition with its value bound twice: with prueba 0 the first test holds and the prueba
		// filter drops out; with prueba 15 it fails and the EXISTS check on ccdcopru 15 applies.
		// The tanda and idtirador filters work the same way, and each tirador then loads its
		// pruebas through getPruebas.
		Vector<DtoPreTirador> result = new Vector<DtoPreTirador>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			// The tanda filter joins tanda rows to inscriptions by CCDPRECINS_PRU and requires the
			// given tanda id.
			String where = " CCDCompeticion=? "+
							" and ('0'=? OR exists (select CCDCOPRU from TCOMPETICIONES_PREC_TIRADORES_PRU where TCOMPETICIONES_PREC_TIRADORES.ccdprecinscripcion=TCOMPETICIONES_PREC_TIRADORES_PRU.ccdprecinscripcion and ccdcopru=?))"+
							" and ('0'=? OR exists (select TA.CCDCOPRUTANDA from TCOMPETICIONES_PREC_TIRADORES_TANDAS TA inner join TCOMPETICIONES_PREC_TIRADORES_PRU PRU ON TA.CCDPRECINS_PRU = PRU.CCDPRECINS_PRU "+
							" where PRU.ccdprecinscripcion=TCOMPETICIONES_PREC_TIRADORES.ccdprecinscripcion and TA.CCDCOPRUTANDA=?))"+
							" and ('0'=? OR CCDPRECINSCRIPCION=?)";
		
			// Arguments follow the placeholders in order: competition, prueba twice, tanda twice,
			// tirador twice.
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
		// Maps a prueba inscription id to its CCDPRECINSCRIPCION; -1 when none exists or on error.
		int result = -1;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String where = " CCDCompeticion=? AND CCDPRECINS_PRU=?";
			String[] whereArgs = new String[] { String.valueOf(competicion), String.valueOf(prueba)};
			
			// Leer el dato
			Cursor cursor = db.query("TCOMPETICIONES_PREC_TIRADORES_PRU", new String[] { 
					"CCDPRECINSCRIPCION" }, where, whereArgs, null, null, null);

			cursor.moveToFirst();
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
		// Reads a tirador's inscriptions for a prueba, with warnings, penalizaciones and tandas
		// each from its own query. The prueba test is CCDCOPRU=0 OR CCDCOPRU=?, so rows stored
		// with 0 always match and a prueba argument of 0 selects only those rows; tanda 0 disables
		// the tanda filter through the '0'=? form.
		Vector<DtoPreTiradorPru> result = new Vector<DtoPreTiradorPru>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String where = "CCDCompeticion=? AND (CCDCOPRU=0 OR CCDCOPRU=?) AND CCDPRECINSCRIPCION=?"+
							" and ('0'=? OR exists (select TA.CCDCOPRUTANDA from TCOMPETICIONES_PREC_TIRADORES_TANDAS TA where TCOMPETICIONES_PREC_TIRADORES_PRU.CCDPRECINS_PRU=TA.CCDPRECINS_PRU and TA.CCDCOPRUTANDA=?))";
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
				// Equipment is split on &amp;, the inverse of joinValues in savePrueba.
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
					if (todosResultados) t.resultados = buildResultado(competicion, data.CCDPRECINS_PRU, t.CCDCOPRUTANDA, data.CCDCOPRU, 0);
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
		// Saves each tirador through saveTirador and counts positive ids; tiradores must not be
		// null.
		int count=0;
		for (DtoPreTirador tirador : tiradores) {
			if (saveTirador(competicion, tirador)>0) count++;
		}
		return count;
	}

    public int saveTirador(int competicionId, DtoPreTirador tirador) {
        // Upserts a precision tirador keyed by competition and CCDPRECINSCRIPCION, then saves each
        // inscription with update_FSYNC false, so downloaded data is not queued for sync. Returns
        // the tirador id once its row is written.
        int result=-1;

        if(this.dbHelper==null || tirador==null || tirador.CCDPRECINSCRIPCION<=0)
            return result;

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

            if (rows_updated==0) {
                values.put("FCREATE", FECHA);
                db.insert("TCOMPETICIONES_PREC_TIRADORES", null,values);
            }

            result=tirador.CCDPRECINSCRIPCION;

            if(tirador.Pruebas==null || tirador.Pruebas.length<=0)
                return result;


            for(DtoPreTiradorPru prueba : tirador.Pruebas) {
                savePrueba(competicionId, tirador.CCDPRECINSCRIPCION, prueba, false);
            }

        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }


    public int savePrueba(int competicionId, int tiradorId, DtoPreTiradorPru pruebas, boolean update_FSYNC) {
        // Upserts an inscription keyed by competition, tirador and prueba, then its warnings,
        // penalizaciones and tandas. Returns CCDPRECINS_PRU once the row is written.
        int result=-1;

        if(this.dbHelper==null || pruebas==null || pruebas.CCDCOPRU<=0)
            return result;

        long FECHA = (new Date()).getTime();

        // A 0 tiradorId is looked up from CCDPRECINS_PRU; a failed lookup gives -1, which is then
        // both written and used as the key.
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

        // update_FSYNC queues the whole record through the FSYNC_FULL pair read by
        // getPendingTiradorPrus.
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

            // Tandas are saved with update_FSYNC false.
            for(DtoPreTiradorTanda tanda : pruebas.Tandas)
                this.saveTanda(competicionId, pruebas.CCDCOPRU, pruebas.CCDPRECINS_PRU, tanda, false);


        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }

        return result;
    }


    public int saveWarning(int competicionId, int ccdcopru, int precins_pru, DtoPreTiradorWarning warning) {
        // Upserts a warning matched by CCDWARNING or by an equal non-empty GUID; a null GUID is
        // bound as the text null. Returns CCDWARNING.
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
        values.put("Fecha", (warning.Fecha!=null ? warning.Fecha.getTime() : 0L));

        values.put("CCDRULE", warning.CCDRULE);
        values.put("RULE", warning.RULE);
        values.put("COBSERVACIONES", warning.COBSERVACIONES);
        values.put("CFANULA", (warning.CFANULA!=null ? warning.CFANULA.getTime() : 0L));
        values.put("GUID", warning.GUID);

        values.put("FUPDATE", FECHA);


        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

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
        // Same matching as saveWarning, on CCDPENALIZACION or an equal non-empty GUID.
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
        // Deletes tanda rows of one prueba and tanda whose inscription is not among the given
        // tiradores for that tanda, as decided by DtoPreTirador.isTiradorTanda. Nothing is deleted
        // when tiradores is null or empty or the tanda is 0.
        int result = 0;



        //Si no nos pasan ningún tirador para guardar, no borramos nada
        if(tiradores==null || tiradores.length==0) return result;

        if(ccdcoprutanda_to_save==0) return result;


        try {

            SQLiteDatabase db = this.dbHelper.getWritableDatabase();

            //Obtener las tandas de esta prueba y fase/serie; solo se tienen en cuenta las que no están pendientes de sincronizar
            String[] columns_tandas = { "CCDINC", "CCDPRECINS_PRU", "Puesto" };

            // The rows considered are those with FSYNC null, or with both FSYNC and FSYNCOK
            // non-null.
            String whereClause= "CCDCompeticion=? AND CCDCOPRU=?  AND CCDCOPRUTANDA=? AND (FSYNC is null  OR (FSYNC is not null AND FSYNCOK is not null))";
            String[] whereArgs= { String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(ccdcoprutanda_to_save) };

            Cursor res_tandas=db.query("TCOMPETICIONES_PREC_TIRADORES_TANDAS", columns_tandas, whereClause, whereArgs, null, null, null);

            //Para cada tanda, si su tirador no está entre los que se guardan en la tanda ccdcoprutanda_to_save, se borra
            if(res_tandas.moveToFirst()) {
                do {
                    int ccdinc=res_tandas.getInt(0);
                    int ccdprecins_pru=res_tandas.getInt(1);

                    boolean esta_en_tandas=DtoPreTirador.isTiradorTanda(tiradores,ccdprecins_pru,ccdcoprutanda_to_save);

                    if(!esta_en_tandas) {
                        // Each row is deleted by its CCDINC within the same competition, prueba
                        // and tanda.
                        String rowWhereClause = "CCDCompeticion=? AND CCDCOPRU=? AND CCDINC=? AND CCDCOPRUTANDA=?";
                        String[] rowwhereArgs = { String.valueOf(competicionId), String.valueOf(ccdcopru), String.valueOf(ccdinc), String.valueOf(ccdcoprutanda_to_save) };

                        db.delete("TCOMPETICIONES_PREC_TIRADORES_TANDAS",rowWhereClause, rowwhereArgs);
                    }
                } while(res_tandas.moveToNext());
            }

            res_tandas.close();
            result=0;
        }
        catch(Exception ex) {
            MsscUtils.logException(ex);
        }



        return result;

    }

    public int saveTanda(int competicionId, int ccdcopru, int precinsPruId, DtoPreTiradorTanda tanda, boolean update_FSYNC) {
        // Upserts a tirador's place in a tanda, keyed by competition, prueba, inscription and
        // tanda. Returns the tanda id after a write, the existing CCDINC when the row is pending
        // sync and left alone, or -1.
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

        // The previous tanda, grupo and tipo are stored so getPendingTiradorTandaUpds can report
        // the move.
        tandaContentValues.put("CCDCOPRUTANDA_old", tanda._CCDCOPRUTANDA_old);
        tandaContentValues.put("CCDGRUPO_old", tanda._CCDGRUPO_old);
        tandaContentValues.put("CTIPO_old", tanda._CTIPO_old);


        if (!movertirador) {
            tandaContentValues.put("Puntuado", tanda.Puntuado ? 1 : 0);
            tandaContentValues.put("Shoot_off", tanda.Shoot_off);
        }

        // update_FSYNC queues the row through its FSYNC pair for getPendingTiradorTandaUpds.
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

            // An existing row supplies CCDINC and its sync state; the FSYNC values are read as
            // floats and only used for the > 0 and == 0 tests.
            Cursor r = db.query("TCOMPETICIONES_PREC_TIRADORES_TANDAS", columns, whereClause, whereArgs, null, null, null);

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

            // An existing row is updated by CCDINC; if that update changes nothing a new row is
            // inserted instead.
            if (ccdinc_old > 0) {
                String whereClauseCcdinc = "CCDINC=?";
                String[] whereArgsCcdinc = { String.valueOf(ccdinc_old) };
                rowId = db.update("TCOMPETICIONES_PREC_TIRADORES_TANDAS", tandaContentValues, whereClauseCcdinc, whereArgsCcdinc);

                if (rowId == 0) {
                    tandaContentValues.put("FCREATE", FECHA);
                    db.insert("TCOMPETICIONES_PREC_TIRADORES_TANDAS", null, tandaContentValues);
                }
            } else {
                tandaContentValues.put("FCREATE", FECHA);

                db.insert("TCOMPETICIONES_PREC_TIRADORES_TANDAS", null, tandaContentValues);
            }

            result = tanda.CCDCOPRUTANDA;

            // Results are saved through saveAllResultados, and skipped when the tirador is being
            // moved.
            if (tanda.resultados != null && !movertirador) {
                saveAllResultados(competicionId, ccdcopru, tanda.resultados);
            }

            // On a move to another tanda, the row under the old tanda is deleted, so only the row
            // under the new one remains.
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
        // Counts inscriptions of a prueba. With solo_si_no_existe false the '0'='0' test holds and
        // every row counts; with true only rows without a tanda row for that prueba count.
        int result=0;

        try{
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            String[] columns_pru = { "CCDPRECINS_PRU" };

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
        // Returns CERTIFICADOGUID of the first matching result, or an empty string when none
        // matches.
        String ret = "";

        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            String whereClause = " CCDCompeticion=? and CCDPRECINS_PRU=? and CCDCOPRU_FA_SERIE=? ";
            String[] whereArgs = {String.valueOf(competicionId), String.valueOf(precinspru), String.valueOf(ccdcopru_fa_serie) };
            String[] columns = {"CERTIFICADOGUID"};

            Cursor res_resultados = db.query("TCOMPETICIONES_PREC_RESULTADOS", columns, whereClause, whereArgs, null, null, null);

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
        // Returns TotalInterrupciones of the first matching result, or 0 when none matches.
        int ret = 0;

        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();

            String whereClause = " CCDCompeticion=? and CCDPRECINS_PRU=? and CCDCOPRU_FA_SERIE=? ";
            String[] whereArgs = {String.valueOf(competicionId), String.valueOf(precinspru), String.valueOf(ccdcopru_fa_serie) };
            String[] columns = {"TotalInterrupciones"};

            Cursor res_resultados = db.query("TCOMPETICIONES_PREC_RESULTADOS", columns, whereClause, whereArgs, null, null, null);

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

	/**
	 * Database access for competicion.
	 */
    public DtoPreResultadoGrabar loadResultadoGrabar(int ccdcompeti_PRU, int idPrecRes, int idPrecTanda, int idPrePru,int  ccdcopru_fa_serie){
        // Rebuilds one stored precision result with its series and shots. Arguments are
        // competition, CCDPRECINS_PRU, tanda, prueba and series; a series of 0 matches any through
        // '0'=?, and only the first matching row is used. Returns null when no row matches or on
        // error.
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
                // Series rows hang off the internal CCDRES_int, and each series' shots off its own
                // CCDSERIE_int.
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

                    // Series are placed by interruption type, the reverse of saveResultado:
                    // without an interruption the CTIPO_INTER 0 series is serie1; with one, 0 is
                    // the final serie3, Repeticion is serie2 and Inicial is serie1. Other
                    // combinations are not placed.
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
            MsscUtils.logException(e);
        }

    	return res;
    }

    public int saveResultado(int ccdcompeti_PRU, DtoPreResultadoGrabar resultado, boolean bSync){
        // Upserts a precision result and its series. The lookup key is inscription, tanda, prueba
        // and series, without the competition. Returns the CCDRES_int row id, or -1 on bad input.
        int idRes=-1;
        SQLiteDatabase db;
        Cursor q;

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
        // Puesto is written only when positive, so a 0 does not clear a stored value.
        if(resultado.Puesto > 0){
            cv.put("Puesto", resultado.Puesto);
        }//	End if(resultado.Puesto > 0){
        // Certificate fields and the interruption total are written only when bSync; a blank GUID
        // does not overwrite the stored one.
        if(bSync){
            cv.put("CERTIFICADO", resultado.Certificado);
            if(! MsscUtils.isBlank(resultado.CertificadoGUID)){
                cv.put("CERTIFICADOGUID", resultado.CertificadoGUID);
            }//	End if(! MsscUtils.isBlank(resultado.CertificadoGUID)){
            cv.put("TotalInterrupciones", resultado.TotalInterrupciones);
        }//	End if(bSync){
        // The row is first stored as confirmed (FSYNCOK equal to FSYNC); with bSync it is switched
        // to pending at the end.
        cv.put("FSYNC", lhoy);
        cv.put("FSYNCOK", lhoy);
        cv.put("FUPDATE", lhoy);

        try{
            db = dbHelper.getWritableDatabase();

            String[] campos = {"CCDRES_int", "FSYNC", "FSYNCOK"};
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
                // With an interruption the three series are typed Inicial, Repeticion and None and
                // share TipoResolInter; serie1, serie2 and serie3 must all be present, since each
                // is dereferenced here.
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

            // FSYNCOK is set to 0 only after the series are stored, so getPendingResultados, which
            // needs FSYNCOK 0, cannot select the row before its series exist.
            if(idRes > 0 && bSync){
                cv = new ContentValues();
                cv.put("FSYNCOK", 0);
                db.update("TCOMPETICIONES_PREC_RESULTADOS", cv, "CCDRES_int=?", new String[]{String.valueOf(idRes)});
            }//	End if(idRes > 0 && bSync){
        }catch(Exception e){
            MsscUtils.logException(e);
        }

        return idRes;
    }

    public int saveSerie(int idResultado, DtoPreResultado.fase.serie serie){
        // Upserts one series keyed by result id and CTIPO_INTER, then replaces its shots in one
        // transaction. Returns the series row id, or -1 on bad input.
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
                db.delete("TCOMPETICIONES_PREC_RES_SERIES_DISPAROS", filtro2, new String[]{String.valueOf(ret)});

                if(serie.disparos != null && serie.disparos.length > 0){
                    try{
                        db.beginTransaction();
                        for(DtoPreResultado.fase.serie.dis disparo : serie.disparos){
                            ContentValues cvs=new ContentValues();
                            cvs.put("CCDSERIE_int", ret);
                            cvs.put("CNDISPARO", disparo.CNDISPARO);
                            // A shot without Fecha is stamped with the current time.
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
            MsscUtils.logException(e);
        }

        return ret;
    }

    public DtoPreResultado buildResultado(int ccdcompeti_PRU, int idPrecRes, int idPrecTanda, int idPrePru, int idSerie){
        // Assembles a DtoPreResultado for one inscription and tanda from stored rows. The fases
        // come from the prueba and selected tanda held in App.getValidState(), filtered by that
        // tanda's group and type. Returns null when no series has a stored result.
        DtoPreResultado res=null;

        try{
            DtoPreTanda tanda = App.getValidState().precisionState.prueba.getTandaSelected();
            DtoPrePruebaFase[] fases = App.getValidState().precisionState.prueba.getFases(tanda.CCDGrupo, tanda.Tipo);
            Vector lfases = new Vector();

            for(DtoPrePruebaFase fase : fases){
                DtoPreResultado.fase oFase = null;
                Vector series = new Vector();

                for(DtoPrePruebaSerie serie:fase.Series){
                    // A positive idSerie keeps only that series.
                    if(idSerie > 0 && idSerie != serie.CCDCOPRU_FA_SERIE){
                        continue;
                    }//	End if(idSerie > 0 && idSerie != serie.CCDCOPRU_FA_SERIE){

                    // Each series' stored result contributes its serie1, serie2 and serie3 when
                    // present; a fase is added only when at least one of its series had a result.
                    DtoPreResultadoGrabar res_serie = this.loadResultadoGrabar(ccdcompeti_PRU, idPrecRes, idPrecTanda, idPrePru, serie.CCDCOPRU_FA_SERIE);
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
                res.CCDCOPRUTANDA = idPrecTanda;
                res.CCDPRECINS_PRU = idPrecRes;
                res.CCDRESULTADO = 0;
                res.fases = (DtoPreResultado.fase[])lfases.toArray(new DtoPreResultado.fase[0]);
            }else{
                return null;
            }
        }catch(Exception e){
            MsscUtils.logException(e);
        }

        return res;
    }

    public int saveAllResultados(int ccdcompeti_PRU, int idPrecPru, DtoPreResultado resultado){
        // Splits a DtoPreResultado back into one stored result per distinct series and fase pair,
        // saving each with bSync false. A pair without a final series (type None) ends the method
        // at once, leaving the pairs already saved in place.
        int duplicados = -1;

        try{
            if(resultado == null || resultado.fases == null){
                return duplicados;
            }

            // android.util.Pair compares both members in equals, so contains finds a repeated
            // series and fase pair.
            List<Pair<Integer, Integer>> indices = new ArrayList<Pair<Integer, Integer>>();
            for(DtoPreResultado.fase fase : resultado.fases){
                for(DtoPreResultado.fase.serie serie : fase.series){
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

                DtoPreResultado.fase.serie serieFinal = resultado.getSeriebyCCD(resultadoGrabar.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.None.getNumericType());
                if(serieFinal == null){
                    return duplicados;
                }//	End if(serieFinal == null){

                resultadoGrabar.diana = serieFinal.diana;
                resultadoGrabar.HayInterrupcion = serieFinal.HayInterrupcion;
                resultadoGrabar.TipoResolInter = serieFinal.CTIPO_RESOL_INTER;
                // With an interruption, the Inicial and Repeticion series fill serie1 and serie2
                // and the final one serie3; otherwise the final one is serie1.
                if(resultadoGrabar.HayInterrupcion){
                    resultadoGrabar.serie1 = resultado.getSeriebyCCD(resultadoGrabar.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.Inicial.getNumericType());
                    resultadoGrabar.serie2 = resultado.getSeriebyCCD(resultadoGrabar.CCDCOPRU_FA_SERIE, DtoEnum.TE_Tipo_Interrupcion.Repeticion.getNumericType());
                    resultadoGrabar.serie3 = serieFinal;
                }else{
                    resultadoGrabar.serie1 = serieFinal;
                }//	End if(resultadoGrabar.HayInterrupcion){

                // bSync false means a stored result still pending sync is not overwritten, as
                // saveResultado checks.
                int id = this.saveResultado(ccdcompeti_PRU, resultadoGrabar, false);
                if(id > 0){
                    duplicados++;
                }//	End if(id > 0){
            }//	End for(Pair<Integer, Integer> indice : indices){
        }catch(Exception e){
            MsscUtils.logException(e);
        }

        return duplicados;
    }
}
