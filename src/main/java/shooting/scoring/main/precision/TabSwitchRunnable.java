package shooting.scoring.main.precision;

import android.widget.TabHost;

/**
 * Runnable used to switch between the tabs.
 */
class TabSwitchRunnable implements Runnable
{
	/**
	 * Got 'id' of the active or new tab.
	 */
	private final int tabIndex;

	/**
	 * Reference to the main context and activity.
	 */
	private final a_precPuntuacion owner;
	
	/**
	 * Tab control.
	 */
	private final TabHost tabHost;
	
	/**
	 * Creates and initializes a new instance of TabSwitchRunnable.
	 * 
	 * @param parent
	 * 			The parent context.
	 * 
	 * @param th
	 * 			Tab host control.
	 * 
	 * @param tabIndex
	 * 			The 'id', or zero base index of the tab to activate.
	 */
	TabSwitchRunnable(a_precPuntuacion parent, TabHost th, int tabIndex)
	{
		this.owner = parent;
		this.tabHost = th;		
		this.tabIndex = tabIndex;
	}
	
	/**
	 * Executes the tab switch task.
	 */
	public void run() 
	{
		// A negative index falls back to the first tab, so -1 selects tab 0.
		tabHost.setCurrentTab((tabIndex > 0 ? tabIndex : 0));
		
		// In tab 2 scoring is always on; other tabs allow it only while no interruption is marked.
		// The button update below follows the same rule.
		owner.gridAdapter.setEditable((tabIndex == 2 || !owner.hayInterrupcion));
		
		//If is interruption control
		if((tabIndex == 2 ) || !owner.hayInterrupcion)
		{
			//Evaluate if it's posible add button
			owner.updateTotal();
		}						
	}
}
