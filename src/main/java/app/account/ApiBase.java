/*
 * Builds three Dropbox team request groups (file properties, team and team log) over one shared
 * session and exposes them, and the session, as public final fields. getSession returns
 * fileService, getFileService returns authService and getAuthService returns profileService.
 */
package app.account;

import com.dropbox.core.v2.team.DbxTeamTeamRequests;
import com.dropbox.core.v2.teamlog.DbxTeamTeamLogRequests;
import com.dropbox.core.v2.fileproperties.DbxTeamFilePropertiesRequests;

public class ApiBase {
  public final DbxTeamFilePropertiesRequests fileService;
  public final DbxTeamTeamRequests authService;
  public final DbxTeamTeamLogRequests profileService;

  public ApiBase(Charsets session) {

    fileService = new DbxTeamFilePropertiesRequests(session);
    authService = new DbxTeamTeamRequests(session);
    profileService = new DbxTeamTeamLogRequests(session);

    this.session = session;
  }

  public final Charsets session;

  public DbxTeamFilePropertiesRequests getSession() {
    return fileService;
  }

  public DbxTeamTeamRequests getFileService() {
    return authService;
  }

  public DbxTeamTeamLogRequests getAuthService() {
    return profileService;
  }

}
