/*
 * Converts java.util.Date to and from xsd:dateTime text for ksoap2, once it is registered on an
 * envelope. Reading parses ISO date-time text. Writing emits local time with milliseconds and no
 * zone suffix.
 */
package mssc.webservice;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DateTimeMarshaller implements Marshal {

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo info) throws IOException, XmlPullParserException {

		return IsoDate.stringToDate(parser.nextText(), IsoDate.DATE_TIME);
	}

	@Override
	public void register(SoapSerializationEnvelope soapEnvelope){
		// Maps the XML Schema dateTime type to Date, so the envelope sends both reading and
		// writing through this marshaller.
		soapEnvelope.addMapping (soapEnvelope.xsd, "dateTime", Date.class, this);
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException{
		// A null value writes no text and leaves the element empty.
		if (obj != null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			writer.text(format.format((Date)obj));
		}	
	}
}
