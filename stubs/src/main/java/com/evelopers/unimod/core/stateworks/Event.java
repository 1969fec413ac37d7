/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.core.stateworks;

import com.evelopers.unimod.runtime.context.Parameter;

public class Event {

    private final String name;
    private final Parameter[] parameters;

    public Event(String name) {
        this(name, new Parameter[0]);
    }

    public Event(String name, Parameter[] parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public Object getParameter(String parameterName) {
        for (Parameter p : parameters)
            if (p.getName().equals(parameterName))
                return p.getValue();
        return null;
    }

    public String toString() {
        return name;
    }
}
