/*
 * Shows one notification's full text on its own screen, with an up-navigation toolbar. The
 * description comes from the launching intent's "description" extra and the screen title from its
 * "title" extra.
 */
package in.lansavik.android.base.pushnotification;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.core.utils.StringExtensionKt;

public class NotificationDetailsActivity extends BaseActivity {

    protected Toolbar toolbar;

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The support action bar can be null, so it is checked before the up arrow is enabled.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(getIntent() != null){
            // A missing or empty description leaves the text view as laid out and shows a short
            // error toast instead.
            if(getIntent().hasExtra("description") && !TextUtils.isEmpty(getIntent().getStringExtra("description")))
                ((TextView) findViewById(R.id.txt_notification_description)).setText(getIntent().getStringExtra("description"));
            else
                Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.error_in_config), Toast.LENGTH_SHORT).show();
            // The title is optional; without it the activity keeps its default title and no error
            // is shown.
            if(getIntent().hasExtra("title") && !TextUtils.isEmpty(getIntent().getStringExtra("title")))
                setTitle(getIntent().getStringExtra("title"));
        }

    }
}
