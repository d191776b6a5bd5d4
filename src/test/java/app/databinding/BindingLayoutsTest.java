package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Layouts are checked against the classes that are in the build: a view or binding class that
 * build/excluded.txt still leaves out is reported by name and skipped, anything else that fails
 * to inflate or bind fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {

    private static final String MAPPER = "src/main/java/in/lansavik/android/base/DataBinderMapperImpl.java";

    private final Context context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * The app's text views load their fonts through FontManager, which otherwise reads the assets
     * of the app class's context; under the plain Application it is handed this context's assets.
     */
    @Before
    public void fontsFromTestAssets() throws Exception {
        if (classExists("in.lansavik.android.base.util.ui.FontManager")) {
            Class.forName("in.lansavik.android.base.util.ui.FontManager")
                    .getMethod("getFontManager", AssetManager.class)
                    .invoke(null, context.getAssets());
        }
        // Views and binding adapters read the app's context through VymoApplication, which the
        // plain test Application does not set.
        java.lang.reflect.Field appContext = Class.forName("in.lansavik.android.base.application.VymoApplication")
                .getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, context);
    }

    /** The class's static inflate method: the (inflater, parent, attach) form, else another form taking the inflater first. */
    private static Method inflateMethod(Class<?> type) throws NoSuchMethodException {
        try {
            return type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
        } catch (NoSuchMethodException e) {
            for (Method m : type.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && type.isAssignableFrom(m.getReturnType())
                        && m.getParameterCount() > 0 && m.getParameterTypes()[0] == LayoutInflater.class) {
                    return m;
                }
            }
            throw e;
        }
    }

    private Object[] inflateArgs(Method inflate, LayoutInflater inflater) {
        Class<?>[] types = inflate.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == LayoutInflater.class ? inflater
                    : types[i] == ViewGroup.class ? new FrameLayout(context)
                    : types[i] == boolean.class ? Boolean.FALSE : null;
        }
        return args;
    }

    private static List<String> appLayouts() {
        List<String> names = new ArrayList<>();
        for (File f : new File("src/main/res/layout").listFiles()) {
            names.add(f.getName().replace(".xml", ""));
        }
        return names;
    }

    private static int layoutId(String name) throws ReflectiveOperationException {
        return R.layout.class.getField(name).getInt(null);
    }

    /** The binding class the app's mapper builds for each layout tag. */
    private static Map<String, String> mappedClasses() throws Exception {
        String text = new String(Files.readAllBytes(new File(MAPPER).toPath()), "UTF-8");
        Matcher m = Pattern.compile("\"layout/(\\w+)_0\"\\.equals\\(tag\\)\\)\\s*\\{(?:\\s*//[^\\n]*)*\\s*return new (\\w+)\\(")
                .matcher(text);
        Map<String, String> classes = new LinkedHashMap<>();
        while (m.find()) {
            classes.put(m.group(1), "app.databinding." + m.group(2));
        }
        return classes;
    }

    private static String missingClass(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof ClassNotFoundException || c instanceof NoClassDefFoundError) {
                return String.valueOf(c.getMessage());
            }
        }
        return null;
    }

    /** A class may be missing only while its source is left out of the build or not written. */
    private static boolean notBuiltYet(String className) throws Exception {
        String path = className.replace('.', '/').replace("/", File.separator);
        List<String> excluded = Files.readAllLines(new File("build/excluded.txt").toPath());
        for (String ext : new String[] {".java", ".kt"}) {
            String src = "src/main/java/" + path + ext;
            if (new File(src).exists()) {
                return excluded.contains(src);
            }
        }
        return true;
    }

    @Test
    public void everyLayoutInflatesAndEveryBindingLayoutBindsThroughItsBindingClass() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        Map<String, String> mapped = mappedClasses();
        assertEquals(143, mapped.size());
        boolean mapperBuilt = classExists("androidx.databinding.DataBinderMapperImpl");
        List<String> failures = new ArrayList<>();
        Map<String, List<String>> waiting = new TreeMap<>();
        int inflated = 0;
        int bound = 0;
        for (String name : appLayouts()) {
            View root;
            try {
                root = inflater.inflate(layoutId(name), new FrameLayout(context), false);
                inflated++;
            } catch (Throwable t) {
                String missing = missingClass(t);
                if (missing == null || !notBuiltYet(missing.replace('/', '.').replace('$', '.'))) {
                    failures.add(name + ": " + rootCause(t));
                } else {
                    waiting.computeIfAbsent(missing, k -> new ArrayList<>()).add(name);
                }
                continue;
            }
            String bindingClass = mapped.get(name);
            if (bindingClass == null) {
                continue;
            }
            try {
                assertEquals("layout/" + name + "_0", root.getTag());
                ViewDataBinding binding;
                if (mapperBuilt) {
                    binding = DataBindingUtil.bind(root);
                    assertEquals(bindingClass, binding.getClass().getName());
                } else if (classExists(bindingClass)) {
                    binding = (ViewDataBinding) Class.forName(bindingClass)
                            .getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(null, root);
                } else {
                    assertTrue(bindingClass, notBuiltYet(bindingClass));
                    waiting.computeIfAbsent(bindingClass, k -> new ArrayList<>()).add(name);
                    continue;
                }
                assertEquals(root, binding.getRoot());
                bound++;
            } catch (Throwable t) {
                String missing = missingClass(t);
                if (missing == null || !notBuiltYet(missing.replace('/', '.').replace('$', '.'))) {
                    failures.add(name + " through " + bindingClass + ": " + rootCause(t));
                } else {
                    waiting.computeIfAbsent(missing, k -> new ArrayList<>()).add(name);
                }
            }
        }
        report("layouts waiting for a class that is not built yet", waiting);
        assertTrue(failures.size() + " layouts failed: " + failures, failures.isEmpty());
        assertTrue(inflated > 0);
        System.out.println("layouts inflated: " + inflated + ", bound through their binding class: " + bound);
    }

    /**
     * Each binding class that declares a static inflate(LayoutInflater, ViewGroup, boolean) names
     * its layout; inflating through it must give the concrete binding the mapper builds for that
     * layout, with the inflated layout as its root.
     */
    @Test
    public void everyBindingClassInflatesItsLayoutThroughItsInflateMethod() throws Exception {
        Map<String, String> mapped = mappedClasses();
        boolean mapperBuilt = classExists("androidx.databinding.DataBinderMapperImpl");
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        Map<String, List<String>> waiting = new TreeMap<>();
        int inflated = 0;
        Pattern inflateLayout = Pattern.compile("inflateInternal\\([^;]*?R\\.layout\\.(\\w+)");
        for (File f : new File("src/main/java/app/databinding").listFiles()) {
            String file = f.getName();
            if (!file.endsWith(".java") || file.indexOf('.') != file.lastIndexOf('.')) {
                continue;
            }
            Matcher m = inflateLayout.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            if (!m.find()) {
                continue;
            }
            String layout = m.group(1);
            String className = "app.databinding." + file.replace(".java", "");
            String expected = mapped.get(layout);
            if (expected == null) {
                failures.add(className + ": layout " + layout + " has no binding in the mapper");
                continue;
            }
            if (!classExists(className)) {
                assertTrue(className, notBuiltYet(className));
                waiting.computeIfAbsent(className, k -> new ArrayList<>()).add(layout);
                continue;
            }
            if (!mapperBuilt) {
                waiting.computeIfAbsent("androidx.databinding.DataBinderMapperImpl", k -> new ArrayList<>()).add(layout);
                continue;
            }
            Class<?> type = Class.forName(className);
            Method inflate = inflateMethod(type);
            Object[] args = inflateArgs(inflate, inflater);
            assertTrue(className, Modifier.isStatic(inflate.getModifiers()));
            try {
                ViewDataBinding binding = (ViewDataBinding) inflate.invoke(null, args);
                assertEquals(className, expected, binding.getClass().getName());
                assertTrue(className, type.isInstance(binding));
                inflated++;
            } catch (Throwable t) {
                String missing = missingClass(t);
                if (missing == null || !notBuiltYet(missing.replace('/', '.').replace('$', '.'))) {
                    failures.add(className + " (" + layout + "): " + rootCause(t));
                } else {
                    waiting.computeIfAbsent(missing, k -> new ArrayList<>()).add(layout);
                }
            }
        }
        report("inflate methods waiting for a class that is not built yet", waiting);
        assertTrue(failures.size() + " bindings failed: " + failures, failures.isEmpty());
        System.out.println("bindings inflated through their inflate method: " + inflated);
    }

    private static void report(String title, Map<String, List<String>> waiting) {
        int count = 0;
        for (List<String> names : waiting.values()) {
            count += names.size();
        }
        System.out.println(title + ": " + count);
        for (Map.Entry<String, List<String>> e : waiting.entrySet()) {
            System.out.println("  " + e.getKey() + " (" + e.getValue().size() + "): " + e.getValue());
        }
    }

    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
