package app.account;

import java.util.List;

import auth.BucketItem;
import auth.TokenResult;
import errors.ApiClient;
import errors.CreateFolderResult;
import errors.LogUtils;
import errors.ServiceException;
import http.HttpRequester;
import scope.RequestScope;

/**
 * Client that signs every request with one credential; per-admin and per-member clients built from
 * it share that same credential object.
 */
public class AccountClient extends ApiBase {
  public final BucketItem credential;

  public AccountClient(ApiClient session, String credential) {
    this(session, credential, CreateFolderResult.DEFAULT, null);
  }

  public AccountClient(ApiClient session,
      String credential, CreateFolderResult pathRoot) {
    this(session, credential, pathRoot, null);
  }

  public AccountClient(ApiClient session,
      String credential, CreateFolderResult pathRoot, String userAgent) {
    this(session, new BucketItem(credential), pathRoot, userAgent);
  }

  public AccountClient(ApiClient session, BucketItem credential) {
    this(session, credential, CreateFolderResult.DEFAULT, null);
  }

  public AccountClient(ApiClient session,
      BucketItem credential, CreateFolderResult pathRoot, String userAgent) {
    // The base client carries no member id, no admin id and no refresh scope; forAdmin and
    // forMember add the ids.
    super(new CredentialRequest2(session, credential, pathRoot, userAgent, null, null, null));
    this.credential = credential;
  }

  /**
   * Creates a client whose requests are made with the given admin id.
   */
  public DropboxClient forAdmin(String adminMemberId) {
    // Rejects null here; a null id would otherwise silently build a plain, non-admin client.
    if (adminMemberId == null) {
      throw new IllegalArgumentException("'adminId' should not be null");
    }
    // Reuses this session's client, path root and user agent; only the admin id is set, the member
    // id stays null.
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
    // Same as forAdmin, but only the member id is set.
    CredentialRequest2 auth = new CredentialRequest2(session.getClient(),
        this.credential,
        session.getPathRoot(),
        session.getUserAgent(),
        memberId,
        null,
        null);
    return new DropboxClient(auth, 0);
  }

  public TokenResult refreshToken() throws ServiceException {
    return session.refreshToken();
  }

  public static final class CredentialRequest2 extends Charsets {
    public final BucketItem credential;
    public final String memberId;
    public final String adminId;

    public CredentialRequest2(ApiClient session,
      BucketItem credential,
      CreateFolderResult pathRoot,
      String userAgent,
      String memberId,
      String adminId,
      RequestScope refreshCredentials) {
      super(session, pathRoot, userAgent, refreshCredentials);
      // Fails at construction rather than at the first request that needs the token.
      if (credential == null) {
        throw new NullPointerException("credential");
      }
      this.credential = credential;
      this.memberId = memberId;
      this.adminId = adminId;
    }

    @Override
    public void addHeaders(List<HttpRequester.Header> headers) {
      // Base headers first, then the bearer token, then the optional id headers.
      LogUtils.prepareHeaders(headers);
      LogUtils.addAuthHeader(headers, this.credential.getAccessToken());
      // Each id header is sent only when its id is set.
      if (this.memberId != null) {
        LogUtils.addMemberIdHeader(headers, this.memberId);
      }
      if (this.adminId != null) {
        LogUtils.addAdminIdHeader(headers, this.adminId);
      }
    }

    @Override
    public boolean hasToken() {
      // True only when a refresh token is present; an access token alone does not count.
      return this.credential.getRefreshToken() != null;
    }

    @Override
    public boolean isValid() {
      return hasToken() && this.credential.isExpiring();
    }

    @Override
    public TokenResult refreshToken() throws ServiceException {
      // Refreshes the shared credential in place, so every client built from it sees the new
      // access token.
      this.credential.refresh(client);
      // Expiry is converted to whole seconds left, e.g. 90,500 ms gives 90; the result is negative
      // if the expiry has already passed.
      return new TokenResult(
        this.credential.getAccessToken(),
        (this.credential.getExpiresAt() - System.currentTimeMillis()) / 1000,
        null);
    }

    @Override
    public Charsets withCredentials(RequestScope refreshCredentials) {
      // Keeps the member and admin ids and replaces only the refresh scope.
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
