package app.async;

/**
 * Work to be processed by one AsyncTask.
 */
public interface BackgroundJob {
  /** Method called on background for doing the main work **/
  public void doWork ();
  /** This method is called after the task has been executed **/
  public void onDone ();
}
