/*
 * Keeps a signature bitmap and persists it as Base64-encoded PNG text under the "firmacfg" key of
 * the "MSSC_CFG_DATA" preferences. The static load3, save2 and release calls go through dispatch,
 * which is synchronized on the class, to one of three helpers; persist is the instance shortcut
 * for save2. Loading always yields a new SignatureState, whose bitmap stays null when nothing is
 * stored or decoding fails. A release writes an empty string rather than removing the key.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class SignatureState
{
	public SignatureState persist()
	{
		return SignatureState.save2(this);
	}
	
	/**
	 * recycle frees the bitmap's pixel memory, so the field is cleared right after; any other
	 * holder of the same Bitmap can no longer draw it.
	 */
	public void clearSignature()
	{
		if (this.hasSignature())
		{
			this.signature.recycle();
			this.signature = null;
		}
	}
	
	public boolean hasSignature()
	{
		return this.signature != null;
	}
	
	public Bitmap signature;

	// -------- STATIC METHODS ---------

	synchronized public static SignatureState load3()
	{
		return SignatureState.dispatch(null, SignatureStateOp.LOAD);
	}

	synchronized public static void release()
	{
		SignatureState.dispatch(null, SignatureStateOp.RELEASE);
	}

	synchronized public static SignatureState save2(SignatureState signature)
	{
		return SignatureState.dispatch(signature, SignatureStateOp.SAVE);
	}

	/**
	 * Returns null for RELEASE and for a null operation type.
	 */
	synchronized public static SignatureState dispatch(SignatureState signature, SignatureStateOp operationType)
	{
		SignatureState temp = null;

		if (operationType == SignatureStateOp.LOAD)
		{
			temp = SignatureState.loadFromPrefs();
		}
		else if (operationType == SignatureStateOp.SAVE)
		{
			temp = SignatureState.storeToPrefs(signature);
		}
		else if (operationType == SignatureStateOp.RELEASE)
		{
			SignatureState.clearPrefs();
		}

		return temp;
	}

	private static SignatureState loadFromPrefs()
	{
		int len = 0;

		SignatureState state = new SignatureState();

		try
		{
			SharedPreferences prefs = App.getContext().getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE);
			String dataCfg = prefs.getString("firmacfg", "");

			// The length is kept only for the debug log; 0 means nothing was stored.
			len = dataCfg.length();

			if (!MsscUtils.isBlank(dataCfg))
			{
				// A bad Base64 string throws into the catch below, and bytes that are not an image
				// decode to null, so either way the state has no signature.
				state.signature = SignatureState.decodeBitmap(dataCfg);
			}
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		if (App.isDebugMode())
		{
			MsscUtils.logDebug("DtoFirmaApp: load(" + String.valueOf(len) + ")");
		}

		return state;
	}

	public static SignatureState storeToPrefs(SignatureState state)
	{
		int len = 0;

		try
		{
			Context ctx = App.getContext();
			SharedPreferences prefs = ctx.getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			String dataCfg = "";

			// A state without a bitmap stores "", which loading treats as no signature.
			if (state.signature != null)
			{
				dataCfg = SignatureState.encodeBitmap(state.signature);
			}

			editor.putString("firmacfg", dataCfg);

			// Commit changes
			editor.commit();
			len = dataCfg.length();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		if (App.isDebugMode())
		{
			MsscUtils.logDebug("DtoFirmaApp: save(" + String.valueOf(len) + ")");
		}

		return state;
	}

	public static String encodeBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		// The quality argument 100 does not affect PNG output, since PNG compression is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		byte[] arr = byteArrayBitmapStream.toByteArray();
		// Base64.DEFAULT inserts line breaks, which decodeBitmap's Base64.decode with the same
		// flag accepts.
		String resultado = Base64.encodeToString(arr, Base64.DEFAULT);
		return resultado;
	}

	public static Bitmap decodeBitmap(String imageB64)
	{
		byte[] decodedString = Base64.decode(imageB64, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		return decodedByte;
	}

	public static void clearPrefs()
	{
		try
		{
			Context ctx = App.getContext();
			SharedPreferences prefs = ctx.getSharedPreferences("MSSC_CFG_DATA", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putString("firmacfg", "");

			// Commit changes
			editor.commit();
		}
		catch (Exception ex)
		{
			MsscUtils.logException(ex);
		}

		if (App.isDebugMode())
		{
			MsscUtils.logDebug("DtoFirmaApp: releaseSharedData()");
		}
	}
}
