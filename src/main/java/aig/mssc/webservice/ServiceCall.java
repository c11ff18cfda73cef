package aig.mssc.webservice;

import app.App;
import app.AppState;
import app.BluetoothPrinter;
import app.KeyEncoder;
import app.MsscUtils;
import aig.mssc.webservice.datos.DtoActa;
import aig.mssc.webservice.datos.DtoCambiosRM;
import aig.mssc.webservice.datos.DtoPairPlus;
import aig.mssc.webservice.datos.DtoResCompeticion;
import aig.mssc.webservice.datos.DtoResultado;
import aig.mssc.webservice.datos.DtoStage;
import aig.mssc.webservice.datos.DtoStageResultado;
import aig.mssc.webservice.datos.DtoTirador;
import aig.mssc.webservice.datos.DtoTiradorCheck;
import aig.mssc.webservice.datos.DtoTiradorDetalle;
import aig.mssc.webservice.datos.precision.DtoPrePruebaCerrar;
import aig.mssc.webservice.datos.precision.DtoPreResultadoGrabar;
import aig.mssc.webservice.datos.precision.DtoPreTanda;
import aig.mssc.webservice.datos.precision.DtoPreTandaCierreFirma;
import aig.mssc.webservice.datos.precision.DtoPreTirador;
import aig.mssc.webservice.datos.precision.DtoPreTiradorCheck;
import aig.mssc.webservice.datos.precision.DtoPreTiradorPru;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTanda;
import aig.mssc.webservice.datos.precision.DtoPreTiradorTandaUPD;
import aig.mssc.webservice.datos.precision.DtoPreTirador_ins;
import aig.mssc.webservice.datos.precision.DtoPreTirador_ins$localizador;
import aig.mssc.webservice.mensajes.DtoMsg;
import aig.mssc.webservice.mensajes.DtoMsgAddress;
import aig.mssc.webservice.seguimiento.DtoCompeticionRM;
import aig.mssc.webservice.seguimiento.DtoControlDesarrollo;
import aig.mssc.webservice.seguimiento.DtoPreControlDesarrollo;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Client for the scoring SOAP service. Most calls send only while the web service is not marked
 * offline, map the reply with SoapBeanMapper, and set ONLINE or OFFLINE depending on whether a
 * mapped reply came back.
 */
public class ServiceCall
{
	private boolean rawResult=false;
	/**
	 * When true, calls that get no reply use a value from App.getPrinter() instead of returning
	 * null. getStage uses its fallback even when this is false.
	 */
	public boolean offlineFallback=true;
	/**
	 * Set when a send starts and cleared only when a send succeeds. After a failed send it stays
	 * true until a later send on this instance succeeds, and getTiradoresDetalle reads it to throw
	 * away its result.
	 */
	private boolean busy=false;
	/**
	 * This is the total number of attempts, not extra attempts. 1 means a single try; 0 or less
	 * means nothing is sent and sendRequest returns null.
	 */
	public int retries=1;
	
	/**
	 * Read once, when the instance is created. buildSoapHeaders reads App.getValidState() again on
	 * every call, so the two can differ if the state changes later.
	 */
	AppState session=App.getValidState();
	
	/**
	 * Makes one attempt at sending. Returns true only when the transport call throws nothing;
	 * every exception is logged and swallowed so the caller can retry.
	 */
	protected boolean trySend(c.c.b.d transport, String requestName, c.c.a.m request)
	{
		boolean result=false;
		try
		{
			// While the Bluetooth printer is connected and Wi-Fi is up, the send holds the lock on
			// BluetoothPrinter.connected. It then waits for any other code holding that same lock.
			if(BluetoothPrinter.connected && App.isWifiConnected()){
				synchronized(BluetoothPrinter.connected){
					transport.a(requestName,request);
					result=true;
				}
			} else {
				transport.a(requestName,request);
				result=true;
			}
		}
		catch(ConnectException cxe){
			MsscUtils.logException(cxe);
		}
		catch(c.c.b.a_2 soape){
			MsscUtils.logException(soape);
		}
		catch(IOException ioe){
			MsscUtils.logException(ioe);
		}
		catch(XmlPullParserException xme){
			MsscUtils.logException(xme);
		}
		catch(Exception ce){
			MsscUtils.logException(ce);
		}
		
		return result;
	}
	
	/**
	 * Sends with up to retries attempts. Returns the reply, or null when every attempt failed;
	 * exceptions are logged, never thrown.
	 */
	protected Object sendRequest(String requestName, c.c.a.m request, int serviceCallTimeout)
	{
		Object result=null;
		boolean ok=false;
		busy=true;
		c.c.b.d transport=new c.c.b.d(App.getServerUrl(session.notes),serviceCallTimeout);
		try
		{
			// Stops at the first attempt that succeeds. With retries at 3 and success on the
			// second try, the third attempt is never made.
			for (int r =retries;(r>0 && !ok);r--){
				if(trySend(transport, requestName, request)){
					ok=true;
				}
			}
			
			if(ok)
			{
				if(!rawResult)
				{
					result=request.a();
				}
				else
				{
					result=request.a;
				}
				busy=false;
			}
			
			// Runs whether or not the send succeeded.
			transport.a().a();
		}
		catch(Exception ce){
			MsscUtils.logException(ce);
		}
		
		return result;
	}

	/**
	 * Builds the single clssCabecera header that goes with every request. Returns null when there
	 * is no valid application state.
	 */
	public static c.d.b.a_2[] buildSoapHeaders(boolean isPing)
	{
		AppState state = App.getValidState();
		
		if(state != null)
		{
			c.d.b.a_2 sn = new c.d.b.a_2().a("http://www.scoring.example/", "SN");
			sn.a(4, App.getDeviceSerial());
			
			c.d.b.a_2 version = new c.d.b.a_2().a("http://www.scoring.example/", "VERSION");
			version.a(4, App.getVersionCode());
			
			c.d.b.a_2 level = new c.d.b.a_2().a("http://www.scoring.example/", "LEVEL");
			level.a(4, String.valueOf(App.batteryLevel));
			
			c.d.b.a_2 key = new c.d.b.a_2().a("http://www.scoring.example/", "KEY");
			// The plain text is the state label, an underscore and the current time in
			// milliseconds, for example ABC_123456 before encoding. The key therefore changes on
			// every request.
			key.a(4, (new KeyEncoder("KEY_PLACEHOLDER"))
					.encode((state.label+"_"+ new Date().getTime()).getBytes()));
						
			c.d.b.a_2 username = new c.d.b.a_2().a("http://www.scoring.example/", "USERNAME");
			// A null subtitle is sent as an empty string rather than left out.
			username.a(4, state.subtitle == null ? "" : state.subtitle);
			
			c.d.b.a_2 offline = new c.d.b.a_2().a("http://www.scoring.example/", "OFFLINE");
			// Carries the isPing argument. testConnection passes true, and the check and save
			// calls with a tanda parameter pass that value. Every other call passes false.
			offline.a(4, isPing ? "true" : "false");
			
			c.d.b.a_2 language = new c.d.b.a_2().a("http://www.scoring.example/", "LANGUAGE");
			language.a(4, state.extraData);
			
			c.d.b.a_2 header = new c.d.b.a_2().a("http://www.scoring.example/", "clssCabecera");
			header.b(null, "http://www.scoring.example/");
			// Children are added in this fixed order: SN, VERSION, LEVEL, KEY, USERNAME, OFFLINE,
			// LANGUAGE.
			header.a(2, sn);
			header.a(2, version);
			header.a(2, level);
			header.a(2, key);
			header.a(2, username);
			header.a(2, offline);
			header.a(2, language);
			
			return new c.d.b.a_2[] { header };
		}
		else
		{
			return null;
		}
	}
	
	private void setConnectionState(ConnectionState state)
	{
		App.getWebService().setConnectionState(state);
	}
		
	//Conexion
	public int testConnection()
	{
		int result=-1;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(true);
	    req.o = true;
		req.a(false);
		req.m = true;
		
		// The action string is the namespace followed by the operation name; every other call
		// builds it the same way.
		String url = "http://www.scoring.example/"+"Conexion";
		
		Object r=sendRequest(url,req,3000);
		
		c.c.a.k response= (c.c.a.k)r;
		DtoResultado oRes=(DtoResultado) SoapBeanMapper.mapObject(response, DtoResultado.class);
		
		if (oRes!=null){
			result=oRes.Correctas;
		}
	
		return result;
	}
	
	//Devuelve un dto de la configuración a aplicar
	public DtoResCompeticion getCompeticion()
	{
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
	    req.o = true;
		req.a(false);
		req.m = true;

		String url = "http://www.scoring.example/"+"Competicion";
		
		Object r=sendRequest(url,req,10000);
		
		c.c.a.k response= (c.c.a.k)r;
		DtoResCompeticion oRes=(DtoResCompeticion) SoapBeanMapper.mapObject(response, new DtoResCompeticion().getClass());
		
		// A reply without a competicion counts as offline too.
		if (oRes==null || oRes.competicion == null){
			setConnectionState(ConnectionState.OFFLINE);
			if(this.offlineFallback){
				int copru = App.getPrinter().a(session.subtitle, session.label);
				// Only a positive value is used. Zero or less leaves oRes as it came back, which
				// may be null or have a null competicion.
				if(copru > 0){
					if(oRes == null){oRes = new DtoResCompeticion();}
					oRes.competicion = App.getPrinter().c(copru);
				}
			}

		} else {
			setConnectionState(ConnectionState.ONLINE);
		}
	
		
		return oRes;
	}
	
	//Pide la configuración de la etapa/prueba
	public DtoStage getStage(int CCDCOPRU)
	{
		c.c.a.m req = new c.c.a.m(110);

		req.d = ServiceCall.buildSoapHeaders(false);
	    req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rStage = new c.c.a.k("http://www.scoring.example/","Stage");
		rStage.b("pCCDStage", CCDCOPRU);
		req.a(rStage);
		
		Object response = null;
		
		if(isOnline()){

			String url = "http://www.scoring.example/"+"Stage";
			
			response = sendRequest(url, req, 10000);			
		}
		
		DtoStage stage = (DtoStage) SoapBeanMapper.mapObject((c.c.a.k)response, new DtoStage().getClass());
		
		if(stage != null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new StageSaveTask(this, stage),"mssc.servicecall.setservicestatus")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			stage = App.getPrinter().e(CCDCOPRU);
		}

		return stage;
	}
	
	//Enviando una configuracion de etapa/prueba modificada
	public DtoResultado saveStage(DtoStage stage)
	{
		DtoResultado strRes = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
	    req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rStageGrabar = new c.c.a.k("http://www.scoring.example/","Stage_grabar");
		rStageGrabar.b("rStage", stage);
		req.a(rStageGrabar);
		
		Object response = null;
		
		if(isOnline()){
			response = sendRequest("http://www.scoring.example/Stage_grabar", req, 10000);
		}
		
		strRes=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)response, DtoResultado.class);
		
		if(strRes != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		return strRes;
	}
	
	//Pide la configuracion de los tiradores
	public DtoTiradorDetalle[] getTiradoresDetalleAndPrefetch(int pStageAnterior, int pStageActual, int pNumEscuadra, Boolean pPreMatch, ArrayList<Integer> trPre){
		
		DtoTiradorDetalle[] actuales=getTiradoresDetalle(pStageActual, pNumEscuadra, pPreMatch);
		
		DtoTiradorDetalle[] result=null;
		
		if(actuales!=null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new DetallesSaveTask(this, actuales, trPre),"mssc.servicecall.calltiradores")).start();
			result=actuales;
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(this.offlineFallback){
				result=App.getPrinter().a(session.competition.CCDCompeticion, pNumEscuadra,  pStageActual, pPreMatch);
			}
		}
		
		return result;
		
	}
	
	/**
	 * Returns null when the service is marked offline or this send failed, because busy is still
	 * set. Otherwise it returns the mapped array, or the empty array given to firstNonNull. It
	 * never changes the connection state.
	 */
	public DtoTiradorDetalle[] getTiradoresDetalle(int pStageActual, int pNumEscuadra, Boolean pPreMatch)
	{
		DtoTiradorDetalle[] result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTiradores = new c.c.a.k("http://www.scoring.example/","Tiradores");
		rTiradores.b("pStageActual", pStageActual);
		rTiradores.b("pNumEscuadra", pNumEscuadra);
		
		// A null pPreMatch is left out of the request.
		if(pPreMatch != null){
			rTiradores.b("pPreMatch", pPreMatch);
		}
		
		req.a(rTiradores);
		
		if(isOnline()){

			String url = "http://www.scoring.example/"+"Tiradores";
		
			Object response = sendRequest(url, req, 10000);
		
			DtoTiradorDetalle[] oRes = (DtoTiradorDetalle[]) SoapBeanMapper.mapObject((c.c.a.k)response, DtoTiradorDetalle[].class);
		
			if(busy){result=null;}else{
			
				DtoTiradorDetalle[] aRes=MsscUtils.firstNonNull(oRes, new DtoTiradorDetalle[]{});
			
				if(aRes.length>0){
					// Per-shooter values are filled in only for a positive stage number.
					if(pStageActual>0){
						for (DtoTirador tirador:aRes){
							// A server value of true is kept; only false is replaced.
							if(!tirador.Puntuado){
								tirador.Puntuado=App.getPrinter().a(session.competition.CCDCompeticion, tirador.CCDINSCRIPCION, pStageActual);
							}
							
							//Cargo si el tirador provisionalmente ausente para su etapa
							tirador.setStages_Ausencias(App.getPrinter().b(session.competition.CCDCompeticion, tirador.CCDINSCRIPCION));
						}
					}
				}
			
				result=MsscUtils.firstNonNull(aRes, new DtoTiradorDetalle[]{});
			}
		}
	
		return result;
	}
	
	//Método para enviar al servicio la configuración de la escuadra
	public DtoResultado checkTiradoresEscuadra(DtoTiradorCheck[] pTiradoresCheck, boolean tanda)
	{
		c.c.a.m req = new c.c.a.m(110);
		c.c.a.k rTiradoresCheck = new c.c.a.k("http://www.scoring.example/","TiradoresEscuadraCheck");
		
		req.d = ServiceCall.buildSoapHeaders(tanda);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k xpTiradoresCheck = new c.c.a.k("http://www.scoring.example/","pTiradoresCheck");
		int tCount=pTiradoresCheck.length;
		// Each entry becomes one regTiradorCheck child, in array order.
		for (int i=0;i<tCount;i++){
			xpTiradoresCheck.b("regTiradorCheck", pTiradoresCheck[i]);			
		}
		
		rTiradoresCheck.a(xpTiradoresCheck);
		req.a(rTiradoresCheck);
		
		req.a(rTiradoresCheck);
		req.a("http://www.scoring.example/", pTiradoresCheck.getClass().getSimpleName(), pTiradoresCheck.getClass());
		(new EnvelopeMarshal()).a(req);
		
		Object r=null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/TiradoresEscuadraCheck", req, 10000);
		}
		
		DtoResultado oRes=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, new DtoResultado().getClass());
		
		if(oRes!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		if(!tanda){
			boolean error = (oRes==null || oRes.Correctas==0);
			
			oRes=new DtoResultado();
			oRes.Correctas=App.getPrinter().a(session.competition.CCDCompeticion, pTiradoresCheck, error);
		}
	
		return oRes;
	}
	
	/**
	 * On a reply, OrdenTirada is overwritten using the reply's PreMatch. Without a reply, the
	 * fallback is used only when offlineFallback is set.
	 */
	public DtoTiradorDetalle getTiradorDetalle(int pCCInscripcion, int pNumStage)
	{
		DtoTiradorDetalle result = fetchTiradorDetalle(pCCInscripcion, pNumStage);
		
		
		if(result != null){
			result.OrdenTirada = 
					App.getPrinter().b(session.competition.CCDCompeticion, pCCInscripcion, pNumStage, result.PreMatch);
			setConnectionState(ConnectionState.ONLINE);
			
		} else {
			
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				result = App.getPrinter()
						.b(session.competition.CCDCompeticion, pCCInscripcion, pNumStage);
			}
			
		}
		
		return result;
	}
	
	/**
	 * Plain fetch with no fallback and no change of connection state. Returns null when the
	 * service is marked offline or the send failed.
	 */
	public DtoTiradorDetalle fetchTiradorDetalle(int pCCInscripcion, int pNumStage){
		
		c.c.a.m req = new c.c.a.m(110);
		
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTirador = new c.c.a.k("http://www.scoring.example/","Tirador");
		rTirador.b("pCCDInscripcion", pCCInscripcion);
		rTirador.b("pNumStageActual", pNumStage);
		req.a(rTirador);
		
		Object r = null;
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/Tirador", req, 10000);
		}
		
		return (DtoTiradorDetalle) SoapBeanMapper.mapObject((c.c.a.k)r, DtoTiradorDetalle.class);
		
	}
	
	//Devuelve la puntuacion del tirador en una etapa determinada
	public DtoStageResultado getTiradorResultado(int pCCInscripcion, int pNumStage)
	{
		DtoStageResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTiradorResultado = new c.c.a.k("http://www.scoring.example/","TiradorResultado");
		rTiradorResultado.b("pCCDInscripcion", pCCInscripcion);
		rTiradorResultado.b("pNumStageActual", pNumStage);
		req.a(rTiradorResultado);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/TiradorResultado", req, 10000);
		}
		
		result = (DtoStageResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoStageResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			
			result.DisparosTimer = App.getPrinter()
				.d(session.competition.CCDCompeticion, pNumStage, pCCInscripcion);
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				result=App.getPrinter()
					.c(session.competition.CCDCompeticion, pNumStage, pCCInscripcion);
			}
		}
		
		return result;
	}

	//Guarda la puntuacion del tirador en una etapa determinada
	public DtoResultado saveTiradorResultado(DtoStageResultado pResultado, boolean tanda)
	{
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(tanda);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTiradorResultado = new c.c.a.k("http://www.scoring.example/","TiradorResultadoGrabar");
		rTiradorResultado.b("pResultado", pResultado);
		req.a(rTiradorResultado);
		
		(new EnvelopeMarshal()).a(req);
		
		(new c.c.a.i()).a(req);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/TiradorResultadoGrabar", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		if(result!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}

		if (!tanda){
			boolean error=(result==null || result.Correctas==0);
			//Se guarda y despues se devuelve el resultado provocado
			result=new DtoResultado();
			result.Correctas=App.getPrinter().a(session.competition.CCDCompeticion, pResultado, error);
		}
		
		return result;
	}

	// Envia los cambios RM
	public DtoResultado saveCambiosRM(DtoCambiosRM pCambios)
	{
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sCambios = new c.c.a.k("http://www.scoring.example/","TiradorCambiosRM");
		sCambios.b("cambios", pCambios);
		req.a(sCambios);
		
		Object r = null;
		
		if(isOnline()){		
			r = sendRequest("http://www.scoring.example/TiradorCambiosRM", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		return result;
	}

	// Get control desarrollo
	public DtoControlDesarrollo getControlDesarrollo(ArrayList<Integer> pAreas)
	{
		DtoControlDesarrollo result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;

		// With null or empty pAreas no body element is added, and the request goes out with
		// headers only.
		if(pAreas != null && pAreas.size() > 0)
		{

			IntegerListProperty rAreas = new IntegerListProperty(null);
			
			for(Integer a : pAreas)
			{
				rAreas.add(a);
			}
			
			c.c.a.k sAreas = new c.c.a.k("http://www.scoring.example/","CompeticionSeguimiento");
			sAreas.b("areas", rAreas);
			req.a(sAreas);
		}
		
		Object r = null;
		
		if(isOnline()){
			// Uses a longer timeout than the 10000 passed by the other calls.
			r = sendRequest("http://www.scoring.example/CompeticionSeguimiento", req, 20000);
		}
		
		result=(DtoControlDesarrollo) SoapBeanMapper.mapObject((c.c.a.k)r, DtoControlDesarrollo.class);
		
		if(result!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		return result;
	}

	// Precision - Get control desarrollo
	public DtoPreControlDesarrollo getPreControlDesarrollo(int pCCDCOPRU) {
		
		DtoPreControlDesarrollo result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;

		c.c.a.k sCOPRU = new c.c.a.k("http://www.scoring.example/","prec_CompeticionSeguimiento");
		sCOPRU.b("piCod_CoPru", pCCDCOPRU);
		req.a(sCOPRU);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_CompeticionSeguimiento", req, 10000);
		}
		
		result=(DtoPreControlDesarrollo) SoapBeanMapper.mapObject((c.c.a.k)r, DtoPreControlDesarrollo.class);
		
		if(result!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		return result;
	}

	// Get datos competicion
	public DtoCompeticionRM getCompeticionRM(boolean pIncluirArbitros)
	{
		DtoCompeticionRM result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sRegistro = new c.c.a.k("http://www.scoring.example/","CompeticionRM_obtener");
		sRegistro.b("incluirarbitros", pIncluirArbitros);
		req.a(sRegistro);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/CompeticionRM_obtener", req, 10000);
		}
		
		result=(DtoCompeticionRM) SoapBeanMapper.mapObject((c.c.a.k)r, DtoCompeticionRM.class);
		
		if(result!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		return result;
	}
	
	// Set isPublicado en insripcion
	public DtoResultado publishCompeticionRM(Date pPublicado)
	{
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		if(pPublicado != null)
		{
			c.c.a.k sRegistro = new c.c.a.k("http://www.scoring.example/","CompeticionRM_PublicadoOK");
			sRegistro.b("publicado", pPublicado);
			req.a(sRegistro);
			
			(new EnvelopeMarshal()).a(req);
		}
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/CompeticionRM_PublicadoOK", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		return result;
	}

	// Actualiza al servidor el estado del resultado de la competicion
	public DtoResultado setResultadoOK(boolean pResultadoOK)
	{
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sRegistro = new c.c.a.k("http://www.scoring.example/","CompeticionRM_ResultadoOK");
		sRegistro.b("resultadoOK", pResultadoOK);
		req.a(sRegistro);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/CompeticionRM_ResultadoOK", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		return result;
	}
	
	// Indica si el servicio no esta marcado como desconectado
	private boolean isOnline()
	{
		return !App.getWebService().isOffline();
	}
	
	// Descarga mensajes para este dispositivo
	public DtoMsg[] getMensajes(Boolean pSoloPendientes){
		
		DtoMsg[] result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k mRegistro = new c.c.a.k("http://www.scoring.example/","MensajesGet");
		mRegistro.b("solopendientes", pSoloPendientes.booleanValue());
		req.a(mRegistro);
		
		Object r = null;
		
		if(isOnline()){		
			r= sendRequest("http://www.scoring.example/MensajesGet", req, 10000);		
		}
		
		result=(DtoMsg[]) SoapBeanMapper.mapObject((c.c.a.k)r, DtoMsg[].class);
		
		return result;
	}
	
	// Envia mensaje
	public DtoResultado sendMensaje(DtoMsg pMensaje){
		
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k mRegistro = new c.c.a.k("http://www.scoring.example/","MensajeSend");
		mRegistro.b("msg", pMensaje);
		req.a(mRegistro);
		
		(new EnvelopeMarshal()).a(req);

		req.a("http://www.scoring.example/", "regMsgAddress", DtoMsgAddress.class);
		
		Object r=null;
		
		if(isOnline()){
			r= sendRequest("http://www.scoring.example/MensajeSend", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		return result;
	}
	
	// Confirma mensajes recibidos
	public DtoResultado confirmMensajes(IntegerListProperty msgs){
		
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k mRegistro = new c.c.a.k("http://www.scoring.example/","MensajesConfirm");
		
		// With null msgs the MensajesConfirm element is sent empty.
		if (msgs != null){
			
			mRegistro.b("msgs", msgs);
			
		}

		req.a(mRegistro);
				
		Object r=null;
		
		if(isOnline()){
			r= sendRequest("http://www.scoring.example/MensajesConfirm", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		return result;
	}

	// Precision - Método para enviar al servicio la configuración de la tanda
	public DtoResultado checkPreTiradores(DtoPreTiradorCheck[] pTiradoresCheck, boolean tanda)
	{
		c.c.a.m req = new c.c.a.m(110);
		c.c.a.k rTiradoresCheck = new c.c.a.k("http://www.scoring.example/","prec_TiradoresTandaCheck");
		
		req.d = ServiceCall.buildSoapHeaders(tanda);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k xpTiradoresCheck = new c.c.a.k("http://www.scoring.example/","pTiradoresCheck");
		int tCount=pTiradoresCheck.length;
		for (int i=0;i<tCount;i++){
			xpTiradoresCheck.b("regprec_TiradorCheck", pTiradoresCheck[i]);			
		}
		
		rTiradoresCheck.a(xpTiradoresCheck);
		req.a(rTiradoresCheck);
		
		req.a(rTiradoresCheck);
		req.a("http://www.scoring.example/", pTiradoresCheck.getClass().getSimpleName(), pTiradoresCheck.getClass());
		(new EnvelopeMarshal()).a(req);
		
		Object r=null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresTandaCheck", req, 10000);
		}
		
		DtoResultado oRes=(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, new DtoResultado().getClass());
		
		if(oRes!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		if(!tanda){
			boolean error = (oRes==null || oRes.Correctas==0);
			
			oRes=new DtoResultado();
			oRes.Correctas=App.getPrinter().a(session.competition.CCDCompeticion, session.precisionState.prueba.CCDCOPRU, pTiradoresCheck, error);
		}
	
		return oRes;
		
	}

	// Precision - Descarga los tiradores de la tanda
	public DtoPreTirador[] getPreTiradores(int pCCDCOPRU, int pCCDCOPRUTANDA, int pTipoTanda, int pCCDINSCRIPCION, boolean pIncluirResultados, boolean wp)
	{
		DtoPreTirador[] result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTiradores = new c.c.a.k("http://www.scoring.example/","prec_Tiradores");
		
		// Each filter is sent only when positive; zero or less leaves it out. pTipoTanda goes out
		// under the name pTipoEtapa.
		if(pCCDCOPRU > 0){
			rTiradores.b("pCCDCOPRU", pCCDCOPRU);
		}
		
		if(pCCDCOPRUTANDA > 0){
			rTiradores.b("pCCDCOPRUTANDA", pCCDCOPRUTANDA);
		}
		
		if(pTipoTanda > 0){
			rTiradores.b("pTipoEtapa", pTipoTanda);
		}
		
		if(pCCDINSCRIPCION > 0){
			rTiradores.b("pCCDINSCRIPCION", pCCDINSCRIPCION);
		}
		
		// These two flags are always sent.
		rTiradores.b("incluirResultados", pIncluirResultados);
		rTiradores.b("incluirWP", wp);
		
		req.a(rTiradores);
	
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_Tiradores", req, 10000);
		}
		
		result = (DtoPreTirador[]) SoapBeanMapper.mapObject((c.c.a.k)r, DtoPreTirador[].class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			(new Thread(new TiradoresSaveTask(this, pCCDCOPRUTANDA, pCCDCOPRU, result),"mssc.servicecall.callpretiradores")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				result=App.getPrinter().a(session.competition.CCDCompeticion,
						pCCDCOPRU, pCCDCOPRUTANDA, pTipoTanda, pCCDINSCRIPCION, pIncluirResultados);
			}
		}
		
		return result;
	}
	
	// Precision - Guarda los datos del tirador en la prueba
	public DtoResultado savePreTirador(DtoPreTiradorPru pTirador, boolean tanda)
	{
		DtoResultado result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k req_team = new c.c.a.k("http://www.scoring.example/","prec_TiradoresGrabar");
		req_team.b("pTirador", pTirador);
		req.a(req_team);
	
		(new EnvelopeMarshal()).a(req);

		(new c.c.a.i()).a(req);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresGrabar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		if(!tanda){
			boolean error = (result==null || result.Correctas==0);
			
			result=new DtoResultado();
			// The second argument is always 0 here.
			result.Correctas = App.getPrinter().a(
				session.competition.CCDCompeticion, 0, pTirador, error);
		}
		
		return result;
	}
	
	// Precision - Guarda el resultado de la participacion
	public DtoResultado savePreResultado(int pInscrip_Pru, DtoPreResultadoGrabar pResultado, boolean tanda, boolean externa)
	{
		DtoResultado result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sPrecision = new c.c.a.k("http://www.scoring.example/","prec_TiradoresResultadoGrabar");
		
		if(pResultado != null)
		{
			sPrecision.b("pResultado", pResultado);
		}
		
		req.a(sPrecision);
	
		(new EnvelopeMarshal()).a(req);
		
		(new c.c.a.i()).a(req);

		Object r = null;
		
		if(!externa && isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresResultadoGrabar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		if(!externa){
			if(result!=null){
				setConnectionState(ConnectionState.ONLINE);
			} else {
				setConnectionState(ConnectionState.OFFLINE);
			}
		}
		
		if(!tanda){
			boolean error = (result==null || result.Correctas==0);
			
			result=new DtoResultado();
			result.Correctas = App.getPrinter().a(pInscrip_Pru, pResultado, error);
		}
		
		return result;
	}
	
	// Precision - Envia los datos para actualizar la información del tirador en la tanda seleccionada
	public DtoResultado updatePreTiradorTanda(DtoPreTiradorTandaUPD pTiradorTandaUPD)
	{
		DtoResultado result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTiradores = new c.c.a.k("http://www.scoring.example/","prec_TiradoresTandaUPD");
		rTiradores.b("pTirador", pTiradorTandaUPD);
		req.a(rTiradores);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresTandaUPD", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// This fallback runs on any missing reply or zero Correctas, whatever the caller's mode.
		boolean error = (result==null || result.Correctas==0);
		
		if(error){
			
			result = new DtoResultado();
			
			// A destination of -1 returns Error 1 and does not call App.getPrinter().
			if(pTiradorTandaUPD.CCDCOPRUTANDA_destino == -1){
				result.Error = 1;
			} else {
				result.Correctas = App.getPrinter().a(session.competition.CCDCompeticion, pTiradorTandaUPD.CCDCOPRU, pTiradorTandaUPD.CCDPRECINS_PRU,
					(new DtoPreTiradorTanda(pTiradorTandaUPD)), true);
			}
		}
		
		return result;
		
	}
	
	// Precision - Pide las tandas
	public DtoPreTanda[] getPreTandas(int pCCDCOPRU)
	{
		DtoPreTanda[] result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTandas = new c.c.a.k("http://www.scoring.example/","prec_Tandas");
		
		if(pCCDCOPRU > 0){
			rTandas.b("pCCDCOPRU", pCCDCOPRU);
		}
	
		req.a(rTandas);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_Tandas", req, 10000);
		}
		
		result = (DtoPreTanda[]) SoapBeanMapper.mapObject((c.c.a.k)r, DtoPreTanda[].class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new TandasSaveTask(this, result),"mssc.servicecall.callpretanta")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			if(offlineFallback){
				result=App.getPrinter().t(pCCDCOPRU);
			}
		}
		
		return result;
	}
	
	// Precision - Localiza un participante
	public DtoPreTirador_ins localizePreTirador(DtoPreTirador_ins$localizador pLocalizador)
	{
		DtoPreTirador_ins result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rLocalizador = new c.c.a.k("http://www.scoring.example/","prec_TiradoresLocalizar");
		
		if(pLocalizador != null)
		{
			rLocalizador.b("pLocalizador", pLocalizador);
		}
		
		req.a(rLocalizador);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresLocalizar", req, 10000);
		}
		
		result = (DtoPreTirador_ins) SoapBeanMapper.mapObject((c.c.a.k)r, DtoPreTirador_ins.class);
		
		return result;
	}
	
	// Precision - Inscripcion de participantes
	public DtoResultado inscribePreTirador(DtoPreTirador_ins pPreTirador_ins)
	{
		DtoResultado result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rPreTirador_ins = new c.c.a.k("http://www.scoring.example/","prec_TiradoresInscribir");
		
		if(pPreTirador_ins != null)
		{
			rPreTirador_ins.b("pTirador", pPreTirador_ins);
		}
		
		req.a(rPreTirador_ins);
	
		(new EnvelopeMarshal()).a(req);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresInscribir", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		return result;
	}
	
	// Precision - Cierre de tanda - firmas
	public DtoResultado closePreTandaFirmas(DtoPreTandaCierreFirma[] pTandaCerrar)
	{
		// Starts from a new DtoResultado and adds each signature's Correctas; a missing reply adds
		// 0. A null or empty array adds nothing.
		DtoResultado result = new DtoResultado();
		
		if(pTandaCerrar != null && pTandaCerrar.length > 0)
		{
			for(DtoPreTandaCierreFirma firma : pTandaCerrar)
			{
				// external is true, so each signature also goes through App.getPrinter().
				DtoResultado save_r = closePreTandaFirma(firma, true);
				result.Correctas += save_r != null ? save_r.Correctas : 0;
			}
		}
		
		return result;
	}
		
	// Precision - Cierre de tanda - firma
	public DtoResultado closePreTandaFirma(DtoPreTandaCierreFirma pTandaCerrar, boolean external)
	{
		DtoResultado result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sCerrar = new c.c.a.k("http://www.scoring.example/","prec_TandaCerrar_det");
		
		sCerrar.b("tandacerrarfirma", pTandaCerrar);		
		req.a(sCerrar);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TandaCerrar_det", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// Keeps the server object, or a new one when there was none, but replaces its Correctas
		// with the value from App.getPrinter().
		if(external){
		
			boolean error = (result==null || result.Correctas==0);
			
			if(result == null){
				result = new DtoResultado();
			}
			
			result.Correctas = App.getPrinter().a(session.competition.CCDCompeticion, pTandaCerrar, error);
		}

		
		return result;
	}
	
	// Precision - Cierre de tanda
	public DtoResultado closePreTanda(int pCCDCOPRU, int pCCDCOPRUTANDA)
	{
		DtoResultado result = null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sCerrar = new c.c.a.k("http://www.scoring.example/","prec_TandaCerrar");
		
		if(pCCDCOPRU > 0){
			sCerrar.b("CCDCOPRU", pCCDCOPRU);
		}
		
		if(pCCDCOPRUTANDA > 0){
			sCerrar.b("CCDCOPRUTANDA", pCCDCOPRUTANDA);
		}
		
		req.a(sCerrar);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TandaCerrar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// A missing reply or zero Correctas passes the current time to App.getPrinter().
		boolean error = (result==null || result.Correctas==0);
		
		if(error){
			
			result = new DtoResultado();
			result.Correctas = App.getPrinter().a(session.competition.CCDCompeticion, pCCDCOPRU, pCCDCOPRUTANDA, new Date(), true);
		}
		
		return result;
	}
	
	// Precision - Datos de cierre de etapa
	public DtoPrePruebaCerrar getPreEtapaCerrar(int pCCDCOPRU, int pTipoTanda)
	{
		DtoPrePruebaCerrar result = null;

		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rTandas = new c.c.a.k("http://www.scoring.example/","prec_EtapaCerrar_get");
		
		if(pCCDCOPRU > 0){
			rTandas.b("CCDCOPRU", pCCDCOPRU);
		}
		
		if(pTipoTanda > 0)
			rTandas.b("TipoTanda", pTipoTanda);
		
		req.a(rTandas);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_EtapaCerrar_get", req, 10000);
		}
		
		result = (DtoPrePruebaCerrar) SoapBeanMapper.mapObject((c.c.a.k)r,
				DtoPrePruebaCerrar.class);

		// On a reply the data is handed to PruebaCerrarTask on a background thread.
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			(new Thread(new PruebaCerrarTask(this, result),"mssc.servicecall.preetapacerrar")).start();
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				result = App.getPrinter().f(session.competition.CCDCompeticion, pCCDCOPRU, pTipoTanda);
			}
		}
	
		return result;
		
	}
	
	// Precision - Cierre etapa    
	public DtoResultado closePreEtapa(DtoPrePruebaCerrar pCerrar)
	{
		DtoResultado result = null;

		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k d_request = new c.c.a.k("http://www.scoring.example/","prec_EtapaCerrar");
		d_request.b("pCerrar", pCerrar);
		req.a(d_request);
	
		
		(new EnvelopeMarshal()).a(req);

		Object r = null;
		
		if(isOnline()){
			r =  sendRequest("http://www.scoring.example/prec_EtapaCerrar", req, 10000);
		}
		
		result =(DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
		
		// Leaves the connection state unchanged. Any missing reply or zero Correctas goes through
		// App.getPrinter() with true.
		if(result == null || result.Correctas == 0){
			result = new DtoResultado();
			result.Correctas = App.getPrinter().a(session.competition.CCDCompeticion, pCerrar, true);
		}
		
		return result;
		
	}
	
	// Precision - Generar clasificacion
	public DtoPairPlus[] getPreClasificacion(int pCCDCOPRU, int pTipoTanda)
	{
		DtoPairPlus[] result = null;

		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k rClasificacion = new c.c.a.k("http://www.scoring.example/","prec_Clasificacion");
		
		if(pCCDCOPRU > 0){
			rClasificacion.b("CCDCOPRU", pCCDCOPRU);
		}
		
		if(pTipoTanda > 0)
			rClasificacion.b("tipotanda", pTipoTanda);
		
		req.a(rClasificacion);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_Clasificacion", req, 10000);
		}

		// No fallback, so this is null when offline or when the send failed.
		result = (DtoPairPlus[]) SoapBeanMapper.mapObject((c.c.a.k) r,
			DtoPairPlus[].class);

		return result;
	}
	
	// Log Trace
	public boolean logTrace(String title, String trace)
	{
		String ext = "TRACE_KEY_PLACEHOLDER";
		
			c.c.a.m req = new c.c.a.m(110);
			req.d = ServiceCall.buildSoapHeaders(false);
			req.o = true;
			req.a(false);
			req.m = true;
			
			c.c.a.k xTheTitle = new c.c.a.k("http://www.scoring.example/","LogTrace");
			xTheTitle.b("title", title);
			xTheTitle.b("trace", trace);
			xTheTitle.b("xtr", ext);
			
			req.a(xTheTitle);
			
			Object r = sendRequest("http://www.scoring.example/LogTrace", req, 10000);
			
			DtoResultado oRes = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);
			
			return oRes != null && oRes.Correctas > 0;
	}
	
	//Devuelve los datos para el acta
	public DtoActa getActa()
	{
		DtoActa result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sActa = new c.c.a.k("http://www.scoring.example/","StagesActa_get");
		
		req.a(sActa);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/StagesActa_get", req, 10000);
		}
		
		result = (DtoActa) SoapBeanMapper.mapObject((c.c.a.k)r, DtoActa.class);
		
		// On a reply the acta is handed to ActaSaveTask on a background thread.
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new ActaSaveTask(this, result),"mssc.servicecall.stagesacta")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			if(this.offlineFallback){
				result=App.getPrinter().h(session.competition.CCDCompeticion);
			}
			
		}
		
		return result;
	}
	
	//Guarda los datos del acta
	public DtoResultado saveActa(DtoActa actaGrabar)
	{
		DtoResultado result=null;
		
		c.c.a.m req = new c.c.a.m(110);
		req.d = ServiceCall.buildSoapHeaders(false);
		req.o = true;
		req.a(false);
		req.m = true;
		
		c.c.a.k sActaGrabar = new c.c.a.k("http://www.scoring.example/","StagesActaGrabar");
		sActaGrabar.b("pActa", actaGrabar);
		req.a(sActaGrabar);
		
		(new EnvelopeMarshal()).a(req);
		
		Object r = null;
		
		if(isOnline())
		{
			r = sendRequest("http://www.scoring.example/StagesActaGrabar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((c.c.a.k)r, DtoResultado.class);		
	
		// Leaves the connection state unchanged. Any missing reply or zero Correctas goes through
		// App.getPrinter() with true.
		boolean error = (result==null || result.Correctas==0);
		
		if(error){
			
			result = new DtoResultado();
			result.Correctas = App.getPrinter().a(session.competition.CCDCompeticion, actaGrabar, true);
		}
		
		return result;
	}
}
