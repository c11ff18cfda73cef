package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.precision.DtoPreArbitroRole;
import aig.mssc.webservice.datos.precision.DtoPrePrueba;
import aig.mssc.webservice.datos.precision.DtoPrePruebaFase;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleria;
import aig.mssc.webservice.datos.precision.DtoPrePruebaGaleriaSeccion;
import aig.mssc.webservice.datos.precision.DtoPrePruebaSerie;
import aig.mssc.webservice.datos.precision.DtoPreTandaGrupo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class CompeticionRepository {
    private DatabaseHelper dbHelper;

    public int savePrueba(final int ccdCompeticion, final DtoPrePrueba prueba) {
        int result = -1;
        // Returns -1 without touching the database when there is no helper, no prueba, or CCDCOPRU
        // is not positive, so callers can treat any negative result as "nothing saved".
        if (this.dbHelper == null || prueba == null || prueba.CCDCOPRU <= 0) return result;
        // One timestamp in epoch milliseconds is shared by the prueba row and every group row
        // written in this call.
        long fupdate = new Date().getTime();
        ContentValues values = new ContentValues();
        values.put("CCDCompeticion", ccdCompeticion);
        values.put("CCDCOPRU", prueba.CCDCOPRU);
        values.put("CCDPRUEBA", prueba.CCDPRUEBA);
        // CFDesde and CFHasta must be non-null. They are read before the try block, so a null one
        // throws to the caller instead of being logged.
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
        // Booleans are stored as 1/0 and read back in loadPruebas as "> 0".
        values.put("Finalizada", (prueba.Finalizada ? 1 : 0));
        // A null ArmaHistorica is stored as an empty string.
        values.put("ArmaHistorica", prueba.ArmaHistorica != null ? prueba.ArmaHistorica : "");
        values.put("PruebaAbierta", (prueba.PruebaAbierta ? 1 : 0));
        values.put("Nemo", prueba.Nemo);
        values.put("FUPDATE", fupdate);
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            long rowUpdated = db.update("TCOMPETICIONES_PREC_PRUEBA", values, "CCDCompeticion=? AND CCDCOPRU=?", new String[]{String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU)});
            // Update first and insert only when no row matched. FCREATE is set only on insert, so
            // an update keeps the original creation time.
            if (rowUpdated == 0) {
                values.put("FCREATE", fupdate);
                // On insert the result is the row id returned by insert, or -1 if the insert
                // fails. On update it is CCDCOPRU.
                result = (int) db.insert("TCOMPETICIONES_PREC_PRUEBA", null, values);
            }
            else {
                result = prueba.CCDCOPRU;
            }
            // Every child table of this prueba is cleared before the children are written again,
            // so a repeated save replaces them instead of adding duplicates. The clearing runs on
            // both the update and the insert path.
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
            if (prueba.Tandas != null && prueba.Tandas.length > 0) {
                this.saveTandas(ccdCompeticion, prueba.CCDCOPRU, prueba.Tandas);
            }
            if (prueba.TandasGrupos != null && prueba.TandasGrupos.length > 0) {
                // If an exception is thrown, setTransactionSuccessful is skipped and every group
                // insert in this batch is rolled back. The groups were already deleted above, so
                // the prueba is left with no groups at all. An insert that only returns -1 does
                // not throw, so it does not roll back the others.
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
            if (prueba.Fases != null) {
              for (DtoPrePruebaFase fase : prueba.Fases) {
                this.savePruebaFase(ccdCompeticion, prueba.CCDCOPRU, fase);
              }
            }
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

    /**
     * Returns the pruebas of one competicion ordered by CFDesde, each with its categorias, arbitro
     * roles, tandas, groups, fases with series, and galerias with secciones. It never returns
     * null. On an exception it returns the pruebas that were fully built before the failure, and
     * an empty array if the helper is missing.
     */
    public DtoPrePrueba[] loadPruebas(final int ccdCompeticion) {
        Vector<DtoPrePrueba> result = new Vector<DtoPrePrueba>();
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            Cursor c = db.query("TCOMPETICIONES_PREC_PRUEBA", new String[] { "CCDCOPRU", "Descripcion", "Observaciones", "CFDesde", "CFHasta", "Tiempo", "Disparos", "Disparos_blancos", "PuestosFinalOlimpica", "PuestosClasificatoria", "PruebaAbierta", "Finalizada", "Nemo", "CCDPRUEBA", "ArmaHistorica" }, "CCDCompeticion=?", new String[] { String.valueOf(ccdCompeticion) }, (String)null, (String)null, "CFDesde");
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
                // today and hoy both hold the current moment, one for the millisecond start check
                // and one for the epoch-day end check.
                long today = Calendar.getInstance().getTime().getTime();
                Date hoy = new Date();
                // The stored PruebaAbierta flag is overwritten here. A prueba counts as open only
                // if it has started, is not Finalizada, and today is no more than 7 days past
                // CFHasta. For example, with CFHasta on epoch day 100 it stays open through day
                // 107 and closes on day 108. The start is compared in milliseconds, the end in
                // whole days.
                prueba.PruebaAbierta = prueba.CFDesde.getTime() <= today && (MsscUtils.toEpochDay(prueba.CFHasta) + 7) >= MsscUtils.toEpochDay(hoy) && !prueba.Finalizada;
                // ****************ROLES DE ARBITROS**********************
                Vector<DtoPreArbitroRole> aux = new Vector<DtoPreArbitroRole>();
                Cursor cs = db.query("TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES", 
                    new String[]{"CCDCOARBITRO","CCDCOPRU_ROLE","CCDCOPRUTANDA","CCDCOPRUGALERIASECCION"}, 
                    "CCDCompeticion=? AND CCDCOPRU=?", 
                    new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, 
                    (String)null, (String)null, (String)null);
                for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                    DtoPreArbitroRole cat = new DtoPreArbitroRole();
                    cat.CCDCOARBITRO = cs.getInt(0);
                    cat.CCDCOPRU = cs.getInt(1);
                    cat.CCDCOPRUTANDA = cs.getInt(2);
                    cat.CCDCOPRUGALERIASECCION = cs.getInt(3);
                    aux.add(cat);
                }
                cs.close();
                // A prueba with no rows here gets an empty array rather than null. The same holds
                // for every child array built below.
                prueba.ArbitrosRoles = aux.toArray(new DtoPreArbitroRole[0]);
                Vector<DtoPair> categorias = new Vector<DtoPair>();
                cs = db.query("TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS", new String[]{"Codigo","Texto"}, "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, (String)null, (String)null, (String)null);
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
                cs = db.query("TCOMPETICIONES_PREC_PRUEBA_TANDAS_GRUPOS", new String[]{"CCDGrupo","CCDCOPRU_FASE","CCDCOPRU_FA_SERIE","Tipo"}, "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, (String)null, (String)null, (String)null);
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
                    ,"puntos_decimales_top","puntos_decimales","puntos_tipo_top","puntos_tipo_top_aplica"}, "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, (String)null, (String)null, (String)null);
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
                    Cursor csSeries = db.query("TCOMPETICIONES_PREC_PRUEBA_FASES_SERIES"
                    , new String[]{ "CCDCOPRU_FA_SERIE", "CCDCOPRU_FASE", "Serie", "Ensayo", "Disparos", "Tiempo", "fase"},
                    "CCDCompeticion=? AND CCDCOPRU=?", new String[] { String.valueOf(ccdCompeticion), String.valueOf(prueba.CCDCOPRU) }, (String)null, (String)null, (String)null);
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
                    (String)null, (String)null, (String)null);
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
                    // Secciones are further filtered by CCDCOPRUGALERIA, so each galeria gets only
                    // its own rows.
                    Cursor cs2 = db.query("TCOMPETICIONES_PREC_PRUEBA_GAL_SEC"
                        , new String[] { "CCDPRUGALERIASECCION", "PuestosTotales", "Puestos", "Descripcion"}
                        , "CCDCompeticion=? AND CCDCOPRU=? AND CCDCOPRUGALERIA=?"
                        , new String[]{String.valueOf(ccdCompeticion),String.valueOf(prueba.CCDCOPRU), String.valueOf(galeria.CCDCOPRUGALERIA)} 
                        , (String)null, (String)null, (String)null);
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
}
