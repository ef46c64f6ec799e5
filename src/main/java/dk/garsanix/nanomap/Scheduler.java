package dk.garsanix.nanomap;

import dk.garsanix.nanomap.geom.GraphicsFactory;
import dk.garsanix.nanomap.geom.awt.RenderFactory;
import dk.garsanix.nanomap.http.Fetcher;
import dk.garsanix.nanomap.http.HttpFetcher;
import dk.garsanix.nanomap.log.Journal;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.log.LogFactory;
import dk.garsanix.nanomap.settings.RuntimeMode;
import dk.garsanix.nanomap.ssl.ConnectionConfigurator;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Global facade of the library: background timer, per-class loggers and the graphics factory.
 */
public final class Scheduler {

  /** Logger of the library itself. */
  public static final Log log = LogFactory.forClass(Scheduler.class);

  private static GraphicsFactory graphics = new RenderFactory();

  private static NanoMapPlatform platform;

  private static File appHome;

  private static Timer timer;

  private static final int HTTP_TIMEOUT_MILLIS = 30000;

  private static final Journal httpLog = Journal.create();

  private Scheduler() {
  }

  /**
   * Sets up the library for an application.
   *
   * @param home Root folder of the application files.
   * @param nanoMapPlatform Platform that supplies the graphics factory and HTTP fetchers.
   * @param mode Mode the library runs in.
   */
  public static synchronized void init(File home, NanoMapPlatform nanoMapPlatform, RuntimeMode mode) {
    appHome = home.getAbsoluteFile();
    platform = nanoMapPlatform;
    if (platform != null)
      graphics = platform.getGraphicsFactory();
  }

  /**
   * @param name Name of a file or folder under the application home; a blank name is the application home itself.
   * @return The file under the application home given to {@link #init}.
   */
  public static synchronized File getFile(String name) {
    if (appHome == null)
      throw new IllegalStateException();
    return new File(appHome, name);
  }

  private static synchronized Timer timer() {
    if (timer == null)
      timer = new Timer(true);
    return timer;
  }

  /**
   * Runs a task once after a delay.
   *
   * @param delayMillis Delay before running.
   * @param task Task to run.
   */
  public static void schedule(long delayMillis, final Runnable task) {
    timer().schedule(new TimerTask() {
      @Override
      public void run() {
        try {
          task.run();
        }
        catch (Throwable e) {
          log.warn(String.valueOf(e), e);
        }
      }
    }, delayMillis);
  }

  /**
   * Runs a task after each period for as long as it returns true.
   *
   * @param periodMillis Period between runs.
   * @param task Task to run.
   */
  public static void schedule(long periodMillis, Expirable task) {
    timer().schedule(new TaskRunner(task, periodMillis), periodMillis);
  }

  /** @return Logger of the library. */
  public static Log logger() {
    return log;
  }

  /** @return Logger of the library. */
  public static Log getLogger() {
    return log;
  }

  /** @return Logger of the library. */
  public static Log getDefaultLogger() {
    return log;
  }

  /**
   * @param c Type to get a logger for.
   * @return Logger of the type.
   */
  public static Log getLogger(Class c) {
    return LogFactory.forClass(c);
  }

  /**
   * @param c Type to get a logger for.
   * @return Logger of the type.
   */
  public static Log logger(Class c) {
    return getLogger(c);
  }

  /**
   * @param c Type to get a logger for.
   * @return Logger of the type.
   */
  public static Log loggerFor(Class c) {
    return getLogger(c);
  }

  /**
   * @param c Type to get a logger for.
   * @return Logger of the type.
   */
  public static Log getLog(Class c) {
    return getLogger(c);
  }

  /** @return Logger of the library. */
  public static Log getLog() {
    return log;
  }

  /** @return The graphics factory. */
  public static GraphicsFactory renderFactory() {
    return graphics;
  }

  /**
   * @param configurator Configures each connection, or null.
   * @return Fetcher of HTTP requests over connections set up by the configurator.
   */
  public static Fetcher getHttpCache(ConnectionConfigurator configurator) {
    if (platform != null)
      return platform.getHttpCache(configurator);
    return new HttpFetcher(HTTP_TIMEOUT_MILLIS, HTTP_TIMEOUT_MILLIS, null, configurator, httpLog);
  }

  /** @return The graphics factory. */
  public static GraphicsFactory getGraphicsFactory() {
    return graphics;
  }

  /** @return The graphics factory. */
  public static GraphicsFactory getImageFactory() {
    return graphics;
  }

  /** @return The graphics factory. */
  public static GraphicsFactory getInstance() {
    return graphics;
  }

  /** @return The graphics factory. */
  public static GraphicsFactory graphics() {
    return graphics;
  }

  /** @return The graphics factory, which reads image files. */
  public static GraphicsFactory imageLoader() {
    return graphics;
  }

  /**
   * @param c Type to get a logger for.
   * @return Logger of the type.
   */
  public static Log logFor(Class c) {
    return getLogger(c);
  }

  /** @return The platform the library runs on. */
  public static Platform getPlatform() {
    return Platform.of(System.getProperty("os.name"), System.getProperty("os.arch"));
  }

  /** @return True when less than a tenth of the largest heap is left free. */
  public static boolean isLowMemory() {
    Runtime runtime = Runtime.getRuntime();
    long free = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
    return free < runtime.maxMemory() / 10;
  }

  /**
   * @param key Name of the setting (a system property).
   * @return Its value, or null if it is not set.
   */
  public static String getSetting(String key) {
    return System.getProperty(key);
  }

  /** @return Logger of the library, for status reports. */
  public static Log current() {
    return log;
  }

  /**
   * Wraps an exception in an unchecked one.
   *
   * @param message Message.
   * @param e Cause.
   * @return Exception to throw.
   */
  public static RuntimeException wrap(String message, Exception e) {
    return new RuntimeException(message, e);
  }
}
