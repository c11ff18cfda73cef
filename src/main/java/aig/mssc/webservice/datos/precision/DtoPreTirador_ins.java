package aig.mssc.webservice.datos.precision;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

/**
 * Inscription of a shooter in a prueba (prec_TiradoresInscribir, sent as pTirador) and reply of
 * the member lookup (prec_TiradoresLocalizar). ccdsocio > 0: existing member, whose data cannot
 * be edited. ccdusuario -1: the lookup only returns Notas to show. Notas is never sent.
 * getProperty, getPropertyInfo and getPropertyCount must agree on indices 0-11.
 */
public class DtoPreTirador_ins implements KvmSerializable {

	public int			CCDPRECINSCRIPCION;
	public int			CCDCOPRU;
	public int			ccdsocio;
	public int			ccdusuario;
	public String		Nombre;
	public String		Apellidos;
	public String		NIF;
	public String		email;
	public Date			FNacimiento;
	public int			Sexo;
	public int			Nivel;
	public int			CategoriaDeportiva;
	public String[]		Notas;

	/**
	 * Notas as HTML, one per line. No notas give "".
	 */
	public String NotasToString() {
		String res = "";
		if (Notas != null) {
			for (String nota : Notas) {
				if (res.length() > 0) res += "<BR>";
				res += nota;
			}
		}
		return res;
	}

	@Override
	public Object getProperty(int arg0) {
		Object res = null;
		switch (arg0) {
		case  0: res = CCDPRECINSCRIPCION; break;
		case  1: res = CCDCOPRU; break;
		case  2: res = ccdsocio; break;
		case  3: res = ccdusuario; break;
		case  4: res = Nombre; break;
		case  5: res = Apellidos; break;
		case  6: res = NIF; break;
		case  7: res = email; break;
		case  8: res = FNacimiento; break;
		case  9: res = Sexo; break;
		case 10: res = Nivel; break;
		case 11: res = CategoriaDeportiva; break;
		}
		return res;
	}

	@Override
	public int getPropertyCount() {
		return 12;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		switch (arg0) {
		case  0: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDPRECINSCRIPCION"; break;
		case  1: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU"; break;
		case  2: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "ccdsocio"; break;
		case  3: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "ccdusuario"; break;
		case  4: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "Nombre"; break;
		case  5: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "Apellidos"; break;
		case  6: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "NIF"; break;
		case  7: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "email"; break;
		case  8: arg2.type = Date.class;	arg2.name = "FNacimiento"; break;
		case  9: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "Sexo"; break;
		case 10: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "Nivel"; break;
		case 11: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CategoriaDeportiva"; break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// no utilizado
	}

	/**
	 * Member lookup (prec_TiradoresLocalizar, sent as pLocalizador): by user code, email, member
	 * number or NIF, or by the Localizador read from a tag. SoloLocalizarIns limits the lookup to
	 * the inscriptions of prueba CCDCOPRU. getProperty, getPropertyInfo and getPropertyCount must
	 * agree on indices 0-6.
	 */
	public static class localizador implements KvmSerializable {

		public int			CCDUSUARIO;
		public String		EMAIL;
		public String		NUMSOCIO;
		public String		NIF;
		public int			CCDCOPRU;
		public String		Localizador;
		public boolean		SoloLocalizarIns;

		@Override
		public Object getProperty(int arg0) {
			Object res = null;
			switch (arg0) {
			case 0: res = CCDUSUARIO; break;
			case 1: res = EMAIL; break;
			case 2: res = NUMSOCIO; break;
			case 3: res = NIF; break;
			case 4: res = CCDCOPRU; break;
			case 5: res = Localizador; break;
			case 6: res = SoloLocalizarIns; break;
			}
			return res;
		}

		@Override
		public int getPropertyCount() {
			return 7;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
			switch (arg0) {
			case 0: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDUSUARIO"; break;
			case 1: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "EMAIL"; break;
			case 2: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "NUMSOCIO"; break;
			case 3: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "NIF"; break;
			case 4: arg2.type = PropertyInfo.INTEGER_CLASS;	arg2.name = "CCDCOPRU"; break;
			case 5: arg2.type = PropertyInfo.STRING_CLASS;	arg2.name = "Localizador"; break;
			case 6: arg2.type = PropertyInfo.BOOLEAN_CLASS;	arg2.name = "SoloLocalizarIns"; break;
			}
		}

		@Override
		public void setProperty(int arg0, Object arg1) {
			// no utilizado
		}
	}
}
