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

public class CompeticionRepository {

    /**
     * This is one array element holding the whole comma-separated column list, with no trailing
     * comma after Stages_Ausencias.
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

    private DatabaseHelper dbHelper;

    public CompeticionRepository(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }
    public DatabaseHelper getDatabase() {
        return dbHelper;
    }
    public void close() {
        if (dbHelper!=null) {
            dbHelper.close();
        }
    }


    /**
     * Stored timestamps of 0 or less mean "no date" and load as null.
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

    public int saveCompeticion(DtoCompeticion competicion) {
        int saved = -1;
        if (dbHelper!=null &&
                competicion!=null &&
                competicion.CCDCompeticion>0) {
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
            // CompeticionFDesde and CompeticionFHasta must be non-null. These puts run before the
            // try block, so a null date throws straight out to the caller and nothing is written.
            cv_compet.put("CompeticionFDesde",         competicion.CompeticionFDesde.getTime()      );
            cv_compet.put("CompeticionFHasta",         competicion.CompeticionFHasta.getTime()      );
            // A missing pre-match date is stored as 0. toDate turns any value of 0 or less back
            // into null when loading.
            cv_compet.put("PreMatchFDesde",            competicion.PreMatchFDesde!=null?competicion.PreMatchFDesde.getTime():0);
            cv_compet.put("PreMatchFHasta",            competicion.PreMatchFHasta!=null?competicion.PreMatchFHasta.getTime():0);
            cv_compet.put("Finalizada",                competicion.finalizada?1:0          );
            cv_compet.put("tipoCompeticion",           competicion.tipoCompeticion         );
            cv_compet.put("activarMensajeria",         competicion.activarMensajeria?1:0   );
            cv_compet.put("RC",                        competicion.RC?1:0   );
            cv_compet.put("MAXSTRINGTIME",               competicion.MaxStringTime);
            cv_compet.put("AREAS",                     competicion.Areas);

            // The rules array is stored as one JSON text column. loadCompeticion reads it back
            // with fromJson as String[].
            cv_compet.put("MSSC_RULES",                AppUtils.toJson(competicion.mssc_rules));

            cv_compet.put("FUPDATE",                   fupdate                       );
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Update first and insert only if no row matched, so the same competition can be
                // saved repeatedly without duplicating TCOMPETICIONES rows.
                int num_up = db.update("TCOMPETICIONES",
                        cv_compet,
                        "CCDCompeticion=?",
                        new String[]{ String.valueOf(competicion.CCDCompeticion) });
                if (num_up == 0) {
                    //Not exits. Insert it now
                    cv_compet.put("FCREATE",fupdate);
                    // On insert the result is the row id from insert, or -1 if the insert failed.
                    // On update it is the competition id itself.
                    saved = (int)db.insert(
                            "TCOMPETICIONES",
                            null,
                            cv_compet);
                } else {
                    saved = competicion.CCDCompeticion;
                }
                // Child tables are replaced rather than merged. These deletes run on every save
                // and outside any transaction, so rows left out of the new DTO disappear.
                dbHelper.deleteRows("TCOMPETICIONES_ARBITROS", DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);
                dbHelper.deleteRows("TCOMPETICIONES_ARBITROS_STAGES", DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);
                //Compet. Rules
                dbHelper.deleteRows("TCOMPETICIONES_RULES",DbOperation.CCDCOMPETICION, competicion.CCDCompeticion,0);

                // A null or empty Rules array leaves the competition with no rules, because the
                // delete above has already run.
                if (competicion.Rules != null && competicion.Rules.length > 0) {
                    try {
                        // All rule inserts share one transaction. If any insert throws,
                        // setTransactionSuccessful is skipped and every rule insert is rolled
                        // back, but the competition row and the other children are still saved.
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
                // Divisions, categories, stages and targets are written only for RC competitions.
                // For other types their existing rows are left untouched.
                if (competicion.esRC()) {
                    int ccdcompeticion = competicion.CCDCompeticion;
                    //Compet. Division
                    dbHelper.deleteRows("TCOMPETICIONES_DIVISIONES", DbOperation.CCDCOMPETICION, ccdcompeticion,0);
                    dbHelper.deleteRows("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", DbOperation.CCDCOMPETICION, ccdcompeticion,0);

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
                    // Competition-level categories are saved with prueba 0. loadCategorias(db, id,
                    // 0) reads them back through CCDCOPRU=0.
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
                // Referees are saved for every competition type, after the RC-only block.
                saveArbitros(competicion.CCDCompeticion, competicion.Arbitros);
                // Pruebas are deleted and re-saved only for precision or plato competitions.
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
                MsscUtils.logException(e);
            }

        }
        return saved;
    }

    /**
     * The result is null when the competition has no row, when FDOWNLOAD_OK is 0 or less, or when
     * the query fails.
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
     * This only stamps FDOWNLOAD_OK with the current time and does not create the row. The return
     * value is set only when no row was updated, and stays -1 otherwise.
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
     * This never returns null. When no row matches, it returns a fresh empty DtoCompeticion, and
     * children are still queried with the given id.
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
                competicion.mssc_rules                 =AppUtils.fromJson(cursor.getString( 20), String[].class);



                // now is the current time plus one hour, so a competition starting within the next
                // hour already counts as open.
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                //Sumar una hora
                today.add(Calendar.HOUR,1);
                long now = today.getTime().getTime();
                Date today_d = new Date();

                // A competition stays open for 7 whole days after its end day. Example: with
                // CompeticionFHasta on epoch day 100, it is open through day 107, unless
                // finalizada is set.
                int days_keeper_open = 7;
                //Abierta a la fecha
                competicion.CompeticionAbierta =
                        competicion.CompeticionFDesde.getTime()<=now &&
                                (MsscUtils.toEpochDay(competicion.CompeticionFHasta) + days_keeper_open)>=MsscUtils.toEpochDay(today_d) &&
                                !competicion.finalizada;
                // The pre-match window needs both dates present and above 0. It closes at the end
                // of PreMatchFHasta's day, with no extra days.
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
            // Rules are loaded for every type. Divisions, stages, targets and categories load only
            // for RC, and pruebas only for precision or plato.
            competicion.Rules=loadRules(db, CCDCompeticion);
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
     * CCDPRUEBA filters on CCDCOPRU. Pass 0 for competition-level categories. No match gives an
     * empty array, not null.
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
     * Rows come back in the table's natural order, since no ORDER BY is given.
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
     * Each other competition is loaded in full through loadCompeticion, including all its child
     * tables. The cost therefore grows with the number of stored competitions. Returns null when
     * the id is 0 or less, or on failure.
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
     * Stages are upserted on (CCDSTAGE, CCDCompeticion). FCREATE is set only for new rows, and
     * FUPDATE is written as 0. saved starts at -1 and grows by one per stage, so three stages give
     * 2. A null list or an id of 0 or less returns -1.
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

}
