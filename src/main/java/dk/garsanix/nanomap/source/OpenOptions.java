package dk.garsanix.nanomap.source;

import dk.garsanix.nanomap.raster.CacheMode;
import dk.garsanix.nanomap.raster.Resampling;

/**
 * How a raster is opened: whether errors stop it, its resampling and whether overviews are cached.
 */
public class OpenOptions {

    private boolean ignoreErrors;
    private Resampling resampling;
    private CacheMode cacheMode;

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public void setResampling(Resampling resampling) {
        this.resampling = resampling;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }
}
