/*
 * Records one event as an id, a time, a user id, a type string and a free-text payload, using
 * public fields and plain accessors with no checks.
 */
package app.model;

import java.util.Date;

public class Event
	{
	public Long eventId;
	/**
	 * Date is mutable and is stored and returned by reference. A caller that changes the Date it
	 * passed in or got back also changes this event's time.
	 */
	public Date occurredAt;
	public Long userId;
	public String type;
	public String payload;

	public Event()
		{
		}

	/**
	 * The order is id, time, user, type, payload. The two trailing Strings can be swapped without
	 * a compile error.
	 */
	public Event(Long eventId, Date occurredAt, Long userId, String type, String payload)
		{
		this.eventId = eventId;
		this.occurredAt = occurredAt;
		this.userId = userId;
		this.type = type;
		this.payload = payload;
		}

	public Long getUserId()
		{
		return userId;
		}

	public String getPayload()
		{
		return payload;
		}

	public Date getOccurredAt()
		{
		return occurredAt;
		}

	public Long getEventId()
		{
		return eventId;
		}

	public String getType()
		{
		return type;
		}

	public void setUserId(Long userId)
		{
		this.userId = userId;
		}

	public void setPayload(String payload)
		{
		this.payload = payload;
		}

	public void setOccurredAt(Date occurredAt)
		{
		this.occurredAt = occurredAt;
		}

	public void setEventId(Long eventId)
		{
		this.eventId = eventId;
		}

	public void setType(String type)
		{
		this.type = type;
		}
	}
