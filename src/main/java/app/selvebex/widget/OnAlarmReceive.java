package app.selvebex.widget;

import scoring.main.Stages_Briefing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.MsscUtils;

/**
 *
 * Evento disparado por la alarma de MSSC.
 * 
 */
public class OnAlarmReceive extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) {
		 PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
         // A partial wake lock keeps the CPU running while the screen may stay off.
         PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MSSC SYSTEM ALARM");

         try {
            // Mantener la CPU activa mientras se lanza la actividad.
            wakeLock.acquire();

            // Lanzar la actividad de briefing desde el contexto de la aplicación.
            Intent i = new Intent(context.getApplicationContext(), Stages_Briefing.class);
            // NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP
            // reuses the briefing if it is already on top.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.getApplicationContext().startActivity(i);

         } catch (Exception e) {
            
        	 // Registrar el error
        	 MsscUtils.logException(e);
         }
         finally {
             // Released in finally so the lock is not held if starting the activity fails; errors
             // are only logged.
             wakeLock.release();
         }
	}
}
