/*
 * Base for operations identified by a name, which toString returns unchanged.
 */
package dk.garsanix.nanomap.geometry2;

abstract class NamedOperation implements Operation
{
    private String name;

    NamedOperation(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
