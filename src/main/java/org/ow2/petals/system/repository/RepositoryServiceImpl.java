/*
 * Stores each service assembly as a copy of its unzipped tree in a sub-folder of the repository
 * folder, named after the assembly. Creating that sub-folder is the duplicate check. Removal
 * deletes the whole sub-folder tree.
 */
package org.ow2.petals.system.repository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.ow2.petals.system.repository.exception.ServiceAssemblyAlreadyExistsException;

/**
 * A {@link RepositoryService} that keeps each service assembly in a sub-folder, named after it, of a
 * repository folder.
 */
public class RepositoryServiceImpl implements RepositoryService {

    /** The repository folder. */
    private final File repositoryDir;

    /**
     * @param repositoryDir
     *            the repository folder, created when the first service assembly is added
     */
    public RepositoryServiceImpl(final File repositoryDir) {
        this.repositoryDir = repositoryDir;
    }

    /**
     * Copies the contents of the unzipped service assembly into its sub-folder.
     * 
     * {@inheritDoc}
     */
    public File addServiceAssembly(final String name, final File unzipRoot)
            throws ServiceAssemblyAlreadyExistsException, IOException {
        final Path source = unzipRoot.toPath();
        final Path target = new File(this.repositoryDir, name).toPath();
        // Creates the repository folder and its parents on first use, and does nothing if they
        // exist.
        Files.createDirectories(this.repositoryDir.toPath());
        try {
            // createDirectory fails atomically if the folder exists; that is the only check
            // against adding a name twice.
            Files.createDirectory(target);
        } catch (final FileAlreadyExistsException e) {
            throw new ServiceAssemblyAlreadyExistsException(name, e);
        }
        try (Stream<Path> paths = Files.walk(source)) {
            // Files.walk visits a folder before its contents, so each sub-folder is copied (as an
            // empty folder) before its files. For example, /tmp/sa1/META-INF/jbi.xml becomes
            // repository/name/META-INF/jbi.xml.
            for (final Path path : (Iterable<Path>) paths::iterator) {
                // The root is skipped because its target was created above.
                if (!path.equals(source)) {
                    Files.copy(path, target.resolve(source.relativize(path).toString()));
                }
            }
        }
        return target.toFile();
    }

    /**
     * Deletes the sub-folder of the service assembly.
     * 
     * {@inheritDoc}
     */
    public void removeServiceAssembly(final String name) throws IOException {
        final File dir = new File(this.repositoryDir, name);
        // isDirectory is false both when nothing is there and when a plain file is.
        if (!dir.isDirectory()) {
            throw new FileNotFoundException(dir.getPath());
        }
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            // Reverse order deletes children before their parent, so every folder is empty when it
            // is deleted.
            for (final Path path : paths.sorted(Comparator.reverseOrder()).toArray(Path[]::new)) {
                Files.delete(path);
            }
        }
    }
}
