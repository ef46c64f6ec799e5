/*
 * Base for reading values out of some source by Field. Subclasses supply only extract, and the
 * helpers convert its result to strings or numbers. The helpers fall back to the caller's default
 * when the field is null, the value is missing or the text does not parse.
 */
package dk.garsanix.nanomap.query.record;

public abstract class Extractor {

    /**
     * Shared instance whose extract always returns null, so every helper yields its default.
     */
    public static final Extractor NONE = new NullExtractor();



    public abstract Comparable extract(Field f);


    public String asString(Field f) {
        return asString(f, null);
    }


    public String asString(Field f, String def) {

        if (f != null) {
            Comparable o = extract(f);
            if (o != null) {
                return o.toString();
            }
        }

        return def;
    }


    public Double asDouble(Field f, Double def) {
        String s = asString(f);
        if (s != null) {
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException ignore) {
            }
        }
        return def;
    }


    /**
     * Integer.valueOf rejects text such as "3.5", so that case returns def.
     */
    public Integer asInteger(Field f, Integer def) {
        String s = asString(f);
        if (s != null) {
            try {
                return Integer.valueOf(s);
            } catch (NumberFormatException ignore) {
            }
        }
        return def;
    }
    

    /**
     * Nulls sort first: null against null gives 0, null against a value gives -1, and a value
     * against null gives 1. Otherwise v's text is parsed by the field, so both sides have the
     * field's type.
     */
    public int compareTo(Field field, Object v) {

        Comparable first = extract(field);
        
        if (first == null) { 
            return v != null ? -1 : 0; // nulls always considered smaller
        }

        return v != null ? first.compareTo(field.parse(v.toString())) : 1;
    }
}
