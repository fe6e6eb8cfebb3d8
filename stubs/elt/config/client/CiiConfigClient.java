// Stand-in for the configuration service's client (elt.config), which no registry serves. It keeps
// each configuration as a JSON file under the folder that the system property cii.config.dir names
// (default: config-store in the working directory); a URI's authority and path are the file's path.
package elt.config.client;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import elt.config.classes.meta.DefaultMetadata;
import elt.config.classes.meta.MdOldb;
import elt.config.exceptions.CiiConfigDeleteException;
import elt.config.exceptions.CiiConfigForbiddenException;
import elt.config.exceptions.CiiConfigInitializationError;
import elt.config.exceptions.CiiConfigSaveException;
import elt.config.exceptions.CiiConfigWriteDisabledException;
import elt.error.CiiInvalidURIException;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Client of the configuration service.
 */
public final class CiiConfigClient {
    /** The system property that names the folder of the stored configurations. */
    public static final String DIR_PROPERTY = "cii.config.dir";

    private static CiiConfigClient instance;

    private final Path dir;
    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
    private boolean writeEnabled;
    private boolean defaultMetadataCheck = true;

    private CiiConfigClient(Path dir) {
        this.dir = dir;
    }

    /**
     * Gets the shared client.
     *
     * @return the client
     * @throws CiiConfigInitializationError when the folder can't be made
     */
    public static synchronized CiiConfigClient getInstance() throws CiiConfigInitializationError {
        if (instance == null) {
            try {
                instance = new CiiConfigClient(
                        Files.createDirectories(Path.of(System.getProperty(DIR_PROPERTY, "config-store"))));
            } catch (IOException e) {
                throw new CiiConfigInitializationError("Cannot make the configuration folder: " + e, e);
            }
        }
        return instance;
    }

    /**
     * Gives a new metadata.
     *
     * @param uri     the address of the metadata
     * @param name    its name
     * @param version its version
     * @param type    its type
     * @param <T>     its type
     * @return a new metadata of that type with that name
     */
    public <T> T retrieveMetadata(URI uri, String name, int version, Class<T> type) {
        try {
            return type.getConstructor(String.class).newInstance(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No metadata of type " + type.getName(), e);
        }
    }

    /**
     * @param writeEnabled whether deletes and saves are allowed
     */
    public void setWriteEnabled(boolean writeEnabled) {
        this.writeEnabled = writeEnabled;
    }

    /**
     * @param defaultMetadataCheck whether saving metadata under a default metadata name is refused
     */
    public void setDefaultMetadataCheck(boolean defaultMetadataCheck) {
        this.defaultMetadataCheck = defaultMetadataCheck;
    }

    /**
     * Removes what is stored at the URI; one version is kept, so every version goes.
     *
     * @param uri     the address
     * @param version the version, -1 for all
     */
    public void deleteConfig(URI uri, int version)
            throws CiiInvalidURIException, CiiConfigWriteDisabledException, CiiConfigDeleteException {
        Path file = writableFile(uri);
        try {
            Files.deleteIfExists(file);
        } catch (IOException e) {
            throw new CiiConfigDeleteException("Cannot delete " + uri + ": " + e, e);
        }
    }

    /**
     * Saves a configuration.
     *
     * @param uri    the address
     * @param config the configuration
     */
    public void saveTargetConfig(URI uri, Object config)
            throws CiiInvalidURIException, CiiConfigWriteDisabledException, CiiConfigSaveException {
        write(writableFile(uri), config);
    }

    /**
     * Saves a metadata instance.
     *
     * @param uri      the address
     * @param metadata the metadata
     */
    public void saveMetadata(URI uri, MdOldb<?> metadata) throws CiiInvalidURIException,
            CiiConfigWriteDisabledException, CiiConfigForbiddenException, CiiConfigSaveException {
        Path file = writableFile(uri);
        if (defaultMetadataCheck && Arrays.stream(DefaultMetadata.values())
                .anyMatch(md -> md.getMetaDataInstanceName().equals(metadata.getName()))) {
            throw new CiiConfigForbiddenException("Default metadata can't be overwritten: " + metadata.getName());
        }
        write(file, metadata);
    }

    private void write(Path file, Object value) throws CiiConfigSaveException {
        try {
            Files.createDirectories(file.getParent());
            mapper.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), value);
        } catch (IOException e) {
            throw new CiiConfigSaveException("Cannot save " + file + ": " + e, e);
        }
    }

    private Path writableFile(URI uri) throws CiiConfigWriteDisabledException, CiiInvalidURIException {
        if (!writeEnabled) {
            throw new CiiConfigWriteDisabledException("Writing is disabled");
        }
        if (uri.getAuthority() == null || uri.getPath().length() < 2) {
            throw new CiiInvalidURIException("No authority and path in " + uri);
        }
        return dir.resolve(uri.getAuthority() + uri.getPath());
    }
}
