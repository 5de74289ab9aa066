package com.example.app;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * An application outside the starter's package: it gets the services from auto-configuration
 * alone. The tests run against the stand-in that stubs/start serves.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class TestApplication {
}
