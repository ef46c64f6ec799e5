package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.http.HttpRequest;

public interface TileRequestBuilder {
	/**
	 * Creates a request object for the specified tile.
	 *
	 * @param tile - tile to create request for
	 * @return - request
	 */
	HttpRequest createRequest(Tile tile);
}
