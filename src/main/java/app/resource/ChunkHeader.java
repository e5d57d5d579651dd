/*
 * Mutable holder for a chunk header's type, header size and total size.
 */
package app.resource;

public class ChunkHeader
{
	public int headerSize;
	public long size;
	public int type;
	
	public ChunkHeader(int type, int headerSize, long size)
	{
		this.type = type;
		this.headerSize = headerSize;
		this.size = size;
	}
	
	public int getDataSize()
	{
		// The data size is the total minus the header. For example, size 1024 with headerSize 28
		// gives 996. The int cast truncates totals beyond the int range.
		return (int) (this.size - this.headerSize);
	}
	
	public long getSize()
	{
		return this.size;
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public int getHeaderSize()
	{
		return this.headerSize;
	}
	
	public void setSize(long size)
	{
		this.size = size;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public void setHeaderSize(int headerSize)
	{
		this.headerSize = headerSize;
	}
}
