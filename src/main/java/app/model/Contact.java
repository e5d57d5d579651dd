/*
 * Carries one contact's name, email, subscription flag and owner id in public fields, with plain
 * getters and setters; nothing is checked or derived. The no-argument constructor leaves every
 * field null.
 */
package app.model;

public class Contact
	{
	public String lastName;
	public Long contactId;
	/**
	 * Boxed, so subscribed has three states: true, false, or null when never set.
	 */
	public Boolean subscribed;
	public String email;
	public String firstName;
	public Long ownerId;

	public Contact()
		{
		}

	/**
	 * The parameter order (id, first name, last name, email, subscribed, owner) differs from the
	 * field order above. Two String arguments sit side by side, so swapping them still compiles.
	 */
	public Contact(Long contactId, String firstName, String lastName, String email, Boolean subscribed, Long ownerId)
		{
		this.contactId = contactId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.subscribed = subscribed;
		this.ownerId = ownerId;
		}

	public String getLastName()
		{
		return lastName;
		}

	public Long getContactId()
		{
		return contactId;
		}

	public String getEmail()
		{
		return email;
		}

	public Boolean getSubscribed()
		{
		return subscribed;
		}

	public String getFirstName()
		{
		return firstName;
		}

	public Long getOwnerId()
		{
		return ownerId;
		}

	public void setLastName(String lastName)
		{
		this.lastName = lastName;
		}

	public void setContactId(Long contactId)
		{
		this.contactId = contactId;
		}

	public void setEmail(String email)
		{
		this.email = email;
		}

	public void setSubscribed(Boolean subscribed)
		{
		this.subscribed = subscribed;
		}

	public void setFirstName(String firstName)
		{
		this.firstName = firstName;
		}

	public void setOwnerId(Long ownerId)
		{
		this.ownerId = ownerId;
		}
	}
