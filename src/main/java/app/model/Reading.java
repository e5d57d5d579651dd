/*
 * Holds a reading's id, a timestamp and a label, exposed through public fields and plain
 * accessors.
 */
package app.model;

public class Reading
	{
	public Long readingId;
	/**
	 * Primitive long, unlike the boxed id. A no-argument instance therefore reads timestamp 0 but
	 * a null readingId.
	 */
	public long timestamp;
	public String label;

	public Reading()
		{
		}

	public Reading(Long readingId, long timestamp, String label)
		{
		this.readingId = readingId;
		this.timestamp = timestamp;
		this.label = label;
		}

	public Long getReadingId()
		{
		return readingId;
		}

	public String getLabel()
		{
		return label;
		}

	public long getTimestamp()
		{
		return timestamp;
		}

	public void setReadingId(Long readingId)
		{
		this.readingId = readingId;
		}

	public void setLabel(String label)
		{
		this.label = label;
		}

	public void setTimestamp(long timestamp)
		{
		this.timestamp = timestamp;
		}
	}
