/*
 * Receives meeting-chip events, generic chip events and forwarded activity results; implementers
 * must handle all three.
 */
package in.lansavik.android.base.common;

import android.content.Intent;

import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;

public interface ChipsListener {

  public void onMeetingChip(MeetingChipEvent event);

  public void onChipsEvent(ChipsEvent chipsEvent);

  public void onActivityResult(int requestCode,int resultCode,Intent intent);
}
