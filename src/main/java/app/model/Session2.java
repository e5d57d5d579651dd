/*
 * Holds one session's id, user id, device id, a token string, a name and a start/end pair of Long
 * values, as public fields with plain accessors. No field is validated, and nothing requires
 * endedAt to be set or to come after startedAt.
 */
package app.model;

public class Session2
	{
	public Long sessionId;
	public Long userId;
	public Long deviceId;
	/**
	 * The token is a public field and is returned as stored. Anything holding this object can read
	 * or replace it directly.
	 */
	public String token;
	public String name;
	public Long startedAt;
	public Long endedAt;

	public Session2()
		{
		}

	/**
	 * Seven parameters in declaration order. Three leading Longs and two trailing Longs mean an id
	 * or time in the wrong slot still compiles.
	 */
	public Session2(Long sessionId, Long userId, Long deviceId, String token, String name, Long startedAt, Long endedAt)
		{
		this.sessionId = sessionId;
		this.userId = userId;
		this.deviceId = deviceId;
		this.token = token;
		this.name = name;
		this.startedAt = startedAt;
		this.endedAt = endedAt;
		}

	public String getToken()
		{
		return token;
		}

	public Long getDeviceId()
		{
		return deviceId;
		}

	public Long getUserId()
		{
		return userId;
		}

	public Long getStartedAt()
		{
		return startedAt;
		}

	public String getName()
		{
		return name;
		}

	public Long getSessionId()
		{
		return sessionId;
		}

	public Long getEndedAt()
		{
		return endedAt;
		}

	public void setToken(String token)
		{
		this.token = token;
		}

	public void setDeviceId(Long deviceId)
		{
		this.deviceId = deviceId;
		}

	public void setUserId(Long userId)
		{
		this.userId = userId;
		}

	public void setStartedAt(Long startedAt)
		{
		this.startedAt = startedAt;
		}

	public void setName(String name)
		{
		this.name = name;
		}

	public void setSessionId(Long sessionId)
		{
		this.sessionId = sessionId;
		}

	public void setEndedAt(Long endedAt)
		{
		this.endedAt = endedAt;
		}
	}
