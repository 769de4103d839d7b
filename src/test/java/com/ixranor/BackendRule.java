package com.ixranor;

import org.junit.rules.ExternalResource;

import stub.backend.Backend;

/** Starts the backend replacement (stubs/server) for a test class and stops it afterwards. */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Exception {
        backend = Backend.start();
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
