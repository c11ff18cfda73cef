package shooting.scoring.main.precision;

import android.view.View;
import android.widget.TabHost;

class PuntuacionTabChangeListener implements TabHost.OnTabChangeListener 
{
	final a_precPuntuacion owner;
	
	PuntuacionTabChangeListener(a_precPuntuacion owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void onTabChanged(String tabId) 
	{
		// Any tab change hides the message view.
		owner.messageView.setVisibility(View.GONE);
		if(tabId==owner.tabSerie1)
			owner.showDisparos(owner.puntuacion.serie1.disparos, true);
		else if(tabId==owner.tabSerie2)
			owner.showDisparos(owner.puntuacion.serie2.disparos, true);
		if(tabId==owner.tabResolution)
		{
			// A type at or below zero means it is not loaded yet, so it is fetched and shown from
			// the callback.
			if(owner.puntuacion.TipoResolInter<=0)
			{
				owner.loadResolucion(new PuntuacionResolutionCallback(this));
	
			}
			else
				owner.showResolution();
		}
		// The resolution tab stays editable even when the scores are locked
		owner.setEditable(tabId==owner.tabResolution || !owner.locked);
		
	}
}
