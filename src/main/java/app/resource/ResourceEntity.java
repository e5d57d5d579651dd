/*
 * Wraps one resource value, either as ready text or as a numeric resource id resolved later. The
 * int and boolean constructors store decimal or "true"/"false" text. The long constructor leaves
 * value null, so resolveValue asks ByteScanner.resolve for it once and caches the answer.
 */
package app.resource;

import java.util.Locale;

import lookup.ByteScanner;
import table.ArrayFinder;

public class ResourceEntity
{
	public String value;
	public long resourceId;
	
	public ResourceEntity(int index)
	{
		this.value = String.valueOf(index);
	}
	
	/**
	 * Overloads matter: new ResourceEntity(5) picks the int constructor and stores "5", while new
	 * ResourceEntity(5L) stores 5 as the id with a null value.
	 */
	public ResourceEntity(long resourceId)
	{
		this.resourceId = resourceId;
	}
	
	public ResourceEntity(String value)
	{
		this.value = value;
	}
	
	public ResourceEntity(boolean value)
	{
		this.value = String.valueOf(value);
	}
	
	public long getResourceId()
	{
		return this.resourceId;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public void setResourceId(long resourceId)
	{
		this.resourceId = resourceId;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	// resolves the value from the resource id on first use
	public String resolveValue(ArrayFinder pool, Locale locale)
	{
		// A null result is not cached, so resolution runs again on the next call until it yields
		// text.
		if (this.value == null)
		{
			this.value = ByteScanner.resolve(this.resourceId, pool, locale);
		}
		
		return this.value;
	}
	
	@Override
	public String toString()
	{
		return "ResourceEntity{" +
		"resourceId=" + this.resourceId +
		", value='" + this.value + '\'' +
		'}';
	}
}
