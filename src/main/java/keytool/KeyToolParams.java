/*
 * Holds the settings a key tool command runs with, plus the handler that carries its text output.
 * The no-argument constructor supplies defaults, and the copy constructor carries every field
 * across so a command subclass starts from already-set values. Both print methods wrap the text in
 * one informational TextOutputCallback and hand it to callbackHandler.
 */
package keytool;

import java.io.IOException;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Date;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class KeyToolParams 
{
    public boolean verbose;
    public boolean force;
    public int validityDays;
    public int keySize;
    public String alias;
    public String dname;
    public String sigAlgorithm;

    public String storeType;
    public String certType;

    public String keyAlgorithm;
    public String storePassword;
    public String keystorePath;
    public String keyPassword;
    public Provider provider;

    public Date creationDate;
    public CallbackHandler callbackHandler;

    public static final String DEFAULT_ALIAS = "mykey";

    public KeyToolParams()
    {
        validityDays = 365;
        keySize = 0;
        alias = DEFAULT_ALIAS;
        storeType = KeyStore.getDefaultType();
        certType = "X.509";
        // With user.home set to "/home/a" and a "/" separator, this gives "/home/a/.keystore".
        keystorePath = System.getProperty("user.home") 
                    + System.getProperty("file.separator") 
                    + ".keystore";
        // Taken once at construction, so copies made later keep this same moment.
        creationDate = new Date();
        callbackHandler = new ui2.TextCallbackHandler(System.err);
    }    

    public KeyToolParams(KeyToolParams params)
    {
        verbose = params.verbose;
        force = params.force;
        validityDays = params.validityDays;
        keySize = params.keySize;
        alias = params.alias;
        dname = params.dname;
        sigAlgorithm = params.sigAlgorithm;

        storePassword = params.storePassword;
        storeType = params.storeType;
        certType = params.certType;
        keystorePath = params.keystorePath;
        keyPassword = params.keyPassword;
        // References are copied, not objects, so the Date, handler and provider are shared with
        // the source.
        creationDate = params.creationDate;
        callbackHandler = params.callbackHandler;

        keyAlgorithm = params.keyAlgorithm;
        provider = params.provider;
    }

    /**
     * Sends the text unchanged, without a trailing line separator.
     */
    public void printMessage(String msg) 
        throws UnsupportedCallbackException, IOException
    {
        // The handler may throw UnsupportedCallbackException if it does not accept
        // TextOutputCallback.
        callbackHandler.handle(new TextOutputCallback[] 
                {
                    new TextOutputCallback(TextOutputCallback.INFORMATION, msg)
                });
    }

    public void printLine(String msg) 
        throws UnsupportedCallbackException, IOException
    {
        callbackHandler.handle(new Callback[] 
                {
                    new TextOutputCallback(TextOutputCallback.INFORMATION, 
                    text.PathBuilder.build(msg).append(System.getProperty("line.separator")).toString())
                });
    }

    /**
     * This base version always throws, so each command type must override it to do any work.
     */
    public void execute() throws Exception { throw new RuntimeException("not implemented"); }
}
