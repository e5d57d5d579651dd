/*
 * Holds one resource value record: a size, a short res0, a short data type and a ResourceEntity as
 * payload, with plain getters, setters and a field dump in toString. The two nested classes hold
 * only short and int constants. They are grouped by blank lines, and many values repeat across and
 * within groups, so a value alone cannot tell which constant produced it.
 */
package app.resource;

public class ResValue {
	public int size;
	
	public short res0;
	public short dataType;
	/**
	 * Null until set; toString then prints "data=null".
	 */
	public ResourceEntity data;
	
	public ResValue() {
	}
	
	/**
	 * The int argument is ignored, so every field keeps its default of 0 or null.
	 */
	public ResValue(int unused) {
	}
	
	public ResourceEntity getData() {
		return data;
	}
	
	public short getDataType() {
		return dataType;
	}
	
	public short getRes0() {
		return res0;
	}
	
	public int getSize() {
		return size;
	}
	
	public void setData(ResourceEntity data) {
		this.data = data;
	}
	
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}
	
	public void setRes0(short res0) {
		this.res0 = res0;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	@Override
	public String toString() {
		return "ResValue{" +
		        "size=" + size +
		        ", res0=" + res0 +
		        ", dataType=" + dataType +
		        ", data=" + data +
		        '}';
	}
	
	public static class ResValueConstants {
		/**
		 * typeA, typeC, typeI and typeM are all 0, so comparing against any one of them also
		 * matches the others.
		 */
		public static final short typeA = 0;
		public static final short typeB = 15;
		
		public static final short typeC = 0;
		public static final short typeD = 1;
		public static final short typeE = 2;
		public static final short typeF = 3;
		public static final short typeG = 4;
		public static final short typeH = 5;
		
		public static final short typeI = 0;
		public static final short typeJ = 1;
		public static final short typeK = 4;
		public static final short typeL = 3;
		
		public static final short typeM = 0;
		public static final short typeN = 1;
		public static final short typeO = 2;
		public static final short typeP = 3;
		public static final short typeQ = 8;
		
		/**
		 * An int with its low 24 bits set; masking a value with it keeps those bits and clears the
		 * top 8.
		 */
		public static final int typeR = 0x00ff_ffff;
	}
	
	public static class ResValueDataTypes {
		public static final short dataA = 0;
		public static final short dataB = 1;
		public static final short dataC = 2;
		public static final short dataD = 3;
		public static final short dataE = 4;
		public static final short dataF = 5;
		public static final short dataG = 6;
		
		/**
		 * dataH and dataI share 16, dataL and dataM share 28, and dataP, dataQ and dataR share 31.
		 * Only one name from each pair or triple can appear as a case label in one switch.
		 */
		public static final short dataH = 16;
		public static final short dataI = 16;
		public static final short dataJ = 17;
		public static final short dataK = 18;

		public static final short dataL = 28;
		public static final short dataM = 28;
		public static final short dataN = 29;
		public static final short dataO = 30;

		public static final short dataP = 31;
		public static final short dataQ = 31;
		public static final short dataR = 31;
	}
}
