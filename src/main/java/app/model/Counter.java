/*
 * Holds an id, a parent id, a start/end timestamp pair and a min/max value pair as public boxed
 * Long fields with plain accessors. The no-argument constructor leaves all six fields null.
 */
package app.model;

public class Counter
	{
	public Long id;
	public Long parentId;
	/**
	 * Nothing checks that startTs is at or before endTs, or, below, that minValue is at or below
	 * maxValue. Any pair is stored as given.
	 */
	public Long startTs;
	public Long endTs;
	public Long minValue;
	public Long maxValue;

	public Counter()
		{
		}

	/**
	 * All six parameters are Long, so passing them in the wrong order still compiles. The order is
	 * id, parent, start, end, min, max.
	 */
	public Counter(Long id, Long parentId, Long startTs, Long endTs, Long minValue, Long maxValue)
		{
		this.id = id;
		this.parentId = parentId;
		this.startTs = startTs;
		this.endTs = endTs;
		this.minValue = minValue;
		this.maxValue = maxValue;
		}

	public Long getEndTs()
		{
		return endTs;
		}

	public Long getId()
		{
		return id;
		}

	public Long getMaxValue()
		{
		return maxValue;
		}

	public Long getMinValue()
		{
		return minValue;
		}

	public Long getParentId()
		{
		return parentId;
		}

	public Long getStartTs()
		{
		return startTs;
		}

	public void setEndTs(Long endTs)
		{
		this.endTs = endTs;
		}

	public void setId(Long id)
		{
		this.id = id;
		}

	public void setMaxValue(Long maxValue)
		{
		this.maxValue = maxValue;
		}

	public void setMinValue(Long minValue)
		{
		this.minValue = minValue;
		}

	public void setParentId(Long parentId)
		{
		this.parentId = parentId;
		}

	public void setStartTs(Long startTs)
		{
		this.startTs = startTs;
		}
	}
