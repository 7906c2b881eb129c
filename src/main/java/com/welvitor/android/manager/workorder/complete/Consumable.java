/*
 * A serializable value object for one consumable, holding type ID, name, count, specification,
 * unit and a favorite flag. A static Favorite list is also kept here, and AddConsumable reads it
 * to seed its first list. Instances travel between activities inside Intents, and the list
 * adapters store per-item state such as count directly on them.
 */
package com.welvitor.android.manager.workorder.complete;

import java.io.Serializable;
import java.util.List;

public class Consumable  implements Serializable 
{
	private String mTypeID;
	private String mName;
	private int mCount = 0;
	private String mSpecification;
	private String mUnit;
	private boolean mFavorite;
	
	/**
	 * Shared by every screen; it stays null until something assigns it, and AddConsumable treats
	 * null as no favorites.
	 */
	public static List<Consumable> Favorite = null;

	public void setTypeID(String TypeID)
	{
		this.mTypeID = TypeID;
	}
	
	public String getTypeID()
	{
		return this.mTypeID;
	}
	
	public void setName(String Name)
	{
		this.mName = Name;
	}
	
	public String getName()
	{
		return this.mName;
	}
	
	public void setCount(int count)
	{
		this.mCount = count;
	}
	
	public int getCount()
	{
		return this.mCount;
	}
	
	public void setSpecification(String Specification)
	{
		this.mSpecification = Specification;
	}
	
	public String getSpecification()
	{
		return this.mSpecification;
	}
	
	public void setUnit(String Unit)
	{
		this.mUnit = Unit;
	}
	
	public String getUnit()
	{
		return this.mUnit;
	}
	
	public void setFavorite(boolean Favorite)
	{
		this.mFavorite = Favorite;
	}
	
	public boolean isFavorite()
	{
		return this.mFavorite;
	}
	
	/**
	 * Copies every field of the given object onto this one, including count; a null argument
	 * throws.
	 */
	public void CopyFrom(Consumable con)
	{
		this.mTypeID = con.mTypeID;
		this.mName = con.mName;
		this.mCount = con.mCount;
		this.mSpecification = con.mSpecification;
		this.mUnit = con.mUnit;
		this.mFavorite = con.mFavorite;
	}
}
