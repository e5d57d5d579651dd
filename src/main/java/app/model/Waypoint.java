/*
 * Places a stop within a trip by id, with a title, a code, a sequence number and a count, in
 * public fields with plain accessors. Nothing checks that sequence or count is non-negative or
 * unique.
 */
package app.model;

public class Waypoint
	{
	public Long stopId;
	public Long tripId;
	public String title;
	public String code;
	public Long sequence;
	public Long count;

	public Waypoint()
		{
		}

	/**
	 * The order is stopId, tripId, title, code, sequence, count. The two leading Long ids can be
	 * swapped without a compile error, and so can the trailing sequence and count.
	 */
	public Waypoint(Long stopId, Long tripId, String title, String code, Long sequence, Long count)
		{
		this.stopId = stopId;
		this.tripId = tripId;
		this.title = title;
		this.code = code;
		this.sequence = sequence;
		this.count = count;
		}

	public Long getCount()
		{
		return count;
		}

	public String getTitle()
		{
		return title;
		}

	public Long getTripId()
		{
		return tripId;
		}

	public Long getSequence()
		{
		return sequence;
		}

	public String getCode()
		{
		return code;
		}

	public Long getStopId()
		{
		return stopId;
		}

	public void setCount(Long count)
		{
		this.count = count;
		}

	public void setTitle(String title)
		{
		this.title = title;
		}

	public void setTripId(Long tripId)
		{
		this.tripId = tripId;
		}

	public void setSequence(Long sequence)
		{
		this.sequence = sequence;
		}

	public void setCode(String code)
		{
		this.code = code;
		}

	public void setStopId(Long stopId)
		{
		this.stopId = stopId;
		}
	}
