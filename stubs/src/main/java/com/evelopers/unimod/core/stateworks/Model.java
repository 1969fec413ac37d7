/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.core.stateworks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A compiled state machine, as XMLToModel reads it. */
public class Model {

    /** Class names of the event providers, in the order they are created and inited. */
    public final List<String> providers = new ArrayList<String>();
    /** Controlled object name, such as o1, to class name. */
    public final Map<String, String> objects = new LinkedHashMap<String, String>();
    public final Set<String> states = new HashSet<String>();
    public final Set<String> finalStates = new HashSet<String>();
    public String initialState;
    /** Tried in this order; the first whose source, event and guard match fires. */
    public final List<Transition> transitions = new ArrayList<Transition>();

    /** Calls guard or action method of a controlled object and returns its result. */
    public interface Call {
        Object invoke(String object, String method) throws Exception;
    }

    public interface Guard {
        boolean test(Call call) throws Exception;
    }

    public static class Transition {
        public final String source;
        public final String target;
        /** null: taken as soon as the source state is entered. */
        public final String event;
        /** null: always true. */
        public final Guard guard;
        /** Pairs of object and method names, called in order. */
        public final List<String[]> actions;

        public Transition(String source, String target, String event, Guard guard,
                List<String[]> actions) {
            this.source = source;
            this.target = target;
            this.event = event;
            this.guard = guard;
            this.actions = actions;
        }
    }
}
