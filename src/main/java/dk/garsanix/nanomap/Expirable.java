package dk.garsanix.nanomap;

/**
 * Task run repeatedly by the {@link Scheduler} for as long as it asks to.
 */
public interface Expirable {

  /**
   * Runs the task once.
   *
   * @return True to run it again after the same period.
   */
  boolean execute();
}
