/*
 * Maps Android data-binding layouts, tags and binding ids for this module, and chains to four
 * other modules' mappers through collectDependencies. Its own tables are nearly empty: LayoutIdMap
 * and tagRequiredViews have no entries and BrIdNames holds only id 0, so this module's lookups
 * fall back to 0 or null.
 */
package in.lansavik.android.mediator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below, and a new list is built on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.common.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.models.DataBinderMapperImpl());
    result.add(new in.lansavik.android.core.utils.DataBinderMapperImpl());
    return result;
  }
  /**
   * Holds layout ids whose root view must carry a tag. SparseIntArray.get returns 0 for an absent
   * key, so with no entries the tag checks below never throw.
   */
  private static final SparseIntArray tagRequiredViews = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    if(tagRequiredViews.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    switch(layoutId) {
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get yields null for an id with no name; only 0 resolves, to "_all".
    String tmpVal = BrIdNames.names.get(id);
    return tmpVal;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This check runs before views[0] is read, so a null or empty array returns null instead of
    // throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    if(tagRequiredViews.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    switch(layoutId) {
    }
    return null;
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  private static class BrIdNames {
    static final SparseArray<String> names = new SparseArray<String>(1);

    static {
      names.put(0, "_all");
    }
  }
}
