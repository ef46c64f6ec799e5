package dk.garsanix.nanomap.scene;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects parts of a drawing ({@link DocumentRoot#withFilter}): the names of its named nodes, separated by white
 * space.
 */
public class FilterExpression {

    private final List<String> names;

    private FilterExpression(List<String> names) {
        this.names = names;
    }

    public static FilterExpression parse(String text) {
        List<String> names = new ArrayList<>();
        for (String name : text.trim().split("\\s+")) {
            if (!name.isEmpty())
                names.add(name);
        }
        return new FilterExpression(names);
    }

    /** @return the node names, in the order given */
    List<String> getNames() {
        return names;
    }
}
