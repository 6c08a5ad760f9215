package com.evdevex.maps;

/**
 * One field (column) of a DBF table.
 */
public class DBF_Field {
    private final String name;
    /**
     * Width of the field, in bytes, in every record.
     */
    final int length;

    DBF_Field(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getName() {
        return name;
    }
}
