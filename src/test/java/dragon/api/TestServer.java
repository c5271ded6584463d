package dragon.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Console;

/**
 * DragonGuard started on the stand-in server in a folder, as the README's start command does: runs
 * console lines and gives what they printed. The tpa config starts with a 1 second warm-up and the
 * shortest expiry.
 */
public class TestServer implements AutoCloseable
{
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final Path dir;
    public Console console;

    public TestServer(final Path dir) throws Exception
    {
        this.dir = dir;
        write("config/DragonApi-Tpa.cfg", "general {\n    warmup_seconds=1\n    request_expire_seconds=5\n}\n");
        Console.out = new PrintStream(buffer, true, "UTF-8");
        console = new Console(dir.toFile());
    }

    public void restart() throws Exception
    {
        console.stop();
        console = new Console(dir.toFile());
    }

    public String run(final String... lines) throws Exception
    {
        final int from = buffer.toString("UTF-8").length();
        for (final String line : lines) console.line(line);
        return buffer.toString("UTF-8").substring(from);
    }

    public void write(final String file, final String text) throws IOException
    {
        Files.createDirectories(dir.resolve(file).getParent());
        Files.write(dir.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    public String read(final String file) throws IOException
    {
        return new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8);
    }

    public void close()
    {
        console.stop();
    }
}
