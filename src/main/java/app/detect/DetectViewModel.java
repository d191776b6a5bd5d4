/*
 * Holds the state of a geofence detection screen. Separate LiveData for the primary lead,
 * secondary lead, calendar item, detect event, initialized flag and loading flag are merged by a
 * MediatorLiveData into one DetectViewState. Events come from the DetectController singleton,
 * keyed by userId. Applying an event posts it, then fetches related records by fence type through
 * CachedModelObjectTask; the callbacks post the record, or null on error. Both onSuccess and
 * onCacheRefreshSuccess post, so one fetch can deliver more than one value. initialize runs once:
 * it re-fetches records already held, then publishes the flag, which also removes the user's event
 * group from the controller.
 */
package app.detect;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import geofence.DetectEventGroup;

import app.network.tasks.CachedModelObjectTask;

import detect.controller.DetectController;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.detect.DetectControllerException;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

import callbacks.LeadsListCallback;

import java.util.Iterator;

public class DetectViewModel extends ViewModel {
   /**
    * Source LiveData below are written only with postValue, so callbacks may update them from any
    * thread; viewState merges them on the main thread.
    */
   private MutableLiveData<Lead> primaryLeadData;
   private MutableLiveData<Lead> secondaryLeadData;
   private MutableLiveData<CalendarItem> calendarItemData;
   private MutableLiveData<DetectEventGroup> geofenceData;
   private MutableLiveData<DetectEvent> detectEventData;
   private MutableLiveData<Boolean> initializedData;
   /**
    * Posted TRUE by requestCalendarItem once initialized; viewState copies it into isLoading.
    */
   private MutableLiveData<Boolean> pendingRequestData;
   /**
    * Plain field flipped once by initialize; it decides whether requestCalendarItem fetches and
    * whether publishInitialized removes the event group.
    */
   private boolean initialized;
   private String userId;
   private MediatorLiveData<DetectViewState> viewState;
   private Application application;

   public DetectViewModel(Application application, String userId) {
      this.userId = userId;
      this.application = application;
      this.primaryLeadData = new MutableLiveData<Lead>() {
      };
      this.secondaryLeadData = new MutableLiveData<Lead>() {
      };
      this.calendarItemData = new MutableLiveData<CalendarItem>() {
      };
      this.geofenceData = new MutableLiveData<DetectEventGroup>() {
      };
      this.detectEventData = new MutableLiveData<DetectEvent>() {
      };
      this.initializedData = new MutableLiveData<Boolean>() {
      };
      this.pendingRequestData = new MutableLiveData<Boolean>() {
      };
      // Must run after every source LiveData exists, because addSource needs them. It also calls
      // setValue, which LiveData allows only on the main thread.
      this.setupMediators();
   }

   /**
    * Reads the group synchronously from the controller, then posts it; a controller error posts
    * null instead.
    */
   private void loadGeofenceData() {
      try {
         DetectEventGroup detectEvents = DetectController.getInstance().getEventGroup(this.userId);
         this.geofenceData.postValue(detectEvents);
      } catch (DetectControllerException e) {
         this.geofenceData.postValue(null);
         Log.e("DetectViewModel", "DetectControllerException in getGeofenceData");
      }

   }

   /**
    * Re-requests by code each record that currently has a value with a non-null code; records
    * never loaded are skipped.
    */
   private void fetchSavedItems() {
      Lead savedLead = this.primaryLeadData.getValue();
      Lead savedReferenceLead = this.secondaryLeadData.getValue();
      CalendarItem savedCalendarItem = this.calendarItemData.getValue();
      if (savedLead != null && savedLead.getCode() != null) {
         this.fetchPrimaryLead(savedLead.getCode());
      }

      if (savedReferenceLead != null && savedReferenceLead.getCode() != null) {
         this.fetchSecondaryLead(savedReferenceLead.getCode());
      }

      if (savedCalendarItem != null && savedCalendarItem.getCode() != null) {
         this.fetchCalendarItem(savedCalendarItem.getCode());
      }

   }

   /**
    * Precondition: the event must be a GeoDetectEvent, or the cast throws. For the four known
    * fence types, getVos() must hold at least one entry. For example, "calendar_item" fetches the
    * primary lead from the first vo code and the calendar item from getCalendarItem(), while
    * "v1_activity" passes getCalendarItem() to fetchSecondaryLead. Any other fence type only posts
    * the event.
    */
   private void applyDetectEvent(DetectEvent event) {
      this.detectEventData.postValue(event);
      // The fence type decides which related records are loaded
      if ("vo_meeting".equalsIgnoreCase(((GeoDetectEvent)event).getFenceType())) {
         this.fetchPrimaryLead(event.getVos().get(0).getCode());
      } else if ("vo_location".equalsIgnoreCase(((GeoDetectEvent)event).getFenceType())) {
         this.fetchPrimaryLead(event.getVos().get(0).getCode());
      } else if ("calendar_item".equalsIgnoreCase(((GeoDetectEvent)event).getFenceType())) {
         this.fetchPrimaryLead(event.getVos().get(0).getCode());
         this.fetchCalendarItem(event.getCalendarItem());
      } else if ("v1_activity".equalsIgnoreCase(((GeoDetectEvent)event).getFenceType())) {
         this.fetchPrimaryLead(event.getVos().get(0).getCode());
         this.fetchSecondaryLead(event.getCalendarItem());
      }

   }

   private void reloadGeofenceData() {
      this.loadGeofenceData();
   }

   /**
    * viewState starts with a default DetectViewState (not loading, not first detected). Each
    * observer takes that same instance, changes one field and sets it again to notify observers.
    * Every emission is therefore the same mutated object. Sources are observed only while
    * viewState itself has an active observer.
    */
   private void setupMediators() {
      this.viewState = new MediatorLiveData<>();
      this.viewState.setValue(new DetectViewState());
      this.viewState.addSource(this.primaryLeadData, new Observer<Lead>() {
         @Override
         public void onChanged(Lead value) {
            DetectViewState temp = DetectViewModel.this.viewState.getValue();
            temp.setPrimaryLead(value);
            DetectViewModel.this.viewState.setValue(temp);
         }
      });
      this.viewState.addSource(this.secondaryLeadData, new Observer<Lead>() {
         @Override
         public void onChanged(Lead value) {
            DetectViewState temp = DetectViewModel.this.viewState.getValue();
            temp.setSecondaryLead(value);
            DetectViewModel.this.viewState.setValue(temp);
         }
      });
      this.viewState.addSource(this.calendarItemData, new Observer<CalendarItem>() {
         @Override
         public void onChanged(CalendarItem value) {
            DetectViewState temp = DetectViewModel.this.viewState.getValue();
            temp.setCalendarItem(value);
            DetectViewModel.this.viewState.setValue(temp);
         }
      });
      this.viewState.addSource(this.detectEventData, new Observer<DetectEvent>() {
         @Override
         public void onChanged(DetectEvent value) {
            DetectViewState temp = DetectViewModel.this.viewState.getValue();
            temp.setDetectEvent(value);
            DetectViewModel.this.viewState.setValue(temp);
         }
      });
      this.viewState.addSource(this.initializedData, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean value) {
            DetectViewState temp = DetectViewModel.this.viewState.getValue();
            temp.setFirstDetected(value);
            DetectViewModel.this.viewState.setValue(temp);
         }
      });
      this.viewState.addSource(this.pendingRequestData, new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean value) {
            DetectViewState temp = DetectViewModel.this.viewState.getValue();
            temp.setIsLoading(value);
            DetectViewModel.this.viewState.setValue(temp);
         }
      });
   }

   /**
    * Loads the given lead into the secondary slot.
    */
   public void fetchLead(String leadId) {
      this.fetchSecondaryLead(leadId);
   }

   /**
    * Before initialize, fetches the item at once; afterwards it only posts the loading flag and
    * does not fetch.
    */
   public void requestCalendarItem(String calendarItemId) {
      if (!this.initialized) {
         this.fetchCalendarItem(calendarItemId);
      } else {
         this.pendingRequestData.postValue(Boolean.TRUE);
      }

   }

   /**
    * Guarded so repeated calls do nothing. The flag is set before publishInitialized, so that call
    * posts true and removes the user's event group.
    */
   public void initialize() {
      if (!this.initialized) {
         this.initialized = true;
         this.fetchSavedItems();
         this.publishInitialized();
      }

   }

   /**
    * The event is applied only after the controller marks it verified; a controller error posts a
    * null event instead.
    */
   public void disambiguateEvent(DetectEvent event) {
      try {
         DetectController.getInstance().markEventVerified(this.userId, event.getEventId());
         this.applyDetectEvent(event);
      } catch (DetectControllerException e) {
         this.detectEventData.postValue(null);
         Log.e("DetectViewModel", "DetectControllerException in disambiguateSelectedEvent");
      }

   }

   /**
    * Serves the cached lead and then updates it from the server. Responses are posted to
    * secondaryLeadData.
    */
   public void fetchSecondaryLead(String leadId) {
      LeadsListCallback<Lead> leadCallback = new LeadsListCallback<Lead>() {
         @Override
         public Context getActivity() {
            // The callback gets the application context, not an activity.
            return VymoApplication.getAppContext();
         }

         @Override
         public void onTaskEnd() {
         }

         @Override
         public void onSuccess(Lead response) {
            // A response with a non-empty error string is routed to onFailure, which posts null.
            if (!TextUtils.isEmpty(response.getError())) {
               this.onFailure(response.getError());
            } else {
               DetectViewModel.this.secondaryLeadData.postValue(response);
            }

         }

         @Override
         public void onFailure(String error) {
            DetectViewModel.this.secondaryLeadData.postValue(null);
         }

         // Skipped or failed cache refreshes leave the value already posted untouched.
         @Override
         public void onCacheRefreshSkipped(Lead response) {

         }

         @Override
         public void onCacheRefreshFailure(String error) {

         }

         @Override
         public void onCacheRefreshSuccess(Lead response) {
            if (!TextUtils.isEmpty(response.getError())) {
               this.onFailure(response.getError());
            } else {
               DetectViewModel.this.secondaryLeadData.postValue(response);
            }

         }
      };
      new CachedModelObjectTask<>(Lead.class, leadCallback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, leadId, true).start();
   }

   /**
    * Same flow as fetchSecondaryLead, but for a calendar item posted to calendarItemData.
    */
   public void fetchCalendarItem(String calendarItemId) {
      LeadsListCallback<CalendarItem> calendarItemLeadsListCallback = new LeadsListCallback<CalendarItem>() {
         @Override
         public Context getActivity() {
            return VymoApplication.getAppContext();
         }

         @Override
         public void onTaskEnd() {
         }

         @Override
         public void onSuccess(CalendarItem response) {
            // A non-empty error string counts as failure and clears the item to null.
            if (!TextUtils.isEmpty(response.getError())) {
               this.onFailure(response.getError());
            } else {
               DetectViewModel.this.calendarItemData.postValue(response);
            }

         }

         @Override
         public void onFailure(String error) {
            DetectViewModel.this.calendarItemData.postValue(null);
         }

         @Override
         public void onCacheRefreshSkipped(CalendarItem response) {

         }

         @Override
         public void onCacheRefreshFailure(String error) {

         }

         @Override
         public void onCacheRefreshSuccess(CalendarItem response) {
            if (!TextUtils.isEmpty(response.getError())) {
               this.onFailure(response.getError());
            } else {
               DetectViewModel.this.calendarItemData.postValue(response);
            }

         }
      };
      new CachedModelObjectTask<>(CalendarItem.class, calendarItemLeadsListCallback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, calendarItemId, true).start();
   }

   /**
    * Same flow as fetchSecondaryLead, but the result lands in primaryLeadData.
    */
   public void fetchPrimaryLead(String primaryLeadId) {
      LeadsListCallback<Lead> leadCallback = new LeadsListCallback<Lead>() {
         @Override
         public Context getActivity() {
            return VymoApplication.getAppContext();
         }

         @Override
         public void onTaskEnd() {
         }

         @Override
         public void onSuccess(Lead response) {
            // A non-empty error string counts as failure and clears the primary lead to null.
            if (!TextUtils.isEmpty(response.getError())) {
               this.onFailure(response.getError());
            } else {
               DetectViewModel.this.primaryLeadData.postValue(response);
            }

         }

         @Override
         public void onFailure(String error) {
            DetectViewModel.this.primaryLeadData.postValue(null);
         }

         @Override
         public void onCacheRefreshSkipped(Lead response) {

         }

         @Override
         public void onCacheRefreshFailure(String error) {

         }

         @Override
         public void onCacheRefreshSuccess(Lead response) {
            if (!TextUtils.isEmpty(response.getError())) {
               this.onFailure(response.getError());
            } else {
               DetectViewModel.this.primaryLeadData.postValue(response);
            }

         }
      };
      new CachedModelObjectTask<>(Lead.class, leadCallback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, primaryLeadId, true).start();
   }

   public MutableLiveData<Lead> getSecondaryLeadData() {
      return this.secondaryLeadData;
   }

   public MutableLiveData<CalendarItem> getCalendarItemData() {
      return this.calendarItemData;
   }

   public MutableLiveData<DetectEvent> getDetectEventData() {
      return this.detectEventData;
   }

   public MutableLiveData<DetectEventGroup> getGeofenceData() {
      return this.geofenceData;
   }

   public MutableLiveData<Boolean> getInitializedData() {
      return this.initializedData;
   }

   public MutableLiveData<Lead> getPrimaryLeadData() {
      return this.primaryLeadData;
   }

   /**
    * Observe this for the combined screen state; the getters above expose the individual sources.
    */
   public MediatorLiveData<DetectViewState> getViewState() {
      return this.viewState;
   }

   /**
    * Loads the group synchronously before publishInitialized. Once initialized, geofenceData
    * therefore gets the group read just before the controller removes it.
    */
   public void refresh() {
      this.reloadGeofenceData();
      this.publishInitialized();
   }

   /**
    * Takes the first key in the map's iteration order; an empty map does nothing. The event is
    * marked verified only if the group is not already verified, and a controller error posts a
    * null event.
    */
   public void selectDefaultDetectEvent(DetectEventGroup eventGroup) {
      // Only the first event of the group is applied
      Iterator<String> iterator = eventGroup.getEvents().keySet().iterator();
      if (iterator.hasNext()) {
         String eventId = iterator.next();

         try {
            if (!eventGroup.isVerified()) {
               DetectController.getInstance().markEventVerified(this.userId, eventId);
            }

            this.applyDetectEvent(eventGroup.getEvents().get(eventId));
         } catch (DetectControllerException e) {
            this.detectEventData.postValue(null);
            Log.e("DetectViewModel", "DetectControllerException in selectDefaultDetectEvent");
         }
      }

   }

   /**
    * Posts the flag even when false; only a true flag removes the user's event group from the
    * controller.
    */
   public void publishInitialized() {
      this.initializedData.postValue(this.initialized);
      if (this.initialized) {
         DetectController.getInstance().removeEventGroup(this.userId);
      }

   }
}
