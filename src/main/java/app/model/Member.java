/*
 * Links a member id to a group id and holds a first and last name, through public fields and plain
 * accessors with no checks. The no-argument constructor leaves all four fields null.
 */
package app.model;

public class Member
	{
	public Long memberId;
	public Long groupId;
	public String firstName;
	public String lastName;

	public Member()
		{
		}

	/**
	 * The order is member id, group id, first name, last name. Swapping the two ids or the two
	 * names still compiles.
	 */
	public Member(Long memberId, Long groupId, String firstName, String lastName)
		{
		this.memberId = memberId;
		this.groupId = groupId;
		this.firstName = firstName;
		this.lastName = lastName;
		}

	public Long getGroupId()
		{
		return groupId;
		}

	public String getLastName()
		{
		return lastName;
		}

	public Long getMemberId()
		{
		return memberId;
		}

	public String getFirstName()
		{
		return firstName;
		}

	public void setGroupId(Long groupId)
		{
		this.groupId = groupId;
		}

	public void setLastName(String lastName)
		{
		this.lastName = lastName;
		}

	public void setMemberId(Long memberId)
		{
		this.memberId = memberId;
		}

	public void setFirstName(String firstName)
		{
		this.firstName = firstName;
		}
	}
