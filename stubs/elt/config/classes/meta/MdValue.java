// Stand-in for the configuration service's library (elt.config), which no registry serves.
package elt.config.classes.meta;

/**
 * Metadata of a configuration value: a name and a value.
 *
 * @param <T> the type of the value
 */
public abstract class MdValue<T> {
    private final String name;
    private T value;

    /**
     * @param name the name of the metadata
     */
    protected MdValue(String name) {
        this.name = name;
    }

    /**
     * @param value the value
     */
    public void setValue(T value) {
        this.value = value;
    }

    /**
     * @return the value
     */
    public T getValue() {
        return value;
    }
}
