/*
 * Holds one queued call with its enqueue time, maximum age and per-run delay in milliseconds.
 */
package app;

import java.util.Date;
import java.util.concurrent.Callable;

public class QueuedTask
{
	public Callable<Integer> task;
	public Date enqueuedAt;
	public int maxAgeMillis;
	public int delayMillis;
	
	final CallStack owner;
	
	public QueuedTask(CallStack p_instancia)
	{
		this.owner = p_instancia;
	}
	
}
