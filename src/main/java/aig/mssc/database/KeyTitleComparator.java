/*
 * Orders DtoPairPlus objects by Key1 ascending, then by sTitulo using String.compareTo when keys
 * tie. Objects of other types make compare throw ClassCastException, and a null sTitulo in the
 * first argument on a key tie throws NullPointerException.
 */
package aig.mssc.database;

import aig.mssc.webservice.datos.DtoPairPlus;

import java.util.Comparator;

class KeyTitleComparator implements Comparator {
  final CompeticionRepository owner;
  KeyTitleComparator (final CompeticionRepository owner) {
    this.owner = owner;
  }
  @Override
  public int compare (Object a,Object b) {
    return (compareKeys ((DtoPairPlus) a,(DtoPairPlus) b));
  }
  public int compareKeys (DtoPairPlus p1,DtoPairPlus p2) {
    int ret = 0;
    if (p1.Key1>p2.Key1) {
      ret  = 1;
    } else if (p1.Key1<p2.Key1) {
      ret  =-1;
    } else {
      ret = p1.sTitulo.compareTo (p2.sTitulo);
      if (ret==0)
        ret = 0;
    }
    return (ret);
  }
}
