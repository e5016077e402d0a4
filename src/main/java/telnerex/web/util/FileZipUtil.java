/*
 * Resolves paths against the folder or archive this class was loaded from, then unpacks a zip into
 * a folder there or packs files from a folder there into a zip. Both zip methods pass every
 * argument through getResourcePath, so callers give relative names, not absolute paths.
 */
package telnerex.web.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.enterprise.context.ApplicationScoped;

/** Zips and unzips files under the class path folder of the web app; every path is relative to that folder. */
@ApplicationScoped
public class FileZipUtil {

	public String getResourcePath(String rel) {
		try {
			File root = new File(FileZipUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return root.getAbsolutePath() + File.separator + rel;
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public void unzipFile(String zipRelPath, String destRelDir) throws IOException {
		// Canonical form lets the startsWith check below compare real paths. An entry such as
		// "a/../../x" normalizes to a path outside dest, which aborts the unzip; entries already
		// written stay in place.
		Path dest = new File(getResourcePath(destRelDir)).getCanonicalFile().toPath();
		try (ZipFile zip = new ZipFile(getResourcePath(zipRelPath))) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				Path target = dest.resolve(entry.getName()).normalize();
				if (!target.startsWith(dest)) {
					throw new IOException("Invalid zip entry : " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
					continue;
				}
				Files.createDirectories(target.getParent());
				try (InputStream in = zip.getInputStream(entry)) {
					// Files.copy without options throws if the target already exists, so unzipping
					// over earlier output fails.
					Files.copy(in, target);
				}
			}
		}
		// Makes sure the destination exists even when the zip has no entries.
		Files.createDirectories(dest);
	}

	/** Zips the given entries of the source folder, or the whole folder when entries is null. */
	public void zipFile(String zipRelPath, String srcRelDir, String[] entries) throws IOException {
		Path src = new File(getResourcePath(srcRelDir)).toPath();
		List<String> names = new ArrayList<>();
		if (entries == null) {
			try (Stream<Path> files = Files.walk(src)) {
				// Entry names are made relative to src and use '/' as zip names do. Only regular
				// files are listed, so empty folders are left out.
				files.filter(Files::isRegularFile).forEach(p -> names.add(src.relativize(p).toString().replace(File.separatorChar, '/')));
			}
		} else {
			names.addAll(List.of(entries));
		}
		// An existing file at that path is overwritten. The ZipOutputStream is closed before out,
		// so the zip's directory is written first.
		try (OutputStream out = new FileOutputStream(getResourcePath(zipRelPath)); ZipOutputStream zip = new ZipOutputStream(out)) {
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(src.resolve(name), zip);
				zip.closeEntry();
			}
		}
	}
}
