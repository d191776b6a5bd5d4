package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.adapter.ListItemAdapter;
import events.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPlumbingTest {

    public static class Received {
        final List<String> events = new ArrayList<>();

        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Test
    public void everyNameOfTheBusIsOneBus() {
        Received subscriber = new Received();
        EventBus.getInstance().register(subscriber);
        try {
            EventBus.getDefault().dispatch("dispatched");
            EventBus.getDefault().post("posted");
            de.greenrobot.event.EventBus.getDefault().post("library");
            assertEquals(Arrays.asList("dispatched", "posted", "library"), subscriber.events);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static class NameAdapter extends ListItemAdapter<String> {
        NameAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        protected int getItemLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void bindItem(View view, String item) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(item);
        }
    }

    @Test
    public void rowsUseTheSubclassLayoutAndBindingWhateverTheyAreCalled() {
        Context context = RuntimeEnvironment.getApplication();
        NameAdapter adapter = new NameAdapter(context, Arrays.asList("Asha", "Ravi"));
        View row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals("Ravi", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    /**
     * Filtering runs on the filter's own thread and publishes on the main looper.
     */
    private static void awaitCount(NameAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 200 && adapter.getCount() != count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void typingKeepsOnlyTheMatchingRows() throws InterruptedException {
        NameAdapter adapter = new NameAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("Asha", "Ravi", "Rashmi"));
        adapter.getFilter().filter("ra");
        awaitCount(adapter, 2);
        assertEquals(Arrays.asList("Ravi", "Rashmi"), adapter.getItems());
        adapter.getFilter().filter("");
        awaitCount(adapter, 3);
        assertEquals(3, adapter.getCount());
    }
}
