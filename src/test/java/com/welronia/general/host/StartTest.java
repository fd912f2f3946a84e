/*
 * Runs the nested Started class in a separate JUnitCore run, against a fresh replacement server on
 * a free port. The server URL and the text to tap are passed to it through system properties, and
 * the outer test passes only if the nested run had no failures.
 */
package com.welronia.general.host;

import com.welronia.general.commonbiz.http.interceptor.HostInterceptor;
import com.welronia.general.commonbiz.location.LocateClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import server.ReplacementServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The README's start (AppHost): an activity that finished is destroyed, as the platform does. */
public class StartTest {

    /** The start, then a look inside the app it hosts. */
    public static class Started extends AppHost.Run {
        @After
        public void welcomeScreenWasDestroyed() {
            // After the hosted run, a non-null locationClient is taken as proof that
            // WelcomeActivity.onDestroy ran.
            assertNotNull("WelcomeActivity.onDestroy creates the location client",
                    ReflectionHelpers.getField(LocateClient.getInstance(), "locationClient"));
        }
    }

    @Test
    public void theWelcomeScreenIsDestroyedAfterItHandsOverToTheMainScreen() throws Exception {
        File data = File.createTempFile("start", ".json");
        // Only the unused path is kept; the file itself is removed before the server is given it.
        data.delete();
        ReplacementServer server = ReplacementServer.start(0, data);
        try {
            System.setProperty(HostInterceptor.SERVER_URL_PROPERTY, server.baseUrl());
            // Text for the hosted run to tap on the consent dialog.
            System.setProperty(AppHost.TAPS, "同意");
            Result result = JUnitCore.runClasses(Started.class);
            assertTrue(result.getFailures().toString(), result.wasSuccessful());
        } finally {
            // Stopped in finally so a failed run does not leave the server's port open.
            server.stop();
        }
    }
}
