package dk.garsanix.nanomap.download;

import dk.garsanix.nanomap.util.BoundingBoxUtils;

/**
 * Decorator pausing after each step of a task that needs further
 * processing.
 */
public class DelayedTask implements Task {

    /** task being delayed */
    private final Task inner;

    /** length of the delay */
    private final long delayMillis;

    public DelayedTask(Task inner, long delayMillis) {

        this.inner = inner;
        this.delayMillis = delayMillis;
    }

    @Override
    public String getName() {
        return inner.getName();
    }

    @Override
    public void onStart() {
        inner.onStart();
    }

    @Override
    public void onStop() {
        inner.onStop();
    }

    @Override
    public boolean advance() {
        boolean result = inner.advance();
        if (result) {
            BoundingBoxUtils.sleepQuietly(delayMillis);
        }
        return result;
    }

    @Override
    public int getSize() {
        return inner.getSize();
    }
}
