/*
 * Column whose cells parse through DoubleType.parse; NumberColumn tracks their range, and the type
 * name recorded is DoubleColumn.
 */
package dk.garsanix.nanomap.query.record;

import dk.garsanix.nanomap.data.types.DoubleType;

/**
 * A column of double values.
 */
public class DoubleColumn extends NumberColumn {

    public DoubleColumn(String name) {
        super(name);
    }

    @Override
    Number parse(String value) {
        return DoubleType.parse(value);
    }
}
