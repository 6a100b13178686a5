package api;

/** A request for an API call. */
public final class ApiRequest {
}
