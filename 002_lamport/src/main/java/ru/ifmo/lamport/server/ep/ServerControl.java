/*
 * Event provider that creates the main window and lets it post events to the state machine. init
 * must run before MainDialog.instance is used anywhere; fireEvent then hands each named event to
 * the engine's event manager with a fresh context.
 */
package ru.ifmo.lamport.server.ep;

import com.evelopers.common.exception.CommonException;
import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.EventProvider;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

/**
 * Enables to throw events controlling algorithm work
 */
public class ServerControl implements EventProvider {

	/**
	 * Same string as MainDialog.E1, which the timer check box fires.
	 */
	public static final String E1 = "e1";
	public static final String E3 = "e3";
	private ModelEngine engine;

	public void init(ModelEngine engine) throws CommonException {

		/* 
		 * The following lines create the main dialog
		 * and attach this provider to it */
		MainDialog.instance = new MainDialog();
		MainDialog.instance.serverControl = this;

		this.engine = engine;
	}

	public void fireEvent(String e) {
		engine.getEventManager().
		handle(new Event(e),StateMachineContextImpl.create());
	}

	public void dispose() {
	}
	
}
