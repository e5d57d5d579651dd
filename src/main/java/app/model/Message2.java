/*
 * Holds one message's id, sender id, subject, body and status string in public fields with plain
 * accessors. The two constructors differ in how they treat the sender id.
 */
package app.model;

public class Message2
	{
	public Long senderId;
	public Long messageId;
	public String subject;
	public String body;
	public String status;

	public Message2()
		{
		// Only senderId gets a default here, 0L, so getSenderId on a fresh instance returns 0
		// rather than null, while the other four fields stay null.
		this.senderId = 0L;
		}

	/**
	 * Stores every argument as given, so a null senderId passed here stays null, unlike the 0L the
	 * no-argument constructor sets. The parameters put messageId before senderId.
	 */
	public Message2(Long messageId, Long senderId, String subject, String body, String status)
		{
		this.messageId = messageId;
		this.senderId = senderId;
		this.subject = subject;
		this.body = body;
		this.status = status;
		}

	public Long getMessageId()
		{
		return messageId;
		}

	public String getSubject()
		{
		return subject;
		}

	public String getBody()
		{
		return body;
		}

	public Long getSenderId()
		{
		return senderId;
		}

	public String getStatus()
		{
		return status;
		}

	public void setMessageId(Long messageId)
		{
		this.messageId = messageId;
		}

	public void setSubject(String subject)
		{
		this.subject = subject;
		}

	public void setBody(String body)
		{
		this.body = body;
		}

	public void setSenderId(Long senderId)
		{
		this.senderId = senderId;
		}

	public void setStatus(String status)
		{
		this.status = status;
		}
	}
