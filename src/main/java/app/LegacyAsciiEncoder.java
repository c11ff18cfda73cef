/*
 * Reverses LegacyAsciiDecoder one char to one byte: chars below 0x80 pass through, and other chars
 * are looked up in the decoder's HIGH_CHARS.
 */
package app;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/*
 * Codificador de LegacyAsciiCharset: ASCII tal cual, el resto segun la pagina de codigos 437 y '?' si no existe
 */
public class LegacyAsciiEncoder extends CharsetEncoder
{
   public LegacyAsciiEncoder(Charset charset)
   {
      super(charset, 1.0f, 1.0f);
   }

   @Override
   protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out)
   {
      while (in.hasRemaining())
      {
         if (!out.hasRemaining())
            return CoderResult.OVERFLOW;
         out.put(toByte(in.get()));
      }
      return CoderResult.UNDERFLOW;
   }

   private static byte toByte(char c)
   {
      if (c < 0x80)
         return (byte) c;
      // A linear search over the table; a match at index i gives byte 0x80 + i, so HIGH_CHARS[3]
      // encodes to 0x83.
      for (int i = 0; i < LegacyAsciiDecoder.HIGH_CHARS.length; i++)
      {
         if (LegacyAsciiDecoder.HIGH_CHARS[i] == c)
            return (byte) (0x80 + i);
      }
      return (byte) '?';
   }
}
