package ru.ifmo.knim.main;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.Parameter;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

/**
 * Implements interface between model and interface
 */

public class GamePlay 
{
	/**
	 * Single instance created at class load with the default board {3,4,5}; controlled objects and
	 * providers reach it through getGamePlay.
	 */
	static GamePlay gamePlay = new GamePlay();
	
	GameInfo gameInfo;
	ModelEngine modelEngine;
	
	public GamePlay() {
		int[]stones = {3,4,5};
		gameInfo = new GameInfo(stones);
	}
	
	public void init(ModelEngine modelEngine) {
		this.modelEngine = modelEngine;
	}
	
	public static GamePlay getGamePlay() {
		return gamePlay;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	
	/**
	 * fires an event in model engine
	 * @param eventName
	 */
	private void fireEvent(String eventName, Parameter p) {
		// Events are dropped until init has supplied the model engine.
		if(modelEngine != null)
			if (p==null)
				this.modelEngine.getEventManager().handle(new Event(eventName), StateMachineContextImpl.create());
			else
				modelEngine.getEventManager().
					handle(
							new Event(eventName,new Parameter[]{p}),
							StateMachineContextImpl.create());
	}
	
	/**
	 * restarts the game state
	 */
	public void restart(){
		gameInfo.restartGame();
	}
	/**
	 * notifies AI that it's his move
	 *
	 */
	public void aiStartup(){
		int xorSumm = computeCurrentSumm();
		//send event (from AI to interface by model!)
		fireEvent("e21",new Parameter("XORSumm",new Integer(xorSumm)));
	}
	
	private int computeCurrentSumm() {
		int xorSumm = 0;
		for(int i = 0; i < gameInfo.getLineAmount(); i++)
			xorSumm ^= gameInfo.getFishInLine(i);
		return xorSumm;
	}
	public void sendSafeMove(){
		//Safe move would be: take one stone from the line
		
		MoveResult move = new MoveResult();
		// Takes one stone from the first non-empty line; on an empty board the move stays at zero
		// taken from line 0.
		for (int i = 0; i < gameInfo.getLineAmount(); i++)
			if (gameInfo.getFishInLine(i) != 0) {
				move.take(i, 1);
				break;
			}
		fireEvent("e22",new Parameter("AIMove",move));
	}
		
	/**
	 * re-sends the move to the model as event e20
	 * @param e
	 */
	public void resendMove(MoveResult e){
		fireEvent("e20",new Parameter("AIMove",e));
	}
	
	/**
	 * Send unsafe move if no bad moves are left; send Safe move otherwise
	 */
	public void sendUnsafeMove(){

		//check mode
		if (gameInfo.getBadMoveLeft() <= 0)
		{
			/**
			 * Bring the XOR summ of all lines to 0
			 */
			MoveResult move = new MoveResult();
			int xorSumm = computeCurrentSumm();

			// Only bits 0..5 are checked, so counts are assumed below 64. Example with 3,4,5: XOR
			// is 2, bit 1 is set in 3, and taking 3-(3^2)=2 leaves 1,4,5 with XOR 0. A zero XOR
			// leaves the move empty.
			for (int bit = 5; bit >= 0; bit--) 
			{
				if ((xorSumm & (1 << bit)) != 0) {
					for (int i = 0; i < gameInfo.getLineAmount(); i++) {
						int n = gameInfo.getFishInLine(i);
						if ((n & (1 << bit)) != 0) 
						{
							// n^xorSumm is below n because n holds the top bit of the sum, so the
							// amount taken is positive.
							move.take(i, n - (n ^ xorSumm)); 
							break;
						}
					}
					break;
				}
			}
			fireEvent("e22",new Parameter("AIMove",move));
		}
		else
		{
			// Spends one bad move and plays the one-stone move instead of the balancing one.
			gameInfo.setBadMovesLeft(gameInfo.getBadMoveLeft()-1);
			sendSafeMove();
		}
	}
}
