/*
 * Pairs a Long tag id with a String tag name through public fields and plain accessors.
 */
package app.model;

public class Tag
	{
	public Long tagId;
	public String tagName;

	public Tag()
		{
		}

	public Tag(Long tagId, String tagName)
		{
		this.tagId = tagId;
		this.tagName = tagName;
		}

	public String getTagName()
		{
		return tagName;
		}

	public Long getTagId()
		{
		return tagId;
		}

	public void setTagName(String tagName)
		{
		this.tagName = tagName;
		}

	public void setTagId(Long tagId)
		{
		this.tagId = tagId;
		}
	}
