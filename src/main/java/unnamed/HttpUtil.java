package unnamed;

import java.util.List;

/**
 * Holds only static helpers and constants. Being abstract, it cannot be instantiated directly.
 */
public abstract class HttpUtil {
  public static final ByteString quotedStringSpecials = ByteString.encodeUtf8("\"\\");
  public static final ByteString parameterDelimiters = ByteString.encodeUtf8("\t ,=");

  /**
   * Parses the Content-Length header value.
   * @param header the header value
   * @return -1 if the header is null or is not a valid number
   */
  public static long parseContentLength(String header) {
    if (header == null) return -1L;

    try {
      // Long.parseLong does not trim and accepts a leading sign. " 10" gives -1, while "-5" is
      // returned as -5, not -1.
      return Long.parseLong(header);
    } catch (NumberFormatException e) {
      return -1L;
    }
  }

  /** Returns the number of bytes in the body specified by {@code headers}, or -1 if unknown. */
  public static long getContentLength(Headers headers) {
    return parseContentLength(headers.get("Content-Length"));
  }

  /**
   * Returns the number of bytes in {@code response}'s body or -1 if it is unknown.
   */
  public static long getResponseContentLength(Response response) {
    return getContentLength(response.headers());
  }

  /**
   * Returns true if the response headers and status indicate that this response has a (possibly
   * 0-length) body.
   */
  public static boolean hasBody(Response response) {
    // HEAD requests never yield a body regardless of the response headers.
    if (response.request().method().equals("HEAD")) {
      return false;
    }

    int responseCode = response.code();
    // 200 or 404 returns true here. Codes 100-199, 204 and 304 fall through to the header check.
    // Any code below 100 also counts as having a body.
    if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
      return true;
    }

    // For 1xx, 204 and 304 responses a body exists only if the headers declare one.
    if (getResponseContentLength(response) != -1L
        || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
      return true;
    }

    return false;
  }

  /**
   * Parses a non-negative int clamped to {@code Integer.MAX_VALUE}, falling back to the
   * specified default if the value is not a number.
   */
  public static int parseSecondsClamped(String headerValue, int defaultDelaySeconds) {
    // The default is returned as given and is not clamped. A negative default stays negative.
    int parsedDelaySeconds = defaultDelaySeconds;

    try {
      // Null or non-numeric input throws NumberFormatException and keeps the default. "9999999999"
      // clamps to Integer.MAX_VALUE, "-3" gives 0, and "abc" gives the default.
      long delay = Long.parseLong(headerValue);
      if (delay > Integer.MAX_VALUE) {
        parsedDelaySeconds = Integer.MAX_VALUE;
      } else if (delay < 0) {
        parsedDelaySeconds = 0;
      } else {
        parsedDelaySeconds = (int)delay;
      }
    } catch (NumberFormatException ignored) {
      // Fall back to default delay.
    } 

    return parsedDelaySeconds;
  }

  /**
   * Parses the cookies from the supplied headers for the supplied request and saves them into
   * the supplied CookieStore, unless cookies are disabled.
   */
  public static void receiveHeaders(CookieStore cookieStore, Request request,
      Headers headers) {
    // This is an identity check against the shared NO_COOKIES instance.
    if (cookieStore == CookieStore.NO_COOKIES) return;

    List cookies = HeaderParser.parseCookies(request, headers);
    if (cookies.isEmpty()) return;
    cookieStore.saveCookies(request, cookies);
  }

  /**
   * Returns the next index in {@code input} at or after {@code pos} that contains a character from
   * {@code characters}. Returns the input length if none of the requested characters can be found.
   */
  public static int skipUntil(String input, int pos, String characters) {
    // A pos at or past the end is returned unchanged. A negative pos throws from charAt.
    for (; pos < input.length(); pos++) {
      if (characters.indexOf(input.charAt(pos)) != -1) {
        break;
      }
    }
    return pos;
  }

  /**
   * Returns the next index in {@code input} at or after {@code pos} that is neither a space nor a
   * tab. Returns the input length if there is none.
   */
  public static int skipWhitespace(String input, int pos) {
    // Only space and tab are skipped. Newlines and other whitespace stop the scan.
    for (; pos < input.length(); pos++) {
      char c = input.charAt(pos);
      if (c != ' ' && c != '\t') {
        break;
      }
    }
    return pos;
  }
}
