package dk.garsanix.nanomap.service;

import dk.garsanix.nanomap.util.DocumentLoader;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Loads the capabilities document of a remote service and builds its capabilities.
 *
 * @param <T> type of the capabilities
 */
public abstract class AbstractLoader<T> {

    private final DocumentLoader loader;

    protected AbstractLoader(DocumentLoader loader) {
        this.loader = loader;
    }

    /**
     * Fetches the document at the URL, sending the string values of the settings as request headers.
     *
     * @param file the folder that keeps what the service serves
     * @param url the URL of the document; it is also the id of the service's cache
     * @param prefs settings of the service, or null
     */
    public T load(File file, String url, JsonSettings prefs) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        if (prefs != null) {
            for (String key : prefs) {
                String value = prefs.getString(key, null);
                if (value != null) {
                    headers.put(key, value);
                }
            }
        }
        Document document = loader.load(url, headers);
        return createCapabilities(file, document, url, prefs, headers);
    }

    protected abstract T createCapabilities(File file, Document doc, String cacheId, JsonSettings prefs,
                                            Map<String, String> headerParams) throws IOException;
}
