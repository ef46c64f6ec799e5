package dk.garsanix.nanomap.capabilities;

import dk.garsanix.nanomap.util.XmlIo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Reads the message of a WMS service exception report.
 */
class ErrorMessages {

    /** @return the text of the report's service exceptions, or the body itself when it is no report */
    static String describe(String body) {
        try {
            Document document = XmlIo.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            NodeList exceptions = document.getElementsByTagNameNS("*", "ServiceException");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < exceptions.getLength(); i++) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(exceptions.item(i).getTextContent().trim());
            }
            return text.length() > 0 ? text.toString() : body;
        } catch (IOException e) {
            return body;
        }
    }
}
