/*
 * Fluent wrapper that passes option, name and flag settings to a CallArg.Builder, then executes
 * the built argument on the held client.
 */
package app.request;

import com.dropbox.core.DbxException;

public class CallBuilder {

	/**
	 * Client is checked first, so with both null the message names _client.
	 */
	public CallBuilder(AccountInfoResult _client, CallArg.Builder _builder) {
		if (_client == null) { throw new NullPointerException("_client"); }
		client = _client;
		if (_builder == null) { throw new NullPointerException("_builder"); }
		builder = _builder; 
	}
	
	public final AccountInfoResult client; 
	public final CallArg.Builder builder;
	
	/**
	 * Errors from build or execute propagate unchanged.
	 */
	public LogUtils build() throws CodedError, DbxException {
		CallArg req = builder.build(); 
		return client.execute(req);
	}
	
	/**
	 * Each setter changes the shared builder and returns this for chaining.
	 */
	public CallBuilder withOption(DirectoryTraverser option) {
		builder.withOption(option);
		return this;
	}
	
	
	public CallBuilder withName(String name) {
		builder.withName(name);
		return this;
	}

	
	public CallBuilder withFlag(Boolean flag) {
		builder.withFlag(flag);
		return this;
	}

}
