package dk.garsanix.nanomap.util;

import dk.garsanix.nanomap.http.Fetcher;
import dk.garsanix.nanomap.http.HttpEntities;
import dk.garsanix.nanomap.http.HttpHeaders;
import dk.garsanix.nanomap.http.HttpRequestFactory;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Fetches XML documents over HTTP.
 */
public class DocumentLoader {

    private final Fetcher fetcher;

    public DocumentLoader(Fetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * @param headers request headers
     * @return the document at the URL
     * @throws IOException when it cannot be fetched (status other than 200) or parsed
     */
    public Document load(String url, Map<String, String> headers) throws IOException {
        HttpHeaders requestHeaders = new HttpHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            requestHeaders.set(header.getKey(), header.getValue());
        }
        return HttpEntities.parseXml(HttpEntities.requireEntity(fetcher.execute(HttpRequestFactory.get(url, requestHeaders))));
    }
}
