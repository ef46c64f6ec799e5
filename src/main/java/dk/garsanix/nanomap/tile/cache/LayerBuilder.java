/*
 * Gathers per-entry settings for one named layer and turns them into a FileSource backed by a
 * single file. Each add call appends to four parallel lists, so index i in each list describes the
 * same entry; build passes three lists as arrays and the labels as a list.
 */
package dk.garsanix.nanomap.tile.cache;

import dk.garsanix.nanomap.proj.DatumId;
import dk.garsanix.nanomap.util.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class LayerBuilder {

    private String name;

    private File file;

    private List<String> labels = new ArrayList<String>();

    private List<String> paths = new ArrayList<String>();

    private List<DatumId> projections = new ArrayList<DatumId>();

    private List<Charset> charsets = new ArrayList<Charset>();

    public LayerBuilder(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public void add(String label, String title, DatumId projection, String charset) {
        labels.add(label);
        // The title is stored in paths and becomes the FileSource path array.
        paths.add(title);
        projections.add(projection);
        // Charset.forName throws on an unknown or illegal name; because it runs last, the other
        // three lists have already grown by one.
        charsets.add(Charset.forName(charset));
    }

    public FileSource build(boolean clear) {
        // When clear is set, the file is deleted before the FileSource is constructed.
        if (clear) {
            FileUtils.delete(file);
        }
        return new FileSource(file, name, paths.toArray(new String[0]), projections.toArray(new DatumId[0]), charsets.toArray(new Charset[0]), labels);
    }

}
