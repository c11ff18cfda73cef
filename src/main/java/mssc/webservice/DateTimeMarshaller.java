package mssc.webservice;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DateTimeMarshaller implements c.c.a.h {

	@Override
	public Object a(XmlPullParser parser, String namespace, String name, c.c.a.j info) throws IOException, XmlPullParserException {

		return c.b.a.a_2.a(parser.nextText(), 3);
	}

	@Override
	public void a(c.c.a.m soapEnvelope){
		// Registers this marshaller for DateTime values mapped to Date.
		soapEnvelope.a (soapEnvelope.j_2, "DateTime", Date.class, this);
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public void a(XmlSerializer writer, Object obj) throws IOException{
		if (obj != null){
			// Writes local time with milliseconds and no zone offset; a null value writes nothing.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			writer.text(format.format((Date)obj));
		}	
	}
}
