package com.braronix.emart.licensingmaster;

/**
 * Two settled states, plus the two in-flight states between them.
 */
enum RegistrationStatus {
    /**
     * Successfully registered
     */
    REGISTERED,
    /**
     * In the middle of a registration request
     */
    REGISTERING,
    /**
     * Not registered
     */
    UNREGISTERED,
    /**
     * In the middle of unregistration request
     */
    UNREGISTERING
}
