/*
 * Holds one game result: game id, theme id, score and elapsed value as a long, all zero until set,
 * with no range checks.
 */
package com.garnera.dialogs;

public class ViewDimensions
{
	int gameId = 0;
	int themeId = 0;
	int score = 0;
	long elapsed = 0;
	public int getGameId()
	{
		return gameId;
	}
	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}
	public int getThemeId()
	{
		return themeId;
	}
	public void setThemeId(int themeId)
	{
		this.themeId = themeId;
	}
	public int getScore()
	{
		return score;
	}
	public void setScore(int score)
	{
		this.score = score;
	}
	public long getElapsed()
	{
		return elapsed;
	}
	public void setElapsed(long elapsed)
	{
		this.elapsed = elapsed;
	}
	
	
}
