/*
 * Keeps the app's single SQLite database. One lazily built instance holds every table definition
 * as a CREATE TABLE string, creates the tables on first open, migrates older schema versions in
 * onUpgrade, and caches one open handle that the other methods share. recreateTables and
 * deleteRows work only on that cached handle, so callers must open it with getWritableDatabase or
 * getReadableDatabase first. close drops the handle so the next get call reopens the file.
 * backupDatabase copies the database file into the app's external files directory, and
 * restoreDatabase copies a file of the same name back over the database after closing it.
 */
package aig.mssc.database;

import app.App;
import app.MsscUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Date;

/**
 * Subclass of SQLiteOpenHelper, so the framework calls onCreate when the file has no tables and
 * onUpgrade when the stored version is lower than DB_VERSION. Every other method here goes through
 * the cached handle in the database field.
 */
public class DatabaseHelper  extends SQLiteOpenHelper
{
    /**
     * Process-wide instance that getInstance creates on first use and returns on every later call.
     */
    private static DatabaseHelper sInstance;
    /**
     * Cached handle shared by the get*Database overrides, recreateTables, deleteRows and close. It
     * stays null until one of the get methods succeeds, and close sets it back to null.
     */
    private SQLiteDatabase database;
    private SQLiteDatabase mySecondaryDatabase;

    // Database Info
    public static String DB_NAME = "SQLMSSC";

    // Database Version
    public static int DB_VERSION = 56;

    // Table Names
    public final String tablePrintouts = "TIMPRESOS";



    /**
     * Table names are instance constants used by the create strings, dropTables, onUpgrade and
     * callers of deleteRows. Renaming one changes which table each of these touches, but nothing
     * moves the rows of a table already stored under the old name.
     */
    public final String tableCompetitions = "TCOMPETICIONES";
    public final String tableCompetitionReferees = "TCOMPETICIONES_ARBITROS";
    public final String tableRefereeStages = "TCOMPETICIONES_ARBITROS_STAGES";
    public final String tableCompetitionDivisions = "TCOMPETICIONES_DIVISIONES";
    public final String tableCertificateRecords = "TCOMPETICIONES_ACTAS_CERTIFICADOS";
    public final String tableTargets = "TCOMPETICIONES_TARGETS";

    public final String tableStages = "TCOMPETICIONES_STAGES";
    public final String tableStageElements = "TCOMPETICIONES_STAGES_ELE";
    public final String tableShooters = "TCOMPETICIONES_TIRADORES";
    public final String tableShooterRunOrder = "TCOMPETICIONES_TIRADORES_ORDENTIRADA";
    public final String tableShooterResults = "TCOMPETICIONES_TIRADORES_RESULTADOS";
    public final String tableShooterResultElements = "TCOMPETICIONES_TIRADORES_RESULTADOS_ELEMENTOS";
    public final String tableShooterResultShots = "TCOMPETICIONES_TIRADORES_RESULTADOS_DISPAROS";

    public final String tableRules = "TCOMPETICIONES_RULES";


    public final String tablePrecisionEvent = "TCOMPETICIONES_PREC_PRUEBA";
    public final String tablePrecisionEventCategories = "TCOMPETICIONES_PREC_PRUEBA_CATEGORIAS";
    public final String tablePrecisionEventRefereeRoles = "TCOMPETICIONES_PREC_PRUEBA_ARB_ROLES";
    public final String tablePrecisionEventRelays = "TCOMPETICIONES_PREC_PRUEBA_TANDAS";
    public final String tablePrecisionEventRelayCloseDetail = "TCOMPETICIONES_PREC_PRUEBA_TANDAS_CIERRE_DET";
    public final String tablePrecisionEventRelayGroups = "TCOMPETICIONES_PREC_PRUEBA_TANDAS_GRUPOS";

    public final String tablePrecisionEventStages = "TCOMPETICIONES_PREC_PRUEBA_FASES";

    public final String tablePrecisionEventStageSeries = "TCOMPETICIONES_PREC_PRUEBA_FASES_SERIES";
    public final String tablePrecisionEventGallery = "TCOMPETICIONES_PREC_PRUEBA_GAL";
    public final String tablePrecisionEventGallerySection = "TCOMPETICIONES_PREC_PRUEBA_GAL_SEC";

    public final String tablePrecisionEventCertificates = "TCOMPETICIONES_PREC_PRUEBA_CERTIFICADOS";
    public final String tablePrecisionShooters = "TCOMPETICIONES_PREC_TIRADORES";
    public final String tablePrecisionShooterEvents = "TCOMPETICIONES_PREC_TIRADORES_PRU";
    public final String tablePrecisionShooterWarnings = "TCOMPETICIONES_PREC_TIRADORES_WAR";
    public final String tablePrecisionShooterPenalties = "TCOMPETICIONES_PREC_TIRADORES_PEN";
    public final String tablePrecisionShooterRelays = "TCOMPETICIONES_PREC_TIRADORES_TANDAS";




    public final String tablePrecisionResults = "TCOMPETICIONES_PREC_RESULTADOS";
    public final String tablePrecisionResultSeries = "TCOMPETICIONES_PREC_RES_SERIES";
    public final String tablePrecisionResultSeriesShots = "TCOMPETICIONES_PREC_RES_SERIES_DISPAROS";

    // Table Create Statements
    final String createCompetitionsSql=  " CREATE TABLE " + tableCompetitions +
            " (" +
            "CCDCompeticion INTEGER primary key, " +
            " CCDPRUEBA INTEGER, " +
            "Competicion TEXT, " +
            "CompeticionPrueba TEXT, " +
            "CompeticionLocalizacion TEXT, " +
            "CompeticionObservaciones TEXT, " +
            "CompeticionMatchDirector TEXT, " +
            "CompeticionFDesde INTEGER, " +
            "CompeticionFHasta INTEGER, " +
            "PreMatchFDesde INTEGER, " +
            "PreMatchFHasta INTEGER, " +
            "StagesTotal INTEGER, " +
            "EscuadrasTotal INTEGER, " +
            "EscuadrasTotalPreMatch INTEGER, " +
            "Finalizada INTEGER, " +
            "tipoCompeticion TEXT, " +
            "activarMensajeria INTEGER, " +
            "RC INTEGER, " +
            "MAXSTRINGTIME INTEGER, " +
            "AREAS INTEGER, " +
            "MSSC_RULES TEXT, "+
            "FCREATE INTEGER, "+
            "FDOWNLOAD_OK INTEGER, "+
            "FUPDATE INTEGER)";

    /**
     * The primary key spans three columns, so one referee id can have several rows in a
     * competition if their PASS_LOCALIZADOR values differ. A second insert with the same three
     * values conflicts.
     */
    final String createCompetitionRefereesSql=  " CREATE TABLE " + tableCompetitionReferees +
            " (" +
            "CCDCompeticion INTEGER, "+
            " CCDArbitroCompeticion INTEGER, " +
            " Tipo INTEGER, " +
            " Nombre TEXT, " +
            "Apellidos TEXT, " +
            "PASS_LOCALIZADOR TEXT, " +
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            "PRIMARY KEY (CCDCompeticion,CCDArbitroCompeticion, PASS_LOCALIZADOR))";

    /**
     * PreMatch is part of the key, so the same referee and stage can be stored once per PreMatch
     * value. The onUpgrade step for versions up to 53 repeats this statement word for word, and
     * the two must stay identical.
     */
    final String createRefereeStagesSql=  " CREATE TABLE " + tableRefereeStages +
            " (" +
            "CCDCompeticion INTEGER, "+
            " CCDArbitroCompeticion INTEGER, " +
            " CCDStage INTEGER, " +
            " Descripcion TEXT, " +
            "PreMatch INTEGER, " +
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            "PRIMARY KEY (CCDCompeticion,CCDArbitroCompeticion, CCDStage,PreMatch))";


    /**
     * Divisions are unique per competition through the key (CCDCompeticion, CCDDivision), so the
     * same CCDDivision may appear in different competitions.
     */
    final String createDivisionsSql=  " CREATE TABLE " + tableCompetitionDivisions +
            " (" +
             "CCDDivision INTEGER, "+
            " CCDCompeticion INTEGER, " +
            " CCDPrueba INTEGER, " +
            " Division TEXT, " +
            "Nemo TEXT, " +
            "CCDDivision_aopen int, " +
            "f_May int, " +
            "f_men int, " +
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            "PRIMARY KEY (CCDCompeticion, CCDDivision))";

    /**
     * Keyed by competition and stage. Several of these columns (TieneMisses, Factoriza, Nseries,
     * Nseries_best, PermiteSeries, SOLO_PAPER and others) are also added by ALTER steps in
     * onUpgrade, so a fresh install and an upgraded install end up with the same columns.
     */
    final String createStagesSql=  " CREATE TABLE " + tableStages +
            " (" +
            "CCDCompeticion INTEGER, "+
            " CCDSTAGE INTEGER, " +
            " Nombre TEXT, " +
            "Numero INTEGER, " +
            "Localizacion TEXT, " +
            "TipoPrueba TEXT, " +
            "TipoPuntuacion TEXT, " +
            "TipoTarjeta TEXT, " +
            "Elem_PenaltyTargets INTEGER, " +
            "Elem_MinRounds INTEGER, " +
            "Elem_PuntosMax INTEGER, " +
            "Briefing_ReadyCondition TEXT, " +
            "Briefing_StartPosition TEXT, " +
            "Briefing_TimeStart TEXT, " +
            "Briefing_ProcedureResolver TEXT, " +
            "Briefing_designNotes TEXT, " +
            "Briefing_Penalties TEXT, " +
            "EscuadraInicial INTEGER, " +
            "TieneMisses INTEGER, " +
            "Factoriza INTEGER, " +
            "Nseries INTEGER, "+
            " Nseries_best INTEGER, "+
            " TimeScoring INTEGER, "+
            " TimeScoring_Time INTEGER, "+
            " ID_clasificatorio TEXT, "+
            " PermiteSeries INTEGER, "+
            " SOLO_PAPER INTEGER, "+

            " FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+

            "PRIMARY KEY (CCDCompeticion, CCDSTAGE))";

    /**
     * codigoinc is a surrogate AUTOINCREMENT key, and nothing makes competition, stage and target
     * unique. Inserting the same element twice therefore stores two rows.
     */
    final String createStageElementsSql=  " CREATE TABLE " + tableStageElements +
            " (" +
            "codigoinc INTEGER PRIMARY KEY AUTOINCREMENT , "+
            " CCDCompeticion INTEGER, " +
            " CCDSTAGE INTEGER, " +
            " CCDTARGET INTEGER, " +
            "CCANTIDAD INTEGER, "+
            "CIMPACTOS INTEGER, "+
            "CDISSAPERING INTEGER, "+
            "CP_MULTIPLICADOR INTEGER, " +
            "CCDTARGET_AGRUPACION INTEGER, "+
            "CTYPE TEXT, "+
            "CIMPACTOS_TOTALES INTEGER, "+
            "CPUNTUACION_UNIFICADA INTEGER, "+

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER "+
            ")";

    /**
     * CCDTARGET alone is the primary key, so a target id can exist only once in the table,
     * whatever its CCDCompeticion value.
     */
    final String createTargetsSql=  " CREATE TABLE " + tableTargets +
            " (" +
            "CCDTARGET INTEGER PRIMARY KEY, "+
            " CCDCompeticion INTEGER, " +
            " CTARGET TEXT, " +
            "CTYPE TEXT, "+
            "CP_MAY_A INTEGER, "+
            " CP_MAY_B INTEGER, "+
            " CP_MAY_C INTEGER, "+
            " CP_MAY_D INTEGER, "+
            " CP_MEN_A INTEGER, "+
            " CP_MEN_B INTEGER, "+
            " CP_MEN_C INTEGER, "+
            " CP_MEN_D INTEGER, "+
            " CNEMO TEXT, "+
            " CCDTARGET_AGRUPACION INTEGER, "+
            "CPUNTUACION_UNIFICADA INTEGER, "+
            "CP_MULTIPLICADOR INTEGER, "+

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER "+
            ")";


    /**
     * A shooter row is identified by the pair (CCDINSCRIPCION, CCDCompeticion). FSYNC and FSYNCOK
     * sit next to FCREATE and FUPDATE. ReEntry, CID_INTERNACIONAL, PAIS, CategoriaCod and the two
     * Stages_ columns also come from onUpgrade ALTER steps.
     */
    final String createShootersSql=  " CREATE TABLE " + tableShooters +
            " (" +
            "CCDINSCRIPCION INTEGER , "+
            "  CCDCompeticion INTEGER, "+
            "  NEscuadra INTEGER, "+

            " Nombre TEXT, " +
            "Apellidos TEXT, " +
            "Division TEXT, " +
            "DivisionCod INTEGER, " +
            "Abandona INTEGER, " +
            "Descalificado INTEGER, " +
            "NoFactorMin INTEGER, " +
            "cequipo_no_open INTEGER, " +
            "Presentado INTEGER, " +
            "FueraEscuadra INTEGER, " +
            "PreMatch INTEGER, " +
            "OrdenInicial INTEGER, " +
            "Equipo_PosicionFunda TEXT, " +
            "Equipo_Armas TEXT, " +
            "Equipo_PortaCargadores TEXT, " +
            "EquipoOK INTEGER, " +
            "PasarCrono INTEGER, " +
            "CategoriaDeportiva TEXT, " +
            "NTirador TEXT, " +
            "NInscripcion TEXT, " +
            "Factor TEXT, " +
            "FactorCod INTEGER, " +
            "ObservacionesGenerales TEXT, " +
            "warnning TEXT, " +

            "ReEntry INTEGER, " +
            " CID_INTERNACIONAL TEXT, " +
            " PAIS TEXT, " +
            " CategoriaCod INTEGER, " +
            "Stages_Presentados TEXT, "+
            " Stages_Ausencias TEXT, "+

            " FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            " FSYNC INTEGER, "+
            " FSYNCOK INTEGER, "+

            " PRIMARY KEY (CCDINSCRIPCION, CCDCompeticion))";

    /**
     * The five-column key allows one order value per shooter, squad, stage and PreMatch value.
     * This table has no FCREATE or FUPDATE, so only the whole-table and CCDCompeticion modes of
     * deleteRows can filter it.
     */
    final String createShooterOrderSql=  " CREATE TABLE " + tableShooterRunOrder +
            " (" +
            "CCDINSCRIPCION INTEGER , "+
            "  CCDCompeticion INTEGER, "+
            "  NEscuadra INTEGER, "+

            "  NStage INTEGER, "+
            " PreMatch INTEGER, "+
            " orden  INTEGER, "+

            " PRIMARY KEY (CCDINSCRIPCION, CCDCompeticion,NEscuadra,NStage,PreMatch))";

    /**
     * ccdresult_int is a local AUTOINCREMENT id that the element and shot tables store to point
     * back at their result. AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so
     * old child rows cannot attach to a new result.
     */
    final String createShooterResultsSql=  " CREATE TABLE " + tableShooterResults +
            " (" +
            "ccdresult_int INTEGER PRIMARY KEY AUTOINCREMENT, "+
            " Cod_Res_Stage INTEGER , " +
            " CCDCompeticion INTEGER, "+
            " Cod_Stage INTEGER, "+
            " Num_Stage INTEGER, "+
            " Cod_Resultado INTEGER, "+
            " Orden INTEGER, "+
            " Tiempo TEXT, " +
            " Puntos INTEGER, "+
            " HitFactor TEXT, " +
            " Fecha INTEGER, "+
            " Advertencias TEXT, "+
            " Retirado INTEGER, " +
            " Disparos INTEGER, " +
            " TotA INTEGER, " +
            " TotB INTEGER, " +
            " TotC INTEGER, " +
            " TotD INTEGER, " +
            " TotMis INTEGER, "+
            " TotNS INTEGER, "+
            " TotPro INTEGER, " +
            " Deduccion INTEGER, "+
            " cerostage INTEGER, "+
            " Certificado TEXT, "+
            " CertificadoTiquet TEXT, "+
            " CertificadoTiquetGUID TEXT, "+
            " FirmaTirador INTEGER, "+
            " CambiarAOpen INTEGER, "+
            " cequipo_no_open INTEGER, "+
            " Advertencias_Actuales TEXT, "+
            " Observaciones_Actuales TEXT, "+

            " CodInscripcion INTEGER, "+
            " Descalificado INTEGER, " +
            " Cod_ReglaDQ INTEGER, "+
            " Descalificado_necesita_autorizacion INTEGER, " +
            " Cod_ReglaDQ_necesita_autorizacion INTEGER, "+
            " EquipoOK INTEGER, " +
            " OverTimePenalties INTEGER, "+
            " Series TEXT, "+
            " reshoot_motivo TEXT, "+
            " FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            " FSYNC INTEGER, "+
            " FSYNCOK INTEGER "+
            ")";

    /**
     * Per-target breakdown of one result, linked through ccdresult_int. This table has no FCREATE
     * or FUPDATE, so deleteRows can clear it only by competition or as a whole.
     */
    final String createShooterResultElementsSql=  " CREATE TABLE " + tableShooterResultElements +
            " (" +
            "ccdele_int INTEGER PRIMARY KEY AUTOINCREMENT, "+
            "ccdresult_int INTEGER, " +
            " CCDCompeticion INTEGER, "+
            " Cod_Elemento INTEGER , " +
            " CCDTARGET INTEGER, " +
            " MULTIPLICADOR INTEGER, " +
            " CDISSAPERING INTEGER, " +
            " CA INTEGER, " +
            " CB INTEGER, " +
            " CC INTEGER, " +
            " CD INTEGER, " +
            " Miss INTEGER, " +
            " N_S INTEGER, " +
            " ErrorProcedimiento INTEGER, " +
            " Comentario TEXT " +
            ")";

    /**
     * Shot timing rows for one result, linked through ccdresult_int, with one row per
     * NumeroDisparo as written by callers.
     */
    final String createShooterResultShotsSql=  " CREATE TABLE " + tableShooterResultShots +
            " (" +
            "cddtir_int INTEGER PRIMARY KEY AUTOINCREMENT, "+
            "ccdresult_int INTEGER , " +
            " CCDCompeticion INTEGER, "+
            " NumeroDisparo INTEGER, " +
            " TiempoDesdeInicio TEXT, " +
            " Split TEXT " +
            ")";

    /**
     * CCDINC is an INTEGER PRIMARY KEY and therefore the SQLite rowid alias, so an insert that
     * leaves it out receives the next free rowid.
     */
    final String createCertificatesSql=  " CREATE TABLE " + tableCertificateRecords +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDCERTIFICADO INTEGER, " +
            "Nombre TEXT, " +
            "Firma TEXT, " +
            "GUID TEXT, " +
            "CFANULA INTEGER, "+
            "FSYNC INTEGER, "+
            " FSYNCOK INTEGER, "+
            " FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";


    // MSSC PRECISION
    final String createPrecisionEventSql=  " CREATE TABLE " + tablePrecisionEvent +
            " (" +
            "CCDCOPRU INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDPRUEBA INTEGER, " +
            "Descripcion TEXT, " +
            "Nemo TEXT, " +
            "Observaciones TEXT, " +
            "CFDesde INTEGER, " +
            "CFHasta INTEGER, " +
            "Tiempo INTEGER, " +
            "Disparos INTEGER, " +
            "Disparos_blancos INTEGER, " +
            "PuestosFinalOlimpica INTEGER, " +
            "PuestosClasificatoria INTEGER, "+
            "PruebaAbierta INTEGER, "+
            "Finalizada INTEGER, "+

            "ArmaHistorica TEXT, "+

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Like the other precision tables keyed by CCDINC, this table carries both CCDCOPRU and
     * CCDCompeticion, so deleteRows can remove its rows by either id.
     */
    final String createPrecisionCategoriesSql=  " CREATE TABLE " + tablePrecisionEventCategories +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "Codigo INTEGER, " +
            "Texto TEXT, " +

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";


    /**
     * Each row links a referee to a precision event role. The optional relay and gallery-section
     * columns narrow that role to one relay or section.
     */
    final String createPrecisionRefereeRolesSql=  " CREATE TABLE " + tablePrecisionEventRefereeRoles +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOARBITRO INTEGER, " +
            "CCDCOPRU_ROLE INTEGER, " +
            "CCDCOPRUTANDA INTEGER, "+
            "CCDCOPRUGALERIASECCION INTEGER, "+

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Relays keep two separate sync pairs, FSYNC_T/FSYNCOK_T and FSYNC_E/FSYNCOK_E, instead of the
     * single FSYNC/FSYNCOK pair used elsewhere.
     */
    final String createPrecisionRelaysSql=  " CREATE TABLE " + tablePrecisionEventRelays +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOPRUTANDA INTEGER, " +
            "Numero INTEGER, " +
            "CCDGrupo INTEGER, " +
            "Tipo INTEGER, "+
            "CFDesde INTEGER, " +
            "CFHasta INTEGER, " +
            "CFVerificacion_OK INTEGER, " +
            "CFVerificacion_Etapa_OK INTEGER, " +
            "totaltiradores INTEGER, "+

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            "FSYNC_T INTEGER, "+
            " FSYNCOK_T INTEGER, "+
            " FSYNC_E INTEGER, "+
            " FSYNCOK_E INTEGER "+
            ")";

    /**
     * The onUpgrade step for versions up to 35 creates this table with an identical statement, and
     * both copies must keep the same columns.
     */
    final String createPrecisionRelayCloseSql=  " CREATE TABLE " + tablePrecisionEventRelayCloseDetail +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOPRUTANDA INTEGER, " +
            "CCDPRECINS_PRU INTEGER, " +

            "Firma TEXT, " +

            " CertificadoTiquet TEXT, "+
            " CertificadoTiquetGUID TEXT, "+

            " FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            "FSYNC INTEGER, "+
            " FSYNCOK INTEGER "+
            ")";

    /**
     * Links relay groups to a stage (CCDCOPRU_FASE) and series (CCDCOPRU_FA_SERIE), with Tipo as
     * stored by callers.
     */
    final String createPrecisionRelayGroupsSql=  " CREATE TABLE " + tablePrecisionEventRelayGroups +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDGrupo INTEGER, " +
            "CCDCOPRU_FASE INTEGER, " +
            "CCDCOPRU_FA_SERIE INTEGER, " +
            "Tipo INTEGER, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";


    /**
     * Rules carry CCDPRUEBA and CCDCompeticion but no CCDCOPRU column, so deleteRows in CCDCOPRU
     * mode cannot select rows here.
     */
    final String createRulesSql=  " CREATE TABLE " + tableRules +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDPRUEBA INTEGER, " +
            "CCDCompeticion INTEGER, "+
            "CCDRULE INTEGER, " +
            "tipo INTEGER, " +
            "Codigo TEXT, " +
            "Titulo TEXT, " +
            "Descripcion TEXT, " +

            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Precision stages. TipoEtapa is also added by the onUpgrade step for versions up to 47.
     */
    final String createPrecisionStagesSql=  " CREATE TABLE " + tablePrecisionEventStages +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOPRU_FASE INTEGER, " +
            "Numero INTEGER, " +
            "Descripcion TEXT, " +
            "Tiempo INTEGER, " +
            "Tiempo_preparacion INTEGER, " +
            "tipo INTEGER, " +
            "num_blancos_ensayo INTEGER, " +
            "num_disparos_ensayo INTEGER, " +

            "TipoEtapa INTEGER, "+
            "puntos TEXT, "+
            "puntos_decimales_top INTEGER, "+
            "puntos_decimales INTEGER, "+
            "puntos_tipo_top INTEGER, "+
            "puntos_tipo_top_aplica INTEGER, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Series rows name their stage through CCDCOPRU_FASE, and their own id is CCDCOPRU_FA_SERIE.
     * Both are plain columns without uniqueness.
     */
    final String createPrecisionStageSeriesSql=  " CREATE TABLE " + tablePrecisionEventStageSeries +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOPRU_FA_SERIE INTEGER, " +
            "CCDCOPRU_FASE INTEGER, " +
            "Serie INTEGER, " +
            "Ensayo INTEGER, " +

            "Disparos INTEGER, " +
            "Tiempo INTEGER, " +
            "fase TEXT, " +


            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Galleries per precision event. Puestos is TEXT while PuestosTotales is an integer count.
     */
    final String createPrecisionGallerySql=  " CREATE TABLE " + tablePrecisionEventGallery +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOPRUGALERIA INTEGER, " +
            "Descripcion TEXT, " +
            "Puestos TEXT, " +
            "CFDesde INTEGER, " +
            "CFHasta INTEGER, " +
            "PuestosTotales INTEGER, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Sections point to their gallery through CCDCOPRUGALERIA.
     */
    final String createPrecisionGallerySectionSql=  " CREATE TABLE " + tablePrecisionEventGallerySection +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "CCDCOPRUGALERIA INTEGER, " +
            "CCDPRUGALERIASECCION INTEGER, " +
            "PuestosTotales INTEGER, " +
            "Puestos TEXT, " +
            "Descripcion TEXT, " +
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Same layout as the certificate records table plus TipoTanda, but without FSYNC columns.
     */
    final String createPrecisionCertificatesSql=  " CREATE TABLE " + tablePrecisionEventCertificates +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCOPRU INTEGER, "+
            "CCDCompeticion INTEGER, "+
            "TipoTanda INTEGER, " +
            "CCDCERTIFICADO INTEGER, " +
            "Nombre TEXT, " +
            "Firma TEXT, " +
            "GUID TEXT, " +
            "CFANULA INTEGER, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Precision shooters have no CCDCOPRU column, so only competition-wide or whole-table deletes
     * reach them. Pais_img and Pais_Sigla also come from the step for versions up to 47.
     */
    final String createPrecisionShootersSql=  " CREATE TABLE " + tablePrecisionShooters +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDPRECINSCRIPCION INTEGER, " +
            "Nombre TEXT, " +
            "Apellidos TEXT, " +
            "NInscripcion TEXT, " +
            "Pais_img TEXT, " +
            "Pais_Sigla TEXT, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Joins a precision shooter to an event. CCDPRECINS_PRU is the id that the warnings,
     * penalties, relays, close detail and results tables store. Two sync pairs track partial and
     * full uploads separately.
     */
    final String createPrecisionShooterEventsSql=  " CREATE TABLE " + tablePrecisionShooterEvents +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDCOPRU INTEGER, "+
            "CCDPRECINSCRIPCION int, " +
            "CCDPRECINS_PRU int, " +
            "Abandona int, " +
            "Descalificado int, "+
            "CCDRULE int, "+
            "Presentado int, "+
            "CategoriaDeportiva TEXT, "+
            "NTirador TEXT, "+
            "ObservacionesGenerales TEXT, "+

            "CCDCOPRUTANDA int, "+
            "CFOUT int, "+

            "Shoot_off_only_save TEXT, "+
            "Puntuado int, "+
            "Equipo_Armas TEXT, "+

            "FSYNC INTEGER, "+
            " FSYNCOK INTEGER, "+

            " FSYNC_FULL INTEGER, "+
            " FSYNCOK_FULL INTEGER, "+

            " FCREATE INTEGER, "+
            "FUPDATE INTEGER"+
            ")";

    /**
     * Warnings are tied to a shooter-event entry and optionally a relay. CFANULA and GUID are
     * stored per row as given by callers.
     */
    final String createPrecisionShooterWarningsSql=  " CREATE TABLE " + tablePrecisionShooterWarnings +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDCOPRU INTEGER, "+
            "CCDPRECINS_PRU int, " +
            "CCDWARNING int, "+
            "CCDCOPRUTANDA int, "+
            "Fecha int, "+
            "CCDRULE int, "+
            "RULE TEXT, "+
            "COBSERVACIONES TEXT, "+
            "CFANULA int, "+
            "GUID TEXT, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER" +
            ")";


    /**
     * Penalties are tied to an entry, relay and series. CCDCOPRUTANDA here is also added by the
     * onUpgrade step for versions up to 36.
     */
    final String createPrecisionShooterPenaltiesSql=  " CREATE TABLE " + tablePrecisionShooterPenalties +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDCOPRU INTEGER, "+
            "CCDPRECINS_PRU int, " +
            "CCDPENALIZACION int, "+
            "CCDCOPRUTANDA int, "+
            "CCDCOPRU_FASE_SERIE int, "+
            "Fecha int, "+
            "CCDRULE int, "+
            "RULE TEXT, "+
            "CDONDEAPLICA int, "+
            "puntos TEXT, "+
            "COBSERVACIONES TEXT, "+
            "CFANULA int, "+
            "GUID TEXT, "+
            "FCREATE INTEGER, "+
            "FUPDATE INTEGER" +
            ")";



    /**
     * Seat assignment of an entry within a relay, gallery and section. The _old columns keep a
     * second relay, group and type value beside the current ones.
     */
    final String createPrecisionShooterRelaysSql=  " CREATE TABLE " + tablePrecisionShooterRelays +
            " (" +
            "CCDINC INTEGER primary key, "+
            " CCDCompeticion INTEGER, "+
            "CCDCOPRU INTEGER, "+
            "CCDPRECINS_PRU int, " +
            "CCDCOPRUTANDA int, "+

            "CCDCOPRUGALERIA int, "+
            "CCDPRUGALERIASECCION int, "+
            "Puesto int, "+
            "Puntuado int, "+
            "Shoot_off TEXT, "+

            "CCDCOPRUTANDA_old int, "+
            "CCDGRUPO_old int, "+
            "CTIPO_old int, "+


            "FSYNC INTEGER, "+
            " FSYNCOK INTEGER, "+

            " FCREATE INTEGER, "+
            "FUPDATE INTEGER" +
            ")";




    /**
     * CCDRES_int is the AUTOINCREMENT id stored by the series table. Results hold the competition
     * and event ids, so deleteRows can reach them by either.
     */
    final String createPrecisionResultsSql=  " CREATE TABLE " + tablePrecisionResults +
            " (" +
            "CCDRES_int INTEGER PRIMARY KEY AUTOINCREMENT, "+
            "CCDPRECINS_PRU INTEGER , " +
            " CCDCompeticion INTEGER , "+
            " CCDCOPRUTANDA INTEGER, "+
            " CCDCOPRU INTEGER, "+
            " CCDCOPRU_FASE INTEGER, "+
            " CCDCOPRU_FA_SERIE INTEGER, "+
            " HayInterrupcion INTEGER, "+
            " CTIPO_RESOL_INTER INTEGER, "+
            " Puesto INTEGER, "+
            " CERTIFICADO TEXT, " +
            "CERTIFICADOGUID TEXT, " +
            " TotalInterrupciones INTEGER, "+
            " FCREATE INTEGER, "+
            "FUPDATE INTEGER, "+
            " FSYNC INTEGER, "+
            " FSYNCOK INTEGER "+
            ")";



    /**
     * Series rows have no CCDCompeticion or CCDCOPRU column, so deleteRows can reach them only by
     * date or as a whole table.
     */
    final String createPrecisionResultSeriesSql=  " CREATE TABLE " + tablePrecisionResultSeries +
            " (" +
            "CCDSERIE_int INTEGER PRIMARY KEY AUTOINCREMENT, "+
            "CCDRES_int INTEGER , " +
            " diana TEXT, " +
            " HayInterrupcion INTEGER, "+
            " CTIPO_INTER INTEGER, "+
            " CTIPO_RESOL_INTER INTEGER, "+
            " FCREATE INTEGER, "+
            "FUPDATE INTEGER "+
            ")";


    /**
     * Shots link to their series through CCDSERIE_int and have no FCREATE, FUPDATE or competition
     * column, so deleteRows can only clear this table whole.
     */
    final String createPrecisionResultShotsSql=  " CREATE TABLE " + tablePrecisionResultSeriesShots +
            " (" +
            "CCDDIS_int INTEGER PRIMARY KEY AUTOINCREMENT, "+
            "CCDSERIE_int INTEGER , " +
            " CNDISPARO INTEGER, " +
            " Fecha INTEGER, " +
            " top_interior INTEGER, "+

            " Puntuado INTEGER, "+
            " tipo_cero INTEGER, "+
            " Puntos TEXT "+
            ")";



    /**
     * Unsynchronized lazy singleton: the first call decides the instance, and later calls ignore
     * their context argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    Context context;
    /**
     * Opening is deferred. The superclass only records the name, the null cursor factory and
     * DB_VERSION, and the file is opened, created or upgraded on the first get*Database call.
     */
    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }


    /**
     * Opens the database once and caches the handle, so later calls, whether readable or writable,
     * get the same object. If opening throws, for example because onUpgrade or the default
     * downgrade path fails, the exception is logged and the field is returned unchanged, which can
     * be null. Callers must check for null.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (database == null) {
                database = super.getWritableDatabase();
            }
        }catch (Exception ex) {
            MsscUtils.logException(ex);
        }
        return database;
    }

    /**
     * Shares the database field with getWritableDatabase. Whichever override runs first opens the
     * handle, and the other returns that cached handle without reopening.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        try {
            if (database == null) {
                database = super.getReadableDatabase();
            }
        }catch (Exception ex) {
            MsscUtils.logException(ex);
        }

        return database;
    }

    /**
     * Closes the cached handles and clears the fields before delegating, so a later get*Database
     * call opens a fresh handle instead of returning a closed one. restoreFromExternalStorage
     * relies on this before overwriting the file.
     */
    @Override
    public synchronized void close() {
        try {
            if (mySecondaryDatabase != null) {
                mySecondaryDatabase.close();
                mySecondaryDatabase = null;
            }

            if (database != null) {
                database.close();
                database = null;
            }

        }catch (Exception ex) {
            MsscUtils.logException(ex);
        }
        // Runs even when closing a cached handle threw, so the helper's own reference is released
        // in every case.
        super.close();
    }

    /**
     * Called by SQLiteOpenHelper only when the file has no stored version, so an upgraded install
     * never passes through here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // OJO: No olvidar la versión de la BBDD!!!
        try {
            // A failure partway through leaves the tables created before it in place, and the
            // later ones missing.
            createTables(db);
        }catch (Exception ex) {
            // errors while creating the tables are ignored
        }

    }

    /**
     * The version checks are cumulative rather than else-if, so every block whose bound is at
     * least oldVersion runs in ascending order. Example: upgrading from 50 to 56 runs the blocks
     * for 50, 51, 52, 53, 54 and 55. Each new DB_VERSION needs a block here plus the same columns
     * in the create statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // OJO: No olvidar la versión de la BBDD!!!
        if (oldVersion == newVersion) {
            // Nothing to migrate when the versions match.
            return;
        }

        // versions below 20 are not migrated
        if (newVersion < 20 || oldVersion < 20)
        {
            // After this early return, SQLiteOpenHelper still records the new version, so these
            // old tables are not revisited on later opens.
            return;
        }


        try {
            // All steps share one transaction. A throwing step skips setTransactionSuccessful, and
            // endTransaction in the finally block then rolls back the steps already run.
            db.beginTransaction();

            // Nueva tabla cierre detalle
            if (oldVersion <= 35) {
                // For oldVersion 35 or lower this table is created here. The drop-and-create block
                // below still runs for these versions and rebuilds it from
                // createPrecisionRelayCloseSql.
                db.execSQL(" CREATE TABLE " + tablePrecisionEventRelayCloseDetail +
                        " (" +
                        "CCDINC INTEGER primary key, " +
                        " CCDCOPRU INTEGER, " +
                        "CCDCompeticion INTEGER, " +
                        "CCDCOPRUTANDA INTEGER, " +
                        "CCDPRECINS_PRU INTEGER, " +

                        "Firma TEXT, " +

                        " CertificadoTiquet TEXT, " +
                        " CertificadoTiquetGUID TEXT, " +

                        " FCREATE INTEGER, " +
                        "FUPDATE INTEGER, " +
                        "FSYNC INTEGER, " +
                        " FSYNCOK INTEGER " +
                        ")");

            }

            // For oldVersion 36 or lower this ALTER runs even though the next block drops and
            // recreates every table. Steps before the rebuild must therefore not fail on those
            // older schemas.
            if (oldVersion <= 36) {
            db.execSQL("ALTER TABLE " + tablePrecisionShooterPenalties + " ADD COLUMN CCDCOPRUTANDA int ");
            }
            // From 37 or below the incremental steps are skipped. Every table is dropped and
            // recreated, which discards all stored rows, and the method commits and returns.
            if (oldVersion <= 37) {
                dropTables(db);
                createTables(db); //Ejecutar los create table con la nueva estructura
                // the recreated tables already have every column added below
                db.setTransactionSuccessful();
                // The return goes through the finally block, so endTransaction commits the rebuild
                // after the success flag set above.
                return;
            }

            // ALTER TABLE ADD COLUMN appends a nullable column, so existing rows read NULL in each
            // new column until written.
            if (oldVersion <= 41) {
                db.execSQL("ALTER TABLE " + tableCompetitions + " ADD COLUMN RC int ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN TieneMisses int ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN Factoriza int ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN TimeScoring int ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN Nseries int ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN TimeScoring_Time int ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN ID_clasificatorio TEXT ");

                db.execSQL("ALTER TABLE " + tableShooterResults + " ADD COLUMN OverTimePenalties int ");
                db.execSQL("ALTER TABLE " + tableShooterResults + " ADD COLUMN Series TEXT ");
            }


            // Single-column steps from here on. A database at version 42 starts at this block,
            // because the block for 41 is skipped.
            if (oldVersion <= 42) {
                db.execSQL("ALTER TABLE " + tableShooters + " ADD COLUMN ReEntry int ");
            }
            if (oldVersion <= 43) {
                db.execSQL("ALTER TABLE " + tableShooters + " ADD COLUMN CID_INTERNACIONAL TEXT ");
            }

            if (oldVersion <= 44) {
                db.execSQL("ALTER TABLE " + tableTargets + " ADD COLUMN CP_MULTIPLICADOR INT ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN PermiteSeries INT ");
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN SOLO_PAPER INT ");
            }

            if (oldVersion <= 45) {
                db.execSQL("ALTER TABLE " + tableStages + " ADD COLUMN Nseries_best int ");
            }

            if (oldVersion <= 46) {
                db.execSQL("ALTER TABLE " + tableCompetitions + " ADD COLUMN MAXSTRINGTIME int ");
            }

            // Version 47 adds precision columns to three tables: the event, its stages and the
            // precision shooters.
            if (oldVersion <= 47) {
                db.execSQL("ALTER TABLE " + tablePrecisionEvent + " ADD COLUMN PuestosClasificatoria int ");

                db.execSQL("ALTER TABLE " + tablePrecisionEventStages + " ADD COLUMN TipoEtapa int ");
                db.execSQL("ALTER TABLE " + tablePrecisionShooters + " ADD COLUMN Pais_img TEXT ");
                db.execSQL("ALTER TABLE " + tablePrecisionShooters + " ADD COLUMN Pais_Sigla TEXT ");
            }

            if (oldVersion <= 48) {
                db.execSQL("ALTER TABLE " + tablePrecisionEvent + " ADD COLUMN ArmaHistorica TEXT ");
            }

            if (oldVersion <= 49) {
                db.execSQL("ALTER TABLE " + tableCompetitions + " ADD COLUMN MSSC_RULES TEXT ");
            }

            if (oldVersion <= 50) {
                db.execSQL("ALTER TABLE " + tableShooterResults + " ADD COLUMN Descalificado_necesita_autorizacion INT ");
                db.execSQL("ALTER TABLE " + tableShooterResults + " ADD COLUMN Cod_ReglaDQ_necesita_autorizacion INT ");
            }

            if (oldVersion <= 51) {
                db.execSQL("ALTER TABLE " + tableShooters + " ADD COLUMN PAIS TEXT ");
                db.execSQL("ALTER TABLE " + tableShooterResults + " ADD COLUMN reshoot_motivo TEXT ");
            }
            if (oldVersion <= 52) {
                db.execSQL("ALTER TABLE " + tableShooters + " ADD COLUMN CategoriaCod INT ");
            }

            // Drop and recreate rather than ALTER, because SQLite cannot change a primary key in
            // place. Existing rows in this table are discarded.
            if (oldVersion <= 53) {
                db.execSQL("DROP TABLE IF EXISTS " + tableRefereeStages);
                db.execSQL(" CREATE TABLE " + tableRefereeStages +
                        " (" +
                        "CCDCompeticion INTEGER, " +
                        " CCDArbitroCompeticion INTEGER, " +
                        " CCDStage INTEGER, " +
                        " Descripcion TEXT, " +
                        "PreMatch INTEGER, " +
                        "FCREATE INTEGER, " +
                        "FUPDATE INTEGER, " +
                        "PRIMARY KEY (CCDCompeticion,CCDArbitroCompeticion, CCDStage,PreMatch))");
            }
            if (oldVersion <= 54) {
                db.execSQL("ALTER TABLE " + tableShooters + " ADD COLUMN Stages_Presentados TEXT ");
                db.execSQL("ALTER TABLE " + tableShooters + " ADD COLUMN Stages_Ausencias TEXT ");
            }
            // Last step: a database at 55 receives only AREAS before the commit.
            if (oldVersion <= 55) {
                db.execSQL("ALTER TABLE " + tableCompetitions + " ADD COLUMN AREAS INTEGER ");
            }


            // Reached only when every executed step succeeded.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // A migration error does not propagate to SQLiteOpenHelper. It is logged after this
            // transaction is marked for rollback.
            MsscUtils.logException(ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Wipes and rebuilds the whole schema on the cached handle. It does nothing until get*Database
     * has been called since the last close.
     */
    public void recreateTables(){

        // No handle has been opened yet, so there is no database to rebuild.
        if (database == null) {
            return;
        }

        try{
            // Dropping and creating inside one transaction means a failure leaves the previous
            // tables and rows intact.
            database.beginTransaction();
            dropTables(database);
            createTables(database);
            database.setTransactionSuccessful();
        }
        catch (Exception ex) {
            MsscUtils.logException(ex);
        } finally {
            database.endTransaction();
        }

    }

    /**
     * The statements declare no foreign keys, so this order is not forced by constraints. It only
     * groups the practical shooting tables before the precision ones. Each statement is a plain
     * CREATE TABLE, so it throws if the table already exists, which is why callers drop first or
     * run this on an empty file.
     */
    private void createTables(SQLiteDatabase db)
    {
        db.execSQL(createCompetitionsSql);
        db.execSQL(createCompetitionRefereesSql);
        db.execSQL(createRefereeStagesSql);
        db.execSQL(createDivisionsSql);
        db.execSQL(createStagesSql);
        db.execSQL(createStageElementsSql);
        db.execSQL(createTargetsSql);
        db.execSQL(createShootersSql);
        db.execSQL(createShooterOrderSql);
        db.execSQL(createShooterResultsSql);
        db.execSQL(createShooterResultElementsSql);
        db.execSQL(createShooterResultShotsSql);
        db.execSQL(createCertificatesSql);
        db.execSQL(createRulesSql);

        // PRECISIÓN

        db.execSQL(createPrecisionEventSql);
        db.execSQL(createPrecisionCategoriesSql);

        db.execSQL(createPrecisionRefereeRolesSql);

        db.execSQL(createPrecisionRelaysSql);
        db.execSQL(createPrecisionRelayCloseSql);
        db.execSQL(createPrecisionRelayGroupsSql);

        db.execSQL(createPrecisionStagesSql);
        db.execSQL(createPrecisionStageSeriesSql);
        db.execSQL(createPrecisionGallerySql);
        db.execSQL(createPrecisionGallerySectionSql);
        db.execSQL(createPrecisionCertificatesSql);

        db.execSQL(createPrecisionShootersSql);
        db.execSQL(createPrecisionShooterEventsSql);
        db.execSQL(createPrecisionShooterWarningsSql);
        db.execSQL(createPrecisionShooterPenaltiesSql);
        db.execSQL(createPrecisionShooterRelaysSql);

        db.execSQL(createPrecisionResultsSql);
        db.execSQL(createPrecisionResultSeriesSql);
        db.execSQL(createPrecisionResultShotsSql);
    }

    /**
     * IF EXISTS turns every missing table into a no-op, so this can run on a partially created
     * schema.
     */
    private void dropTables(SQLiteDatabase db)
    {
        // The printouts table is dropped here but not recreated by createTables, so after a
        // rebuild it no longer exists.
        db.execSQL("DROP TABLE IF EXISTS " + tablePrintouts );

        db.execSQL("DROP TABLE IF EXISTS " + tableCompetitions );
        db.execSQL("DROP TABLE IF EXISTS " + tableCompetitionReferees );
        db.execSQL("DROP TABLE IF EXISTS " + tableRefereeStages );
        db.execSQL("DROP TABLE IF EXISTS " + tableCompetitionDivisions );
        db.execSQL("DROP TABLE IF EXISTS " + tableStages);
        db.execSQL("DROP TABLE IF EXISTS " + tableStageElements);
        db.execSQL("DROP TABLE IF EXISTS " + tableTargets );
        db.execSQL("DROP TABLE IF EXISTS " + tableShooters );
        db.execSQL("DROP TABLE IF EXISTS " + tableShooterRunOrder );
        db.execSQL("DROP TABLE IF EXISTS " + tableShooterResults );
        db.execSQL("DROP TABLE IF EXISTS " +tableShooterResultElements );
        db.execSQL("DROP TABLE IF EXISTS " +tableShooterResultShots );
        db.execSQL("DROP TABLE IF EXISTS " + tableCertificateRecords );

        db.execSQL("DROP TABLE IF EXISTS " + tableRules );

        // PRECISION
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEvent );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventCategories  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventRefereeRoles  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventRelays );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventRelayCloseDetail );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventRelayGroups );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventStages  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventStageSeries  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventGallery   );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventGallerySection    );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionEventCertificates   );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionShooters  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionShooterEvents );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionShooterWarnings  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionShooterPenalties );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionShooterRelays  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionResults  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionResultSeries  );
        db.execSQL("DROP TABLE IF EXISTS " + tablePrecisionResultSeriesShots );

    }



    /**
     * Returns true only when the file copy finished without an IOException.
     */
    public boolean backupDatabase() {
        return copyToExternalStorage();

    }

    /**
     * Returns true only when a backup file was found and copied over the database file.
     */
    public boolean restoreDatabase() {
        return restoreFromExternalStorage();
    }

    /**
     * table and value apply only to some modes: DROP_BBDD ignores both, and the date modes ignore
     * value. A null deleteOperation throws inside the try and is only logged.
     */
    public void deleteRows(String table, DbOperation deleteOperation, int value, long fechaUpdate)
    {
        try {
            // Like recreateTables, this needs a handle already opened through get*Database.
            if(database != null)
            {
                // Rebuilds every table, not just the one named, using recreateTables' own
                // transaction.
                if (deleteOperation.equals(DbOperation.DROP_BBDD)) {
                    recreateTables();
                } else if (deleteOperation.equals(DbOperation.DELETE_ALL_TABLE_ROW)) {
                    // Passing a null where clause deletes every row of the table.
                    database.delete(table,null, null);
                } else if (deleteOperation.equals(DbOperation.FECHA_ANTIGUEDAD)) {
                    // Current time in milliseconds, compared against FCREATE as if it were stored
                    // in the same unit.
                    long falladasMasDeUnaSemanaAtras = ( new Date()).getTime();
                    // 24 * 1000 * 3600 * 7 = 604,800,000 ms, one week, which still fits in an int.
                    // With now = 1,000,000,000,000 the cutoff is 999,395,200,000.
                    long antiguedad = falladasMasDeUnaSemanaAtras - (24 * 1000 * 3600 * 7);

                    // The bound value is a string, but SQLite applies the column's INTEGER
                    // affinity to it, so the comparison is numeric. A table without FCREATE makes
                    // delete throw, and the catch logs it.
                    database.delete(table, "FCREATE<?", new String[]{String.valueOf(antiguedad)});
                } else if (deleteOperation.equals(DbOperation.FECHA)) {
                    // Removes rows last updated before the given fechaUpdate. A row with a NULL
                    // FUPDATE never matches.
                    database.delete(table, "FUPDATE<?", new String[]{String.valueOf(fechaUpdate)});
                } else if (deleteOperation.equals(DbOperation.CCDCOMPETICION)) {
                    // Zero or negative ids delete nothing, so a missing id cannot remove rows
                    // unintentionally.
                    if (value > 0) {
                        database.delete(table, "CCDCompeticion=?", new String[]{String.valueOf(value)});
                    }
                } else if (deleteOperation.equals(DbOperation.CCDCOPRU)) {
                    // Only tables with a CCDCOPRU column, the precision event tables, can be
                    // filtered this way.
                    if (value > 0) {
                        database.delete(table, "CCDCOPRU=?", new String[]{String.valueOf(value)});
                    }
                }
            }
        }
        catch (Exception e) {
            // Exceptions from any mode, including SQL errors about unknown columns, end here and
            // are not reported to the caller.
            MsscUtils.logException(e);
        }
    }

    /**
     * Copies the database file byte for byte to a file of the same name in the app's external
     * files directory, the place restoreFromExternalStorage reads from.
     */
    private boolean copyToExternalStorage() {
        boolean result = false;
        File directory_downloads = null;
        File file_db = null;
        File databaseFile = null;
        // Also opens and caches the handle when none is open, so a backup can be the first thing
        // to open the database. If opening fails, db is null and the method returns false.
        SQLiteDatabase db = getWritableDatabase();
        if(db!=null)
        {
            // The source path comes from the open handle, so it is the file the app is actually
            // using.
            databaseFile = new File(db.getPath());
            // The copy goes to this app's own folder on external storage, which other apps cannot
            // read or replace.
            directory_downloads = new File(App.getContext().getExternalFilesDir(null), "");
            // The result of mkdirs is not checked. A directory that cannot be created shows up as
            // an IOException from createNewFile or the copy.
            if (!directory_downloads.exists()) {
                directory_downloads.mkdirs();
            }

            // Uses only the database file's name, so each backup replaces the previous one.
            file_db = new File(directory_downloads, databaseFile.getName());
            try {
                // createNewFile returns false when the file exists, and the copy then overwrites
                // it.
                file_db.createNewFile();
                MsscUtils.copyFile(databaseFile, file_db);
                result = true;
            } catch (IOException e) {
                MsscUtils.logException(e);
                // The stack trace goes to Logcat only in debug mode. MsscUtils receives the
                // exception in every build.
                if(App.isDebugMode()) {
                    Log.e("mypck", e.getMessage(), e);
                }
            }
        }

        return result;
    }


    /**
     * Overwrites the live database file with the backup of the same name. The backup is stored
     * under the current DB_VERSION's file name, and SQLiteOpenHelper runs onUpgrade when that
     * backup is next opened if it was taken at an older version.
     */
    private boolean restoreFromExternalStorage(){

        try {
            // Same directory that copyToExternalStorage writes to.
            File sd = App.getContext().getExternalFilesDir(null);
            File data  = App.getContext().getDatabasePath(DB_NAME);
            // canWrite is false when the database file does not yet exist, so a restore needs an
            // existing database to replace.
            if (sd.canRead() && data.canWrite()) {
                // The backup is looked up under the database file's own name, matching what the
                // backup step writes.
                String currentDBPath = data.getName();
                File currentDB = new File(sd, currentDBPath);

                // Without a backup the method returns false and the open handle is left untouched.
                if(currentDB.exists()){
                    // Closing first clears the cached handle, so the next get*Database call opens
                    // the restored file instead of using a handle to the replaced one.
                    close();
                    FileInputStream fis = new FileInputStream(currentDB);
                    FileChannel src = fis.getChannel();
                    FileOutputStream fos = new FileOutputStream(data);
                    FileChannel dst = fos.getChannel();
                    // FileOutputStream truncates the target on open, and the copy writes
                    // src.size() bytes from position 0, so the result has exactly the backup's
                    // length.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    // Only this path reports success. Every other path, including exceptions,
                    // falls through to false.
                    return true;
                }
            }
        }
        catch (Exception e) {
            MsscUtils.logException(e);
        }
        // The caller can tell only that no restore happened, not why.
        return false;
    }



}
