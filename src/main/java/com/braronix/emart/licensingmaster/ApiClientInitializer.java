package com.braronix.emart.licensingmaster;

/**
 * A static helper that installs a {@link SecureRequestInitializer} on a
 * client builder, telling it whether the builder's root URL uses HTTPS.
 */
public final class ApiClientInitializer {
    /** Java system property naming a root URL that replaces the builder's, such as a local server. */
    public static final String ROOT_URL_PROPERTY = "api.root.url";

    public static <B extends com.google.api.client.googleapis.services.AbstractGoogleClient.Builder> B initialize(B builder)  {
        String rootUrl = System.getProperty(ROOT_URL_PROPERTY);
        if (rootUrl != null) {
            builder.setRootUrl(rootUrl);
        }
	    // startsWith is case-sensitive, so only a lowercase https: prefix counts. HTTPS: or http:
	    // gives false.
	    boolean secure = builder.getRootUrl().startsWith("https:");
        // The result is fixed when the builder is set up, not checked again for each request.
        builder.setGoogleClientRequestInitializer(new SecureRequestInitializer(secure));

        return builder;
    }
}
