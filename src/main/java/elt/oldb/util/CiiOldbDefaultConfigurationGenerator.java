/*
 * Command-line tool that writes a default OLDB setup into the configuration store through the
 * shared CiiConfigClient. main reads optional key:value arguments into system properties and
 * builds Redis, pub/sub, external Redis and large-storage settings, each held in a metadata object
 * taken from the store. It then replaces the stored OLDB configuration, saves a scheduler
 * configuration listing calculation node URIs, and saves every default metadata instance built by
 * createDefaultMetaData. The client calls must run in a set order: enable writes, delete, save
 * both configurations, then turn off the default metadata check before the metadata saves. Any
 * store or URI failure is rethrown as IllegalStateException.
 */
package elt.oldb.util;

import static elt.config.classes.meta.DefaultMetadata.*;

import elt.common.AttributeType;
import elt.config.classes.CiiOldbConfigClass;
import elt.config.classes.CiiOldbSchedulerConfig;
import elt.config.classes.meta.MdInt32;
import elt.config.classes.meta.MdOldb;
import elt.config.classes.meta.MdOldbArray;
import elt.config.classes.meta.MdOldbBinary;
import elt.config.classes.meta.MdOldbBoolean;
import elt.config.classes.meta.MdOldbMatrix;
import elt.config.classes.meta.MdOldbNumber;
import elt.config.classes.meta.MdOldbString;
import elt.config.classes.meta.MdString;
import elt.config.classes.meta.MdStringArray;
import elt.config.client.CiiConfigClient;
import elt.config.exceptions.CiiConfigDataLimitsException;
import elt.config.exceptions.CiiConfigDeleteException;
import elt.config.exceptions.CiiConfigForbiddenException;
import elt.config.exceptions.CiiConfigInitializationError;
import elt.config.exceptions.CiiConfigSaveException;
import elt.config.exceptions.CiiConfigWriteDisabledException;
import elt.error.CiiInvalidTypeException;
import elt.error.CiiInvalidURIException;
import elt.oldb.client.redis.CiiOldbRedisClientType;
import elt.oldb.client.util.CiiOldbRedisExternalServerInfo;
import elt.oldb.client.util.CiiOldbRedisServerInfo;
import elt.oldb.client.util.CiiOldbStringUtil;
import elt.oldb.client.util.CiiOldbUriUtils;
import elt.oldb.exceptions.CiiOldbDpConstraintsException;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public class CiiOldbDefaultConfigurationGenerator {

  /**
   * Name given to the single external Redis server entry built in main, whose string form is
   * stored as the only element of the external server list.
   */
  private final static String EXT_SERVER_NAME = "testExtRedisServer";

  /**
   * Target URI for the scheduler configuration, which holds the calculation node URI list and is
   * saved apart from the main OLDB configuration.
   */
  private final static String CALC_NODE_CONFIG_ENDPOINT = "cii.config://remote/oldb/calculationNodes";

  /**
   * CiiConfigDataLimitsException is declared here rather than caught because it can come from
   * createDefaultMetaData, and the multi-catch below does not list it.
   */
  public static void main(String[] args) throws CiiConfigInitializationError, CiiInvalidURIException, IOException, CiiConfigDataLimitsException {
    String redisHostKey = "redisHost";
    String pubsubHostKey = "pubsubHost";
    String redisExtHostKey = "redisExtHost";
    String largeStorageHostKey = "largeHost";
    String redisPortKey = "redisPort";
    String pubsubPortKey = "pubsubPort";
    String redisExtPortKey = "redisExtPort";
    String largeStoragePortKey = "largePort";
    String calcNodeUrisKey = "calcNode";
    // These two arrays exist only to list the accepted keys in the help text; parsing does not
    // check arguments against them, so unknown keys are loaded as properties too.
    String[] options = { redisHostKey, pubsubHostKey, redisExtHostKey, largeStorageHostKey };
    String[] ports = { redisPortKey, pubsubPortKey, redisExtPortKey, largeStoragePortKey };
    // Help is shown only when "-h" is the sole argument; "-h" next to other arguments is parsed
    // like any other argument.
    if (args.length == 1 && args[0].equals("-h")) {
      System.out.println("Tool for writing an OLDB-Setup into the configuration database" + "\n  Optional Args: " +
                         String.join(",", options) + "," + String.join(",", ports) + ", " + calcNodeUrisKey +
                         "\n  Example: (this) " + redisHostKey + ":somehost " + redisPortKey +
                         ":6379\n  For multiple calc nodes, the entries must be separated with comma. Ex:" + calcNodeUrisKey +
                         ":zpb.rr://localhost:9117/calcnode/calcnode1,zpb.rr://localhost:9118/calcnode/calcnode2");
      System.exit(0);
    }
    // command line arguments are given as key:value pairs and loaded as system properties
    Properties props = System.getProperties();
    // Joining the arguments with newlines makes each one a line for Properties.load, which accepts
    // ':' as a key/value separator; for example "redisHost:somehost redisPort:6380" sets
    // redisHost=somehost and redisPort=6380 as system properties, which the getProperty and
    // getInteger calls below then read.
    props.load(new StringReader(String.join("\n", args)));
    String redisHost = System.getProperty(redisHostKey, "localhost");
    String pubsubHost = System.getProperty(pubsubHostKey, "localhost");
    String redisExtHost = System.getProperty(redisExtHostKey, "localhost");
    String largeStorageHost = System.getProperty(largeStorageHostKey, "http://localhost");
    // Integer.getInteger falls back to the default when the property is missing or cannot be
    // decoded as an int, so "redisPort:abc" gives 6379 rather than an error.
    int redisPort = Integer.getInteger(redisPortKey, 6379);
    int pubsubPort = Integer.getInteger(pubsubPortKey, 6379);
    int redisExtPort = Integer.getInteger(redisExtPortKey, 6379);
    int largeStoragePort = Integer.getInteger(largeStoragePortKey, 9000);
    // A single default URI is used when no calcNode key is given; several URIs are passed
    // comma-separated in one value.
    String calcNodeUris = System.getProperty(calcNodeUrisKey, "zpb.rr://localhost:9117/calcnode/calcnode1");
    System.out.println("Generating default OLDB configuration...");
    final CiiConfigClient client = CiiConfigClient.getInstance();
    // All three server descriptions use the SINGLE client type; only their toString forms are
    // stored, as list elements or as a plain string.
    final CiiOldbRedisExternalServerInfo redisExt = new CiiOldbRedisExternalServerInfo(EXT_SERVER_NAME, redisExtHost, redisExtPort,
                                                                                       CiiOldbRedisClientType.SINGLE);
    final CiiOldbRedisServerInfo redisServer = new CiiOldbRedisServerInfo(0L, redisHost, redisPort, CiiOldbRedisClientType.SINGLE);
    final CiiOldbRedisServerInfo pubsubServer = new CiiOldbRedisServerInfo(0L, pubsubHost, pubsubPort,
                                                                           CiiOldbRedisClientType.SINGLE);
    final List<String> redisExtServers = new ArrayList<>();
    redisExtServers.add(redisExt.toString());
    final List<String> redisServers = new ArrayList<>();
    redisServers.add(redisServer.toString());
    // Base URI used to look up the metadata templates; the OLDB and scheduler configurations
    // themselves are saved under other URIs.
    final URI CONFIG_URI = URI.create("cii.config://remote/");
    MdStringArray redisServersMd = client.retrieveMetadata(CONFIG_URI, "ConfStringArrayStd",
                                                           1, MdStringArray.class);
    redisServersMd.setValue(redisServers);
    MdStringArray redisExtServersMd = client.retrieveMetadata(CONFIG_URI, "ConfStringArrayStd",
                                                              1, MdStringArray.class);
    redisExtServersMd.setValue(redisExtServers);
    MdString pubSubSrv = client.retrieveMetadata(CONFIG_URI, "ConfStringStd", 1, MdString.class);
    pubSubSrv.setValue(pubsubServer.toString());
    MdInt32 pubSubProcessingInterval = client.retrieveMetadata(CONFIG_URI, "ConfInt32Std", 1, MdInt32.class);
    // Pub/sub processing interval of 10 ms.
    pubSubProcessingInterval.setValue(10); //ms
    MdInt32 extValueSizeLimit = client.retrieveMetadata(CONFIG_URI, "ConfInt32Std", 1, MdInt32.class);
    // 1024 * 1024 * 128 = 134,217,728 bytes (128 MB), which still fits in a signed 32-bit int.
    extValueSizeLimit.setValue(1024 * 1024 * 128); //bytes
    MdInt32 hdfsValueSizeLimit = client.retrieveMetadata(CONFIG_URI, "ConfInt32Std", 1, MdInt32.class);
    // 1024 * 100 = 102,400 bytes (100 kB).
    hdfsValueSizeLimit.setValue(1024 * 100); //bytes
    MdInt32 extRedisKeyExpireTimeMs = client.retrieveMetadata(CONFIG_URI, "ConfInt32Std", 1, MdInt32.class);
    // 1000 * 10 = 10,000 ms expiry for external Redis keys.
    extRedisKeyExpireTimeMs.setValue(1000 * 10); //ms
    MdString largeStorageLocationMd = client.retrieveMetadata(CONFIG_URI, "ConfStringStd", 1, MdString.class);
    largeStorageLocationMd.setValue(largeStorageHost + ":" + largeStoragePort);
    MdString largeStorageEndpointMd = client.retrieveMetadata(CONFIG_URI, "ConfStringStd", 1, MdString.class);
    largeStorageEndpointMd.setValue("/");
    MdString largeStorageAccessKeyMd = client.retrieveMetadata(CONFIG_URI, "ConfStringStd", 1, MdString.class);
    largeStorageAccessKeyMd.setValue("123456789");
    MdString largeStorageSecretKeyMd = client.retrieveMetadata(CONFIG_URI, "ConfStringStd", 1, MdString.class);
    largeStorageSecretKeyMd.setValue("123456789");
    MdString largeStorageBucketNameMd = client.retrieveMetadata(CONFIG_URI, "ConfStringStd", 1, MdString.class);
    largeStorageBucketNameMd.setValue("datapoints");
    // The metadata objects are passed positionally, so their order must match the
    // CiiOldbConfigClass constructor parameters.
    final CiiOldbConfigClass testConfig = new CiiOldbConfigClass("defaultOldbConfig", redisServersMd, redisExtServersMd,
                                                                 pubSubSrv, pubSubProcessingInterval,
                                                                 extValueSizeLimit, hdfsValueSizeLimit,
                                                                 extRedisKeyExpireTimeMs,
                                                                 largeStorageLocationMd, largeStorageEndpointMd, largeStorageAccessKeyMd,
                                                                 largeStorageSecretKeyMd, largeStorageBucketNameMd);
    // Arrays.asList returns a fixed-size list backed by the split array, so calcNodeUrisList
    // cannot grow or shrink after this point.
    final List<String> calcNodeUrisList = Arrays.asList(CiiOldbStringUtil.split(calcNodeUris, ','));
    MdStringArray calcNodeUrisMd = client.retrieveMetadata(CONFIG_URI, "ConfStringArrayStd",
                                                           1, MdStringArray.class);
    calcNodeUrisMd.setValue(calcNodeUrisList);
    // The scheduler configuration carries only a description and the calculation node list.
    final CiiOldbSchedulerConfig schedulerConfig = new CiiOldbSchedulerConfig("Scheduler configuration", calcNodeUrisMd);
    try {
      // Writes are enabled on the shared client before the delete and the saves below, which all
      // modify the store.
      client.setWriteEnabled(true);
      // The existing OLDB configuration is deleted before the new one is saved, so rerunning the
      // tool replaces the earlier setup.
      client.deleteConfig(new URI(CiiOldbUriUtils.OLDB_CONFIG_URI), -1);
      client.saveTargetConfig(new URI(CiiOldbUriUtils.OLDB_CONFIG_URI), testConfig);
      System.out.println("Generating calculation service configuration...");
      // The OLDB configuration is saved before the scheduler configuration; if the first save
      // throws, the scheduler configuration is not written.
      client.saveTargetConfig(new URI(CALC_NODE_CONFIG_ENDPOINT), schedulerConfig);
      // save default metadata to Config-Store
      client.setDefaultMetadataCheck(false);
      // createDefaultMetaData is called inside the try so that its constraint and type exceptions
      // reach the catch below; each map entry is saved under its own URI, in HashMap order.
      for (Entry<URI, MdOldb<?>> metaDataInstance: createDefaultMetaData().entrySet()) {
        client.saveMetadata(metaDataInstance.getKey(), metaDataInstance.getValue());
      }
    } catch (CiiConfigSaveException | CiiInvalidURIException | CiiConfigWriteDisabledException | CiiOldbDpConstraintsException
        | CiiInvalidTypeException | CiiConfigDeleteException | CiiConfigForbiddenException e) {
      // Every type in this multi-catch extends CiiBaseException, which gives the message.
      throw new IllegalStateException("Failed to create default OLDB configuration: " + e.getCiiMessage(), e);
    } catch (URISyntaxException e) {
      // URISyntaxException does not share the CII base type, so it is handled separately and its
      // text is appended to the message.
      throw new IllegalStateException("Failed to create default OLDB configuration: " + e);
    }
    // Interval, size limits and expiry time are printed as literals, so they must be edited here
    // as well when the values set above change.
    System.out.println("Successfully created OLDB configuration with:" + 
                       "\nDefault data server: " + redisHost + ":" + redisPort + " " +
                       "\nExternal data server: " + redisExtHost + ":" + redisExtPort +
                       "\nPub/sub server: " + pubsubHost + ":" + pubsubPort +
                       "\npubSubProcessingInterval: " + "10" + "ms" +
                       "\nextValueSizeLimit: " + "128 MB" +
                       "\nhdfsValueSizeLimit: " + "100 kb" +
                       "\nextRedisKeysExpireTime: " + "10000 ms" +
                       "\nlargeStorageLocation: " + largeStorageHost + ":" + largeStoragePort +
                       "\nlargeStorageEndpoint: " + largeStorageEndpointMd.getValue() +
                       "\nlargeStorageAccessKey: " + largeStorageAccessKeyMd.getValue() +
                       "\nlargeStorageSecretKey: " + largeStorageSecretKeyMd.getValue() +
                       "\nlargeStorageBucketName: " + largeStorageBucketNameMd.getValue() +
                       "\ncalculation node uris: " + calcNodeUris);
    // The process exits explicitly with status 0 after a successful run.
    System.exit(0);
  }

  /**
   * Create default OLDB metadata instances.
   * 
   * @return map of URIs to metadata instances
   */
  public static Map<URI, MdOldb<?>> createDefaultMetaData()
      throws CiiOldbDpConstraintsException, CiiInvalidTypeException, CiiConfigDataLimitsException {
    // Builds one metadata instance per default type, keyed by CONFIG_METADATA_URI followed by the
    // instance name from the matching DefaultMetadata constant. Each default value is the zero of
    // its type, except the string types and the binary type. Two constants that yield the same
    // name would collide, and the later put would overwrite the earlier entry.
    System.out.println("Generating default OLDB metadata instances...");
    Map<URI, MdOldb<?>> instances = new HashMap<>();
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_BOOL.getMetaDataInstanceName()),
                  new MdOldbBoolean(MDI_BOOL.getMetaDataInstanceName(), "default oldb boolean metadata", false, null, null));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_INT8.getMetaDataInstanceName()),
                  new MdOldbNumber<>(MDI_INT8.getMetaDataInstanceName(), "default oldb int8 metadata", (byte) 0, null, null, null,
                                     null, ""));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_INT16.getMetaDataInstanceName()),
                  new MdOldbNumber<>(MDI_INT16.getMetaDataInstanceName(), "default oldb int16 metadata", (short) 0, null, null,
                                     null, null, ""));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_INT32.getMetaDataInstanceName()),
                  new MdOldbNumber<>(MDI_INT32.getMetaDataInstanceName(), "default oldb int32 metadata", 0, null, null, null, null,
                                     ""));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_INT64.getMetaDataInstanceName()),
                  new MdOldbNumber<>(MDI_INT64.getMetaDataInstanceName(), "default oldb int64 metadata", 0L, null, null,
                                     null, null, ""));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_SINGLE.getMetaDataInstanceName()),
                  new MdOldbNumber<>(MDI_SINGLE.getMetaDataInstanceName(), "default oldb single metadata", 0f, null, null,
                                     null, null, ""));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_DOUBLE.getMetaDataInstanceName()),
                  new MdOldbNumber<>(MDI_DOUBLE.getMetaDataInstanceName(), "default oldb double metadata", 0d, null, null,
                                     null, null, ""));
    // The string default is the empty string.
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_STRING.getMetaDataInstanceName()),
                  new MdOldbString(MDI_STRING.getMetaDataInstanceName(), "default oldb string metadata", "", null, null, null));
    // Unsigned types reuse the signed Java box of the same width, here Byte for UINT8, so they are
    // built in a local variable and then get their generic type set before going into the map.
    MdOldbNumber<Byte> uint8Metadata = new MdOldbNumber<>(MDI_UINT8.getMetaDataInstanceName(), "default oldb uint8 metadata",
                                                          (byte) 0, null, null, null, null, "");
    uint8Metadata.setGenType(AttributeType.UINT8);
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_UINT8.getMetaDataInstanceName()), uint8Metadata);
    MdOldbNumber<Short> uint16Metadata = new MdOldbNumber<>(MDI_UINT16.getMetaDataInstanceName(), "default oldb uint16 metadata",
                                                            (short) 0, null, null, null, null, "");
    // UINT16 is held as Short and marked with setGenType like UINT8.
    uint16Metadata.setGenType(AttributeType.UINT16);
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_UINT16.getMetaDataInstanceName()), uint16Metadata);
    MdOldbNumber<Integer> uint32Metadata = new MdOldbNumber<>(MDI_UINT32.getMetaDataInstanceName(), "default oldb uint32 metadata",
                                                              0, null, null, null, null, "");
    // UINT32 is held as Integer and marked with setGenType.
    uint32Metadata.setGenType(AttributeType.UINT32);
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_UINT32.getMetaDataInstanceName()), uint32Metadata);
    MdOldbNumber<Long> uint64Metadata = new MdOldbNumber<>(MDI_UINT64.getMetaDataInstanceName(), "default oldb uint64 metadata",
                                                           0L, null, null, null, null, "");
    // UINT64 is held as Long and marked with setGenType.
    uint64Metadata.setGenType(AttributeType.UINT64);
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_UINT64.getMetaDataInstanceName()), uint64Metadata);
    // getBytes() with no argument uses the platform default charset, so the stored bytes follow
    // the JVM's encoding setting; the text is plain ASCII.
    ByteBuffer binaryValue = ByteBuffer.wrap("This is default value for byte data point.".getBytes());
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_BINARY.getMetaDataInstanceName()),
                  new MdOldbBinary(MDI_BINARY.getMetaDataInstanceName(), "default oldb binary metadata", binaryValue, null, null));
    // Array types
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_VECTOR_INT16.getMetaDataInstanceName()),
                  new MdOldbArray<Short>(MDI_VECTOR_INT16.getMetaDataInstanceName(), "default oldb short vector metadata",
                                         Arrays.asList(new Short[] { 0, 0, 0, 0 }), null, null,
                                         Short.class));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_VECTOR_INT32.getMetaDataInstanceName()),
                  new MdOldbArray<Integer>(MDI_VECTOR_INT32.getMetaDataInstanceName(), "default oldb int vector metadata",
                                           Arrays.asList(new Integer[] { 0, 0, 0, 0 }), null, null, Integer.class));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_VECTOR_INT64.getMetaDataInstanceName()),
                  new MdOldbArray<Long>(MDI_VECTOR_INT64.getMetaDataInstanceName(), "default oldb long vector metadata",
                                        Arrays.asList(new Long[] { 0L, 0L, 0L, 0L }), null, null, Long.class));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_VECTOR_SINGLE.getMetaDataInstanceName()),
                  new MdOldbArray<Float>(MDI_VECTOR_SINGLE.getMetaDataInstanceName(), "default oldb single vector metadata",
                                         Arrays.asList(new Float[] { 0f, 0f, 0f, 0f }), null, null, Float.class));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_VECTOR_DOUBLE.getMetaDataInstanceName()),
                  new MdOldbArray<Double>(MDI_VECTOR_DOUBLE.getMetaDataInstanceName(), "default oldb double vector metadata",
                                          Arrays.asList(new Double[] { 0d, 0d, 0d, 0d }), null, null, Double.class));
    // The string vector defaults to four "0" strings rather than empty strings.
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_VECTOR_STRING.getMetaDataInstanceName()),
                  new MdOldbArray<String>(MDI_VECTOR_STRING.getMetaDataInstanceName(), "default oldb string vector metadata",
                                          Arrays.asList(new String[] { "0", "0", "0", "0" }), null, null, String.class));
    // Matrix types
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_MATRIX_INT16.getMetaDataInstanceName()),
                  new MdOldbMatrix<Short>(MDI_MATRIX_INT16.getMetaDataInstanceName(), "default oldb short matrix metadata",
                                          Arrays.asList(new Short[] { 0, 0, 0, 0, 0, 0, 0, 0 }), null, null, Short.class, 4));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_MATRIX_INT32.getMetaDataInstanceName()),
                  new MdOldbMatrix<Integer>(MDI_MATRIX_INT32.getMetaDataInstanceName(), "default oldb int matrix metadata",
                                            Arrays.asList(new Integer[] { 0, 0, 0, 0, 0, 0, 0, 0 }), null, null, Integer.class,
                                            4));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_MATRIX_INT64.getMetaDataInstanceName()),
                  new MdOldbMatrix<Long>(MDI_MATRIX_INT64.getMetaDataInstanceName(), "default oldb int matrix metadata",
                                         Arrays.asList(new Long[] { 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L }), null, null, Long.class, 4));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_MATRIX_SINGLE.getMetaDataInstanceName()),
                  new MdOldbMatrix<Float>(MDI_MATRIX_SINGLE.getMetaDataInstanceName(), "default oldb int matrix metadata",
                                          Arrays.asList(new Float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f }), null, null,
                                          Float.class, 4));
    instances.put(URI.create(CiiOldbUriUtils.CONFIG_METADATA_URI + MDI_MATRIX_DOUBLE.getMetaDataInstanceName()),
                  new MdOldbMatrix<Double>(MDI_MATRIX_DOUBLE.getMetaDataInstanceName(), "default oldb int matrix metadata",
                                           Arrays.asList(new Double[] { 0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d }), null, null,
                                           Double.class, 4));
    // The returned map is a new HashMap that the caller iterates; entries come back in no
    // particular order.
    return instances;
  }
}
