/*
 * Runnable that shows a device discovery dialog on the owner screen and wires in SignatureCallback
 * to receive the found device; any error from show is swallowed.
 */
package shooting.scoring.main.precision;

import aig.mssc.b.DiscoveryDialog;

class ShowDialogRunnable implements Runnable {
    final a_plato_distribuidora owner;

    ShowDialogRunnable(a_plato_distribuidora owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DiscoveryDialog discovery = new DiscoveryDialog(owner);
        discovery.setListener(new SignatureCallback(this));

        try {
            discovery.show();
        } catch (Exception e) {
        }
    }
}
