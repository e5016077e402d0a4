/* Part of the backend stand-in: reads its seed data (JSON files in stubs/data) into the types each area keeps. */
package telnerex.stub;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.google.gson.Gson;

public class StubData {
	private final Path dir;

	StubData(String dir) {
		this.dir = Paths.get(dir);
	}

	public Path file(String name) {
		return dir.resolve(name);
	}

	public <T> T load(String name, Type type) {
		try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, type);
		} catch (IOException e) {
			throw new IllegalStateException("seed data " + name + " not readable", e);
		}
	}
}
