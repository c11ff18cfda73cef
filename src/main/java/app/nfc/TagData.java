/*
 * Holds the loc, fext and fudp values found in tag text written as <name>value</name> elements,
 * and prints them back in that form.
 */
package app.nfc;

public class TagData {
  private static String locTag ="loc";
  private static String fextTag ="fext";
  private static String fudpTag ="fudp";

  public String locValue;
  public String fextValue;
  public String fudpValue;

  public @Override String toString (){
    return String.format ("DtoTag <%s>%s</%s><%s>%s</%s><%s>%s</%s>"
        ,locTag,locValue,locTag
        ,fextTag,fextValue,fextTag
        ,fudpTag,fudpValue,fudpTag
        );
  }


  public static TagData parse (String raw) {
    TagData t = new TagData ();
    // Null or empty input leaves all three values null; otherwise a missing element gives an empty
    // string.
    if (raw!=null && raw.length ()>0) {
      t.locValue = extractTag (raw, locTag);
      t.fextValue = extractTag (raw, fextTag);
      t.fudpValue = extractTag (raw, fudpTag);
    }
    return t;
  }

  /**
   * Returns the text between the first opening and first closing tag, e.g. "x<loc>A1</loc>" with
   * loc gives A1; no closing tag gives "".
   */
  public static String extractTag (String s, String tag) {
    String oct = "<"+tag+">";
    String cct = "</"+tag+">";
    int p1 = s.indexOf (oct);
    int p2 = s.indexOf (cct);
    if (p1>=0) {
      p1=p1+oct.length ();
    }
    return ((p1>=0) && (p2>0)) ? s.substring (p1,p2) : "";
  }

}
