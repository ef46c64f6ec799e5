package dk.garsanix.nanomap.tile;

import dk.garsanix.nanomap.Scheduler;
import dk.garsanix.nanomap.ssl.ConnectionConfigurator;
import dk.garsanix.nanomap.http.ThrottledCall;

class TileProviderFactory {
	static TileProvider createProvider(ConnectionConfigurator connectionConfig, TileRequestBuilder requestBuilder) {
        ThrottledCall throttledCall = ThrottledCall.create(Scheduler.getHttpCache(connectionConfig),
                30000, 20000, new ImageEntityReader());
		HttpTileProvider httpTileProvider = new HttpTileProvider(requestBuilder, throttledCall);
		return TileProviders.offlineGuarded(httpTileProvider);
	}
}
