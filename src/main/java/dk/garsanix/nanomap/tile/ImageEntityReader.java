package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.http.EntityParser;
import dk.garsanix.nanomap.http.HttpEntities;
import dk.garsanix.nanomap.http.HttpEntity;

import java.io.IOException;

final class ImageEntityReader implements EntityParser<EncodedImage> {

	@Override
    public EncodedImage parse(HttpEntity entity) throws IOException {
        return HttpEntities.requireContent(entity);
    }
}
