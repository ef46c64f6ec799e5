/*
 * Executes one HTTP request and returns its response, reporting failures as IOException.
 */
package dk.garsanix.nanomap.http;

import java.io.IOException;

public interface Fetcher {
    HttpResponse execute(HttpRequest request) throws IOException;
}
