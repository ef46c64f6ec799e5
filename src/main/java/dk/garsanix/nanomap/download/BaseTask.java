/*
 * Skeleton for tasks that stores a name and size and gives empty start and stop hooks;
 * fromRunnable wraps a Runnable as a size-one task that runs it once.
 */
package dk.garsanix.nanomap.download;

public abstract class BaseTask implements Task {

    private final String name;
    private final int size;

    public static Task fromRunnable(String name, Runnable runnable) {
        return new RunnableTask(name, 1, runnable);
    }

    public BaseTask(String name, int size) {
        this.name = name;
        this.size = size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public int getSize() {
        return size;
    }
}
