package app.res;

import static org.junit.Assert.assertEquals;

import com.getvymo.android.R;

import org.junit.Test;

public class PinnedResourceIdsTest {

    @Test
    public void numericIdsInTheCodeEqualTheResourcesTheyName() {
        assertEquals(R.drawable.icon_primary, app.resources3.DrawableIds.ICON_PRIMARY);
        assertEquals(R.drawable.icon_secondary, app.resources3.DrawableIds.ICON_SECONDARY);
        assertEquals(R.drawable.icon_tertiary, app.resources3.DrawableIds.ICON_TERTIARY);
        assertEquals(R.layout.lw_chat_row_layout, app.res.ids.LayoutRes.lwChatRowLayout);
        assertEquals(R.layout.primary_resource, ui.resources.LayoutResourceIds.PRIMARY_RESOURCE_ID);
        assertEquals(R.layout.secondary_resource, ui.resources.LayoutResourceIds.SECONDARY_RESOURCE_ID);
        assertEquals(R.string.first_resource, ui.resources.StringResourceIds.FIRST_RESOURCE_ID);
        assertEquals(R.string.second_resource, ui.resources.StringResourceIds.SECOND_RESOURCE_ID);
        assertEquals(R.string.third_resource, ui.resources.StringResourceIds.THIRD_RESOURCE_ID);
        assertEquals(R.color.single_resource, ui.resources.ColorResourceIds.SINGLE_RESOURCE_ID);
    }
}
