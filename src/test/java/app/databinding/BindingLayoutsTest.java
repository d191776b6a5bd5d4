package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import com.getvymo.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {

    private final Context context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), R.style.AppTheme);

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

    @Test
    public void everyLayoutInflatesAndEveryBindingLayoutBindsThroughItsBindingClass() {
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : appLayouts()) {
            try {
                View root = inflater.inflate(layoutId(name), new FrameLayout(context), false);
                if (("layout/" + name + "_0").equals(root.getTag())) {
                    ViewDataBinding binding = DataBindingUtil.bind(root);
                    if (binding == null) {
                        failures.add(name + ": no binding class");
                        continue;
                    }
                    binding.executePendingBindings();
                    assertEquals(root, binding.getRoot());
                    bound++;
                }
            } catch (Throwable t) {
                failures.add(name + ": " + t);
            }
        }
        assertTrue(failures.size() + " layouts failed: " + failures, failures.isEmpty());
        assertEquals(143, bound);
    }

    @Test
    public void inflateThroughTheBindingClassGivesTheMappedClassWithItsViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding actionCard = DataBindingUtil.inflate(inflater, R.layout.action_item, null, false);
        assertTrue(actionCard instanceof DividerImageBinding);
        ViewDataBinding toolbar = DataBindingUtil.inflate(inflater, R.layout.tool_bar, null, false);
        assertTrue(toolbar instanceof ScannerToolbarBinding);
        ViewDataBinding grid = DataBindingUtil.inflate(inflater, R.layout.vo_card_middle_layout, null, false);
        assertTrue(grid instanceof RecyclerGridBinding);
        assertTrue(((RecyclerGridBinding) grid).mRecyclerView != null);
    }
}
