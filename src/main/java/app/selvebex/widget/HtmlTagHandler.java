package app.selvebex.widget;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler for Html.fromHtml in MsscUtils.htmlToBitmap. Html calls it only for tags it does not
 * know itself; the app's HTML has none, so they are left out of the text.
 */
public class HtmlTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	}
}
