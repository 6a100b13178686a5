package api;

/** Owns the API connections; requests are handed to it. */
public final class ApiManager {
}
