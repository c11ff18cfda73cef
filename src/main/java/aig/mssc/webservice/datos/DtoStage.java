/*
 * Describes one stage, its briefing texts and its target elements. From the elements it derives
 * the round counts, the disappearing count, the zone B flag and per-group totals. Several methods
 * look targets up through App.getValidState().competition, so they need a valid app state with a
 * loaded competition. toString_details builds an HTML summary from the same fields. For ksoap
 * marshalling, getPropertyCount, getProperty and getPropertyInfo share an 11-entry index order,
 * and the Elementos array is wrapped into a nested SoapObject.
 */
package aig.mssc.webservice.datos;

import app.App;
import app.ArrayUtils;
import app.AppState;
import app.MsscUtils;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class DtoStage implements KvmSerializable,Serializable
{
	private static final long serialVersionUID = -6392789919323938909L;

	public int CCDSTAGE;
	
	public int EscuadraActual;
	public int EscuadraInicial;
	
	public int Numero;
	public String Nombre;
	public String TipoPrueba;
	public String TipoPuntuacion;
	
	public int Elem_MinRounds;
	public int Elem_PuntosMax;
	public int Elem_PenaltyTargets;
	
    public String ID_clasificatorio;
    /** Indica que se puntua tipo time scoring*/
	public boolean TimeScoring;
	/** Limite de tiempo*/	
	public int TimeScoring_Time;
    
	public String Briefing_StartPosition;
	public String Briefing_ReadyCondition;
	public String Briefing_TimeStart;
	public String Briefing_Penalties;
	public String Briefing_ProcedureResolver;
	public String Briefing_designNotes;
	public boolean Factoriza;
	
	public boolean PermiteSeries;
	
	public int Nseries;
	public int Nseries_best; 
	
	public boolean SOLO_PAPER;
	public boolean TieneMisses;
	
	public DtoStageElemento[] Elementos;
	public String Localizacion;
	
	/** Número de elementos disapering existes**/
	public int Elem_DisappearingTargets()
	{
		// Sums CCANTIDAD of disappearing elements only, and a null Elementos gives 0. For example,
		// 3 and 2 disappearing plus 4 regular gives 5.
		int res = 0;
		if(Elementos!=null){
			for (DtoStageElemento itemElem : Elementos)
			{
				res += itemElem.CDISSAPERING ? itemElem.CCANTIDAD :0;
			}
		} 
		return(res);
	}

	/**
	 * Obtenemos el número total de disparos del target indicado
	 * @param idTarget id target
	 * @param includeDisappearingRounds si se cuentan los disapering rounds o no
	 **/
	public int GetElementRoundsCount(int idTarget, boolean includeDisappearingRounds) {
		// Adds CCANTIDAD times CIMPACTOS for each element on idTarget; when
		// includeDisappearingRounds is false, disappearing elements are skipped. For target 7 with
		// 3x2 regular and 1x1 disappearing, true gives 7 and false gives 6.
		int result = 0;
		if(Elementos!=null){
			for (DtoStageElemento elem : Elementos) {
				if( elem.CCDTARGET == idTarget &&
				    (includeDisappearingRounds || (!includeDisappearingRounds && !elem.CDISSAPERING)) ){
                    result += elem.CCANTIDAD * elem.CIMPACTOS;
				}
			}
		}
		return(result);
	}
	
	/**
	 * Agrupa los eltos por CCDTARGET_AGRUPACION
	 */
	public DtoStageElemento[] getGroupsElements()
	{
		// The map only finds an existing group by key; the list keeps groups in order of first
		// appearance, and that is the order returned.
		HashMap<String, DtoStageElemento> elemsHm = new  HashMap<String, DtoStageElemento>();
		List<DtoStageElemento> elemsGrupo = new ArrayList<DtoStageElemento>();
		
		DtoStageElemento[] stageElementos =  MsscUtils.firstNonNull(Elementos,new DtoStageElemento [0]);
		
		for (DtoStageElemento itemElem : stageElementos) 
		{
			DtoStageElemento itemGrupo=null;
        //GRUPO POR DESTINO Y DISAPERINGS Y MULT BONUS
            String groupKey = itemElem.CCDTARGET_AGRUPACION + ";" + itemElem.CDISSAPERING+ ";" + itemElem.CP_MULTIPLICADOR;

			// Elements share a group only when grouping target, disappearing flag and multiplier
			// all match, e.g. key "5;false;1".
			itemGrupo = elemsHm.get(groupKey);
			if(itemGrupo==null){
				//no existe grupo, se crea con el destino agrupacion
				itemGrupo = new DtoStageElemento(itemElem);
				
				// The first element seeds the group; its copy starts with an empty _CIMPACTOS_TIPO
				// and takes the grouping target as its CCDTARGET.
				itemGrupo.CCDTARGET  = itemGrupo.CCDTARGET_AGRUPACION;
				// CTIENE_B comes from the first element's own target when it exists in the
				// competition.
				DtoTarget targetGrupo = App.getValidState().competition.getTarget(itemElem.CCDTARGET);
				// If the target is not in the competition, CTIENE_B keeps the value copied from
				// the element.
				if(targetGrupo!=null){
					itemGrupo.CTIENE_B =  targetGrupo.tieneB();
				}
				elemsHm.put(groupKey, itemGrupo);
				elemsGrupo.add(itemGrupo);
			} else {
				// Later members add their quantity and total impacts, while CIMPACTOS keeps the
				// largest per-element value.
				itemGrupo.CCANTIDAD				+= itemElem.CCANTIDAD;
				itemGrupo.CIMPACTOS				= Math.max(itemGrupo.CIMPACTOS, itemElem.CIMPACTOS);
				itemGrupo.CIMPACTOS_TOTALES		+= itemElem.CIMPACTOS_TOTALES;
			}
			
			// Tallies quantity per distinct CIMPACTOS within the group; a matching entry is
			// updated in place, so the array only changes when a new CIMPACTOS appears. Example:
			// members 2x2 and 3x1 give CCANTIDAD 5, CIMPACTOS 2, and entries for 2 impacts with
			// Ctd 2 and 1 impact with Ctd 3.
			DtoDisGroup[] tipoGroups=MsscUtils.firstNonNull(itemGrupo._CIMPACTOS_TIPO,new DtoDisGroup[0]);
			boolean addNewGroup=true;
			for (DtoDisGroup item2 : tipoGroups)
			{
				if(item2.NumShoot==itemElem.CIMPACTOS) {
					//ya existia ese tipo de grupo					
					item2.Ctd+=itemElem.CCANTIDAD;
					addNewGroup=false;
					
					break;
				}
			}
			
			if(addNewGroup) {
				DtoDisGroup group = new DtoDisGroup(itemElem.CIMPACTOS,itemElem.CCANTIDAD );
				itemGrupo._CIMPACTOS_TIPO = ArrayUtils.append(  tipoGroups,group);
			}
			
		}
		
		return(elemsGrupo.toArray(new DtoStageElemento[0]));
	}
 
	/**
	 * @return Si hay puntuacion Z o B y similares se utiliza.
	 */
	public boolean TieneZonaB()
	{
		// True at the first element whose target has a positive CP_MAY_B or CP_MEN_B; elements
		// with unknown targets are skipped, and no elements gives false.
		boolean res=false;
		for (DtoStageElemento item : MsscUtils.firstNonNull(Elementos,new DtoStageElemento[0]))
		{
			DtoTarget targetItem = App.getValidState().competition.getTarget(item.CCDTARGET);
			if(targetItem!=null)
			{
				if(targetItem.CP_MAY_B>0 || targetItem.CP_MEN_B>0){
					res=true;
					break;
				}
			}
		}
		return(res);
	}

	
	public int get_Max_rounds()
	{
		return get_Max_rounds(Elementos);
	}

	/**
	 * @param values Elementos stage
	 */
	public static int get_Max_rounds (DtoStageElemento[] values)
	{
		// Sums CIMPACTOS_TOTALES over every element; get_Min_rounds does the same but skips
		// disappearing ones, so totals of 6 regular and 2 disappearing give max 8 and min 6.
		int res = 0;
		DtoStageElemento[] elementos = MsscUtils.firstNonNull(values,new DtoStageElemento[0]);
		for (DtoStageElemento item : elementos)
		{
			res += item.CIMPACTOS_TOTALES;
		}
		return res;
	}

	public int get_Min_rounds()
	{
		return get_Min_rounds(Elementos);
	}
	
	public static int get_Min_rounds(DtoStageElemento[] values)
	{
		int res = 0;
		for (DtoStageElemento item : MsscUtils.firstNonNull(values,new DtoStageElemento[0]))
		{
			if(!item.CDISSAPERING){
				res += item.CIMPACTOS_TOTALES;
			}
		}
		return res;
	}
	
	public  String toString_details()
	{
		// The header depends on the competition type. Steel challenge shows best over total
		// strings; others show course type, scoring and points with optional strings, time scoring
		// and classifier suffixes.
		AppState state =App.getValidState();
		String head=null;
		if(state.competition.esSTEELCHALLENGE()){
			head= String.format("Series %s/%s %s",Nseries_best,Nseries,
							!MsscUtils.isBlank(ID_clasificatorio)?"<b><font color='blue'> CLASSIFIER</font></b>":"");

		} else {
			// Uses the stored Elem_MinRounds field, not get_Min_rounds; the strings note appears
			// only when Nseries is above 1, e.g. 3 gives " (3 strings)".
			head= String.format("&nbsp;<b>Type course: </b> %s (%s)<br>&nbsp;&nbsp;&nbsp;&nbsp;<b>Min rounds:</b> %d &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>Max points:</b> %d %s", 
								TipoPrueba, TipoPuntuacion,
								Elem_MinRounds, Elem_PuntosMax,
								( (Nseries>1) ? " ("+ String.valueOf(Nseries)+" strings)" : ""  )+
									((TimeScoring) ? " TIME SCORING ("+String.valueOf(TimeScoring_Time)+"s)" : "")+
									(!MsscUtils.isBlank(ID_clasificatorio)?"<b><font color='blue'> CLASSIFIER</font></b>":""));
		}
		final StringBuilder detelemtis = new StringBuilder();
		
		// The penalty line appears only when Elem_PenaltyTargets is positive.
		if (Elem_PenaltyTargets>0)
		{
			detelemtis.append(String.format("&nbsp;&nbsp;&nbsp;&#9655;<b>Penalty Tar.: </b> %d <br>",
			Elem_PenaltyTargets  ));
		}
		if(Elementos!=null)
		{
			for (DtoStageElemento e : Elementos)
			{
				final DtoTarget dtoTarget = state.competition.getTarget(e.CCDTARGET);
				// Elements whose target is not in the competition get no line; for steel challenge
				// the disappearing, bonus and impact columns are blank.
				if(dtoTarget!=null) {
					detelemtis.append(String.format("&nbsp;&nbsp;&nbsp;&#9655;<b>%s: </b> %d %s %s %s <br>",
						dtoTarget.CTARGET  + " "+dtoTarget.CTYPE,
						e.CCANTIDAD,
						(!state.competition.esSTEELCHALLENGE() && e.CDISSAPERING  ? "DISAPPERING" : ""),
						(!state.competition.esSTEELCHALLENGE() && e.CP_MULTIPLICADOR>1 ? "score x" + String.valueOf(e.CP_MULTIPLICADOR) : "" ),
							(!state.competition.esSTEELCHALLENGE()? e.toString_TipoImpactos():"")
																				)
											);
				}
			}
		}
		
		// The header and the element lines are joined with an HTML line break.
		String res = head+ "<br>"+detelemtis.toString();
		return res;
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getProperty(int index)
	{
		Object res = null;
		switch (index)
		{
			case 0:
				res = CCDSTAGE;
				break;
			case 1:
				res = Elem_PenaltyTargets;
				break;
			
			case 2:
				res = Briefing_ReadyCondition;
				break;
			case 3:
				res = Briefing_StartPosition;
				break;
			case 4:
				res = Briefing_ProcedureResolver;
				break;
			case 5:
				res = Briefing_designNotes;
				break;
			case 6:
				res =Briefing_Penalties;
				break;
			case 7:
				res =Nseries;
				break;
			case 8:
				res =Nseries_best;
				break;
			case 9:
				// Index 9 wraps each element as a regStageElemento child of a SoapObject named
				// Elementos; a null or empty Elementos returns null.
				if (Elementos != null && Elementos.length > 0)
				{
					SoapObject r = new SoapObject("", "Elementos");
					for (int i = 0; i < Elementos.length; i++)
					{
						r.addProperty("regStageElemento", (Elementos[i]));
					}
					res = r;
				}
				break;
			case 10:
				res =Elem_MinRounds;
				break;
			
		}
		return res;
	}

	@Override
	public int getPropertyCount()
	{
		// Must match the cases in getProperty and getPropertyInfo, indices 0 to 10.
		return (11);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		switch (index)
		{
			
		
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "CCDSTAGE";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Elem_PenaltyTargets";
				break;

			
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Briefing_ReadyCondition";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Briefing_StartPosition";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Briefing_ProcedureResolver";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Briefing_designNotes";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "Briefing_Penalties";
				break;
			case 7:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Nseries";
				break;
			case 8:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Nseries_best";
				break;
			case 9:
				// The type is given as the string "Elementos[]" rather than a class, naming the
				// nested element array.
				info.type = "Elementos[]";
				info.name = "Elementos";
				break;
			case 10:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "Elem_MinRounds";
				break;
			
		}
	}

	/**
	 * Incoming values are dropped, so no field is filled through this interface.
	 */
	@Override
	public void setProperty(int arg0, Object arg1)
	{
	}
}
