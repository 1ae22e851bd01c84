// The mapper that Android's data binding compiler generates into each app, and that the runtime's
// DataBindingUtil creates (androidx.databinding:databinding-runtime names it but does not ship it).
// It hands binding lookups to the app module's mapper, com.jalrilia.trainingapps.helper.
// DataBinderMapperImpl, which lists the other modules' mappers itself; the runtime loads that
// mapper by name, as it does for a feature module.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.jalrilia.trainingapps.helper");
    }
}
