/*
 * Describes one route with an id, a label, a description, start and end ids, an end name, a status
 * string and two Double measures (distance and cost). Fields are public with plain accessors, and
 * the no-argument constructor leaves all nine null.
 */
package app.model;

public class Route
	{
	public Long routeId;
	public String label;
	public String description;
	public Long startId;
	public String endName;
	public Long endId;
	public String status;
	/**
	 * Boxed Doubles, so both may be null; unboxing a null distance or cost into arithmetic throws
	 * NullPointerException.
	 */
	public Double distance;
	public Double cost;

	public Route()
		{
		}

	/**
	 * The order is id, label, description, startId, endName, endId, status, distance, cost.
	 * startId and endId are both Long, and distance and cost are both Double, so a swap within
	 * either pair still compiles. endName sits between the two ids.
	 */
	public Route(Long routeId, String label, String description, Long startId, String endName, Long endId, String status, Double distance, Double cost)
		{
		this.routeId = routeId;
		this.label = label;
		this.description = description;
		this.startId = startId;
		this.endName = endName;
		this.endId = endId;
		this.status = status;
		this.distance = distance;
		this.cost = cost;
		}

	public String getEndName()
		{
		return endName;
		}

	public Long getStartId()
		{
		return startId;
		}

	public String getDescription()
		{
		return description;
		}

	public Long getEndId()
		{
		return endId;
		}

	public String getLabel()
		{
		return label;
		}

	public Long getRouteId()
		{
		return routeId;
		}

	public Double getDistance()
		{
		return distance;
		}

	public Double getCost()
		{
		return cost;
		}

	public String getStatus()
		{
		return status;
		}

	public void setEndName(String endName)
		{
		this.endName = endName;
		}

	public void setStartId(Long startId)
		{
		this.startId = startId;
		}

	public void setEndId(Long endId)
		{
		this.endId = endId;
		}

	public void setLabel(String label)
		{
		this.label = label;
		}

	public void setRouteId(Long routeId)
		{
		this.routeId = routeId;
		}

	public void setDistance(Double distance)
		{
		this.distance = distance;
		}

	public void setCost(Double cost)
		{
		this.cost = cost;
		}

	public void setStatus(String status)
		{
		this.status = status;
		}

	public void setDescription(String description)
		{
		this.description = description;
		}
	}
