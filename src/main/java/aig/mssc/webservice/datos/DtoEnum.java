package aig.mssc.webservice.datos;

/**
 * Has no members; the enums in this package carry its name as a prefix.
 */
public class DtoEnum {

}
