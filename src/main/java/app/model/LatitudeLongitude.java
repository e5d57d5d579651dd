/*
 * Stores one position fix: coordinates, altitude, accuracy, speed and bearing, plus a provider and
 * two text descriptions, with two Long time values and an id. Fields are public with plain
 * accessors, and toString renders every field in declaration order. The numeric measurements are
 * primitives, so a no-argument instance holds 0.0 for them, while id, the two times and the
 * Strings start as null.
 */
package app.model;


public class LatitudeLongitude
	{
	public Long id;
	/**
	 * time and gotTime are independent Long fields; nothing relates one to the other or requires
	 * either to be set.
	 */
	public Long time;
	public Long gotTime;
	/**
	 * Primitive double, so "unset" cannot be told apart from a real 0.0 latitude; the same holds
	 * for the longitude, altitude and float fields below.
	 */
	public double latitude;
	public double longitude;
	public double altitude;
	public float accuracy;
	public float speed;
	public String provider;
	public float bearing;
	public String address;
	public String location;

	public LatitudeLongitude()
		{
		}

	/**
	 * Twelve parameters in declaration order. The adjacent doubles, and the floats accuracy and
	 * speed, can be swapped without a compile error.
	 */
	public LatitudeLongitude(Long id, Long time, Long gotTime, double latitude, double longitude, double altitude, float accuracy, float speed, String provider, float bearing, String address, String location)
		{
		this.id = id;
		this.time = time;
		this.gotTime = gotTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
		this.speed = speed;
		this.provider = provider;
		this.bearing = bearing;
		this.address = address;
		this.location = location;
		}

	/**
	 * Null strings print as "null" inside the quotes.
	 */
	@Override
	public String toString()
		{
		// For id 7, time 100, gotTime 105, latitude 1.5, longitude 2.0, altitude 0.0, accuracy
		// 3.0f, speed 0.0f, provider "gps", bearing 90.0f, address "a" and location "b", this
		// yields LatitudeLongitude{id=7, time=100, gotTime=105, latitude=1.5, longitude=2.0,
		// altitude=0.0, accuracy=3.0, speed=0.0, provider='gps', bearing=90.0, address='a',
		// location='b'}.
		StringBuilder builder = new StringBuilder();
		builder.append("LatitudeLongitude{");
		builder.append("id=").append(id);
		builder.append(", time=").append(time);
		builder.append(", gotTime=").append(gotTime);
		builder.append(", latitude=").append(latitude);
		builder.append(", longitude=").append(longitude);
		builder.append(", altitude=").append(altitude);
		builder.append(", accuracy=").append(accuracy);
		builder.append(", speed=").append(speed);
		// The closing quote for provider is the first character of the next literal, so both lines
		// must change together to keep the quotes balanced.
		builder.append(", provider='").append(provider);
		builder.append("', bearing=").append(bearing);
		builder.append(", address='").append(address);
		builder.append("', location='");
		// Appends location and then the quote and brace that close the string. A null location
		// prints as null between the quotes.
		return builder.append(location).append("'}").toString();
		}

	public float getAccuracy()
		{
		return accuracy;
		}

	public String getAddress()
		{
		return address;
		}

	public double getAltitude()
		{
		return altitude;
		}

	public float getBearing()
		{
		return bearing;
		}

	public Long getGotTime()
		{
		return gotTime;
		}

	public Long getId()
		{
		return id;
		}

	public double getLatitude()
		{
		return latitude;
		}

	public String getLocation()
		{
		return location;
		}

	public double getLongitude()
		{
		return longitude;
		}

	public String getProvider()
		{
		return provider;
		}

	public float getSpeed()
		{
		return speed;
		}

	public Long getTime()
		{
		return time;
		}

	public void setAccuracy(float accuracy)
		{
		this.accuracy = accuracy;
		}

	public void setAddress(String address)
		{
		this.address = address;
		}

	public void setAltitude(double altitude)
		{
		this.altitude = altitude;
		}

	public void setBearing(float bearing)
		{
		this.bearing = bearing;
		}

	public void setGotTime(Long gotTime)
		{
		this.gotTime = gotTime;
		}

	public void setId(Long id)
		{
		this.id = id;
		}

	public void setLatitude(double latitude)
		{
		this.latitude = latitude;
		}

	public void setLocation(String location)
		{
		this.location = location;
		}

	public void setLongitude(double longitude)
		{
		this.longitude = longitude;
		}

	public void setProvider(String provider)
		{
		this.provider = provider;
		}

	public void setSpeed(float speed)
		{
		this.speed = speed;
		}

	public void setTime(Long time)
		{
		this.time = time;
		}
	}
