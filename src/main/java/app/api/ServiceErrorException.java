package app.api;

/** Exception carrying the error value returned by the service */
public class ServiceErrorException extends errors.ApiException
{
    /** The value raised by the service */
    public final ByteUtil errorValue;

    public ServiceErrorException(String path, String message, errors.ErrorContext headers, final ByteUtil errorValue)
    {
        super(message, headers, errors.ApiException.buildMessage(path, headers, errorValue));
        // A null errorValue is rejected, but only after the superclass constructor has already
        // received it to build the message.
        if (errorValue == null) {
            throw new java.lang.NullPointerException("errorValue");
        }
        this.errorValue = errorValue;
    }
    public static final long serialVersionUID = 0L;

}
