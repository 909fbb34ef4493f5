package com.garnera.dialogs;

/**
 * Plain holder for a text block; any part may stay null if never set.
 */
public class SectionText
{
	String header = null;
	String body = null;
	String footer = null;
		
	public String getHeader()
	{
		return header;
	}
	public void setHeader(String header)
	{
		this.header = header;
	}
	public String getBody()
	{
		return body;
	}
	public void setBody(String body)
	{
		this.body = body;
	}
	public String getFooter()
	{
		return footer;
	}
	public void setFooter(String footer)
	{
		this.footer = footer;
	}
	
	
}
