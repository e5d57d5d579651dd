/*
 * Pairs a Long id with one String value through public fields and plain accessors, with no checks.
 */
package app.model;

public class Option
	{
	public Long optionId;
	public String value;

	public Option()
		{
		}

	public Option(Long optionId, String value)
		{
		this.optionId = optionId;
		this.value = value;
		}

	public Long getOptionId()
		{
		return optionId;
		}

	public String getValue()
		{
		return value;
		}

	public void setOptionId(Long optionId)
		{
		this.optionId = optionId;
		}

	public void setValue(String value)
		{
		this.value = value;
		}
	}
