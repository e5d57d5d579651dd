/*
 * API exception carrying a required ByteClasses error value, with the superclass message built by
 * describe from path, category and that value.
 */
package app.request;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.LocalizedText;

public class CodedError extends DbxApiException {
	public CodedError(String path, String message, LocalizedText category, ByteClasses ErrorValue) { 
		super(message, category, describe(path, category, ErrorValue)); 
		// A null value throws after the superclass constructor has run.
		if (ErrorValue == null) throw new NullPointerException("errorValue"); 
			this.errorValue = ErrorValue; 
		} 
		public final ByteClasses errorValue;
		public static final long serialVersionUID = 0L;
	
}
