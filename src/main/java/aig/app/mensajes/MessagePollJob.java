/*
 * Background job that fetches pending messages from the web service and hands them to the receiver
 * for confirmation.
 */
package aig.app.mensajes;

import mssc.webservice.WebServiceClient;
import aig.mssc.webservice.mensajes.DtoMsg;
import app.async.BackgroundJob;

class MessagePollJob implements BackgroundJob {
  final MensajesReceiver receiver;

  private DtoMsg[] msgs;

  MessagePollJob (final MensajesReceiver m) {
    this.receiver = m;
  }

  @Override
  public void doWork () {
    msgs = new WebServiceClient ().getMensajes (true);
  }

  @Override
  public void onDone () {
    // A null or empty result ends the chain, with no receipt and no notification.
    if ((msgs!=null) && (msgs.length>0)) {
      receiver.sendReceipts (msgs);
    }
  }
}
