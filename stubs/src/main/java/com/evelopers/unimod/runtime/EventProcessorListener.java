/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

import com.evelopers.unimod.core.stateworks.Event;

/** Told of each event an engine takes and of what became of it. */
public interface EventProcessorListener {

    void eventStarted(Event event, String state);

    /** event is null for a transition taken on entering its source state. */
    void transitionTaken(String source, String event, String target);

    void eventSkipped(Event event, String state);
}
