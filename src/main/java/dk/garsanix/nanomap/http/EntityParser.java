package dk.garsanix.nanomap.http;

import java.io.IOException;

/**
 * A method for parsing a HTTP entity into an object.
 *
 */
public interface EntityParser<T> {

	T parse(HttpEntity entity) throws IOException;
	
}
