package ru.ifmo.knim.main;

/**
 * Holds and manipulates all game state information.
 * Game model itself should not do it
 *
 * Also provides game modificators - bad moves and difficulty
 */

public class GameInfo
{
	private int[] lines;
	/**
	 * Starting stone counts kept by setStones; restartGame copies them back into lines.
	 */
	private int[] rlines;
	private int nLines;
	private int difficulty;
	private int badMovesLeft;

	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_MEDIUM = 1;
	public static final int DIFFICULTY_HARD = 2;
	public static final int DIFFICULTY_NONE = -239;
	
	MoveResult latestMove;

	public GameInfo(int nLines) {
		this.lines = new int[nLines];
		this.rlines = new int[nLines];
		this.nLines = nLines;
		restartGame();
		latestMove = new MoveResult();
		difficulty =  DIFFICULTY_EASY;
	}

	public GameInfo(int[] stones) {
		setStones(stones);
		latestMove = new MoveResult();
		difficulty = DIFFICULTY_EASY;
	}

	public final int[] getLines() {
		// Copy, so callers cannot change the board through it.
		return lines.clone();
	}

	public void setStones(int[] stones){
		nLines = stones.length;
		lines = new int[nLines];
		rlines = new int[nLines];
		System.arraycopy(stones, 0, lines, 0, nLines);
		System.arraycopy(stones, 0, rlines, 0, nLines);
	}
	
	public synchronized void restartGame() {
		//restart bad moves counter
		badMovesLeft = DIFFICULTY_HARD - difficulty; 
		System.arraycopy(rlines, 0, lines, 0, nLines);
	}

	public final synchronized int setGetDifficulty(int d)
	{
		// Out-of-range values leave the difficulty unchanged; the current value is returned either
		// way.
		if(d<DIFFICULTY_EASY || d>DIFFICULTY_HARD)
		{
			return difficulty;
		}
		return difficulty=d;
	}
	
	public synchronized int getLineAmount() {
		return nLines;
	}

	public synchronized int getFishInLine(int lineNum) {
		return lines[lineNum];
	}

	public synchronized void takeStones(int lineNum, int amount) {
		lines[lineNum] -= amount;
	}
	
	/**
	 * Returns the number of bad moves left.
	 * @return
	 */
	public int  getBadMoveLeft(){
		return badMovesLeft;
	}
		
	/**
	 * Sets the number of bad moves left.
	 */
	public void setBadMovesLeft(int badMovesLeft) {
		this.badMovesLeft = badMovesLeft;
	}

	public boolean isGameover() {
		// True when no line holds stones, including when there are no lines.
		for (int i = 0; i < getLineAmount(); i++) {
			if (getFishInLine(i) > 0)
				return false;
		}
		return true;
	}

}
