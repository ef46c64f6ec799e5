/*
 * Adapter that feeds each file found by FrameModel.scanFiles's folder walk to the model's addTile
 * and ignores its false result for unloadable files.
 */
package dk.garsanix.nanomap.elevation;

import dk.garsanix.nanomap.util.ItemConsumer;

import java.io.File;

final class ModelFileLoader implements ItemConsumer<File> {
    private final FrameModel model;

    ModelFileLoader(FrameModel model) {
        this.model = model;
    }

    @Override
    public void accept(File file) {
        this.model.addTile(file);
    }
}
