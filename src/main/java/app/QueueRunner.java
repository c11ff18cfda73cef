/*
 * Drains a CallStack's pending list from its head, one task at a time, until hasPending reports
 * none. A task older than its maxAgeMillis is dropped unrun; otherwise it runs after its
 * delayMillis. A result of 1 or null, or an exception, removes the task. Any other result leaves
 * it at the head to be retried, after the owner's timeout when that is positive.
 */
package app;

import java.util.Date;

class QueueRunner implements Runnable
{
	final CallStack owner;
	
	QueueRunner(CallStack p_instancia)
	{
		this.owner = p_instancia;
	}
	
	@Override
	public void run()
	{
		while(this.owner.hasPending())
		{
			QueuedTask tarea = this.owner.pending.get(0);
			
			if( tarea != null )
			{
				boolean caduca = ((new Date()).getTime() - tarea.enqueuedAt.getTime()) > tarea.maxAgeMillis;
				
				//Si paso demasiado tiempo desde que se encolo la tarea, se descarta
				if( caduca )
				{
					//La quitamos de la cola
					this.owner.pending.remove(0);
					continue;
				}
				
				if( tarea.delayMillis > 0 )
					try { Thread.sleep(tarea.delayMillis); } catch (InterruptedException e) {}
				
				Integer resp;
				try { 
					resp = tarea.task.call(); 
				} catch(Exception ex) {
					ex.printStackTrace();
					resp = null;
				}
				
				if( resp == null || resp == 1 )
				{
					this.owner.pending.remove(0);
				}
				else if( this.owner.timeout > 0 )
					try { Thread.sleep(this.owner.timeout); } catch (InterruptedException e) {}
			}
			else
				this.owner.pending.remove(0);
		}
	}
}
