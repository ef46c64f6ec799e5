/*
 * Runs tasks through DownloadQueue. It checks that waitForCompletion runs every queued task and
 * can run the same queue again, and that the Progress from start() ends at 1.0 with no time left.
 * It also checks that an exception in one task ends the session before the next task runs.
 * CountingTask records how often the queue starts, stops and advances it.
 */
package dk.garsanix.nanomap.download;

import dk.garsanix.nanomap.log.Journal;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

/**
 * Running tasks on the download pool, with progress and completion.
 */
class DownloadJobsTest {

	/** task of the given size that advances until each unit was done once */
	private static final class CountingTask extends BaseTask {
		final AtomicInteger steps = new AtomicInteger();
		final AtomicInteger starts = new AtomicInteger();
		final AtomicInteger stops = new AtomicInteger();

		CountingTask(int size) {
			super("count", size);
		}

		@Override
		public void onStart() {
			starts.incrementAndGet();
		}

		@Override
		public void onStop() {
			stops.incrementAndGet();
		}

		@Override
		public boolean advance() {
			// Returns false on the call that brings steps up to the size, so an uninterrupted
			// size-5 run advances five times.
			return steps.incrementAndGet() < getSize();
		}
	}

	@Test
	void queueRunsEveryTaskToCompletion() {
		AtomicInteger runs = new AtomicInteger();
		CountingTask counting = new CountingTask(5);
		DownloadQueue queue = new DownloadQueue("q", Journal.create(), 2);
		queue.add(BaseTask.fromRunnable("once", runs::incrementAndGet));
		queue.add(new DelayedTask(counting, 1));
		// A null entry is queued too; the queue must still complete.
		queue.add(null);

		// Fails the test instead of hanging if the queue never finishes.
		assertTimeoutPreemptively(Duration.ofSeconds(10), queue::waitForCompletion);

		assertEquals(1, runs.get());
		assertEquals(1, counting.starts.get());
		assertEquals(1, counting.stops.get());
		assertTrue(counting.steps.get() >= 5);
	}

	@Test
	void queueKeepsItsTasksForALaterRun() {
		CountingTask counting = new CountingTask(1);
		DownloadQueue queue = new DownloadQueue("q", Journal.create(), 1);
		queue.add(counting);

		assertTimeoutPreemptively(Duration.ofSeconds(10), queue::waitForCompletion);
		assertTimeoutPreemptively(Duration.ofSeconds(10), queue::waitForCompletion);

		// Two starts show the task stayed queued after the first run.
		assertEquals(2, counting.starts.get());
	}

	@Test
	void progressReachesOneWhenDone() throws InterruptedException {
		DownloadQueue queue = new DownloadQueue("q", Journal.create(), 1);
		queue.add(BaseTask.fromRunnable("a", () -> { }));
		queue.add(BaseTask.fromRunnable("b", () -> { }));

		Progress progress = queue.start();
		// Polls for up to about two seconds, 200 times 10 ms.
		for (int i = 0; i < 200 && progress.isRunning(); i++) {
			Thread.sleep(10);
		}

		assertFalse(progress.isRunning());
		assertEquals(1.0, progress.getProgress(), 1e-9);
		assertEquals(0, progress.getRemainingTime());
	}

	@Test
	void failingTaskStopsTheSession() throws InterruptedException {
		AtomicInteger after = new AtomicInteger();
		DownloadQueue queue = new DownloadQueue("q", Journal.create(), 1);
		queue.add(BaseTask.fromRunnable("bad", () -> {
			throw new IllegalStateException("bad");
		}));
		queue.add(BaseTask.fromRunnable("next", after::incrementAndGet));

		Progress progress = queue.start();
		for (int i = 0; i < 200 && progress.isRunning(); i++) {
			Thread.sleep(10);
		}

		assertFalse(progress.isRunning());
		// The failure ended the session before the second task could run.
		assertEquals(0, after.get());
	}
}
