// Host stand-in, not device code. On a device (SDK 35), PackageManager.getPackageArchiveInfo
// verifies an archive's signature whenever GET_SIGNATURES or GET_SIGNING_CERTIFICATES is asked, and
// answers null for an unsigned, partly signed or tampered APK. Under Robolectric that verification
// cannot run (android.util.jar.StrictJarFile, the v1 verifier, rests on native code Robolectric does
// not provide), so the call answers null for every APK, signed or not, once a signature flag is set. This shadow asks Robolectric for the same
// PackageInfo without the signature flags, verifies the APK's v1 (JAR) signature with
// java.util.jar.JarFile as ApkSignatureVerifier does, and fills in signatures / signingInfo the way
// the device does. Without signature flags the call is left as it was.
package hoststubs;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowSigningInfo;

/**
 * Replaces Robolectric's shadow of ApplicationPackageManager (it extends it, so everything else the
 * package manager does under Robolectric is unchanged). On SDK 35 getPackageArchiveInfo(String, int)
 * is declared by PackageManager only; Robolectric's ShadowPackageManager intercepts it there and,
 * by ordinary virtual dispatch, the override below on the package manager's shadow answers.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowArchivePackageManager extends ShadowApplicationPackageManager {

  private static final int SIGNATURE_FLAGS =
      PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES;

  /** ApkSignatureVerifier: targetSdk >= 30 (R) needs APK Signature Scheme v2 or later. */
  private static final int MIN_TARGET_SDK_NEEDING_V2 = 30;

  private static final String ANDROID_MANIFEST = "AndroidManifest.xml";

  @Implementation
  @Override
  protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
    if ((flags & SIGNATURE_FLAGS) == 0) {
      return parseAsItIsNow(archiveFilePath, flags);
    }
    // An archive a test registered through ShadowPackageManager is answered as registered.
    PackageInfo registered = getShadowPackageArchiveInfo(archiveFilePath, flags);
    if (registered != null) {
      return registered;
    }
    PackageInfo info = parseAsItIsNow(archiveFilePath, flags & ~SIGNATURE_FLAGS);
    if (info == null) {
      return null;
    }
    File apk = new File(archiveFilePath);
    if (!hasApkSigningBlock(apk)) {
      int targetSdk = info.applicationInfo == null ? 0 : info.applicationInfo.targetSdkVersion;
      if (targetSdk >= MIN_TARGET_SDK_NEEDING_V2) {
        // The device refuses a v1-only signature here ("No APK Signature Scheme v2 signature").
        return null;
      }
    }
    // With an APK Signing Block present, a device checks its v2/v3 signature and accepts an APK
    // that has no v1 signature. This stub checks only the v1 signature, so such a v2-only APK
    // gives null here. A tampered v2/v3 block also goes unnoticed as long as the v1 signature
    // holds.
    Signature[] signers = verifyJarSignature(apk);
    if (signers == null) {
      return null;
    }
    if ((flags & PackageManager.GET_SIGNATURES) != 0) {
      info.signatures = signers.clone();
    }
    if ((flags & PackageManager.GET_SIGNING_CERTIFICATES) != 0) {
      // Robolectric's ShadowSigningInfo answers SigningInfo's getters from what is set on it.
      SigningInfo signingInfo = new SigningInfo();
      ShadowSigningInfo shadowSigningInfo = Shadow.extract(signingInfo);
      shadowSigningInfo.setSignatures(signers.clone());
      info.signingInfo = signingInfo;
    }
    return info;
  }

  /**
   * Robolectric keeps what it parsed of an archive by its path, while a device reads the file as
   * it is now (an add-on updated in place has a new version), so a fresh copy of it is parsed.
   */
  private PackageInfo parseAsItIsNow(String archiveFilePath, int flags) {
    File copy = null;
    try {
      copy = File.createTempFile("archive", ".apk");
      java.nio.file.Files.copy(new File(archiveFilePath).toPath(), copy.toPath(),
          java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      PackageInfo info = super.getPackageArchiveInfo(copy.getPath(), flags);
      if (info != null && info.applicationInfo != null) {
        info.applicationInfo.sourceDir = archiveFilePath;
        info.applicationInfo.publicSourceDir = archiveFilePath;
      }
      return info;
    } catch (IOException e) {
      return null;
    } finally {
      if (copy != null) {
        copy.delete();
      }
    }
  }

  /**
   * The signers of a v1 (JAR) signed APK, one Signature (its leaf certificate) per signer, or null
   * when any entry outside META-INF/ is unsigned, signed by a different set of signers, or does not
   * match its digest, or the archive cannot be read: the cases where the device answers null.
   */
  static Signature[] verifyJarSignature(File apk) {
    try (JarFile jar = new JarFile(apk, true)) {
      if (jar.getJarEntry(ANDROID_MANIFEST) == null) {
        return null;
      }
      List<Certificate> signers = null;
      byte[] buffer = new byte[8192];
      Enumeration<JarEntry> entries = jar.entries();
      while (entries.hasMoreElements()) {
        JarEntry entry = entries.nextElement();
        if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
          continue;
        }
        // Code signers are known, and digests checked, only once the entry was read to its end.
        try (InputStream in = jar.getInputStream(entry)) {
          while (in.read(buffer) != -1) {
            // read fully
          }
        }
        List<Certificate> entrySigners = leafCertificates(entry.getCodeSigners());
        if (entrySigners.isEmpty()) {
          return null;
        }
        if (signers == null) {
          signers = entrySigners;
        } else if (!new LinkedHashSet<>(signers).equals(new LinkedHashSet<>(entrySigners))) {
          return null;
        }
      }
      if (signers == null) {
        return null;
      }
      Signature[] result = new Signature[signers.size()];
      for (int i = 0; i < result.length; i++) {
        result[i] = new Signature(signers.get(i).getEncoded());
      }
      return result;
    } catch (IOException | SecurityException | CertificateException e) {
      return null;
    }
  }

  private static List<Certificate> leafCertificates(CodeSigner[] codeSigners) {
    Set<Certificate> leaves = new LinkedHashSet<>();
    if (codeSigners != null) {
      for (CodeSigner signer : codeSigners) {
        List<? extends Certificate> chain = signer.getSignerCertPath().getCertificates();
        if (!chain.isEmpty()) {
          leaves.add(chain.get(0));
        }
      }
    }
    return new ArrayList<>(leaves);
  }

  /**
   * Whether the APK carries an APK Signing Block (v2/v3 signatures, as apksigner writes): its
   * 16-byte magic "APK Sig Block 42" ends right before the ZIP central directory. This stand-in
   * checks only the v1 signature; without such a block a device would insist on v2 for targetSdk
   * 30 and up.
   */
  private static boolean hasApkSigningBlock(File apk) {
    try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
      long length = file.length();
      int tail = (int) Math.min(length, 22 + 0xFFFF);
      byte[] buf = new byte[tail];
      file.seek(length - tail);
      file.readFully(buf);
      for (int i = tail - 22; i >= 0; i--) {
        if (buf[i] == 0x50 && buf[i + 1] == 0x4b && buf[i + 2] == 0x05 && buf[i + 3] == 0x06) {
          long centralDirOffset =
              (buf[i + 16] & 0xFFL)
                  | (buf[i + 17] & 0xFFL) << 8
                  | (buf[i + 18] & 0xFFL) << 16
                  | (buf[i + 19] & 0xFFL) << 24;
          if (centralDirOffset < 16 || centralDirOffset > length) {
            return false;
          }
          byte[] magic = new byte[16];
          file.seek(centralDirOffset - 16);
          file.readFully(magic);
          return Arrays.equals(magic, "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        }
      }
      return false;
    } catch (IOException e) {
      return false;
    }
  }
}
