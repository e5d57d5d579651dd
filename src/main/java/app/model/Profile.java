/*
 * Holds one user profile: two Long ids, a creation value and eight text fields covering contact
 * details, bio and location, as public fields with getter/setter pairs. Nothing is validated,
 * trimmed or derived. The no-argument constructor leaves every field null.
 */
package app.model;

public class Profile
	{
	public Long userId;
	public Long ownerId;
	public String email;
	public String nickname;
	public String avatar;
	/**
	 * A boxed Long like the ids, so it can be null, and unboxing it then throws
	 * NullPointerException.
	 */
	public Long createdAt;
	public String bio;
	public String phone;
	public String city;
	public String country;
	public String zip;

	public Profile()
		{
		}

	/**
	 * Eleven parameters in declaration order: userId, ownerId, email, nickname, avatar, createdAt,
	 * bio, phone, city, country, zip. Eight are Strings, so any two of them can be swapped without
	 * a compile error; check each position against this list.
	 */
	public Profile(Long userId, Long ownerId, String email, String nickname, String avatar, Long createdAt, String bio, String phone, String city, String country, String zip)
		{
		this.userId = userId;
		this.ownerId = ownerId;
		this.email = email;
		this.nickname = nickname;
		this.avatar = avatar;
		this.createdAt = createdAt;
		this.bio = bio;
		this.phone = phone;
		this.city = city;
		this.country = country;
		this.zip = zip;
		}

	public String getCity()
		{
		return city;
		}

	public Long getUserId()
		{
		return userId;
		}

	public String getPhone()
		{
		return phone;
		}

	public String getAvatar()
		{
		return avatar;
		}

	public String getEmail()
		{
		return email;
		}

	public String getZip()
		{
		return zip;
		}

	public String getBio()
		{
		return bio;
		}

	public Long getCreatedAt()
		{
		return createdAt;
		}

	public String getNickname()
		{
		return nickname;
		}

	public Long getOwnerId()
		{
		return ownerId;
		}

	public String getCountry()
		{
		return country;
		}

	public void setCity(String city)
		{
		this.city = city;
		}

	public void setUserId(Long userId)
		{
		this.userId = userId;
		}

	public void setPhone(String phone)
		{
		this.phone = phone;
		}

	public void setAvatar(String avatar)
		{
		this.avatar = avatar;
		}

	public void setEmail(String email)
		{
		this.email = email;
		}

	public void setZip(String zip)
		{
		this.zip = zip;
		}

	public void setBio(String bio)
		{
		this.bio = bio;
		}

	public void setCreatedAt(Long createdAt)
		{
		this.createdAt = createdAt;
		}

	public void setNickname(String nickname)
		{
		this.nickname = nickname;
		}

	public void setOwnerId(Long ownerId)
		{
		this.ownerId = ownerId;
		}

	public void setCountry(String country)
		{
		this.country = country;
		}
	}
