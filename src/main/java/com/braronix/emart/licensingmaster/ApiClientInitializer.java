package com.braronix.emart.licensingmaster;

/**
 * A static helper that installs a {@link SecureRequestInitializer} on a
 * client builder, telling it whether the builder's root URL uses HTTPS.
 */
public final class ApiClientInitializer {
    public static <B extends com.google.a.a.b.c.b> B initialize(B builder)  {
	    // startsWith is case-sensitive, so only a lowercase https: prefix counts. HTTPS: or http:
	    // gives false.
	    boolean secure = builder.a().startsWith("https:");
        // The result is fixed when the builder is set up, not checked again for each request.
        builder.a(new SecureRequestInitializer(secure));

        return builder;
    }
}
