/*
 * Declares the model event names and on init passes the engine to the shared GamePlay; until then
 * GamePlay drops every event it fires.
 */
package ru.ifmo.knim.providers;

import com.evelopers.unimod.runtime.EventProvider;
import com.evelopers.unimod.runtime.ModelEngine;

import ru.ifmo.knim.main.GamePlay;

/**
 * Holds all events in the game's model state machine
 */
public class GameEventProvider implements EventProvider
{

	public static final String E20 = "e20";
	public static final String E21 = "e21";
	public static final String E22 = "e22";
	public static final String E23 = "e23";
	public static final String E24 = "e24";

	public void dispose(){}
	public void init(ModelEngine modelEngine) {
		GamePlay.getGamePlay().init(modelEngine);
	}
}
