/*
 * Runs the configuration generator's main class in a child JVM with this test's class path,
 * pointing cii.config.dir at a temporary directory. It then reads back the JSON files written
 * under that directory. One case checks the defaults with command-line overrides, and the other
 * checks that help alone writes nothing.
 */
package elt.oldb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import elt.oldb.client.util.CiiOldbUriUtils;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the generator as the program runs it, in a child JVM, and reads back what it wrote.
 */
class CiiOldbDefaultConfigurationGeneratorTest {

  @TempDir
  Path dir;

  /**
   * The child uses the same java binary and class path as the test. The generator's output
   * directory comes from the cii.config.dir property.
   */
  private int generate(String... args) throws Exception {
    List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                                                   "-cp", System.getProperty("java.class.path"),
                                                   "-Dcii.config.dir=" + dir,
                                                   CiiOldbDefaultConfigurationGenerator.class.getName()));
    command.addAll(List.of(args));
    // Standard output is thrown away and standard error is inherited, so generator errors appear
    // in the test log.
    Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD)
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Waiting is capped at 60 seconds and asserted, so a hanging generator fails the test.
    // exitValue is only read after the process has ended.
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    return process.exitValue();
  }

  private Path file(String uri) {
    URI address = URI.create(uri);
    // Maps a configuration URI to a file under the temporary directory using its authority and
    // path. For example, OLDB_CONFIG_URI becomes dir/remote/oldb/configurations/oldbConfig.
    return dir.resolve(address.getAuthority() + address.getPath());
  }

  @Test
  void writesDefaultsWithOverrides() throws Exception {
    // Arguments have the form name:value. The host and port override only the osi server entry, so
    // the pubsub server keeps its default.
    assertEquals(0, generate("redisHost:h1", "redisPort:7000", "calcNode:a,b"));
    ObjectMapper mapper = new ObjectMapper();
    JsonNode config = mapper.readTree(file(CiiOldbUriUtils.OLDB_CONFIG_URI).toFile());
    assertEquals("order=0 hostName=h1 port=7000 type=SINGLE", config.at("/redisServers/value/0").asText());
    assertEquals("order=0 hostName=localhost port=6379 type=SINGLE", config.at("/pubSubServer/value").asText());
    assertEquals("http://localhost:9000", config.at("/largeStorageLocation/value").asText());
    JsonNode nodes = mapper.readTree(file("cii.config://remote/oldb/calculationNodes").toFile());
    // The comma-separated calcNode value is written as a JSON array of strings.
    assertEquals("[\"a\",\"b\"]", nodes.at("/calcNodeUris/value").toString());
    try (Stream<Path> metadata = Files.list(file(CiiOldbUriUtils.CONFIG_METADATA_URI))) {
      // The metadata directory must hold exactly 24 entries.
      assertEquals(24, metadata.count());
    }
  }

  @Test
  void helpAloneWritesNothing() throws Exception {
    // The help option exits with status 0 and leaves the directory empty.
    assertEquals(0, generate("-h"));
    try (Stream<Path> written = Files.list(dir)) {
      assertEquals(0, written.count());
    }
  }
}
