package com.garnera.dialogs;

/**
 * Plain holder for a theme; id and questionCount default to 0 and nothing checks their range.
 */
public class ListEntry
{
	private int id = 0;
	private String name = null;
	private int questionCount = 0;
	
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public int getQuestionCount()
	{
		return questionCount;
	}
	public void setQuestionCount(int questionCount)
	{
		this.questionCount = questionCount;
	}
	
	
}
