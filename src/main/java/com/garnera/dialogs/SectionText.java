package com.garnera.dialogs;

/**
 * Plain holder for a friend; any part may stay null if never set.
 */
public class SectionText
{
	String id = null;
	String name = null;
	String pictureUrl = null;
		
	public String getId()
	{
		return id;
	}
	public void setId(String id)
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
	public String getPictureUrl()
	{
		return pictureUrl;
	}
	public void setPictureUrl(String pictureUrl)
	{
		this.pictureUrl = pictureUrl;
	}
	
	
}
