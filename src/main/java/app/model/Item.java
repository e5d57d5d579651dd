/*
 * Bundles twelve descriptive fields for one record (ids, several text fields, an active flag, a
 * sort key and a creation value) as public boxed fields with getter/setter pairs. No value is
 * validated or derived, and the no-argument constructor leaves every field null.
 */
package app.model;

public class Item
	{
	public String note;
	public Long parentId;
	/**
	 * A Boolean, so it can be null as well as true or false; unboxing a null here throws
	 * NullPointerException.
	 */
	public Boolean active;
	public Long ownerId;
	public String title;
	public String label;
	public String description;
	public Long sortOrder;
	public String name;
	public String code;
	public Long createdAt;
	public Long id;

	public Item()
		{
		}

	/**
	 * The parameter order (name, id, createdAt, label, note, parentId, ownerId, code, title,
	 * active, description, sortOrder) follows neither the field order nor any grouping. Six String
	 * and five Long parameters mean a misplaced argument of the same type compiles silently, so
	 * match each position to this signature when calling.
	 */
	public Item(String name, Long id, Long createdAt, String label, String note, Long parentId, Long ownerId, String code, String title, Boolean active, String description, Long sortOrder)
		{
		this.name = name;
		this.id = id;
		this.createdAt = createdAt;
		this.label = label;
		this.note = note;
		this.parentId = parentId;
		this.ownerId = ownerId;
		this.code = code;
		this.title = title;
		this.active = active;
		this.description = description;
		this.sortOrder = sortOrder;
		}

	public String getNote()
		{
		return note;
		}

	public String getDescription()
		{
		return description;
		}

	public Long getParentId()
		{
		return parentId;
		}

	public Boolean getActive()
		{
		return active;
		}

	public Long getOwnerId()
		{
		return ownerId;
		}

	public String getTitle()
		{
		return title;
		}

	public String getLabel()
		{
		return label;
		}

	public Long getSortOrder()
		{
		return sortOrder;
		}

	public String getName()
		{
		return name;
		}

	public String getCode()
		{
		return code;
		}

	public Long getCreatedAt()
		{
		return createdAt;
		}

	public Long getId()
		{
		return id;
		}

	public void setNote(String note)
		{
		this.note = note;
		}

	public void setDescription(String description)
		{
		this.description = description;
		}

	public void setParentId(Long parentId)
		{
		this.parentId = parentId;
		}

	public void setActive(Boolean active)
		{
		this.active = active;
		}

	public void setOwnerId(Long ownerId)
		{
		this.ownerId = ownerId;
		}

	public void setTitle(String title)
		{
		this.title = title;
		}

	public void setLabel(String label)
		{
		this.label = label;
		}

	public void setSortOrder(Long sortOrder)
		{
		this.sortOrder = sortOrder;
		}

	public void setName(String name)
		{
		this.name = name;
		}

	public void setCode(String code)
		{
		this.code = code;
		}

	public void setCreatedAt(Long createdAt)
		{
		this.createdAt = createdAt;
		}

	public void setId(Long id)
		{
		this.id = id;
		}
	}
