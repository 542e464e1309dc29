/*
 * Checks that HttpFetcher reads any URL the JDK can open, here a file: URI, and that failures
 * yield an empty string instead of an exception.
 */
package com.melvinor.kamusjerman.d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    @Test
    public void fetchReturnsTheBodyLineByLine() throws Exception {
        File page = File.createTempFile("page", ".txt");
        Files.writeString(page.toPath(), "line1\nline2");
        // Every line gets a trailing newline, even the last, which had none in the file.
        assertEquals("line1\nline2\n", new HttpFetcher().fetch(page.toURI().toString()));
    }

    @Test
    public void fetchFailuresGiveEmptyText() throws Exception {
        assertEquals("", new HttpFetcher().fetch("not a url"));
        int closedPort;
        // The socket is opened and closed only to learn a port nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", new HttpFetcher().fetch("http://localhost:" + closedPort + "/"));
    }
}
