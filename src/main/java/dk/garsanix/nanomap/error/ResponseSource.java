package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpEntity;

/**
 * A response entity together with the version tag that identifies it.
 */
public interface ResponseSource {

	HttpEntity getEntity();

	String getEtag();
}
