/*
 * Static helpers for networking: query building, URL encoding, host extraction, cache deletion,
 * connectivity checks and TLS setup. createSslContext and createTrustManager both build on
 * loadCertificates, which fills an in-memory key store from bundled raw certificate resources.
 * getNetworkType also feeds each reading into NetworkStateReceiver, while isConnected only reads.
 */
package in.lansavik.android.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Common utilities for network related operations
 *
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Both parts are URL-encoded as UTF-8, joined with '&' if the url already has a '?' and with
     * '?' otherwise; "/list?a=1" with q and "x y" gives "/list?a=1&q=x+y". An empty encoded value
     * or an encoding failure returns the url unchanged.
     */
    public static String appendQueryParam(final String url, final String name, final String value) {
        try {
            final String nameEncoded = URLEncoder.encode(name, "utf-8");
            final String valueEncoded = URLEncoder.encode(value, "utf-8");
            if (valueEncoded.length() > 0) {
                return url + (url.contains("?") ? "&" : "?") + nameEncoded + "=" + valueEncoded;
            }
        } catch (final UnsupportedEncodingException e) {
            Log.e("NetworkUtil", "unsupported encoded exception adding param " + e.getMessage());
        } catch (final UnsupportedCharsetException e) {
            Log.e("NetworkUtil", "unsupported char exception adding param " + e.getMessage());
        }
        return url;
    }

    /**
     * The cache directory itself is removed too, since deleteRecursively deletes its argument
     * last; the boolean result is ignored and any exception is logged.
     */
    public static void clearCache(final Context context) {
        try {
            final File cacheDir = context.getCacheDir();
            if ((cacheDir != null) && cacheDir.isDirectory())
                deleteRecursively(cacheDir);
        } catch (final Exception e) {
            Log.e("NetworkUtil", "exception while deleting file " + e.getMessage());
        }
    }

    /**
     * The trust managers check server chains against the bundled certificates in place of the
     * platform's default store. IOException is wrapped so callers handle one checked type, and
     * null key managers mean no client certificate is offered.
     */
    public static SSLContext createSslContext() throws GeneralSecurityException {
        KeyStore sslTrustKeyStore;
        try {
            sslTrustKeyStore = loadCertificates();
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(sslTrustKeyStore);
        final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        return sslContext;
    }

    /**
     * Uses the same bundled key store and returns the factory's first trust manager, or null if it
     * produced none.
     */
    public static TrustManager createTrustManager() throws GeneralSecurityException {
        KeyStore sslTrustKeyStore;
        try {
            sslTrustKeyStore = loadCertificates();
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(sslTrustKeyStore);
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        return (trustManagerFactory.getTrustManagers().length > 0) ? trustManagerFactory.getTrustManagers()[0] : null;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. It returns false at the first child that cannot be deleted, leaving the rest in
     * place.
     */
    public static boolean deleteRecursively(final File f) {
        if ((f != null) && f.isDirectory()) {
            final String[] list = f.list();
            for (int i = 0; i < list.length; ++i)
                if (!deleteRecursively(new File(f, list[i])))
                    return false;
        }
        return f.delete();
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static int connectedNetworkType = 3;
    /**
     * Left at the int default of 0.
     */
    public static int disconnectedNetworkType;

    /**
     * Besides returning one of the two type fields, it pushes the connected state to
     * NetworkStateReceiver, which notifies listeners only when the state changes.
     */
    public static int getNetworkType(final Context context) {
        final NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if ((activeNetwork != null) && activeNetwork.isConnected()) {
            NetworkStateReceiver.updateConnectionState(true);
            return connectedNetworkType;
        } else {
            NetworkStateReceiver.updateConnectionState(false);
            return disconnectedNetworkType;
        }
    }

    public static String extractHost(String urlString) {

        try {
            String hostName = Uri.parse(urlString).getHost();

            if (hostName == null || hostName.isEmpty())
                return "";

            if (hostName.startsWith("www.")) {
                hostName = hostName.substring(4);
            }

            return hostName;
        } catch (Exception exc) {
            CommonUtils.INSTANCE.printStackTraceInfo(exc, NetworkUtil.class);
        }

        return "";
    }

    /** The scheme and host of a page url, under which its cookies are set; the url itself when it has no host. */
    public static String getCookieUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * Uses the application context, for callers without a Context.
     */
    public static boolean isNetworkConnected() {
        return isConnected(VymoApplication.getAppContext());
    }

    public static boolean isConnected(Context context) {
        final NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ((activeNetwork != null) && activeNetwork.isConnected());
    }

    /**
     * Each bundled resource is parsed as X.509 and stored under "ca" plus its array index, so the
     * 21 resources map to ca0 through ca20.
     */
    private static KeyStore loadCertificates() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, NoSuchProviderException {
        java.security.KeyStore localTrustStore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
        int[] keys = {
                R.raw.digicert_assured_id_root_ca,
                R.raw.digicert_high_assurance_ev_root_ca,
                R.raw.digicert_global_root_ca,
                R.raw.geo_trust_global_ca,
                R.raw.geo_trust_primary_certification_authority,
                R.raw.geo_trust_primary_certification_authority_g2,
                R.raw.geo_trust_primary_certification_authority_g3,
                R.raw.go_daddy_class_2_certification_authority,
                R.raw.go_daddy_root_certificate_authority_g2,
                R.raw.verisign_class_1_public_primary_certification_authority_g3,
                R.raw.verisign_class_2_public_primary_certification_authority_g3,
                R.raw.verisign_class_3_public_primary_certification_authority_g3,
                R.raw.verisign_class_3_public_primary_certification_authority_g4,
                R.raw.verisign_class_3_public_primary_certification_authority_g5,
                R.raw.verisign_class_4_public_primary_certification_authority_g3,
                R.raw.verisign_universal_root_certification_authority,
                R.raw.global_sign_r2,
                R.raw.global_sign_r3,
                R.raw.global_sign_r4,
                R.raw.global_sign_r5,
                R.raw.global_sign_root_ca
        };
        // A key store must be loaded before entries can be set; loading from null creates an empty
        // one.
        localTrustStore.load(null, null);
        for (int i = 0; i < keys.length; i++) {
            // A runtime failure such as a missing raw resource is logged and that entry skipped,
            // leaving an alias gap; a CertificateException from a malformed file is checked, so it
            // escapes and aborts the whole load.
            try {
                InputStream in = VymoApplication.getAppContext().getResources().openRawResource(keys[i]);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate cert;
                try {

                    cert = cf.generateCertificate(in);
                } finally {
                    // Closing in finally frees the stream whether parsing succeeds or throws.
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("NetworkUtil", "error: " + e);
                    }
                }
                localTrustStore.setCertificateEntry("ca" + i, cert);
            } catch (RuntimeException runtimeException) {
                Log.e("NetworkUtil", "Exception while loading certificate " + runtimeException.getMessage());
            }
        }
        return localTrustStore;
    }

    /**
     * Only these five characters are replaced and an existing '%' is left alone, so "a b<c"
     * becomes "a%20b%3Cc"; none of them is a regex metacharacter, so replaceAll matches them
     * literally.
     */
    public static String encodeUrl(String url) {

        return url.replaceAll(" ", "%20")
                .replaceAll("'", "%27")
                .replaceAll("\"", "%22")
                .replaceAll(">", "%3E")
                .replaceAll("<", "%3C");

    }
}
