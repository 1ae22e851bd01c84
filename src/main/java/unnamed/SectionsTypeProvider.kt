package unnamed

import com.google.gson.reflect.TypeToken
import com.jalrilia.api.helper.Section
import java.lang.reflect.Type

/** The type of a [SectionsRequest]'s answer: a list of sections. */
class SectionsTypeProvider(private val request: SectionsRequest) : () -> Type {
    override fun invoke(): Type = object : TypeToken<ArrayList<Section>>() {}.type
}
