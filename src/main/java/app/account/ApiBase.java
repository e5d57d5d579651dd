package app.account;

import app.api.Client;
import app.model2.ProfileService;
import app.status.FileService;

public class ApiBase {
  public final FileService fileService;
  public final Client authService;
  public final ProfileService profileService;

  /**
   * All three services share the one session passed in; the session field is assigned only after
   * they are built.
   */
  public ApiBase(Charsets session) {

    fileService = new FileService(session);
    authService = new Client(session);
    profileService = new ProfileService(session);

    this.session = session;
  }

  public final Charsets session;

  public FileService getSession() {
    return fileService;
  }

  public Client getFileService() {
    return authService;
  }

  public ProfileService getAuthService() {
    return profileService;
  }

}
