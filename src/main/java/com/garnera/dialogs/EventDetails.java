/*
 * Serializable holder for one event's title, subtitle, date, venue, city, description and link,
 * each a string that stays null until its setter runs. Being Serializable lets the whole object be
 * stored or passed as one value.
 */
package com.garnera.dialogs;

import java.io.Serializable;

public class EventDetails implements Serializable
{
	String title = null;
	String subtitle = null;
	/**
	 * The date is kept as an unparsed string, so its format is whatever the caller supplied.
	 */
	String date = null;
	String venue = null;
	String city = null;
	String description = null;
	String url = null;
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getSubtitle()
	{
		return subtitle;
	}
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public String getVenue()
	{
		return venue;
	}
	public void setVenue(String venue)
	{
		this.venue = venue;
	}
	public String getCity()
	{
		return city;
	}
	public void setCity(String city)
	{
		this.city = city;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getUrl()
	{
		return url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	
	
}
