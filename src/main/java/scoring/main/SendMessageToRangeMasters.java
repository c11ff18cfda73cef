/*
 * Runnable that sends a message from the current referee to the first range master found in the
 * competition's referee list.
 */
package scoring.main;

import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.datos.DtoArbitro;
import aig.mssc.webservice.mensajes.DtoMsg;
import aig.mssc.webservice.mensajes.DtoMsgAddress;

import java.util.Date;

class SendMessageToRangeMasters implements Runnable
	{
	final Stages_PuntuacionVerificar screen;
	private final String					 message;
	
	SendMessageToRangeMasters(Stages_PuntuacionVerificar outer, String msgContent)
	  {
	  screen = outer;
	  message = msgContent;
	  }
	
	@Override
	public void run()
		{
		// Referees who are not range masters are skipped; if the list has no range master, nothing
		// is sent.
		for (DtoArbitro arbitro : screen.appState.competition.Arbitros)
			{
			if (!arbitro.esRange_Master())
				{
				continue;
				}
			
			WebServiceClient ws = new WebServiceClient();
			DtoMsg msgInfo = new DtoMsg();
			msgInfo.from = new DtoMsgAddress(screen.appState.competition.getArbitroActual().codigo, new Date());
			msgInfo.to = new DtoMsgAddress[] { new DtoMsgAddress(arbitro.codigo, new Date()) };
			msgInfo.msg = message;
			ws.sendMensaje(msgInfo);
			// Stops after the first send, so later range masters get no message.
			break;
			}
		}
	}
