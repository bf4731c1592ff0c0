/* Stand-in for the Savant genome browser (savant.*), which no registry serves: a small replacement written from the project's calls. */
package savant.util;

import java.io.File;
import java.net.URI;

/** Turns paths into URIs. */
public class NetworkUtils {
	/** A URL ("http://...") as it is; a local path as a file: URI. */
	public static URI getURIFromPath(String path) {
		return path.matches("^[a-zA-Z][a-zA-Z0-9+.-]+://.*") ? URI.create(path) : new File(path).toURI();
	}
}
