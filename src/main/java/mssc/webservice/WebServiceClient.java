/*
 * Client for the scoring SOAP service. Each public method builds a SOAP 1.1 envelope for a .NET
 * endpoint, attaches the shared header from buildSoapHeaders, and sends it through sendRequest,
 * which retries trySend and logs every exception instead of throwing. The reply is then mapped to
 * a DTO with SoapBeanMapper. Most calls send only while isOnline() is true, and many then report
 * ONLINE or OFFLINE to App.getWebService() depending on whether a reply mapped. Several reads fall
 * back to App.getRepository() when offlineFallback is set, and on success they start a background
 * task that stores the fresh data locally. Many writes take a tanda flag: with it false they also
 * record the outcome through App.getRepository(), and with it true the header's OFFLINE element is
 * "true" and the server result is returned as it came.
 */
package mssc.webservice;

import app.App;
import app.AppState;
import app.BluetoothPrinter;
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
import aig.mssc.webservice.mensajes.DtoMsg;
import aig.mssc.webservice.mensajes.DtoMsgAddress;
import aig.mssc.webservice.seguimiento.DtoCompeticionRM;
import aig.mssc.webservice.seguimiento.DtoControlDesarrollo;
import aig.mssc.webservice.seguimiento.DtoPreControlDesarrollo;
import com.zalviro.AesCrypto;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance carries busy, retries, offlineFallback and the captured session across calls with
 * no locking, and the save tasks started on background threads receive this same instance.
 */
public class WebServiceClient
{
	/**
	 * When true, sendRequest returns the envelope's whole bodyIn instead of request.getResponse().
	 */
	private boolean rawResult=false;
	/**
	 * When true, calls that get no reply use a value from App.getRepository() instead of returning
	 * null.
	 */
	public boolean offlineFallback=true;
	/**
	 * sendRequest sets this at the start and clears it only after a reply was read. After a call
	 * that got no reply it stays true until a later call gets one, and getTiradoresDetalle returns
	 * null while it is set.
	 */
	private boolean busy=false;
	/**
	 * Number of attempts sendRequest makes, stopping at the first success. With 1 there is a
	 * single try; with 0 or less no request is sent at all and null comes back.
	 */
	public int retries=1;
	
	/**
	 * Taken once when the client is created. Its notes select the server URL, and its
	 * competition.CCDCompeticion keys most repository calls, so those paths dereference
	 * session.competition and need it set.
	 */
	AppState session=App.getValidState();
	
	/**
	 * Returns true only when transport.call finished without throwing. Every exception, from a
	 * refused connection to an XML parse error, is logged and turns into false, so the caller
	 * never learns the cause.
	 */
	protected boolean trySend(HttpTransportSE transport, String requestName, SoapSerializationEnvelope request)
	{
		boolean result=false;
		try
		{
			// With the printer linked and Wi-Fi up, the call runs while holding the monitor of the
			// BluetoothPrinter.connected object, so it cannot overlap any other code synchronized
			// on that same object. Otherwise it runs with no lock.
			if(BluetoothPrinter.connected && App.isWifiConnected()){
				synchronized(BluetoothPrinter.connected){
					transport.call(requestName,request);
					result=true;
				}
			} else {
				transport.call(requestName,request);
				result=true;
			}
		}
		catch(ConnectException cxe){
			MsscUtils.logException(cxe);
		}
		catch(HttpResponseException soape){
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
	 * Returns the reply object, or null when every attempt failed or reading the reply threw. A
	 * fresh transport is built for each call from App.getServerUrl(session.notes), with the
	 * caller's timeout in milliseconds.
	 */
	protected Object sendRequest(String requestName, SoapSerializationEnvelope request, int serviceCallTimeout)
	{
		Object result=null;
		boolean ok=false;
		busy=true;
		HttpTransportSE transport=new HttpTransportSE(App.getServerUrl(session.notes),serviceCallTimeout);
		try
		{
			// Example: with retries 3, a failed first try and a successful second try give two
			// calls. r counts 3 then 2, and the loop stops once ok is true, without a third call.
			for (int r =retries;(r>0 && !ok);r--){
				if(trySend(transport, requestName, request)){
					ok=true;
				}
			}
			
			if(ok)
			{
				// getResponse() gives the body's result content, which the callers cast to
				// SoapObject for SoapBeanMapper.
				if(!rawResult)
				{
					result=request.getResponse();
				}
				else
				{
					result=request.bodyIn;
				}
				busy=false;
			}
			
			// The connection is closed after both success and failure. An exception from
			// getResponse leaves result null; one from disconnect is logged while the reply
			// already read is still returned.
			transport.getServiceConnection().disconnect();
		}
		catch(Exception ce){
			MsscUtils.logException(ce);
		}
		
		return result;
	}

	/**
	 * Returns null when App.getValidState() gives no state, which leaves the envelope without a
	 * header. isPing becomes the OFFLINE element, and callers pass true for testConnection and
	 * their own tanda flag for sync writes.
	 */
	public static Element[] buildSoapHeaders(boolean isPing)
	{
		AppState state = App.getValidState();
		
		if(state != null)
		{
			// Every element is created in the service namespace. The order in which they are added
			// to clssCabecera below is the order they are serialized.
			Element sn = new Element().createElement("http://www.scoring.example/", "SN");
			sn.addChild(Node.TEXT, App.getDeviceSerial());
			
			Element version = new Element().createElement("http://www.scoring.example/", "VERSION");
			version.addChild(Node.TEXT, App.getVersionCode());
			
			Element level = new Element().createElement("http://www.scoring.example/", "LEVEL");
			level.addChild(Node.TEXT, String.valueOf(App.batteryLevel));
			
			// KEY encrypts state.label, an underscore and the current time in milliseconds with
			// AesCrypto and sends it Base64-encoded, so the value differs on every call. For
			// example, label "A1" at time 5000 encrypts the text "A1_5000".
			Element key = new Element().createElement("http://www.scoring.example/", "KEY");
			key.addChild(Node.TEXT, (new AesCrypto("KEY_PLACEHOLDER"))
					.encryptToBase64((state.label+"_"+ new Date().getTime()).getBytes()));
						
			Element username = new Element().createElement("http://www.scoring.example/", "USERNAME");
			// A null subtitle is sent as an empty element; extraData for LANGUAGE is passed as it
			// stands.
			username.addChild(Node.TEXT, state.subtitle == null ? "" : state.subtitle);
			
			Element offline = new Element().createElement("http://www.scoring.example/", "OFFLINE");
			offline.addChild(Node.TEXT, isPing ? "true" : "false");
			
			Element language = new Element().createElement("http://www.scoring.example/", "LANGUAGE");
			language.addChild(Node.TEXT, state.extraData);
			
			Element header = new Element().createElement("http://www.scoring.example/", "clssCabecera");
			// Binds the service namespace to the empty prefix on the header, so the children
			// serialize without a prefix.
			header.setPrefix(null, "http://www.scoring.example/");
			header.addChild(Node.ELEMENT, sn);
			header.addChild(Node.ELEMENT, version);
			header.addChild(Node.ELEMENT, level);
			header.addChild(Node.ELEMENT, key);
			header.addChild(Node.ELEMENT, username);
			header.addChild(Node.ELEMENT, offline);
			header.addChild(Node.ELEMENT, language);
			
			return new Element[] { header };
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Forwards the outcome of a call to App.getWebService(), which is also what isOnline() asks.
	 */
	private void setConnectionState(ConnectionState state)
	{
		App.getWebService().send(state);
	}
		
	//Conexion
	public int testConnection()
	{
		// Returns -1 when there is no reply or it does not map, otherwise the reply's Correctas.
		// It sends even while the service is marked offline, uses a 3-second timeout and reports
		// no connection state.
		int result=-1;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(true);
	    req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		// The SOAP action is the service namespace followed by the operation name. No body object
		// is set, so the envelope carries only the header.
		String url = "http://www.scoring.example/"+"Conexion";
		
		Object r=sendRequest(url,req,3000);
		
		SoapObject response= (SoapObject)r;
		DtoResultado oRes=(DtoResultado) SoapBeanMapper.mapObject(response, DtoResultado.class);
		
		if (oRes!=null){
			result=oRes.Correctas;
		}
	
		return result;
	}
	
	//Devuelve un dto de la configuración a aplicar
	public DtoResCompeticion getCompeticion()
	{
		// Sends without checking isOnline(). A reply that maps but has no competicion counts as
		// offline, the same as no reply.
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
	    req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;

		String url = "http://www.scoring.example/"+"Competicion";
		
		Object r=sendRequest(url,req,10000);
		
		SoapObject response= (SoapObject)r;
		DtoResCompeticion oRes=(DtoResCompeticion) SoapBeanMapper.mapObject(response, new DtoResCompeticion().getClass());
		
		if (oRes==null || oRes.competicion == null){
			setConnectionState(ConnectionState.OFFLINE);
			if(this.offlineFallback){
				// Looks up a stored competition by session.subtitle and session.label. A code of 0
				// or less leaves oRes as it was, possibly null. When a code is found but oRes is
				// null, a new DtoResCompeticion is created to carry the loaded competition.
				int copru = App.getRepository().findCompeticionByLocalizador(session.subtitle, session.label);
				if(copru > 0){
					if(oRes == null){oRes = new DtoResCompeticion();}
					oRes.competicion = App.getRepository().loadCompeticion(copru);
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
		// Asks for the configuration of stage CCDCOPRU. A mapped reply is returned at once while
		// StageSaveTask stores it on its own thread; otherwise the stored copy is loaded if
		// offlineFallback is set.
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		req.headerOut = WebServiceClient.buildSoapHeaders(false);
	    req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rStage = new SoapObject("http://www.scoring.example/","Stage");
		rStage.addProperty("pCCDStage", CCDCOPRU);
		req.setOutputSoapObject(rStage);
		
		Object response = null;
		
		if(isOnline()){

			String url = "http://www.scoring.example/"+"Stage";
			
			response = sendRequest(url, req, 10000);			
		}
		
		// When isOnline() was false nothing was sent, and response is still null here.
		DtoStage stage = (DtoStage) SoapBeanMapper.mapObject((SoapObject)response, new DtoStage().getClass());
		
		if(stage != null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new StageSaveTask(this, stage),"mssc.servicecall.setservicestatus")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback) stage = App.getRepository().loadStage(CCDCOPRU);
		}

		return stage;
	}
	
	//Enviando una configuracion de etapa/prueba modificada
	public DtoResultado saveStage(DtoStage stage)
	{
		// Returns the service's DtoResultado or null. There is no local fallback; only the
		// connection state is reported.
		DtoResultado strRes = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
	    req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rStageGrabar = new SoapObject("http://www.scoring.example/","Stage_grabar");
		rStageGrabar.addProperty("rStage", stage);
		req.setOutputSoapObject(rStageGrabar);
		
		Object response = null;
		
		if(isOnline()){
			response = sendRequest("http://www.scoring.example/Stage_grabar", req, 10000);
		}
		
		strRes=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)response, DtoResultado.class);
		
		if(strRes != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		return strRes;
	}
	
	//Pide la configuracion de los tiradores
	public DtoTiradorDetalle[] getTiradoresDetalleAndPrefetch(int pStageAnterior, int pStageActual, int pNumEscuadra, Boolean pPreMatch, ArrayList<Integer> trPre){
		
		// getTiradoresDetalle returns null when offline or when busy is still set. Only in that
		// case does this method report OFFLINE and read the stored shooters by competition, squad,
		// stage and PreMatch.
		DtoTiradorDetalle[] actuales=getTiradoresDetalle(pStageActual, pNumEscuadra, pPreMatch);
		
		DtoTiradorDetalle[] result=null;
		
		if(actuales!=null){
			// Any non-null array, even an empty one, counts as online. DetallesSaveTask stores it
			// together with trPre on a separate thread while the same array is returned.
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new DetallesSaveTask(this, actuales, trPre),"mssc.servicecall.calltiradores")).start();
			result=actuales;
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(this.offlineFallback){
				result=App.getRepository().getTiradores(session.competition.CCDCompeticion, pNumEscuadra,  pStageActual, pPreMatch);
			}
		}
		
		return result;
		
	}
	
	public DtoTiradorDetalle[] getTiradoresDetalle(int pStageActual, int pNumEscuadra, Boolean pPreMatch)
	{
		// Returns null when offline or when the send got no reply. Otherwise it returns a non-null
		// array, which is empty when the reply did not map.
		DtoTiradorDetalle[] result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTiradores = new SoapObject("http://www.scoring.example/","Tiradores");
		rTiradores.addProperty("pStageActual", pStageActual);
		rTiradores.addProperty("pNumEscuadra", pNumEscuadra);
		
		// A null pPreMatch leaves the parameter out of the request rather than sending false.
		if(pPreMatch != null){
			rTiradores.addProperty("pPreMatch", pPreMatch);
		}
		
		req.setOutputSoapObject(rTiradores);
		
		if(isOnline()){

			String url = "http://www.scoring.example/"+"Tiradores";
		
			Object response = sendRequest(url, req, 10000);
		
			DtoTiradorDetalle[] oRes = (DtoTiradorDetalle[]) SoapBeanMapper.mapObject((SoapObject)response, DtoTiradorDetalle[].class);
		
			// busy stays set when sendRequest got no reply. This separates a failed call (null)
			// from a reply with no shooters (an empty array).
			if(busy){result=null;}else{
			
				DtoTiradorDetalle[] aRes=MsscUtils.firstNonNull(oRes, new DtoTiradorDetalle[]{});
			
				if(aRes.length>0){
					// For a stage above 0, each shooter the server did not mark Puntuado is marked
					// when the local repository holds a result for them in this stage. Every
					// shooter also gets its provisional stage absences from the repository.
					// Example: a shooter sent as unscored, but with a result saved on the device,
					// comes back with Puntuado true.
					if(pStageActual>0){
						for (DtoTirador tirador:aRes){
							if(!tirador.Puntuado){
								tirador.Puntuado=App.getRepository().hasResultado(session.competition.CCDCompeticion, tirador.CCDINSCRIPCION, pStageActual);
							}
							
							//Cargo si el tirador provisionalmente ausente para su etapa
							tirador.setStages_Ausencias(App.getRepository().getStagesAusencias(session.competition.CCDCompeticion, tirador.CCDINSCRIPCION));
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
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rTiradoresCheck = new SoapObject("http://www.scoring.example/","TiradoresEscuadraCheck");
		
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject xpTiradoresCheck = new SoapObject("http://www.scoring.example/","pTiradoresCheck");
		// Reads pTiradoresCheck.length, so the array must not be null. Each entry becomes one
		// regTiradorCheck child of the pTiradoresCheck element, in array order.
		int tCount=pTiradoresCheck.length;
		for (int i=0;i<tCount;i++){
			xpTiradoresCheck.addProperty("regTiradorCheck", pTiradoresCheck[i]);			
		}
		
		rTiradoresCheck.addSoapObject(xpTiradoresCheck);
		req.setOutputSoapObject(rTiradoresCheck);
		
		req.setOutputSoapObject(rTiradoresCheck);
		// Maps the array's simple class name, in the service namespace, to the array class.
		// DateTimeMarshaller lets the entries' Date fields be written.
		req.addMapping("http://www.scoring.example/", pTiradoresCheck.getClass().getSimpleName(), pTiradoresCheck.getClass());
		(new DateTimeMarshaller()).register(req);
		
		Object r=null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/TiradoresEscuadraCheck", req, 10000);
		}
		
		DtoResultado oRes=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, new DtoResultado().getClass());
		
		if(oRes!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// Outside the sync the server object is always replaced. The checks are saved locally with
		// error true when there was no reply or Correctas was 0, and the returned Correctas is the
		// repository's count. With tanda true the mapped reply, possibly null, is returned.
		if(!tanda){
			boolean error = (oRes==null || oRes.Correctas==0);
			
			oRes=new DtoResultado();
			oRes.Correctas=App.getRepository().saveTiradorChecks(session.competition.CCDCompeticion, pTiradoresCheck, error);
		}
	
		return oRes;
	}
	
	public DtoTiradorDetalle getTiradorDetalle(int pCCInscripcion, int pNumStage)
	{
		// On a mapped reply the shooting order is overwritten from the local repository, keyed by
		// competition, inscription, stage and the reply's PreMatch. The returned order is
		// therefore the device's and not the server's.
		DtoTiradorDetalle result = fetchTiradorDetalle(pCCInscripcion, pNumStage);
		
		
		if(result != null){
			result.OrdenTirada = 
					App.getRepository().getOrdenTirada(session.competition.CCDCompeticion, pCCInscripcion, pNumStage, result.PreMatch);
			setConnectionState(ConnectionState.ONLINE);
			
		} else {
			
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				result = App.getRepository()
						.getTiradorDetalle(session.competition.CCDCompeticion, pCCInscripcion, pNumStage);
			}
			
		}
		
		return result;
	}
	
	public DtoTiradorDetalle fetchTiradorDetalle(int pCCInscripcion, int pNumStage){
		
		// Builds and sends the request only. It reports no connection state and has no fallback,
		// and returns whatever SoapBeanMapper makes of the reply, or of null when offline.
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTirador = new SoapObject("http://www.scoring.example/","Tirador");
		rTirador.addProperty("pCCDInscripcion", pCCInscripcion);
		rTirador.addProperty("pNumStageActual", pNumStage);
		req.setOutputSoapObject(rTirador);
		
		Object r = null;
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/Tirador", req, 10000);
		}
		
		return (DtoTiradorDetalle) SoapBeanMapper.mapObject((SoapObject)r, DtoTiradorDetalle.class);
		
	}
	
	//Devuelve la puntuacion del tirador en una etapa determinada
	public DtoStageResultado getTiradorResultado(int pCCInscripcion, int pNumStage)
	{
		DtoStageResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTiradorResultado = new SoapObject("http://www.scoring.example/","TiradorResultado");
		rTiradorResultado.addProperty("pCCDInscripcion", pCCInscripcion);
		rTiradorResultado.addProperty("pNumStageActual", pNumStage);
		req.setOutputSoapObject(rTiradorResultado);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/TiradorResultado", req, 10000);
		}
		
		result = (DtoStageResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoStageResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			
			// On a mapped reply, the timer shots are replaced by the ones stored locally for this
			// stage and inscription.
			result.DisparosTimer = App.getRepository()
				.getDisparosByStage(session.competition.CCDCompeticion, pNumStage, pCCInscripcion);
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				// getStageResult takes the stage before the inscription, the reverse of this
				// method's parameter order.
				result=App.getRepository()
					.getStageResult(session.competition.CCDCompeticion, pNumStage, pCCInscripcion);
			}
		}
		
		return result;
	}

	//Guarda la puntuacion del tirador en una etapa determinada
	public DtoResultado saveTiradorResultado(DtoStageResultado pResultado, boolean tanda)
	{
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTiradorResultado = new SoapObject("http://www.scoring.example/","TiradorResultadoGrabar");
		rTiradorResultado.addProperty("pResultado", pResultado);
		req.setOutputSoapObject(rTiradorResultado);
		
		(new DateTimeMarshaller()).register(req);
		
		(new MarshalFloat()).register(req);
		
		// The two marshallers registered above let ksoap2 write the result's Date and float
		// fields; without them serializing those fields fails.
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/TiradorResultadoGrabar", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		if(result!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}

		// Follows the same rule as checkTiradoresEscuadra. Example: a reply with Correctas 3
		// passes error false to saveStageResult, and the method returns the repository's count
		// rather than 3.
		if (!tanda){
			boolean error=(result==null || result.Correctas==0);
			//Se guarda y despues se devuelve el resultado provocado
			result=new DtoResultado();
			result.Correctas=App.getRepository().saveStageResult(session.competition.CCDCompeticion, pResultado, error);
		}
		
		return result;
	}

	// Envia los cambios RM
	public DtoResultado saveCambiosRM(DtoCambiosRM pCambios)
	{
		// Reports no connection state and keeps no local copy, so null means either offline or a
		// reply that did not map.
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sCambios = new SoapObject("http://www.scoring.example/","TiradorCambiosRM");
		sCambios.addProperty("cambios", pCambios);
		req.setOutputSoapObject(sCambios);
		
		Object r = null;
		
		if(isOnline()){		
			r = sendRequest("http://www.scoring.example/TiradorCambiosRM", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		return result;
	}

	// Get control desarrollo
	public DtoControlDesarrollo getControlDesarrollo(ArrayList<Integer> pAreas)
	{
		DtoControlDesarrollo result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;

		// Without areas no body object is set, so the envelope carries only the header. Otherwise
		// each area is added to the list property sent as areas.
		if(pAreas != null && pAreas.size() > 0)
		{

			IntegerListProperty rAreas = new IntegerListProperty(null);
			
			for(Integer a : pAreas)
			{
				rAreas.add(a);
			}
			
			SoapObject sAreas = new SoapObject("http://www.scoring.example/","CompeticionSeguimiento");
			sAreas.addProperty("areas", rAreas);
			req.setOutputSoapObject(sAreas);
		}
		
		Object r = null;
		
		if(isOnline()){
			// The tracking call uses a 20-second timeout, twice the 10 seconds used by most other
			// calls.
			r = sendRequest("http://www.scoring.example/CompeticionSeguimiento", req, 20000);
		}
		
		result=(DtoControlDesarrollo) SoapBeanMapper.mapObject((SoapObject)r, DtoControlDesarrollo.class);
		
		if(result!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		return result;
	}

	// Precision - Get control desarrollo
	public DtoPreControlDesarrollo getPreControlDesarrollo(int pCCDCOPRU) {
		
		// Reports the connection state but has no local fallback, so offline callers get null.
		DtoPreControlDesarrollo result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;

		SoapObject sCOPRU = new SoapObject("http://www.scoring.example/","prec_CompeticionSeguimiento");
		sCOPRU.addProperty("piCod_CoPru", pCCDCOPRU);
		req.setOutputSoapObject(sCOPRU);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_CompeticionSeguimiento", req, 10000);
		}
		
		result=(DtoPreControlDesarrollo) SoapBeanMapper.mapObject((SoapObject)r, DtoPreControlDesarrollo.class);
		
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
		// Reports the connection state without a fallback; pIncluirArbitros is always sent as
		// incluirarbitros.
		DtoCompeticionRM result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sRegistro = new SoapObject("http://www.scoring.example/","CompeticionRM_obtener");
		sRegistro.addProperty("incluirarbitros", pIncluirArbitros);
		req.setOutputSoapObject(sRegistro);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/CompeticionRM_obtener", req, 10000);
		}
		
		result=(DtoCompeticionRM) SoapBeanMapper.mapObject((SoapObject)r, DtoCompeticionRM.class);
		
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
		// A null date sends an envelope with no body object and no date marshaller. Neither this
		// call nor setResultadoOK reports a connection state.
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		if(pPublicado != null)
		{
			SoapObject sRegistro = new SoapObject("http://www.scoring.example/","CompeticionRM_PublicadoOK");
			sRegistro.addProperty("publicado", pPublicado);
			req.setOutputSoapObject(sRegistro);
			
			(new DateTimeMarshaller()).register(req);
		}
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/CompeticionRM_PublicadoOK", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		return result;
	}

	// Actualiza al servidor el estado del resultado de la competicion
	public DtoResultado setResultadoOK(boolean pResultadoOK)
	{
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sRegistro = new SoapObject("http://www.scoring.example/","CompeticionRM_ResultadoOK");
		sRegistro.addProperty("resultadoOK", pResultadoOK);
		req.setOutputSoapObject(sRegistro);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/CompeticionRM_ResultadoOK", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		return result;
	}
	
	// Indica si el servicio no esta marcado como desconectado
	private boolean isOnline()
	{
		// Most calls skip the send and leave the reply null when this is false. testConnection,
		// getCompeticion and logTrace send regardless.
		return !App.getWebService().isOffline();
	}
	
	// Descarga mensajes para este dispositivo
	public DtoMsg[] getMensajes(Boolean pSoloPendientes){
		
		DtoMsg[] result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject mRegistro = new SoapObject("http://www.scoring.example/","MensajesGet");
		// booleanValue() needs a non-null pSoloPendientes. Messages report no connection state and
		// have no local fallback.
		mRegistro.addProperty("solopendientes", pSoloPendientes.booleanValue());
		req.setOutputSoapObject(mRegistro);
		
		Object r = null;
		
		if(isOnline()){		
			r= sendRequest("http://www.scoring.example/MensajesGet", req, 10000);		
		}
		
		result=(DtoMsg[]) SoapBeanMapper.mapObject((SoapObject)r, DtoMsg[].class);
		
		return result;
	}
	
	// Envia mensaje
	public DtoResultado sendMensaje(DtoMsg pMensaje){
		
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject mRegistro = new SoapObject("http://www.scoring.example/","MensajeSend");
		mRegistro.addProperty("msg", pMensaje);
		req.setOutputSoapObject(mRegistro);
		
		(new DateTimeMarshaller()).register(req);

		// Maps regMsgAddress in the service namespace to DtoMsgAddress, so the message's address
		// entries are written under that type name.
		req.addMapping("http://www.scoring.example/", "regMsgAddress", DtoMsgAddress.class);
		
		Object r=null;
		
		if(isOnline()){
			r= sendRequest("http://www.scoring.example/MensajeSend", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		return result;
	}
	
	// Confirma mensajes recibidos
	public DtoResultado confirmMensajes(IntegerListProperty msgs){
		
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject mRegistro = new SoapObject("http://www.scoring.example/","MensajesConfirm");
		
		// With null msgs an empty MensajesConfirm element is still sent.
		if (msgs != null){
			
			mRegistro.addProperty("msgs", msgs);
			
		}

		req.setOutputSoapObject(mRegistro);
				
		Object r=null;
		
		if(isOnline()){
			r= sendRequest("http://www.scoring.example/MensajesConfirm", req, 10000);
		}
		
		result=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		return result;
	}

	// Precision - Método para enviar al servicio la configuración de la tanda
	public DtoResultado checkPreTiradores(DtoPreTiradorCheck[] pTiradoresCheck, boolean tanda)
	{
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rTiradoresCheck = new SoapObject("http://www.scoring.example/","prec_TiradoresTandaCheck");
		
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject xpTiradoresCheck = new SoapObject("http://www.scoring.example/","pTiradoresCheck");
		int tCount=pTiradoresCheck.length;
		for (int i=0;i<tCount;i++){
			xpTiradoresCheck.addProperty("regprec_TiradorCheck", pTiradoresCheck[i]);			
		}
		
		rTiradoresCheck.addSoapObject(xpTiradoresCheck);
		req.setOutputSoapObject(rTiradoresCheck);
		
		req.setOutputSoapObject(rTiradoresCheck);
		// Entries go out as regprec_TiradorCheck. Otherwise this follows checkTiradoresEscuadra,
		// including the mapping and the date marshaller.
		req.addMapping("http://www.scoring.example/", pTiradoresCheck.getClass().getSimpleName(), pTiradoresCheck.getClass());
		(new DateTimeMarshaller()).register(req);
		
		Object r=null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresTandaCheck", req, 10000);
		}
		
		DtoResultado oRes=(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, new DtoResultado().getClass());
		
		if(oRes!=null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		if(!tanda){
			boolean error = (oRes==null || oRes.Correctas==0);
			
			oRes=new DtoResultado();
			// The local update is also keyed by the prueba in session.precisionState, which must
			// be set whenever tanda is false.
			oRes.Correctas=App.getRepository().updateTiradorChecks(session.competition.CCDCompeticion, session.precisionState.prueba.CCDCOPRU, pTiradoresCheck, error);
		}
	
		return oRes;
		
	}

	// Precision - Descarga los tiradores de la tanda
	public DtoPreTirador[] getPreTiradores(int pCCDCOPRU, int pCCDCOPRUTANDA, int pTipoTanda, int pCCDINSCRIPCION, boolean pIncluirResultados, boolean wp)
	{
		DtoPreTirador[] result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTiradores = new SoapObject("http://www.scoring.example/","prec_Tiradores");
		
		// Each id is sent only when above 0, so 0 leaves that filter out. The tanda type goes out
		// under the name pTipoEtapa.
		if(pCCDCOPRU > 0){
			rTiradores.addProperty("pCCDCOPRU", pCCDCOPRU);
		}
		
		if(pCCDCOPRUTANDA > 0){
			rTiradores.addProperty("pCCDCOPRUTANDA", pCCDCOPRUTANDA);
		}
		
		if(pTipoTanda > 0){
			rTiradores.addProperty("pTipoEtapa", pTipoTanda);
		}
		
		if(pCCDINSCRIPCION > 0){
			rTiradores.addProperty("pCCDINSCRIPCION", pCCDINSCRIPCION);
		}
		
		// Both booleans are always sent, even when false.
		rTiradores.addProperty("incluirResultados", pIncluirResultados);
		rTiradores.addProperty("incluirWP", wp);
		
		req.setOutputSoapObject(rTiradores);
	
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_Tiradores", req, 10000);
		}
		
		result = (DtoPreTirador[]) SoapBeanMapper.mapObject((SoapObject)r, DtoPreTirador[].class);
		
		// TiradoresSaveTask receives the tanda id before the prueba id, together with the fetched
		// array, and stores it on its own thread.
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			(new Thread(new TiradoresSaveTask(this, pCCDCOPRUTANDA, pCCDCOPRU, result),"mssc.servicecall.callpretiradores")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				// The stored fallback applies the same ids and pIncluirResultados; wp is not
				// passed to it.
				result=App.getRepository().getTiradores(session.competition.CCDCompeticion,
						pCCDCOPRU, pCCDCOPRUTANDA, pTipoTanda, pCCDINSCRIPCION, pIncluirResultados);
			}
		}
		
		return result;
	}
	
	// Precision - Guarda los datos del tirador en la prueba
	public DtoResultado savePreTirador(DtoPreTiradorPru pTirador, boolean tanda)
	{
		DtoResultado result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject req_team = new SoapObject("http://www.scoring.example/","prec_TiradoresGrabar");
		req_team.addProperty("pTirador", pTirador);
		req.setOutputSoapObject(req_team);
	
		(new DateTimeMarshaller()).register(req);

		(new MarshalFloat()).register(req);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresGrabar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		if(!tanda){
			boolean error = (result==null || result.Correctas==0);
			
			result=new DtoResultado();
			// Outside the sync the participant is saved locally with 0 as the second argument, and
			// the repository's count replaces the server result.
			result.Correctas = App.getRepository().savePrueba(
				session.competition.CCDCompeticion, 0, pTirador, error);
		}
		
		return result;
	}
	
	// Precision - Guarda el resultado de la participacion
	public DtoResultado savePreResultado(int pInscrip_Pru, DtoPreResultadoGrabar pResultado, boolean tanda, boolean externa)
	{
		DtoResultado result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sPrecision = new SoapObject("http://www.scoring.example/","prec_TiradoresResultadoGrabar");
		
		// A null pResultado sends the operation element with no pResultado child.
		if(pResultado != null)
		{
			sPrecision.addProperty("pResultado", pResultado);
		}
		
		req.setOutputSoapObject(sPrecision);
	
		(new DateTimeMarshaller()).register(req);
		
		(new MarshalFloat()).register(req);

		Object r = null;
		
		// With externa true nothing is sent and the connection state is left unchanged, but the
		// local save below still runs when tanda is false.
		if(!externa && isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresResultadoGrabar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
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
			result.Correctas = App.getRepository().saveResultado(pInscrip_Pru, pResultado, error);
		}
		
		return result;
	}
	
	// Precision - Envia los datos para actualizar la información del tirador en la tanda seleccionada
	public DtoResultado updatePreTiradorTanda(DtoPreTiradorTandaUPD pTiradorTandaUPD)
	{
		// Outside the sync: a failed send is saved locally.
		return updatePreTiradorTanda(pTiradorTandaUPD, false);
	}
	
	// tanda=true: offline sync; a failed send comes back as failed, without a local save
	public DtoResultado updatePreTiradorTanda(DtoPreTiradorTandaUPD pTiradorTandaUPD, boolean tanda)
	{
		DtoResultado result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTiradores = new SoapObject("http://www.scoring.example/","prec_TiradoresTandaUPD");
		rTiradores.addProperty("pTirador", pTiradorTandaUPD);
		req.setOutputSoapObject(rTiradores);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresTandaUPD", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// Outside the sync, a missing reply or zero Correctas is saved locally instead.
		boolean error = (result==null || result.Correctas==0);
		
		// Example: a reply with Correctas 0, tanda false and a destination of 7 calls saveTanda
		// with a DtoPreTiradorTanda built from the update and true. A reply with Correctas above 0
		// is returned unchanged, with nothing stored locally.
		if(error && !tanda){
			
			result = new DtoResultado();
			
			// A destination of -1 returns Error 1 and does not call App.getRepository().
			if(pTiradorTandaUPD.CCDCOPRUTANDA_destino == -1){
				result.Error = 1;
			} else {
				result.Correctas = App.getRepository().saveTanda(session.competition.CCDCompeticion, pTiradorTandaUPD.CCDCOPRU, pTiradorTandaUPD.CCDPRECINS_PRU,
					(new DtoPreTiradorTanda(pTiradorTandaUPD)), true);
			}
		}
		
		return result;
		
	}
	
	// Precision - Pide las tandas
	public DtoPreTanda[] getPreTandas(int pCCDCOPRU)
	{
		DtoPreTanda[] result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTandas = new SoapObject("http://www.scoring.example/","prec_Tandas");
		
		// A prueba of 0 or less leaves the filter out; the stored fallback is still asked with the
		// same value.
		if(pCCDCOPRU > 0){
			rTandas.addProperty("pCCDCOPRU", pCCDCOPRU);
		}
	
		req.setOutputSoapObject(rTandas);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_Tandas", req, 10000);
		}
		
		result = (DtoPreTanda[]) SoapBeanMapper.mapObject((SoapObject)r, DtoPreTanda[].class);
		
		// TandasSaveTask stores the fetched tandas on its own thread while the array is returned.
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new TandasSaveTask(this, result),"mssc.servicecall.callpretanta")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			if(offlineFallback){
				result=App.getRepository().getTandas(pCCDCOPRU);
			}
		}
		
		return result;
	}
	
	// Precision - Localiza un participante
	public DtoPreTirador_ins localizePreTirador(DtoPreTirador_ins.localizador pLocalizador)
	{
		DtoPreTirador_ins result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rLocalizador = new SoapObject("http://www.scoring.example/","prec_TiradoresLocalizar");
		
		// Neither locating nor inscribing reports a connection state or has a fallback. A null
		// argument sends the operation element with no child.
		if(pLocalizador != null)
		{
			rLocalizador.addProperty("pLocalizador", pLocalizador);
		}
		
		req.setOutputSoapObject(rLocalizador);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresLocalizar", req, 10000);
		}
		
		result = (DtoPreTirador_ins) SoapBeanMapper.mapObject((SoapObject)r, DtoPreTirador_ins.class);
		
		return result;
	}
	
	// Precision - Inscripcion de participantes
	public DtoResultado inscribePreTirador(DtoPreTirador_ins pPreTirador_ins)
	{
		DtoResultado result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rPreTirador_ins = new SoapObject("http://www.scoring.example/","prec_TiradoresInscribir");
		
		// The date marshaller is registered because the inscription is sent with its Date fields.
		if(pPreTirador_ins != null)
		{
			rPreTirador_ins.addProperty("pTirador", pPreTirador_ins);
		}
		
		req.setOutputSoapObject(rPreTirador_ins);
	
		(new DateTimeMarshaller()).register(req);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TiradoresInscribir", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		return result;
	}
	
	// Precision - Cierre de tanda - firmas
	public DtoResultado closePreTandaFirmas(DtoPreTandaCierreFirma[] pTandaCerrar)
	{
		DtoResultado result = new DtoResultado();
		
		// Example: three signatures whose local counts are 1, 0 and 2 give Correctas 3. A null or
		// empty array returns the new object with nothing added.
		if(pTandaCerrar != null && pTandaCerrar.length > 0)
		{
			for(DtoPreTandaCierreFirma firma : pTandaCerrar)
			{
				// external is true, so each signature also goes through App.getRepository().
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
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The OFFLINE header is always false here, whatever the caller.
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sCerrar = new SoapObject("http://www.scoring.example/","prec_TandaCerrar_det");
		
		sCerrar.addProperty("tandacerrarfirma", pTandaCerrar);		
		req.setOutputSoapObject(sCerrar);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TandaCerrar_det", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// Keeps the server object, or a new one when there was none, but replaces its Correctas
		// with the value from App.getRepository().
		if(external){
		
			boolean error = (result==null || result.Correctas==0);
			
			if(result == null){
				result = new DtoResultado();
			}
			
			result.Correctas = App.getRepository().saveFirmaCierre(session.competition.CCDCompeticion, pTandaCerrar, error);
		}

		
		return result;
	}
	
	// Precision - Cierre de tanda
	public DtoResultado closePreTanda(int pCCDCOPRU, int pCCDCOPRUTANDA)
	{
		return closePreTanda(pCCDCOPRU, pCCDCOPRUTANDA, false);
	}
	
	public DtoResultado closePreTanda(int pCCDCOPRU, int pCCDCOPRUTANDA, boolean tanda)
	{
		DtoResultado result = null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sCerrar = new SoapObject("http://www.scoring.example/","prec_TandaCerrar");
		
		// Each id is sent only when above 0.
		if(pCCDCOPRU > 0){
			sCerrar.addProperty("CCDCOPRU", pCCDCOPRU);
		}
		
		if(pCCDCOPRUTANDA > 0){
			sCerrar.addProperty("CCDCOPRUTANDA", pCCDCOPRUTANDA);
		}
		
		req.setOutputSoapObject(sCerrar);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_TandaCerrar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
		} else {
			setConnectionState(ConnectionState.OFFLINE);
		}
		
		// Outside the sync, a missing reply or zero Correctas passes the current time to App.getRepository().
		boolean error = (result==null || result.Correctas==0);
		
		// Example: no reply with tanda false stores a tanda verification with the current time and
		// returns the repository's count; with tanda true the null reply is returned as is.
		if(error && !tanda){
			
			result = new DtoResultado();
			result.Correctas = App.getRepository().saveTandaVerificacion(session.competition.CCDCompeticion, pCCDCOPRU, pCCDCOPRUTANDA, new Date(), true);
		}
		
		return result;
	}
	
	// Precision - Datos de cierre de etapa
	public DtoPrePruebaCerrar getPreEtapaCerrar(int pCCDCOPRU, int pTipoTanda)
	{
		DtoPrePruebaCerrar result = null;

		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rTandas = new SoapObject("http://www.scoring.example/","prec_EtapaCerrar_get");
		
		if(pCCDCOPRU > 0){
			rTandas.addProperty("CCDCOPRU", pCCDCOPRU);
		}
		
		// TipoTanda is sent only when above 0, and the stored fallback gets the same value.
		if(pTipoTanda > 0)
			rTandas.addProperty("TipoTanda", pTipoTanda);
		
		req.setOutputSoapObject(rTandas);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_EtapaCerrar_get", req, 10000);
		}
		
		result = (DtoPrePruebaCerrar) SoapBeanMapper.mapObject((SoapObject)r,
				DtoPrePruebaCerrar.class);

		// PruebaCerrarTask stores the fetched close data on its own thread while it is returned.
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			(new Thread(new PruebaCerrarTask(this, result),"mssc.servicecall.preetapacerrar")).start();
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			
			if(offlineFallback){
				result = App.getRepository().getPruebaCerrar(session.competition.CCDCompeticion, pCCDCOPRU, pTipoTanda);
			}
		}
	
		return result;
		
	}
	
	// Precision - Cierre etapa    
	public DtoResultado closePreEtapa(DtoPrePruebaCerrar pCerrar)
	{
		// Called outside the sync, so a failed or zero reply is saved locally.
		return closePreEtapa(pCerrar, false);
	}
	
	public DtoResultado closePreEtapa(DtoPrePruebaCerrar pCerrar, boolean tanda)
	{
		DtoResultado result = null;

		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject d_request = new SoapObject("http://www.scoring.example/","prec_EtapaCerrar");
		d_request.addProperty("pCerrar", pCerrar);
		req.setOutputSoapObject(d_request);
	
		
		(new DateTimeMarshaller()).register(req);

		Object r = null;
		
		if(isOnline()){
			r =  sendRequest("http://www.scoring.example/prec_EtapaCerrar", req, 10000);
		}
		
		result =(DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
		
		// Leaves the connection state unchanged. Outside the sync, any missing reply or zero
		// Correctas goes through App.getRepository() with true.
		if(!tanda && (result == null || result.Correctas == 0)){
			result = new DtoResultado();
			result.Correctas = App.getRepository().savePruebaCerrar(session.competition.CCDCompeticion, pCerrar, true);
		}
		
		return result;
		
	}
	
	// Precision - Generar clasificacion
	public DtoPairPlus[] getPreClasificacion(int pCCDCOPRU, int pTipoTanda)
	{
		DtoPairPlus[] result = null;

		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject rClasificacion = new SoapObject("http://www.scoring.example/","prec_Clasificacion");
		
		// Sent as CCDCOPRU and tipotanda, each only when above 0. There is no state report or
		// fallback, so null means offline or a reply that did not map.
		if(pCCDCOPRU > 0){
			rClasificacion.addProperty("CCDCOPRU", pCCDCOPRU);
		}
		
		if(pTipoTanda > 0)
			rClasificacion.addProperty("tipotanda", pTipoTanda);
		
		req.setOutputSoapObject(rClasificacion);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/prec_Clasificacion", req, 10000);
		}

		result = (DtoPairPlus[]) SoapBeanMapper.mapObject((SoapObject) r,
			DtoPairPlus[].class);

		return result;
	}
	
	// Log Trace
	public boolean logTrace(String title, String trace)
	{
		// The fixed ext value is sent as xtr alongside title and trace.
		String ext = "TRACE_KEY_PLACEHOLDER";
		
			SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			req.headerOut = WebServiceClient.buildSoapHeaders(false);
			req.dotNet = true;
			req.setAddAdornments(false);
			req.implicitTypes = true;
			
			SoapObject xTheTitle = new SoapObject("http://www.scoring.example/","LogTrace");
			xTheTitle.addProperty("title", title);
			xTheTitle.addProperty("trace", trace);
			xTheTitle.addProperty("xtr", ext);
			
			req.setOutputSoapObject(xTheTitle);
			
			// Sends even while the service is marked offline and reports no connection state. The
			// method returns true only when the reply maps and its Correctas is above 0.
			Object r = sendRequest("http://www.scoring.example/LogTrace", req, 10000);
			
			DtoResultado oRes = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);
			
			return oRes != null && oRes.Correctas > 0;
	}
	
	//Devuelve los datos para el acta
	public DtoActa getActa()
	{
		DtoActa result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(false);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sActa = new SoapObject("http://www.scoring.example/","StagesActa_get");
		
		req.setOutputSoapObject(sActa);
		
		Object r = null;
		
		if(isOnline()){
			r = sendRequest("http://www.scoring.example/StagesActa_get", req, 10000);
		}
		
		result = (DtoActa) SoapBeanMapper.mapObject((SoapObject)r, DtoActa.class);
		
		// ActaSaveTask stores the fetched acta on its own thread, and the stored acta for the
		// competition is the offline fallback.
		if(result != null){
			setConnectionState(ConnectionState.ONLINE);
			
			(new Thread(new ActaSaveTask(this, result),"mssc.servicecall.stagesacta")).start();
			
		} else {
			setConnectionState(ConnectionState.OFFLINE);
			if(this.offlineFallback){
				result=App.getRepository().getActa(session.competition.CCDCompeticion);
			}
			
		}
		
		return result;
	}
	
	//Guarda los datos del acta
	public DtoResultado saveActa(DtoActa actaGrabar)
	{
		// Called outside the sync, so a failed or zero reply is saved locally.
		return saveActa(actaGrabar, false);
	}
	
	public DtoResultado saveActa(DtoActa actaGrabar, boolean tanda)
	{
		DtoResultado result=null;
		
		SoapSerializationEnvelope req = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		req.headerOut = WebServiceClient.buildSoapHeaders(tanda);
		req.dotNet = true;
		req.setAddAdornments(false);
		req.implicitTypes = true;
		
		SoapObject sActaGrabar = new SoapObject("http://www.scoring.example/","StagesActaGrabar");
		sActaGrabar.addProperty("pActa", actaGrabar);
		req.setOutputSoapObject(sActaGrabar);
		
		(new DateTimeMarshaller()).register(req);
		
		Object r = null;
		
		if(isOnline())
		{
			r = sendRequest("http://www.scoring.example/StagesActaGrabar", req, 10000);
		}
		
		result = (DtoResultado) SoapBeanMapper.mapObject((SoapObject)r, DtoResultado.class);		
	
		// Leaves the connection state unchanged. Outside the sync, any missing reply or zero
		// Correctas goes through App.getRepository() with true.
		boolean error = (result==null || result.Correctas==0);
		
		if(error && !tanda){
			
			result = new DtoResultado();
			// Example: a reply with Correctas 2 is returned unchanged. With no reply and tanda
			// false, the acta is saved locally and the repository's count is returned.
			result.Correctas = App.getRepository().saveActa(session.competition.CCDCompeticion, actaGrabar, true);
		}
		
		return result;
	}
}
