/*
 * Extractor whose extract always returns null; it backs Extractor.NONE.
 */
package dk.garsanix.nanomap.query.record;

final class NullExtractor extends Extractor {

    @Override
    public Comparable extract(Field f) {
        return null;
    }
}
