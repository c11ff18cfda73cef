/*
 * Supplies a list view with one row per signature, showing its name and decoded signature image.
 * Rows of cancelled signatures (CFANULA set) get an overlay and no delete button. The other rows
 * get a delete button tagged with their position, and its DeleteClickListener and
 * DeleteConfirmListener edit the signatures array and call back changeListener. Rows are recycled
 * through a SignatureRowHolder kept in the view's tag.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;
import scoring.main.R;
import aig.mssc.webservice.datos.precision.DtoPreFirma;
import app.selvebex.widget.DrawView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class SignatureAdapter extends BaseAdapter {

	/**
	 * Package-visible so the delete listeners can replace or modify it. It may be null, which
	 * getCount reports as zero rows.
	 */
	DtoPreFirma[] signatures;
	private final Context context;

	SignaturesChangeListener changeListener = null;

	public SignatureAdapter(Context context, DtoPreFirma[] firmas) {
		this.signatures = firmas;
		this.context = context;
	}

	public void setChangeListener(SignaturesChangeListener cambioListener) {
		this.changeListener = cambioListener;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void setSignatures(DtoPreFirma[] firmas) {
		this.signatures = firmas;
	}

	@Override
	public int getCount() {
		return signatures != null ? signatures.length : 0;
	}


	@Override
	public Object getItem(int position) {
		return signatures != null ? signatures[position] : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a signature is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignatureRowHolder holder = null;
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.lay_prec_prueba_cierre_row, parent, false);
			holder = new SignatureRowHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.row_Titulo);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_eliminar);
			holder.signatureImage = (ImageView) convertView.findViewById(R.id.imageFirma);
			holder.signatureView = (DrawView) convertView.findViewById(R.id.layoutitemrow_override);

			convertView.setTag(holder);
		} else {
			holder = (SignatureRowHolder) convertView.getTag();
		}

		holder.signatureView.setVisibility(View.GONE);

		DtoPreFirma firma = signatures[position];

		holder.nameText.setText(firma.Nombre);
		holder.signatureImage.setImageBitmap(MsscUtils.base64ToBitmap(firma.Firma));

		// Accion de borrado:
		if (firma.CFANULA != null) {
			holder.signatureView.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			convertView.setClickable(true);
		} else {
			convertView.setClickable(false);
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The tag carries the row index to DeleteClickListener. It is reset on every bind
			// because a recycled view keeps its old tag.
			holder.deleteButton.setTag(Integer.valueOf(position));
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this));
		}

		// Muestra una superposición si la firma se anuló
		holder.signatureView.setVisibility(firma.CFANULA != null ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
