/*
 * States of an NFC read reported through ReadMessage by NfcReadThread.
 */
package app.nfc;

public enum ReadStatus {
  idle,iniciando, leyendo,lectura,Error
}
