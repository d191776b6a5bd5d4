package crashlytics.bridge;

import java.io.File;

/**
 * The files a native crash session wrote; any of them may be null when the session has none.
 */
public interface CrashFileProvider {
  File getMetadataFile();

  File getSessionFile();

  File getBinaryImagesFile();

  File getMinidumpFile();

  File getApplicationFile();

  File getDeviceFile();
}
