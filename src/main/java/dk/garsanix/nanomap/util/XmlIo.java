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

	public static Document parse(java.io.File file) throws IOException {
		try (InputStream in = new java.io.FileInputStream(file)) {
			return parse(in);
		}
	}

	/**
	 * @return The child elements of the node (of a document: of its root element) with the given name.
	 */
	public static java.util.List<org.w3c.dom.Node> getChildren(org.w3c.dom.Node node, String name) {
		if (node instanceof Document)
			node = ((Document) node).getDocumentElement();
		java.util.List<org.w3c.dom.Node> nodes = new java.util.ArrayList<org.w3c.dom.Node>();
		for (org.w3c.dom.Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && name.equals(child.getNodeName()))
				nodes.add(child);
		}
		return nodes;
	}

	/**
	 * @return The value of the node's attribute, or the default if it has none.
	 */
	public static String getAttribute(org.w3c.dom.Node node, String name, String def) {
		org.w3c.dom.Node attribute = node.getAttributes() != null ? node.getAttributes().getNamedItem(name) : null;
		return attribute != null ? attribute.getNodeValue() : def;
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
