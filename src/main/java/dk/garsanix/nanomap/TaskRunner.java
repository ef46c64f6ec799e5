package dk.garsanix.nanomap;

import java.util.TimerTask;

/**
 * Runs a task once and schedules it again if it asks to continue.
 */
final class TaskRunner extends TimerTask {
  final Expirable task;
  final long period;

  TaskRunner(Expirable t, long p) {
    task = t;
    period = p;
  }
  @Override
  public void run() {
    try {
      if (task.execute())
        Scheduler.schedule(period, task);
    }
    catch (Throwable e) {
      Scheduler.log.warn(texts[1] + e.getMessage() + texts[0] + e.getClass() + "", e);
    }
  }

  private static final String[] texts = {unmask(""), unmask("")};

  /** Undoes the XOR masking of the string table. */
  private static String unmask(String masked) {
    int[] mask = {93, 70, 104, 14, 115};
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ mask[i % 5]);
    }
    return new String(chars).intern();
  }
}
