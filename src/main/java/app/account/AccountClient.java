/*
 * Wraps a Dropbox credential in a request session that ApiBase uses to build its team request
 * services. Every constructor ends in the four-argument DbxCredential one, which builds a
 * CredentialRequest2 with no member id, admin id or PathRoot and keeps the credential in a public
 * field. forAdmin and forMember reuse that credential plus the session's client, host and user
 * agent to build a second session that carries one identity header, handed to DropboxClient. The
 * same credential object is passed to each session, so a refresh through any of them changes the
 * token the others send.
 */
package app.account;

import java.util.List;

import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.oauth.DbxRefreshResult;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestUtil;
import com.dropbox.core.DbxException;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.common.PathRoot;

public class AccountClient extends ApiBase {
  public final DbxCredential credential;

  public AccountClient(DbxRequestConfig session, String credential) {
    // Defaults to DbxHost.DEFAULT and a null user agent.
    this(session, credential, DbxHost.DEFAULT, null);
  }

  public AccountClient(DbxRequestConfig session,
      String credential, DbxHost pathRoot) {
    this(session, credential, pathRoot, null);
  }

  public AccountClient(DbxRequestConfig session,
      String credential, DbxHost pathRoot, String userAgent) {
    // The string is wrapped as an access token alone, with no refresh token, so hasToken is false
    // for clients built this way.
    this(session, new DbxCredential(credential), pathRoot, userAgent);
  }

  public AccountClient(DbxRequestConfig session, DbxCredential credential) {
    this(session, credential, DbxHost.DEFAULT, null);
  }

  public AccountClient(DbxRequestConfig session,
      DbxCredential credential, DbxHost pathRoot, String userAgent) {
    // The three trailing nulls leave member id, admin id and PathRoot unset; a null credential is
    // rejected inside CredentialRequest2 before this field is assigned.
    super(new CredentialRequest2(session, credential, pathRoot, userAgent, null, null, null));
    this.credential = credential;
  }

  /**
   * Creates a client whose requests are made with the given admin id.
   */
  public DropboxClient forAdmin(String adminMemberId) {
    if (adminMemberId == null) {
      throw new IllegalArgumentException("'adminId' should not be null");
    }
    // Client, host and user agent come from the existing session so the new client targets the
    // same server; only the sixth (admin id) slot is filled.
    CredentialRequest2 auth = new CredentialRequest2(session.getClient(),
        this.credential,
        session.getPathRoot(),
        session.getUserAgent(),
        null,
        adminMemberId,
        null);
    return new DropboxClient(auth, 0);
  }

  /**
   * Creates a client whose requests are made with the given member id.
   */
  public DropboxClient forMember(String memberId) {
    if (memberId == null) {
      throw new IllegalArgumentException("'memberId' should not be null");
    }
    // memberId fills the fifth slot and adminId stays null, so addHeaders sends only the member
    // header.
    CredentialRequest2 auth = new CredentialRequest2(session.getClient(),
        this.credential,
        session.getPathRoot(),
        session.getUserAgent(),
        memberId,
        null,
        null);
    return new DropboxClient(auth, 0);
  }

  public DbxRefreshResult refreshToken() throws DbxException {
    // The session built by the constructor is a CredentialRequest2, so this runs its refreshToken.
    return session.refreshToken();
  }

  /**
   * Session that authorizes every request with the credential's current access token; member and
   * admin ids are independent, so both headers go out when both are set.
   */
  public static final class CredentialRequest2 extends Charsets {
    public final DbxCredential credential;
    public final String memberId;
    public final String adminId;

    public CredentialRequest2(DbxRequestConfig session,
      DbxCredential credential,
      DbxHost pathRoot,
      String userAgent,
      String memberId,
      String adminId,
      PathRoot refreshCredentials) {
      super(session, pathRoot, userAgent, refreshCredentials);
      if (credential == null) {
        throw new NullPointerException("credential");
      }
      this.credential = credential;
      this.memberId = memberId;
      this.adminId = adminId;
    }

    @Override
    public void addHeaders(List<HttpRequestor.Header> headers) {
      // Headers are rebuilt from the credential on each call, so a refreshed token is used without
      // building a new session.
      DbxRequestUtil.prepareHeaders(headers);
      DbxRequestUtil.addAuthHeader(headers, this.credential.getAccessToken());
      if (this.memberId != null) {
        DbxRequestUtil.addMemberIdHeader(headers, this.memberId);
      }
      if (this.adminId != null) {
        DbxRequestUtil.addAdminIdHeader(headers, this.adminId);
      }
    }

    @Override
    public boolean hasToken() {
      return this.credential.getRefreshToken() != null;
    }

    @Override
    public boolean isValid() {
      // True only for a credential that has a refresh token and is expiring; without a refresh
      // token the result is false whatever the expiry.
      return hasToken() && this.credential.isExpiring();
    }

    @Override
    public DbxRefreshResult refreshToken() throws DbxException {
      // refresh updates the shared credential in place, using this session's request config.
      this.credential.refresh(client);
      // Remaining lifetime goes from milliseconds to seconds: an expiry 3,600,000 ms ahead gives
      // 3600; a past expiry gives a negative value.
      return new DbxRefreshResult(
        this.credential.getAccessToken(),
        (this.credential.getExpiresAt() - System.currentTimeMillis()) / 1000,
        null);
    }

    @Override
    public Charsets withCredentials(PathRoot refreshCredentials) {
      // Copies every field and replaces only the PathRoot, so member and admin ids carry over.
      return new CredentialRequest2(client,
          this.credential,
          pathRoot,
          userAgent,
          this.memberId,
          this.adminId,
          refreshCredentials);
    }
  }
}
