package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.util.JsonSettings;

/**
 * Produces the JSON body of a response, {@code null} for no content.
 */
public interface ResponseProvider {

	JsonSettings provide(RequestContext context) throws Exception;
}
