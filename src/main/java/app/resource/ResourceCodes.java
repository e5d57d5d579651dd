/*
 * Int code constants: four small codes from 0 to 3, and a set of codes between 0x100 and 0x202.
 * flagA and flagB are both 0x100, so no comparison can tell them apart.
 */
package app.resource;

public final class ResourceCodes
{
	public static final int typeNone = 0x0;
	
	public static final int typeRef = 1;
	
	public static final int typeAttr = 2;
	
	public static final int typeString = 3;
	
	public static final int flagA = 0x100;
	
	public static final int flagB = 0x100;
	
	public static final int flagC = 0x101;
	
	public static final int flagD = 0x102;
	
	public static final int flagE = 0x103;
	
	public static final int flagF = 0x104;
	
	public static final int flagG = 0x17f;
	
	public static final int flagH = 0x180;
	
	public static final int flagI = 0x200;
	
	public static final int flagJ = 0x201;
	
	public static final int flagK = 0x202;
}
