/*
 * Drives one network scan on its own thread. After a one-second pause it queues a probe for each
 * host .1 to .255 of the local range. It then shuts the pool down so it ends once the queue
 * drains, waits for that, and marks the scan finished.
 */
package aig.mssc.b;

import app.MsscUtils;

class ScanTask implements Runnable {
    final DiscoveryDialog owner;

    ScanTask(final DiscoveryDialog owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Keeps everything up to the last dot: a local address a.b.c.d gives the base a.b.c.,
            // so the hosts are a.b.c.1 to a.b.c.255.
            final String base = this.owner.localIp.substring(0, this.owner.localIp.lastIndexOf(".") + 1);
            final String mykey = MsscUtils.getIpAddress();
            for (int i = 1; i <= 255; i++) {
                final String host = base + i;
                this.owner.executor.execute(new IpProbeTask(owner, owner.getContext(), host, mykey));
            }
            this.owner.executor.shutdown();
            while (this.owner.executor != null && !this.owner.executor.isTerminated()) {
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            synchronized (this.owner.countLock) {
                // Setting 255 and then calling onScanProgress, which raises the count to 256,
                // makes the final update pass the >= 255 check in ProgressUpdater.
                this.owner.scannedCount = 255;
            }
            this.owner.onScanProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
