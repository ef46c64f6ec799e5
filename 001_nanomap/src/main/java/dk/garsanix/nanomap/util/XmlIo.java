package dk.garsanix.nanomap.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads XML documents.
 */
public final class XmlIo {

	private XmlIo() {
	}

	public static Document parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	/**
	 * @return The nodes the XPath expression selects under the node.
	 * @throws IllegalArgumentException if the expression is not valid XPath.
	 */
	public static java.util.List<org.w3c.dom.Node> selectNodes(org.w3c.dom.Node node, String xpath) {
		try {
			org.w3c.dom.NodeList list = (org.w3c.dom.NodeList) javax.xml.xpath.XPathFactory.newInstance().newXPath()
					.evaluate(xpath, node, javax.xml.xpath.XPathConstants.NODESET);
			java.util.List<org.w3c.dom.Node> nodes = new java.util.ArrayList<org.w3c.dom.Node>();
			for (int i = 0; i < list.getLength(); i++) {
				nodes.add(list.item(i));
			}
			return nodes;
		} catch (javax.xml.xpath.XPathExpressionException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
