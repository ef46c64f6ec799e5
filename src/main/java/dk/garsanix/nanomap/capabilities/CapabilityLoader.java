/*
 * Supplies the Capabilities construction step to the shared AbstractLoader, which is built with a
 * DocumentLoader. The createCapabilities override receives the file, the parsed DOM document, a
 * cache ID, JSON settings and header parameters, and passes them unchanged to the Capabilities
 * constructor.
 */
package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.service.AbstractLoader;
import dk.garsanix.nanomap.util.DocumentLoader;
import dk.garsanix.nanomap.util.JsonSettings;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Document;

final class CapabilityLoader extends AbstractLoader<Capabilities> {

    CapabilityLoader(final DocumentLoader loader){
        super(loader);
    }

    @Override
    protected Capabilities createCapabilities(final File file,
                                              final Document doc,
                                              final String cacheID,
                                              final JsonSettings prefs,
                                              final Map<String, String> headerParams)
            throws IOException {
        // Any IOException thrown by the Capabilities constructor propagates to the caller of this
        // hook.
        return new Capabilities(file, doc, cacheID, prefs, headerParams);
    }
}
