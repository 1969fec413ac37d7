/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime.context;

public class Parameter {

    private final String name;
    private final Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
