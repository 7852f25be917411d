package com.dordatia.android.datamodels;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class SubscriptionList 
{


	@ElementList(inline = true , required=false)
	public ArrayList<Subscription> subscriptionList = new ArrayList<Subscription>();


	public SubscriptionList() 
	{
		super();
	}

	
	

	public ArrayList<Subscription> getSubscriptionList() {
		return subscriptionList;
	}
	
	

	/**
	 * Passing null makes getCount and getSubscriptionAtPos throw NullPointerException.
	 */
	public void setSubscriptionList(ArrayList<Subscription> subscriptionList) {
		this.subscriptionList = subscriptionList;
	}



	public int getCount()
	{
		return subscriptionList.size();
	}

	/**
	 * pos must be from 0 to getCount() - 1, or ArrayList.get throws IndexOutOfBoundsException.
	 */
	public Subscription getSubscriptionAtPos(int pos)
	{
		return subscriptionList.get(pos);
	}
	        
	

}
