package app.cache2;

/**
 * Two cache scopes, Session and None, with no behavior attached here.
 */
public enum CacheScope {
    Session,
    None
}
