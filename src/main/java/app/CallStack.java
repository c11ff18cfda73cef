package app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Queue of tasks drained by a worker thread named "CallsStack-" plus the given name.
 */
public class CallStack {
    private Thread worker;
    int timeout = 0;
    private String name="";
    private Runnable drainer = new QueueRunner(this);
    List<QueuedTask> pending = Collections.synchronizedList(new ArrayList<QueuedTask>());

    public CallStack(String name, int timeout){
        this.timeout = timeout;
        this.name = name;
    }

    /**
     * The task is queued first. A new worker starts only when none is alive, so at most one drains
     * the queue at a time.
     */
    public synchronized void enqueue(Callable<Integer> call, int maxAge, int waitMs) {
        QueuedTask qt = new QueuedTask(this);
        qt.task = call;
        qt.enqueuedAt = new Date();
        qt.maxAgeMillis = maxAge;
        qt.delayMillis = waitMs;
        pending.add(qt);
        if(worker == null || !worker.isAlive()){
            worker = new Thread(drainer, "CallsStack-"+name);
            worker.start();
        }
    }

    /**
     * Called by the worker before each task. Under the same lock as enqueue, an empty queue lets
     * the worker go, so a task queued after that starts a new one.
     */
    synchronized boolean hasPending() {
        if (pending.isEmpty()) {
            worker = null;
            return false;
        }
        return true;
    }
}
