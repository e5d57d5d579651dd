/*
 * Extends the chunk header with string and style counts, flags, and the starts of the string and
 * style data. The constructors only pass type, header size and total size to the parent. The other
 * fields start at 0 and are filled through setters.
 */
package app.resource;

public class ExtendedChunkHeader extends ChunkHeader
{
	/**
	 * Single-bit masks to test against flags, as in (flags & UTF8_FLAG) != 0. A flags value of
	 * 0x101 has both bits set.
	 */
	public static final int SORTED_FLAG = 1 << 0;
	public static final int UTF8_FLAG   = 1 << 8;
	
	public long stringCount;
	public long styleCount;
	
	public long flags;
	
	public long stringsStart;
	public long stylesStart;
	
	public ExtendedChunkHeader(int dataType, int headerSize, long dataSize)
	{
		super(dataType, headerSize, dataSize);
	}
	
	/**
	 * The int argument is not stored, so this behaves exactly like the three-argument constructor.
	 */
	public ExtendedChunkHeader(int dataType, int headerSize, long dataSize, int unused)
	{
		super(dataType, headerSize, dataSize);
	}
	
	public long getFlags()
	{
		return this.flags;
	}
	
	public long getStringCount()
	{
		return this.stringCount;
	}
	
	public long getStringsStart()
	{
		return this.stringsStart;
	}
	
	public long getStyleCount()
	{
		return this.styleCount;
	}
	
	public long getStylesStart()
	{
		return this.stylesStart;
	}
	
	public void setFlags(long flags)
	{
		this.flags = flags;
	}
	
	public void setStringCount(long stringCount)
	{
		this.stringCount = stringCount;
	}
	
	public void setStringsStart(long stringsStart)
	{
		this.stringsStart = stringsStart;
	}
	
	public void setStyleCount(long styleCount)
	{
		this.styleCount = styleCount;
	}
	
	public void setStylesStart(long stylesStart)
	{
		this.stylesStart = stylesStart;
	}
}
