/*
 * Runs the app under Robolectric as one JUnit test. It starts a JsHost that prints to standard
 * output, then hands it each line of the script file in order. A line that throws ends the test.
 */
package com.melnerio.example;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and plays a script of what the JavaScript side would do:
 * mvn -q test -Dtest=ExampleHost -Dexample.script=example/scripts/start.txt
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("example.script", "example/scripts/start.txt");
        JsHost host = new JsHost(System.out);
        host.start();
        for (String line : Files.readAllLines(Paths.get(script))) {
            host.run(line);
        }
    }
}
