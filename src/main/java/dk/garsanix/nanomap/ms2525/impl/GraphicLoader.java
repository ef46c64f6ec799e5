package dk.garsanix.nanomap.ms2525.impl;

import dk.garsanix.nanomap.ms2525.SymbolLibrary;
import dk.garsanix.nanomap.scene.DocumentRoot;
import dk.garsanix.nanomap.scene.StyleEntries;
import dk.garsanix.nanomap.xml.ElementStackHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Loads the drawings of the symbol library by their path in the library folder, each file once. A path that names
 * no file of the library gives an empty drawing.
 */
public class GraphicLoader {

	/** the drawings read, by file path */
	private static final Map<String, DocumentRoot> drawings = new HashMap<String, DocumentRoot>();

	private GraphicLoader() {
	}

	/**
	 * @return the drawing at the path in the library folder
	 * @throws IllegalStateException if the file cannot be read or parsed
	 */
	public static synchronized DocumentRoot load(String path) {
		File folder = SymbolLibrary.getFolder();
		File file = folder != null ? new File(folder, path) : null;
		String key = file != null ? file.getPath() : path;
		DocumentRoot drawing = drawings.get(key);
		if (drawing == null) {
			drawing = read(file);
			drawings.put(key, drawing);
		}
		return drawing;
	}

	private static DocumentRoot read(File file) {
		if (file == null || !file.isFile()) {
			return new DocumentRoot(400, 400, StyleEntries.parse(null), null, null);
		}
		ElementParser parser = new ElementParser();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(file, new ElementStackHandler(parser, null));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalStateException(file.getPath(), e);
		}
		DocumentRoot shape = parser.getShape();
		return shape != null ? shape : new DocumentRoot(400, 400, StyleEntries.parse(null), null, null);
	}
}
