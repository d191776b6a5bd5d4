package app.detect2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.geofence.Geofence;
import in.lansavik.android.core.models.geofence.Geofences;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.geofence.VOLocationGeofence;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.location.LocationDbItem;
import in.lansavik.android.core.models.location.VymoActivityTransition;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import geo.LocationUpdateListener;
import geo.LocationUtil;

import app.database.LocationsTable;
import app.database.VisitTable;
import app.database.ActivityTransitionDbHelper;

import app.config.DataController;

/**
 * The Visit detector.
 */
public
class VisitDetector
implements LocationUpdateListener
{

  private static final String LOG_TAG = "BBLS_LVM";
  private static final int TWO_HUNDRED_AND_FIFTY_METERS = 250;
  private static final long THIRTY_SECONDS_IN_MILLISECONDS = 30000L;
  private static final long MINUTE_IN_MS = 60000L;
  private static final long TWO_MINUTES_IN_MILLISECONDS = 120000L;
  private static final long THIRTEEN_MINUTES_IN_MILLISECONDS = 780000L;

  /** The instance. */
  private static VisitDetector instance = null;

  /**
   * Singleton for VisitDetection
   */
  public static
  VisitDetector getInstance ()
  {

    if ( instance == null )
    {
      instance = new VisitDetector();
    }

    return instance;
  }

  /**
   * Find nearby fences list.
   *
   * @param location the location
   * @return the list
   */
  public static
  List<NearbyFence> findNearbyFences(VymoLocation location)
  {
    if (location == null)
    {
      // The empty results are immutable lists, unlike the list built below; callers must not add
      // to them.
      return Collections.emptyList();
    }

    Geofences geofences = DataController.getGeofences();

    if ( geofences == null || Util.isListEmpty( geofences.getResults() ) )
    {
      return Collections.emptyList();
    }

    List<NearbyFence> fences = new ArrayList<>();
    List<Geofence> list = geofences.getResults();
    for ( int i = 0; i < list.size(); i++ )
    {
      Geofence geofence = list.get(i);
      if (geofence == null || geofence.getLocation() == null)
      {
        continue;
      }
      // check distance
      int distance = Util.getDistance( location, geofence.getLocation() );
      // Fences exactly at the radius still match; only VOLocationGeofence entries are returned.
      if (distance > LocationUtil.getOsFenceRadiusMeters() )
      {
        // no match ignore
        continue;
      }

      // matched with a geofence
      if ( geofence instanceof VOLocationGeofence )
      {
        ArrayList<VymoObject> vos = new ArrayList<>();
        vos.add(((VOLocationGeofence) geofence).getVo());
        NearbyFence fence =
        new NearbyFence( geofence.getId(), geofence.getType(), geofence.getLocation(),  vos, distance );
        fences.add(fence);
      }
    }
    return fences;
  }

  /** The process log timestamp. */
  protected long processLogTimestamp = 0;

  /** The last processed timestamp. */
  protected long lastProcessedTimestamp = 0;


  /** The current visit. */
  protected VisitItem currentVisit = null;

  /** The previous visit. */
  protected VisitItem previousVisit = null;

  /** The stop points. */
  protected ArrayList<VisitItem> stopPoints = null;

  /**
   * Ten minutes until initialiseTime replaces it with the configured value.
   */
  private long minDwellMillis = 600000L;

  private void addClusterToStopPoints()
  {
    Log.e( LOG_TAG, "addClusterToStopPoints called" );

    // the previous stop point added for this cluster, if any
    // usually this will be the lastStopPoint we have stored
    VisitItem previousStopPoint = null;

    if ( Util.isListEmpty(stopPoints) == false )
    {
      previousStopPoint = stopPoints.get( stopPoints.size() - 1 );
    }

    boolean shouldMergeStopPoint = false;
    if ( previousStopPoint != null )
    {
      // the current time interval between previous stopPoint and current visit item
      long tiPC = currentVisit.getStart() - previousStopPoint.getEnd();
      // the current distance interval between the previous stopPoint and current visit Item
      int dipc = Util.getDistance( previousStopPoint.getLocation(), currentVisit.getLocation() );

      Log.e( LOG_TAG, "tiPC: " + tiPC + " < " + minDwellMillis
      + " diPC: " + dipc + " < " + TWO_HUNDRED_AND_FIFTY_METERS + "\npreviousStopPoint: " +
      previousStopPoint.toString() + "\n" +
      "currentVisitItem: " + currentVisit.toString() );

      // Same merge rule as in updateStopPointState, with both limits strict: under minDwellMillis
      // apart and under 250 m. Distance exactly 250 m does not merge, although processLocation
      // adds locations at 250 m or less to the current visit.
      if ( tiPC < minDwellMillis && dipc < TWO_HUNDRED_AND_FIFTY_METERS )
      {
        shouldMergeStopPoint = true;
      }
    }

    if (shouldMergeStopPoint)
    {

      // the two clusters are merged
      Log.e( LOG_TAG, "shouldMergeCLSP true," +
      " currentVisitItem: " + currentVisit.toString() +
      "lastVisitItem: " + previousStopPoint.toString() );

      // The merged item replaces the last stop point both in the table, by deleting the old event
      // id, and in the list. storeVisitItems later writes the replacement.
      VisitItem mergedVisitItem = mergeVisitItems(currentVisit, previousStopPoint );
      VisitTable.getInstance().deleteByEventId( previousStopPoint.getEventId() );
      // update the last stopPoint with merged value
      stopPoints.remove( stopPoints.size() - 1 );
      stopPoints.add( mergedVisitItem );

      Log.e( LOG_TAG, "StopPoint updated: " + mergedVisitItem.toString() );
    }
    else
    {

      boolean shouldMergePreviousCluster = false;
      // Only a previous visit that was never added to the stop points is merged here. An added one
      // was already handled by the stop point check above.
      if (previousVisit != null && previousVisit.isAdded() == false)
      {
        // the current time interval between visit item and its previousVisitItem
        long tiPC = currentVisit.getStart() - previousVisit.getEnd();
        // the current distance interval between the visit Item and its previousVisitItem
        int dipc = Util.getDistance( currentVisit.getLocation(), previousVisit.getLocation() );

        Log.e( LOG_TAG, "tiPC: " + tiPC + " < " + minDwellMillis
        + " diPC: " + dipc + " < " + TWO_HUNDRED_AND_FIFTY_METERS + "\npreviousVisitItem: " +
        previousVisit.toString() + "\n" +
        "currentVisitItem: " + currentVisit.toString() );

        if ( tiPC < minDwellMillis && dipc < TWO_HUNDRED_AND_FIFTY_METERS )
        {
          // merge cluster data
          shouldMergePreviousCluster = true;
        }
      }


      if ( shouldMergePreviousCluster )
      {

        // we found a match
        Log.e( LOG_TAG, "shouldMergeCP true," +
        " currentVisitItem: " + currentVisit.toString() +
        "previousVisitItem: " + previousVisit.toString() );

        // merge previous and current clusterData
        // set merged value as previousClusterData
        previousVisit = mergeVisitItems(currentVisit, previousVisit );
        previousVisit.setAdded(true);
        stopPoints.add( previousVisit );
        Log.e( LOG_TAG, "StopPoint added: " + previousVisit.toString() );

      }
      else
      {
        Log.e( LOG_TAG, "shouldMergeCP false," +
        " currentVisitItem: " + currentVisit.toString() +
        "previousVisitItem: " + (previousVisit != null ? previousVisit.toString() : "NULL") +
        "lastVisitItem: " + (previousStopPoint != null ? previousStopPoint.toString() : "NULL"));

        // add current clusterData as a stop point and set it as previousClusterData
        currentVisit.setAdded(true);
        stopPoints.add( currentVisit );
        previousVisit = currentVisit;
        Log.e( LOG_TAG, "StopPoint added: " + currentVisit.toString() );
      }
    }

  }

  private void addLocationToCurrentVisit(VymoLocation location)
  {

    // convert location to visit item data
    VisitItem clusterLocation = createVisitItem(location);

    // average the currentClusterData and clusterLocation data
    VymoLocation averagedVymoLocation = averageLocation(currentVisit, clusterLocation );

    // update in clusterData
    currentVisit.setLocation( averagedVymoLocation );
    // Order matters here: the old end is saved as the last location timestamp before it is
    // overwritten with the new location's time.
    currentVisit.setLastLocationTimeStamp( currentVisit.getEnd() );
    currentVisit.setEnd( location.getTimestamp() );
    currentVisit.setLocationCount( currentVisit.getLocationCount() + 1 );

  }

  private void checkAndHandleLocation (LocationDbItem locationDbItem, ArrayList<VymoActivityTransition> activityTransitions )
  {
    // a vymoLocation fetched from the DB may carry a burst of locations,
    // so we first process that vymoLocation as a regular location, then
    // process each location of the burst.
    // the burst locations are treated as bad accuracy locations

    VymoLocation vymoLocation = Gson.getInstance().fromJson( locationDbItem.getLocation(), VymoLocation.class );
    Log.e( LOG_TAG, "checkAndHandleLocation: " + vymoLocation.toString() );
    processLocation( vymoLocation, activityTransitions );

    // The main location is processed before its burst, so burst locations are compared against a
    // visit that already includes it.
    if ( vymoLocation.getBurst() != null ) {
      if ( Util.isListEmpty( vymoLocation.getBurst().getLocations() ) == false )
      {
        Log.e( LOG_TAG, "checkAndHandleLocation: BAD accuracy location");
        for ( VymoLocation locationData: vymoLocation.getBurst().getLocations() ) {
          Log.e( LOG_TAG, "burst locationData: " + locationData.toString() );
          processLocation( locationData, activityTransitions );
        }
      }
    }
    Log.e( LOG_TAG, "checkAndHandleLocation complete" );
  }

  private void checkClusterAgainstPrevious()
  {
    Log.e( LOG_TAG, "checkClusterPrevCluster called" );
    if ( previousVisit != null )
    {
      // the current time interval between visit item and its previousVisitItem
      long tiPC = currentVisit.getStart() - previousVisit.getEnd();
      // the current distance interval between the visit Item and its previousVisitItem
      int dipc = Util.getDistance( currentVisit.getLocation(), previousVisit.getLocation() );

      Log.e( LOG_TAG, "tiPC: " + tiPC + " < " + minDwellMillis
      + " diPC: " + dipc + " < " + TWO_HUNDRED_AND_FIFTY_METERS + "\npreviousVisitItem: " +
      previousVisit.toString() + "\n" +
      "currentVisitItem: " + currentVisit.toString() );

      if ( tiPC < minDwellMillis && dipc < TWO_HUNDRED_AND_FIFTY_METERS )
      {
        // we found a match
        // merge previous and current clusterData
        // set merged value as previousClusterData
        Log.e( LOG_TAG, "can merge previous and current Visit Item" );

        // When the merged duration is still short, previousVisit keeps the merged item unadded, so
        // it can merge again with the next short visit.
        previousVisit = mergeVisitItems(currentVisit, previousVisit );
        long duration = previousVisit.getEnd() - previousVisit.getStart();
        if ( duration >= minDwellMillis )
        {
          // the merged visit is long enough
          // we can add or update it in the stop points
          Log.e( LOG_TAG, "duration of Visit Item is > " + minDwellMillis );

          // An already added previous visit is assumed to be the last stop point, so it is
          // replaced in place rather than appended again.
          if (previousVisit.isAdded() == false)
          {
            previousVisit.setAdded(true);
            stopPoints.add( previousVisit );
            Log.e( LOG_TAG, "StopPoint added: " + previousVisit.toString() );
          }
          else
          {
            stopPoints.remove( stopPoints.size() - 1 );
            stopPoints.add( previousVisit );
            Log.e( LOG_TAG, "StopPoint updated: " + previousVisit.toString() );
          }
        }
      }
      else
      {
        // A previous visit that is neither close enough nor added is dropped here; only its log
        // line remains.
        if (previousVisit.isAdded() == false)
        {
          Log.e( LOG_TAG, "Ignored previous Item: " + previousVisit.toString() );
        }
        // set current clusterData as previousClusterData value
        previousVisit = currentVisit;
      }
    }
    else
    {
      // set current clusterData as previousClusterData value
      previousVisit = currentVisit;
    }
  }

  private VisitItem createVisitItem(VymoLocation location ) {
    // Start, end and last location time all equal the location timestamp; the count starts at 1
    // and the item is not yet added.
    return new VisitItem( location.getTimestamp(),
        location.getTimestamp(),
        1,
        false,
        location, location.getTimestamp() );
  }

  /**
   * Find transition index if we got ACTIVITY_RECOGNITION data
   */
  private int findTransitionIndex(ArrayList<VymoActivityTransition> activityTransitions, long eventTimestamp )
  {
    // we will have transitionCount = 0 default value
    int transitionCount = 0;

    if ( Util.isListEmpty( activityTransitions ) )
    {
      Log.e( LOG_TAG, "Empty activityTransitions" );
      return -1;
    }
    else
    {
      transitionCount = activityTransitions.size();
    }

    int firstIndex = 0;
    int temporaryIndex = 0;
    int lastIndex = transitionCount - 1;

    Log.e( LOG_TAG, "transitionCount: " + transitionCount +
    " visitEnd: " + new Date( eventTimestamp ).toString() + " (" + eventTimestamp + ")");
    Log.e( LOG_TAG, "firstIndex: " + firstIndex + " lastIndex: " + lastIndex );
    for ( VymoActivityTransition activityTransition: activityTransitions )
    {
      Log.e( LOG_TAG, activityTransition.toString() );
    }

    while (firstIndex <= lastIndex)
    {
      temporaryIndex = (firstIndex + lastIndex) / 2;

      // Binary search for the last transition strictly before eventTimestamp. It assumes
      // activityTransitions is sorted by activity time, ascending. For times 100, 200, 300 and
      // event 250, the first probe at index 1 matches because 200 < 250 and 300 >= 250, so it
      // returns 1.
      if ( activityTransitions.get( temporaryIndex ).getActivityTime() < eventTimestamp
      && ( temporaryIndex + 1 >= activityTransitions.size() || activityTransitions.get( temporaryIndex + 1 ).getActivityTime() >= eventTimestamp ) )
      {
        Log.e( LOG_TAG, "returning middleIndex: " + temporaryIndex +
        "\nactivityTransition: " + activityTransitions.get( temporaryIndex ).toString());
        return temporaryIndex;
      }

      if ( activityTransitions.get(  temporaryIndex ).getActivityTime() < eventTimestamp )
      {
        firstIndex = temporaryIndex + 1;
      }

      else
      {
        lastIndex = temporaryIndex - 1;
      }

      Log.e( LOG_TAG, "firstIndex: " + firstIndex +
      " middleIndex: " + temporaryIndex +
      " lastIndex: " + lastIndex );
    }

    // When every transition is at or after eventTimestamp, the loop ends with temporaryIndex 0.
    // This branch then returns 0, the earliest transition. For times 100, 200, 300 and event 50,
    // it returns 0.
    if ( activityTransitions.size() > 0 && temporaryIndex >= 0 && temporaryIndex < activityTransitions.size() &&
         activityTransitions.get( temporaryIndex ).getActivityTime() > eventTimestamp ) {
      Log.e( LOG_TAG, "returning default middleIndex: " + temporaryIndex +
          "\nactivityTransition: " + activityTransitions.get( temporaryIndex ).toString());

      return temporaryIndex;
    }

    Log.e( LOG_TAG, "returning -1" );
    return -1;

  }

  private VymoLocation averageLocation (VisitItem targetItem, VisitItem otherItem ) {

    VymoLocation targetLocation = targetItem.getLocation();
    VymoLocation currentLocation = otherItem.getLocation();

    int targetLocationCount = targetItem.getLocationCount();
    int currentLocationCount = otherItem.getLocationCount();

    // average weighted by the location counts

    double lat = ( ( targetLocation.getLatitude() * targetLocationCount) +
                   ( currentLocation.getLatitude() * currentLocationCount) ) /
        ( targetLocationCount + currentLocationCount);

    double lng = ( ( targetLocation.getLongitude() * targetLocationCount) +
                   ( currentLocation.getLongitude() * currentLocationCount) ) /
        ( targetLocationCount + currentLocationCount);

    float acc = ( ( targetLocation.getAccuracy() * targetLocationCount) +
                  ( currentLocation.getAccuracy() * currentLocationCount) ) /
        ( targetLocationCount + currentLocationCount);

    VymoLocation averagedLocation = new VymoLocation(
        lat,
        lng,
        acc,
        targetItem.getStart()
    );

    return averagedLocation;
  }

  private ArrayList<VymoActivityTransition> getTransitionsAfterTime()
  {
    long time = lastProcessedTimestamp;
    // Transitions are fetched from the open visit's start so its end can still be adjusted;
    // otherwise from the last processed location time.
    if ( currentVisit != null )
    {
      time = currentVisit.getStart();
    }

    Log.e( LOG_TAG, "getting transitionsAfterTime: " + new Date( time ).toString() );
    return ActivityTransitionDbHelper.getInstance().getTransitionsAfter( time );
  }

  private void processLocation (VymoLocation locationData, ArrayList<VymoActivityTransition> activityTransitions)
  {
    if (this.currentVisit == null)
    {
      // if first time update this.currentClusterData with current value
      // and don't process further
      Log.e( LOG_TAG, "currentVisitItem is NULL" );

      // don't create the cluster for bad accuracy location
      if ( LocationUtil.hasBadAccuracy( locationData ) == false ) {
        Log.e( LOG_TAG, "creating cluster for: " + locationData.toString() );
        currentVisit = createVisitItem(locationData);
      }
    }
    else
    {
      // A location arriving less than 30 s after the visit end is dropped without changing
      // anything. The check is strictly greater than zero, so a location with the same or an
      // earlier timestamp than the visit end still goes through the distance test below.
      if ( locationData.getTimestamp() - currentVisit.getEnd() < THIRTY_SECONDS_IN_MILLISECONDS &&
          locationData.getTimestamp() - currentVisit.getEnd() > 0 ) {
        // ignore all such locations
        return;
      }


      // check if location is close to cluster
      // 250m distance
      long distanceFromCluster = Util.getDistance(currentVisit.getLocation(), locationData );
      Log.e( LOG_TAG, "distanceFromCluster: " + distanceFromCluster );
      if (distanceFromCluster <= TWO_HUNDRED_AND_FIFTY_METERS)
      {

        Log.e( LOG_TAG, "Adding location to the currentVisitItem, locCount: " + (currentVisit.getLocationCount() + 1 ) );

        addLocationToCurrentVisit(locationData);
      }
      else
      {
        // check for location accuracy
        /*
        If the accuracy is bad we can ignore it
        Otherwise we process it as a new cluster
        */
        if (LocationUtil.hasBadAccuracy(locationData))
        {
          Log.e(LOG_TAG, "Ignoring bad accuracy location, accuracy: " + locationData.getAccuracy());
        }
        else
        {
          // so a distant normal location was found & the current clusterData should be processed
          // in this case we want to process the endTime
          updateVisitItemEnd( activityTransitions, this.currentVisit, locationData.getTimestamp() );
          // Either way a new visit is started at the distant location. Only long enough visits go
          // to addClusterToStopPoints; shorter ones may still merge with the previous visit.
          if ( ( currentVisit.getEnd() - currentVisit.getStart() ) >= minDwellMillis )
          {
            Log.e( LOG_TAG, "currentVisitDurationInSeconds: " + ( ( currentVisit.getEnd() - currentVisit.getStart() )  / 1000 ) );
            // this means we have a valid cluster
            addClusterToStopPoints();
            // remember to reset the current clusterData
            currentVisit = createVisitItem( locationData );
          }
          else
          {
            Log.e( LOG_TAG, "currentVisitDurationInSeconds: " + ( ( currentVisit.getEnd() - currentVisit.getStart() )  / 1000 ) );
            // check clusterData against previous clusterData
            checkClusterAgainstPrevious();
            // remember to reset the current clusterData
            currentVisit = createVisitItem(locationData);
          }
        }
      }
    }
  }

  private void initialiseTime()
  {
    minDwellMillis = LocationUtil.getMinDwellMillis();
    Log.e( LOG_TAG, "initialiseTime called" );
    // A zero value, after the first start or clearAll, is reloaded from DataController.
    // minDwellMillis, by contrast, is refreshed on every call.
    if ( lastProcessedTimestamp == 0 )
    {
      long d = DataController.getLastLocationUpdateTime();

      lastProcessedTimestamp = d;
    }

    Log.e( LOG_TAG, "lastProcessedLocationTimestamp: " + lastProcessedTimestamp + " (" + new Date( lastProcessedTimestamp ).toString() + ")");

    if ( processLogTimestamp == 0 )
    {
      long timestamp = DataController.getCachedLongValueTheta();

      processLogTimestamp = timestamp;

    }

    Log.e( LOG_TAG, "processLogExecutedTimestamp: " + processLogTimestamp + " (" + new Date( processLogTimestamp ).toString() + ")");

  }

  private void initialiseVisitItemData()
  {
    Log.e( LOG_TAG, "initialiseVisitItemData" );
    // In-memory visits take precedence; stored copies are read only when a field is null.
    if ( previousVisit == null )
    {
      previousVisit = DataController.getVisitItemAlt();
    }

    if ( previousVisit != null )
    {
      Log.e( LOG_TAG, "previousVisitItem: " + previousVisit.toString() );
    }
    else
    {
      Log.e( LOG_TAG, "previousVisitItem: NULL" );
    }

    if ( currentVisit == null )
    {
      currentVisit = DataController.getCurrentVisitItem();
    }

    if ( currentVisit != null )
    {
      Log.e( LOG_TAG, "currentVisitItem: " + currentVisit.toString() );
    }
    else
    {
      Log.e( LOG_TAG, "currentVisitItem: NULL" );
    }

    // Stop points are reloaded from the pending rows on every run, replacing the in-memory list. A
    // null or empty result becomes a new list so later add and remove calls have a list.
    stopPoints = VisitTable.getInstance().getPendingVisitItems();
    if ( Util.isListEmpty( stopPoints ) )
    {
      stopPoints = new ArrayList<>();
    }

    Log.e( LOG_TAG, "stopPoints initialise" );
    for (VisitItem visitItem: stopPoints)
    {
      if ( visitItem != null )
      {
        Log.e(LOG_TAG, "visitItem: " + visitItem.toString());
      }
      else
      {
        Log.e(LOG_TAG, "visitItem: NULL");
      }
    }

  }

  private Boolean runProcessLogsTask() throws Exception
  {
    shouldProcessLogs();

    // The result is always FALSE and carries no information.
    return Boolean.FALSE;
  }

  private static void ignoreResult( Boolean result) throws Exception {

  }

  private VisitItem mergeVisitItems (VisitItem targetItem, VisitItem olderItem )
  {

    // Items with equal non-null ids are returned unchanged, so merging an item with itself does
    // not double its count. Null ids always merge.
    if ( targetItem.getId() != null && olderItem.getId() != null )
    {
      if ( targetItem.getId().equals( olderItem.getId() ) == true ) {
        // these are the same items
        return targetItem;
      }
    }

    VymoLocation locationData = averageLocation( targetItem, olderItem );

    long start;
    long end;
    long lastLocationTimestamp = targetItem.getLastLocationTimeStamp();
    // the merged item spans from the start of the second item to the end of the target item
    start = olderItem.getStart();
    end = targetItem.getEnd();


    int locationCount = targetItem.getLocationCount() + olderItem.getLocationCount();

    // The added flag comes from olderItem. A merge with an already stored stop
    // point therefore stays marked as added.
    return new VisitItem( start, end, locationCount, olderItem.isAdded(), locationData, lastLocationTimestamp );
  }

  /**
   * Synchronized so that runs started from the background task and from a worker thread do not
   * interleave on the shared visit state.
   */
  private synchronized void processLogs ( long currentTimestamp )
  {
    Log.e( LOG_TAG, "processLogs called" );
    try {

      if ( Looper.myLooper() == Looper.getMainLooper() )
      {
        Log.e( LOG_TAG, "myLooper is MainLooper" );
      } else {
        Log.e( LOG_TAG, "myLooper is NOT MainLooper" );
      }

      // Looper.myLooper() returns null on a thread without a looper. The exception handler then
      // catches the resulting failure, and processing continues.
      Log.e( LOG_TAG, "myLooper: " + Looper.myLooper().toString() );
    }
    catch ( Exception e )
    {
      Log.e( LOG_TAG, "Exception while checking looper info" );
    }


    initialiseVisitItemData();
    // get all locations after lastProcessedTimestamp
    Log.e( LOG_TAG, "locations after: " + new Date( lastProcessedTimestamp ).toString() );
    ArrayList<LocationDbItem> locations = LocationsTable.getInstance().getLocationsAfter( lastProcessedTimestamp );

    // Called after initialiseVisitItemData, so a restored current visit moves the transition
    // window back to its start.
    ArrayList<VymoActivityTransition> activityTransitions = getTransitionsAfterTime();
    for ( VymoActivityTransition activityTransition: activityTransitions )
    {
      Log.e( LOG_TAG, activityTransition.toString() );
    }

    if ( Util.isListEmpty( locations ) == false )
    {
      for ( int index = 0; index < locations.size(); index++ )
      {
        checkAndHandleLocation( locations.get( index ), activityTransitions );
      }

      saveAndSyncData(currentTimestamp);
    }

  }

  private void saveAndSyncData( long currentTimestamp )
  {
    Log.e( LOG_TAG, "saveAndSyncData called" );

    // States must be set before storing, so the stored rows carry the confirmed or pending state.
    updateStopPointState(currentTimestamp);

    VisitTable.getInstance().storeVisitItems( stopPoints );

    if ( currentVisit != null ) {
      // The next run reads locations after the current visit end. With no current visit, the
      // previous timestamp is kept.
      lastProcessedTimestamp = currentVisit.getEnd();
    }

    Log.e( LOG_TAG, "Saving data:" );
    Log.e( LOG_TAG, "finalStopPoints size: " + (Util.isListEmpty( stopPoints ) ? "zero" : stopPoints.size()) );

    DataController.saveVisitItem( currentVisit );
    Log.e( LOG_TAG, "currentVisitItem: " + (currentVisit != null ? currentVisit.toString() : "NULL") );
    DataController.saveCurrentVisit( previousVisit );
    Log.e( LOG_TAG, "previousVisitItem: " + (previousVisit != null ? previousVisit.toString() : "NULL") );
    DataController.setCachedLongValueEpsilon( lastProcessedTimestamp );
    Log.e( LOG_TAG, "lastProcessedLocationTimestamp: " + lastProcessedTimestamp + " (" + new Date( lastProcessedTimestamp ).toString() + ")");
    DataController.setCachedLongValue( processLogTimestamp );
    Log.e( LOG_TAG, "processLogExecutedTimestamp: " + processLogTimestamp + " (" + new Date( processLogTimestamp ).toString() + ")");

    Handler handler = new Handler( Looper.getMainLooper() );
    // Posted to the main looper with a one second delay, after the data above is saved.
    handler.postDelayed(DetectNotifier::sendEventsToServer, 1 * 1000 );
  }

  private void updateStopPointState(long currentTimestamp)
  {
    Log.e( LOG_TAG, "updateStopPointState called" );
    for ( int index = 0; index < stopPoints.size(); index++)
    {
      VisitItem eventItem = stopPoints.get( index );
      if ( eventItem != null )
      {
        boolean isStopPointOldEnough = ( currentTimestamp - eventItem.getEnd() ) > THIRTEEN_MINUTES_IN_MILLISECONDS;
        boolean shouldConfirm = false;

        if ( currentVisit != null )
        {
          long tiPC = currentVisit.getStart() - eventItem.getEnd();
          int dipc = Util.getDistance( eventItem.getLocation(), currentVisit.getLocation() );

          Log.e( LOG_TAG, "isStopPointOldEnough: " + isStopPointOldEnough +
          " tiPC: " + tiPC + " < " + minDwellMillis
          + " diPC: " + dipc + " < " + TWO_HUNDRED_AND_FIFTY_METERS + "\nstopPoint: " +
          eventItem.toString() + "\n" +
          "currentVisitItem: " + currentVisit.toString() );

          // A stop point is confirmed only when it ended over 13 minutes ago and the current visit
          // can no longer merge with it, being too far apart in time or distance. Without a
          // current visit, every stop point stays pending. The state is recomputed on every run.
          if ( isStopPointOldEnough && ( tiPC >= minDwellMillis || dipc >= TWO_HUNDRED_AND_FIFTY_METERS ) )
          {
            shouldConfirm = true;
          }
        } else {
          shouldConfirm = false;
        }

          // if visitItem is 13 minutes old && not within both 250m and the minimum dwell time of the current clusterData
          if ( shouldConfirm ) {
            // should confirm- so state should be confirmed!
            eventItem.setNearbyFences( findNearbyFences(eventItem.getLocation() ) );
            eventItem.setState(VisitItem.STATE.CONFIRMED);
            Log.e( LOG_TAG, "CONFIRMED: " + eventItem.toString() );
            GeofenceEventLogger.logDetectItem( eventItem, false );
          } else {
          // should remain in pending state
          eventItem.setState(VisitItem.STATE.PENDING);
          Log.e( LOG_TAG, "PENDING: " + eventItem.toString() );
        }
      }
    }
    Log.e( LOG_TAG, "updateStopPointState DONE" );
  }

  private void updateVisitItemEnd ( ArrayList<VymoActivityTransition> activityTransitions, VisitItem visitItem, long nextLocationTimeStamp )
  {
    boolean durationExtended = false;
    Log.e( LOG_TAG, "updateVisitItemEnd called"
    + "- visitItem: " + visitItem.toString()
    + ", nextLocationTimeStamp: " + nextLocationTimeStamp
    + " (" + new Date( nextLocationTimeStamp ).toString() + ")");

    // With fewer than two locations the visit end and start are left unchanged.
    if ( visitItem.getLocationCount() >= 2 ) {

      // for a long enough visit, advance its start by up to two minutes towards the previous visit
      if ( previousVisit != null && ( visitItem.getEnd() - visitItem.getStart() > 6 * MINUTE_IN_MS ) && minDwellMillis >= 10 * MINUTE_IN_MS ) {

        long distanceBetweenMergedStopPoints = TWO_MINUTES_IN_MILLISECONDS;
        // calculate the interval between the visit item and its previous visit
        if (visitItem.getStart() - previousVisit.getEnd() < TWO_MINUTES_IN_MILLISECONDS  ) {
          distanceBetweenMergedStopPoints = ( visitItem.getStart() - previousVisit.getEnd() ) / 2;
        }

        Log.e(LOG_TAG, "Adding " + (distanceBetweenMergedStopPoints / MINUTE_IN_MS) + " minutes to the duration by advancing the visitItem start");
        visitItem.setStart( visitItem.getStart() - distanceBetweenMergedStopPoints );
        durationExtended = true;
      }

      boolean success = false;

      if ( Util.isListEmpty( activityTransitions ) == false ) {
        // The search starts two minutes before the visit end, but transitions before the end are
        // skipped below. The start index only narrows the scan.
        int activityTransitionIndex = findTransitionIndex( activityTransitions, visitItem.getEnd() - TWO_MINUTES_IN_MILLISECONDS);
        Log.e( LOG_TAG, "activityTransitionIndex for visitItem.getEnd: " + activityTransitionIndex );

        if ( activityTransitionIndex > -1 ) {
          // the STILL exit transition, if found
          VymoActivityTransition vymoActivityTransition = null;
          // the first WALKING exit transition, if found
          VymoActivityTransition lastInBetweenVAT = null;
          // the IN_VEHICLE / ON_BICYCLE enter transition, if found
          VymoActivityTransition firstInBetweenVAT = null;

          // Precedence is a STILL exit first, then the first WALKING exit, then an IN_VEHICLE or
          // ON_BICYCLE enter. Only transitions between the visit end and nextLocationTimeStamp
          // count. A STILL exit or a vehicle enter stops the scan, so anything after it is
          // ignored.
          for (int index = activityTransitionIndex; index < activityTransitions.size(); index++) {

            Log.e( LOG_TAG, "activityTransitionIndex: " + index );

            VymoActivityTransition activityTransition = activityTransitions.get( index );
            if ( activityTransition.getActivityTime() < visitItem.getEnd() ) {
              // skip transitions before the visit end
              continue;
            }
            if ( activityTransition.getActivityTime() > nextLocationTimeStamp ) {
              // not interested in this item
              // as it is after the next location
              break;
            }


            if ( activityTransition.getActivityTransitionType().equals( "EXIT" )) {
              if ( activityTransition.getActivityType().equals( "STILL" ) ) {
                Log.e( LOG_TAG, "Got STILL Exit transition: " + activityTransition.toString() );
                vymoActivityTransition = activityTransition;
                break;
              } else {
                if (lastInBetweenVAT == null && activityTransition.getActivityType().equals( "WALKING" ) ) {
                  Log.e( LOG_TAG, "Got WALKING Exit transition: " + activityTransition.toString() );
                  lastInBetweenVAT = activityTransition;
                }
              }
            } else if ( activityTransition.getActivityTransitionType().equals( "ENTER" ) ) {
              if  ( activityTransition.getActivityType().equals( "IN_VEHICLE" ) ||
                    activityTransition.getActivityType().equals( "ON_BICYCLE" ) )
              {
                Log.e( LOG_TAG, "Got IN_VEHICLE Enter transition: " + activityTransition.toString() );
                firstInBetweenVAT = activityTransition;
                break;
              }
            }
          }

          if ( vymoActivityTransition != null )
          {
            // we want to set the end of the visit item to the previousVymoActivityTransition time
            Log.e(LOG_TAG, "has previousSTILLVymoActivityTransition: " + vymoActivityTransition.toString());

            visitItem.setEnd( vymoActivityTransition.getActivityTime() );
            success = true;
          }

          else if (lastInBetweenVAT != null)
          {
            // handle walking here
            Log.e( LOG_TAG, "has previousWALKINGVymoActivityTransition: " + lastInBetweenVAT.toString() );
            visitItem.setEnd( lastInBetweenVAT.getActivityTime() );
            success = true;

          }
          else if (firstInBetweenVAT != null)
          {
            Log.e( LOG_TAG, "has previousIN_VEHICLEVymoActivityTransition: " + firstInBetweenVAT.toString() );
            visitItem.setEnd( firstInBetweenVAT.getActivityTime() );
            success = true;
          }
        }
      }
      else {
        Log.e( LOG_TAG, "activityTransitions is empty" );
      }

      if (success == false  ) {

        long startAndEndDistance = visitItem.getEnd() - visitItem.getStart();

        Log.e( LOG_TAG, "Didn't find any matching VymoActivityTransition,"
        + " visitDuration: " + ( startAndEndDistance / MINUTE_IN_MS ) + "m"
        + ", nextLocationTimeStamp: " + DateUtil.dateHourStringV2( nextLocationTimeStamp ) );

        // only extend the end when the visit is above 80% of the minimum dwell time
        if ( startAndEndDistance < minDwellMillis && startAndEndDistance > ( minDwellMillis * 0.8 ) ) {
          // if there is no matching transition found, increase the duration with available data
          long extendEndInterval = TWO_MINUTES_IN_MILLISECONDS;
          // calculate the interval between the visit item and its next location
          if (nextLocationTimeStamp - visitItem.getEnd() < TWO_MINUTES_IN_MILLISECONDS  ) {
            extendEndInterval = ( nextLocationTimeStamp - visitItem.getEnd() ) / 2;
          }

          // If the start was already moved back and the visit has only two locations, one minute
          // is taken off the end extension. A two-minute extension becomes one minute.
          if ( durationExtended && visitItem.getLocationCount() == 2 )
          {
            extendEndInterval = extendEndInterval - MINUTE_IN_MS;
          }

          Log.e(LOG_TAG, "Adding " + (extendEndInterval / MINUTE_IN_MS)
          + " minutes to the duration by increasing the visitItem endTime");
          visitItem.setEnd( visitItem.getEnd() + extendEndInterval);
        }

      }
    } else {
      Log.e(LOG_TAG, "Need a minimum of " + (2) + " locations to update end time");
    }
  }
  /**
   * on location update from location util
   * called when there is an actual location update
   * @param locationData the location update data
   */
  @Override
  public
  void onLocationChanged(VymoLocation locationData){
    Log.e( LOG_TAG, "onLocationUpdate called");
    if (MockLocationEmitter.enabled) {
      return;
    }

    if ( LocationUtil.isVisitServiceEnabled() == false) {
        // ignore if we are not supposed to process visits
        return;
    }

      // On the main thread the work is handed to a background chain; elsewhere it runs on the
      // calling thread.
      if (Looper.myLooper() == Looper.getMainLooper() ) {
          // don't process on the main thread
          io.reactivex.Observable.fromCallable( () -> {
              return runProcessLogsTask();
          } )
                  .subscribeOn( io.reactivex.schedulers.Schedulers.io() )
                  .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() )
                  .subscribe( VisitDetector::ignoreResult  );
      } else {
          shouldProcessLogs();
      }

  }


  /**
   * Clear all data.
   */
    public void clearAll() {
    Log.e( LOG_TAG, "clearAll called" );
    // Zero timestamps make the next initialiseTime reload them from DataController.
    processLogTimestamp = 0;
    lastProcessedTimestamp = 0;
    previousVisit = null;
    stopPoints = new ArrayList<>();
    currentVisit = null;
  }

  /**
   * Subclasses can override this to control the clock that shouldProcessLogs compares against.
   */
  protected
  long currentTimeMillis ()
  {
    Log.e( LOG_TAG, "currentMillis_NON_MOCK: " );
    return System.currentTimeMillis();
  }

  /**
   * Try execution of processLogs and checks if it is required
   */
  protected void shouldProcessLogs()
  {
    Log.e( LOG_TAG, "shouldProcessLogs called" );
    initialiseTime();

    long currentMillis = currentTimeMillis();

    // Processing runs at most once every 13 minutes. The timestamp is set before processLogs, so a
    // run that fails still counts against this limit.
    if ( currentMillis - processLogTimestamp < THIRTEEN_MINUTES_IN_MILLISECONDS )
    {
      Log.e( LOG_TAG, "shouldProcessLogs ignored because processLogExecutedTimestamp was closer: " + ( currentMillis - processLogTimestamp ) + " < " + minDwellMillis );
        return;
    }

    LocationDbItem locationDbItem = LocationsTable.getInstance().getFirstLocationAfter( lastProcessedTimestamp );
    // The first unprocessed location must be older than minDwellMillis plus 13 minutes. With a 10
    // minute dwell, that is 23 minutes.
    if ( locationDbItem != null && ( currentMillis - locationDbItem.getDate() > ( minDwellMillis + THIRTEEN_MINUTES_IN_MILLISECONDS ) ) )
    {
      // the location is older than the minimum dwell time plus thirteen minutes
      processLogTimestamp = currentMillis;
      Log.e( LOG_TAG, "shouldProcessLogs success since lastProcessedLocationTimestamp is NOT closer: " + ( currentMillis - locationDbItem.getDate() ) + " > " + ( minDwellMillis + THIRTEEN_MINUTES_IN_MILLISECONDS ) );
      processLogs( currentMillis );
    } else if ( locationDbItem != null ) {
      Log.e( LOG_TAG, "shouldProcessLogs ignored because lastProcessedLocationTimestamp was closer: " + ( currentMillis - locationDbItem.getDate() ) + " > " + ( minDwellMillis + THIRTEEN_MINUTES_IN_MILLISECONDS ) );
    } else {
      Log.e( LOG_TAG, "shouldProcessLogs ignored because locationDbItem is NULL" );
    }
  }


}
