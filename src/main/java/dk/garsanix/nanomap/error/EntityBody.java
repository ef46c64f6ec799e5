/*
 * Exposes an HttpEntity's content as a response body; only raw byte reading works, since readWith
 * always throws UnsupportedOperationException.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpEntity;

public class EntityBody implements ResponseBody {
  private final HttpEntity entity;
  
  public EntityBody(HttpEntity entity) {
    this.entity = entity;
  }
  @Override
  public byte[] readBytes() {
    return this.entity.getContent();
  }

  @Override
  public <R> R readWith(Combiner<R> reader) {
    throw new UnsupportedOperationException();
  }
}
