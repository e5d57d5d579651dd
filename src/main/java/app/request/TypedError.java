package app.request;

import errors.ArrayFinder;
import errors.Category;

public class TypedError extends ArrayFinder {
	public TypedError(String path, String message, Category category, BucketItem ErrorValue) { 
		// super must come first, so describe sees errorValue before the null check.
		super(message, category, describe(path, category, ErrorValue)); 
		if (ErrorValue == null) throw new NullPointerException("errorValue"); 
			this.errorValue = ErrorValue; 
		} 
		public final BucketItem errorValue;
		public static final long serialVersionUID = 0L;
	
}
