package app;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/*
 * Charset propio que se declara compatible con IBM367, IBM437 y US-ASCII
 */
public class LegacyAsciiCharset extends Charset
{
   public LegacyAsciiCharset(String charsetName, String[] aliases)
   {
      super(charsetName, aliases);
   }

   @Override
   public boolean contains(Charset charset)
   {
      // Names are compared ignoring case. This charset always contains itself; any other charset
      // counts as not contained unless its name is among these.
      if (charset.equals(this) || charset.name().equalsIgnoreCase("IBM367") || charset.name().equalsIgnoreCase("IBM437") || charset.name().equalsIgnoreCase("US-ASCII"))
         return true;
      else
         return false;
   }

   @Override
   public CharsetDecoder newDecoder()
   {
      return new LegacyAsciiDecoder(this);
   }

   @Override
   public CharsetEncoder newEncoder()
   {
      return new LegacyAsciiEncoder(this);
   }
}
