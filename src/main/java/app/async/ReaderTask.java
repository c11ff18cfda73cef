package app.async;

import android.os.AsyncTask;

/**
 * Runs every job's doWork in the background, then every onDone on the main thread, both in array
 * order.
 */
public class ReaderTask extends AsyncTask {
  BackgroundJob[] tasks;
  public boolean running = true;

  @Override
  protected Object doInBackground (Object... param) {
    return runTasks ((BackgroundJob[])param);
  }

  @Override
  protected void onPostExecute (Object result) {
    finishTasks ((Boolean) result);
  }

  protected Boolean runTasks (BackgroundJob... jobs) {
    tasks = jobs;
    for (BackgroundJob t: jobs) {
      t.doWork ();
    }
    return true;
  }

  protected void finishTasks (Boolean success) {
    int l = tasks.length;
    for (int i=0; i<l; i++) {
      tasks[i].onDone ();
    }
    // running becomes false only after all onDone calls return.
    running = false;
  }
}
