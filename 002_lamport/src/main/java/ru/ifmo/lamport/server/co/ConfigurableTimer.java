/*
 * Drives the state machine with periodic ticks. init stores the engine in a static field and
 * starts a Timer whose task posts event e101 to the engine's event manager, first after 100 ms and
 * then every getTimerDelay() seconds. makeTimerTask is shared with MainDialog, which cancels and
 * replaces t when the delay slider moves, so dispose stops whichever timer is current.
 */
package ru.ifmo.lamport.server.co;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.EventProvider;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import java.util.Timer;
import java.util.TimerTask;

import ru.ifmo.lamport.server.ep.MainDialog;

/**
 * Server-side event provider for configurable timer.
 * Timer produces event "E101" every 1000*delay milliseconds,
 * where delay is taken from MainDialog.instance.
 * Please use MainDialog.instance.getTimerDelay() to read current delay
 * in seconds between timer events.
 *
 */
public class ConfigurableTimer implements EventProvider {

	/**
	 * Name of event thrown by timer
	 */
	public static final String E101 = "e101";
	/**
	 * Timer to generate event
	 */
	public static Timer t;
	
	/**
	 * Shared by every task from makeTimerTask; it is null until init runs.
	 */
	private static ModelEngine engine;

	public static TimerTask makeTimerTask() {

		return new TimerTask() {

			@Override
			public void run() {
				engine.getEventManager().
					handle(
						new Event(E101),
						StateMachineContextImpl.create()
				);
			}
		};
	}
	
	@Override
	public void init(ModelEngine engine) {
		
		ConfigurableTimer.engine = engine;

		/* Create and launch timer*/
		TimerTask timerTask = makeTimerTask();
		t = new Timer(false);
		// Reads MainDialog.instance, so ServerControl.init must already have created it; before
		// the delay slider exists getTimerDelay returns 1, giving a 1000 ms period.
		t.schedule(timerTask,100,(int)(1000 * MainDialog.instance.getTimerDelay()));
	}

	@Override
	public void dispose() {
		t.cancel();
	}
}
