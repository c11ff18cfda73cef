/*
 * Reads raw text from a MIFARE Classic or Ultralight tag found in an NFC intent, records the tag
 * id as lowercase hex, and turns the text into TagData. The constructor detects the tag
 * technology; readTag then fills data and tagId, and getTagData belongs after it because both are
 * empty before a read. A tag of neither type is not read, so its data stays empty.
 */
package app.nfc;

import app.PatternFilter;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;

import java.io.IOException;

public class NfcReader {
  private String tagId;
  private String data;
  private boolean isClassic;
  private boolean isUltralight;
  private Tag tag;

  public NfcReader (Intent intent) {
    tagId = "";
    data = "";
    // The intent has to carry EXTRA_TAG; without it tag is null and the loop below throws
    // NullPointerException.
    tag = (Tag) intent.getParcelableExtra (NfcAdapter.EXTRA_TAG);
    for (String tec : tag.getTechList ()) {
      if (tec.equals (MifareClassic.class.getName ()))
        isClassic = true;
      if (tec.equals (MifareUltralight.class.getName ())) {
        isUltralight = true;
      }
    }
  }

  /**
   * A lost tag or a failed connect or read is thrown to the caller, which reports it; other errors
   * leave the data empty.
   */
  public void readTag () throws IOException {
    // A tag listing both technologies is read as Classic only.
    if (isClassic) {
      readClassic ();
    } else if (isUltralight) {
      readUltralight ();
    }
  }

  private String filterData (final String input) {
    // tagId stays empty until a read connects, so this pattern depends on readTag having run
    // first.
    String r = new PatternFilter ("%_ab"+tagId+"%").filter (input.toString ().trim ());
    return r;
    }


  public TagData getTagData () {
    return TagData.parse (filterData (data));
  }

  private void readClassic () throws IOException {
    MifareClassic mfc =MifareClassic.get (tag);
    
    StringBuilder raw = new StringBuilder ();
    try {
      mfc.connect ();
      tagId = bytesToHex (mfc.getTag ().getId ());
      int cantBloques = 0;
      boolean auth = false;

      // get max sectors
      cantBloques=mfc.getSectorCount ();
      // read data on sectors, starting at sector 1
      for (int j=1; j<cantBloques; j++) {
        // Sector 0 is skipped; each later sector that accepts the default key A adds only its
        // first 16-byte block, decoded with the platform charset, and sectors failing
        // authentication are left out.
        auth=mfc.authenticateSectorWithKeyA (j, MifareClassic.KEY_DEFAULT);
        // If auth
        if (auth) {
          int bloque = 0;
          // first block of the sector
          bloque=mfc.sectorToBlock (j);
          byte[] block = mfc.readBlock (bloque);
          raw.append (new String (block));
        }
      }
      data=raw.toString ();
    }
    catch (IOException ex) {
      // Rethrown so NfcReadThread reports an I/O error; any other exception is swallowed, and data
      // then stays empty on a first read because it is assigned only after the loop.
      throw ex;
    }
    catch (Exception ex) {
    }
    finally {
      // Close errors are ignored so they never replace the read result or the rethrown
      // IOException.
      try {
        mfc.close ();
      } catch (Exception e) {
      }
    }
  }

  private void readUltralight () throws IOException {
    MifareUltralight mfu = MifareUltralight.get (tag);
    StringBuilder raw = new StringBuilder ();
    try {
      mfu.connect ();
      tagId = bytesToHex (mfu.getTag ().getId ());
      byte[] block;
      // readPages returns 4 pages (16 bytes) per call, so i = 4, 8, ..., 32 makes 8 calls covering
      // pages 4 to 35, 128 bytes in all.
      for (int i=4; i<36; i+=4) {
        block=mfu.readPages (i);
        String b=new String (block);
        if (b!=null) {
          raw.append (b);
        }
      }
      data=raw.toString ();
    }
    catch (IOException err) {
      throw err;
    }
    catch (Exception err) {
    }
    finally {
      try {
        mfu.close ();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Each byte becomes two lowercase hex digits; masking with 0xff keeps negatives unsigned, e.g.
   * byte -1 gives ff and 5 gives 05 through the padding zero.
   */
  public static String bytesToHex (byte[] in) {
    final StringBuilder builder = new StringBuilder ();
    for (byte b : in) {
      int i=b&0xff;
      if (i<0x10)
        builder.append ('0');
      builder.append (Integer.toHexString (i));
    }
    return builder.toString ();
  }

}
