package jalmetor;

import android.os.Bundle;

import calendar.CalendarItemListFragment;
import in.lansavik.android.core.models.integrations.Integration;

/**
 * Lists the LINE WORKS chats still awaiting a disposition: the calendar items of type
 * lw_chat_disposition.
 */
public class JalmetorPendingDispositionsFragment extends CalendarItemListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString("calendar_type", Integration.JALMETOR_DISPOSITION);
        super.onCreate(savedInstanceState);
    }
}
