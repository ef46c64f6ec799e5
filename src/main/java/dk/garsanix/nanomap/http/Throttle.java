/*
 * Enforces a minimum gap between attempts. recordAttempt stores the time after which the next call
 * is allowed and logs it through the current Scheduler. checkAllowed throws IOException until that
 * time has passed, then resets the stored time to 0. Callers are expected to check before a
 * request and record after it. The time is held in an AtomicLong so that all threads see the
 * latest value.
 */
package dk.garsanix.nanomap.http;

import dk.garsanix.nanomap.Scheduler;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

class Throttle {
    /**
     * Min interval between requests, in milliseconds.
     */
    private final long intervalMillis;

    /**
     * 0 means there is no pending limit, since any current time exceeds it.
     */
    private final AtomicLong nextAllowedTime = new AtomicLong(0);

    Throttle(long intervalMs) {
        this.intervalMillis = intervalMs;
    }

    void checkAllowed() throws IOException {
        // The comparison is strict. For example, with an interval of 1000 and an attempt recorded
        // at 5000, the next allowed time is 6000: a check at 6000 throws, and one at 6001 passes.
        if (System.currentTimeMillis() > nextAllowedTime.get()) {
            nextAllowedTime.set(0);
        } else {
			throw new IOException(strings[2]);
        }
    }

	/**
	 * The URL and the interval are logged before the new limit is stored.
	 */
	void recordAttempt(String url) {
		Scheduler.current()
				.info(url + strings[1] + intervalMillis + strings[0]);
		nextAllowedTime.set(System.currentTimeMillis() + intervalMillis);
    }

    private static final String[] strings;

    // Decode the string table
    static {
        // Fills the message table by XORing each character with one of five keys, chosen by its
        // index modulo 5.
        String[] encoded = { "", "", "" };
        char[] c;
        int i, j;
        strings = new String[encoded.length];
        for (j = 0; j < encoded.length; j++) {
            c = encoded[j].toCharArray();
            for (i = 0; i < c.length; i++) {
                switch (i % 5) {
                    case 0:
                        c[i] ^= 121;
                        break;
                    case 1:
                        c[i] ^= 56;
                        break;
                    case 2:
                        c[i] ^= 84;
                        break;
                    case 3:
                        c[i] ^= 6;
                        break;
                    default:
                        c[i] ^= 63;
                        break;
                }
            }
            strings[j] = new String(c).intern();
        }
    }
}
