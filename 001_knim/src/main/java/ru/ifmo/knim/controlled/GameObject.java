/*
 * Actions and predicates for the game state machine. They read the "Move" or "AIMove" event
 * parameter, check player moves against the stone counts in the shared GameInfo, apply moves on
 * the GameScreen and report game over. x3 returns the value z3 last cached.
 */
package ru.ifmo.knim.controlled;

import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import ru.ifmo.knim.main.GamePlay;
import ru.ifmo.knim.main.MoveResult;
import ru.ifmo.knim.screens.GameScreen;

public class GameObject implements ControlledObject
{
	/**action*/
	public void z1(StateMachineContext ctx){
		GameScreen.getScreen().restartIface();
	}
	
	/** Action: validate player move */
	public boolean x1(StateMachineContext ctx){
		MoveResult mr;
		if((mr = MoveResult.getMoveResult(
				(int[])ctx.getEventContext().getParameter("Move")))==null)
		{
			return false;
		}
		// Taking 5 from a line of 4 fails.
		return mr.nTaken <= GamePlay.getGamePlay().getGameInfo().getFishInLine(mr.takenFrom);
	}
	
	//action
	public void z2(StateMachineContext ctx){
		
		Object obj = ctx.getEventContext().getParameter("Move");
		if (obj!=null)
			GameScreen.getScreen().takeStones( 
					MoveResult.getMoveResult((int[])obj));
		else
		{
			// Without a player move, the event carries the AI's move, which is shown, cleared of
			// its game-over flag and resent as e20.
			MoveResult mr =(MoveResult) ctx.getEventContext().getParameter("AIMove");
			GameScreen.getScreen().takeStones(mr);
			GameScreen.getScreen().updateStatus(mr);
			mr.isGameOver = false;
			GamePlay.getGamePlay().resendMove(mr);
		}
	}

	//uncondition! (Player won the game)
	public boolean x2(StateMachineContext ctx){
		return GamePlay.getGamePlay().getGameInfo().isGameover();
	}

	//uncondition 
	public void z3(StateMachineContext ctx){
		//check who has won
		hasPlayerWon = GamePlay.getGamePlay().getGameInfo().isGameover();
	}

	/** set by z3 */
	boolean hasPlayerWon = false;

	public boolean x3(StateMachineContext ctx){
		return hasPlayerWon;
	}
}
