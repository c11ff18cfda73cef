/*
 * Static helpers for an Android app that wrap arrays for SOAP calls, compose, scale and encode
 * bitmaps, parse and format numbers, money, dates and durations, and persist preference groups
 * between SharedPreferences and the shared state from App.getValidState. Errors are mostly caught
 * and passed to logException, which only acts in debug mode or when the log.mssc marker file
 * exists, and then appends a flattened line to MSSCLOG.txt through writeLogFile, which in turn
 * stamps each entry with formatDate. writeBackup and cleanOldBackups resolve the same MSSC folder,
 * starting from the mount point that findStoragePath reads from the "mount" command. JSON goes
 * through one lazily built Gson kept in a public static field.
 */
package app;

import scoring.main.R;
import aig.mssc.webservice.datos.DtoResultado;
import app.selvebex.widget.HtmlTagHandler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.conn.util.InetAddressUtils;
import org.ksoap2.serialization.SoapObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Every member is static; the gson field is the only state kept between calls.
 */
public class MsscUtils {

	public static <T> T firstNonNull(T primero, T segundo) {
		if (primero != null) return primero;
		return segundo;
	}
	
	/**
	 * Returns null when the array is null or empty; otherwise every element is added under the
	 * same property name inside one container object, so three items give three repeated
	 * nombreElemento children.
	 */
	public static <T> Object wrapArray(T[] objetos, String contenedor, String nombreElemento) {
		Object retorno = null;
		if (objetos != null && objetos.length > 0) {
			SoapObject envelope = new SoapObject("", contenedor);
			for (int i = 0; i < objetos.length; i++)
				envelope.addProperty(nombreElemento, objetos[i]);
			retorno = envelope;
		}
		return retorno;
	}
	
	public static Thread findThreadByName(String threadName) {
	    try {
			// Climbs from the current thread's group to the root group so that the enumeration
			// below covers every live thread, not only this group.
			ThreadGroup group = Thread.currentThread().getThreadGroup();
			ThreadGroup topGroup = group;
			while ((group = group.getParent()) != null)
				topGroup = group;
			Thread[] threads = new Thread[topGroup.activeCount()];
		    // enumerate fills at most the array length, so a full array may mean threads were cut
		    // off; the buffer doubles until a call returns fewer than its length.
		    while (topGroup.enumerate(threads, true) == threads.length)
		        threads = new Thread[threads.length * 2];
		    if (threads != null) {
		    	// The name match ignores case by lower-casing both sides; the first match wins,
		    	// and null comes back when none matches or enumeration fails.
		    	for (Thread thread : threads)
		            if (thread != null && thread.getName() != null && thread.getName().toLowerCase().equals(threadName.toLowerCase()))
		        		return thread;
		    } 
	    } catch (Exception e) {
	    	logException(e);
	    }
	    return null;
	}
	
	public static boolean hasPdfViewer(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// True when at least one activity can handle a PDF view intent with the default category.
		List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return (list.size() > 0);
	}
	
	public static String getExtension(File file) {
		String url = file.getAbsolutePath();
	    // With no dot, lastIndexOf gives -1 and the whole absolute path comes back; a dot in a
	    // folder name with none in the file name gives the rest of the path after that dot.
	    return url.substring(url.lastIndexOf(".") + 1, url.length());
	} 

	public static String getBaseName(File file) {
		String name = file.getName();
	    // The name must contain a dot, otherwise substring receives -1 and throws; "a.b.pdf" gives
	    // "a.b".
	    return name.substring(0, name.lastIndexOf(".")); 
	} 
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean hasMenuKey(Context context) {
        // On Ice Cream Sandwich and later the device reports the key itself; older devices are
        // assumed to have one only before Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        	return ViewConfiguration.get(context).hasPermanentMenuKey();
        else
        	return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
	
	public static boolean isDebug() {
		return App.isDebugMode();
	}

	/**
	 * Returns true only when the result reports at least one correct record; messages are built
	 * only on failure and only if a toast or dialog was asked for.
	 */
	public static boolean checkSaveResult(Context context, DtoResultado result, boolean showDialog, boolean showToast) {
		boolean isSaved = false;
		if (result != null && result.Correctas > 0)
			isSaved = true;
		else if (showDialog || showToast) {
			// Message priority: the server description when not blank, otherwise the generic text
			// prefixed with the error code when that code is positive, otherwise the generic text
			// alone.
			String mensajeError = context.getString(R.string.a_gnral_no_se_han_grabado_en_servidor);
			if (result != null && !isBlank(result.Descripcion))
				mensajeError = result.Descripcion;
			else if (result != null && result.Error > 0)
				mensajeError = "cod: " + String.valueOf(result.Error) + " " + mensajeError;	
			if (showToast) {
				try {
					// Toast failures are logged and do not stop the dialog; the dialog call has no
					// such guard.
					Dialogs.showCustomToast(context, mensajeError, Toast.LENGTH_SHORT);
				} catch (Exception e) {
					logException(e);
				}
			}
			if (showDialog)
				Dialogs.showMessageDialog(context, context.getString(R.string.a_gnral_no_se_han_grabado_en_servidor), mensajeError, null);
		}
		return isSaved;
	}
	
    public static boolean isBlank(String str) {
		// The trim check already covers the empty string, so whitespace-only text also counts as
		// blank.
		return (str == null || str.trim().equals("") || str.length() == 0);
	}

    public static int getThemeResourceId(Context context, int attrib) {
    	// Reads the attribute from the style stored in the app state rather than from the
    	// context's current theme; 0 comes back when the attribute holds no resource.
    	return context.getTheme().obtainStyledAttributes(App.getValidState().themeResId, new int[] { attrib }).getResourceId(0, 0);
    }
    
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.widthPixels;
	}
	
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
    
    public static void copyFile(File sourceFile, File destFile) throws IOException {
    	// The source channel is opened before the try, so a missing source throws without opening
    	// the destination; the destination stream is created in truncate mode and is overwritten.
    	FileChannel source = new FileInputStream(sourceFile).getChannel();
    	FileChannel destination = null;
    	try {
    		destination = new FileOutputStream(destFile).getChannel();
    		source.transferTo(0, source.size(), destination);
    	} finally {
    		if (source != null)
    			source.close();
    		if (destination != null)
    			destination.close();
    	}
    }
    
    /**
     * A negative x starts the first column at the bitmap's horizontal centre; zero row or column
     * counts are treated as one.
     */
    public static Bitmap drawWatermark(Bitmap bitmap, TextStamp[] watermarkText, int x, int marginBock, int blocksByRow, int blocksByCol) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int posX = x;
        if (x < 0)
        	posX = w/2;
        Bitmap result = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (blocksByRow == 0)
        	blocksByRow = 1;
        if (blocksByCol == 0)
        	blocksByCol = 1;
        // The widest stamp sets the column step and the width every stamp is repeated to fill.
        int marcaAnchoMax = 0;
        for (TextStamp marca : watermarkText) {
        	Paint paint = new Paint();
            paint.setTextSize(marca.textSize);
        	Rect bounds = new Rect();
        	paint.getTextBounds(marca.text, 0, marca.text.length(), bounds);
        	marcaAnchoMax = Math.max(marcaAnchoMax, bounds.width());
        }
        // Each column restarts at the top; within it each row block draws every stamp in turn,
        // each 5 px below the previous one, followed by marginBock extra pixels.
        for (int colIndex = 0; colIndex < blocksByCol; colIndex ++) {
        	int y = 0;
        	for (int rowIndex = 0; rowIndex < blocksByRow; rowIndex ++) {
        		for (TextStamp marca : watermarkText) {
        			Paint paint = new Paint();
        			paint.setTextSize(marca.textSize);
        			paint.setColor(marca.color);
        			paint.setAntiAlias(true);
        			// Alpha 30 of 255 keeps the text faint over the image; the paint's colour
        			// alpha set just before is replaced by this value.
        			paint.setAlpha(30);
        			paint.setTextAlign(Paint.Align.LEFT);
        			Rect bounds = new Rect();
        			paint.getTextBounds(marca.text, 0, marca.text.length(), bounds);
        			canvas.drawText(marca.text, posX, y + bounds.height(), paint);
        			// repeat the text until it fills the widest stamp
        			int dx = bounds.width();
        			// The zero-width check stops an endless loop on empty text; a stamp 80 px wide
        			// with a widest stamp of 200 px is drawn at offsets 0, 80 and 160.
        			while (marcaAnchoMax > dx && bounds.width() > 0) {
        				canvas.drawText(marca.text, posX + dx, y + bounds.height(), paint);
        				dx += bounds.width();
        			}
        			y += bounds.height() + 5;	
        		}
        		y += marginBock;
        	}
        	// The next column starts from the original x, not from posX: with x = 10 and a widest
        	// stamp of 200 px the second column sits at 210 and the third at 410.
        	posX = ((colIndex + 1) * marcaAnchoMax) + x;
        }
        return result;
	}
	
	public static Bitmap joinSideBySide(Bitmap bitmap1, Bitmap bitmap2, int maxWidth) {
	    Bitmap bmOverlay = null;
	    try {
	        // The canvas is as wide as both images and as tall as the taller one; RGB_565 has no
	        // alpha, so transparent areas turn black.
	        bmOverlay = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(), Math.max(bitmap1.getHeight(), bitmap2.getHeight()), Bitmap.Config.RGB_565);
	        Canvas canvas = new Canvas(bmOverlay);
	        canvas.drawBitmap(bitmap1, 0, 0, null);
	        canvas.drawBitmap(bitmap2, bitmap1.getWidth(), 0, null);
	    } catch (Exception e) {
			logException(e);
		}
	    // If creation failed, null is passed on and scaleToWidth returns null.
	    return scaleToWidth(bmOverlay, maxWidth);
	}
	
	public static Bitmap joinVertically(Bitmap bitmap1, Bitmap bitmap2) {
		Bitmap bmOverlay = null;
		try {
			// A missing image is replaced by a 1x1 placeholder, so the result still grows by one
			// pixel in height for it.
			if (bitmap1 == null)
				bitmap1 = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
			if (bitmap2 == null)
				bitmap2 = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
			bmOverlay = Bitmap.createBitmap(Math.max(bitmap1.getWidth(), bitmap2.getWidth()), bitmap1.getHeight() + bitmap2.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(bitmap1, 0, 0, null);
			canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
		} catch (Exception e) {
			logException(e);
		}
		return bmOverlay;
	}
	
    public static Bitmap scaleToWidth(Bitmap bitmap, int newWidth) {
 	   Bitmap bitmapEscalado = null;
 	   if (bitmap != null) {
 		   int bitmapHeight = bitmap.getHeight();
 		   int bitmapWidth = bitmap.getWidth();
 		   int relacX = bitmapWidth; 
 		   int null_y = bitmapHeight;
 		   // The height keeps the aspect ratio with integer maths: 400x300 scaled to width 200
 		   // gives (300 * 200) / 400 = 150.
 		   null_y = (null_y * newWidth) / relacX;
 		   relacX = newWidth;
 		   Matrix matrix = new Matrix();
 		   // Both scale factors come from the rounded target size, so the output matches newWidth
 		   // by the computed height.
 		   matrix.postScale((float) relacX / bitmapWidth, (float)  null_y / bitmapHeight);
 		   bitmapEscalado = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
 	   }
 	   return bitmapEscalado;
    }
    
	public static Bitmap htmlToBitmap(String html, int widthMax) {
		Bitmap b = null;
		try {
	       Typeface tfBewL = Typeface.SERIF;
	       TextPaint textPaint  = new TextPaint();
	       // Text is drawn at a fixed 18 px serif in black; the bitmap is widthMax wide and as
	       // tall as the wrapped layout.
	       textPaint.setTextSize(18);
	       textPaint.setColor(Color.BLACK);
	       textPaint.setTextAlign(Paint.Align.LEFT);
	       textPaint.setTypeface(tfBewL);
	       textPaint.setDither(false);
	       // HtmlTagHandler receives the tags that Html.fromHtml does not handle itself.
	       Spanned spanned = Html.fromHtml(html, null, new HtmlTagHandler());
	       StaticLayout layout = new StaticLayout(spanned, textPaint, widthMax, Layout.Alignment.ALIGN_NORMAL, (float)1.0, (float)0.0, false);
	       b = Bitmap.createBitmap(widthMax, layout.getHeight(), Bitmap.Config.RGB_565);
	       // The bitmap is filled with opaque white first, so the text sits on a white background
	       // instead of the blank bitmap.
	       b.eraseColor(0xFFFFFFFF);
	       Canvas canvas = new Canvas(b);
	       layout.draw(canvas);
		} catch (Exception e) {
			logException(e);
			b = null;
		}
		return b;
	}
	
	public static String bitmapToBase64(Bitmap bitmap) {
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect; any failure yields an empty
			// string, not null.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			data = baos.toByteArray();
		} catch (Exception e) {
			logException(e);
		}
		return data != null ? Base64.encodeToString(data, Base64.DEFAULT) : "";
	}
	
	public static Bitmap base64ToBitmap(String dataBase64) {
		Bitmap bitmap = null;
		try {
			// Malformed Base64 throws and is logged; bytes that are not an image make
			// decodeByteArray return null, so both cases return null.
			byte[] data = Base64.decode(dataBase64, Base64.DEFAULT); 
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			logException(e);
		}
		return bitmap;
	}
	
	// Whole days since the epoch
	public static int toEpochDay(Date date) {
		int iFecha = 0;
		if (date != null)
			iFecha = (int)(date.getTime() / 86400000L);
		return iFecha;
	}

	/**
	 * The group name picks the block to load: "TIMER", "WALKTHROUGTH" and "APP" each load one
	 * block, and "ALL" loads all three; any other name loads nothing.
	 */
	public static void loadPreferences(String preferenceGroup, AppState state) {
		try {
			Context context = App.getContext();
			if (preferenceGroup.equals("TIMER") || preferenceGroup.equals("ALL")) {
				SharedPreferences prefs = context.getSharedPreferences("TIMER", Context.MODE_PRIVATE);
				// Each state field is read from the key named here, and the second argument is the
				// default used when the key was never saved.
				state.scaleX = prefs.getFloat("Cfg_Timer_NB_IN", -3.70f);
				state.scaleY = prefs.getFloat("Cfg_Timer_NB_OUT", -5.16f);
				state.widthPx = prefs.getInt("Cfg_Timer_NB_TIME", 0);
				state.heightPx = prefs.getInt("Cfg_Timer_DELAY", 3);
				state.colorIndex = prefs.getInt("Cfg_Timer_Type_device", 1); 
			}
			if (preferenceGroup.equals("WALKTHROUGTH") || preferenceGroup.equals("ALL")) {
				SharedPreferences prefsTimeWalkThrough = context.getSharedPreferences("WALKTHROUGTH", Context.MODE_PRIVATE);
				state.sizeCode = prefsTimeWalkThrough.getInt("TimeWalkThrough", 4);
			}
			if (preferenceGroup.equals("APP") || preferenceGroup.equals("ALL")) {
				SharedPreferences prefs = context.getSharedPreferences("APP", Context.MODE_PRIVATE);
				state.themeResId = prefs.getInt("Theme", R.style.Theme_Oscuro);
				// A stored theme that is not one of the three known styles falls back to the dark
				// one, so later theme lookups always get a known style.
				if (state.themeResId != R.style.Theme_Oscuro && state.themeResId != R.style.Theme_Claro && state.themeResId != R.style.Theme_eInk)
					state.themeResId = R.style.Theme_Oscuro;
				state.notes = prefs.getString("URL_TYPE", "PRO");
			}
		} catch (Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Mirrors loadPreferences key by key, but always takes its values from the current app state;
	 * commit writes each group synchronously before returning.
	 */
	public static void savePreferences(String preferenceGroup) {
		try {
			Context context = App.getContext();
			AppState state = App.getValidState();
			if (preferenceGroup.equals("TIMER") || preferenceGroup.equals("ALL")) {
				SharedPreferences prefs = context.getSharedPreferences("TIMER", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putFloat("Cfg_Timer_NB_IN", state.scaleX);
				editor.putFloat("Cfg_Timer_NB_OUT", state.scaleY);
				editor.putInt("Cfg_Timer_NB_TIME", state.widthPx);
				editor.putInt("Cfg_Timer_DELAY", state.heightPx); 
				editor.putInt("Cfg_Timer_Type_device", state.colorIndex); 
				editor.commit();
			}
			if (preferenceGroup.equals("WALKTHROUGTH") || preferenceGroup.equals("ALL")) {
				SharedPreferences prefsTimeWalkThrough = context.getSharedPreferences("WALKTHROUGTH", Context.MODE_PRIVATE); 
				SharedPreferences.Editor editorTws = prefsTimeWalkThrough.edit();
				editorTws.putInt("TimeWalkThrough", state.sizeCode);
				editorTws.commit();
			}
			if (preferenceGroup.equals("APP") || preferenceGroup.equals("ALL")) {
				SharedPreferences prefs = context.getSharedPreferences("APP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("Theme", state.themeResId);
				// A blank value is stored as "PRO", the same default loadPreferences uses.
				editor.putString("URL_TYPE", isBlank(state.notes) ? "PRO" : state.notes);
				editor.commit();
			}
		} catch (Exception e) {
			logException(e);
		}
	}
    
    public static int resolveAttrResourceId(int resId, Resources.Theme theme) {
    	TypedValue tv = new TypedValue();
    	// Resolves through references; when the attribute is missing or is not a resource,
    	// resourceId stays 0.
    	theme.resolveAttribute(resId, tv, true);
        return tv.resourceId;
    }
    
    public static int parseIntSafe(String str) {
        int iRet = 0;
        // str must not be null, since equals runs outside the try; an empty string returns 0
        // without logging, and bad text is logged and also gives 0.
        if (!str.equals("")) {
	        try {
	            iRet = Integer.parseInt(str, 10);
	        } catch (NumberFormatException nfe) {
	        	logException(nfe);
	        } catch (Exception e) {
	        	logException(e);
	        }
        }
        return iRet;
    }

    public static float ceilToMultiple(int val, int toMultiple) {
    	float modulo = val / (float) toMultiple;
    	// Rounding to four decimals absorbs float error before adding one, so an exact multiple
    	// still moves up one step: 10 and 5 give 2.0, then 3, then 15; 12 and 5 give 2.4, then 3,
    	// then 15.
    	int roundInteger = (int) roundTo(modulo, 4) + 1;
    	return roundInteger * toMultiple; 
    }
    
    public static Float parseFloatSafe(String str) {
        Float fRet = (float) 0.0f;
        if (!str.equals("")) {
        	// A lone comma becomes "0,", which turns into "0." below and parses as 0.0.
        	if (str.equals(","))
        		str = "0,";
	        try {
	        	// A comma is read as the decimal separator: "3,5" parses as 3.5.
	        	str = str.replace(",",".");
	        	fRet = Float.parseFloat(str);
	        } catch (NumberFormatException nfe) {
	        	logException(nfe);
	        } catch (Exception e) {
	        	logException(e);
	        }
        }
        return fRet;
    }
    
    public static String formatFloat(float valor, int decimales) {
    	// A negative count keeps every digit and shows a comma separator; otherwise String.format
    	// uses the default locale's separator: 2.5f with 2 decimals gives "2.50" or "2,50".
    	if (decimales < 0)
    		return String.valueOf(valor).replace(".", ",");
    	else
    		return String.format("%." + decimales + "f", valor);
    }
    
    // Amount in cents as HTML, with the decimals in a smaller font
    public static String formatMoneyHtml(int valor) {
    	// Whole units come from integer division and the cents are padded to two digits: 1234
    	// gives "12<small>,34</small>" and 5 gives "0<small>,05</small>".
    	return String.valueOf(valor / 100) + "<small>," + padLeft(String.valueOf(valor % 100), 2, '0') + "</small>";
    }
    
    public static float roundTo(float d, int decimalPlace) {
    	float potencia = (float) Math.pow(10.0f, decimalPlace);
    	// Scales, rounds to a whole number and scales back: 1.23456 with 2 places gives 123.456,
    	// then 123, then 1.23.
    	float rounded = Math.round(d * potencia);
    	return rounded / potencia;
    }
    
	public static int maximizeVolume(Context context) {
		int volumen = -1;
		try {
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// The previous music-stream volume is returned so the caller can restore it; -1 means
			// the change failed.
			volumen = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int requestVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Flag 0 changes the volume without showing the system volume panel.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, requestVolume, 0);
		} catch (Exception e) {
			logException(e);
			if (App.isDebugMode())
				Log.e("MSSC AudioManager", "Max Volumen", e);
		}
		return volumen;
	}
	
	public static void vibrate2(Context context) {
		try {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 50 ms; any failure is silently ignored.
			vibrator.vibrate(50);
		} catch (Exception e) {
        }
	}

    public static void startBackgroundTask(Context context) {
    	Runnable r = new SoundPlayTask(context);
    	// Each call starts a new plain thread, so repeated calls can run several tasks at once.
    	new Thread(r).start();
    }
    
	public static String formatDate(Date fecha, String formato) {
		String fechaFormatted = "";
		try {
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(App.getContext());
			String dateFormatX = ((SimpleDateFormat) dateFormat).toPattern();
			java.text.DateFormat timeFormat = DateFormat.getTimeFormat(App.getContext());
			String timeFormatX = ((SimpleDateFormat) timeFormat).toPattern();
			// The placeholders "dd/MM/yyyy" and "HH:mm" are swapped for the device's own date and
			// time patterns before formatting.
			formato = formato.replace("dd/MM/yyyy", dateFormatX);
			formato = formato.replace("HH:mm", timeFormatX);
			// Seconds are moved next to the minutes, so a device pattern "h:mm a" first becomes
			// "h:mm a:ss", then "h:mm a", then "h:mm:ss a".
			if (formato.endsWith(":ss"))
				formato = formato.replace(":ss", "").replace(":mm", ":mm:ss");

			SimpleDateFormat df = new SimpleDateFormat(formato, Locale.getDefault());
			fechaFormatted = df.format(fecha);
		} catch (Exception e) {
			logException(e);
		}
		return fechaFormatted;
	}
	
    public static String formatDuration(int segundos) {
    	// Hours are not capped at 24: 3725 seconds gives "01:02:05" and 90000 gives "25:00:00".
    	return String.format("%02d", (segundos / 3600)) + ":" + String.format("%02d", (segundos / 60) % 60) + ":" + String.format("%02d", (segundos % 60));
    }
	
    public static void logDebug(String text) {
    	writeLogFile(text, App.isDebugMode());
    }
    
    public static void writeLogFile(String text, boolean includeLogcat) {
		if (includeLogcat)
			Log.v("MSSC LOG", text);
    	// Uses the root of external storage, falling back to the system root directory when it
    	// cannot be created.
    	File folder = new File(Environment.getExternalStorageDirectory(), "");
		if (!folder.exists())
			folder.mkdirs();
		if (!folder.exists())
			folder = new File(Environment.getRootDirectory(), "");
		File file = new File(folder, "MSSCLOG.txt");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// Opened in append mode; each entry is a timestamp, the text and a blank line.
			BufferedWriter logWriter = new BufferedWriter(new FileWriter(file, true));
			try {
			logWriter.append("" + MsscUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss") + " ");
			logWriter.append(text); 
			logWriter.append("\r\n");
			logWriter.append("\r\n");
			} finally {
			logWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Logging is enabled just by the presence of log.mssc at the external storage root; its
     * contents are not read.
     */
    public static boolean isLogEnabled() {
    	boolean isFileLog = false;
    	try {
    		String sRuta = Environment.getExternalStorageDirectory().getAbsolutePath();
        	File logFile = new File(sRuta + "/log.mssc");
           	isFileLog = logFile.exists();
    	} catch (Exception e) {
        }
    	return isFileLog;
    }
    
    public static boolean isDebugFileEnabled() {
    	boolean isFileDebug = false;
    	try {
    		String sRuta = Environment.getExternalStorageDirectory().getAbsolutePath();
        	File debugFile = new File(sRuta + "/debug.mssc");
           	isFileDebug = debugFile.exists();
    	} catch (Exception e) {
        }
    	return isFileDebug;
    }

    public static String readDebugProperty(String propertyName) {
    	String value = "";
    	try {
    		File root = Environment.getExternalStorageDirectory();
        	File debugFile = new File(root.getAbsolutePath() + "/debug.mssc");
           	// Reads debug.mssc as a Java properties file; a missing file, a missing key or a read
           	// error all give an empty string.
           	if (debugFile.exists()) {
           		FileInputStream is = new FileInputStream(debugFile);
           		try {
           		Properties properties = new Properties();
           		properties.load(is);
           		value = properties.getProperty(propertyName);
           		} finally {
           		is.close();
           		}
           	}
    	} catch (Exception e) {
        }
    	return (value != null) ? value : "";
    }
    
    public static void logException(Exception e) {
		// Does nothing unless debug mode is on or the log marker file exists.
		if (e != null && (isDebug() || isLogEnabled())) {
			Log.e("MSSC", "EXCEPCI\u00d3N", e);
			String message = e.toString();
			// Connection failures are logged without a stack trace to keep frequent network errors
			// short.
			if (!e.getClass().equals(ConnectException.class))
				message += " " + Log.getStackTraceString(e);
			// Line breaks are flattened so each exception stays on one line of the log file.
			message = message.replace("\n", " ").replace("\r", " ");
			writeLogFile(message, false);
		}
	}
	
	public static boolean[] toBooleanArray(List<Boolean> list) {
	    boolean[] ret = new boolean[list.size()];
	    int i = 0;
	    for (Boolean e : list)  
	        ret[i++] = e.booleanValue();
	    return ret;
	}
	
	public static String padLeft(String str, int len, char x) {
		StringBuffer sb = new StringBuffer(str);
		// Strings already at or beyond len come back unchanged: "7" with 2 and '0' gives "07".
		while (sb.length() < len)
			sb.insert(0, x); 
		return sb.toString();
	}
	
	public static String getInitials(String string) {
		String result = "";
		if (!isBlank(string)) {
			// Splitting on single spaces leaves empty pieces for repeated spaces, which are
			// skipped: "ana  maria lopez" gives "AML".
			String nombres[] = string.split(" ");
			for (int i = 0; i < nombres.length; i++) 
				if (!MsscUtils.isBlank(nombres[i]))
					result += nombres[i].substring(0, 1).toUpperCase(); 
		}
		return result;
	}
	
	@SuppressWarnings("deprecation")
	public static void setBackgroundRes(Context context, View view, int resId) {
		Drawable draw = null;
		// A resId of 0 passes a null drawable, which clears the background.
		if (resId != 0)
			draw = context.getResources().getDrawable(resId);
		setBackgroundCompat(view, draw);
	}
	
	public static int getOuterWidth(View view) {
		int width = 0;
		if (view != null) {
			int marginWidth = 0;
			// Only LinearLayout margins are added; under other layout params the plain width is
			// returned, and before layout the width is 0.
			if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
				marginWidth += ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin; 
				marginWidth += ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin;
			}
			width = view.getWidth() + marginWidth;
		}
		return width;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void setBackgroundCompat(View view, Drawable draw) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
			view.setBackgroundDrawable(draw);
		else 
			view.setBackground(draw);
	}
	
	@SuppressLint("NewApi")
	public static void setAlphaCompat(View view, float value) {
		// Before Honeycomb nothing happens and the view keeps its opacity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			view.setAlpha(value);
	}
	
	@SuppressWarnings("deprecation")
	public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		else
			view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}
	
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address in interface enumeration order,
					// or null when none is found or listing fails.
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
						return inetAddress.getHostAddress().toString();
				}
			}
		} catch (SocketException ex) {
			logException(ex);
		}
		return null;
	}
	
	public static boolean cleanOldBackups() {
		boolean ok = false;
		try {
			// Tries the FAT mount point first, then external storage, then the system root, and
			// looks for the MSSC folder under the one chosen.
			String storage = findStoragePath();	
			File folder = new File(storage);
			if (!folder.exists())
				storage = Environment.getExternalStorageDirectory().getAbsolutePath();
			folder = new File(storage, "");
			if (!folder.exists())
				storage = Environment.getRootDirectory().getAbsolutePath();
			folder = new File(storage + "/MSSC", "");
			if (!folder.exists())
				folder = new File(Environment.getRootDirectory() + "/MSSC", "");
			// Ten days in milliseconds is 864,000,000, which fits in an int before widening to
			// long.
			long diezDiasMillis = 1000 * 60 * 60 * 24 * 10;
			long tiempoLimite = System.currentTimeMillis() - diezDiasMillis;  
			if (folder.exists()) {
				File[] fileList = folder.listFiles();
				// Deletes every entry directly in the folder last modified over ten days ago; true
				// is returned even when the folder does not exist.
				if (fileList != null)
					for (File child : fileList) 
						if (child.lastModified() < tiempoLimite)
							child.delete();
			}
			ok = true;
		} catch (Exception e) {
			logException(e);
		}
		return ok;
	}
	
    /**
     * Synchronized so that two backup writes in this process do not interleave in the same file.
     */
    public synchronized static boolean writeBackup(String nombre, String data) {
    	boolean ok = true;
        try{
        	// Blank data writes nothing and still reports success.
        	if(!isBlank(data)) {
	        	String storage = findStoragePath();	
				File folder = new File(storage);
				if (!folder.exists())
					storage = Environment.getExternalStorageDirectory().getAbsolutePath();
				folder = new File(storage, "");
				if (!folder.exists())
					storage = Environment.getRootDirectory().getAbsolutePath();
	
				// Same folder resolution as cleanOldBackups, except that the MSSC folder is
				// created here when missing.
				folder = new File(storage + "/MSSC", "");
				if (!folder.exists())
					folder.mkdirs();

				File file = new File(folder, "MSSC_BACKUP_" + nombre + ".txt");
					
		    	if (!file.exists())
		    		file.createNewFile();
		    		
	    		FileOutputStream fileOutput = new FileOutputStream(file, true);
	    		try {
	    		// Appends in ISO-8859-1, one record per call ending in CRLF; closing the writer
	    		// flushes it before the stream is closed.
	    		OutputStreamWriter outWriter = new OutputStreamWriter(fileOutput, "8859_1");
	    		
	    		outWriter.append(data);
	    		outWriter.append("\r\n");
	    		outWriter.close(); 
	    		} finally {
	    			fileOutput.close();
	    		}
        	}
    	} catch (Exception e) {
    		logException(e);
			ok = false;
    	}
    	return ok;
    }
	
	public static Gson gson;
	
	public static Gson getGson() {
		if (gson == null) {
			// Dates are written and read as "yyyy-MM-dd'T'HH:mm:ss" with no time zone part.
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();  
		}
		return gson;
	}
	
	public static String toJson(Object src) {
		return getGson().toJson(src);
	}

	public static <T> Object fromJson(String json, Class<T> classType) {
		Object retorno = null; 
		try {
			// A blank string or a parse error returns null; callers must cast the result to the
			// requested type.
			if (!isBlank(json))
				retorno = getGson().fromJson(json, classType);
		} catch (Exception e) {
			logException(e);
		}
		return retorno;
	}
	
    public static String sanitizeFileName(String fileName) {
    	// Anything other than ASCII letters, digits, dot and hyphen becomes an underscore: "mi
    	// foto(1).jpg" gives "mi_foto_1_.jpg".
    	String normalizedFileName = fileName.replaceAll("[^a-zA-Z0-9.-]", "_");
    	return normalizedFileName;
    }
    
	// Reads the "mount" output and returns the last FAT mount point found
	public static String findStoragePath(){
        Runtime runtime = Runtime.getRuntime();
        List<String> mounts = new ArrayList<String>();

        Process process = null;
		try {
			 // If the command cannot start, the method returns an empty string.
			 process = runtime.exec("mount");
		} catch (IOException e1) {
			logException(e1);
		}
		if (process == null)
			return "";
        InputStream is = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line;
        String result = "";
        try {
			while ((line = br.readLine()) != null) {
			    // Lines mentioning secure, asec or firmware are skipped; the mount point is the
			    // second space-separated column.
			    if(!line.contains("secure") && !line.contains("asec") && !line.contains("firmware")){
			        if(line.contains("fat")){
			            String columns[] = line.split(" ");
			            if(columns != null && columns.length > 1){
			            	mounts.add(columns[1]);
			            	// Only FAT lines set the result, so a later FAT line replaces an
			            	// earlier one; FUSE lines never change it.
			            	result = columns[1];
			            }
			        } else
			            if(line.contains("fuse")){
			                String columns[] = line.split(" ");
			                if(columns != null && columns.length > 1){
				            	mounts.add(columns[1]);
				            }
			            }
			    }
			}
		} catch (IOException e) {
			logException(e);
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				logException(e);
			}
			// The process is destroyed even after a read error, and the reader is closed first.
			process.destroy();
		}
        return result;
	}
	
	public static boolean isTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int widthPixels;
        try {
        	widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
        	logException(e);
        	widthPixels = 1000;
        }
        // Both a large or extra-large screen class and a width over 720 px are required; if the
        // width cannot be read, 1000 is assumed.
        return (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) && widthPixels > 720;
    }   

	public static String getDeviceInfo(Context context) {
    	String serialNumber = getSerialNumber(context);
        // Brand, model and serial are joined with no separator.
        return Build.BRAND + Build.MODEL + serialNumber; 
    }
	
	public static String getSerialNumber(Context context) {
		String serialNumber = "";
		try {
		    // Reads the ro.serialno system property through reflection, falling back to
		    // Build.SERIAL when empty and to the ANDROID_ID setting when that is unknown; any
		    // failure gives an empty string.
		    Class<?> c = Class.forName("android.os.SystemProperties");
		    Method get = c.getMethod("get", String.class);
		    serialNumber = (String) get.invoke(c, "ro.serialno");
		    if (serialNumber.isEmpty())
		    	serialNumber = Build.SERIAL;
		    if (serialNumber.equals(Build.UNKNOWN))
		    	serialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		} catch (ClassNotFoundException e) {     
			logException(e);
		} catch (Exception e) {
			logException(e);
		}
		return (!serialNumber.isEmpty()) ? serialNumber : "";
    }
	
	public static byte[] encodeToCharset(String s, String codePage) {
		byte[] encoded = null;
		try {
			// A charset the platform supports is used directly; unsupported IBM437 gets a custom
			// charset after U+20AC is swapped for U+00C7; any other unsupported name falls back to
			// the default charset.
			if (Charset.isSupported(codePage))
				encoded = s.getBytes(codePage);
			else if (codePage.equals("IBM437")) 
				encoded = s.replace((char) 0x20AC, (char) 0x00C7).getBytes(new LegacyAsciiCharset("IBM437", null));
			else
				encoded = s.getBytes();
		} catch (UnsupportedEncodingException e) {
			logException(e);
		}
		return encoded;
	}
	
    public static String removeAccents(String str) {
    	char[] input = new char[str.length()];
    	// NFD splits an accented letter into its base letter plus a combining mark, and the loop
    	// keeps only characters up to 0x7F.
    	String normalizedStr = java.text.Normalizer.normalize(str, java.text.Normalizer.Form.NFD);
    	int j = 0;
    	for (int i = 0, l = normalizedStr.length(); i < l; ++i) {
    	  char c = normalizedStr.charAt(i);
    	  // The marks and any other non-ASCII character are dropped: "Peñón" gives "Penon".
    	  if (c <= '\u007F') 
    	    input[j++] = c;
    	}
    	return new String(input, 0, j);
    }
}
