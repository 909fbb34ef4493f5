/*
 * Holds one question's game id, text, options, answer and image address exactly as set by callers.
 */
package com.garnera.dialogs;

/**
 * Plain holder for a quiz question; gameId defaults to 0 and the strings to null until set.
 */
public class NavItem
{
	private int gameId = 0;
	
	private String question = null;
	/**
	 * Options are one undivided string; this class neither splits them nor checks that the answer
	 * is among them.
	 */
	private String options = null;
		
	private String answer = null;
	private String imageUrl = null;
	
	public int getGameId()
	{
		return gameId;
	}
	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}
	public String getQuestion()
	{
		return question;
	}
	public void setQuestion(String question)
	{
		this.question = question;
	}
	public String getOptions()
	{
		return options;
	}
	public void setOptions(String options)
	{
		this.options = options;
	}
	public String getAnswer()
	{
		return answer;
	}
	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	
}
