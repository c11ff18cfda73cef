/*
 * Progress or error report sent by NfcReadThread to its callback, pairing a ReadStatus with a
 * display text.
 */
package app.nfc;

public class ReadMessage {
  final NfcReadThread owner;

  public ReadStatus status;
  public String text;

  public ReadMessage (NfcReadThread owner, ReadStatus status, String text) {
    this.owner = owner;
    this.status = status;
    this.text = text;
  }
}
