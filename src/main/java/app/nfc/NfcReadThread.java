/*
 * Thread that reads an NFC tag from the discovery intent and reports progress and the result to a
 * callback. It sends a starting message, reads through NfcReader, starts a background task, sends
 * a reading message, then the parsed TagData when its loc value is not blank. A read failure is
 * reported as an Error message, and each path ends with an idle message, so listeners see idle
 * after Error too. A null listener skips all reports.
 */
package app.nfc;

import app.MsscUtils;
import app.ValueCallback;
import scoring.main.R;

import android.content.Context;
import android.content.Intent;
import android.nfc.FormatException;
import android.os.Looper;

import java.io.IOException;

public class NfcReadThread extends Thread {
  private ValueCallback listener = null;
  private Intent intent;
  private Context context;

  public NfcReadThread (Context context, Intent intent, ValueCallback listener) {
    this.intent = intent;
    this.context = context;
    this.listener = listener;
  }

  public @Override void run () {
    // Gives this worker thread a Looper, which some Android APIs require on the calling thread;
    // loop() is not called.
    Looper.prepare ();
    if (listener != null) {
      listener.onValue (context, new ReadMessage (this, ReadStatus.iniciando, context.getString (R.string.app_nfc_read_proc_1)));
    }
    NfcReader reader = new NfcReader (intent);
    try {
      // This unreachable throw keeps the FormatException catch clause below legal to compile.
      // readTag throws the IOException of a lost tag or failed read.
      if (false) {
        throw (FormatException) null;
      }
      reader.readTag ();
      // Runs right after a read that threw nothing, before the data is parsed, whether or not the
      // tag holds any.
      MsscUtils.startBackgroundTask (context);
      TagData tag = reader.getTagData ();
      if (tag != null) {
        if (listener != null) {
          listener.onValue (context, new ReadMessage (this, ReadStatus.leyendo, context.getString (R.string.app_nfc_read_proc_2)));
        }
        // A tag with a blank loc value gets the reading message but no TagData.
        if (tag != null && !MsscUtils.isBlank (tag.locValue)) {
          if (listener != null) {
            listener.onValue (context, tag);
          }
        }
      }
    }
    catch (FormatException ex) {
      if (listener != null) {
        listener.onValue (context, new ReadMessage (this, ReadStatus.Error, context.getString (R.string.app_nfc_format_error)));
      }
    }
    catch (IOException ex) {
      if (listener != null) {
        listener.onValue (context, new ReadMessage (this, ReadStatus.Error, context.getString (R.string.app_nfc_io_error)));
      }
    }
    if (listener != null) {
      listener.onValue (context, new ReadMessage (this, ReadStatus.idle, context.getString (R.string.app_nfc_ok)));
    }
  }
}
