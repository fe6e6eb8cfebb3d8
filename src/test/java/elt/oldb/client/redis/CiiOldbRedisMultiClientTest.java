/*
 * Integration tests that need a live single redis server and a live redis cluster. They build two
 * multi clients over them: one uses the single server for communication and the other uses the
 * cluster. Keys are set or checked through separate direct connections, independent of the client
 * under test. Every key and channel starts with "oldb-test:", and keys are deleted in finally
 * blocks, so runs do not leave data behind. The pubsub tests run once per communication kind
 * through the communication source.
 */
package elt.oldb.client.redis;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elt.oldb.client.CiiOldbDpSubscription;
import elt.oldb.client.redis.pubsub.CiiOldbPubSubListener;
import elt.oldb.client.redis.pubsub.CiiOldbRedisPubSubInterface;
import elt.oldb.client.util.CiiOldbRedisExternalServerInfo;
import elt.oldb.client.util.CiiOldbRedisServerInfo;

import io.lettuce.core.RedisClient;
import io.lettuce.core.RedisURI;
import io.lettuce.core.cluster.RedisClusterClient;
import io.lettuce.core.cluster.api.sync.RedisClusterCommands;

import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Runs the jobs of the multi client against the single redis server and the redis cluster of the
 * tests (system properties oldb.test.host, oldb.test.singlePort, oldb.test.clusterPort).
 */
class CiiOldbRedisMultiClientTest {
    private static final String HOST = System.getProperty("oldb.test.host", "127.0.0.1");
    /**
     * Integer.getInteger falls back to the default both when the property is missing and when it
     * is not a number.
     */
    private static final int SINGLE = Integer.getInteger("oldb.test.singlePort", 6379);
    private static final int CLUSTER = Integer.getInteger("oldb.test.clusterPort", 7001);

    /** Osi servers: order 0 the cluster, 1 and 2 the single server; communication: single. */
    private static CiiOldbRedisMultiClient singleComm;
    /** Osi server: the single server; external: the cluster; communication: cluster. */
    private static CiiOldbRedisMultiClient clusterComm;
    /**
     * The direct connections use Lettuce's default String codec, so values set here are plain
     * text.
     */
    private static RedisClusterCommands<String, String> single;
    private static RedisClusterCommands<String, String> cluster;

    @BeforeAll
    static void connect() {
        // Orders 0, 1 and 2 make three osi servers for routing, with order 0 on the cluster and
        // the single server twice. The external list names both servers under two aliases, and
        // communication uses the single server.
        singleComm = new CiiOldbRedisMultiClient(
                List.of(server(0, CLUSTER, CiiOldbRedisClientType.CLUSTER),
                        server(1, SINGLE, CiiOldbRedisClientType.SINGLE),
                        server(2, SINGLE, CiiOldbRedisClientType.SINGLE)),
                List.of(new CiiOldbRedisExternalServerInfo("ext", HOST, SINGLE, CiiOldbRedisClientType.SINGLE),
                        new CiiOldbRedisExternalServerInfo("extCluster", HOST, CLUSTER, CiiOldbRedisClientType.CLUSTER)),
                server(0, SINGLE, CiiOldbRedisClientType.SINGLE), null);
        // The single server is the only osi server and the cluster is only external. That lets
        // findKeys show that external servers are not scanned.
        clusterComm = new CiiOldbRedisMultiClient(
                List.of(server(0, SINGLE, CiiOldbRedisClientType.SINGLE)),
                List.of(new CiiOldbRedisExternalServerInfo("ext", HOST, CLUSTER, CiiOldbRedisClientType.CLUSTER)),
                server(0, CLUSTER, CiiOldbRedisClientType.CLUSTER), null);
        single = RedisClient.create(RedisURI.create(HOST, SINGLE)).connect().sync();
        cluster = RedisClusterClient.create(RedisURI.create(HOST, CLUSTER)).connect().sync();
    }

    private static CiiOldbRedisServerInfo server(long order, int port, CiiOldbRedisClientType type) {
        return new CiiOldbRedisServerInfo(order, HOST, port, type);
    }

    /**
     * The first argument names each parameterized run and is also put into the data point URIs, so
     * the two runs use different channels.
     */
    static Stream<Arguments> communication() {
        return Stream.of(Arguments.of("single", singleComm), Arguments.of("cluster", clusterComm));
    }

    /** Subscription that queues "channel=value" of each message it receives. */
    private static final class Inbox implements CiiOldbDpSubscription {
        /**
         * A blocking queue lets the test thread wait for messages delivered on Lettuce's listener
         * thread. The tests read the field directly to check that nothing arrived.
         */
        private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

        @Override
        public void newValue(String channel, byte[] value) {
            // The value is decoded as UTF-8, as the tests publish it. The result looks like
            // "oldb-test:channel=hello".
            messages.add(channel + "=" + new String(value, UTF_8));
        }

        String next() throws InterruptedException {
            // Waits at most 10 seconds and gives null on timeout, so a missing message fails the
            // following assertEquals instead of blocking.
            return messages.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    void routesUriToOsiServerOfItsHashOrder() {
        // The key exists only on the cluster, which stands at order 0. Scanning the server picked
        // for "ab" therefore finds it, and scanning the single server at order 1 for "a" finds
        // nothing.
        cluster.set("oldb-test:route", "v");
        try {
            // "ab" hashes to 556143, order 0 of three servers; "a" to 177670, order 1
            assertEquals(List.of("oldb-test:route"), singleComm.getRedisInterface(URI.create("ab")).scan("oldb-test:route"));
            assertEquals(List.of(), singleComm.getRedisInterface(URI.create("a")).scan("oldb-test:route"));
        } finally {
            cluster.del("oldb-test:route");
        }
    }

    @Test
    void findsExternalServerByAlias() {
        cluster.set("oldb-test:alias", "v");
        try {
            // "extCluster" is the cluster, where the key was set, and "ext" is the single server.
            // An alias that is not configured gives null, not an exception.
            assertEquals(List.of("oldb-test:alias"), singleComm.getRedisInterface("extCluster").scan("oldb-test:alias"));
            assertEquals(List.of(), singleComm.getRedisInterface("ext").scan("oldb-test:alias"));
            assertNull(singleComm.getRedisInterface("unknown"));
        } finally {
            cluster.del("oldb-test:alias");
        }
    }

    @Test
    void findsKeysOfEveryOsiServerOnly() {
        single.set("oldb-test:find:single", "v");
        cluster.set("oldb-test:find:cluster", "v");
        try {
            // Only the osi servers are scanned, once per order. Sorting needs the returned list to
            // be mutable and makes the comparison independent of server and scan order.
            List<String> keys = singleComm.findKeys("oldb-test:find:*");
            keys.sort(null);
            // the single server stands at orders 1 and 2, so its key is found twice
            assertEquals(List.of("oldb-test:find:cluster", "oldb-test:find:single", "oldb-test:find:single"), keys);
            // The cluster is external in clusterComm, so its key is left out, which shows that
            // external servers are never scanned.
            assertEquals(List.of("oldb-test:find:single"), clusterComm.findKeys("oldb-test:find:*"));
        } finally {
            single.del("oldb-test:find:single");
            cluster.del("oldb-test:find:cluster");
        }
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("communication")
    void publishedMessageReachesChannelSubscription(String kind, CiiOldbRedisMultiClient client) throws Exception {
        CiiOldbPubSubListener listener = new CiiOldbPubSubListener();
        Inbox inbox = new Inbox();
        Inbox other = new Inbox();
        // one listener with two subscriptions hands each message once to each of them
        client.getPubsub().subscribe(listener, inbox, "oldb-test:channel");
        client.getPubsub().subscribe(listener, other, "oldb-test:channel");
        client.getPubsub().publish("oldb-test:channel", "hello".getBytes(UTF_8));
        assertEquals("oldb-test:channel=hello", inbox.next());
        assertEquals("oldb-test:channel=hello", other.next());
        // After other is removed, inbox still gets "again", so removing one subscription leaves
        // the channel and the rest of the listener working.
        client.getPubsub().unsubscribe(listener, other, "oldb-test:channel");
        client.getPubsub().publish("oldb-test:channel", "again".getBytes(UTF_8));
        assertEquals("oldb-test:channel=again", inbox.next());
        // Removing the last subscription cleans up, so later tests start without this channel.
        client.getPubsub().unsubscribe(listener, inbox, "oldb-test:channel");
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("communication")
    void channelIsReleasedWithItsLastSubscription(String kind, CiiOldbRedisMultiClient client) throws Exception {
        CiiOldbRedisPubSubInterface pubsub = client.getPubsub();
        CiiOldbPubSubListener first = new CiiOldbPubSubListener();
        CiiOldbPubSubListener second = new CiiOldbPubSubListener();
        CiiOldbPubSubListener watching = new CiiOldbPubSubListener();
        Inbox firstInbox = new Inbox();
        Inbox secondInbox = new Inbox();
        // the watcher's listener gets every message of the connection's channels
        Inbox watcher = new Inbox();
        pubsub.subscribe(first, firstInbox, "oldb-test:shared");
        pubsub.subscribe(second, secondInbox, "oldb-test:shared");
        pubsub.subscribe(watching, watcher, "oldb-test:other");

        // Only one of the two subscriptions of the shared channel is removed, so the channel must
        // stay subscribed.
        pubsub.unsubscribe(first, firstInbox, "oldb-test:shared");
        pubsub.publish("oldb-test:shared", "1".getBytes(UTF_8));
        pubsub.publish("oldb-test:other", "2".getBytes(UTF_8));
        assertEquals("oldb-test:shared=1", secondInbox.next());
        // The watcher gets the shared message as well, because its listener hears every channel of
        // the connection. The two publishes are awaited in the order they were sent.
        assertEquals("oldb-test:shared=1", watcher.next());
        assertEquals("oldb-test:other=2", watcher.next());

        // With the last subscription gone the channel must be released. The watcher's next message
        // is then "4" and not "3", which shows that "3" was never delivered.
        pubsub.unsubscribe(second, secondInbox, "oldb-test:shared");
        pubsub.publish("oldb-test:shared", "3".getBytes(UTF_8));
        pubsub.publish("oldb-test:other", "4".getBytes(UTF_8));
        assertEquals("oldb-test:other=4", watcher.next());
        // The first inbox was removed before any publish, so it must have received nothing.
        assertTrue(firstInbox.messages.isEmpty());
        pubsub.unsubscribe(watching, watcher, "oldb-test:other");
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("communication")
    void publishedValueReachesEveryDataPointSubscription(String kind, CiiOldbRedisMultiClient client)
            throws Exception {
        // The channel of a data point is its URI text. The kind in the path keeps the single and
        // cluster runs on separate channels.
        URI uri = URI.create("cii.oldb:///oldb-test/" + kind + "/value");
        Inbox one = new Inbox();
        Inbox two = new Inbox();
        client.getPubsub().subscribeToDp(uri, one);
        client.getPubsub().subscribeToDp(uri, two);
        // The test publishes directly on the URI's string, the same channel that subscribeToDp
        // listens on.
        client.getPubsub().publish(uri.toString(), "7".getBytes(UTF_8));
        assertEquals(uri + "=7", one.next());
        assertEquals(uri + "=7", two.next());
        // Both subscriptions are removed, so the data point channel is released before the next
        // test.
        client.getPubsub().unsubscribeFromDp(uri, one);
        client.getPubsub().unsubscribeFromDp(uri, two);
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("communication")
    void dataPointIsReleasedWithItsLastSubscription(String kind, CiiOldbRedisMultiClient client) throws Exception {
        CiiOldbRedisPubSubInterface pubsub = client.getPubsub();
        // A data point and a plain channel share the communication connection. The watcher's
        // listener therefore also hears the data point messages while the channel is subscribed.
        URI uri = URI.create("cii.oldb:///oldb-test/" + kind + "/released");
        Inbox one = new Inbox();
        Inbox two = new Inbox();
        CiiOldbPubSubListener watching = new CiiOldbPubSubListener();
        Inbox watcher = new Inbox();
        pubsub.subscribe(watching, watcher, "oldb-test:watch");
        pubsub.subscribeToDp(uri, one);
        pubsub.subscribeToDp(uri, two);

        // One of two subscriptions is removed, so the data point channel stays live. Two and the
        // watcher both get "1".
        pubsub.unsubscribeFromDp(uri, one);
        pubsub.publish(uri.toString(), "1".getBytes(UTF_8));
        assertEquals(uri + "=1", two.next());
        assertEquals(uri + "=1", watcher.next());

        // After the last subscription is removed, "2" must not arrive. The watcher's next message
        // is "3", and neither inbox holds anything more.
        pubsub.unsubscribeFromDp(uri, two);
        pubsub.publish(uri.toString(), "2".getBytes(UTF_8));
        pubsub.publish("oldb-test:watch", "3".getBytes(UTF_8));
        assertEquals("oldb-test:watch=3", watcher.next());
        assertTrue(one.messages.isEmpty() && two.messages.isEmpty());
        pubsub.unsubscribe(watching, watcher, "oldb-test:watch");
    }
}
