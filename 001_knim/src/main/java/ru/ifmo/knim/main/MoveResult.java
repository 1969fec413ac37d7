package ru.ifmo.knim.main;

/**
 * Easier then event parameters
 *
 */
public class MoveResult 
{
	
	public boolean isGameOver = false;
	public int winner = WINNER_NOBODY;
	
	public int takenFrom = 0;
	public int nTaken = 0;

	public static final int WINNER_NOBODY = 0;
	public static final int WINNER_COMPUTER = 1;
	public static final int WINNER_PLAYER = 2;
	
	public MoveResult() {
		isGameOver = false;
		winner = WINNER_NOBODY;
	}
	
	public void setGameOver(boolean isGameOver) {
		this.isGameOver = isGameOver;
	}

	public void setWinner(int winner) {
		this.winner = winner;
	}

	public void take(int takenFrom, int nTaken) {
		this.takenFrom = takenFrom;
		this.nTaken = nTaken;
	}

	
	/**
	 * Static helper returning Move Result
	 * of a Player's move
	 * @param intarr what has player done
	 * @return
	 */
	public static MoveResult getMoveResult(int[] intarr)
	{
		// Accepts only arrays with exactly one positive entry and no negative ones; e.g. {0,2,0}
		// takes 2 from line 1. Anything else, all zeros included, gives null.
		int lineno = -1;
		for(int i=0;i<intarr.length;i++)
		{
			if(intarr[i]>0)
			{
				if(lineno == -1)
				{
					lineno = i;
				}
				else//two lines
				{
					return null;
				}
			}
			else
			{
				if (intarr[i]<0)
				{
					return null;
				}
			}
		}
		if(lineno==-1)
		{
			return null;
		}
		//else, it's ok
		MoveResult mr = new MoveResult();
		mr.setWinner(WINNER_NOBODY);
		mr.setGameOver(false);
		mr.take(lineno,intarr[lineno]);
		return mr; 
	}
}
