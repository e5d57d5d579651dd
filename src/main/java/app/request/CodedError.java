package app.request;

import errors.ArrayFinder;
import errors.Category;

public class CodedError extends ArrayFinder {
	public CodedError(String path, String message, Category category, ByteClasses ErrorValue) { 
		// super must come first, so describe sees errorValue before the null check.
		super(message, category, describe(path, category, ErrorValue)); 
		if (ErrorValue == null) throw new NullPointerException("errorValue"); 
			this.errorValue = ErrorValue; 
		} 
		public final ByteClasses errorValue;
		public static final long serialVersionUID = 0L;
	
}
