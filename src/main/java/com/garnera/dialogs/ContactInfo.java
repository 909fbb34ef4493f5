/*
 * Mutable holder for one person's name, gender, bib, distance and time taken, all kept as strings
 * and null until set; nothing here validates or converts them.
 */
package com.garnera.dialogs;

public class ContactInfo
{
	String name = null;
	String gender = null;
	String bib = null;
	String distance = null;
	/**
	 * zip has no accessor, so it can be read or written only by code in this package and stays
	 * null otherwise.
	 */
	String zip = null;
	String timeTaken = null;
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getGender()
	{
		return gender;
	}
	public void setGender(String gender)
	{
		this.gender = gender;
	}
	public String getBib()
	{
		return bib;
	}
	public void setBib(String bib)
	{
		this.bib = bib;
	}
	public String getDistance()
	{
		return distance;
	}
	public void setDistance(String distance)
	{
		this.distance = distance;
	}
	public String getTimeTaken()
	{
		return timeTaken;
	}
	public void setTimeTaken(String timeTaken)
	{
		this.timeTaken = timeTaken;
	}
	
	
}
