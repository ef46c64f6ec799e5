/*
 * Hashable key made of a style schema, size and alternate flag, from which RendererCache.fromKey
 * builds a cache.
 */
package dk.garsanix.nanomap.ms2525;

class RendererKey {

	MS2525StyleSchema schema;
	int size;
	boolean alternate;

	private int hash;

	RendererKey(MS2525StyleSchema schema, int size, boolean alternate) {
		this.schema = schema;
		this.size = size;
		this.alternate = alternate;
	}

	@Override
	public int hashCode() {
		// Computed once and cached, with 0 meaning not yet computed, so the fields must not change
		// afterwards. For size 20 and alternate true this gives 961 * schema.hashCode() + 621.
		int currentHash = hash;
		if (currentHash == 0) {
			currentHash = 31 * schema.hashCode() + size;
			currentHash = 31 * currentHash + (alternate ? 1 : 0);
			hash = currentHash;
		}
		return currentHash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		RendererKey other = (RendererKey)obj;
		// Schemas match by identity, which agrees with hashCode because the same object gives the
		// same hash.
		return size == other.size
			&& alternate == other.alternate
			&& schema == other.schema;
	}
}
