/*
 * Reacts to tab switches on the scoring screen. Tabs one and two show their series' shots. Tab
 * three asks for an interruption resolution when none is set, or otherwise refreshes the display.
 * Editing then follows the owner's lock.
 */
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
		// Hidden on every switch.
		owner.interruptionLabel.setVisibility(View.GONE);
		if(tabId==owner.tabId1)
			owner.showDisparos(owner.grabar.serie1.disparos, true);
		else if(tabId==owner.tabId2)
			owner.showDisparos(owner.grabar.serie2.disparos, true);
		if(tabId==owner.tabId3)
		{
			// Zero or a negative value means no resolution type is stored yet.
			if(owner.grabar.TipoResolInter<=0)
			{
				owner.showInterruptionDialog(new PuntuacionResolutionCallback(this));
	
			}
			else
				owner.refreshDisplay();
		}
		// The resolution tab stays editable even when the scores are locked
		owner.gridAdapter.setEditable(tabId==owner.tabId3 || !owner.locked);
		
	}
}
