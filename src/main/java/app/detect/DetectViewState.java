/*
 * Mutable holder that DetectViewModel's mediator fills one field at a time and re-emits as the
 * same instance. Records start null and both flags start false.
 */
package app.detect;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.leads.Lead;

public class DetectViewState {
   private Lead primaryLead;
   private Lead secondaryLead;
   private CalendarItem calendarItem;
   private DetectEvent detectEvent;
   private Boolean firstDetected;
   private Boolean isLoading;

   /**
    * Both flags start false, so observers see non-null Booleans before any source emits.
    */
   public DetectViewState() {
      boolean bValue = false;
      this.isLoading = false;
      this.firstDetected = bValue;
   }

   public Boolean getFirstDetected() {
      return this.firstDetected;
   }

   public Boolean getIsLoading() {
      return this.isLoading;
   }

   public Lead getSecondaryLead() {
      return this.secondaryLead;
   }

   public CalendarItem getCalendarItem() {
      return this.calendarItem;
   }

   public DetectEvent getDetectEvent() {
      return this.detectEvent;
   }

   public Lead getPrimaryLead() {
      return this.primaryLead;
   }

   public void setSecondaryLead(Lead secondaryLead) {
      this.secondaryLead = secondaryLead;
   }

   public void setCalendarItem(CalendarItem calendarItem) {
      this.calendarItem = calendarItem;
   }

   public void setDetectEvent(DetectEvent detectEvent) {
      this.detectEvent = detectEvent;
   }

   public void setIsLoading(Boolean isLoading) {
      this.isLoading = isLoading;
   }

   public void setFirstDetected(Boolean firstDetected) {
      this.firstDetected = firstDetected;
   }

   public void setPrimaryLead(Lead primaryLead) {
      this.primaryLead = primaryLead;
   }
}
