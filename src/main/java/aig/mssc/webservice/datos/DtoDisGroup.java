/*
 * Pairs a NumShoot with a Ctd, and converts arrays of these pairs to and from a JSON array of
 * objects with those two keys.
 */
package aig.mssc.webservice.datos;

import app.MsscUtils;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DtoDisGroup  implements Serializable {
	private static final long serialVersionUID = -3624836962527820007L;
		
	public int NumShoot;
	public int Ctd;
	
	public DtoDisGroup() {
	}
	
	public DtoDisGroup(int NumShoot, int Ctd) {
		this.NumShoot = NumShoot;
		this.Ctd = Ctd;
	}
	
	/**
	 * Returns an empty string for a null or empty array, or when JSON building fails. One group
	 * (1,3) becomes a one-element array holding NumShoot 1 and Ctd 3.
	 */
	public static String toArrayString(DtoDisGroup[] l) {
		String json = "";
		if (l != null && l.length!=0) {
			try {
				JSONArray jArray = new JSONArray();
				for (DtoDisGroup d : l) {
					JSONObject o = new JSONObject();
					o.put("NumShoot", d.NumShoot);
					o.put("Ctd", d.Ctd);
					jArray.put(o);
				}
				json = jArray.toString();
	        }
	        catch (Exception e) {
	        	 MsscUtils.logException(e);
	        }
		}
		return json;
	}

	/**
	 * Parse errors are logged, not thrown, and the groups read before the failure are returned.
	 * The empty string from toArrayString therefore comes back as an empty array.
	 */
	public static DtoDisGroup[] getArray(String json) {
			Vector<DtoDisGroup> r = new Vector<DtoDisGroup>();
			try	{
				JSONArray jArray = new JSONArray(json);
				for (int i=0; i < jArray.length(); i++) {
					JSONObject o = jArray.getJSONObject(i);
					DtoDisGroup d = new DtoDisGroup(); 
					d.NumShoot = o.getInt("NumShoot");
					d.Ctd = o.getInt("Ctd");
					r.add(d);
				} 
			} catch (Exception e){
				MsscUtils.logException(e);
			}
			return r.toArray(new DtoDisGroup[0]);
		}

	
	

}
