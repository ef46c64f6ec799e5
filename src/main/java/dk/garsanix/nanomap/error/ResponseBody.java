package dk.garsanix.nanomap.error;

import java.io.IOException;

/**
 * HTTP message body.
 */
public interface ResponseBody {
  /**
   * Extract raw bytes.
   * @return bytes contained in the body
   * @throws IOException storage or connection read errors
   */
  public byte[] readBytes() throws IOException;
  
  /**
   * 
   * @param <R> type of value produced by read method 
   * @param combiner reader consuming the body
   * @return value read from the body
   * @throws IOException storage or connection read errors
   */
  public <R> R readWith(Combiner<R> combiner) throws IOException;
}
