/*
 * Writes a time entered in TimeEntryDialog back into the string row at position, then refreshes
 * the list.
 */
package app.selvebex.widget;

import android.content.Context;

class ResultTimeSetListener implements TimeEntryListener {
    final ResultItemClickListener owner;

    ResultTimeSetListener(ResultItemClickListener resultItemClickListener) {
        owner = resultItemClickListener;
    }

    @Override
    public void onTimeEntered(Context context, int position, float newTime) {
        // Once modified is true it stays true; otherwise it becomes true only if the time differs.
        // Example: entering 12.5 over 12.5 leaves it false.
        owner.owner.modified = owner.owner.modified || (newTime != owner.owner.adapter.items[position].Tiempo);
        owner.owner.adapter.items[position].Tiempo = newTime;
        owner.owner.refresh();
    }
}
