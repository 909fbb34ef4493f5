package com.garnera.dialogs;

/**
 * Plain holder for a navigation entry; code defaults to 0 and the strings to null until set.
 */
public class NavItem
{
	private int code = 0;
	
	private String label = null;
	private String description = null;
		
	private String imageUrl = null;
	private String linkUrl = null;
	
	public int getCode()
	{
		return code;
	}
	public void setCode(int code)
	{
		this.code = code;
	}
	public String getLabel()
	{
		return label;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	public String getLinkUrl()
	{
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
	
}
