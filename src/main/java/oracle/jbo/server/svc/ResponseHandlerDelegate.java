package oracle.jbo.server.svc;

import java.util.Map;

/**
 * Implementations supply extra response headers, keyed by header name.
 */
public interface ResponseHandlerDelegate
{
  /** Returns properties that will be included as headers in the response. */
  public Map<String, Object> getResponseHeaders();
}
