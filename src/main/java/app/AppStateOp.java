package app;

/* Tipo de operación a realizar sobre la cache... */
public enum AppStateOp
{
   /**
    * RELEASE empties the stored value; dispatch returns null for it.
    */
   RELEASE,
   SAVE,
   LOAD
}
