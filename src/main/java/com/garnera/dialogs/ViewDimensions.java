package com.garnera.dialogs;

public class ViewDimensions
{
	/**
	 * Plain value holder; nothing here checks ranges, so zero means unset.
	 */
	int width = 0;
	int height = 0;
	int depth = 0;
	long timestamp = 0;
	public int getWidth()
	{
		return width;
	}
	public void setWidth(int width)
	{
		this.width = width;
	}
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int height)
	{
		this.height = height;
	}
	public int getDepth()
	{
		return depth;
	}
	public void setDepth(int depth)
	{
		this.depth = depth;
	}
	public long getTimestamp()
	{
		return timestamp;
	}
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	
}
