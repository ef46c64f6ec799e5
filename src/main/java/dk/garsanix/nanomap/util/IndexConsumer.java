/*
 * A callback that receives integer indexes one at a time.
 */
package dk.garsanix.nanomap.util;

public interface IndexConsumer {
    void onIndex(int index);
}
