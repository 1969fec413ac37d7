package ru.ifmo.knim.controlled;

import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import ru.ifmo.knim.main.GamePlay;
import ru.ifmo.knim.main.MoveResult;

public class AIObject implements ControlledObject
{
	/**action*/
	public void z1(StateMachineContext ctx){
		GamePlay.getGamePlay().aiStartup();
	}
	/**
	 * Input: XOR summ passed with the event
	 * @return Summ
	 */
	public int x1(StateMachineContext ctx){
		// Precondition: the event carries an Integer "XORSumm", as fired with e21 by aiStartup;
		// otherwise the cast or the unboxing fails.
		return ((Integer)ctx.getEventContext().getParameter("XORSumm")).intValue();
	}
	
	//action (one line take)
	public void z2(StateMachineContext ctx){
		GamePlay.getGamePlay().sendSafeMove();
	}
	
	//action (unsafe move)
	public void z3(StateMachineContext ctx){
		GamePlay.getGamePlay().sendUnsafeMove();
	}

	//action (won the game)
	public void z4(StateMachineContext ctx){
		// Sends an empty move (line 0, none taken) flagged as game over, through e20.
		MoveResult mr = new MoveResult();
		mr.setGameOver(true);
		GamePlay.getGamePlay().resendMove(mr);
	}
}
