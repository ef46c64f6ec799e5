/*
 * Exercises four runtime services: periodic tasks on the shared Scheduler timer, ConfigStore with
 * a reversing test cipher, FileCache disk accounting through its Quota objects, and AppVersion.
 * The timer tests wait on latches with a time limit. The settings and quota tests write under the
 * JUnit temp folder. The deadlock check races quota reservations against size reads under a
 * preemptive timeout.
 */
package dk.garsanix.nanomap;

import dk.garsanix.nanomap.crypto.Encryptor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Periodic tasks on the facade's timer, the settings store with encrypted secret values, the disk
 * quota and the version text. ConfigStore's secret-key marker and line prefix are blank strings, so every
 * key counts as secret and the file is not rewritten; AppVersion's marker is blank, so the version text is
 * always its fallback text.
 */
class RuntimeJobsTest {

	@TempDir
	File dir;

	@Test
	void periodicTaskRunsUntilItAsksToStop() throws InterruptedException {
		AtomicInteger runs = new AtomicInteger();
		// The latch reaches zero on the third run, when incrementAndGet returns 3 and the task
		// returns false, asking the timer to drop it.
		CountDownLatch done = new CountDownLatch(3);
		Scheduler.schedule(5, () -> {
			done.countDown();
			return runs.incrementAndGet() < 3;
		});

		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Leaves the 5 ms timer room for about twenty more runs, so a task that kept running after
		// returning false would push the count past 3.
		Thread.sleep(100);
		assertEquals(3, runs.get());
	}

	@Test
	void failingTasksAreDroppedAndTheTimerGoesOn() throws InterruptedException {
		AtomicInteger failures = new AtomicInteger();
		CountDownLatch later = new CountDownLatch(2);
		// The casts pick the overload: the Expirable returns a boolean asking for another run, the
		// Runnable returns nothing; both throw on their first run.
		Scheduler.schedule(5, (Expirable) () -> {
			failures.incrementAndGet();
			throw new IllegalStateException("fails");
		});
		Scheduler.schedule(5, (Runnable) () -> {
			failures.incrementAndGet();
			throw new IllegalStateException("fails once");
		});
		Scheduler.schedule(50, () -> {
			later.countDown();
			return false;
		});
		Scheduler.schedule(50, (Runnable) later::countDown);

		assertTrue(later.await(5, TimeUnit.SECONDS));
		// Both 50 ms tasks have run by now, about ten 5 ms periods later, so exactly 2 means each
		// throwing task ran once and was never run again.
		assertEquals(2, failures.get());
	}

	/** reversible test cipher: "enc:" and the value reversed */
	private static final class ReversingEncryptor implements Encryptor {
		final List<String> encrypted = new ArrayList<>();

		@Override
		public boolean isEncrypted(String value) {
			return value != null && value.startsWith("enc:");
		}

		@Override
		public String encrypt(String value) {
			encrypted.add(value);
			return "enc:" + new StringBuilder(value).reverse();
		}

		@Override
		public String decrypt(String value) {
			// Drops the four-character prefix and reverses back, so decrypt(encrypt(v)) equals v.
			return new StringBuilder(value.substring(4)).reverse().toString();
		}
	}

	@Test
	void settingsStoreKeepsSecretValuesEncrypted() {
		ReversingEncryptor encryptor = new ReversingEncryptor();
		File file = new File(dir, "conf/app.properties");

		ConfigStore store = ConfigStore.open(file, "port=8080\npassword=hunter2\n", encryptor);

		assertTrue(file.isFile());
		assertTrue(encryptor.encrypted.contains("hunter2"));
		assertEquals("hunter2", store.getString("password", null));
		assertEquals(8080, store.getInt("port", 0));
		assertEquals(1.5, store.getDouble("missing", 1.5));
		// The stored password is not a number, so reading it as an int is refused instead of
		// falling back to the default.
		assertThrows(IllegalArgumentException.class, () -> store.getInt("password", 0));
		assertThrows(IllegalArgumentException.class, () -> store.setAll("unknown", "x"));
	}

	@Test
	void diskQuotaChargesTrackedFolders() throws IOException {
		File folder = new File(dir, "cache");
		assertTrue(folder.mkdir());
		Files.write(new File(folder, "a").toPath(), new byte[100]);
		// The asserts below show a cap of 1048576 bytes for a limit of 1; the 100-byte file
		// already uses 100 of them, leaving 1048476.
		FileCache cache = new FileCache(1);
		cache.add(folder);

		Quota quota = cache.getQuota(new File(folder, "x/y"));
		assertEquals(100, cache.getUsedBytes());
		assertTrue(quota.hasRoomFor(1024 * 1024 - 100));
		assertFalse(quota.hasRoomFor(1024 * 1024 - 99));
		quota.reserve(1000);
		assertEquals(1100, cache.getUsedBytes());
		// Rescanning counts only the 100 bytes on disk again, so the 1000 reserved bytes are
		// dropped.
		cache.recalculate(folder);
		assertEquals(100, cache.getUsedBytes());
		assertTrue(cache.getQuota(dir).hasRoomFor(Long.MAX_VALUE / 2));
		cache.remove(folder);
		assertEquals(0, cache.getUsedBytes());
		FileCache unlimited = new FileCache(0);
		unlimited.add(folder);
		assertTrue(unlimited.getQuota(folder).hasRoomFor(Long.MAX_VALUE / 2));
	}

	@Test
	void quotaReserveAndCacheSizeDoNotDeadlock() throws IOException {
		File folder = new File(dir, "busy");
		assertTrue(folder.mkdir());
		FileCache cache = new FileCache(0);
		cache.add(folder);
		Quota quota = cache.getQuota(folder);
		// Reserving and size reading run on two threads at once; if they blocked each other, the
		// timeout would fail the test after 10 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			Thread other = new Thread(() -> {
				for (int i = 0; i < 200_000; i++) quota.reserve(1);
			});
			other.start();
			for (int i = 0; i < 200_000; i++) cache.getSize(folder);
			other.join();
		});
		// Each reserve(1) adds one byte to the empty folder, so 200000 calls give 200000.
		assertEquals(200_000, cache.getSize(folder));
	}

	@Test
	void versionTextIsItsBlankFallback() {
		assertEquals("", AppVersion.getVersion(), "no resource holds a version under the blank key");
		assertEquals("", AppVersion.getFullVersion(), "the blank marker is in every version: the fallback text");
	}
}
