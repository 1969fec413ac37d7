/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime.context;

import com.evelopers.unimod.core.stateworks.Event;

public class StateMachineContextImpl implements StateMachineContext {

    private Event event;

    public static StateMachineContext create() {
        return new StateMachineContextImpl();
    }

    /** Set by the engine when it takes the event this context came with. */
    public void setEvent(Event event) {
        this.event = event;
    }

    public EventContext getEventContext() {
        return name -> event == null ? null : event.getParameter(name);
    }
}
