package com.garnera.dialogs;

/**
 * Plain holder; position and count default to 0 and nothing checks their range.
 */
public class ListEntry
{
	private int position = 0;
	private String text = null;
	private int count = 0;
	
	public int getPosition()
	{
		return position;
	}
	public void setPosition(int position)
	{
		this.position = position;
	}
	public String getText()
	{
		return text;
	}
	public void setText(String text)
	{
		this.text = text;
	}
	public int getCount()
	{
		return count;
	}
	public void setCount(int count)
	{
		this.count = count;
	}
	
	
}
