package app

import com.jalrilia.JalriliaContentStatus

/**
 * Describes an entity by type, numeric id, name and description.
 */
interface Descriptor {
	val type: String?

	val id: Int

	val name: String

	val description: String?

	val status: JalriliaContentStatus?
}
