package aig.mssc.database;

import app.MsscUtils;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.datos.DtoPair;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageElemento;
import aig.mssc.webservice.datos.DtoTarget;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

/**
 * Repositorio para gestión de competiciones en base de datos local SQLite
 */
public class CompeticionRepository {
    
    /**
     * Every write method checks this for null and returns its failure value (-1, or 0 from
     * saveArbitros) without touching the database. loadStage does not check it; the resulting
     * exception lands in its catch and a default stage is returned.
     */
    private DatabaseHelper dbHelper;
    
    // ==================== STAGES DE LA COMPETICION ====================
    
    /**
     * Obtener stages de una competición con texto para mostrar
     */
    private DtoPair[] loadStagePairs(SQLiteDatabase db, int idCompeticion) {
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
            
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty array is returned.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DtoPair dto = new DtoPair();
                dto.Codigo = cursor.getInt(0);
                // The display text is taken from the Numero column, not from a name column.
                dto.Texto = cursor.getString(1);
                stages.add(dto);
            }
            cursor.close();
        } catch (Exception e) {
            MsscUtils.logException(e);
        }
        // Query errors are logged and give an empty or partial array, never null.
        return stages.toArray(new DtoPair[]{});
    }
    
    /**
     * Guardar stages de una competición
     */
    public int saveStage(int idCompeticion, DtoStage stage) {
    	int ccdStage=-1;
        // Stages without a positive CCDSTAGE are never stored, and the method returns -1.
        if (dbHelper != null && stage != null && stage.CCDSTAGE > 0) {
            // Milliseconds since the epoch. The same value is used for FUPDATE, FCREATE and all
            // element rows written in this call.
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
            // Booleans are stored as 1/0 integer columns.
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
                    // FCREATE is only set when the row is new, so an update keeps the original
                    // creation time.
                    cv.put("FCREATE", timestamp);
                    // On this path the result is the value returned by insert cast to int, which
                    // is -1 when the insert fails.
                    ccdStage=(int) db.insert("TCOMPETICIONES_STAGES", null, cv);
                }
                else
                	ccdStage=stage.CCDSTAGE;
                
                // Elements are rewritten on both the update and the insert path, always keyed by
                // stage.CCDSTAGE. The element count that comes back is not used.
                saveStageElementos(db,idCompeticion, stage.CCDSTAGE, stage.Elementos);
                
                

            } catch (Exception e) {
                // An exception in the update or the insert leaves the result at -1.
                MsscUtils.logException(e);
            }
        }
        return ccdStage;
    }
    
    /**
     * Obtener stage completo por ID
     */
    public DtoStage loadStage(int idStage) {
        // The caller always gets an object back. When no row matches or the query fails, its
        // fields keep their defaults.
        DtoStage stage = new DtoStage();
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            
            // The getX indexes below depend on this column order, so columns must be added or
            // moved in both places together.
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
            
            // Only the first row is read. The filter is on CCDSTAGE alone, and there is no ORDER
            // BY, so if several competitions share a stage code, which row comes back is up to
            // SQLite.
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
                 // Flags are stored as 1/0 on save, and any positive value reads back as true.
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
            
            // Elements are loaded by idStage even when no stage row matched, so an empty stage can
            // still carry elements.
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
        int registrosAñadidos = -1;
        
        // A null array leaves the stored elements as they are. An empty array clears them and
        // inserts nothing.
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
                
                // Inserts run inside one transaction, so an exception partway leaves none of this
                // batch's rows.
                db.beginTransaction();
                
                for (DtoStageElemento elemento : elementos) {
                    ContentValues cv = new ContentValues();
                    
                    cv.put("CCDTARGET", elemento.CCDTARGET);
                    // Competition and stage come from the parameters, not from the element, so
                    // every row belongs to the stage being saved.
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
                    
                    // All elements of one save share the same creation and update time.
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
                // Without setTransactionSuccessful, ending the transaction rolls back every insert
                // made in this loop.
                db.endTransaction();
            }
        }
        
        return registrosAñadidos;
    }
    
    /**
     * Cargar los elementos de un stage
     */
    private DtoStageElemento[] loadStageElementos(SQLiteDatabase db, int idStage) {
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
        int registrosAñadidos = -1;

        // A null array leaves the stored targets as they are. An empty array deletes every target
        // of the competition.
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
                
                // Either all targets are inserted or none of them are.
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
    		
    		// Indexes follow the projection order in the query above.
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
    	int rowsUpdated = 0;
    	if (arbitros != null && arbitros.length > 0)
    		for (DtoArbitro arbitro : arbitros) {
    			// A referee counts only when saveArbitro returns a positive code. A null or empty
    			// array gives 0.
    			rowsUpdated += this.saveArbitro(idCompeticion,  arbitro)>0?1:0;
    		}
    	return rowsUpdated;
    }
    
    /**
     * Stores one referee together with its Match and PreMatch stage relations, and returns the
     * referee code or -1.
     */
    public int saveArbitro(int idCompeticion,  DtoArbitro arbitro) {
		int ccdArbitroCompeticion = -1;
    	// Without a helper, a referee or a positive competition id, nothing is written and -1 is
    	// returned.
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

				// This update-then-insert acts as an upsert on the pair (competition, referee
				// code). The argument order must follow the placeholders in the where clause.
				int updatedRows = db.update("TCOMPETICIONES_ARBITROS", cv,
						"CCDCompeticion=? AND CCDArbitroCompeticion=? ",
						new String[] {
								String.valueOf(idCompeticion),
								String.valueOf(arbitro.codigo)
						});

				// Si no actualizó ninguna fila, insertar nueva
				if (updatedRows == 0) {
					// FCREATE is added only for a new row, so existing referees keep their
					// creation time.
					cv.put("FCREATE", timestamp);
					db.insert("TCOMPETICIONES_ARBITROS", null, cv);
					ccdArbitroCompeticion = arbitro.codigo;
				} else
					ccdArbitroCompeticion = arbitro.codigo;

				// A referee code of 0 or less skips the relation rewrite entirely, leaving any
				// existing relation rows untouched.
				if (ccdArbitroCompeticion > 0) {
					// Recopila  en una ArrayList todos los StagesRelacionados tanto del arbitro.StagesRelacionadosPreMatch como del arbitro.StagesRelacionadosMatch
					java.util.ArrayList<DtoPairPlus> relacionados = new java.util.ArrayList<>();
					// Match stages are tagged "M" and added before the PreMatch stages, which are
					// tagged "P". Rows are inserted in that order.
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
					// When both lists are null or empty, the delete above has still run, so the
					// referee ends up with no stage relations.
					if (relacionados.size() > 0) {
						db.beginTransaction();
						// Any exception while inserting the relations is swallowed without
						// logging, and the transaction ends without setTransactionSuccessful, so
						// none of the new relation rows are kept. The old relations were already
						// deleted above, and saveArbitro still returns the referee code.
						try {
							for (DtoPairPlus rel : relacionados) {
								// Clearing removes the referee columns left over from the main
								// row. Every relation column is then set again for each row.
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
		// Returns the referee code once the main row has been updated or inserted, or -1 when
		// nothing was written or an exception came first.
		return ccdArbitroCompeticion;
	}

    

}
