/*
 * Dialog callback that makes the main activity exit the app whenever any option is chosen; the
 * selected index is ignored.
 */
package scoring.main;

import android.content.Context;

import app.IndexSelectCallback;

class MainRefreshCallback implements IndexSelectCallback
{
    final Main mainActivity;

    MainRefreshCallback(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onIndexSelected(Context context, int which)
    {
        mainActivity.exitApp();
    }
}
