package androidx.databinding;

/**
 * The mapper DataBindingUtil creates. It registers the app's own mapper
 * (co.il.cybevel.group.consumers.DataBinderMapperImpl, which adds the library's mapper itself) by
 * its package, so MergedDataBinderMapper loads it by name the first time a layout is bound.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("co.il.cybevel.group.consumers");
  }
}
