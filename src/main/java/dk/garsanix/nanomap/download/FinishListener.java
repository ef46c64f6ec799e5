/*
 * Callback handed to the task pool; it tells the session that the current task finished, so the
 * next one starts.
 */
package dk.garsanix.nanomap.download;

class FinishListener implements Runnable {

    final Session session;

    FinishListener(Session session) {
        this.session = session;

    }

    @Override
    public void run() {
        session.finishCurrent();
    }
}
