// Host stand-in, not device code. On a device, dalvik.system.DexClassLoader loads the dex code of
// an add-on APK, and its parent (the BootClassLoader) holds the Android framework. Under Robolectric
// neither holds: ART's dex loading does not run on a JVM, the project's build packs plain .class
// files (x/Y.class) into the add-on APK instead of classes.dex, and the parent that the SDK passes
// (ClassLoader.getSystemClassLoader().getParent(), the JVM's platform loader) holds java.* but not
// android.*. This shadow lets BaseDexClassLoader (so DexClassLoader and PathClassLoader) define the
// .class entries of the APKs on its dex path on the real loader object, and hands framework names
// (android.*, dalvik.*, org.json.*, ...) to the Robolectric sandbox loader that holds the framework,
// so add-on code links against the very classes the test code sees. As on a device, the framework
// wins over a same-named class in the APK, and classes of the host (the SDK, the test, JUnit) are
// not visible from the add-on: those names throw ClassNotFoundException.
package hoststubs;

import dalvik.system.BaseDexClassLoader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(BaseDexClassLoader.class)
public class ShadowDexClassLoader {

  /** The sandbox loader: it loaded BaseDexClassLoader, so it holds the (instrumented) framework. */
  private static final ClassLoader FRAMEWORK = BaseDexClassLoader.class.getClassLoader();

  /** Where the framework's class files come from, e.g. "jar:file:/.../android-all-....jar!/". */
  private static final String FRAMEWORK_ORIGIN = originOf(FRAMEWORK, "dalvik/system/BaseDexClassLoader.class");

  /**
   * ClassLoader.defineClass is protected. BaseDexClassLoader is a subclass of ClassLoader and lives,
   * like this shadow, in the sandbox loader's unnamed module (open to itself), so a private lookup in
   * it may call defineClass on any BaseDexClassLoader, with no --add-opens for java.base.
   */
  private static final MethodHandle DEFINE_CLASS;

  static {
    try {
      DEFINE_CLASS =
          MethodHandles.privateLookupIn(BaseDexClassLoader.class, MethodHandles.lookup())
              .findVirtual(
                  ClassLoader.class,
                  "defineClass",
                  MethodType.methodType(
                      Class.class,
                      String.class,
                      byte[].class,
                      int.class,
                      int.class,
                      ProtectionDomain.class));
    } catch (ReflectiveOperationException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @RealObject private BaseDexClassLoader realLoader;

  private final Object lock = new Object();
  /** The dex path's archives in order; the class bytes are read once, at construction, as ART does. */
  private final List<Element> elements = new ArrayList<>();
  private final Map<String, Class<?>> defined = new HashMap<>();
  private ClassLoader[] sharedLibraryLoaders;
  private ClassLoader[] sharedLibraryLoadersAfter;
  private String librarySearchPath;

  /**
   * The constructor every dex-path constructor ends in (DexClassLoader, PathClassLoader). The real
   * body builds a DexPathList and asks ART to open dex files, which cannot work here.
   */
  @Implementation
  protected void __constructor__(
      String dexPath,
      String librarySearchPath,
      ClassLoader parent,
      ClassLoader[] sharedLibraryLoaders,
      ClassLoader[] sharedLibraryLoadersAfter,
      boolean isTrusted) {
    this.librarySearchPath = librarySearchPath;
    this.sharedLibraryLoaders = sharedLibraryLoaders == null ? null : sharedLibraryLoaders.clone();
    this.sharedLibraryLoadersAfter =
        sharedLibraryLoadersAfter == null ? null : sharedLibraryLoadersAfter.clone();
    addDexPath(dexPath);
  }

  @Implementation
  protected Class<?> findClass(String name) throws ClassNotFoundException {
    if (sharedLibraryLoaders != null) {
      for (ClassLoader loader : sharedLibraryLoaders) {
        try {
          return loader.loadClass(name);
        } catch (ClassNotFoundException ignored) {
          // try the next one
        }
      }
    }
    // On a device the parent (BootClassLoader) is asked first and holds the framework.
    Class<?> framework = frameworkClass(name);
    if (framework != null) {
      return framework;
    }
    synchronized (lock) {
      Class<?> known = defined.get(name);
      if (known != null) {
        return known;
      }
      String entryName = name.replace('.', '/') + ".class";
      for (Element element : elements) {
        byte[] bytes = element.classes.get(entryName);
        if (bytes != null) {
          Class<?> c = define(name, bytes, element.protectionDomain);
          defined.put(name, c);
          return c;
        }
      }
    }
    if (sharedLibraryLoadersAfter != null) {
      for (ClassLoader loader : sharedLibraryLoadersAfter) {
        try {
          return loader.loadClass(name);
        } catch (ClassNotFoundException ignored) {
          // try the next one
        }
      }
    }
    throw new ClassNotFoundException(
        "Didn't find class \"" + name + "\" on path: " + describePath());
  }

  @Implementation
  protected URL findResource(String name) {
    for (Element element : snapshot()) {
      URL url = element.resource(name);
      if (url != null) {
        return url;
      }
    }
    return null;
  }

  @Implementation
  protected Enumeration<URL> findResources(String name) {
    List<URL> urls = new ArrayList<>();
    for (Element element : snapshot()) {
      URL url = element.resource(name);
      if (url != null) {
        urls.add(url);
      }
    }
    return Collections.enumeration(urls);
  }

  /** No native code is loaded on the host. */
  @Implementation
  protected String findLibrary(String name) {
    return null;
  }

  @Implementation
  protected String getLdLibraryPath() {
    return librarySearchPath == null ? "" : librarySearchPath;
  }

  @Implementation
  protected void addDexPath(String dexPath) {
    addDexPath(dexPath, false);
  }

  /**
   * isTrusted is ignored here. On a device it exempts the added dex files from hidden-API
   * restrictions.
   */
  @Implementation
  protected void addDexPath(String dexPath, boolean isTrusted) {
    if (dexPath == null || dexPath.isEmpty()) {
      return;
    }
    synchronized (lock) {
      for (String path : dexPath.split(File.pathSeparator)) {
        if (!path.isEmpty()) {
          elements.add(Element.open(new File(path)));
        }
      }
    }
  }

  @Implementation
  protected void reportClassLoaderChain() {
    // ART's class loader context reporting has no host counterpart.
  }

  @Override
  @Implementation
  public String toString() {
    return realLoader.getClass().getName() + "[" + describePath() + "]";
  }

  private List<Element> snapshot() {
    synchronized (lock) {
      return new ArrayList<>(elements);
    }
  }

  private String describePath() {
    StringBuilder sb = new StringBuilder("DexPathList[[");
    synchronized (lock) {
      for (int i = 0; i < elements.size(); i++) {
        sb.append(i == 0 ? "" : ",").append("zip file \"").append(elements.get(i).file).append('"');
      }
    }
    return sb.append("],nativeLibraryDirectories=[").append(getLdLibraryPath()).append("]]").toString();
  }

  private Class<?> define(String name, byte[] bytes, ProtectionDomain domain)
      throws ClassNotFoundException {
    try {
      return (Class<?>) DEFINE_CLASS.invoke(realLoader, name, bytes, 0, bytes.length, domain);
    } catch (LinkageError | SecurityException e) {
      throw new ClassNotFoundException(name, e);
    } catch (RuntimeException e) {
      throw e;
    } catch (Throwable t) {
      throw new ClassNotFoundException(name, t);
    }
  }

  /** The framework's class of that name, or null when the framework jar does not hold it. */
  private static Class<?> frameworkClass(String name) {
    if (FRAMEWORK_ORIGIN == null) {
      return null;
    }
    String origin = originOf(FRAMEWORK, name.replace('.', '/') + ".class");
    if (!FRAMEWORK_ORIGIN.equals(origin)) {
      return null;
    }
    try {
      return FRAMEWORK.loadClass(name);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  /** The archive or directory that serves that resource through the loader ("...!/" for a jar). */
  private static String originOf(ClassLoader loader, String resource) {
    URL url = loader.getResource(resource);
    if (url == null) {
      return null;
    }
    String s = url.toString();
    int bang = s.indexOf("!/");
    if (bang >= 0) {
      return s.substring(0, bang + 2);
    }
    return s.endsWith(resource) ? s.substring(0, s.length() - resource.length()) : s;
  }

  /** One archive on the dex path: its .class entries, read at construction. */
  private static final class Element {
    final File file;
    final Map<String, byte[]> classes;
    final ProtectionDomain protectionDomain;

    private Element(File file, Map<String, byte[]> classes) {
      this.file = file;
      this.classes = classes;
      ProtectionDomain domain = null;
      try {
        domain =
            new ProtectionDomain(
                new CodeSource(file.toURI().toURL(), (CodeSigner[]) null), null, null, null);
      } catch (MalformedURLException e) {
        // leave the default domain
      }
      this.protectionDomain = domain;
    }

    /** As on a device, a missing or unreadable archive just contributes no classes. */
    static Element open(File file) {
      Map<String, byte[]> classes = new HashMap<>();
      if (file.isFile()) {
        try (ZipFile zip = new ZipFile(file)) {
          Enumeration<? extends ZipEntry> entries = zip.entries();
          while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String entryName = entry.getName();
            if (entry.isDirectory()
                || !entryName.endsWith(".class")
                || entryName.startsWith("META-INF/")
                || entryName.endsWith("module-info.class")) {
              continue;
            }
            try (InputStream in = zip.getInputStream(entry)) {
              classes.put(entryName, in.readAllBytes());
            }
          }
        } catch (IOException e) {
          classes.clear();
        }
      }
      return new Element(file, classes);
    }

    URL resource(String name) {
      if (!file.isFile()) {
        return null;
      }
      try (ZipFile zip = new ZipFile(file)) {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null || entry.isDirectory()) {
          return null;
        }
        return new URL("jar:" + file.toURI().toURL() + "!/" + name);
      } catch (IOException e) {
        return null;
      }
    }
  }
}
