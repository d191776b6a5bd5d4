/*
 * Stands in for a NativeReporter that arrives later through a Deferred. The constructor registers
 * a callback that stores the delivered component. Until that callback has run, the query methods
 * answer false and getSessionFiles returns an all-null file provider. openSession is handled
 * differently: it is queued with its own whenAvailable callback, so a session opened early still
 * reaches the component once it exists.
 */
package crashlytics.bridge;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class DeferredNativeReporter implements NativeReporter {

  /**
   * Shared provider whose getters all return null, handed out while no delegate has been stored.
   */
  private static final CrashFileProvider EMPTY_FILES = new NoOpFiles();

  /**
   * Null until the availability callback runs; the atomic reference makes that write visible to
   * callers on other threads.
   */
  private final AtomicReference<NativeReporter> nativeReporter = new AtomicReference<>(null);
  private final Deferred<NativeReporter> deferredProvider;

  public DeferredNativeReporter(Deferred<NativeReporter> deferredProvider) {
    this.deferredProvider = deferredProvider;

    deferredProvider.whenAvailable(
        provider -> {
          Logger.getInstance().debug("Crashlytics native component now available.");
          nativeReporter.set(provider.get());
        });
  }

  @Override
  public boolean hasCrashData() {
    // Read once into a local so the null check and the call see the same delegate.
    final NativeReporter delegate = nativeReporter.get();
    return delegate != null && delegate.hasCrashData();
  }

  @Override
  public boolean hasSession(String sessionId) {
    final NativeReporter delegate = nativeReporter.get();
    return delegate != null && delegate.hasSession(sessionId);
  }

  @Override
  public CrashFileProvider getSessionFiles(String sessionId) {
    final NativeReporter delegate = nativeReporter.get();
    return delegate == null ? EMPTY_FILES : delegate.getSessionFiles(sessionId);
  }

  @Override
  public void openSession(
      final String sessionId,
      final String generator,
      final long startedAtSeconds,
      final StaticSessionData settings) {
    Logger.getInstance().verbose("Deferring native open session: " + sessionId);

    deferredProvider.whenAvailable(
        provider -> openSessionWhenReady(sessionId, generator, startedAtSeconds, settings, provider));
  }

  private static void openSessionWhenReady(
      String sessionId,
      String generator,
      long startedAtSeconds,
      StaticSessionData jetpack,
      Provider<NativeReporter> provider) {
    // Takes the component from the callback's provider, so this does not depend on nativeReporter
    // having been set yet.
    final NativeReporter delegate = provider.get();
    delegate.openSession(sessionId, generator, startedAtSeconds, jetpack);
  }

  /** No-op implementation of {@link CrashFileProvider}. */
  private static final class NoOpFiles implements CrashFileProvider {
    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFile() {
      return null;
    }

    @Override
    public File getBinaryImagesFile() {
      return null;
    }

    @Override
    public File getMinidumpFile() {
      return null;
    }

    @Override
    public File getApplicationFile() {
      return null;
    }

    @Override
    public File getDeviceFile() {
      return null;
    }
  }
}
