/*
 * Turns one HTTP request, given as method, headers, body and URL, into a response.
 * DefaultRouteRegistry builds one from its endpoints.
 */
package dk.garsanix.nanomap.error;

import dk.garsanix.nanomap.http.HttpHeaders;
import dk.garsanix.nanomap.http.HttpMethod;
import dk.garsanix.nanomap.http.HttpResponse;

public interface RequestDispatcher {
    HttpResponse dispatch(HttpMethod method, HttpHeaders headers,
                          ResponseBody body, RequestUrl path);
}
