package com.garnera.dialogs;

public class ContactInfo
{
	/**
	 * Plain holder; zip has no accessor here, so it stays null unless set inside the package.
	 */
	String name = null;
	String email = null;
	String phone = null;
	String address = null;
	String zip = null;
	String website = null;
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setPhone(String phone)
	{
		this.phone = phone;
	}
	public String getAddress()
	{
		return address;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	public String getWebsite()
	{
		return website;
	}
	public void setWebsite(String website)
	{
		this.website = website;
	}
	
	
}
