/*
 * Immutable series row holding a boxed Integer id and a name, as read from the series table.
 */
package model;

public class Series {

    private final Integer id;
    private final String name;

    public Series(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
