/*
 * AsyncTask that runs each job's doWork in order on a background thread, then each job's onDone in
 * the same order on the main thread. The running flag turns false once all onDone calls return.
 */
package app.async;

import android.os.AsyncTask;

public class ReaderTask extends AsyncTask<BackgroundJob,Void,Boolean> {
  BackgroundJob[] tasks;
  public boolean running = true;

  @Override
  protected Boolean doInBackground (BackgroundJob... param) {
    return runTasks (param);
  }

  @Override
  protected void onPostExecute (Boolean result) {
    finishTasks (result);
  }

  protected Boolean runTasks (BackgroundJob... jobs) {
    // Stored so finishTasks can reach the same jobs after the background phase.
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
    running = false;
  }
}
