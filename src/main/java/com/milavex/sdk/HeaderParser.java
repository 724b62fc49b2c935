package com.milavex.sdk;

import com.android.volley.toolbox.HttpHeaderParser;

/**
 * The HTTP library's header parser under the SDK's name.
 */
public class HeaderParser extends HttpHeaderParser {
}
