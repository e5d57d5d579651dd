/*
 * Holds one visit: ids for the visit, its user and a stop, a name, start and end labels, notes, a
 * Long duration, a status string and a latitude/longitude pair. Fields are public with
 * getter/setter pairs, and no value is checked or derived. The no-argument constructor leaves
 * every field null.
 */
package app.model;

public class Visit
	{
	public String notes;
	public Long userId;
	public String startLabel;
	public Long duration;
	public String name;
	public Long visitId;
	/**
	 * Boxed Double, so lat and lng can be null for a visit with no position. Unboxing either while
	 * null throws NullPointerException.
	 */
	public Double lat;
	public Double lng;
	public String status;
	public String endLabel;
	public Long stopId;

	public Visit()
		{
		}

	/**
	 * The parameter order (visitId, name, stopId, startLabel, endLabel, userId, notes, duration,
	 * status, lat, lng) differs from the field declaration order. Several neighbours share a type,
	 * such as the two labels or lat and lng, so a swap compiles silently.
	 */
	public Visit(Long visitId, String name, Long stopId, String startLabel, String endLabel, Long userId, String notes, Long duration, String status, Double lat, Double lng)
		{
		this.visitId = visitId;
		this.name = name;
		this.stopId = stopId;
		this.startLabel = startLabel;
		this.endLabel = endLabel;
		this.userId = userId;
		this.notes = notes;
		this.duration = duration;
		this.status = status;
		this.lat = lat;
		this.lng = lng;
		}

	public String getNotes()
		{
		return notes;
		}

	public Long getUserId()
		{
		return userId;
		}

	public String getStartLabel()
		{
		return startLabel;
		}

	public Long getDuration()
		{
		return duration;
		}

	public String getName()
		{
		return name;
		}

	public Long getVisitId()
		{
		return visitId;
		}

	public Double getLat()
		{
		return lat;
		}

	public Double getLng()
		{
		return lng;
		}

	public String getStatus()
		{
		return status;
		}

	public String getEndLabel()
		{
		return endLabel;
		}

	public Long getStopId()
		{
		return stopId;
		}

	public void setNotes(String notes)
		{
		this.notes = notes;
		}

	public void setUserId(Long userId)
		{
		this.userId = userId;
		}

	public void setStartLabel(String startLabel)
		{
		this.startLabel = startLabel;
		}

	public void setDuration(Long duration)
		{
		this.duration = duration;
		}

	public void setName(String name)
		{
		this.name = name;
		}

	public void setVisitId(Long visitId)
		{
		this.visitId = visitId;
		}

	public void setLat(Double lat)
		{
		this.lat = lat;
		}

	public void setLng(Double lng)
		{
		this.lng = lng;
		}

	public void setStatus(String status)
		{
		this.status = status;
		}

	public void setEndLabel(String endLabel)
		{
		this.endLabel = endLabel;
		}

	public void setStopId(Long stopId)
		{
		this.stopId = stopId;
		}
	}
