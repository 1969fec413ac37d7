/*
 * Declares the interface event names and ties the GameScreen to the engine's lifetime: init passes
 * the engine and shows the window, and dispose hides and releases it.
 */
package ru.ifmo.knim.providers;

import com.evelopers.unimod.runtime.EventProvider;
import com.evelopers.unimod.runtime.ModelEngine;

import javax.swing.SwingUtilities;

import ru.ifmo.knim.screens.GameScreen;

/**
 * Holds all events in the game's interface state machine
 */
public class InterfaceEventProvider implements EventProvider 
{
	public static final String E4 = "e4";
	public static final String E5 = "e5";
	public static final String E2 = "e2";
	public static final String E6 = "e6";
	public static final String E3 = "e3";
	public static final String E7 = "e7";
	
	public void dispose() {
		try {
			// invokeAndWait runs the Swing calls on the event dispatch thread and blocks until
			// they finish.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					GameScreen.getScreen().setVisible(false);
					GameScreen.getScreen().dispose();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void init(ModelEngine modelEngine) {
		GameScreen.getScreen().init(modelEngine);
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					GameScreen.getScreen().setVisible(true);
				}
			});
		} catch (Exception ex) {
			// A failed show aborts start-up, unlike dispose, which only prints its error.
			throw new RuntimeException(ex);
		}
	}

}
