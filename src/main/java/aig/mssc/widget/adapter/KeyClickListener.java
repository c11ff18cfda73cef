/*
 * Passes a tap on a key button to the adapter's current itemClickListener, with the bound
 * position, a null parent and id 0, after calling MsscUtils.startBackgroundTask.
 */
package aig.mssc.widget.adapter;

import app.MsscUtils;

import android.view.View;

class KeyClickListener implements View.OnClickListener
{
    final KeyAdapter adapter;
    private final int position;

    KeyClickListener(KeyAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        MsscUtils.startBackgroundTask(v.getContext());
        if (adapter.itemClickListener != null)
        {
            adapter.itemClickListener.onItemClick(null, v, position, 0L);
        }
    }

}
