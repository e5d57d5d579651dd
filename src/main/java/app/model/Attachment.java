/*
 * Holds a file name, a byte payload and a separate size value as public fields, with getters and
 * setters over the same fields; the stored size is never compared with the length of the byte
 * array.
 */
package app.model;

public class Attachment
	{
	public String fileName;
	public Long size;
	public byte[] data;

	public Attachment()
		{
		}

	/**
	 * Takes the arguments in the order name, data, size. The array is kept by reference, so later
	 * changes the caller makes to it show through getData.
	 */
	public Attachment(String fileName, byte[] data, Long size)
		{
		this.fileName = fileName;
		this.data = data;
		this.size = size;
		}

	public Long getSize()
		{
		return size;
		}

	public String getFileName()
		{
		return fileName;
		}

	public byte[] getData()
		{
		return data;
		}

	public void setSize(Long size)
		{
		this.size = size;
		}

	public void setFileName(String fileName)
		{
		this.fileName = fileName;
		}

	public void setData(byte[] data)
		{
		this.data = data;
		}
	}
