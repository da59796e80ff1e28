/*
 * Deploys each service assembly archive given on the command line into a home folder, then undoes
 * every step it ran. Each archive is unzipped to a temporary folder and gets its own Context. That
 * Context goes through a repository step and then a state-holder step, and each step that succeeds
 * pushes its undo onto a shared stack. Once all archives are processed, the stack is run in
 * reverse order. The program then reports whether each repository folder is gone and deletes the
 * repository folder (if this run created it) and the temporary unzip folders.
 */
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.ow2.petals.jbi.management.Context;
import org.ow2.petals.jbi.management.Task;
import org.ow2.petals.jbi.management.task.deployment.deploy.CreateSARepositoryTask;
import org.ow2.petals.jbi.management.task.deployment.deploy.CreateSAStateHolderTask;
import org.ow2.petals.system.repository.RepositoryServiceImpl;
import org.ow2.petals.system.systemstate.SystemStateServiceImpl;
import org.ow2.petals.systemstate.generated.ServiceAssembly;
import org.ow2.petals.util.LoggingUtil;

/**
 * The library's example: deploys service assemblies into a home folder, then rolls every deployment
 * step back. Run from the project root after the build:
 * {@code java -cp target/classes examples/Deploy.java <home-folder> <sa-archive.zip>...}
 */
public class Deploy {

    public static void main(final String[] args) throws Exception {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before anything is
        // created.
        final File home = new File(args[0]);
        final File repositoryDir = new File(home, "repository");
        final SystemStateServiceImpl systemStateService = new SystemStateServiceImpl();
        final LoggingUtil log = new LoggingUtil(Logger.getLogger(Deploy.class.getName()));
        // The order matters: the repository step sets the install URL that the state-holder step
        // reads.
        final Task[] steps = { new CreateSARepositoryTask(log, new RepositoryServiceImpl(repositoryDir)),
                new CreateSAStateHolderTask(log, systemStateService, home.getAbsolutePath()) };
        // The deque is used as a stack, so undos run last-in first-out: a later archive's state
        // holder is removed before its repository folder, and both before any earlier archive's.
        final Deque<Runnable> undos = new ArrayDeque<Runnable>();
        // A LinkedHashSet keeps first-seen order and drops duplicates, so an archive name given
        // twice is reported once.
        final Set<String> names = new LinkedHashSet<String>();
        // Read before any deployment, because adding a service assembly creates this folder.
        final boolean hadRepository = repositoryDir.exists();
        final List<Path> unzipRoots = new ArrayList<Path>();

        for (int i = 1; i < args.length; i++) {
            final File archive = new File(args[i]);
            final Context context = new Context();
            // For example, "hello-sa.zip" gives "hello-sa", while "a.zip.zip" gives "a.zip"; a
            // name without the suffix is kept as is.
            context.setEntityName(archive.getName().replaceFirst("\\.zip$", ""));
            // The name is recorded before the try, so archives that fail are reported after
            // rollback too.
            names.add(context.getEntityName());
            try {
                context.setUnzipRoot(unzip(archive, unzipRoots));
                context.setArchiveUrl(archive.toURI().toURL());
                for (final Task step : steps) {
                    step.execute(context);
                    // The undo is pushed only after execute returns, so a step that throws is
                    // never undone. Earlier steps of the same archive stay on the stack until the
                    // final rollback.
                    undos.push(() -> step.undo(context));
                }
                final ServiceAssembly holder = systemStateService.getServiceAssemblyStateHolder(context
                        .getEntityName());
                System.out.println("deployed " + context.getEntityName() + " at " + context.getInstallUrl()
                        + "; state holder: " + holder.getName() + ", " + holder.getInstallURL() + ", "
                        + holder.getArchiveName());
            } catch (final Exception e) {
                // A failure skips only this archive. For example, a repeated name fails in the
                // repository step, and the cause printed is the repository's
                // ServiceAssemblyAlreadyExistsException.
                System.out.println("failed " + context.getEntityName() + ": " + e
                        + (e.getCause() != null ? " (cause: " + e.getCause() + ")" : ""));
            }
        }

        while (!undos.isEmpty()) {
            undos.pop().run();
        }
        for (final String name : names) {
            System.out.println("after rollback, repository folder of " + name + " is gone: "
                    + !new File(repositoryDir, name).exists());
        }
        if (!hadRepository) {
            // File.delete removes only an empty folder and its result is ignored, so a folder
            // still holding files stays.
            repositoryDir.delete();
        }
        for (final Path unzipRoot : unzipRoots) {
            try (Stream<Path> paths = Files.walk(unzipRoot)) {
                // Reverse order lists children before parents, e.g. root/a/b.txt, then root/a,
                // then root, so each folder is empty when it is deleted.
                for (final Path path : paths.sorted(Comparator.reverseOrder()).toArray(Path[]::new)) {
                    Files.delete(path);
                }
            }
        }
    }

    /** Unzips the archive into a new temporary folder, which is added to the given list. */
    private static File unzip(final File archive, final List<Path> unzipRoots) throws Exception {
        final Path root = Files.createTempDirectory("sa");
        // The root is recorded before extraction, so main deletes it even when unzipping throws.
        unzipRoots.add(root);
        try (InputStream in = Files.newInputStream(archive.toPath()); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                final Path path = root.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(path);
                } else {
                    // Parents are created here because an archive need not contain directory
                    // entries for its files.
                    Files.createDirectories(path.getParent());
                    // Files.copy reads only the current entry's bytes from the zip stream, and it
                    // throws FileAlreadyExistsException if an entry name repeats.
                    Files.copy(zip, path);
                }
            }
        }
        return root.toFile();
    }
}
