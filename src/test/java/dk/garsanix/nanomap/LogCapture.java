package dk.garsanix.nanomap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects what the logger of a type publishes from its creation until it is closed.
 */
public final class LogCapture extends Handler implements AutoCloseable {

	public final List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();

	private final Logger logger;

	public LogCapture(Class<?> type) {
		logger = Logger.getLogger(type.getName());
		logger.addHandler(this);
	}

	@Override
	public void publish(LogRecord record) {
		records.add(record);
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		logger.removeHandler(this);
	}
}
