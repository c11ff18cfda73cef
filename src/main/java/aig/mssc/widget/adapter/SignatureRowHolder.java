package aig.mssc.widget.adapter;

import app.selvebex.widget.DrawView;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Patrón ViewHolder de las filas para optimización de las firmas
 * 
 * @see SignatureAdapter#getView(int, android.view.View, android.view.ViewGroup)
 */
class SignatureRowHolder {

	/**
	 * Views of one signature row, looked up once and kept in the row tag.
	 */
	TextView nameText;
	ImageButton deleteButton;
	ImageView signatureImage;
	DrawView signatureView;

}
