package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new in.lansavik.android.base.DataBinderMapperImpl());
  }
}
