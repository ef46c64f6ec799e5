/*
 * Serves label providers backed by bitmaps read from quadkey-named files in a directory. Lookups
 * go through a synchronized map memo that loads missing entries via TileCacheLoader into readTile;
 * a failed read is logged and yields null, so create returns null.
 */
package dk.garsanix.nanomap.render;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.geom.Bitmap;
import dk.garsanix.nanomap.log.Log;
import dk.garsanix.nanomap.util.FileUtils;
import dk.garsanix.nanomap.util.Reducers;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** file-based Tile Cache */
public class TileCache3 implements ResourceFactory {
	private static final String MESSAGE = decode("");
	private static final Log LOG = Scheduler.logFor(TileCache3.class);
	private File dir;
	/**
	 * A plain HashMap shared by all lookups, so access stays inside synchronized loadTile.
	 */
	private Map<String,Bitmap> tileMap = new HashMap<String,Bitmap>();

	public TileCache3(File dir) {
		this.dir = dir;
		if (!dir.exists()) {
			FileUtils.ensureDirectory(dir);
		}
	}

	@Override public LabelProvider create(String quadkey, StyleReader ignored) {
		Bitmap tile;
		
		tile = loadTile(quadkey);
		
		return tile != null ? new SimpleRenderable(tile) : null;
	}

	private synchronized Bitmap loadTile(String quadkey) {
		return Reducers.<String,Bitmap>getOrCompute(tileMap, quadkey, new TileCacheLoader(this));
	}

	/*package*/final Bitmap readTile(String quadkey) {
		File file;
		
		// Rechecked here so a directory removed after construction is made again before the file
		// is resolved.
		if (!dir.exists()) {
			FileUtils.ensureDirectory(dir);
		}
		file = FileUtils.resolve(dir, quadkey);

		try {
			return Scheduler.imageLoader().load(file);
		} catch (Exception x) {
			LOG.warning(MESSAGE + file.getAbsolutePath() + "");
			return null;
		}
	}

	/** XOR-decodes an obfuscated string constant */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, chosen by position modulo five.
			switch (i % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 28;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
