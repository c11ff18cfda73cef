/*
 * Background job that sends the collected message codes to the web service for confirmation, then
 * shows notifications for the whole batch once the reply counts at least one confirmed message.
 */
package aig.app.mensajes;

import aig.mssc.webservice.datos.DtoResultado;
import mssc.webservice.WebServiceClient;
import mssc.webservice.IntegerListProperty;
import aig.mssc.webservice.mensajes.DtoMsg;
import app.async.BackgroundJob;

class MessageReceiptJob implements BackgroundJob {
  final MensajesReceiver receiver;
  private final IntegerListProperty receiptSender;
  private final DtoMsg[] msgs;
  
  private DtoResultado result;

  MessageReceiptJob (MensajesReceiver m,IntegerListProperty confirmadas,DtoMsg[] mensajes) {
    this.receiver = m;
    this.receiptSender = confirmadas;
    this.msgs = mensajes;
  }

  @Override
  public void doWork () {
    result = new WebServiceClient ().confirmMensajes (receiptSender);
  }

  @Override
  public void onDone () {
    // A null reply or zero Correctas leaves the batch without notifications.
    if ((result!=null) && (result.Correctas>0)) {
      receiver.showNotifications (msgs);
    }
  }
}
