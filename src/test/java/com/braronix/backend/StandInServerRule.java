package com.braronix.backend;

import com.braronix.emart.licensingmaster.ApiClientInitializer;

import org.junit.rules.ExternalResource;

import java.io.IOException;

/**
 * The stand-in backends on a free port for one test, with the API clients pointed at them.
 */
public final class StandInServerRule extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws IOException {
        server = new StandInServer(0);
        server.start();
        System.setProperty(ApiClientInitializer.ROOT_URL_PROPERTY, server.getRootUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiClientInitializer.ROOT_URL_PROPERTY);
    }
}
