/*
 * Dialog button listener whose click handler is empty, so the button triggers no extra action; it
 * holds a ShootOffClick reference.
 */
package shooting.scoring.main.precision;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ShootOffClick owner;

    NoOpClickListener(ShootOffClick owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
