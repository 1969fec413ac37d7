/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime.logger;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.EventProcessorListener;

import org.apache.commons.logging.Log;

/** Logs each event an engine takes and each transition it fires. */
public class SimpleLogger implements EventProcessorListener {

    private final Log log;

    public SimpleLogger(Log log) {
        this.log = log;
    }

    public void eventStarted(Event event, String state) {
        log.info("Event [" + event + "] in state [" + state + "]");
    }

    public void transitionTaken(String source, String event, String target) {
        log.info("Transition [" + source + "] -" + (event == null ? "" : event) + "-> [" + target + "]");
    }

    public void eventSkipped(Event event, String state) {
        log.info("Event [" + event + "] dropped: no transition from [" + state + "]");
    }
}
