package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.error.EncodedImage;
import dk.garsanix.nanomap.http.HttpRequest;
import dk.garsanix.nanomap.http.ThrottledCall;

import java.io.IOException;

final class HttpTileProvider implements TileProvider {
	private final TileRequestBuilder requestBuilder;
	private final ThrottledCall throttledCall;
	
	HttpTileProvider(TileRequestBuilder requestBuilder, ThrottledCall throttledCall) {
		this.requestBuilder = requestBuilder;
        this.throttledCall = throttledCall;
	}

	@Override
	public EncodedImage fetch(TileRequest request, Tile tile) {
		// An IOException from building or running the request marks the tile request dirty and
		// yields null instead of propagating.
		try {
            HttpRequest httpRequest = requestBuilder.createRequest(tile);
            try {
                // A null HttpRequest from the builder means nothing is fetched and the result is
                // null.
                return httpRequest != null
                        ? (EncodedImage) this.throttledCall.execute(httpRequest)
                        : null;
            }
            catch (IOException ex) {
                throw ex;
            }
        }
        catch (IOException ex) {
            request.markDirty();
            return null;
        }
	}
}
